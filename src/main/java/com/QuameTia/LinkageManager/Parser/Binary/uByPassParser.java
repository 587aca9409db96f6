/*
 * Leaves the stream unread and hands it straight to the listener: START goes out with a null pack,
 * then END goes out with the InputStream itself, so the listener does the reading.
 */
package com.QuameTia.LinkageManager.Parser.Binary;

import com.QuameTia.LinkageManager.Interface.uParserListener;
import com.QuameTia.LinkageManager.Super.uParser;

import java.io.InputStream;

@SuppressWarnings("ALL")
public class uByPassParser extends uParser
{
	@Override
	public void parser(InputStream Packet) throws Exception
	{
		_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_START, null, _Query);

		_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_END, Packet, _Query);
	}
}
