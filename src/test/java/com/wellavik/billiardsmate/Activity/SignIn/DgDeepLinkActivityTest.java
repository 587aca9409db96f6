/*
 * Tests links opened from a browser. OpenLink builds a VIEW intent with the BROWSABLE category,
 * resolves it through the package manager to check that the manifest routes it to
 * DgDeepLinkActivity, and starts that activity. The guest test follows an EVENT link into main and
 * on to the event detail. The member test shows a saved session being signed in again, and a stale
 * token sending the user to sign-in.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Activity.Event.DgEventDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgDeepLinkActivityTest
{
    private BackendServer _Server;

    @Before
    public void setUp() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void tearDown() { DgTestHelper.StopBackend(_Server); }

    /** The link as a browser hands it over: a VIEW intent the manifest's filter resolves. */
    private static Activity OpenLink(String link)
    {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves through the manifest's intent filters, so the test fails if the link no longer
        // reaches DgDeepLinkActivity.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(DgDeepLinkActivity.class.getName(), target.name);
        return DgTestHelper.Start(view.setClassName(target.packageName, target.name));
    }

    @Test
    public void guestLinkOpensMainAndTheEventItNames()
    {
        // type=EVENT with idx=3 opens main with fragmentType EVENT, and main then starts the event
        // detail with idx 3.
        Activity main = DgTestHelper.Next(OpenLink("billiardsmate://link?type=EVENT&idx=3"));
        assertTrue(main instanceof DgMainActivity);
        assertEquals("EVENT", main.getIntent().getStringExtra("fragmentType"));
        // Following a link as a guest does not make the user a member.
        assertFalse(DgProfileModel.GetInstance().IsMember());
        Intent[] detail = new Intent[1];
        // Polls because main starts the detail only after loading.
        DgTestHelper.WaitUntil(() -> (detail[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(DgEventDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals(3, detail[0].getIntExtra("idx", 0));
    }

    @Test
    public void memberLinkSignsInFirst_staleSessionGoesToSignIn()
    {
        DgTestHelper.SignIn("han06", "한당구");
        DgProfileModel.Init(new uParam());                  // a fresh start: nothing loaded yet
        assertTrue(DgTestHelper.Next(OpenLink("billiardsmate://link?type=RANKING")) instanceof DgMainActivity);
        // Opening the link signed the member in again from the stored session, so the profile's id
        // is back.
        assertEquals("han06", DgProfileModel.GetInstance().GetId());

        // Overwrites the stored token with one the server rejects.
        DgSharedPreferences.GetInstance().SetPreferences("token", "stale");
        Activity link = OpenLink("billiardsmate://link?type=RANKING");
        // A rejected session sends the link to sign-in and shows the invalid-user toast.
        assertTrue(DgTestHelper.Next(link) instanceof DgSignInActivity);
        assertEquals("사용자정보가 유효하지 않습니다. 다시 로그인 해주세요.", ShadowToast.getTextOfLatestToast());
    }
}
