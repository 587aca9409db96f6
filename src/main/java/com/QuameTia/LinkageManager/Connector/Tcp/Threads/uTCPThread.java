/*
 * Sends queries over a TCP connection and reads their replies, in one of two modes chosen by the
 * keep-alive flag. Without keep-alive, each pass of Running connects, writes the request, parses
 * the reply on the same thread and disconnects. With keep-alive, the connection information and
 * parser from the first query are cached, a background receiver is started once for each new
 * connection, and Running only writes requests while the receiver parses whatever arrives. Stop
 * closes the cached socket and streams, and the receiver ends when its blocked read then fails
 * with a SocketException.
 */
package com.QuameTia.LinkageManager.Connector.Tcp.Threads;

import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Connector.Tcp.uTCPConnectorInformation;
import com.QuameTia.LinkageManager.Interface.uConnectThreadInterface;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamStream;
import com.QuameTia.LinkageManager.Super.uCombine;
import com.QuameTia.LinkageManager.Super.uConnectThread;
import com.QuameTia.LinkageManager.Super.uConnectorHandler;
import com.QuameTia.LinkageManager.Super.uParser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;

public class uTCPThread extends uConnectThread {
	/**
	 * When true, one connection is kept across Running calls and replies are read by the
	 * background receiver instead of right after each request.
	 */
	private boolean _KeepAlive = false;
	private Thread _ReceiveThread;
	private uTCPReceiveThread _Runnable;
	/**
	 * Connection from the last fresh connect; in keep-alive mode it is reused until its socket is
	 * closed, and Stop closes it.
	 */
	private uTCPConnectorInformation _Information;
	private uParser _Parser;


	public uTCPThread() {
		this._KeepAlive = false;
	}

	public uTCPThread(boolean isKeepAlive) {
		this._KeepAlive = isKeepAlive;
	}

	public void SetKeepAlive(boolean isKeepAlive) {
		this._KeepAlive = isKeepAlive;
	}

	public Thread GetReceiveThread() { return _ReceiveThread; }
	/**
	 * Calls the parent's GetThread directly, because this class overrides GetThread to return
	 * null.
	 */
	public Thread GetSendThread() { return super.GetThread(); }

	@Override
	protected void Running(uQuery query, uConnectorHandler handler) throws Exception{
		try {
			uConnectThreadInterface listener = this.GetThreadInterface();
			// The attempt count restarts at zero for each query, and Retry receives it after each
			// send.
			this.SetCurrentCount(0);

			// 연결 유지가 아니거나 소켓이 없거나 닫혔으면 새로 연결
			if (!_KeepAlive || _Information == null || _Information.GetSocket().isClosed()){
				// 리스너 Ready호출
				if (listener != null)
					listener.Ready(query, handler);

				// On the reconnect path the query's information and parser are cached, so later
				// keep-alive calls can skip this block.
				_Information = (uTCPConnectorInformation)query.GetInformation();
				_Parser = query.GetParser();

				// 소켓 열기
				listener.Connect(query, handler);
				// The receiver is built from this query's combine and parser, so later queries on
				// the same connection are parsed with the first query's settings.
				if(_KeepAlive) {
					// ReceiveThread 생성 및 실행
					_Runnable = new uTCPReceiveThread();
					_Runnable.SetInformation(_Parser, query.GetRequestParam().GetCombine(), _Information, handler, listener);
					_ReceiveThread = new Thread(_Runnable);
					_ReceiveThread.start();
				}
			}

			// Each pass raises the count after sending, so the first Retry call sees 1; if Retry
			// returns true, the next pass reconnects when not in keep-alive mode, because the
			// count is then above zero.
			do {
				try {
					// 재전송이면 다시 연결
					if (!_KeepAlive && this.GetCurrentCount() > 0)
						listener.Connect(query, handler);

					// Query Request 실행
					Request(query, handler);

					// In keep-alive mode the reply is not read here; the background receiver
					// handles it.
					if(!_KeepAlive) {
						// Query Response 실행
						Response(query, handler);

						// 연결 종료
						if (listener != null)
							listener.Disconnect(query, handler);
					}

					// 전송 회수를 증가
					this.SetCurrentCount(this.GetCurrentCount() + 1);

				} catch (Exception e) {
					throw e;
				}
			} // 재전송 지시가 없을때 까지 반복
			while (listener != null && listener.Retry(this.GetCurrentCount(), query, handler));

		} catch (Exception e) {
			throw e;
		}
	}

