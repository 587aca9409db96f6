package com.wellavik.billiardsmate.Activity.GameMatch;

import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Component.CustomDialog.DgOkFalseDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgPhoneDialog;
import com.wellavik.billiardsmate.Model.DgProfileModel;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgGameDetailActivityTest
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

    private static DgGameDetailActivity Open(int gIdx, String nick)
    {
        DgGameDetailActivity room = (DgGameDetailActivity) Start(new Intent(RuntimeEnvironment.getApplication(), DgGameDetailActivity.class).putExtra("gIdx", gIdx));
        WaitUntil(() -> Texts(room.findViewById(R.id.v_game_match_detail_members)).contains(nick));
        return room;
    }

    /** The member's row (by nickname), or the first empty seat of team 0, 1, 2 (nick null). */
    private static View Seat(DgGameDetailActivity room, String nick, int team)
    {
        ViewGroup members = room.findViewById(R.id.v_game_match_detail_members);
        for (int i = 0, t = 0; i < members.getChildCount(); i++) {
            View seat = members.getChildAt(i);
            if (seat.findViewById(R.id.ly_game_member_exist) == null) t++;
            else if (nick != null ? Texts(seat).startsWith(nick + "\n") : t == team && seat.findViewById(R.id.ly_game_member_empty).isShown()) return seat;
        }
        return null;
    }

    /** Pushes the member holding the token received (FCM_PUSH_LIST), as "location:param1:param3" lines. */
    private static String Pushes(String token)
    {
        Use(token);
        StringBuilder lines = new StringBuilder();
        for (Object o : Request(DgAPI.FCM_PUSH_LIST, Param("page", "1")).GetResponseParam().GetBody().SelectChild("list").GetArray()) {
            uParam push = ((com.QuameTia.DataSet.Base.uValueObject) o).GetData();
            lines.append(push.SelectChild("location").GetString()).append(':').append(push.SelectChild("param1").GetString())
                    .append(':').append(push.SelectChild("param3").GetString()).append('\n');
        }
        return lines.toString();
    }

    @Test
    public void readyWithPhoneCheckThenCancelAndLeave() throws Exception
    {
        String owner = SignIn("owner", "방장");
        int gIdx = SaveGame("삼구 한판", "G_TYPE_01", "CAROM3_P_02", _Tomorrow, null);
        SignIn("player", "참가자");
        Request(DgAPI.GAME_JOIN, Param("gIdx", gIdx));
        DgProfileModel.GetInstance().SetPhone("");
        DgGameDetailActivity room = Open(gIdx, "참가자");
        Button ready = room.findViewById(R.id.btn_game_match_status);
        assertEquals("경기 참여", ready.getText().toString());

        ready.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_posi).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        assertTrue(phone instanceof DgPhoneDialog);
        ((EditText) phone.findViewById(R.id.edt_phone)).setText("01055556666");
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        Matcher code = Pattern.compile("01055556666 인증번호 \\[(\\d+)]").matcher("");
        try {
            phone.findViewById(R.id.btn_sms).performClick();
            WaitUntil(() -> code.reset(sms.toString()).find() && phone.findViewById(R.id.edt_sms_auth).isShown());
        } finally {
            System.setOut(out);
        }
        phone.findViewById(R.id.btn_dialog_posi).performClick();
        assertTrue(Texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("휴대폰 인증후 진행부탁드립니다."));
        ((EditText) phone.findViewById(R.id.edt_sms_auth)).setText(code.group(1));
        phone.findViewById(R.id.btn_sms_auth).performClick();
        WaitUntil(() -> ((DgPhoneDialog) phone).GetIsValid() && "회원정보가 갱신되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        phone.findViewById(R.id.btn_dialog_posi).performClick();
        WaitUntil(() -> "경기 취소".equals(ready.getText().toString()));
        assertEquals("01055556666", DgProfileModel.GetInstance().GetPhone());

        ready.performClick();
        WaitUntil(() -> ShadowDialog.getLatestDialog() instanceof DgOkFalseDialog);
        Dialog leave = ShadowDialog.getLatestDialog();
        WaitUntil(() -> "경기 참여".equals(ready.getText().toString()));
        leave.findViewById(R.id.btn_dialog_posi).performClick();
        WaitUntil(room::isFinishing);

        assertEquals("cancel:" + gIdx + ":참가자\nready:" + gIdx + ":참가자\n", Pushes(owner));
        assertEquals(1, Request(DgAPI.GAME_DETAIL, Param("gIdx", gIdx)).GetResponseParam().GetBody().SelectChild("game").SelectChild("members").GetArray().size());
    }

    @Test
    public void teamChangeChatInviteFriendAndExile()
    {
        String friend = SignIn("friend", "친구");
        int friendIdx = DgProfileModel.GetInstance().GetMidx();
        String player = SignIn("player", "참가자");
        String owner = SignIn("owner", "방장");
        Request(DgAPI.FRIEND_SAVE, Param("fIdx", friendIdx));
        Use(friend);
        uParam asked = Request(DgAPI.FRIEND_STANDBY, null).GetResponseParam().GetBody().SelectChild("friends").GetArray().get(0).GetData();
        Request(DgAPI.FRIEND_STATUS, Param("mfIdx", asked.SelectChild("mfIdx").GetInteger(), "status", "Y"));
        Use(owner);
        int gIdx = SaveGame("이인 대전", "G_TYPE_01", "CAROM3_P_01", _Tomorrow, null);
        Use(player);
        Request(DgAPI.GAME_JOIN, Param("gIdx", gIdx));
        Use(owner);
        DgGameDetailActivity room = Open(gIdx, "참가자");

        // 빈 자리(상대 팀): 자리이동
        assertEquals("터치시 자리이동\n", Texts(Seat(room, null, 1)));
        Seat(room, null, 1).findViewById(R.id.ly_game_member_empty).performClick();
        WaitUntil(() -> "팀이 변경되었습니다.".equals(ShadowToast.getTextOfLatestToast()) && Seat(room, null, 1) != null && Seat(room, null, 0) != null);
        assertEquals("친구초대\n", Texts(Seat(room, null, 1)));

        // 채팅: 빈 글은 막고, 보낸 글은 목록에 나타나고 다른 참여자에게 푸시된다
        room.findViewById(R.id.btn_game_match_message).performClick();
        assertTrue(Texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("본문내용을 입력해주세요."));
        EditText message = room.findViewById(R.id.edt_game_match_message);
        message.setText("일곱시에 봬요");
        room.findViewById(R.id.btn_game_match_message).performClick();
        WaitUntil(() -> Texts(room.findViewById(R.id.ly_game_match_message)).matches("방장\n[-0-9: ]+\n일곱시에 봬요\n"));
        assertEquals("", message.getText().toString());

        // 내 팀의 빈 자리: 친구 초대
        Seat(room, null, 1).findViewById(R.id.ly_game_member_empty).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        RecyclerView friends = invite.findViewById(R.id.list_invite_friends);
        WaitUntil(() -> friends.getChildCount() == 1);
        friends.getChildAt(0).performClick();
        WaitUntil(() -> "초대 메시지를 발송 하였습니다".equals(ShadowToast.getTextOfLatestToast()));

        Seat(room, "참가자", 0).findViewById(R.id.btn_game_member_add_friend).performClick();
        WaitUntil(() -> "친구 요청을 하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        Seat(room, "참가자", 0).findViewById(R.id.btn_game_member_exile).performClick();
        WaitUntil(() -> Seat(room, "참가자", 0) == null);
        assertTrue(ShadowToast.showedToast("참여자를 추방하였습니다"));

        assertEquals("invite:" + gIdx + ":방장\n", Pushes(friend));
        assertEquals("expel:" + gIdx + ":null\ngameMsg:" + gIdx + ":\n", Pushes(player));
    }
}
