/*
 * Runs DataManager under Robolectric, so the Application, SQLite database and cursor are real
 * framework classes. Each test calls initialize with its own request handler and adapter provider,
 * and tearDown destroys the manager afterwards. The network test waits on CompletableFutures that
 * other threads complete, with timeouts so that a lost request fails instead of hanging.
 */
package com.nhn.android.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

// DataManager's two jobs: a request queued with addRequest goes through the data worker, the network queue and its
// dispatcher to HttpSender and a loopback server; a row stored through a DBAdapter it provides is read back after
// the adapter is closed and made again.
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager manager = DataManager.getInstance();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the setup from one test's initialize is released
        // before the next test initializes again.
        manager.destroy();
    }

    @Test
    public void queuedRequestIsAnsweredByLoopbackServer() throws Exception {
        // The server's handler thread completes this with the User-Agent header of the request it
        // received.
        CompletableFuture<String> userAgent = new CompletableFuture<>();
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default. Binding
        // to the loopback address keeps the server local to this machine.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/notice", exchange -> {
            userAgent.complete(exchange.getRequestHeaders().getFirst("User-Agent"));
            // The length in the headers must count bytes, not characters. The five characters
            // encode to 11 UTF-8 bytes: three for each Hangul syllable and one each for the space
            // and the digit.
            byte[] body = "공지 3건".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        CompletableFuture<String> answer = new CompletableFuture<>();
        // onSuccess reads the whole stream as UTF-8 into answer. onFailure completes answer
        // exceptionally, so answer.get throws at once instead of waiting out the timeout.
        HttpSender sender = new HttpSender(-1, new HttpSender.Listener() {
            @Override public void onSuccess(String url, InputStream in) {
                try { answer.complete(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
                catch (Exception e) { answer.completeExceptionally(e); }
            }
            @Override public void onFailure(String url) { answer.completeExceptionally(new AssertionError("failed: " + url)); }
        }, "HttpSenderTest");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/notice";
        try {
            // The handler hands every request to the manager's own networkQueue. No provider is
            // given because this test touches no database.
            manager.initialize(app, request -> manager.networkQueue.enqueue(request), null, false);
            manager.addRequest(new IDataObject() {
                @Override public int getKey() { return 1; }
                // The GET is queued only when execute runs, so an answer arrives only if
                // addRequest leads to execute.
                @Override public void execute() { sender.enqueueGet(url); }
            });
            // A failure reported by the listener shows up here as an ExecutionException. A request
            // that never arrives ends in a TimeoutException after 15 seconds.
            assertEquals("공지 3건", answer.get(15, TimeUnit.SECONDS));
            // One second is enough because the handler completes userAgent before it writes the
            // body.
            assertEquals(ApiConfig.getUserAgent(), userAgent.get(1, TimeUnit.SECONDS));
        } finally {
            // Inside finally, so the server stops with no delay even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void rowStoredIsReadBack() {
        // getDBSize returns 1, so index 0 is the only adapter slot. Each call to createDBAdapter
        // builds a fresh HallDB on hall.db at version 1.
        manager.initialize(app, request -> { }, new DataManager.DBAdapterProvider() {
            @Override public boolean isExternalMemory(int type) { return false; }
            @Override public DBAdapter getExternalDBAdapter(Context context, int type) { return null; }
            @Override public int getDBSize() { return 1; }
            @Override public DBAdapter createDBAdapter(Context context, int type) {
                HallDB db = new HallDB();
                db.init(context, "hall.db", 1, false);
                return db;
            }
            @Override public DBAdapter getOfflineDBAdapterIfExist(Context context, int type) { return null; }
        }, false);
        ContentValues row = new ContentValues();
        row.put("name", "강남 당구장");
        // insert returns the new row id, and findName looks that id up later.
        long id = manager.getDBAdapter(0).database.insert("hall", null, row);

        manager.closeAdapter(0);
        // The cast holds only because this test's provider creates HallDB instances.
        assertEquals("강남 당구장", ((HallDB) manager.getDBAdapter(0)).findName(id));
    }

    static class HallDB extends DBAdapter {
        private static final Table HALL = new Table() {
            @Override public String tableName() { return "hall"; }
            @Override public String getCreateIndexSql() { return null; }
            @Override public String getCreateTableSql() {
                // IF NOT EXISTS stops table creation from failing when an adapter opens a file
                // that already has the table.
                return "CREATE TABLE IF NOT EXISTS hall (_id INTEGER PRIMARY KEY, name TEXT)";
            }
        };

        @Override protected Table[] createTables() { return new Table[] { HALL }; }

        @Override protected void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

        String findName(long id) {
            // The id is passed as a bound argument, and try-with-resources closes the cursor on
            // every path.
            try (Cursor c = query(HALL, new String[] { "name" }, "_id = ?", new String[] { String.valueOf(id) },
                    null, null, null, null)) {
                // Returns null when no row has that id.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }
    }
}
