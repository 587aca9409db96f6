// Stand-in for the Facebook SDK's LoginManager. Facebook is not reachable here: a login succeeds as the account named
// by the system property "sns.id" (with "sns.email") when it is set, with a token made locally, and is cancelled
// otherwise. The outcome reaches the callback registered for the login (registerCallback may come just after
// logInWithReadPermissions, as in the app) on the main looper, as on returning from Facebook's login screen.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager
{
    private static final LoginManager _Instance = new LoginManager();

    private FacebookCallback<LoginResult> _Callback;
    private AccessToken _Current;

    public static LoginManager getInstance() { return _Instance; }

    /**
     * The callbackManager is ignored here; Facebook's LoginManager attaches the callback to it,
     * and only its onActivityResult delivers the outcome.
     */
    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback)
    {
        _Callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        final String id = System.getProperty("sns.id");
        final String email = System.getProperty("sns.email");
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> callback;
            AccessToken token = null;
            synchronized (this)
            {
                if (id != null && !id.isEmpty())
                    token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), id,
                            email == null || email.isEmpty() ? null : email);
                _Current = token;
                callback = _Callback;
            }
            if (callback == null) return;
            if (token != null) callback.onSuccess(new LoginResult(token));
            else callback.onCancel();
        });
    }

    public synchronized void logOut()
    {
        _Current = null;
    }
}
