package com.QuameTia.LinkageManager.Connector.Tcp;

import com.QuameTia.LinkageManager.Super.uConnectorInformation;

import java.net.Socket;

// TCP 접속시 적용되는 Socket 및 서버 정보
public class uTCPConnectorInformation extends uConnectorInformation
{
	protected Socket _Socket;
	protected String _IP;
	protected String _Port;

	public Socket GetSocket() {
		return _Socket;
	}

	public String GetIP() {
		return _IP;
	}

	public String GetPort() {
		return _Port;
	}
}
