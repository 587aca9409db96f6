/*
 * Defines how a response sets and reads its uCombine.
 */
package com.QuameTia.DataSet.Param.Interface;

import com.QuameTia.LinkageManager.Super.uCombine;

public interface uResponseParamBase {
	public void SetCombine(uCombine combine);
	public uCombine GetCombine();
}
