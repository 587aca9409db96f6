/*
 * Checks the alarm settings screen reached from the main screen's menu. A member's switch change
 * is confirmed through a dialog, stored by the backend and read back when the screen is opened
 * again. A guest's screen hides four of the switch rows. Turn is the shared step for both tests:
 * click, confirm, then wait for the reloaded state.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Switch;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgAlarmActivityTest
{
    private BackendServer _Server;

    @Before
    public void Start() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void Stop() { DgTestHelper.StopBackend(_Server); }

    /** Taps the switch and confirms the dialog; waits until the screen, reloaded, shows it turned. */
    private static void Turn(Switch sw)
    {
        // The click alone leaves the switch as it was, as asserted; it turns only after the
        // dialog's positive button, and the wait ends when the screen shows the opposite state.
        boolean was = sw.isChecked();
        sw.performClick();
        assertEquals(was, sw.isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_posi).performClick();
        DgTestHelper.WaitUntil(() -> sw.isChecked() != was);
    }

    @Test
    public void MemberSwitchIsStoredAndReadBack()
    {
        DgTestHelper.SignIn("alarm1", "알람닉");
        DgMainActivity main = DgTestHelper.Main();
        Activity alarm = DgTestHelper.Menu(main, "알람 설정");
        Switch invite = alarm.findViewById(R.id.sw_setting1);
        // Waits until the loaded settings show sw_setting1 on before turning it off.
        DgTestHelper.WaitUntil(invite::isChecked);
        Turn(invite);
        assertEquals("알람 설정이 변경 되었습니다.", ShadowToast.getTextOfLatestToast());

        // A second screen opened from the menu loads the settings again. Once sw_setting6 shows
        // on, the load has arrived, and sw_setting1 must then be off.
        Activity again = DgTestHelper.Menu(main, "알람 설정");
        DgTestHelper.WaitUntil(((Switch) again.findViewById(R.id.sw_setting6))::isChecked);
        assertFalse(((Switch) again.findViewById(R.id.sw_setting1)).isChecked());
    }

    @Test
    public void GuestHasTwoSwitches()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front so the launch intent can pass through to the main
        // screen without signing in, as a guest.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = DgTestHelper.Next(DgTestHelper.Start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        Activity alarm = DgTestHelper.Menu(main, "알람 설정");
        Switch night = alarm.findViewById(R.id.sw_setting3);
        DgTestHelper.WaitUntil(night::isChecked);
        // Rows ly_1, ly_4, ly_5 and ly_6 are hidden for a guest.
        for (int row : new int[]{R.id.ly_1, R.id.ly_4, R.id.ly_5, R.id.ly_6}) assertEquals(View.GONE, alarm.findViewById(row).getVisibility());
        Turn(night);
        // Turning sw_setting3 leaves sw_setting2 on.
        assertTrue(((Switch) alarm.findViewById(R.id.sw_setting2)).isChecked());
    }
}
