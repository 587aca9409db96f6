// Stand-in for the Facebook SDK's GraphRequest. Facebook's Graph API is not reachable here: the "me" request answers
// from the access token's own account, {"id": sns.id} and "email" when "sns.email" was set at login, on the main
// looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest
{
    public interface GraphJSONObjectCallback
    {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken _Token;
    private final GraphJSONObjectCallback _Callback;
    private Bundle _Parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback)
    {
        _Token = token;
        _Callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback)
    {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * The parameters are stored but never read; Facebook's "fields" parameter chooses which fields
     * the reply holds.
     */
    public void setParameters(Bundle parameters)
    {
        _Parameters = parameters;
    }

    public void executeAsync()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            try
            {
                me.put("id", _Token.getUserId());
                if (_Token.getEmail() != null) me.put("email", _Token.getEmail());
            }
            catch (JSONException e)
            {
                throw new IllegalStateException(e);
            }
            if (_Callback != null) _Callback.onCompleted(me, new GraphResponse());
        });
    }
}
