/*
 * Lifecycle a connection worker implements: Ready, Connect and Disconnect take the query and
 * handler, Retry also takes a retry count and returns a boolean, and GetQuery returns the query.
 */
package com.QuameTia.LinkageManager.Interface;

import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.LinkageManager.Super.uConnectorHandler;

@SuppressWarnings("ALL")
public interface uConnectThreadInterface
{
	void Ready(uQuery Query, uConnectorHandler Handler) throws Exception;
	void Connect(uQuery Query, uConnectorHandler Handler) throws Exception;
	boolean Retry(int RetryCount, uQuery Query, uConnectorHandler Handler) throws Exception;
	void Disconnect(uQuery Query, uConnectorHandler Handler) throws Exception;
	uQuery GetQuery();
}
