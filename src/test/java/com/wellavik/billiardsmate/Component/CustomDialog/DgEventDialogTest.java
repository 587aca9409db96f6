package com.wellavik.billiardsmate.Component.CustomDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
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

/** The main screen's COMMON_POPUP: today's popups as image pages, and "don't show today" for the rest of the day. */
@RunWith(RobolectricTestRunner.class)
public class DgEventDialogTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        DgTestHelper.SignIn("popupuser", "팝업유저");
    }

    @After public void tearDown() { _Server.stop(); }

    /** Starts the main screen and returns its popup once the popups came, or null when it shows none. */
    private static Dialog OpenMain()
    {
        int before = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        DgTestHelper.WaitUntil(() -> true);
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            if (dialog instanceof DgEventDialog) {
                DgTestHelper.WaitUntil(() -> dialog.findViewById(R.id.bg_popup).getVisibility() == View.VISIBLE);
                return dialog;
            }
        }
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
        assertEquals(1, DgSharedPreferences.GetInstance().GetPreferencesInt("popup", 0));
        assertNull(OpenMain());

        // the next day it shows again
        DgSharedPreferences.GetInstance().SetPreferences("popupDate", "2000-01-01");
        popup = OpenMain();
        popup.findViewById(R.id.ly_popup_event_close).performClick();
        assertEquals(0, DgSharedPreferences.GetInstance().GetPreferencesInt("popup", 1));
    }
}
