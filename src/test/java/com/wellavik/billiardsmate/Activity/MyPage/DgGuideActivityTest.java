/*
 * Checks the usage guide opened from the main menu, against a local backend started for each test.
 * Clicking the first three guide buttons must leave panel four showing and panel three hidden, and
 * the Q-store payment button must then start DgQstoreActivity.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgGuideActivityTest
{
    private BackendServer _Server;

    @Before
    public void Start() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void Stop() { DgTestHelper.StopBackend(_Server); }

    @Test
    public void FourPanelsThenQstore()
    {
        DgTestHelper.SignIn("guide1", "가이드닉");
        Activity guide = DgTestHelper.Menu(DgTestHelper.Main(), "이용 가이드");
        // The assertions below expect these three clicks, in this order, to end on the fourth
        // panel.
        for (int button : new int[]{R.id.btn_use_way_one, R.id.btn_use_way_two, R.id.btn_use_way_three})
            guide.findViewById(button).performClick();
        assertEquals(View.GONE, guide.findViewById(R.id.sc_guide_three).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.sc_guide_four).getVisibility());
        guide.findViewById(R.id.btn_qstore_payment).performClick();
        // Robolectric records started activities instead of launching them, so the check reads the
        // class named in the next recorded intent.
        assertEquals(DgQstoreActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
