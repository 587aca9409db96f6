package com.wellavik.billiardsmate.Activity.GameMatch;

import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Main.Match.DgMatchFragmentTest;
import com.wellavik.billiardsmate.Model.DgBilliardHallModel;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgGameCreateActivityTest
{
    private BackendServer _Server;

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

    /** Picks the item with this code (or the first hall) once the spinner holds it. */
    private static void Pick(Activity screen, int id, String code)
    {
        Spinner spinner = screen.findViewById(id);
        WaitUntil(() -> Find(spinner.getAdapter(), code) >= 0);
        spinner.setSelection(Find(spinner.getAdapter(), code));
        WaitUntil(() -> true);
    }

    private static int Find(Adapter adapter, String code)
    {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DgBilliardHallModel ? code == null : item instanceof DgCodeModel && code != null && code.equals(((DgCodeModel) item).GetCCode())) return i;
        }
        return -1;
    }

    private static String Create(Activity screen)
    {
        screen.findViewById(R.id.btn_game_create).performClick();
        return ShadowDialog.getLatestDialog() == null ? "" : Texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void Tomorrow(Activity screen)
    {
        LocalDate day = LocalDate.now().plusDays(1);
        screen.findViewById(R.id.ll_game_create_date).performClick();
        WaitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WaitUntil(() -> !picker.isShowing());
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    private static void Return(Activity from, Activity to)
    {
        WaitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void createFromMainWithEachCheck()
    {
        SignIn("owner", "방장");
        DgMainActivity main = DgMatchFragmentTest.MatchTab();
        main.findViewById(R.id.btn_main_create).performClick();
        DgGameCreateActivity create = (DgGameCreateActivity) Next(main);
        Pick(create, R.id.spn_game_create_type, "G_TYPE_01");

        assertTrue(Create(create).contains("제목을 입력해주세요."));
        ((EditText) create.findViewById(R.id.spn_game_create_title)).setText("저녁 한판");
        assertTrue(Create(create).contains("종목을 선택해 주세요."));
        Pick(create, R.id.spn_game_create_event, "CAROM3");
        assertTrue(Create(create).contains("대전 인원을 선택해 주세요."));
        Pick(create, R.id.spn_game_create_person, "CAROM3_P_01");
        assertTrue(Create(create).contains("대전 상대의 핸디를 선택해 주세요."));
        Pick(create, R.id.spn_game_create_average, "CAROM3_10");
        Pick(create, R.id.spn_game_create_averageTo, "CAROM3_20");
        assertTrue(Create(create).contains("대전 장소를 선택해 주세요."));
        Pick(create, R.id.spn_game_create_location_billiard, null);
        ((EditText) create.findViewById(R.id.edt_game_create_private)).setText("12345");
        assertTrue(Create(create).contains("패스워드는 최대 4자리 까지 가능합니다."));
        ((EditText) create.findViewById(R.id.edt_game_create_private)).setText("");
        Tomorrow(create);
        Create(create);
        Return(create, main);
        assertEquals("경기방이 생성되었습니다.", ShadowToast.getTextOfLatestToast());

        DgGameDetailActivity room = (DgGameDetailActivity) Next(main);
        WaitUntil(() -> "큐스타 당구클럽".equals(((android.widget.TextView) room.findViewById(R.id.txt_game_match_detail_store_name)).getText().toString()));
        assertEquals("2vs2", ((android.widget.TextView) room.findViewById(R.id.txt_game_match_detail_type)).getText().toString());
        assertTrue(Texts(room.findViewById(R.id.v_game_match_detail_members)).contains("방장"));
    }

    @Test
    public void createAtAHallAndAgainstAFriend()
    {
        String friend = SignIn("friend", "친구");
        int friendIdx = DgProfileModel.GetInstance().GetMidx();
        SignIn("owner", "방장");

        // 당구장 상세의 "경기방 만들기": 당구장과 그 종목이 정해진 채로 연다
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DgBilliardHallDetailActivity.class);
        Activity hall = Start(intent.putExtra(DgBilliardHallDetailActivity.STORE_IDX_BUNDLE_KEY, 4));
        WaitUntil(() -> hall.findViewById(R.id.btn_store_detail_create_room).isShown());
        hall.findViewById(R.id.btn_store_detail_create_room).performClick();
        DgGameCreateActivity create = (DgGameCreateActivity) Next(hall);
        Spinner halls = create.findViewById(R.id.spn_game_create_location_billiard);
        Pick(create, R.id.spn_game_create_event, "POOL");
        WaitUntil(() -> halls.getSelectedItem() instanceof DgBilliardHallModel);
        assertEquals(4, ((DgBilliardHallModel) halls.getSelectedItem()).GetBhIdx().intValue());
        assertFalse(halls.isEnabled());
        ((EditText) create.findViewById(R.id.spn_game_create_title)).setText("정자동 포켓볼");
        Pick(create, R.id.spn_game_create_person, "POOL_P_02");
        Pick(create, R.id.spn_game_create_average, "POOL_01");
        Pick(create, R.id.spn_game_create_averageTo, "POOL_03");
        Tomorrow(create);
        Create(create);
        Return(create, hall);
        DgGameDetailActivity room = (DgGameDetailActivity) Next(hall);
        WaitUntil(() -> Texts(room.findViewById(R.id.txt_game_match_detail_store_name)).contains("정자 당구 아카데미"));
        assertEquals(6 + 2, ((ViewGroup) room.findViewById(R.id.v_game_match_detail_members)).getChildCount());

        // 친구와 대결(친구 관리의 VS): 비밀번호가 있어야 하고, 결과에 상대가 담긴다
        intent = new Intent(RuntimeEnvironment.getApplication(), DgGameCreateActivity.class);
        create = (DgGameCreateActivity) Start(intent.putExtra(DgGameCreateActivity.BUNDLE_KEY_SELECT_TYPE, 3)
                .putExtra(DgGameCreateActivity.BUNDLE_KEY_USER, friendIdx));
        ((EditText) create.findViewById(R.id.spn_game_create_title)).setText("친구와 한판");
        Pick(create, R.id.spn_game_create_event, "CAROM4");
        Pick(create, R.id.spn_game_create_person, "CAROM4_P_02");
        Pick(create, R.id.spn_game_create_average, "CAROM4_02");
        Pick(create, R.id.spn_game_create_averageTo, "CAROM4_02");
        Pick(create, R.id.spn_game_create_location_billiard, null);
        Tomorrow(create);
        assertTrue(Create(create).contains("대전 신청의 경우 패스워드가 필요합니다."));
        ((EditText) create.findViewById(R.id.edt_game_create_private)).setText("77");
        Create(create);
        DgGameCreateActivity done = create;
        WaitUntil(done::isFinishing);
        assertEquals(0x21, shadowOf(create).getResultCode());
        assertEquals(friendIdx, shadowOf(create).getResultIntent().getIntExtra("mIdx", 0));
        assertTrue(shadowOf(create).getResultIntent().getIntExtra("gIdx", 0) > 0);
    }
}
