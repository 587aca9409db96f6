/*
 * Launches the app as the system launcher would and follows the intro screen to whatever it starts
 * next, against a test backend started and stopped around each test. Start grants the phone-state
 * permission and both location permissions up front, so the intro only stops on a permission
 * request when a test revokes one. The tests cover a guest start, sign-in from a stored token, the
 * same sign-in after the permission is granted at the prompt, and a Remote Config version that
 * blocks the way on with an update dialog.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Main.Home.DgHomeFragmentBackup;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/**
 * The start: the launcher screen's update gate, then auto-login or the guest profile, to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DgIntroActivityTest
{
    private BackendServer _Server;
    private Application _App;

    @Before
    public void Start() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        _App = RuntimeEnvironment.getApplication();
        shadowOf(_App).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void Stop()
    {
        DgTestHelper.StopBackend(_Server);
    }

    private Activity Launch()
    {
        // The launch intent comes from the package manager for the app's own package, so the
        // activity the manifest marks as launcher is the one started.
        return DgTestHelper.Start(_App.getPackageManager().getLaunchIntentForPackage(_App.getPackageName()));
    }

    @Test
    public void GuestStartShowsTheHomeTab()
    {
        Activity main = DgTestHelper.Next(Launch());

        assertTrue(main instanceof DgMainActivity);
        // The first fragment attached to the main screen must be the home tab.
        assertTrue(((DgMainActivity) main).getSupportFragmentManager().getFragments().get(0) instanceof DgHomeFragmentBackup);
        // With no stored token, the profile stays a non-member's.
        assertFalse(DgProfileModel.GetInstance().IsMember());
    }

    @Test
    public void StoredTokenSignsTheMemberInAutomatically()
    {
        DgTestHelper.SignIn("auto1", "자동로그인");
        // Re-initialising the profile from a new, empty root param drops what SignIn put there.
        // The id and nickname checked below can then only come from the intro's own sign-in with
        // the stored token.
        DgProfileModel.Init(uParam.CreateRootParam());

        Activity main = DgTestHelper.Next(Launch());

        assertTrue(main instanceof DgMainActivity);
        assertEquals("auto1", DgProfileModel.GetInstance().GetId());
        assertEquals("자동로그인", DgProfileModel.GetInstance().GetNickname());
    }

    @Test
    public void StoredTokenSignsInOnceThePermissionsAreGranted()
    {
        DgTestHelper.SignIn("auto2", "권한허용");
        DgProfileModel.Init(uParam.CreateRootParam());
        // With one permission denied, the intro must ask for it before it signs in.
        shadowOf(_App).denyPermissions(Manifest.permission.READ_PHONE_STATE);

        Activity intro = Launch();
        // The request is captured so that its code and permission list can be handed back
        // unchanged as the user's answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        shadowOf(intro).getNextStartedActivity();   // the system's permission prompt
        intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);   // all PERMISSION_GRANTED (0)

        assertTrue(DgTestHelper.Next(intro) instanceof DgMainActivity);
        assertEquals("auto2", DgProfileModel.GetInstance().GetId());
    }

    @Test
    public void NewerVersionShowsTheUpdateDialogAndGoesNoFurther()
    {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // A last_version of "99", published and activated through Remote Config, stands for a
        // release newer than the installed app.
        config.setServerValueForTest("last_version", "99");
        // A cache expiration of 0 seconds keeps the fetch from using cached values.
        config.fetch(0);
        config.activateFetched();

        Activity intro = Launch();
        DgTestHelper.WaitUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals("업데이트 안내", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_title)).getText().toString());
        assertFalse(intro.isFinishing());
        // Two seconds of main-looper idle time give any delayed move to the next screen time to
        // run; no activity may start while the dialog is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(intro).getNextStartedActivity());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_posi).performClick();
        // The positive button opens the store page for this package and finishes the intro.
        assertEquals("market://details?id=com.wellavik.billiardsmate", shadowOf(intro).getNextStartedActivity().getDataString());
        assertTrue(intro.isFinishing());
    }
}
