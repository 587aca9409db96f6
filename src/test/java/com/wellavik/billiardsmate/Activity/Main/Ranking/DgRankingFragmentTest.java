package com.wellavik.billiardsmate.Activity.Main.Ranking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Activity.Chat.chat.ChatActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgCodeModel;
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

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

// The RANKING tab of the main screen: members by their game results, the search text and the handicap option,
// a friend request (twice: the backend's answer), and a chat room opened from a row.
@RunWith(RobolectricTestRunner.class)
public class DgRankingFragmentTest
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

    /** A 1:1 room of `owner` (team A) joined by `guest` (team B), ended with a result; `guest` stays signed in. */
    static void PlayGame(BackendServer server, String owner, String guest, boolean ownerWins)
    {
        // Nicknames are the upper-cased ids, and these are what the ranking rows show.
        DgTestHelper.SignIn(owner, owner.toUpperCase());
        // gidx is the new room's index, used for the join and for the result.
        int gidx = DgTestHelper.SaveGame("한판", "G_TYPE_01", "CAROM3_P_02", LocalDate.now().plusDays(1).atTime(10, 0), null);
        DgTestHelper.SignIn(guest, guest.toUpperCase());
        DgTestHelper.Request(DgAPI.GAME_JOIN, DgTestHelper.Param("gIdx", gidx));
        // The result is written straight into the backend store: "A" is the owner's team and "B"
        // the guest's.
        server.getStore().SetGameResult(gidx, ownerWins ? "A" : "B");
    }

    /** The ranking list: in the tab shown (the main screen keeps the other tabs, hidden). */
    static RecyclerView Ranking(Activity main)
    {
        // The other tabs stay in the main screen, so a lookup from the activity could reach a
        // hidden tab's list.
        return DgTestHelper.Tab(main).findViewById(R.id.list_fragment);
    }

    static List<String> Nicks(RecyclerView list, int id)
    {
        List<String> nicks = new ArrayList<>();
        // Reads only laid-out rows, which is enough for the three rows these checks list.
        for (int i = 0; i < list.getChildCount(); i++) nicks.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return nicks;
    }

    @Test
    public void rankingFilterFriendRequestAndChat()
    {
        PlayGame(_Server, "bravo", "charlie", true);                      // BRAVO 1 win, CHARLIE 1 loss
        DgTestHelper.Request(DgAPI.MEMBER_EDIT_PROFILE,            // CHARLIE (signed in) raises his 3구 handicap
                DgTestHelper.Param("carom3", "CAROM3_20", "siCode", "11", "guCode", "11680", "dongCode", "11680101"));
        DgTestHelper.SignIn("alpha", "ALPHA");                     // me: no games

        DgMainActivity main = (DgMainActivity) DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgMainActivity.class));
        main.findViewById(R.id.btn_main_tab_ranking).performClick();
        RecyclerView list = Ranking(main);
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 3);
        // The order follows results: BRAVO's win, then ALPHA with no games, then CHARLIE's loss.
        assertEquals(List.of("BRAVO", "ALPHA", "CHARLIE"), Nicks(list, R.id.txt_ranking_nick));
        View mine = list.getChildAt(1);                            // no friend request or chat with oneself
        assertEquals(View.GONE, mine.findViewById(R.id.btn_ranking_add_friend).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.btn_ranking_matching).getVisibility());

        // search text
        ((EditText) main.findViewById(R.id.edt_main_search)).setText("CHAR");
        main.findViewById(R.id.btn_main_search).performClick();
        // The partial text "CHAR" is enough to match.
        DgTestHelper.WaitUntil(() -> Nicks(Ranking(main), R.id.txt_ranking_nick).equals(List.of("CHARLIE")));
        ((EditText) main.findViewById(R.id.edt_main_search)).setText("");
        main.findViewById(R.id.btn_main_search).performClick();
        // Clearing the text brings all three back before the option checks.
        DgTestHelper.WaitUntil(() -> Ranking(main).getChildCount() == 3);

        // option: 3구 with the handicap on its first entry "전체" keeps everyone
        main.findViewById(R.id.btn_main_option).performClick();
        Dialog all = ShadowDialog.getLatestDialog();
        Spinner allAverage = all.findViewById(R.id.spn_dialog_ranking_average);
        // The handicap spinner fills after the dialog opens; more than three entries means the
        // codes have arrived.
        DgTestHelper.WaitUntil(() -> allAverage.getAdapter() != null && allAverage.getAdapter().getCount() > 3);
        all.findViewById(R.id.btn_dialog_posi).performClick();
        // The list does not change, so there is no row to wait for. Wait for the backend to go
        // quiet instead, then check the order held.
        DgTestHelper.WaitUntil(() -> _Server.isQuiet(300));
        assertEquals(List.of("BRAVO", "ALPHA", "CHARLIE"), Nicks(Ranking(main), R.id.txt_ranking_nick));

        // option: 3구, handicap 20
        main.findViewById(R.id.btn_main_option).performClick();
        Dialog option = ShadowDialog.getLatestDialog();
        Spinner average = option.findViewById(R.id.spn_dialog_ranking_average);
        DgTestHelper.WaitUntil(() -> average.getAdapter() != null && average.getAdapter().getCount() > 3);
        // Selects by code, not position. CAROM3_20 is the code CHARLIE set, so only he remains.
        for (int i = 0; i < average.getAdapter().getCount(); i++)
            if ("CAROM3_20".equals(((DgCodeModel) average.getAdapter().getItem(i)).GetCCode())) average.setSelection(i);
        option.findViewById(R.id.btn_dialog_posi).performClick();
        RecyclerView filtered = Ranking(main);
        DgTestHelper.WaitUntil(() -> Nicks(filtered, R.id.txt_ranking_nick).equals(List.of("CHARLIE")));
        assertEquals("3구", ((TextView) filtered.getChildAt(0).findViewById(R.id.txt_ranking_category)).getText().toString());

        // friend request, then the same again
        filtered.getChildAt(0).findViewById(R.id.btn_ranking_add_friend).performClick();
        DgTestHelper.WaitUntil(() -> "친구 요청을 하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        filtered.getChildAt(0).findViewById(R.id.btn_ranking_add_friend).performClick();
        // A second request to the same member gets the pending message.
        DgTestHelper.WaitUntil(() -> "이미 친구 요청중입니다.".equals(ShadowToast.getTextOfLatestToast()));

        // chat from the row: a room of the two is made and opened
        filtered.getChildAt(0).findViewById(R.id.btn_ranking_matching).performClick();
        // A one-element array lets the lambda hand the intent out. getNextStartedActivity removes
        // it, so it must be kept from the call that returned it.
        Intent[] chat = new Intent[1];
        DgTestHelper.WaitUntil(() -> (chat[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
    }
}
