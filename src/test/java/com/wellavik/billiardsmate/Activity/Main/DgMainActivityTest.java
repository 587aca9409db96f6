/*
 * Launches the app from its launcher intent with a fresh backend and follows it to the main
 * screen. It then checks which fragment each tab button, and each setChangeFragment index, leaves
 * visible. Shown reads the fragment manager's current fragments, and Tab clicks one button and
 * then reads Shown. Every check therefore depends on the other tabs' fragments being hidden.
 */
package com.wellavik.billiardsmate.Activity.Main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.wellavik.billiardsmate.Activity.Main.Event.DgEventFragment;
import com.wellavik.billiardsmate.Activity.Main.Event.DgEventNewsFragment;
import com.wellavik.billiardsmate.Activity.Main.Event.DgEventTvFragment;
import com.wellavik.billiardsmate.Activity.Main.Home.DgHomeFragmentBackup;
import com.wellavik.billiardsmate.Activity.Main.Match.DgMatchFragment;
import com.wellavik.billiardsmate.Activity.Main.Owner.DgPriceFragment;
import com.wellavik.billiardsmate.Activity.Main.Ranking.DgRankingFragment;
import com.wellavik.billiardsmate.Activity.Main.Search.DgSearchFragment;
import com.wellavik.billiardsmate.Activity.Main.Shop.DgProductFragment;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The main screen's tabs, reached from the guest start.
 */
@RunWith(RobolectricTestRunner.class)
public class DgMainActivityTest
{
    private BackendServer _Server;
    private DgMainActivity _Main;

    @Before
    public void Start() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        Application app = RuntimeEnvironment.getApplication();
        // Phone-state and location permissions are granted before launch, so no permission request
        // interrupts the start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Next follows the launched screen to the activity it starts, and the cast requires that
        // activity to be the main screen.
        _Main = (DgMainActivity) DgTestHelper.Next(DgTestHelper.Start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    @After
    public void Stop()
    {
        DgTestHelper.StopBackend(_Server);
    }

    // the fragment the main screen shows
    private Class<?> Shown()
    {
        // Returns the class of the first fragment in the manager's list that is not hidden. It
        // returns null when there are no fragments or all are hidden; if two are visible, list
        // order decides.
        for (Fragment f : _Main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getClass();
        }
        return null;
    }

    private Class<?> Tab(int button)
    {
        _Main.findViewById(button).performClick();
        // The condition is true at once, so the wait ends at its first check, before the visible
        // fragment is read.
        DgTestHelper.WaitUntil(() -> true);
        return Shown();
    }

    @Test
    public void EachTabOpensItsFragment()
    {
        assertEquals(DgSearchFragment.class, Tab(R.id.btn_main_tab_search));
        assertEquals(DgMatchFragment.class, Tab(R.id.btn_main_tab_match));
        assertEquals(DgRankingFragment.class, Tab(R.id.btn_main_tab_ranking));
        assertEquals(DgEventFragment.class, Tab(R.id.btn_main_tab_event));
        assertEquals(DgPriceFragment.class, Tab(R.id.btn_main_tab_price));
        assertEquals(DgProductFragment.class, Tab(R.id.btn_main_tab_product));
        assertEquals(DgHomeFragmentBackup.class, Tab(R.id.btn_main_tab_home));

        // Index 1 shows the TV event fragment and index 2 the news one, with no tab click.
        _Main.setChangeFragment(1);
        assertEquals(DgEventTvFragment.class, Shown());
        _Main.setChangeFragment(2);
        assertEquals(DgEventNewsFragment.class, Shown());
    }
}
