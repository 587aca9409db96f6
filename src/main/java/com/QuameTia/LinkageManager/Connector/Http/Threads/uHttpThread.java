package com.QuameTia.LinkageManager.Connector.Http.Threads;

import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Connector.Http.uHttpConnectorInformation;
import com.QuameTia.LinkageManager.Interface.uConnectThreadInterface;
import com.QuameTia.LinkageManager.Param.Interface.uHttpRequestParamStream;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamStream;
import com.QuameTia.LinkageManager.Super.uConnectThread;
import com.QuameTia.LinkageManager.Super.uConnectorHandler;
import com.QuameTia.LinkageManager.Super.uParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Runs a query over HTTP: the connector prepares and opens the connection, this thread sends the
 * request with its method (the combine's text as the body of a POST), and hands a 200 reply to the
 * query's parser. A reply other than 200 after the retries is thrown, so the caller hears of it.
 */
public class uHttpThread extends uConnectThread {

	public uHttpThread() {
		super();
	}

	@Override
	protected void Running(uQuery query, uConnectorHandler handler) throws Exception {
		uConnectThreadInterface listener = this.GetThreadInterface();
		this.SetCurrentCount(0);
		int respCode;

		do {
			// 접속 준비 및 연결
			listener.Ready(query, handler);
			listener.Connect(query, handler);

			uHttpConnectorInformation information = (uHttpConnectorInformation) query.GetInformation();
			HttpURLConnection con = information.GetConnection();

			// Query Request 실행
			Request(query, information);
			respCode = con.getResponseCode();

			// Query Response 실행
			if (respCode == HttpURLConnection.HTTP_OK) {
				uParser parser = query.GetParser();
				if (parser == null) {
					uLog.e(0, this.getClass().getSimpleName(), "Parser is Null");
				} else {
					parser.setOnParserListener(query, handler);
					parser.parser(information.GetInputStream());
				}
			}

			// 연결 종료
			listener.Disconnect(query, handler);
			this.SetCurrentCount(this.GetCurrentCount() + 1);
		} // 재전송 지시가 없을때 까지 반복
		while (listener.Retry(this.GetCurrentCount(), query, handler));

		if (respCode != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + respCode);
		}
	}

	/*************************************************************************
	 * 요청 메서드를 설정하고 POST 인 경우 전송 데이터를 보낸다.
	 */
	protected void Request(uQuery query, uHttpConnectorInformation information) throws Exception {
		HttpURLConnection con = information.GetConnection();
		uRequestParamStream request = (uRequestParamStream) query.GetRequestParam();

		con.setRequestMethod(request.GetHttpRequestMethodType().name());
		if (request.GetHttpRequestMethodType() == uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST) {
			String data = GetSendData(request);
			Write(information, data == null ? new byte[0] : data.getBytes("UTF-8"));
		}
	}

	protected void Write(uHttpConnectorInformation information, byte[] data) throws IOException {
		HttpURLConnection con = information.GetConnection();
		con.setDoOutput(true);
		OutputStream os = con.getOutputStream();
		information.SetOutputStream(os);
		os.write(data);
		os.flush();
	}

	/*************************************************************************
	 * 전송을 위한 데이터를 리턴한다.
	 */
	@Override
	protected String GetSendData(uRequestParam request) {
		if (request.GetCombine() == null) {
			uLog.e(0, this.getClass().getSimpleName(), "Combine is Null");
			return null;
		}
		// Combine으로 전송 데이터를 만든다.
		return request.GetCombine().MakeRequestQuery(request);
	}
}
