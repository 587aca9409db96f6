package com.QuameTia.LinkageManager.Param.Request;

import com.QuameTia.LinkageManager.Param.Interface.uHttpRequestParamFile;
import com.QuameTia.LinkageManager.Param.Interface.uTcpRequestParamFile;

/**
 * Request for a file transfer over TCP or HTTP with a download or upload action.
 */
public class uRequestParamFile extends uRequestParamStream implements uTcpRequestParamFile, uHttpRequestParamFile
{

	public enum FileAction
	{
		FILE_DOWNLOAD,
		FILE_UPLOAD,
	}

	private FileAction _Action;

	private String _FilePath;

	public uRequestParamFile(String URI)
	{
		super(URI);
	}

	/**
	 * Port goes to the base constructor as the URI and is then replaced by IP through SetUri.
	 */
	public uRequestParamFile(String IP, String Port)
	{
		super(Port);
		SetUri(IP);
	}

	@Override
	public FileAction GetAction()
	{
		return _Action;
	}

	@Override
	public void SetAction(FileAction Action)
	{
		_Action = Action;
	}

	public void SetFilePath(String FilePath)
	{
		_FilePath = FilePath;
	}

	public String GetFilePath()
	{
		return _FilePath;
	}
}
