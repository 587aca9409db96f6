/*
 * Reads one burst of data from a socket stream into memory, decodes it as text and delivers it to
 * the listener as a StringBuffer with END. START goes out before any read. A read of -1 is turned
 * into a SocketException, which is logged and rethrown without ERROR; any other failure sends
 * ERROR, is logged and is rethrown.
 */
package com.QuameTia.LinkageManager.Parser.Binary;

import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Interface.uParserListener;
import com.QuameTia.LinkageManager.Super.uParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.nio.ByteBuffer;

@SuppressWarnings("ALL")
public class uTCPParser extends uParser
{

	@Override
	public void parser(InputStream Packet) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_START, null, _Query);

		try
		{
			ByteBuffer bb = ByteBuffer.allocate(1024);
			ByteArrayOutputStream raw = new ByteArrayOutputStream();

			int len = 0;
			// Reads at least once and then continues only while available() reports waiting bytes,
			// so it stops at a pause in the data and not at end of stream. For example, with 1500
			// bytes queued, one read can return 1024 and the next 476, after which available() is
			// 0 and the loop ends.
			do
			{
				len = Packet.read(bb.array());
				if (len >= 0)
				{
					// Bytes are collected and decoded once with the platform default charset,
					// so a multibyte character split at 1024 bytes stays whole.
					raw.write(bb.array(), 0, len);
					bb.clear();
				}
				else
					throw new SocketException();
			}
			while (Packet.available() > 0);

			sb = sb.append(new String(raw.toByteArray()));
			_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_END, sb, _Query);
		}
		catch (SocketException e)
		{
			uLog.ex(0, getClass().getSimpleName(), "Socket Exception", e);
			throw e;
		}
		catch (IOException e)
		{
			_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_ERROR, null, _Query);
			uLog.ex(0, getClass().getSimpleName(), "IO Exception", e);
			throw e;
		}
		catch (Exception e)
		{
			_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_ERROR, null, _Query);
			uLog.ex(0, getClass().getSimpleName(), "Exception", e);
			throw e;
		}
	}
}
