/*
 * Per-request hooks: build the outgoing payload from a request param, turn a parsed result into
 * response data on the query, and configure an HttpURLConnection.
 */
package com.QuameTia.LinkageManager.Super;

import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.DataSet.Query.uQuery;

import java.net.HttpURLConnection;

public abstract class uCombine
{
	abstract public <T> T MakeRequestQuery(uRequestParam param);
	abstract public void MakeResponseData(uQuery query, Object value);
	abstract public boolean SetProperties(HttpURLConnection mHttpURLConnection, uRequestParam param);
}
