/*
 * Callback that reports a failed query with a result code and a reason.
 */
package com.QuameTia.LinkageManager.Interface;

import com.QuameTia.DataSet.Query.uQuery;

@SuppressWarnings("ALL")
public interface uFailure
{
	void Failure(int ResultCode, String Reason, uQuery Query);
}
