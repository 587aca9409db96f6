/*
 * Checks the home tab of the main screen against a fresh backend with a signed-in user: the event
 * slider, the middle banner, the recommended hall groups and the buttons. Location permission and
 * a last known GPS position are set before the activity is built. Slide and TapSlide read and
 * click the slider's current slide. Each TapSlide waits for the slider to show a different slide,
 * so successive calls click successive slides.
 */
package com.wellavik.billiardsmate.Activity.Main.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Event.DgEventDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgQstoreActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The home tab: EVENT_LIST_V2 (top slider, banners, recommended halls near the user) and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DgHomeFragmentBackupTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        DgTestHelper.SignIn("homeuser", "홈유저");
    }

    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    private static View Slide(DgMainActivity main)
    {
        // The slider's first child holds the slide on show as its own first child; the result is
        // null while nothing is loaded.
        ViewGroup holder = (ViewGroup) main.<SliderLayout>findViewById(R.id.pager_home_event).getChildAt(0);
        return holder.getChildCount() == 0 ? null : holder.getChildAt(0);
    }

    /** Taps the slide on show, then waits for the slider to move on by itself. */
    private static Intent TapSlide(DgMainActivity main)
    {
        View slide = Slide(main);
        slide.performClick();
        // The started intent is read straight after the click and before the wait, so it belongs
        // to this slide.
        Intent started = shadowOf(main).getNextStartedActivity();
        // Compared by identity: the wait ends when a different view takes the first slot.
        DgTestHelper.WaitUntil(() -> Slide(main) != slide);
        return started;
    }

    @Test public void SliderBannersHallsAndButtons()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.367);
        here.setLongitude(127.108);
        // Set before the activity is built, so it is already the last known location when the home
        // tab starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        DgTestHelper.WaitUntil(() -> Slide(main) != null);

        // slider: running events newest first; the detail, the link, the hall
        Intent detail = TapSlide(main);
        assertEquals(DgEventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Starting the caught intent shows the sign-up event's title.
        assertEquals("신규 회원 가입 이벤트", DgTestHelper.Start(detail).<TextView>findViewById(R.id.txt_event_detail_title).getText().toString());
        // The second slide opens event 9's content image as a link, and the third opens hall 4.
        assertEquals(_Server.getUrl() + "/img/event9-content.png", TapSlide(main).getDataString());
        assertEquals(4, TapSlide(main).getIntExtra("STORE_IDX_BUNDLE_KEY", 0));

        // middle banner: the first one is a hall's
        ViewPager banners = main.findViewById(R.id.pager_home_banner).findViewById(R.id.custom_vp);
        // Of the pager's children, only the one whose left edge equals the scroll offset is on
        // screen. Only that banner is clicked, and the neighbours laid out beside it are skipped.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) banners.getChildAt(i).performClick();
        }
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("STORE_IDX_BUNDLE_KEY", 0));

        // recommended halls: the event group, its halls nearest first (the user is in Jeongja)
        RecyclerView groups = main.findViewById(R.id.blist);
        View group = groups.getChildAt(0);
        assertEquals("이달의 제휴 당구장 혜택", ((TextView) group.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView halls = group.findViewById(R.id.b_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < halls.getChildCount(); i++) {
            names.add(((TextView) halls.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        assertEquals(Arrays.asList("정자 당구 아카데미", "큐스타 당구클럽"), names);
        // Tapping the second hall's image opens store index 1.
        halls.getChildAt(1).findViewById(R.id.img_billiard).performClick();
        Intent hall = shadowOf(main).getNextStartedActivity();
        assertEquals(DgBilliardHallDetailActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals(1, hall.getIntExtra("STORE_IDX_BUNDLE_KEY", 0));

        // buttons: Q-store, help, consultant, events
        main.findViewById(R.id.btnMainCoin).performClick();
        assertEquals(DgQstoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnHelp).performClick();
        // The help button shows the overlay on the main screen rather than starting a new screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_main_easy).getVisibility());
        ViewPager help = main.findViewById(R.id.vp_main_easy);
        assertEquals(4, help.getAdapter().getCount());            // a page per help image
        help.setCurrentItem(3);                                    // the first page is removed on the way
        main.findViewById(R.id.img_home_consultant).performClick();
        // The consultant button is checked only through the log entries it leaves under its tag.
        assertFalse(ShadowLog.getLogsForTag("ChannelIO").isEmpty());
        main.findViewById(R.id.btnMainIntro).performClick();
        // The intro button switches to a tab that has a list, after which the home slider is no
        // longer in the current tab.
        DgTestHelper.WaitUntil(() -> DgTestHelper.Tab(main).findViewById(R.id.list_fragment) != null);
        assertEquals(null, DgTestHelper.Tab(main).findViewById(R.id.pager_home_event));
    }
}
