/*
 * Checks the match history screen for a room owner. The owner creates three carom games: two start
 * tomorrow and one the day after. A second member joins the first two, and the test writes their
 * results straight into the backend store. The owner's history must then list exactly those two
 * games, with 승 before 패, and show 3구 as the first row's game type.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.LocalDate;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgMatchHistoryActivityTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception { _Server = StartBackend(); }
    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    @Test
    public void endedGamesWithResults()
    {
        // SignIn returns the member's token, which SignInAgain uses later to switch back to the
        // owner.
        String owner = SignIn("owner", "방장");
        int won = SaveGame("이긴 방", "G_TYPE_01", "CAROM3_P_02", LocalDate.now().plusDays(1).atTime(19, 0), null);
        int lost = SaveGame("진 방", "G_TYPE_01", "CAROM4_P_02", LocalDate.now().plusDays(1).atTime(17, 0), null);
        // This game gets no join and no result, and the expected two rows show it is left out of
        // the history.
        SaveGame("아직인 방", "G_TYPE_01", "CAROM3_P_02", LocalDate.now().plusDays(2).atTime(19, 0), null);
        SignIn("player", "참가자");
        Request(DgAPI.GAME_JOIN, Param("gIdx", won));
        Request(DgAPI.GAME_JOIN, Param("gIdx", lost));
        // Results bypass the app's API and go into the store directly. Game "won" is given A and
        // "lost" is given B, and the list below is expected to read 승 then 패.
        _Server.getStore().SetGameResult(won, "A");
        _Server.getStore().SetGameResult(lost, "B");
        SignInAgain(owner);
        Activity history = Start(new Intent(RuntimeEnvironment.getApplication(), DgMatchHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.list_match_history);
        WaitUntil(() -> list.getChildCount() == 2);
        // States is the helper from DgGameStatusActivityTest; it joins each row's state text with
        // a newline after each one.
        assertEquals("승\n패\n", DgGameStatusActivityTest.States(list));
        // The first row is the CAROM3 game, shown as 3구.
        assertEquals("3구\n", Texts(list.getChildAt(0).findViewById(R.id.txt_match_history_game)));
    }
}
