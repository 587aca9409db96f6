package com.QuameTia.LinkageManager.Param.Interface;

import com.QuameTia.DataSet.Param.Interface.uRequestParamBase;
import com.QuameTia.DataSet.Param.uParam;

/**
 * Stream parameters sent over HTTP, with the request method and the properties set on the connection.
 */
public interface uHttpRequestParamStream extends uRequestParamBase
{
	enum HTTP_REQUEST_METHOD_TYPE
	{
		GET,
		POST,
	}

	void SetProperties(uParam PropertiesParamMap);
	uParam GetProperties();
}
