/*
 * Defines what a request description exposes: a query name, a server URI, header and body uParam
 * sets, a uCombine, a protocol type and a retry count.
 */
package com.QuameTia.DataSet.Param.Interface;

import android.net.Uri;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.LinkageManager.Super.uCombine;

public interface uRequestParamBase {

	public void SetQueryName(String name);
	public String GetQueryName();
	
	/**
	 * SetUri comes in two forms, taking either a parsed Uri or a plain string, and GetUri always
	 * returns a Uri.
	 */
	public void SetUri(Uri uri);
	
	/**
	 * Set Server url. just simple method 
	 * @param uri
	 */
	public void SetUri(String uri);
	public Uri GetUri();
	
	public void SetHeader(uParam param);
	public uParam GetHeader();
	
	public void SetBody(uParam param);
	public uParam GetBody();
	
	public void SetCombine(uCombine combine);
	public uCombine GetCombine();
	
	/**
	 * The protocol type enum is declared inside uRequestParam.
	 */
	public uRequestParam.PROTOCOL_TYPE GetProtocolType();
	
	/**
	 * Get Retry Count
	 */
	public int GetRetryCount();
}
