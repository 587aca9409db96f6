/*
 * The friend requests are set up through direct API calls before any screen opens: three members
 * are created, two of them send a request to the first, and the first is then signed in again. The
 * test then walks the friends screen's tabs by index. For each server round trip it waits on
 * RecyclerView child counts and toasts, and it feeds the game-creation result back by hand.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameCreateActivity;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

// Friends management from the main menu: two requests waiting (one accepted, one refused), the friend in the list
// and in the friend ranking, "VS" opening room creation of type 3 with the friend and then the room, deleting
// the friend, and the Kakao invite shared as an ACTION_SEND intent.
@RunWith(RobolectricTestRunner.class)
public class DgFriendsActivityTest
{
    private BackendServer _Server;

    @Before
    public void setUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
    }

    @After
    public void tearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    /**
     * Reads a view's text in the given laid-out child without waiting, so callers first wait for
     * the child count.
     */
    private static String Nick(RecyclerView list, int row, int id)
    {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void acceptRefuseVsDeleteAndInvite()
    {
        String alpha = DgTestHelper.SignIn("alpha", "ALPHA");
        // The body carries alpha's member index, so each later FRIEND_SAVE is a request to alpha
        // from whoever is signed in at that moment.
        uParam save = DgTestHelper.Param("fIdx", DgProfileModel.GetInstance().GetMidx());
        DgTestHelper.SignIn("bravo", "BRAVO");
        int bravoIdx = DgProfileModel.GetInstance().GetMidx();
        DgTestHelper.Request(DgAPI.FRIEND_SAVE, save);
        DgTestHelper.SignIn("charlie", "CHARLIE");
        DgTestHelper.Request(DgAPI.FRIEND_SAVE, save);
        // alpha's token is restored so that the screens open as the member who received both
        // requests.
        DgTestHelper.SignInAgain(alpha);

        Activity main = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgMainActivity.class));
        main.findViewById(R.id.ly_actionbar_menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);                 // 친구 관리
        Activity friends = DgTestHelper.Next(main);
        assertTrue(friends instanceof DgFriendsActivity);
        TabHost tabs = friends.findViewById(R.id.tabhost_friends_management);

        // 친구 수락: accept BRAVO, refuse CHARLIE
        tabs.setCurrentTab(1);
        RecyclerView standby = friends.findViewById(R.id.list_friends_accept);
        DgTestHelper.WaitUntil(() -> standby.getChildCount() == 2);
        // The order of the two waiting requests is not relied on; BRAVO's row is found by
        // nickname.
        int b = Nick(standby, 0, R.id.txt_friends_accept_item_nickname).equals("BRAVO") ? 0 : 1;
        standby.getChildAt(b).findViewById(R.id.btn_friends_accept_item_accept).performClick();
        // Both the toast and the shorter list are waited for, so the next step reads the list only
        // after the server has answered.
        DgTestHelper.WaitUntil(() -> "친구요청을 수락하였습니다.".equals(ShadowToast.getTextOfLatestToast()) && standby.getChildCount() == 1);
        assertEquals("CHARLIE", Nick(standby, 0, R.id.txt_friends_accept_item_nickname));
        standby.getChildAt(0).findViewById(R.id.btn_friends_accept_item_refuse).performClick();
        DgTestHelper.WaitUntil(() -> "친구요청을 거절하였습니다.".equals(ShadowToast.getTextOfLatestToast()) && standby.getChildCount() == 0);

        // 친구 랭킹 (pulled to refresh): VS → room creation of type 3 with BRAVO → the room
        tabs.setCurrentTab(2);
        RecyclerView rank = friends.findViewById(R.id.list_friends_rank);
        DgTestHelper.Pull(friends.findViewById(R.id.ly_friends_rank_refresh));
        DgTestHelper.WaitUntil(() -> rank.getChildCount() == 1);
        assertEquals("BRAVO", Nick(rank, 0, R.id.txt_nickname));
        // Only the shape of the rank is checked: digits followed by 위.
        assertTrue(Nick(rank, 0, R.id.txt_3).matches("[0-9]+위"));
        rank.getChildAt(0).findViewById(R.id.img_vs).performClick();
        Intent create = shadowOf(friends).getNextStartedActivity();
        assertEquals(DgGameCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(3, create.getIntExtra(DgGameCreateActivity.BUNDLE_KEY_SELECT_TYPE, 0));
        assertEquals(bravoIdx, create.getIntExtra(DgGameCreateActivity.BUNDLE_KEY_USER, 0));
        // The creation screen's result is delivered by hand, and its gIdx extra must be passed on
        // to the room detail that the friends screen starts.
        shadowOf(friends).receiveResult(create, 0x21, new Intent().putExtra("gIdx", 77).putExtra("mIdx", bravoIdx));
        Intent room = shadowOf(friends).getNextStartedActivity();
        assertEquals(DgGameDetailActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(77, room.getIntExtra("gIdx", 0));

        // 친구 목록: BRAVO, deleted after the confirmation
        tabs.setCurrentTab(0);
        RecyclerView list = friends.findViewById(R.id.list_friends);
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 1);
        assertEquals("BRAVO", Nick(list, 0, R.id.txt_friends_item_nickname));
        list.getChildAt(0).findViewById(R.id.btn_friends_item_delete).performClick();
        // Deleting asks for confirmation in a dialog first; the positive button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_posi).performClick();
        DgTestHelper.WaitUntil(() -> "삭제 되었습니다".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 0);

        // 카카오톡 친구 초대
        friends.findViewById(R.id.btn_friends_kakao).performClick();
        Intent share = shadowOf(friends).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the app's hashtag and its store page link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("#당구친구"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.wellavik.billiardsmate"));
    }
}
