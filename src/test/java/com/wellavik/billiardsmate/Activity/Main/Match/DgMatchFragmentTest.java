/*
 * Drives the main screen's MATCH tab against a backend that is started fresh for each test. Games
 * are saved through the helper as one member, then a second member signs in and works the tab's
 * list, option dialog, room detail and password dialog through their views. MatchTab and PickDate
 * are public static so other tests can call them. The private List and Joined helpers block in
 * WaitUntil until the RecyclerView row count, or the detail screen's member texts, reach the
 * expected state, because the screens load asynchronously.
 */
package com.wellavik.billiardsmate.Activity.Main.Match;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;

import android.app.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLoginDialog;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.*;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgMatchFragmentTest
{
    private BackendServer _Server;
    /**
     * A fixed 19:00 start on the day after the current date, so games saved with it lie in the
     * future whenever the test runs; the filter test picks this same date in the picker.
     */
    private final LocalDateTime _Tomorrow = LocalDate.now().plusDays(1).atTime(19, 0);

    /**
     * Each test gets its own backend, stopped in tearDown, so members and games saved in one test
     * never reach another.
     */
    @Before public void setUp() throws Exception { _Server = StartBackend(); }
    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    /** The main screen on its MATCH tab, opened once the home tab has shown what it loads. */
    public static DgMainActivity MatchTab()
    {
        // Written before buildActivity, so the preference is already in place while the activity
        // goes through its setup lifecycle.
        DgSharedPreferences.GetInstance().SetPreferences("popup", 1);
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().get();
        WaitUntil(() -> ((ViewGroup) main.findViewById(R.id.blist)).getChildCount() > 0);
        main.findViewById(R.id.btn_main_tab_match).performClick();
        return main;
    }

    /** Opens the date picker with the view and picks the day. */
    public static void PickDate(View opener, LocalDate day)
    {
        opener.performClick();
        WaitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero while LocalDate counts from 1, hence the minus
        // one: a day in March (3) is set as month 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Returns only after the picker has closed, so the caller's next step runs after the OK
        // click has been handled.
        WaitUntil(() -> !picker.isShowing());
    }

    private static RecyclerView List(DgMainActivity main, int rows)
    {
        // Waits for exactly rows children, not at least, so a list still showing rows from before
        // a filter is not accepted; the view is then read again through Tab(main), the tab
        // currently shown.
        WaitUntil(() -> ((RecyclerView) Tab(main).findViewById(R.id.list_fragment)).getChildCount() == rows);
        return Tab(main).findViewById(R.id.list_fragment);
    }

    private static void Joined(DgMainActivity main, String nick)
    {
        // Next(main) is the activity started from the main screen, here the room detail opened by
        // a row click; the wait ends once the members view's texts include the nickname.
        View members = Next(main).findViewById(R.id.v_game_match_detail_members);
        WaitUntil(() -> Texts(members).contains(nick));
    }

    @Test
    public void listWithFiltersThenJoin()
    {
        SignIn("owner", "방장");
        SaveGame("삼구 한판", "G_TYPE_01", "CAROM3_P_02", _Tomorrow, null);
        SaveGame("포켓볼 한판", "G_TYPE_01", "POOL_P_04", _Tomorrow, null);
        SignIn("player", "참가자");
        DgMainActivity main = MatchTab();
        // Both games are listed unfiltered, which fixes the starting point before the option
        // dialog narrows the list.
        List(main, 2);

        // 옵션: 포켓볼, 참여 가능한 방만, 경기 날짜
        main.findViewById(R.id.btn_main_option).performClick();
        Dialog option = ShadowDialog.getLatestDialog();
        Spinner category = option.findViewById(R.id.spn_dialog_game_option_category);
        // Both spinners fill asynchronously, so the test waits for the category spinner's four
        // entries and a non-empty type spinner before selecting index 3, which does not exist
        // earlier.
        WaitUntil(() -> category.getCount() == 4 && ((Spinner) option.findViewById(R.id.spn_dialog_game_option_type)).getCount() > 0);
        category.setSelection(3);
        ((ToggleButton) option.findViewById(R.id.btn_dialog_game_option_enable)).setChecked(true);
        PickDate(option.findViewById(R.id.ll_dialog_game_option_date), _Tomorrow.toLocalDate());
        option.findViewById(R.id.btn_dialog_posi).performClick();
        // Category index 3 reads back as event "POOL", and the checked toggle as enable "W".
        assertEquals("POOL W", main.GetEvent() + " " + main.GetEnable());

        // After the filter only the pool game is left, so exactly one row.
        RecyclerView list = List(main, 1);
        assertTrue(Texts(list).contains("포켓볼 한판"));
        // The first click joins the room as this member, so the detail's members include 참가자.
        list.getChildAt(0).performClick();
        Joined(main, "참가자");
        // The second click on the same row reaches a room this member is already in; it still
        // opens the detail, shown by the owner 방장 among its members.
        list.getChildAt(0).performClick();    // 이미 참여한 방(-312)도 연다
        Joined(main, "방장");

        // 다시 열면 고른 날짜를 다른 날로 바꿀 수 있다
        main.findViewById(R.id.btn_main_option).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        WaitUntil(() -> ((Spinner) again.findViewById(R.id.spn_dialog_game_option_category)).getCount() == 4 && ((Spinner) again.findViewById(R.id.spn_dialog_game_option_type)).getCount() > 0);
        // Reopening the dialog and picking today must replace the earlier date.
        LocalDate today = LocalDate.now();
        PickDate(again.findViewById(R.id.ll_dialog_game_option_date), today);
        again.findViewById(R.id.btn_dialog_posi).performClick();
        // GetDate is year-month-day without zero padding, e.g. month 3 and day 5 end in "-3-5".
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), main.GetDate());
    }

    @Test
    public void eventRoomWithinAnHourSecretRoomAndGuest()
    {
        SignIn("owner", "방장");
        // A G_TYPE_98 game that starts in 30 minutes; as row 0, its click must be refused with the
        // message Said() returns.
        SaveGame("이벤트 경기", "G_TYPE_98", "CAROM3_P_02", LocalDateTime.now().plusMinutes(30), null);
        // The only game with a password, 1234; it is row 1.
        SaveGame("비밀방", "G_TYPE_01", "CAROM3_P_02", _Tomorrow, "1234");
        SignIn("player", "참가자");
        DgMainActivity main = MatchTab();
        RecyclerView list = List(main, 2);
        list.getChildAt(0).performClick();
        assertTrue(Said().contains("매치완료된 게임으로 참여가 불가능합니다."));

        list.getChildAt(1).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        EditText typed = password.findViewById(R.id.edt_dialog_password);
        // A wrong password keeps the dialog open and only shows its result text, which the wait
        // below checks.
        typed.setText("9999");
        password.findViewById(R.id.btn_dialog_posi).performClick();
        WaitUntil(() -> password.findViewById(R.id.txt_dialog_password_result).isShown());
        // The right password on the same dialog joins the room and closes the dialog.
        typed.setText("1234");
        password.findViewById(R.id.btn_dialog_posi).performClick();
        Joined(main, "참가자");
        assertFalse(password.isShowing());

        // With the profile id set to buyguest, clicking the secret room offers the login dialog
        // instead of the password dialog.
        DgProfileModel.GetInstance().SetId("buyguest");
        list.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DgLoginDialog);
    }
}
