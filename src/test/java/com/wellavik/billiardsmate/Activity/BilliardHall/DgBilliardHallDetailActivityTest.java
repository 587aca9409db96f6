/*
 * Drives the hall detail screen and the review screen it opens against a BackendServer, which is
 * started before each test and stopped after it. Hall data, reviews and server replies all arrive
 * asynchronously, so the helpers poll with DgTestHelper.WaitUntil instead of checking once. Tests
 * seed sign-ins and reviews through direct API requests, check the screen against that data, and
 * then check the server's state with further requests.
 */
package com.wellavik.billiardsmate.Activity.BilliardHall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameCreateActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLoginDialog;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Hall detail: data, first event, bookmark, directions, create room, reviews and their reactions. */
@RunWith(RobolectricTestRunner.class)
public class DgBilliardHallDetailActivityTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    private static Activity Open(Integer bhIdx)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DgBilliardHallDetailActivity.class);
        // A null bhIdx leaves the extra out, which is how the bad-index case is opened.
        if (bhIdx != null) intent.putExtra(DgBilliardHallDetailActivity.STORE_IDX_BUNDLE_KEY, bhIdx);
        Activity detail = DgTestHelper.Start(intent);
        // the reviews and the hall's first event load side by side
        if (bhIdx != null) DgTestHelper.WaitUntil(() -> Text(detail, R.id.rev_all_cnt).length() > 0
                && (Text(detail, R.id.txt_store_detail_event_title).length() > 0
                || detail.findViewById(R.id.ly_store_detail_event).getVisibility() == View.GONE));
        return detail;
    }

    private static String Text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private static String Text(Activity a, int id) { return Text(a.getWindow().getDecorView(), id); }

    private static int Background(Activity a, int id)
    {
        // Robolectric records the resource id a drawable was created from, so a background can be
        // compared against R.drawable ids.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void Tap(Activity a, int id, String toast) { Tap(a.findViewById(id), toast); }

    private static void Tap(View view, String toast)
    {
        // Clearing first stops an identical toast from an earlier tap from satisfying the wait.
        ShadowToast.reset();
        view.performClick();
        DgTestHelper.WaitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The review rows in list order. */
    private static View[] Reviews(Activity a)
    {
        RecyclerView list = a.findViewById(R.id.review_list);
        View[] rows = new View[list.getChildCount()];
        // Attached children need not be in adapter order, so each row is placed by its adapter
        // position. This assumes the attached rows are exactly positions 0 to count-1, which holds
        // while the whole list fits on screen.
        for (int i = 0; i < rows.length; i++) rows[list.getChildAdapterPosition(list.getChildAt(i))] = list.getChildAt(i);
        return rows;
    }

    private static uParam Review(int bhIdx, int point, String subject)
    {
        // The content is built from the subject, for example "첫 리뷰" gives "첫 리뷰 내용".
        return DgTestHelper.Param("bhIdx", bhIdx, "brPoint", point, "brSubject", subject, "brContent", subject + " 내용");
    }

    @Test public void DetailBookmarkDirectionsAndRoom()
    {
        DgTestHelper.SignIn("hallfan", "당구왕");
        Activity detail = Open(1);
        assertEquals("큐스타 당구클럽", Text(detail, R.id.txt_store_detail_name));
        assertEquals("02-555-0101", Text(detail, R.id.txt_store_detail_phone));
        assertEquals("큐스타 오픈 기념 할인", Text(detail, R.id.txt_store_detail_event_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_store_detail_alliance).getVisibility());
        assertEquals(R.drawable.btn_ic_like_nor, Background(detail, R.id.btn_store_detail_favorite));

        Tap(detail, R.id.btn_store_detail_favorite, "즐겨찾기가 추가 되었습니다.");
        // The icon changes after the toast, so the test waits for the new background separately.
        DgTestHelper.WaitUntil(() -> Background(detail, R.id.btn_store_detail_favorite) == R.drawable.btn_ic_like_sel);
        Tap(detail, R.id.btn_store_detail_favorite, "즐겨찾기가 해제 되었습니다.");
        DgTestHelper.WaitUntil(() -> Background(detail, R.id.btn_store_detail_favorite) == R.drawable.btn_ic_like_nor);

        detail.findViewById(R.id.btn_store_detail_location).performClick();
        Intent geo = shadowOf(detail).getNextStartedActivity();
        // The geo URI carries the hall's coordinates, with its name as the label in parentheses.
        assertEquals("geo:0,0?q=37.5003,127.0367(큐스타 당구클럽)", geo.getData().toString());
        detail.findViewById(R.id.btn_store_detail_new_info).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());

        detail.findViewById(R.id.btn_store_detail_create_room).performClick();
        Intent create = shadowOf(detail).getNextStartedActivity();
        assertEquals(DgGameCreateActivity.class.getName(), create.getComponent().getClassName());
        // Both extras are expected to be 1: the select type, and the index of the hall that was
        // opened.
        assertEquals(1, create.getIntExtra("BUNDLE_KEY_SELECT_TYPE", 0));
        assertEquals(1, create.getIntExtra("BUNDLE_KEY_STORE", 0));
    }

    @Test public void NonAllianceGuestAndBadIndex()
    {
        uParam guest = new uParam();
        guest.AddChild("id", "buyguest");
        guest.AddChild("midx", 0);
        // Sets up a profile with midx 0 directly instead of signing in. The favorite tap below
        // then opens DgLoginDialog instead of sending a request.
        DgProfileModel.Init(guest);
        Activity detail = Open(3);
        assertEquals("서초 포켓볼 클럽", Text(detail, R.id.txt_store_detail_name));
        // Hall 3 has no alliance, no event and no reviews, so the room button, alliance label and
        // event layout are hidden and the empty view is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_store_detail_create_room).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.txt_store_detail_alliance).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ly_store_detail_event).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.review_empty).getVisibility());

        detail.findViewById(R.id.btn_store_detail_favorite).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DgLoginDialog);

        Activity bad = Open(null);
        // Open(null) skips the load wait, so the toast and finish happen during start.
        assertEquals("당구장 정보 오류로 이전화면으로 돌아갑니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }

    @Test public void ReviewWriteThenListAndDelete()
    {
        DgTestHelper.SignIn("writer", "리뷰어");
        Activity detail = Open(2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.review_empty).getVisibility());

        detail.findViewById(R.id.btn_write_review).performClick();
        Activity write = DgTestHelper.Next(detail);
        // Each Tap checks that one validation fails, in order: point, subject, content. Each field
        // is filled only after its message has been seen.
        Tap(write, R.id.btn_review_write, "평점을 선택해 주세요");
        write.findViewById(R.id.img_review_write_point4).performClick();
        assertEquals("추천", Text(write, R.id.txt_review_write_point));
        Tap(write, R.id.btn_review_write, "제목을 입력해 주세요");
        ((EditText) write.findViewById(R.id.edt_review_write_subject)).setText("테이블 좋아요");
        Tap(write, R.id.btn_review_write, "리뷰 내용을 입력해 주세요");
        ((EditText) write.findViewById(R.id.edt_review_write_content)).setText("대대 상태가 좋습니다");
        write.findViewById(R.id.btn_review_write).performClick();
        // The write screen finishes and the detail list refreshes asynchronously, so both are
        // waited on together.
        DgTestHelper.WaitUntil(() -> write.isFinishing() && Reviews(detail).length == 1);

        View row = Reviews(detail)[0];
        assertEquals("테이블 좋아요", Text(row, R.id.rev_subject));
        assertEquals("대대 상태가 좋습니다", Text(row, R.id.rev_content));
        // The writer's nickname 리뷰어 is expected to show as 리뷰****: the first two characters, then
        // four asterisks.
        assertEquals("리뷰****", Text(row, R.id.rev_username));
        assertEquals("추천", Text(row, R.id.rev_txt));
        assertEquals("1", Text(detail, R.id.rev_all_cnt));
        // With one review of point 4, the average shows as 4.0.
        assertEquals("4.0", Text(detail, R.id.rev_score_point));
        assertEquals(View.GONE, detail.findViewById(R.id.review_empty).getVisibility());

        // one's own review can be deleted, and stays deleted
        row.findViewById(R.id.rev_del).performClick();
        // The row is expected to leave the list right after the click, without a wait.
        assertEquals(0, Reviews(detail).length);
        // Waits for the server to go quiet so the delete has landed before the screen is opened
        // again and reloads from the server.
        DgTestHelper.WaitUntil(() -> _Server.isQuiet(300));
        Activity again = Open(2);
        assertEquals("0", Text(again, R.id.rev_all_cnt));
        assertEquals(View.VISIBLE, again.findViewById(R.id.review_empty).getVisibility());
    }

    @Test public void ReviewReactionOnceSortAndClaim()
    {
        DgTestHelper.SignIn("author", "작성자");
        // Written as author, then read as reader, so neither review belongs to the reader and the
        // delete button stays hidden.
        DgTestHelper.Request(DgAPI.BILLIARDHALL_REVIEW_WRITE, Review(4, 5, "첫 리뷰"));
        DgTestHelper.Request(DgAPI.BILLIARDHALL_REVIEW_WRITE, Review(4, 2, "둘째 리뷰"));
        DgTestHelper.SignIn("reader", "읽는이");
        Activity detail = Open(4);
        View[] rows = Reviews(detail);
        assertEquals("둘째 리뷰", Text(rows[0], R.id.rev_subject));        // 등록순: newest first
        // (5 + 2) / 2 gives an average of 3.5.
        assertEquals("3.5", Text(detail, R.id.rev_score_point));
        assertEquals(View.GONE, rows[0].findViewById(R.id.rev_del).getVisibility());

        // rows[1] is the first review, which becomes the thanked one. Reacting to it a second
        // time, with the other button, is refused.
        Tap(rows[1].findViewById(R.id.rev_fav), "땡큐");
        Tap(rows[1].findViewById(R.id.rev_bad), "이미 참여하셨습니다.");
        DgTestHelper.WaitUntil(() -> _Server.isQuiet(300));       // the toast comes before the server has the thanks

        detail.findViewById(R.id.sort_help).performClick();        // 도움순: the thanked review first
        DgTestHelper.WaitUntil(() -> Text(Reviews(detail)[0], R.id.rev_subject).equals("첫 리뷰"));
        // After the thanks, the help-sorted list puts the first review on top with a count of 1.
        assertEquals("추천수 1", Text(Reviews(detail)[0], R.id.rev_fav_cnt));
        Tap(Reviews(detail)[0].findViewById(R.id.rev_bad), "이미 참여하셨습니다.");     // as the server has it
        detail.findViewById(R.id.sort_write).performClick();
        DgTestHelper.WaitUntil(() -> Text(Reviews(detail)[0], R.id.rev_subject).equals("둘째 리뷰"));

        // Claims the newest review, which sits at the top in write order.
        Tap(Reviews(detail)[0].findViewById(R.id.rev_claim_txt), "신고처리 되었습니다.");
        DgTestHelper.WaitUntil(() -> _Server.isQuiet(300));
        // Takes the first review from a fresh list request. The test relies on this being the
        // review just claimed through the screen.
        uParam claim = DgTestHelper.Param("brIdx", DgTestHelper.Request(DgAPI.BILLIARDHALL_REVIEW_LIST, DgTestHelper.Param("bhIdx", 4))
                .GetResponseParam().GetBody().SelectChild("list").GetArray().get(0).GetData().SelectChild("brIdx").GetInteger());
        // DgTestHelper.Request is expected to raise an AssertionError carrying the server's
        // message when the server refuses a second claim.
        AssertionError again = assertThrows(AssertionError.class, () -> DgTestHelper.Request(DgAPI.BILLIARDHALL_REVIEW_CLAIM, claim));
        assertTrue(again.getMessage().contains("이미 신고하셨습니다."));
    }
}
