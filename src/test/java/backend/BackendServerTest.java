/*
 * Starts a fresh backend before each test and stops it after, then drives it through
 * DgAPIFactory.RequestApi. Call turns the asynchronous reply into a return value, and Status reads
 * the header's statusCode. The tests check sign-in with a token, the redirect to sign-in when the
 * token is empty, and a code list lookup.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.MyPage.DgPushActivity;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The backend stand-in answered through the app's own network layer, as the screens call it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest
{
    private BackendServer _Server;

    @Before
    public void Start() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
    }

    @After
    public void Stop()
    {
        DgTestHelper.StopBackend(_Server);
    }

    private static uQuery Call(DgAPI api, uParam body)
    {
        // This is a one-element array because the reply lambda may only capture effectively final
        // locals; the callback fills it and WaitUntil polls for it.
        uQuery[] reply = new uQuery[1];
        DgAPIFactory.RequestApi((DgActivity) null, api, body, query -> reply[0] = query, null);
        DgTestHelper.WaitUntil(() -> reply[0] != null);
        return reply[0];
    }

    private static int Status(uQuery query)
    {
        return query.GetResponseParam().GetHeader().SelectChild("statusCode").GetInteger();
    }

    // as DgSignInActivity sends it
    private static uParam SignInBody(String id, String password)
    {
        // Each field is encrypted separately, and ci is derived from the id, so "member1" sends
        // the encrypted form of "ci-member1".
        return DgTestHelper.Param("ci", AES256Util.Encrypt("ci-" + id), "id", AES256Util.Encrypt(id), "password", AES256Util.Encrypt(password));
    }

    @Test
    public void SignUpThenSignInGivesATokenThatKnowsTheMember()
    {
        DgTestHelper.SignIn("member1", "당구왕");
        // Clearing the token makes the following sign-in run with no token left in preferences, so
        // the token asserted next comes from its reply.
        DgSharedPreferences.GetInstance().SetPreferences("token", "");

        uQuery signIn = Call(DgAPI.MEMBER_SIGNIN, SignInBody("member1", "pass1234"));
        assertEquals(200, Status(signIn));
        String token = signIn.GetResponseParam().GetBody().SelectChild("token").GetString();
        assertNotNull(token);

        DgSharedPreferences.GetInstance().SetPreferences("token", token);
        // The body is null, so the stored token is all that tells the backend which member to
        // return.
        uQuery profile = Call(DgAPI.MEMBER_PROFILE, null);
        // Init loads the reply into the profile singleton that the next two assertions read.
        DgProfileModel.Init(profile.GetResponseParam().GetBody());
        assertEquals("member1", DgProfileModel.GetInstance().GetId());
        assertEquals("당구왕", DgProfileModel.GetInstance().GetNickname());

        // a wrong password is refused
        assertEquals(-1, Status(Call(DgAPI.MEMBER_SIGNIN, SignInBody("member1", "wrong999"))));
    }

    @Test
    public void MemberOnlyCallWithoutTokenTakesTheUserToSignIn()
    {
        DgSharedPreferences.GetInstance().SetPreferences("token", "");
        // With an empty token, a member-only call is answered with status -402.
        assertEquals(-402, Status(Call(DgAPI.FCM_PUSH_LIST, uParam.CreateRootParam())));

        DgPushActivity screen = Robolectric.buildActivity(DgPushActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in next[0]
        // rather than asking twice.
        DgTestHelper.WaitUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(DgSignInActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("사용자정보가 유효하지 않습니다. 다시 로그인 해주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void CodeListAnswersTheGroupAskedFor()
    {
        uQuery codes = Call(DgAPI.CODE_LIST, DgTestHelper.Param("cgCode", "G_TYPE"));
        assertEquals("G_TYPE_01", codes.GetResponseParam().GetBody().SelectChild("codes").GetArray().get(0).GetData()
                .SelectChild("ccode").GetString());
    }
}
