/*
 * Adds one HTTP-specific status code, CONNECT_URL_ERROR with value 2, to the connector listener.
 */
package com.QuameTia.LinkageManager.Connector.Http;

import com.QuameTia.LinkageManager.Interface.uConnectorListener;

public interface uHttpConnectorListener extends uConnectorListener {
	public static final int CONNECT_URL_ERROR	= 2;
}
