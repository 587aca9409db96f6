/*
 * Defines the conversions each wire format supplies: encoding a request stream into type A,
 * decoding a parsed reply into the query's response, and setting request properties.
 */
package com.QuameTia.LinkageManager.Converter;

import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamStream;

public abstract class uConverter<A> {
	public abstract A MakeRequest(uRequestParamStream requestParamStream);
	public abstract uQuery MakeResponse(uQuery query, Object obj);
	public abstract void MakeProperties(uRequestParamStream requestParamStream);
}
