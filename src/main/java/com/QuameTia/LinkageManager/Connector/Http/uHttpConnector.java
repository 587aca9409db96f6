/*
 * Runs one HTTP or HTTPS query through the overridden connector stages. Ready builds the target
 * URL, adding the GET query string. Connect opens and configures the connection, Retry decides
 * from the response code, and Disconnect closes streams and connection. Per-query state lives in a
 * uHttpConnectorInformation attached to the query, so Connect needs the URL set by Ready, and
 * Retry and Disconnect need the connection set by Connect. The key store loaded by
 * SetCertificateString is static and shared by every instance. When a certificate string was
 * given, HTTPS connections get a trust manager and hostname verifier built from that store.
 */
package com.QuameTia.LinkageManager.Connector.Http;

import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Param.Interface.uHttpRequestParamStream;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamStream;
import com.QuameTia.LinkageManager.Super.uConnector;
import com.QuameTia.LinkageManager.Super.uConnectorHandler;
import com.QuameTia.LinkageManager.ThreadPool.uThreadPool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class uHttpConnector extends uConnector
{
	/**
	 * 30000 * 4 = 120000 ms, used when GetReadTimeout() is negative.
	 */
	protected int READ_TIMEOUT = 30000 * 4;
	/**
	 * 10000 ms, used when GetConnectTimeout() is negative.
	 */
	protected int CONNECTION_TIMEOUT = 10000;


	/**
	 * Static, so SetCertificateString on any instance replaces it for all instances and for
	 * PINNED_HOST_VERIFIER and trustAll.
	 */
	private static KeyStore _KeyStore;
	/**
	 * Per instance; gates the pinned verifier and trust setup in OpenConnection.
	 */
	private boolean _isVerify	= false;

	protected static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};

	// Accepts a host whose name matches its certificate, or whose own certificate is the one loaded by SetCertificateString
	private static final HostnameVerifier PINNED_HOST_VERIFIER = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			if(HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session))
			{
				return true;
			}

			try {
				Certificate[] certs = session.getPeerCertificates();
				// getCertificateAlias is non-null only when the leaf certificate, the first in the
				// chain, equals an entry in the store; a null store or an empty chain rejects the
				// host.
				return _KeyStore != null && certs != null && certs.length > 0
						&& _KeyStore.getCertificateAlias(certs[0]) != null;
			} catch (Exception e) {
				// getPeerCertificates throws when the peer was not verified, which ends as a
				// rejection here.
				return false;
			}
		}
	};

	public uHttpConnector(uThreadPool pool)
	{
		super(pool);
		Open();
	}

	public void SetCertificateString(String certificateString)
	{
		try {
			_KeyStore = LoadKeyStore(certificateString);
		} catch (CertificateException e) {
			uLog.d(getClass().getSimpleName(), e.getMessage());
		} catch (KeyStoreException e) {
			uLog.d(getClass().getSimpleName(), e.getMessage());
		} catch (IOException e) {
			uLog.d(getClass().getSimpleName(), e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			uLog.d(getClass().getSimpleName(), e.getMessage());
		} finally {
			// The flag follows the string alone, not whether loading worked. A null string gives a
			// null store and false. An empty string fails to parse, keeps the old store and gives
			// false. A non-empty string that fails to parse keeps the old store but gives true.
			if(certificateString != null && !certificateString.isEmpty()){
				_isVerify	= true;
			}else {
				_isVerify	= false;
			}
		}
	}

	private KeyStore LoadKeyStore(String certificateString) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException
	{
		if(certificateString == null)
		{
			return null;
		}

		// generateCertificate reads only the first certificate in the text, PEM or DER.
		ByteArrayInputStream caInput = new ByteArrayInputStream(certificateString.getBytes());
		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		X509Certificate cert = (X509Certificate) cf.generateCertificate(caInput);

		// The subject name in RFC 2253 form becomes the entry's alias.
		String uniQueHost = cert.getSubjectX500Principal().getName();

		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

		// Loading with null creates an empty store; setCertificateEntry throws KeyStoreException
		// on a store that was never loaded.
		keyStore.load(null, null);
		keyStore.setCertificateEntry(uniQueHost, cert);

		return keyStore;
	}

	public KeyStore GetKeySotre()
	{
		// Null until a certificate has loaded successfully.
		return _KeyStore;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// measure override start
	@Override
	public void Ready(uQuery Query, uConnectorHandler handler) throws Exception
	{
		try {
			// A fresh information object replaces any left from an earlier run of this query.
			uHttpConnectorInformation Information	= new uHttpConnectorInformation();
			Query.SetInformation(Information);

			uRequestParamStream Request = ((uRequestParamStream)Query.GetRequestParam());
			String url = Request.GetUrl();
			// A null URL, or null GET data below, returns after logging and leaves the
			// information's URL unset.
			if(url == null)
			{
				uLog.e(0, getClass().getSimpleName(), "URL is Null");
				return ;
			}

			if(Request.GetHttpRequestMethodType() == uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.GET)
			{
				String data	= GetSendData(Request);

				if(data == null)
				{
					uLog.e(0, getClass().getSimpleName(), "Sending data is Null");
					return ;
				}
				url	+= "?" + data;
			}

			Information.SetURL(new URL(url));
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public boolean Retry(int RetryCount, uQuery Query, uConnectorHandler handler) throws Exception
	{
		uHttpConnectorInformation Information	= (uHttpConnectorInformation)Query.GetInformation();
		uRequestParamStream Request = ((uRequestParamStream)Query.GetRequestParam());
		int respCode	= -1;

		try {
			// getResponseCode blocks until the response status arrives; its IOException is passed
			// to the caller.
			respCode = Information.GetConnection().getResponseCode();
		} catch (IOException e) {
			throw e;
		}

		// With GetRetryCount() of 3, any status other than 200 retries for RetryCount 0, 1 and 2
		// and stops at 3.
		if((respCode != HttpURLConnection.HTTP_OK) && (RetryCount < Request.GetRetryCount())) {
			return true;
		}else
		{
			return false;
		}
	}

	@Override
	public void Connect(uQuery Query, uConnectorHandler handler) throws Exception
	{
		try {
			uHttpConnectorInformation Information	= (uHttpConnectorInformation)Query.GetInformation();
			uRequestParamStream Request = ((uRequestParamStream)Query.GetRequestParam());

			HttpURLConnection con = OpenConnection(Information.GetURL());
			SetHttpProperties(con, Request);
			Information.SetConnection(con);
		} catch (IllegalArgumentException e) {
			if(handler != null)
			{
				// Every failure path reports status 0, except a socket timeout, which reports 1,
				// and then rethrows.
				handler.OnConnect(0, "서버 연결 실패");
			}

			uLog.ex(0, getClass().getSimpleName(), "IllegalArgument Exception", e);
			throw e;
		} catch (SocketTimeoutException e) {
			if(handler != null)
			{
				handler.OnConnect(1, "서버 응답시간이 초과하였습니다");
			}

			uLog.ex(0, getClass().getSimpleName(), "SocketTimeout Exception", e);
			throw e;
		} catch (IOException e) {
			if(handler != null)
			{
				handler.OnConnect(0, "서버 연결 실패");
			}

			uLog.ex(0, getClass().getSimpleName(), "IO Exception", e);
			throw e;
		} catch (Exception e) {
			if(handler != null)
			{
				handler.OnConnect(0, "서버 연결 실패");
			}

			uLog.ex(0, getClass().getSimpleName(), "Exception", e);
			throw e;
		}
	}

	protected HttpURLConnection OpenConnection(URL url) throws IOException
	{
		HttpURLConnection ret = null;

		// The protocol match ignores case; any protocol other than https goes to the plain branch.
		if(url.getProtocol().toLowerCase().compareTo("https") == 0)
		{
			uLog.d(4, getClass().getSimpleName(), "Create Connection https");

			ret	= (HttpsURLConnection) url.openConnection();

			// Without a certificate string, the platform's default hostname check and trust
			// settings apply.
			if(_isVerify)
			{
				((HttpsURLConnection)ret).setHostnameVerifier(PINNED_HOST_VERIFIER);


				try {
					trustAll((HttpsURLConnection) ret);
				} catch (KeyStoreException e) {
					// Setup failures are only printed, and the connection keeps its default socket
					// factory.
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			uLog.d(4, getClass().getSimpleName(), "Create Connection http");
			ret = (HttpURLConnection)url.openConnection();
		}

		return ret;
	}

	protected void SetHttpProperties(HttpURLConnection con, uRequestParamStream Request)
	{
		con.setDefaultUseCaches(false);
		// A negative getter value selects the default; zero is passed through, which
		// HttpURLConnection treats as no timeout.
		con.setReadTimeout((GetReadTimeout() < 0 ? READ_TIMEOUT : GetReadTimeout()));
		con.setDoInput(true);
		con.setUseCaches(true);
		con.setConnectTimeout((GetConnectTimeout() < 0 ? CONNECTION_TIMEOUT : GetConnectTimeout()));
		// The request's combine runs last, so it can override any setting above.
		Request.GetCombine().SetProperties(con, Request);
	}

	// Trusts the certificate loaded by SetCertificateString
	protected static void trustAll(HttpsURLConnection connection) throws KeyStoreException, NoSuchAlgorithmException {

		TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
		// If no certificate has loaded, the store is null, and the factory then uses the
		// platform's default trust store.
		tmf.init((KeyStore)_KeyStore);

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// Any failure here is swallowed, leaving the connection's socket factory unchanged.
			sc.init(null, tmf.getTrustManagers(), null);
			connection.setSSLSocketFactory(sc.getSocketFactory());

		} catch (Exception e) {}

	}

	@Override
	public void ExitReservation() {
		super.ExitReservation();
	}

	@Override
	public void Disconnect(uQuery Query, uConnectorHandler handler)
	{
		uHttpConnectorInformation Information	= (uHttpConnectorInformation)Query.GetInformation();
		// The HTTP information's GetInputStream opens the stream if it is not open yet, so this
		// may open it only to close it.
		CloseConnection(Information.GetInputStream(), Information.GetOutputStream(), Information.GetConnection());
	}

	@Override
	public void OnConnect(int StatusCode, String Msg) {
		super.OnConnect(StatusCode, Msg);
	}

	// measure override end
	///////////////////////////////////////////////////////////////////////////////////////////////

	protected void CloseConnection(InputStream in, OutputStream out, HttpURLConnection con)
	{
		try {
			// Closing runs output, input, then disconnect; an exception stops the later steps and
			// is only printed.
			if(out != null)
			{
				out.close();
			}

			if(in != null)
			{
				in.close();
			}

			if(con != null)
			{
				con.disconnect();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
