/*
 * Tests the product detail screen against a backend started for each test, with storage
 * permissions granted and the member "seller" signed in. Product registers a product straight
 * through the API and returns its p_no. Open builds the detail screen for that p_no and waits
 * until prdInfo is loaded from the server. The tests cover the owner editing with an extra photo
 * and changing status, paging comments, and another member's favourite, report, chat and comment
 * flows. Toast and Started poll for results that arrive after network replies. Product and the two
 * Text helpers are public for use by other tests.
 */
package com.wellavik.billiardsmate.Activity.Shop;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Activity.Chat.chat.ChatActivity;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.stream.IntStream;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgDetailProductActivityTest
{
    private BackendServer _Server;

    @Before
    public void setUp() throws IOException
    {
        _Server = StartBackend();
        // Grants storage permissions before any screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignIn("seller", "판매자");
    }

    @After
    public void tearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    /** A product of the signed-in member through SHOP_PRODUCT_REGISTER, with a catalogue image; returns its p_no. */
    public static int Product(String name, String dongCode)
    {
        // Sends fixed values: price 200000, option 5, used 20, sell type 1. The image path comes
        // from the name's hashCode, so each product name gets its own image URL on the test
        // server. The p_no is read from the response body.
        return Request(DgAPI.SHOP_PRODUCT_REGISTER, Param("p_name", name, "p_price", "200000", "p_ori_price", "0", "p_price_type", "Y",
                "p_dong_code", dongCode, "p_option", "5", "p_used", "20", "p_sell_type", "1", "p_weight_1", "0", "p_weight_2", "0",
                "p_guar", "Y", "p_img", DgProject.GetTargetServerUrl() + "/img/" + name.hashCode() + ".png"))
                .GetResponseParam().GetBody().SelectChild("p_no").GetInteger();
    }

    private static ActivityController<DgDetailProductActivity> Open(int pNo)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DgDetailProductActivity.class).putExtra("p_no", pNo);
        ActivityController<DgDetailProductActivity> c = Robolectric.buildActivity(DgDetailProductActivity.class, intent).setup().visible();
        // prdInfo is set once the detail reply has arrived, so the views are filled before a test
        // touches them.
        WaitUntil(() -> c.get().prdInfo != null);
        return c;
    }

    public static String Text(Activity a, int id)
    {
        // Reads from the window's decor view, so any view of the activity can be found by id.
        return Text(a.getWindow().getDecorView(), id);
    }

    public static String Text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void Toast(String text)
    {
        // Polls until the latest toast equals the text, because toasts follow asynchronous
        // replies.
        WaitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sellerEditsWithANewImageAndChangesStatus() throws IOException
    {
        ActivityController<DgDetailProductActivity> c = Open(Product("한밭 개인큐", "11680101"));
        DgDetailProductActivity detail = c.get();
        // ly_user is visible because the signed-in seller owns this product.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_user).getVisibility());

        // 수정: 사진 한 장 추가, 가격 변경
        detail.findViewById(R.id.btnEdit).performClick();
        DgRegProductActivity edit = (DgRegProductActivity) Next(detail);
        WaitUntil(() -> "한밭 개인큐".equals(Text(edit, R.id.prd_title)));
        RecyclerView photos = edit.findViewById(R.id.photo_list);
        // Two photo items for a product with one image; after the new picture is added there are
        // three.
        WaitUntil(() -> photos.getChildCount() == 2);
        photos.getChildAt(0).performClick();
        // Tapping the first item starts a picker for a result, and its default_list holds the one
        // current image.
        Intent selector = shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = selector.getStringArrayListExtra("default_list");
        assertEquals(1, picked.size());
        picked.add(DgRegProductActivityTest.Picture("new.png", 60, 40));
        // Hands back the old image plus the new one under select_result, as the picker would.
        shadowOf(edit).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        WaitUntil(() -> photos.getChildCount() == 3);
        ((TextView) edit.findViewById(R.id.prd_price)).setText("180000");
        edit.findViewById(R.id.btn_save).performClick();
        Toast("제품이 수정 되었습니다.");
        // Saving an edit shows the toast but leaves the edit screen open.
        assertFalse(edit.isFinishing());

        // 상세로 돌아오면 다시 불러온다
        c.pause().stop().restart().start().resume();
        // The new price 180000 is shown formatted as 180,000 원.
        WaitUntil(() -> "180,000 원".equals(Text(detail, R.id.p_price)));
        // Two dots, one for each image: the old one and the added one.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.img_dots)).getChildCount());

        // 상태 변경: 판매완료
        detail.findViewById(R.id.btnStatus).performClick();
        // The third status button sets p_status to 09.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStatus3).performClick();
        Toast("변경처리 되었습니다.");
        WaitUntil(() -> "09".equals(detail.prdInfo.getP_status()));
    }

    @Test
    public void moreLoadsTheNextPageOfComments()
    {
        int pNo = Product("아담 큐", "11680101");
        // Posts 21 comments. The first page shows 20, and more adds the last one.
        for (int i = 1; i <= 21; i++) Request(DgAPI.SHOP_PRODUCT_COMMENT_SAVE, Param("pNo", pNo, "content", "댓글" + i));
        DgDetailProductActivity detail = Open(pNo).get();
        ViewGroup comments = detail.findViewById(R.id.ly_game_match_message);
        WaitUntil(() -> comments.getChildCount() == 20);
        detail.findViewById(R.id.btn_game_match_msg_more).performClick();
        WaitUntil(() -> comments.getChildCount() == 21);
        // The 21st row is the first comment posted, so the list runs newest first.
        assertEquals("댓글1", Text(comments.getChildAt(20), R.id.content));
        // The more button hides once every comment is loaded.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_game_match_msg_more).getVisibility());
    }

    @Test
    public void anotherMemberFavouritesReportsOnceChatsAndComments()
    {
        int pNo = Product("몰리나리 큐", "11680101");
        // Signing in as a different member makes the screen show the guest actions instead of the
        // owner's.
        SignIn("buyer", "구매자");
        DgDetailProductActivity detail = Open(pNo).get();
        assertEquals(View.GONE, detail.findViewById(R.id.ly_user).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_guest).getVisibility());

        ViewGroup grid = detail.findViewById(R.id.option_grid);   // 상대, 케이스, 6개월 미만, 직거래 shown, each text on screen
        // Waits for exactly four visible options and a finished layout. Only then are the
        // positions measured, and each visible option's text must lie within the window width.
        WaitUntil(() -> IntStream.range(0, grid.getChildCount()).filter(i -> grid.getChildAt(i).getVisibility() == View.VISIBLE).count() == 4 && !grid.isLayoutRequested());
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getVisibility() != View.VISIBLE) continue;
            View text = ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
            int[] at = new int[2];
            text.getLocationInWindow(at);
            assertTrue(Texts(text), at[0] >= 0 && at[0] + text.getWidth() <= detail.getWindow().getDecorView().getWidth());
        }

        detail.findViewById(R.id.btnFav).performClick();
        Toast("찜 처리 하였습니다.");
        WaitUntil(() -> "1".equals(Text(detail, R.id.p_fav_cnt)));

        detail.findViewById(R.id.ly_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btn_dialog_posi).performClick();
        // An empty report is refused with a toast and the dialog stays open.
        Toast("신고할 내용을 입력해주세요.");
        assertTrue(report.isShowing());
        ((TextView) report.findViewById(R.id.edt_txt)).setText("사진과 다른 제품입니다");
        report.findViewById(R.id.btn_dialog_posi).performClick();
        Toast("해당 제품이 신고 처리 되었습니다.");
        detail.findViewById(R.id.ly_report).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((TextView) again.findViewById(R.id.edt_txt)).setText("한 번 더");
        again.findViewById(R.id.btn_dialog_posi).performClick();
        // A second report from the same member is refused.
        Toast("이미 신고 하신 제품입니다.");

        // 채팅: 방을 만들고, 다시 누르면 같은 방
        detail.findViewById(R.id.btnChat).performClick();
        // Started polls because the chat screen starts only after the room request returns.
        Intent chat = Started(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        String room = chat.getStringExtra("roomID");
        assertNotNull(room);
        assertNotNull(chat.getStringExtra("roomTitle"));
        detail.findViewById(R.id.btnChat).performClick();
        // Tapping chat again opens the same room ID instead of a new room.
        assertEquals(room, Started(detail).getStringExtra("roomID"));

        // 댓글
        ViewGroup comments = detail.findViewById(R.id.ly_game_match_message);
        detail.findViewById(R.id.btn_game_match_message).performClick();
        // Sending an empty comment shows the message read by DgRegProductActivityTest.Message.
        assertEquals("본문내용을 입력해주세요.", DgRegProductActivityTest.Message());
        ((TextView) detail.findViewById(R.id.edt_game_match_message)).setText("네고 가능한가요?");
        detail.findViewById(R.id.btn_game_match_message).performClick();
        Toast("게시물이 등록되었습니다.");
        WaitUntil(() -> comments.getChildCount() == 1);
        View row = comments.getChildAt(0);
        assertEquals("네고 가능한가요?", Text(row, R.id.content));
        assertEquals("구매자", Text(row, R.id.nick_name));
        row.findViewById(R.id.btnX).performClick();
        // Deleting a comment needs confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_posi).performClick();
        Toast("게시물이 삭제 되었습니다.");
        WaitUntil(() -> comments.getChildCount() == 0);
    }

    private static Intent Started(Activity from)
    {
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes an intent as it returns it, so the found intent must be stored.
        Intent[] next = new Intent[1];
        WaitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
