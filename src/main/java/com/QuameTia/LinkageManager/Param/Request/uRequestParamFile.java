/*
 * Request parameters for a file transfer, built on the stream parameters and adding an upload or
 * download action and a local file path. Both extra fields travel through a Parcel after the
 * parent's fields, in the same order on write and read. The same class serves both the TCP and the
 * HTTP file interfaces.
 */
package com.QuameTia.LinkageManager.Param.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.LinkageManager.Param.Interface.uHttpRequestParamFile;
import com.QuameTia.LinkageManager.Param.Interface.uTcpRequestParamFile;

public class uRequestParamFile extends uRequestParamStream implements uTcpRequestParamFile, uHttpRequestParamFile
{
	/**
	 * Rebuilds instances through the protected Parcel constructor, so a parceled object comes back
	 * as this subclass rather than as the parent type.
	 */
	public static final Parcelable.Creator<uRequestParamFile> CREATOR = new Parcelable.Creator<uRequestParamFile>()
	{
		@Override
		public uRequestParamFile createFromParcel(Parcel in)
		{
			return new uRequestParamFile(in);
		}

		@Override
		public uRequestParamFile[] newArray(int size)
		{
			return new uRequestParamFile[size];
		}
	};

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
	 * The Port argument is passed to the parent constructor as its URI argument, and IP is then
	 * given to SetUri.
	 */
	public uRequestParamFile(String IP, String Port)
	{
		super(Port);
		SetUri(IP);
	}

	/**
	 * Reads the action and the file path after the stream fields, matching the order in
	 * writeToParcel.
	 */
	protected uRequestParamFile(Parcel in)
	{
		super(in);
		_Action = (FileAction) in.readSerializable();
		_FilePath = in.readString();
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

	/**
	 * The parent's fields are written first, then the action and the path, which is the order the
	 * Parcel constructor reads them back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeSerializable(_Action);
		dest.writeString(_FilePath);
	}
}
