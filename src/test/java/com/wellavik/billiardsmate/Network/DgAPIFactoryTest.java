/*
 * Runs DgAPIFactory.RequestApi end to end against a JDK HttpServer on a loopback port. The
 * server's handler records each request's method and path, content type and body into fields, and
 * answers with _Status and _Reply. Before each test, server.url is pointed at that port and a
 * token is stored, so the header built by the network layer can be checked. Send issues a
 * CODE_LIST request and runs the main looper until either listener fires. The tests cover a JSON
 * request and its parsed reply, the failure messages for an error status and for a stopped server,
 * and a multipart file upload.
 */
package com.wellavik.billiardsmate.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.LinkageManager.Combine.uSimpleCombine;
import com.QuameTia.LinkageManager.Converter.uJsonConverter;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamFile;
import com.sun.net.httpserver.HttpServer;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.wellavik.billiardsmate.Util.DgUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The app's network layer (DgAPIFactory over the QuameTia HTTP threads) against a loopback HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class DgAPIFactoryTest
{
    private HttpServer _Server;
    /**
     * A field so a test can switch to an error status before sending.
     */
    private int _Status = 200;
    /**
     * The default reply: a 200 header and one code entry, which the first test reads back through
     * the parsed body.
     */
    private String _Reply = "{\"header\":{\"statusCode\":200,\"message\":\"ok\"},\"body\":{\"codes\":[{\"ccode\":\"G_TYPE_01\"}]}}";
    /**
     * Written by the handler on the server's thread and read by the test after WaitUntil returns;
     * each field holds only the last request.
     */
    private String _Path, _ContentType, _Request;

    @Before
    public void StartServer() throws Exception
    {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        _Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _Server.createContext("/", exchange -> {
            _Path = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            _ContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The body is read in full before replying, so the captured request is complete when
            // the listener fires.
            _Request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = _Reply.getBytes(StandardCharsets.UTF_8);
            // The length is the count of UTF-8 bytes, not of characters, so replies with Korean
            // text are not cut short.
            exchange.sendResponseHeaders(_Status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        _Server.start();
        // Set the same way DgTestHelper.StartBackend sets it, so the app's requests reach this
        // server.
        System.setProperty("server.url", "http://127.0.0.1:" + _Server.getAddress().getPort());
        // This stored token is what the first test expects to find in the request header.
        DgSharedPreferences.GetInstance().SetPreferences("token", "tok-1");
    }

    @After
    public void StopServer()
    {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        _Server.stop(0);
    }

    /**
     * The caller passes one-element arrays because a lambda can only capture effectively final
     * references; the listeners write their results into them.
     */
    private uQuery[] Send(uQuery[] done, String[] failure)
    {
        uParam body = uParam.CreateRootParam();
        body.AddChild("cgCode", "G_TYPE");
        DgAPIFactory.RequestApi((DgActivity) null, DgAPI.CODE_LIST, body, query -> done[0] = query,
                (code, message, query) -> failure[0] = message);
        // Either listener ends the wait; if neither fires within 30 s, WaitUntil throws an
        // AssertionError.
        DgTestHelper.WaitUntil(() -> done[0] != null || failure[0] != null);
        return done;
    }

    @Test
    public void RequestGoesOutAsJsonAndTheReplyReachesTheSuccessListener() throws Exception
    {
        uQuery[] done = new uQuery[1];
        String[] failure = new String[1];
        Send(done, failure);

        assertEquals("POST /code/list", _Path);
        assertTrue(_ContentType.startsWith("application/json"));
        JSONObject sent = new JSONObject(_Request);
        JSONObject header = sent.getJSONObject("header");
        // aes=1 marks appVer and deviceType as encrypted; they are decrypted here with AES256Util
        // for comparison, while the token goes out in plain text.
        assertEquals(1, header.getInt("aes"));
        assertEquals(DgUtils.GetAppVersion(), AES256Util.Decrypt(header.getString("appVer")));
        assertEquals("A", AES256Util.Decrypt(header.getString("deviceType")));
        assertEquals("tok-1", header.getString("token"));
        assertEquals("G_TYPE", sent.getJSONObject("body").getString("cgCode"));

        uParam reply = done[0].GetResponseParam().GetHeader();
        assertEquals(200, (int) reply.SelectChild("statusCode").GetInteger());
        // The path goes body, then the codes array, then its first element, then ccode, matching
        // the default _Reply.
        assertEquals("G_TYPE_01", done[0].GetResponseParam().GetBody().SelectChild("codes").GetArray().get(0).GetData()
                .SelectChild("ccode").GetString());
    }

    @Test
    public void RefusedConnectionAndBadReplyReachTheFailureListener()
    {
        _Status = 500;
        String[] failure = new String[1];
        Send(new uQuery[1], failure);
        // An error status and a refused connection each have their own message, compared word for
        // word, so any change to either wording fails here.
        assertEquals("지금은 접속이 되지 않으니 잠시 후 다시 시도해주세요.", failure[0]);

        // With the server stopped, nothing listens on the port, so the next connection is refused.
        _Server.stop(0);
        // Cleared so that Send's wait needs a new failure and does not return on the previous
        // message.
        failure[0] = null;
        Send(new uQuery[1], failure);
        assertEquals("네트워크에 연결되지 않았습니다.\n네트워크 연결 후 다시 시도해주세요.", failure[0]);
    }

    @Test
    public void UploadGoesOutAsMultipart() throws Exception
    {
        File image = File.createTempFile("upload", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write("JPEG-BYTES".getBytes(StandardCharsets.UTF_8));
        }
        // Switched before sending, so the upload's reply carries a fileUrl to check.
        _Reply = "{\"header\":{\"statusCode\":200,\"message\":\"ok\"},\"body\":{\"fileUrl\":\"http://127.0.0.1/upload/a.jpg\"}}";

        // built as DgRegProductActivity.reqProductImgUpload builds it
        uRequestParamFile file = new uRequestParamFile(DgAPI.SHOP_PRODUCT_UPLOAD.name());
        // Built from the same server.url base as the JSON requests, so the upload reaches this
        // loopback server.
        file.SetUri(DgProject.GetTargetServerUrl() + DgAPI.SHOP_PRODUCT_UPLOAD.GetPath());
        file.SetAction(uRequestParamFile.FileAction.FILE_UPLOAD);
        file.SetFilePath(image.getPath());
        file.SetHttpRequestMethodType(DgAPI.SHOP_PRODUCT_UPLOAD.GetMethodType());
        uJsonConverter converter = new uJsonConverter();
        converter.UseSection(true);
        file.SetCombine(new uSimpleCombine(converter));
        // The header comes from the same builder as the JSON requests, so the upload carries the
        // same token and encrypted fields.
        file.SetHeader(DgAPIFactory.CreateRequestHeader());
        uQuery[] done = new uQuery[1];
        // No failure listener is given; a failed upload leaves done empty, and the wait below
        // times out after 30 s.
        DgAPIFactory.RequestApi((DgActivity) null, DgAPI.SHOP_PRODUCT_UPLOAD, file, query -> done[0] = query, null);
        DgTestHelper.WaitUntil(() -> done[0] != null);

        assertEquals("POST /shop/product/img_upload", _Path);
        assertTrue(_ContentType.startsWith("multipart/form-data; boundary="));
        // The file goes in a form part named "file" under the temp file's own name, and its raw
        // bytes appear as plain text in the body.
        assertTrue(_Request.contains("name=\"file\"; filename=\"" + image.getName() + "\""));
        assertTrue(_Request.contains("JPEG-BYTES"));
        assertEquals("http://127.0.0.1/upload/a.jpg", done[0].GetResponseParam().GetBody().SelectChild("fileUrl").GetString());
    }
}
