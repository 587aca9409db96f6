/*
 * Sends HTTP GET and form POST requests one at a time on its own HandlerThread and reports each
 * outcome to a Listener. enqueueGet posts a message to the thread's Handler, which sends what 0 to
 * doGet and any other value, carrying a two-element url and body array, to doPost. Each request
 * opens a connection with fixed timeouts and ApiConfig headers and reads the response. onSuccess
 * gets the stream for status 200, onFailure covers the rest, and the stream is then closed.
 * cancelAll discards messages not yet handled.
 */
package com.nhn.android.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpSender {
    private Handler handler;
    private HandlerThread thread;
    /**
     * Sent as the Cookie header on POSTs when it is non-empty.
     */
    private String cookie;
    Listener listener;

    int priority;
    String threadName;

    public interface Listener {
        void onSuccess (String message, InputStream inputStream);
        void onFailure (String message);
    }

    /**
     * The thread starts in the constructor, so a sender accepts enqueueGet as soon as it is built;
     * threadName and priority must be assigned before initThread reads them.
     */
    public HttpSender (int priority, Listener listener, String threadName) {
        this.priority = priority;
        this.listener = listener;
        this.threadName = threadName;

        initThread();
    }

    /**
     * A connection that failed to open is disconnected; one that opened is returned undisturbed.
     */
    private HttpURLConnection openConnection (String url) {
        HttpURLConnection connection = null;

        try {
            // openConnection only creates the connection object; no network traffic happens until
            // a stream is requested, so connect errors surface in doGet and doPost.
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            // Both timeouts are 10000 ms, ten seconds each for connecting and for waiting on data.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("User-Agent", ApiConfig.getUserAgent());
            connection.setRequestProperty("Referer", ApiConfig.getReferer());
        } catch (MalformedURLException e) {
            Log.e("HttpSender", e.getMessage(), e);
            return null;
        } catch (IOException e) {
            Log.e("HttpSender", e.getMessage(), e);
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }

        return connection;
    }

    private void setHeaders (HttpURLConnection connection) {
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (!TextUtils.isEmpty(cookie)) {
            connection.setRequestProperty("Cookie", cookie);
        }
    }

    private void writeBody (OutputStream outputStream, byte[] body) throws IOException {
        // Closing the buffered wrapper also closes the connection's output stream, which completes
        // the request body before the response is read.
        BufferedOutputStream bos = new BufferedOutputStream(outputStream);
        bos.write(body, 0, body.length);
        bos.flush();
        bos.close();
    }

    private void notifySuccess (String url, InputStream inputStream) {
        if (listener != null) {
            listener.onSuccess(url, inputStream);
        }
    }

    private void notifyFailure (String url, int responseCode) {
        if (listener != null) {
            listener.onFailure(url);
        }
    }

    private void initThread () {
        thread = new HandlerThread(threadName);
        // -1 keeps the HandlerThread's default priority.
        if (priority != -1) {
            thread.setPriority(priority);
        }
        thread.start();

        // Bound to the sender thread's looper, so doGet and doPost run there one after another in
        // arrival order, never on the caller's thread.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage (final Message msg) {
                if (msg.what == 0) {
                    doGet((String) msg.obj);
                } else {
                    String[] url_body = (String[]) msg.obj;
                    doPost(url_body[0], url_body[1]);
                }
            }
        };
    }

    /**
     * Removes only pending messages; a request already running in doGet or doPost finishes and
     * still notifies the listener.
     */
    public void cancelAll () {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enqueueGet (String url) {
        Message.obtain(handler, 0, url).sendToTarget();
    }

    void doGet (String url) {
        if (null == url) {
            return;
        }

        HttpURLConnection connection = openConnection(url);
        if (connection == null) {
            // Failure
            if (listener != null) {
                listener.onFailure(url);
            }

            return;
        }

        InputStream inputStream = null;

        try {
            // For error statuses getInputStream throws IOException, so such responses are reported
            // by the catch block; the branch below separates 200 from other non-error codes such
            // as 204.
            inputStream = connection.getInputStream();
            int responseCode = connection.getResponseCode();

            if (responseCode == 200) {
                // The listener must read the stream inside onSuccess, because the finally block
                // closes it as soon as the callback returns.
                notifySuccess(url, inputStream);
            } else {
                notifyFailure(url, responseCode);
            }
        } catch (IOException e) {
            Log.e("HttpSender", e.getMessage(), e);

            if (listener != null) {
                listener.onFailure(url);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void doPost (String url, String body) {
        if (null == url) {
            return;
        }

        HttpURLConnection connection = openConnection(url);
        if (connection == null) {
            // Failure
            if (listener != null) {
                listener.onFailure(url);
            }

            return;
        }

        InputStream inputStream = null;

        try {
            setHeaders(connection);
            connection.setDoOutput(true);

            // setDoOutput(true) is already set, so the request goes out as a POST even when the
            // body is null and nothing is written.
            if (body != null) {
                // The length is counted in UTF-8 bytes, not characters: a=é is 3 characters but 4
                // bytes, and that byte count is declared before writing.
                byte[] contentBytes = body.getBytes("UTF-8");
                connection.setFixedLengthStreamingMode(contentBytes.length);
                writeBody(connection.getOutputStream(), contentBytes);
            }

            inputStream = connection.getInputStream();
            int responseCode = connection.getResponseCode();
            notifyResponse(url, responseCode, inputStream);
        } catch (IOException e) {
            Log.e("HttpSender", e.getMessage(), e);

            if (listener != null) {
                listener.onFailure(url);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies the same 200-only success rule that doGet uses.
     */
    private void notifyResponse (String url, int responseCode, InputStream inputStream) {
        if (responseCode == 200) {
            notifySuccess(url, inputStream);
        } else {
            notifyFailure(url, responseCode);
        }
    }
}
