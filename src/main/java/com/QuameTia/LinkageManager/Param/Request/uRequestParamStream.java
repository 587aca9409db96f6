/*
 * Request parameters for a stream connection, holding the HTTP properties map, the HTTP method and
 * a capped retry count on top of the base request fields. Constructors take a URI, a URI plus an
 * IP, or an IP and port that are turned into a tcp URI. All three added fields are written to and
 * read from a Parcel after the base fields, and the two sides must stay in the same order.
 */
package com.QuameTia.LinkageManager.Param.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.LinkageManager.Param.Interface.uHttpRequestParamStream;
import com.QuameTia.LinkageManager.Param.Interface.uTcpRequestParamStream;

public class uRequestParamStream extends uRequestParam implements uTcpRequestParamStream, uHttpRequestParamStream
{
	/**
	 * Every new instance starts with one retry, and SetRetry never stores more than five.
	 */
	public static final int RETRY_DEFAULT = 1;
	public static final int RETRY_MAX = 5;


	public static final Parcelable.Creator<uRequestParamStream> CREATOR = new Parcelable.Creator<uRequestParamStream>()
	{
		@Override
		public uRequestParamStream createFromParcel(Parcel in)
		{
			return new uRequestParamStream(in);
		}

		@Override
		public uRequestParamStream[] newArray(int size)
		{
			return new uRequestParamStream[size];
		}
	};

	protected uParam _PropertiesParamMap = null;
	/**
	 * Requests use GET unless SetHttpRequestMethodType changes it.
	 */
	protected HTTP_REQUEST_METHOD_TYPE _HttpMethodType = HTTP_REQUEST_METHOD_TYPE.GET;

	private int _RetryCount = RETRY_DEFAULT;

	public uRequestParamStream(String IP, int port, String URI)
	{
		super(URI);
		SetUri("tcp://" + IP + ":" + port);
	}

	public uRequestParamStream(String URI)
	{
		super(URI);
	}

	/**
	 * The URI goes to the parent, and IP is then given to SetUri.
	 */
	public uRequestParamStream(String IP, String URI)
	{
		super(URI);
		SetUri(IP);
	}

	/**
	 * Fields must be read in the same order writeToParcel writes them: base fields, then the
	 * properties map, then the retry count, then the HTTP method type.
	 */
	protected uRequestParamStream(Parcel in)
	{
		super(in);
		// The uParam class loader is passed so that the properties map can be unparcelled; a null
		// map written on the other side reads back as null.
		_PropertiesParamMap = in.readParcelable(uParam.class.getClassLoader());
		_RetryCount = in.readInt();
		_HttpMethodType = (HTTP_REQUEST_METHOD_TYPE) in.readSerializable();
	}

	/**
	 * Only the upper bound is enforced: 8 is stored as 5, while 0 or a negative count is kept as
	 * given.
	 */
	public void SetRetry(int Count)
	{
		_RetryCount = Count;
		if (_RetryCount > RETRY_MAX)
			_RetryCount = RETRY_MAX;
	}

	@Override
	public int GetRetryCount()
	{
		return _RetryCount;
	}

	public void SetHttpRequestMethodType(HTTP_REQUEST_METHOD_TYPE MethodType)
	{
		_HttpMethodType = MethodType;
	}

	public HTTP_REQUEST_METHOD_TYPE GetHttpRequestMethodType()
	{
		return _HttpMethodType;
	}

	/***************************************************

	 Http Request 에서 사용 될 Properties

	 ***************************************************/
	@Override
	public void SetProperties(uParam PropertiesParamMap)
	{
		_PropertiesParamMap = PropertiesParamMap;
	}

	@Override
	public uParam GetProperties()
	{
		return _PropertiesParamMap;
	}
	/***************************************************
	 ***************************************************/

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes the base fields, then the map, the retry count and the method, which is the order the
	 * Parcel constructor expects.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeParcelable(_PropertiesParamMap, flags);
		dest.writeInt(_RetryCount);
		dest.writeSerializable(_HttpMethodType);
	}
}
