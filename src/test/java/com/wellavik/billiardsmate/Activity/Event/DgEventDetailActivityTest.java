/*
 * Tests an event's comment thread on DgEventDetailActivity against a BackendServer that is
 * restarted around each test. Twenty-one comments are seeded by another member through direct
 * requests, and the test then works the screen as a different member. Rows, Bodies and Button find
 * rows by their displayed text. Dialogs and toasts are read through Robolectric shadows.
 */
package com.wellavik.billiardsmate.Activity.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.DgTestHelper;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** An event's comments: the list with "more", saving, replying through DgTextDialog, deleting one's own, the empty checks. */
@RunWith(RobolectricTestRunner.class)
public class DgEventDetailActivityTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    private static ViewGroup Rows(Activity detail)
    {
        return detail.findViewById(R.id.ly_game_match_message);
    }

    private static List<String> Bodies(Activity detail)
    {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < Rows(detail).getChildCount(); i++) {
            // Reads each row's body text in the order the rows sit in the layout, so list
            // positions can be compared.
            bodies.add(((TextView) Rows(detail).getChildAt(i).findViewById(R.id.txt_game_msg_body)).getText().toString());
        }
        return bodies;
    }

    private static View Button(Activity detail, String body, int id)
    {
        // The body must be on screen. For a missing body, indexOf returns -1 and getChildAt
        // returns no row.
        return Rows(detail).getChildAt(Bodies(detail).indexOf(body)).findViewById(id);
    }

    private static void Ok(Dialog dialog)
    {
        // Presses the positive button, which both the reply dialog and the delete confirmation
        // use.
        dialog.findViewById(R.id.btn_dialog_posi).performClick();
    }

    private static Activity Open(int idx)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DgEventDetailActivity.class).putExtra("idx", idx);
        return DgTestHelper.Start(intent);
    }

    @Test public void CommentsWithMoreSaveReplyAndDeleteOwn() throws Exception
    {
        DgTestHelper.SignIn("other", "다른회원");
        for (int i = 1; i <= 21; i++) {
            // The save request is expected to take URL-encoded content, and the screen shows it
            // decoded.
            DgTestHelper.Request(DgAPI.EVENT_COMMENT_SAVE, DgTestHelper.Param("eIdx", 2, "content", URLEncoder.encode("댓글 " + i, "UTF-8")));
        }
        DgTestHelper.SignIn("writer", "작성자");

        Activity detail = Open(2);
        // The title and the comments load separately, so the test waits for both.
        DgTestHelper.WaitUntil(() -> Bodies(detail).size() == 20 && detail.<TextView>findViewById(R.id.txt_event_detail_title).length() > 0);
        assertEquals("신규 회원 가입 이벤트", detail.<TextView>findViewById(R.id.txt_event_detail_title).getText().toString());
        // The newest comment comes first, and the first page holds 20 of the 21.
        assertEquals("댓글 21", Bodies(detail).get(0));
        // The delete button is hidden on comments written by another member.
        assertEquals(View.GONE, Button(detail, "댓글 21", R.id.btnX).getVisibility());
        View more = detail.findViewById(R.id.btn_game_match_msg_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        DgTestHelper.WaitUntil(() -> Bodies(detail).size() == 21);
        // Once all 21 comments are shown, the more button is hidden.
        assertEquals(View.GONE, more.getVisibility());

        // empty comment, then a comment of one's own
        detail.findViewById(R.id.btn_game_match_message).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_message);
        assertEquals("본문내용을 입력해주세요.", message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The ampersand checks that a query-string separator comes back unchanged.
        detail.<EditText>findViewById(R.id.edt_game_match_message).setText("좋은 이벤트네요 & 참여할게요");
        detail.findViewById(R.id.btn_game_match_message).performClick();
        DgTestHelper.WaitUntil(() -> "좋은 이벤트네요 & 참여할게요".equals(Bodies(detail).get(0)));
        assertEquals("게시물이 등록되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", detail.<EditText>findViewById(R.id.edt_game_match_message).getText().toString());
        // A comment of one's own shows the delete button.
        assertEquals(View.VISIBLE, Button(detail, "좋은 이벤트네요 & 참여할게요", R.id.btnX).getVisibility());

        // reply: empty keeps the dialog open, then the reply follows its comment
        Button(detail, "댓글 21", R.id.btnReply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        Ok(reply);
        assertEquals("댓글 메시지를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        // An empty reply raises a toast and keeps the dialog open.
        assertTrue(reply.isShowing());
        reply.<EditText>findViewById(R.id.edt_txt).setText("저도 참여합니다");
        Ok(reply);
        DgTestHelper.WaitUntil(() -> Bodies(detail).contains("저도 참여합니다"));
        // A reply is placed right after its parent: if 댓글 21 is at index 1, the reply is at index
        // 2.
        assertEquals(Bodies(detail).indexOf("댓글 21") + 1, Bodies(detail).indexOf("저도 참여합니다"));
        // Replies cannot be replied to, so their reply button is hidden.
        assertEquals(View.GONE, Button(detail, "저도 참여합니다", R.id.btnReply).getVisibility());

        // delete one's own reply
        Button(detail, "저도 참여합니다", R.id.btnX).performClick();
        Ok(ShadowDialog.getLatestDialog());
        DgTestHelper.WaitUntil(() -> !Bodies(detail).contains("저도 참여합니다"));
        assertEquals("게시물이 삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
        // Deleting the reply leaves the member's own top-level comment in place.
        assertTrue(Bodies(detail).contains("좋은 이벤트네요 & 참여할게요"));
    }
}
