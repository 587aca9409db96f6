/*
 * Saves an incoming stream to a new temp file and reports progress to the listener. GetFilePath
 * picks external storage when it is mounted and the system root directory otherwise, and names the
 * file after the current time in milliseconds. parser copies the stream in 1024-byte chunks and
 * sends the length of each chunk, then sends END with a uResponseParamFile that holds the path, or
 * ERROR on failure. Only the two-argument overload sends START.
 */
package com.QuameTia.LinkageManager.Parser.Binary;

import android.os.Environment;

import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Interface.uParserListener;
import com.QuameTia.LinkageManager.Param.Response.uResponseParamFile;
import com.QuameTia.LinkageManager.Super.uParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("ALL")
public class uFileParser extends uParser
{
	/**
	 * Shared between parser and GetFilePath: GetFilePath resets it, and parser stores the returned
	 * path so that the finally block can report it.
	 */
	private String _Path = "";

	@Override
	public void parser(InputStream Packet) throws Exception
	{
		FileOutputStream fOut = null;
		boolean failed = false;
		try
		{
			_Path = GetFilePath();

			File f = new File(_Path);

			// GetFilePath has already made the directory, so this mostly creates the empty file,
			// and it also covers a directory that has since gone missing.
			if(!f.exists())
			{
				uLog.d("DarkAngel", " mkDirs : " + f.getParent());
				new File(f.getParent()).mkdirs();
				f.createNewFile();
			}

			fOut = new FileOutputStream(f);

			int len = 0;
			byte buf[] = new byte[1024];

			// Each written chunk is reported with its byte count boxed as an Integer. A 2500-byte
			// stream gives counts of 1024, 1024 and 452 if each read fills as much of the buffer
			// as it can.
			while((len = Packet.read(buf)) > 0)
			{
				//파일 출력
				fOut.write(buf, 0, len);

				//진행 상황 전달
				_Listener.OnParsing(uParserListener.PARSING_DOWNLOADING, len, _Query);
			}
		}
		catch(Exception e)
		{
			// Marks the run as failed so that the finally block closes the file without sending
			// END; the exception is reported as ERROR and passed on to the caller.
			failed = true;
			_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_ERROR, null, _Query);
			throw e;
		}
		finally
		{
			// END with the saved path is sent only when the stream was opened and the copy finished; if opening failed,
			// ERROR is sent here after the catch has already sent one.
			try
			{
				if (fOut != null)
				{

					fOut.close();
					uResponseParamFile param = new uResponseParamFile();
					param.SetFilePath(_Path);


					if (!failed)
						_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_END, param, _Query);
				}
				else
				{
					_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_ERROR, null, _Query);
				}
			}
			catch (IOException e)
			{
				// If close fails, this is reported as one more ERROR and the IOException is passed
				// on to the caller.
				_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_ERROR, null, _Query);
				throw e;
			}
		}
	}

	/**
	 * Sends the expected total size with START, then does the same copy as the one-argument form.
	 */
	public void parser(InputStream Packet, int total_size) throws Exception
	{
		_Listener.OnParsing(uParserListener.PARSER_DOWNLOAD_START, total_size, _Query);
		parser(Packet);
	}

	private String GetFilePath()
	{
		_Path = "";
		File rootDirectory = null;
		String temp = Environment.getExternalStorageState();
		if (temp.equals(Environment.MEDIA_MOUNTED))
		{
			rootDirectory = Environment.getExternalStorageDirectory();
		} else
		{
			rootDirectory = Environment.getRootDirectory();
		}
		// Files go to a DrLibrary_temp folder under the chosen root.
		String path = rootDirectory.getAbsolutePath() + "/DrLibrary_temp/";

		java.util.Date today = new java.util.Date();
		long date = today.getTime();
		// The name is the millisecond value of the current time, so a value of 123456 gives
		// "123456.temp".
		String dn = date + ".temp";
		String path_name = path + dn;

		File f = new File(path);
		if (!f.exists())
		{
			boolean mkdirs = f.mkdirs();
			uLog.d("DarkAngel", " MkDir : " + mkdirs);
		}

		return path_name;
	}
}
