// Stand-in for the Kakao SDK's UserManagement: answers from the current Session (see Session), on the main looper.
// me() gives the signed-in account (its id must be a number, as Kakao ids are); requestUnlink() closes the session.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.List;

public class UserManagement
{
    private static final UserManagement _Instance = new UserManagement();

    public static UserManagement getInstance() { return _Instance; }

    /**
     * The propertyKeys argument is ignored and no request is made; Kakao's me() asks its server
     * for the account and the named properties.
     */
    public void me(List<String> propertyKeys, MeV2ResponseCallback callback)
    {
        final String id = Session.getCurrentSession().getUserId();
        post(() -> {
            if (id == null)
            {
                callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
                return;
            }
            long userId;
            try
            {
                userId = Long.parseLong(id);
            }
            catch (NumberFormatException e)
            {
                callback.onFailure(new ErrorResult(-500, "user id is not a number: " + id));
                return;
            }
            callback.onSuccess(new MeV2Response(userId, null));
        });
    }

    public void requestUnlink(UnLinkResponseCallback callback)
    {
        final String id = Session.getCurrentSession().getUserId();
        // The session closes at once, before the callback runs, and onNotSignedUp is never called;
        // Kakao's SDK asks its server to unlink first.
        Session.getCurrentSession().close();
        post(() -> {
            if (id == null) callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
            else
            {
                try
                {
                    callback.onSuccess(Long.parseLong(id));
                }
                catch (NumberFormatException e)
                {
                    callback.onFailure(new ErrorResult(-500, "user id is not a number: " + id));
                }
            }
        });
    }

    private static void post(Runnable r)
    {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
