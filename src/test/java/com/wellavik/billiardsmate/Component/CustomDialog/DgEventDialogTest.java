/*
 * Checks the main screen's event popup for one signed-in member across several openings of the
 * main screen. OpenMain builds a new main activity each time and looks only at the dialogs shown
 * since that call began, so a popup from an earlier opening in the same test is never taken for
 * the new one. The test covers the single page, the stored choice not to see it again today,
 * resetting that choice through the stored date, and a tap on the current page opening its link as
 * a view intent.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Component.ImageViewPager.DgImagePagerAdapter;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The main screen's COMMON_POPUP: today's popups as image pages with their links, and "don't show today" for the rest of the day. */
@RunWith(RobolectricTestRunner.class)
public class DgEventDialogTest
{
    private BackendServer _Server;
    /**
     * Holds the latest main activity, so the intent started by a tapped page can be read from it.
     */
    private DgMainActivity _Main;

    @Before public void setUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        DgTestHelper.SignIn("popupuser", "팝업유저");
    }

    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    /** Starts the main screen and returns its popup once the popups came, or null when it shows none. */
    private Dialog OpenMain()
    {
        // ShadowDialog keeps every dialog shown during the test, so this count marks where this
        // opening's dialogs begin in that list.
        int before = ShadowDialog.getShownDialogs().size();
        _Main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        // The condition holds at once, so this is a single 50 ms looper step before the new
        // dialogs are scanned.
        DgTestHelper.WaitUntil(() -> true);
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            if (dialog instanceof DgEventDialog) {
                // The dialog is handed back only once its bg_popup view is visible, waiting up to
                // 30 s for that.
                DgTestHelper.WaitUntil(() -> dialog.findViewById(R.id.bg_popup).getVisibility() == View.VISIBLE);
                return dialog;
            }
        }
        // Null means no DgEventDialog was among the new dialogs, which the test reads as the popup
        // being held back.
        return null;
    }

    @Test public void ShownUntilNotWantedToday()
    {
        Dialog popup = OpenMain();
        ViewPager pages = popup.findViewById(R.id.custom_vp);
        assertEquals(1, ((DgImagePagerAdapter) pages.getAdapter()).GetCount());

        popup.<CheckBox>findViewById(R.id.chk_popup_event).setChecked(true);
        popup.findViewById(R.id.ly_popup_event_close).performClick();
        assertFalse(popup.isShowing());
        // The checkbox and close together must store popup=1; the default of 0 makes a missing key
        // fail.
        assertEquals(1, DgSharedPreferences.GetInstance().GetPreferencesInt("popup", 0));
        assertNull(OpenMain());

        // the next day it shows again
        DgSharedPreferences.GetInstance().SetPreferences("popupDate", "2000-01-01");
        // With the stored date in the past, the earlier choice no longer applies and the popup is
        // expected again. Closing it unchecked must then store 0, and the default of 1 makes a
        // missing key fail.
        popup = OpenMain();
        popup.findViewById(R.id.ly_popup_event_close).performClick();
        assertEquals(0, DgSharedPreferences.GetInstance().GetPreferencesInt("popup", 1));

        // a page with a link opens it
        popup = OpenMain();
        ViewPager linked = popup.findViewById(R.id.custom_vp);
        for (int i = 0; i < linked.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset; only
            // that one is tapped, since the pager may also hold neighbouring pages.
            if (linked.getChildAt(i).getLeft() == linked.getScrollX()) linked.getChildAt(i).performClick();
        }
        assertFalse(popup.isShowing());
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        Intent browser = shadowOf(_Main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(_Server.getUrl() + "/img/event2-content.png", browser.getDataString());
    }
}
