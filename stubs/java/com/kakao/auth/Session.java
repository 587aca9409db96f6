// Stand-in for the Kakao SDK's Session (Kakao sign-in). Kakao's service is not reachable here: open() signs in as
// the account named by the system property "sns.id" (a number, as Kakao ids are) when it is set, and
// reports a cancelled sign-in otherwise. The answer reaches the callbacks on the main looper, as it would on
// returning from Kakao's sign-in screen; no activity is started, so handleActivityResult has nothing to handle.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session
{
    private static final Session _Current = new Session();

    private final List<ISessionCallback> _Callbacks = new ArrayList<>();
    private String _UserId;     // the signed-in account, null while closed

    public static Session getCurrentSession() { return _Current; }

    public synchronized void addCallback(ISessionCallback callback)
    {
        if (callback != null && !_Callbacks.contains(callback)) _Callbacks.add(callback);
    }

    public synchronized void removeCallback(ISessionCallback callback)
    {
        _Callbacks.remove(callback);
    }

    /** True when the session is already open (the account stays signed in until unlinked). */
    public synchronized boolean checkAndImplicitOpen()
    {
        return isOpened();
    }

    public void open(AuthType authType, Activity activity)
    {
        final String id = System.getProperty("sns.id");
        new Handler(Looper.getMainLooper()).post(() -> {
            List<ISessionCallback> callbacks;
            synchronized (this)
            {
                _UserId = id != null && !id.isEmpty() ? id : null;
                callbacks = new ArrayList<>(_Callbacks);
            }
            for (ISessionCallback c : callbacks)
            {
                if (id != null && !id.isEmpty()) c.onSessionOpened();
                else c.onSessionOpenFailed(new KakaoException("CANCELED_OPERATION: 카카오 로그인이 취소되었습니다"));
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    public synchronized boolean isOpened() { return _UserId != null; }

    public synchronized void close() { _UserId = null; }

    /** The signed-in account's id, or null (for UserManagement). */
    public synchronized String getUserId() { return _UserId; }
}
