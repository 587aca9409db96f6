/*
 * Callback through which the parsers report progress, using the codes 0x10 start, 0x11 end, 0x20
 * error and 0x30 downloading.
 */
package com.QuameTia.LinkageManager.Interface;

import com.QuameTia.DataSet.Query.uQuery;

@SuppressWarnings("ALL")
public interface uParserListener
{
	final int PARSING_DOWNLOADING = 0x30;
	final int PARSER_DOWNLOAD_START = 0x10;
	final int PARSER_DOWNLOAD_END = 0x11;
	final int PARSER_DOWNLOAD_ERROR = 0x20;

	/**
	 * The type of Pack depends on the parser and the state: null, an Integer chunk length or total
	 * size, the raw InputStream, a StringBuffer, or a uResponseParamFile.
	 */
	void OnParsing(int ParserState, Object Pack, uQuery Query);
}
