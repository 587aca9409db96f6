/*
 * Turns connection and parsing callbacks into Android Messages: each becomes a Message whose what
 * is the status and whose Bundle holds the status, the message text and the query. On status 17
 * the query's combine first builds its response data from the parsed value; for other statuses a
 * String value becomes the message text.
 */
package com.QuameTia.LinkageManager.Super;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.LinkageManager.Interface.uConnectorListener;
import com.QuameTia.LinkageManager.Interface.uParserListener;

// Connector Query의 Request/Reponse Message를 전달하기 위한 Data 타입
public class uConnectorHandler implements uConnectorListener, uParserListener {
    // 접속 결과 값
    public static final String KEY_STATUS = "Status";
    public static final String KEY_VALUE = "Value";
    public static final String KEY_MESSAGE = "Message";

    private Handler _Handler;

    public uConnectorHandler(Handler handler) {
        _Handler = handler;
    }

    public void SendMessage(int status, String message, uQuery value) {
        // With no Android Handler the event is dropped.
        if (_Handler == null) return;

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STATUS, status);

        // putParcelable requires uQuery to be Parcelable; OnConnect passes null here.
        bundle.putParcelable(KEY_VALUE, value);
        bundle.putString(KEY_MESSAGE, message);

        Message msg = new Message();
        msg.what = status;
        msg.setData(bundle);

        _Handler.sendMessage(msg);
    }

    @Override
    public void OnConnect(int statusCode, String message) {
        SendMessage(statusCode, message, null);
    }

    @Override
    public void OnParsing(int status, Object value, uQuery query) {
        String message = null;

        // The message text stays null on success; the result travels inside the query.
        if (status == 17) {
            // Combine으로 응답 데이터 생성
            query.GetRequestParam().GetCombine().MakeResponseData(query, value);
            SendMessage(status, message, query);
        } else {
            if (value instanceof String) {
                message = (String) value;
            }

            SendMessage(status, message, query);
        }
    }
}