	/*************************************************************************
	 * 전송을 위한 데이터를 리턴한다.
	 */
	@Override
	protected byte[] GetSendData(uRequestParam parameters) {
		byte[] result = null;

		// Without a combine the request cannot be encoded, so the error is logged and null is
		// returned.
		if(parameters.GetCombine() != null) {
			// Combine으로 전송 데이터를 만든다.
			result = (byte[]) parameters.GetCombine().MakeRequestQuery(parameters);
		}else {
			uLog.e(0, this.getClass().getSimpleName(), "Combine is Null");
		}

		return result;
	}

	/**
	 * The socket is closed before its streams; Socket.close makes any read blocked on it in the
	 * receiver thread throw a SocketException, and if that reaches the receiver's loop, the loop
	 * calls Stop again and exits.
	 */
	public void Stop() {
		try {
			if(_Information != null) {
				if(_Information.GetSocket() != null) {
					_Information.GetSocket().close();
				}

				if(_Information.GetOutputStream() != null) {
					_Information.GetOutputStream().close();
				}

				if(_Information.GetInputStream() != null) {
					_Information.GetInputStream().close();
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
		}

		if(_Runnable != null) {
			_Runnable.Close();
		}
		super.Stop();
	}

	/*************************************************************************
	 * TCP 전송 서버측에 데이터를 전송한다.
	 */
	public void Request(uQuery query, uConnectorHandler handler) throws Exception {

		uTCPConnectorInformation information = (uTCPConnectorInformation) query.GetInformation();
		// A new DataOutputStream wraps the connection's stream on every call, and the whole
		// encoded array is written with no length prefix.
		DataOutputStream dos = new DataOutputStream(information.GetOutputStream());
		byte[] sendData = this.GetSendData(query.GetRequestParam());
		uLog.d("DarkAngel", this.Name + " Send Len : " + sendData.length);
		dos.write(sendData);
	}

	/*************************************************************************
	 * TCP 수신 데이터를 처리 한다.
	 */
	public void Response(uQuery query, uConnectorHandler handler) throws Exception {

		InputStream is = query.GetInformation().GetInputStream();

		uTCPConnectorInformation info = (uTCPConnectorInformation) query.GetInformation();
		Socket socket = info.GetSocket();

		// A missing input stream or a closed socket is reported as a SocketException, which is the
		// signal the receiver loop uses to stop.
		if(is == null || socket.isClosed()) {
			uLog.d("DarkAngel", this.Name + " Socket closed!!");
			throw new SocketException();
		}

		uParser parser = query.GetParser();

		if (parser == null) {
			uLog.e(0, "uHttpConnector", "Parser is Null");
		} else {
			parser.setOnParserListener(query, _Handler);
			try {
				// The parser gets the raw input stream, and its exceptions propagate to Running or
				// to the receiver loop.
				parser.parser(is);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Returns null; callers that want the sending thread use GetSendThread.
	 */
	@Override
	protected Thread GetThread() { return null; }

	/**
	 * Background reader for keep-alive mode that keeps parsing replies from the shared connection
	 * until a SocketException ends it.
	 */
	private class uTCPReceiveThread implements Runnable{
		private uConnectorHandler _Handler;
		private uConnectThreadInterface _Listener;
		private uTCPConnectorInformation _Information;
		private uCombine _Combine;
		private uParser _Parser;

		public uTCPReceiveThread() {

		}

		public void SetInformation(uParser parser, uCombine combine, uTCPConnectorInformation information, uConnectorHandler handler, uConnectThreadInterface listener) {

			this._Combine = combine;
			this._Parser = parser;
			this._Information = information;
			this._Handler = handler;
			this._Listener = listener;
		}

		@Override
		public void run() {
			// The only exit is a SocketException; any other exception is logged, and the next
			// round starts after the 50 ms pause.
			while(true) {
				try {
					Thread.sleep(50);
					// 수신용 Query 생성 후 Response 실행
					uQuery query = new uQuery();
					query.SetInformation(_Information);
					query.SetParser(_Parser);
					uRequestParamStream reqParam = new uRequestParamStream(_Information.GetIP(), Integer.parseInt(_Information.GetPort()), "AUTO_CREATED_QUERY");
					reqParam.SetCombine(_Combine);

					query.SetRequestParam(reqParam);
					Response(query, _Handler);
				}catch (SocketException e){
					uLog.w(0, this.getClass().getSimpleName(), "SocketException : " + e.getMessage());
					// Closes the outer thread's shared socket and streams before this loop exits.
					uTCPThread.this.Stop();
					break;
				}catch (Exception e) {
					uLog.w(0, this.getClass().getSimpleName(), "Exception : " + e.getMessage());
				}
			}
		}

		public void Close() {

		}

	}
}
