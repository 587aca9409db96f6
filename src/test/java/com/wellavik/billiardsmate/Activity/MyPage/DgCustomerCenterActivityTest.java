/*
 * Covers the customer centre reached from the main menu: the FAQ filtered by category, and an
 * inquiry validated, saved and listed. Each test gets its own backend, and Open signs in a member
 * before following the menu item. Shows checks whether any view in the window carries the given
 * text. Waits combine screen state with the server being quiet, so that a late reply cannot change
 * what is asserted.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgCustomerCenterActivityTest
{
    private BackendServer _Server;

    @Before
    public void Start() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void Stop() { DgTestHelper.StopBackend(_Server); }

    private static Activity Open()
    {
        // The member is signed in before the main screen starts, so the menu screens open with a
        // loaded profile.
        DgTestHelper.SignIn("center1", "문의닉");
        return DgTestHelper.Menu(DgTestHelper.Main(), "고객센터");
    }

    private static boolean Shows(Activity a, String text)
    {
        ArrayList<View> found = new ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT, views are matched by the text they display.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void FaqByCategory()
    {
        Activity center = Open();
        ExpandableListView list = center.findViewById(R.id.list_faq);
        // the screen asks for the whole list more than once as it opens; a late answer would replace the category's
        DgTestHelper.WaitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 5 && _Server.isQuiet(300));
        ((Spinner) center.findViewById(R.id.spn_faq)).setSelection(2);     // 큐포인트
        // After the category change only one FAQ group remains, and the quiet server ensures that
        // no whole-list reply is still on its way.
        DgTestHelper.WaitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1 && _Server.isQuiet(300));
        assertTrue(Shows(center, "큐포인트는 어떻게 충전하나요?"));
        // The answer is a child row, drawn only after its group is expanded, which the click below
        // does for group 0.
        assertFalse(Shows(center, "마이페이지 > 큐스토어에서 충전할 수 있습니다."));
        list.performItemClick(list.getChildAt(0), 0, 0);
        DgTestHelper.WaitUntil(() -> Shows(center, "마이페이지 > 큐스토어에서 충전할 수 있습니다."));
    }

    @Test
    public void InquiryIsCheckedSavedAndListed()
    {
        Activity center = Open();
        // Robolectric's TabHost shadow keeps the tabs out of the TabWidget, so the tab is switched, not tapped
        ((TabHost) center.findViewById(R.id.tabhost_customer_center)).setCurrentTab(1);
        TextView count = center.findViewById(R.id.txt_question_cnt);
        // Reaching the zero count shows that the inquiry tab has loaded and starts from an empty
        // list.
        DgTestHelper.WaitUntil(() -> count.getText().toString().equals("총 0건"));
        center.findViewById(R.id.btn_question_add).performClick();
        Activity add = DgTestHelper.Next(center);

        // Saving an empty form stops at the title check, then at the body check, each with its own
        // toast.
        add.findViewById(R.id.btn_add_question_add).performClick();
        assertEquals("제목을 입력해 주세요", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.edt_add_question_title)).setText("환불 문의 & 질문?");
        add.findViewById(R.id.btn_add_question_add).performClick();
        assertEquals("본문을 입력해 주세요", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.edt_add_question_body)).setText("큐 100% 환불되나요?");
        add.findViewById(R.id.btn_add_question_add).performClick();
        DgTestHelper.WaitUntil(add::isFinishing);
        // The result is handed back to the centre by hand, since Robolectric does not deliver
        // activity results itself.
        assertEquals(33, shadowOf(add).getResultCode());

        shadowOf(center).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        DgTestHelper.WaitUntil(() -> count.getText().toString().equals("총 1건"));
        // The title and body come back with their &, ? and % unchanged.
        assertTrue(Shows(center, "환불 문의 & 질문?"));
        assertTrue(Shows(center, "큐 100% 환불되나요?"));
    }
}
