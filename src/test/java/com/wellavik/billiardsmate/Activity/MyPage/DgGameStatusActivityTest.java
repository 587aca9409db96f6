/*
 * Checks the signed-in member's games history. Four games are set up in different states, and
 * DgGameStatusActivity must list each with its state label, narrow them to one through the filter
 * dialog, and open that game's detail. States joins each row's result-button texts into one
 * string, so the whole list can be checked in a single assertion.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.*;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgGameStatusActivityTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception { _Server = StartBackend(); }
    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    static String States(RecyclerView list)
    {
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) states.append(Texts(list.getChildAt(i).findViewById(R.id.btn_match_history_result)));
        return states.toString();
    }

    @Test
    public void joinedGamesByStateAndFilter()
    {
        // SignIn's return value is later passed to SignInAgain to switch between the two members.
        String player = SignIn("player", "참가자");
        String owner = SignIn("owner", "방장");
        LocalDateTime at = LocalDate.now().plusDays(1).atTime(19, 0);
        // Four rooms: one both members ready up in, one an hour earlier with the owner alone, a
        // pool room a day later, and one with result A set in the store.
        int started = SaveGame("다 모인 방", "G_TYPE_01", "CAROM3_P_02", at, null);
        SaveGame("혼자인 방", "G_TYPE_01", "CAROM3_P_02", at.minusHours(1), null);
        SaveGame("모레 방", "G_TYPE_01", "POOL_P_04", at.plusDays(1), null);
        _Server.getStore().SetGameResult(SaveGame("끝난 방", "G_TYPE_01", "CAROM3_P_02", at.minusHours(2), null), "A");
        Request(DgAPI.GAME_READY, Param("gIdx", started));
        SignInAgain(player);
        Request(DgAPI.GAME_JOIN, Param("gIdx", started));
        Request(DgAPI.GAME_READY, Param("gIdx", started));
        // The store clock is fixed 30 minutes after the full room's start, which puts the lone
        // room 90 minutes past its own start.
        _Server.getStore().SetClock(Clock.fixed(at.plusMinutes(30).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        SignInAgain(owner);

        Activity status = Start(new Intent(RuntimeEnvironment.getApplication(), DgGameStatusActivity.class));
        RecyclerView list = status.findViewById(R.id.list_match_history);
        WaitUntil(() -> list.getChildCount() == 4);
        // One label per row, each ended by the newline Texts adds, giving four states for the four
        // rooms.
        assertEquals("대기\n시작\n취소\n종료\n", States(list));

        status.findViewById(R.id.btn_match_history_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner category = filter.findViewById(R.id.spn_dialog_game_option_category);
        WaitUntil(() -> category.getCount() == 4 && ((Spinner) filter.findViewById(R.id.spn_dialog_game_option_type)).getCount() > 0);
        // Selecting pool refills the person spinner, so its 5 entries are awaited before OK.
        category.setSelection(3);    // 포켓볼
        WaitUntil(() -> ((Spinner) filter.findViewById(R.id.spn_dialog_game_option_person)).getCount() == 5);
        filter.findViewById(R.id.btn_dialog_posi).performClick();
        WaitUntil(() -> list.getChildCount() == 1);
        // Only the pool room is left, and it is still waiting.
        assertEquals("대기\n", States(list));
        list.getChildAt(0).performClick();
        DgGameDetailActivity room = (DgGameDetailActivity) Next(status);
        // The detail's event text shows the pool category.
        WaitUntil(() -> Texts(room.findViewById(R.id.txt_game_match_detail_event)).equals("포켓볼\n"));
    }
}
