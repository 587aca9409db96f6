package com.wellavik.billiardsmate.Activity.Main.Match;

import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLoginDialog;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgMatchFragmentTest
{
    private BackendServer _Server;
    private final LocalDateTime _Tomorrow = LocalDate.now().plusDays(1).atTime(19, 0);

    @Before
    public void setUp() throws IOException
    {
        _Server = StartBackend();
    }

    @After
    public void tearDown()
    {
        _Server.stop();
    }

    /** The main screen on its MATCH tab, opened once the home tab has shown what it loads. */
    public static DgMainActivity MatchTab()
    {
        DgSharedPreferences.GetInstance().SetPreferences("popup", 1);
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().get();
        WaitUntil(() -> ((ViewGroup) main.findViewById(R.id.blist)).getChildCount() > 0);
        main.findViewById(R.id.btn_main_tab_match).performClick();
        return main;
    }

    private static RecyclerView List(DgMainActivity main, int count)
    {
        WaitUntil(() -> ((RecyclerView) main.findViewById(R.id.list_fragment)).getChildCount() == count);
        return main.findViewById(R.id.list_fragment);
    }

    private static DgGameDetailActivity Room(DgMainActivity main)
    {
        return (DgGameDetailActivity) Next(main);
    }

    @Test
    public void listWithFiltersThenJoin()
    {
        SignIn("owner", "방장");
        SaveGame("삼구 한판", "G_TYPE_01", "CAROM3_P_02", _Tomorrow, null);
        SaveGame("포켓볼 한판", "G_TYPE_01", "POOL_P_04", _Tomorrow, null);
        SignIn("player", "참가자");
        DgMainActivity main = MatchTab();
        assertEquals(2, List(main, 2).getChildCount());

        // 옵션: 포켓볼, 참여 가능한 방만, 경기 날짜
        main.findViewById(R.id.btn_main_option).performClick();
        Dialog option = ShadowDialog.getLatestDialog();
        Spinner category = option.findViewById(R.id.spn_dialog_game_option_category);
        WaitUntil(() -> category.getCount() == 4);
        for (int i = 0; i < category.getCount(); i++) {
            if ("POOL".equals(((DgCodeModel) category.getItemAtPosition(i)).GetCCode())) category.setSelection(i);
        }
        ((ToggleButton) option.findViewById(R.id.btn_dialog_game_option_enable)).setChecked(true);
        option.findViewById(R.id.ll_dialog_game_option_date).performClick();
        WaitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(_Tomorrow.getYear(), _Tomorrow.getMonthValue() - 1, _Tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WaitUntil(() -> !picker.isShowing());
        option.findViewById(R.id.btn_dialog_posi).performClick();
        assertEquals("POOL", main.GetEvent());
        assertEquals("W", main.GetEnable());

        RecyclerView list = List(main, 1);
        assertEquals("포켓볼 한판", ((TextView) list.getChildAt(0).findViewById(R.id.txt_match_store_name)).getText().toString());
        list.getChildAt(0).performClick();
        DgGameDetailActivity room = Room(main);
        WaitUntil(() -> Texts(room.findViewById(R.id.v_game_match_detail_members)).contains("참가자"));
        assertTrue(Texts(room.findViewById(R.id.v_game_match_detail_members)).contains("방장"));
    }

    @Test
    public void eventRoomWithinAnHourSecretRoomAndGuest()
    {
        SignIn("owner", "방장");
        SaveGame("이벤트 경기", "G_TYPE_98", "CAROM3_P_02", LocalDateTime.now().plusMinutes(30), null);
        SaveGame("비밀방", "G_TYPE_01", "CAROM3_P_02", _Tomorrow, "1234");
        SignIn("player", "참가자");
        DgMainActivity main = MatchTab();
        RecyclerView list = List(main, 2);

        list.getChildAt(0).performClick();
        assertTrue(Texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("매치완료된 게임으로 참여가 불가능합니다."));

        list.getChildAt(1).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edt_dialog_password)).setText("9999");
        password.findViewById(R.id.btn_dialog_posi).performClick();
        WaitUntil(() -> password.findViewById(R.id.txt_dialog_password_result).getVisibility() == View.VISIBLE);
        ((EditText) password.findViewById(R.id.edt_dialog_password)).setText("1234");
        password.findViewById(R.id.btn_dialog_posi).performClick();
        DgGameDetailActivity room = Room(main);
        WaitUntil(() -> Texts(room.findViewById(R.id.v_game_match_detail_members)).contains("참가자"));
        assertFalse(password.isShowing());

        DgProfileModel.GetInstance().SetId("buyguest");
        list.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DgLoginDialog);
    }
}
