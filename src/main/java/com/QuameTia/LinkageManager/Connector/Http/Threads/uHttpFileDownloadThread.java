package com.QuameTia.LinkageManager.Connector.Http.Threads;

/**
 * Downloads over HTTP: the request goes out like any other and the query's parser (a uFileParser)
 * writes the 200 reply to its file.
 */
public class uHttpFileDownloadThread extends uHttpThread {

	public uHttpFileDownloadThread() {
		super();
	}
}
