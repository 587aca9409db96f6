/*
 * Checks the notice screen opened from the main menu. It waits for three notices, expects the
 * newest title first, then clicks that notice and expects its detail text to appear directly under
 * it.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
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

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgNoticeActivityTest
{
    private BackendServer _Server;

    @Before
    public void Start() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void Stop() { DgTestHelper.StopBackend(_Server); }

    @Test
    public void NoticesNewestFirst()
    {
        DgTestHelper.SignIn("notice1", "공지닉");
        Activity notice = DgTestHelper.Menu(DgTestHelper.Main(), "공지사항");
        ExpandableListView list = notice.findViewById(R.id.list_notice);
        // The notices load asynchronously, so the test polls the visible child count.
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("개인정보 처리방침 변경 안내", ((TextView) first.findViewById(R.id.txt_notice_item_title)).getText().toString());
        // Clicking a group row expands it. That adds one visible child, the detail row, which sits
        // at index 1 right below the clicked notice.
        list.performItemClick(first, 0, 0);
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 4);
        assertEquals("개인정보 처리방침이 변경되었습니다.",
                ((TextView) list.getChildAt(1).findViewById(R.id.txt_notice_item_detail)).getText().toString());
    }
}
