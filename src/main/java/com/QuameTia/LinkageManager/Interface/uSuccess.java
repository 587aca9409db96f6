/*
 * Callback that hands back the query once it has succeeded.
 */
package com.QuameTia.LinkageManager.Interface;

import com.QuameTia.DataSet.Query.uQuery;

@SuppressWarnings("ALL")
public interface uSuccess
{
	void Success(uQuery Query);
}
