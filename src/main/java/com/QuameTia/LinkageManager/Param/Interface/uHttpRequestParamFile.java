/*
 * HTTP request parameters for a file, adding a download or upload action to the stream parameters.
 */
package com.QuameTia.LinkageManager.Param.Interface;

import com.QuameTia.LinkageManager.Param.Request.uRequestParamFile;

public interface uHttpRequestParamFile extends uHttpRequestParamStream
{
	uRequestParamFile.FileAction GetAction();
	void SetAction(uRequestParamFile.FileAction Action);
}
