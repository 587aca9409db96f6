/*
 * Base for stream parsers: setOnParserListener stores the query and listener that parser reports
 * to, and it must be called before parser, since subclasses use both right away.
 */
package com.QuameTia.LinkageManager.Super;

import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.LinkageManager.Interface.uParserListener;

import java.io.InputStream;

public abstract class uParser
{
	protected uQuery _Query;
	
	protected uParserListener _Listener;
	
	abstract public void parser(InputStream data) throws Exception;

	@Deprecated
	public uParserListener getOnParserListener()
	{
		return _Listener;
	}
	
	public void setOnParserListener(uQuery query, uParserListener listener)
	{
		_Query = query;
		_Listener = listener;
	}
}
