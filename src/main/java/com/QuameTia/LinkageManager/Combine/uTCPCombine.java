/*
 * Turns TCP query results into response objects and supplies request text and HTTP properties for
 * the combine contract. MakeRequestQuery returns null for a null request and an empty string in
 * every other case. MakeResponseData acts only on TCP queries: it wraps the accumulated text as
 * one unnamed child of a body param and stores it on the query as a uResponseParamStream.
 */
package com.QuameTia.LinkageManager.Combine;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Param.Response.uResponseParamStream;
import com.QuameTia.LinkageManager.Super.uCombine;

import java.net.HttpURLConnection;

public class uTCPCombine extends uCombine
{
	String TAG	= "uTCPCombine";

	@Override
	public String MakeRequestQuery(uRequestParam Request) {
		if(Request == null)
		{
			return null;
		}

		if(Request.GetProtocolType() == uRequestParam.PROTOCOL_TYPE.HTTP ||
				(Request.GetProtocolType() == uRequestParam.PROTOCOL_TYPE.HTTPS))
		{
			return "";
		}
		else
		{
			if(Request.GetBody() == null)
			{
				return "";
			}

			return "";
		}
	}

	@Override
	public void MakeResponseData(uQuery Query, Object Data) {
		// Query and its request param must be non-null; for any non-TCP query the query's response
		// param is left as it was.
		if(Query.GetRequestParam().GetProtocolType() == uRequestParam.PROTOCOL_TYPE.TCP)
		{
			// For TCP queries Data must be a StringBuffer, otherwise the cast throws
			// ClassCastException.
			StringBuffer sb	= (StringBuffer)Data;
			String json		= new String(sb.toString());

			uLog.d(TAG, json);

			uResponseParamStream Response = new uResponseParamStream();
			Response.SetQueryName(Query.GetRequestParam().GetQueryName());

			uParam body	= new uParam();
			try {
				body.AddChild(null, json);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Response.SetBody(body);
			Query.SetResponseParam(Response);
		}
	}

	@Override
	public boolean SetProperties(HttpURLConnection conn, uRequestParam Request) {
		// uHttpConnector.SetHttpProperties calls this last for every connection; this combine
		// changes nothing on it.
		return false;
	}

}
