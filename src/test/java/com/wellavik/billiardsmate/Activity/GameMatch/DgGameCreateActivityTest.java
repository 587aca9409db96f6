/*
 * Creates match rooms through DgGameCreateActivity against a BackendServer that is restarted
 * around each test, using helpers statically imported from DgTestHelper and DgMatchFragmentTest.
 * Pick polls a spinner until its adapter offers the wanted code, Fill sets every field but the
 * hall, and Create submits and returns what Said reports. One test opens the screen from the match
 * tab and checks each validation message in turn before a room opens. The other opens it for a
 * duel with a friend and checks the result it returns.
 */
package com.wellavik.billiardsmate.Activity.GameMatch;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.Activity.Main.Match.DgMatchFragmentTest.*;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.wellavik.billiardsmate.Model.*;
import com.wellavik.billiardsmate.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgGameCreateActivityTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception { _Server = StartBackend(); }
    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    private static void Pick(Activity screen, int id, String code)
    {
        Spinner spinner = screen.findViewById(id);
        // A one-element array, because the lambda cannot assign a local variable.
        int[] at = {-1};
        WaitUntil(() -> {
            // Spinner adapters fill in asynchronously. A null adapter or a missing code leaves
            // at[0] at -1, so the wait polls again. The loop stops at the first match.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount() && at[0] < 0; i++) {
                Object item = spinner.getAdapter().getItem(i);
                // A null code selects the first hall entry instead of matching a code model.
                if (code == null ? item instanceof DgBilliardHallModel : code.equals(((DgCodeModel) item).GetCCode())) at[0] = i;
            }
            return at[0] >= 0;
        });
        spinner.setSelection(at[0]);
        WaitUntil(() -> true);
    }

    private static void Fill(Activity create, String title, String event, String persons, String average)
    {
        ((EditText) create.findViewById(R.id.spn_game_create_title)).setText(title);
        Pick(create, R.id.spn_game_create_event, event);
        Pick(create, R.id.spn_game_create_person, persons);
        Pick(create, R.id.spn_game_create_average, average);
        // Both ends of the handicap range get the same code.
        Pick(create, R.id.spn_game_create_averageTo, average);
        // Tomorrow's date is used for the match day.
        PickDate(create.findViewById(R.id.ll_game_create_date), LocalDate.now().plusDays(1));
    }

    private static String Create(Activity create, String password)
    {
        ((EditText) create.findViewById(R.id.edt_game_create_private)).setText(password);
        create.findViewById(R.id.btn_game_create).performClick();
        return Said();
    }

    private static View Room(Activity create, Activity starter)
    {
        WaitUntil(create::isFinishing);
        // Passes the create screen's result back to the starter by hand. Room then expects the
        // starter to open the room screen.
        shadowOf(starter).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        Activity room = Next(starter);
        // The room is ready once its member list shows 방장, the nickname the owner signed in with.
        WaitUntil(() -> Texts(room.findViewById(R.id.v_game_match_detail_members)).contains("방장"));
        return room.getWindow().getDecorView();
    }

    @Test
    public void createFromMainWithEachCheck()
    {
        SignIn("owner", "방장");
        Activity main = MatchTab();
        main.findViewById(R.id.btn_main_create).performClick();
        Activity create = Next(main);
        // The event spinner fills only after a type is picked, hence the wait below.
        Pick(create, R.id.spn_game_create_type, "G_TYPE_01");
        WaitUntil(() -> ((Spinner) create.findViewById(R.id.spn_game_create_event)).getAdapter() != null);

        // Each submit checks one message, in the order the screen validates: title, event,
        // persons, handicap, hall, password length.
        assertTrue(Create(create, "").contains("제목을 입력해주세요."));
        ((EditText) create.findViewById(R.id.spn_game_create_title)).setText("저녁 한판");
        assertTrue(Create(create, "").contains("종목을 선택해 주세요."));
        Pick(create, R.id.spn_game_create_event, "CAROM3");
        assertTrue(Create(create, "").contains("대전 인원을 선택해 주세요."));
        Pick(create, R.id.spn_game_create_person, "CAROM3_P_01");
        assertTrue(Create(create, "").contains("대전 상대의 핸디를 선택해 주세요."));
        Fill(create, "저녁 한판", "CAROM3", "CAROM3_P_01", "CAROM3_10");
        assertTrue(Create(create, "").contains("대전 장소를 선택해 주세요."));
        Pick(create, R.id.spn_game_create_location_billiard, null);
        // 12345 has five characters, one over the four-character limit.
        assertTrue(Create(create, "12345").contains("패스워드는 최대 4자리 까지 가능합니다."));

        Create(create, "");
        View room = Room(create, main);
        assertEquals("경기방이 생성되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("큐스타 당구클럽\n", Texts(room.findViewById(R.id.txt_game_match_detail_store_name)));
        assertEquals("2vs2\n", Texts(room.findViewById(R.id.txt_game_match_detail_type)));
    }

    @Test
    public void createAgainstAFriendNeedsAPassword()
    {
        SignIn("friend", "친구");
        int friend = DgProfileModel.GetInstance().GetMidx();
        SignIn("owner", "방장");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DgGameCreateActivity.class);
        // Opens with select type 3 and BUNDLE_KEY_USER set to the friend's member index.
        Activity duel = Start(intent.putExtra(DgGameCreateActivity.BUNDLE_KEY_SELECT_TYPE, 3).putExtra(DgGameCreateActivity.BUNDLE_KEY_USER, friend));
        Fill(duel, "친구와 한판", "CAROM4", "CAROM4_P_02", "CAROM4_02");
        Pick(duel, R.id.spn_game_create_location_billiard, null);
        assertTrue(Create(duel, "").contains("대전 신청의 경우 패스워드가 필요합니다."));
        // A two-character password passes here.
        Create(duel, "77");
        WaitUntil(duel::isFinishing);
        // The screen finishes with result code 0x21 and returns the friend's index in mIdx.
        assertEquals(0x21, shadowOf(duel).getResultCode());
        assertEquals(friend, shadowOf(duel).getResultIntent().getIntExtra("mIdx", 0));
    }
}
