/*
 * Response parameters that carry the local path of a file saved from a stream. uFileParser creates
 * one and sets the path of its temp file before it reports the end of a download. The path travels
 * through a Parcel after the parent's fields.
 */
package com.QuameTia.LinkageManager.Param.Response;

import android.os.Parcel;
import android.os.Parcelable;

public class uResponseParamFile extends uResponseParamStream
{
	public static final Parcelable.Creator<uResponseParamFile> CREATOR = new Parcelable.Creator<uResponseParamFile>()
	{
		@Override
		public uResponseParamFile createFromParcel(Parcel in)
		{
			return new uResponseParamFile(in);
		}

		@Override
		public uResponseParamFile[] newArray(int size)
		{
			return new uResponseParamFile[size];
		}
	};

	private String _FilePath;

	public uResponseParamFile()
	{
		super();
	}

	/**
	 * Reads the path after the parent's fields, which is the order writeToParcel uses.
	 */
	protected uResponseParamFile(Parcel in)
	{
		super(in);
		_FilePath = in.readString();
	}

	public void SetFilePath(String FilePath)
	{
		_FilePath = FilePath;
	}

	public String GetFilePath()
	{
		return _FilePath;
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The path is appended after the parent's fields so that the Parcel constructor finds it last.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(_FilePath);
	}
}
