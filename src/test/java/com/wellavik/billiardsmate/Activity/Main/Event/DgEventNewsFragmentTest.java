/*
 * Covers the TV and News tabs of the main screen against a fresh backend with a signed-in viewer.
 * It reuses the event tab test's Titles and Tap to read and click list rows. The TV test filters
 * by a category picked in the option dialog and then opens a video. The News test opens a post and
 * recreates its screen, then filters the News list and checks that switching back to TV brings
 * back the unfiltered list.
 */
package com.wellavik.billiardsmate.Activity.Main.Event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.Event.DgEventTvDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;

/** The TV and News tabs: EVENT_LIST_KINDCD by category (DgNewsOptionDialog), a video to DgYoutubeActivity, a post to its detail. */
@RunWith(RobolectricTestRunner.class)
public class DgEventNewsFragmentTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        DgTestHelper.SignIn("viewer", "시청자");
    }

    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    @Test public void TvListByCategoryToVideo()
    {
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        // The TV button is clicked only after it exists in the view tree.
        DgTestHelper.WaitUntil(() -> main.findViewById(R.id.btnMainTv) != null);
        main.findViewById(R.id.btnMainTv).performClick();
        DgTestHelper.WaitUntil(() -> DgEventFragmentTest.Titles(main).size() == 2);
        // With no category chosen, both videos are listed in this order.
        assertEquals(Arrays.asList("초보자 레슨 1강: 스탠스", "3쿠션 결승 하이라이트"), DgEventFragmentTest.Titles(main));

        main.findViewById(R.id.btn_main_option).performClick();
        Dialog option = ShadowDialog.getLatestDialog();
        Spinner category = option.findViewById(R.id.spn_dialog_news_category);
        // The spinner's three entries are waited for before any is read, and entry 1 carries code
        // 06_01.
        DgTestHelper.WaitUntil(() -> category.getCount() == 3);
        assertEquals("06_01", ((DgCodeModel) category.getItemAtPosition(1)).GetCCode());
        category.setSelection(1);
        // Confirming with entry 1 selected narrows the TV list to the single highlight video.
        option.findViewById(R.id.btn_dialog_posi).performClick();
        DgTestHelper.WaitUntil(() -> DgEventFragmentTest.Titles(main).size() == 1);
        assertEquals("3쿠션 결승 하이라이트", DgEventFragmentTest.Titles(main).get(0));

        DgEventFragmentTest.Tap(main, "3쿠션 결승 하이라이트");
        // Tapping opens the video screen for event index 7. Its player view's first child is a
        // TextView whose text is waited for before it is checked.
        Activity video = DgTestHelper.Next(main);
        assertEquals(DgYoutubeActivity.class, video.getClass());
        assertEquals(7, video.getIntent().getIntExtra("eIdx", 0));
        TextView player = (TextView) video.<ViewGroup>findViewById(R.id.youtube_view).getChildAt(0);
        DgTestHelper.WaitUntil(() -> player.getText().length() > 0);
        assertEquals("▶ tvHighlight1", player.getText().toString());
    }

    @Test public void NewsListToDetail()
    {
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        DgTestHelper.WaitUntil(() -> main.findViewById(R.id.btnMainNews) != null);
        main.findViewById(R.id.btnMainNews).performClick();
        DgTestHelper.WaitUntil(() -> DgEventFragmentTest.Titles(main).size() == 2);

        DgEventFragmentTest.Tap(main, "국산 카본 큐 신제품 출시");
        // Built from the started intent so recreate can be applied; the title and date must still
        // show after it.
        ActivityController<DgEventTvDetailActivity> c = Robolectric.buildActivity(DgEventTvDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        c.recreate();   // e.g. the phone turned: the post handed over is gone, the screen keeps it
        Activity post = c.get();
        assertEquals("국산 카본 큐 신제품 출시", post.<TextView>findViewById(R.id.txt_event_detail_title).getText().toString());
        assertEquals("2025-05-02", post.<TextView>findViewById(R.id.txt_event_detail_date).getText().toString());

        // a News category leaves the TV tab's list as it was
        main.findViewById(R.id.btn_main_option).performClick();
        Dialog option = ShadowDialog.getLatestDialog();
        Spinner category = option.findViewById(R.id.spn_dialog_news_category);
        DgTestHelper.WaitUntil(() -> category.getCount() == 3);
        category.setSelection(1);
        option.findViewById(R.id.btn_dialog_posi).performClick();
        // The News list is now narrowed to one post.
        DgTestHelper.WaitUntil(() -> DgEventFragmentTest.Titles(main).size() == 1);
        main.findViewById(R.id.btnMainTv).performClick();
        // Back on TV, both videos are listed again.
        DgTestHelper.WaitUntil(() -> DgEventFragmentTest.Titles(main).size() == 2);
    }
}
