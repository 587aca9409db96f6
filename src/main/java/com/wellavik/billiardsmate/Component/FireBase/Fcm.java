/*
 * Sends a push notification request to the app's server API. The shorter sendPushMsg overloads
 * each fill the missing extra parameters with empty strings and delegate to the nine-argument
 * version, which builds the request tree and passes it to DgAPIFactory.RequestApiV2 with
 * ResponseSendPush as the completion callback.
 */
package com.wellavik.billiardsmate.Component.FireBase;

import android.app.Activity;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class Fcm
{
    public Fcm(){}

    public void sendPushMsg(Activity act, String _cPage, String msg, ArrayList<uValue> midxList){
        sendPushMsg(act, _cPage, msg, midxList, "", "", "", "", "");
    }

    public void sendPushMsg(Activity act, String _cPage, String msg, ArrayList<uValue> midxList,
                            String param1){
        sendPushMsg(act, _cPage, msg, midxList, param1, "", "", "", "");
    }

    public void sendPushMsg(Activity act, String _cPage, String msg, ArrayList<uValue> midxList,
                            String param1, String param2){
        sendPushMsg(act, _cPage, msg, midxList, param1, param2, "", "", "");
    }

    public void sendPushMsg(Activity act, String _cPage, String msg, ArrayList<uValue> midxList,
                            String param1, String param2, String param3){
        sendPushMsg(act, _cPage, msg, midxList, param1, param2, param3, "", "");
    }

    public void sendPushMsg(Activity act, String _cPage, String msg, ArrayList<uValue> midxList,
                            String param1, String param2, String param3, String param4){
        sendPushMsg(act, _cPage, msg, midxList, param1, param2, param3, param4, "");
    }

    public void sendPushMsg(Activity act, String _cPage, String msg, ArrayList<uValue> midxList,
                            String param1, String param2, String param3, String param4, String param5)
    {
        // Request shape: a root holding a notification child with a fixed title and the message as
        // body, the recipient list under toMidxs, and a data child with the target location and
        // param1 to param5.
        uParam body = new uParam("notification");
            body.AddChild("title","당구친구");
            body.AddChild("body", msg);

        uParam data = uParam.CreateRootParam();
            data.AddChild(body);
            data.AddChild("toMidxs", midxList);

        uParam dataBody = new uParam("data");
            dataBody.AddChild("location", _cPage);

        // All five params are always sent, empty when unused, so the payload keeps the same keys
        // on every call.
        dataBody.AddChild("param1", param1);
        dataBody.AddChild("param2", param2);
        dataBody.AddChild("param3", param3);
        dataBody.AddChild("param4", param4);
        dataBody.AddChild("param5", param5);

        data.AddChild(dataBody);

        // Captured as m so the lambda calls back into this instance.
        Fcm m = this;
        DgAPIFactory.RequestApiV2
                (
                        act,
                        DgAPI.FCM_MESSAGE,
                        data,
                        query->
                        {
                            m.ResponseSendPush(query);
                        },
                        null
                );
    }

    private void ResponseSendPush(uQuery query)
    {
        uParam header = query.GetResponseParam().GetHeader();

        // Reads statusCode and message from the response header; only an HTTP 200 status goes on
        // to read the request body.
        int status_code = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        if(status_code == HttpURLConnection.HTTP_OK)
        {
            uParam _dataSet = query.GetRequestParam().GetBody();
        }
    }
}
