package com.QuameTia.LinkageManager.Param.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uResponseParam;

/**
 * Response of a stream request: the header, body and query name of uResponseParam.
 */
public class uResponseParamStream extends uResponseParam
{
	public static final Parcelable.Creator<uResponseParamStream> CREATOR = new Parcelable.Creator<uResponseParamStream>()
	{
		@Override
		public uResponseParamStream createFromParcel(Parcel in)
		{
			return new uResponseParamStream(in);
		}

		@Override
		public uResponseParamStream[] newArray(int size)
		{
			return new uResponseParamStream[size];
		}
	};

	public uResponseParamStream()
	{
		super();
	}

	protected uResponseParamStream(Parcel in)
	{
		super(in);
	}
}
