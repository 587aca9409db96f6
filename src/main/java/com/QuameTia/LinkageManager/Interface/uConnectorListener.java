/*
 * Callback for a connection outcome, given as one of the seven state codes 0 to 6 plus a message.
 */
package com.QuameTia.LinkageManager.Interface;

@SuppressWarnings("ALL")
public interface uConnectorListener
{
	int CONNECT_FAIL = 0;
	int CONNECT_TIMEOUT = 1;
	int CONNECT_HOST_ERROR = 2;
	int CONNECT_SUCCESS = 3;
	int CONNECT_ABORT = 4;
	int CONNECT_FILE_NOT_FOUND = 5;
	int CONNECT_THREAD_POOL_ERROR = 6;
	
	void OnConnect(int State, String RetMSG);
}
