package com.QuameTia.LinkageManager.Super;

import java.io.InputStream;
import java.io.OutputStream;

// 서버 및 기타 외부 인터페이스 접속시 적용되는 Stream 정보
public class uConnectorInformation {
	/////////////////////////
	/// Protected Variable //
	/////////////////////////

	// OutputStream : 요청 데이터 전송 스트림
	protected OutputStream _OutputStream;
	// InputStream : 응답 데이터
	protected InputStream _InputStream;
	
	/////////////////////////
	/// Constructor /////////
	/////////////////////////
	
	public uConnectorInformation()
	{
		_InputStream = null;
		_OutputStream = null;
	}

	/////////////////////////
	/// Public Method ///////
	/////////////////////////

	public OutputStream GetOutputStream() {
		return _OutputStream;
	}

	public void SetOutputStream(OutputStream outputStream) {
		this._OutputStream = outputStream;
	}

	public InputStream GetInputStream() {
		return _InputStream;
	}

	public void SetInputStream(InputStream inputStream) {
		this._InputStream = inputStream;
	}
}
