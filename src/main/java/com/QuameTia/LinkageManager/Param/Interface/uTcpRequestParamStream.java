/*
 * Request parameters for a TCP stream, which add the server IP and port.
 */
package com.QuameTia.LinkageManager.Param.Interface;

import com.QuameTia.DataSet.Param.Interface.uRequestParamBase;

public interface uTcpRequestParamStream extends uRequestParamBase
{
	String GetServerIP();
	int GetServerPort();
}
