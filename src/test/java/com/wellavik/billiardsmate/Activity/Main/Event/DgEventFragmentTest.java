/*
 * Drives the event tab of the main screen against a fresh backend with a signed-in user. It checks
 * the listed titles, an ended entry, a hall entry, a detail entry and a deep link. Titles and Tap
 * are package-visible so that the TV and News tab test can reuse them. Titles reads the current
 * tab's list rows, and Tap clicks the row whose title matches, so Tap relies on Titles seeing the
 * same rows.
 */
package com.wellavik.billiardsmate.Activity.Main.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Event.DgEventDetailActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The event tab: EVENT_LIST by region, a tap to the detail, the hall or the ended-event message. */
@RunWith(RobolectricTestRunner.class)
public class DgEventFragmentTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        DgTestHelper.SignIn("eventfan", "이벤트팬");
    }

    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    /**
     * Returns the titles of the rows that the current tab's list has laid out, in order. When the
     * tab or its list is not there yet it returns an empty list, so a wait on its size can keep
     * polling until loading ends.
     */
    static List<String> Titles(Activity main)
    {
        View tab = DgTestHelper.Tab(main);
        RecyclerView list = tab == null ? null : tab.findViewById(R.id.list_fragment);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_event_item_title)).getText().toString());
        }
        return titles;
    }

    static void Tap(Activity main, String title)
    {
        RecyclerView list = DgTestHelper.Tab(main).findViewById(R.id.list_fragment);
        // An absent title gives index -1, for which getChildAt returns null, so the click throws.
        list.getChildAt(Titles(main).indexOf(title)).performClick();
    }

    @Test public void ListToDetailHallAndEndedEvent()
    {
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        main.findViewById(R.id.btn_main_tab_event).performClick();
        // Five events are expected once the list loads, and the fifth row's status shows the ended
        // label.
        DgTestHelper.WaitUntil(() -> Titles(main).size() == 5);
        assertEquals("신규 회원 가입 이벤트", Titles(main).get(0));
        TextView status = DgTestHelper.Tab(main).<RecyclerView>findViewById(R.id.list_fragment).getChildAt(4).findViewById(R.id.txt_event_item_status);
        assertEquals("종료", status.getText().toString());

        // Tapping an ended event only shows a toast and starts no screen.
        Tap(main, "여름 분당 3구 대회");
        assertEquals("이미 종료된 컨텐츠입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A hall event starts the hall detail with store index 4 in the intent.
        Tap(main, "정자 아카데미 초보 레슨 무료");
        Intent hall = shadowOf(main).getNextStartedActivity();
        assertEquals(DgBilliardHallDetailActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals(4, hall.getIntExtra("STORE_IDX_BUNDLE_KEY", 0));

        Tap(main, "신규 회원 가입 이벤트");
        // The detail is built from the intent that the main screen started, so its lifecycle,
        // including recreate, can be driven.
        ActivityController<DgEventDetailActivity> c = Robolectric.buildActivity(DgEventDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        Activity detail = c.get();
        assertEquals("신규 회원 가입 이벤트", detail.<TextView>findViewById(R.id.txt_event_detail_title).getText().toString());
        assertEquals("가입하고 첫 경기방을 만들어 보세요.", detail.<TextView>findViewById(R.id.txt_event_detail_explain).getText().toString());

        c.recreate();   // e.g. the phone turned: the event handed over is gone, so the screen fetches it again
        DgTestHelper.WaitUntil(() -> "가입하고 첫 경기방을 만들어 보세요.".equals(c.get().<TextView>findViewById(R.id.txt_event_detail_explain).getText().toString()));
    }

    /** A deep link to an event with a link: EVENT_DETAIL, then the link in the browser and the detail closes. */
    @Test public void LinkedEventOpensItsLink()
    {
        // The deep link carries the event type and the index as a string, 9.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DgMainActivity.class)
                .putExtra("fragmentType", "event").putExtra("idx", "9");
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class, link).setup().visible().get();
        Activity detail = DgTestHelper.Next(main);
        Intent[] browser = new Intent[1];
        // The browser intent is caught by polling the detail's started activities and kept in a
        // one-slot array for the lambda.
        DgTestHelper.WaitUntil(() -> (browser[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        // The opened link is the backend's content image URL for event 9, and by then the detail
        // is already finishing.
        assertEquals(_Server.getUrl() + "/img/event9-content.png", browser[0].getDataString());
        assertTrue(detail.isFinishing());
    }
}
