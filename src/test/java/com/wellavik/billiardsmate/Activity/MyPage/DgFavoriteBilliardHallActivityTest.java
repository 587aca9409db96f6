/*
 * Has two members save bookmarks through BILLIARDHALL_BOOKMARK_SAVE, then starts the second
 * member's favorites screen. It checks the count, the order and the hall detail that a row opens.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** My bookmarked halls: the member's bookmarks, newest first, each opening its hall. */
@RunWith(RobolectricTestRunner.class)
public class DgFavoriteBilliardHallActivityTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    @Test public void BookmarksOpenTheirHall()
    {
        DgTestHelper.SignIn("other", "남의회원");
        // Saved under another member, so it must not appear: the screen shows 2 of the 3 saved
        // bookmarks.
        Bookmark(1);
        DgTestHelper.SignIn("bookmarker", "즐겨찾기");
        Bookmark(2);
        Bookmark(4);

        Activity favorites = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgFavoriteBilliardHallActivity.class));
        RecyclerView list = favorites.findViewById(R.id.list_favorite);
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 2);
        assertEquals("총 2건", ((TextView) favorites.findViewById(R.id.txt_favorite_cnt)).getText().toString());
        // RecyclerView children need not be in adapter order, so each name is stored at its
        // adapter position. Hall 4, bookmarked last, lands at 0, and hall 2 at 1.
        String[] names = new String[2];
        for (int i = 0; i < 2; i++)
            names[list.getChildAdapterPosition(list.getChildAt(i))] =
                    ((TextView) list.getChildAt(i).findViewById(R.id.txt_search_store_item_name)).getText().toString();
        assertEquals("정자 당구 아카데미", names[0]);
        assertEquals("삼성 캐롬 당구장", names[1]);

        // Clicks the child at adapter position 1, which must start the detail for a result with
        // hall index 2 under STORE_IDX_BUNDLE_KEY and request code 497.
        for (int i = 0; i < 2; i++)
            if (list.getChildAdapterPosition(list.getChildAt(i)) == 1) list.getChildAt(i).performClick();
        ShadowActivity.IntentForResult next = shadowOf(favorites).getNextStartedActivityForResult();
        assertEquals(DgBilliardHallDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(2, next.intent.getIntExtra(DgBilliardHallDetailActivity.STORE_IDX_BUNDLE_KEY, -1));
        assertEquals(497, next.requestCode);
    }

    private static void Bookmark(int bhIdx)
    {
        DgTestHelper.Request(DgAPI.BILLIARDHALL_BOOKMARK_SAVE, DgTestHelper.Param("bhIdx", bhIdx));
    }
}
