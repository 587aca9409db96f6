/*
 * Turns request parameters into wire form for HTTP, HTTPS and TCP queries, and turns raw replies
 * back into response parameters. MakeRequestQuery builds a GET query string, a converter-made POST
 * body or a binary body, depending on protocol and method. MakeResponseData sends file and HTTP
 * replies through the converter, and wraps TCP text in a single-child body. SetProperties lets the
 * converter add headers to the request's properties, then copies each one onto the connection. The
 * optional converter is shared by these paths: without it, POST building and HTTP response
 * handling log an error and produce nothing.
 */
package com.QuameTia.LinkageManager.Combine;

import android.net.Uri;

import com.QuameTia.DataSet.Base.uValueArray;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Converter.uConverter;
import com.QuameTia.LinkageManager.Param.Interface.uHttpRequestParamStream;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamFile;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamStream;
import com.QuameTia.LinkageManager.Param.Response.uResponseParamFile;
import com.QuameTia.LinkageManager.Param.Response.uResponseParamStream;
import com.QuameTia.LinkageManager.Super.uCombine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class uSimpleCombine extends uCombine {
	/**
	 * Null when built with the no-argument constructor.
	 */
	uConverter _Converter = null;
	String TAG = "QuameTia";

	public uSimpleCombine() {
		_Converter = null;
	}

	public uSimpleCombine(uConverter Converter)
	{
		_Converter = Converter;
	}

	/**
	 * Request Query 생성
	 * @param Request
	 * @return
	 */
	@Override
	public <T> T MakeRequestQuery(uRequestParam Request)
	{
		Object ret = null;

		if(Request == null)
		{
			return null;
		}

		// Any request not of the stream type makes this cast throw, and a protocol other than
		// HTTP, HTTPS or TCP leaves ret null.
		uRequestParamStream req = (uRequestParamStream)Request;

		if(req.GetProtocolType() == uRequestParam.PROTOCOL_TYPE.HTTP ||
				(req.GetProtocolType() == uRequestParam.PROTOCOL_TYPE.HTTPS))
		{
			if(req.GetHttpRequestMethodType() == uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.GET)
			{
				ret = MakeGetParam(req);
			}
			else
			{
				ret = MakePostParam(req);
			}

			uLog.i(TAG, "요청 URL : ["+req.GetQueryName()+"] "+req.GetUrl());
		}
		else if(req.GetProtocolType() == uRequestParam.PROTOCOL_TYPE.TCP)
		{
			try {
				// An IOException is printed and ret stays null, so the caller gets null.
				ret = MakeBynaryParam(req);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		uLog.i(TAG, "요청 PARAM : "+ret);
		// Unchecked cast: the caller's T must be String for HTTP or byte[] for TCP.
		return (T) ret;
	}

	private byte[] MakeBynaryParam(uRequestParamStream Request) throws IOException {
		uParam param	= Request.GetBody();

		if(param == null)
		{
			return null;
		}

		return param.ToBinary();
	}

	/**
	 * GET 파라미터 생성
	 * @param Request
	 */
	private String MakeGetParam(uRequestParamStream Request) {
		uParam param	= Request.GetBody();
		String ret	= "";

		if(param != null && param.GetChildLength() > 0)
		{
			for(uParam item : param.GetChildren())
			{
				// Array values are skipped, so list parameters never reach the GET query.
				if(!(item.GetValue() instanceof uValueArray))
				{
					// Example: children a=1 and b="x y" give "a=1&b=x%20y"; only values are
					// encoded, and keys go in as they stand.
					ret	+= (("".equals(ret))?"":"&") + item.GetKey() + "=" + Uri.encode(String.valueOf(item.GetValue()));
				}
			}

			return ret;
		}
		// A null body and a body with no children both give an empty string.
		return "";
	}

	private String MakePostParam(uRequestParamStream Request)
	{

		if(_Converter  == null)
		{
			uLog.e(getClass().getSimpleName(), "Converter is null!!");
			return null;
		}

		// The cast assumes the converter returns a String for a POST body.
		return (String) _Converter.MakeRequest(Request);
	}

	@Override
	public void MakeResponseData(uQuery Query, Object Data) {
		if(Query.GetRequestParam() instanceof uRequestParamFile)
		{
			uRequestParamFile Request = (uRequestParamFile)Query.GetRequestParam();
			// File requests always go through the converter first, whatever their protocol, and
			// the response is read only afterwards, so the converter must have set it.
			MakeResponseDataHttp(Query, Data);
			uResponseParamStream Response	= (uResponseParamStream)Query.GetResponseParam();

			if(Request == null)
			{
				uLog.e(getClass().getSimpleName(), "Request Param is null");
				return ;
			}

			if(Request.GetAction() == uRequestParamFile.FileAction.FILE_DOWNLOAD)
			{
				// For downloads the response must be the file type; the temporary file is moved to
				// the path the request asked for.
				uResponseParamFile tmpFile = (uResponseParamFile)Response;

				if(RenameFile(tmpFile.GetFilePath(), ((uRequestParamFile) Query.GetRequestParam()).GetFilePath()))
				{
					// The path is updated only when the move succeeded, so a failed move leaves
					// the response pointing at the temporary file.
					tmpFile.SetFilePath(((uRequestParamFile) Query.GetRequestParam()).GetFilePath());
				}
			}

			Response.SetQueryName(Query.GetRequestParam().GetQueryName());
			Query.SetResponseParam(Response);
		}
		else if(Query.GetRequestParam() instanceof uRequestParamStream)
		{
			uRequestParamStream req	= (uRequestParamStream)Query.GetRequestParam();

			if(req.GetProtocolType() == uRequestParam.PROTOCOL_TYPE.HTTP ||
					(req.GetProtocolType() == uRequestParam.PROTOCOL_TYPE.HTTPS))
			{
				MakeResponseDataHttp(Query, Data);
			}
			else if(req.GetProtocolType() == uRequestParam.PROTOCOL_TYPE.TCP)
			{
				MakeResponseDataTCP(Query, Data);
			}
		}
	}

	private void MakeResponseDataTCP(uQuery Query, Object Data) {
		// TCP replies must arrive as a StringBuffer.
		StringBuffer sb	= (StringBuffer)Data;
		String json		= new String(sb.toString());

		uLog.d(TAG, json);

		uResponseParamStream Response = new uResponseParamStream();
		Response.SetQueryName(Query.GetRequestParam().GetQueryName());

		uParam body	= new uParam();
		try {
			// The whole reply text becomes one child with a null key; if that throws, the body
			// stays empty.
			body.AddChild(null, json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Response.SetBody(body);
		Query.SetResponseParam(Response);
	}

	/**
	 * Response 생성
	 * @param Query
	 * @param Data
	 */
	private void MakeResponseDataHttp(uQuery Query, Object Data) {
		uRequestParamStream req = (uRequestParamStream)Query.GetRequestParam();
		if(_Converter  == null)
		{
			uLog.e(getClass().getSimpleName(), "Converter is null!!");
			return ;
		}

		_Converter.MakeResponse(Query, Data);
	}

	/**
	 * 여기부분 확인 필요함
	 * @param OldName
	 * @param NewName
	 * @return
	 */
	private boolean RenameFile(String OldName, String NewName)
	{
		// If either path is null, nothing is moved and false is returned.
		if(OldName == null || NewName == null)
		{
			return false;
		}

		File oldFile	= new File(OldName);
		File newFile	= new File(NewName);

		try {
			InputStream in	= new FileInputStream(oldFile);
			OutputStream out = new FileOutputStream(newFile);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// Copies in 1 KB chunks; the source is deleted only after both streams are closed, and
			// the result of that delete is not checked.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();

			// delete the original file
			oldFile.delete();
		} catch(IOException e) {
			e.printStackTrace();
			// Any IOException during the copy reports failure to the caller.
			return false;
		}

		return true;
	}

	@Override
	public boolean SetProperties(HttpURLConnection conn, uRequestParam Request) {
		if(Request instanceof uRequestParamStream)
		{
			// Header 추가 하고자 하는 경우 Converter를 확장해서 추가함
			uRequestParamStream req = (uRequestParamStream)Request;
			if(_Converter != null)
			{
				// The converter runs first, so headers it adds to the request's properties are
				// picked up by the loop below.
				_Converter.MakeProperties(req);
			}

			uParam props	= req.GetProperties();

			if(props == null)
			{
				// With no properties, nothing is set and false is returned, even when the
				// converter ran.
				return false;
			}

			for(int i = 0;i < props.GetChildLength();i ++ )
			{
				uParam param = props.GetChild(i);

				conn.setRequestProperty(param.GetKey(), param.GetString());
			}

			return true;
		}


		// Requests that are not the stream type get no headers.
		return false;
	}
}
