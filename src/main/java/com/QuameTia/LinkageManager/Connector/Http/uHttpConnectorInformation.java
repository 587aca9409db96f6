/*
 * Holds one query's HTTP state: the URL that Ready builds and the connection that Connect opens.
 * It adds lazy opening of the input stream to the base information.
 */
package com.QuameTia.LinkageManager.Connector.Http;

import com.QuameTia.LinkageManager.Super.uConnectorInformation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class uHttpConnectorInformation extends uConnectorInformation
{
	private URL _URL	= null;

	private HttpURLConnection	_Connection	= null;

	public URL GetURL() {
		return _URL;
	}

	public void SetURL(URL URL) {
		_URL = URL;
	}

	public HttpURLConnection GetConnection() {
		return _Connection;
	}

	public void SetConnection(HttpURLConnection Connection) {
		this._Connection = Connection;
	}

	@Override
	public InputStream GetInputStream()
	{
		try {
			// The stream is opened once and cached in the base field. An IOException, as
			// HttpURLConnection throws for error statuses, leaves it null, and the next call tries
			// again.
			if(_InputStream == null)
			{
				_InputStream = _Connection.getInputStream();
			}
		} catch (IOException e) {
		}

		return _InputStream;
	}
}
