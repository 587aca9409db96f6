/*
 * Exercises the game room screen against a backend that each test starts fresh and stops
 * afterwards. Users sign in, then create and join games through direct API requests, and the
 * screen is then opened and driven through its buttons and dialogs. Open, Seat and Pushes are the
 * shared helpers: Open waits until a nick is in the seat list, Seat finds a seat by nick or by
 * team, and Pushes switches the session to a user and flattens that user's pushes into comparable
 * lines. Sign-ins and SignInAgain change the session in use, so the order of those calls decides
 * who acts next.
 */
package com.wellavik.billiardsmate.Activity.GameMatch;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.QuameTia.DataSet.Base.uValueObject;
import com.wellavik.billiardsmate.Component.CustomDialog.*;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.*;
import java.util.regex.*;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgGameDetailActivityTest
{
    private BackendServer _Server;
    /**
     * Tomorrow at 19:00, so every game saved here is scheduled in the future.
     */
    private final LocalDateTime _Tomorrow = LocalDate.now().plusDays(1).atTime(19, 0);

    @Before public void setUp() throws Exception { _Server = StartBackend(); }
    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    /**
     * Starts the room for game gIdx and returns only once the member list's text contains nick, so
     * the caller works on loaded seats.
     */
    private static DgGameDetailActivity Open(int gIdx, String nick)
    {
        DgGameDetailActivity room = (DgGameDetailActivity) Start(new Intent(RuntimeEnvironment.getApplication(), DgGameDetailActivity.class).putExtra("gIdx", gIdx));
        WaitUntil(() -> Texts(room.findViewById(R.id.v_game_match_detail_members)).contains(nick));
        return room;
    }

    /**
     * Walks the member list in order. A child without ly_game_member_exist is not a seat and
     * advances the team counter t, so for children seat, seat, divider, seat the first two count
     * as team 0 and the last as team 1. With a nick, it returns the first seat whose first line is
     * exactly that nick; the trailing newline keeps a longer nick from matching. With null, it
     * returns the first seat of the given team whose empty-seat layout is shown. The null result
     * when nothing matches lets tests wait for a seat to disappear.
     */
    private static View Seat(DgGameDetailActivity room, String nick, int team)
    {
        ViewGroup seats = room.findViewById(R.id.v_game_match_detail_members);
        for (int i = 0, t = 0; i < seats.getChildCount(); i++) {
            View seat = seats.getChildAt(i);
            if (seat.findViewById(R.id.ly_game_member_exist) == null) t++;
            else if (nick != null ? Texts(seat).startsWith(nick + "\n") : t == team && seat.findViewById(R.id.ly_game_member_empty).isShown()) return seat;
        }
        return null;
    }

    /**
     * Signs in again as the token's user, so the session stays with that user afterwards, and
     * reads page 1 of the push list. Each row becomes location, param1 and param3 joined by colons
     * and ended by a newline. For example, a cancel push for game 12 sent by 참가자 gives
     * cancel:12:참가자. Rows keep the order in which the backend returns them.
     */
    private static String Pushes(String token)
    {
        SignInAgain(token);
        String lines = "";
        for (uValueObject row : Request(DgAPI.FCM_PUSH_LIST, Param("page", "1")).GetResponseParam().GetBody().SelectChild("list").GetArray()) {
            for (String key : new String[]{"location", "param1", "param3"}) lines += row.GetData().SelectChild(key).GetString() + (key.equals("param3") ? "\n" : ":");
        }
        return lines;
    }

    @Test
    public void readyWithPhoneCheckThenCancelAndLeave() throws Exception
    {
        String owner = SignIn("owner", "방장");
        int gIdx = SaveGame("삼구 한판", "G_TYPE_01", "CAROM3_P_02", _Tomorrow, null);
        SignIn("player", "참가자");
        Request(DgAPI.GAME_JOIN, Param("gIdx", gIdx));
        // An empty phone number makes the ready button ask for phone verification first.
        DgProfileModel.GetInstance().SetPhone("");
        DgGameDetailActivity room = Open(gIdx, "참가자");
        TextView ready = room.findViewById(R.id.btn_game_match_status);
        assertEquals("경기 참여", ready.getText().toString());

        // 휴대폰 번호가 없으면 먼저 인증한다 (문자는 백엔드가 콘솔에 찍는다)
        ready.performClick();
        // Confirming the first prompt opens the phone dialog, which is then the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_posi).performClick();
        DgPhoneDialog phone = (DgPhoneDialog) ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.edt_phone)).setText("01055556666");
        // Standard output is swapped for a UTF-8 buffer so the verification code can be read out
        // of it. The matcher starts on an empty input and is reset onto the buffer's text at each
        // check.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        Matcher code = Pattern.compile("01055556666 인증번호 \\[(\\d+)]").matcher("");
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            phone.findViewById(R.id.btn_sms).performClick();
            WaitUntil(() -> code.reset(sms.toString()).find() && phone.findViewById(R.id.edt_sms_auth).isShown());
        } finally {
            // Restored in finally so that a failed wait does not leave output captured for later
            // tests.
            System.setOut(out);
        }
        // Confirming before the code has been checked must be refused with a message.
        phone.findViewById(R.id.btn_dialog_posi).performClick();
        assertTrue(Said().contains("휴대폰 인증후 진행부탁드립니다."));
        ((EditText) phone.findViewById(R.id.edt_sms_auth)).setText(code.group(1));
        phone.findViewById(R.id.btn_sms_auth).performClick();
        WaitUntil(() -> phone.GetIsValid() && "회원정보가 갱신되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        phone.findViewById(R.id.btn_dialog_posi).performClick();
        // After verification the join goes through and the button flips to the cancel label.
        WaitUntil(() -> "경기 취소".equals(ready.getText().toString()));

        ready.performClick();
        Dialog[] prompt = new Dialog[1];     // the reload's progress may show after it
        // The prompt is picked out of the shown dialogs by its type rather than taken as the
        // latest. The one-slot array lets the lambda store it.
        WaitUntil(() -> (prompt[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DgOkFalseDialog).findFirst().orElse(null)) != null);
        Dialog leave = prompt[0];
        // Waiting for the label to return to the join text means the room is left only after the
        // cancel has been applied.
        WaitUntil(() -> "경기 참여".equals(ready.getText().toString()));
        leave.findViewById(R.id.btn_dialog_posi).performClick();
        WaitUntil(room::isFinishing);

        // The owner's pushes list this player's cancel before the player's ready.
        assertEquals("cancel:" + gIdx + ":참가자\nready:" + gIdx + ":참가자\n", Pushes(owner));
        // Only the owner is still a member after the player leaves.
        assertEquals(1, Request(DgAPI.GAME_DETAIL, Param("gIdx", gIdx)).GetResponseParam().GetBody().SelectChild("game").SelectChild("members").GetArray().size());
    }

    @Test
    public void chatShowsEachMessageOnceAfterTheRoomComesBack()
    {
        SignIn("owner", "방장");
        int gIdx = SaveGame("다시 보기", "G_TYPE_01", "CAROM3_P_01", _Tomorrow, null);
        ActivityController<DgGameDetailActivity> c = Robolectric.buildActivity(DgGameDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DgGameDetailActivity.class).putExtra("gIdx", gIdx)).setup().visible();
        DgGameDetailActivity room = c.get();
        View chat = room.findViewById(R.id.ly_game_match_message);
        WaitUntil(() -> Texts(room.findViewById(R.id.v_game_match_detail_members)).contains("방장"));
        ((EditText) room.findViewById(R.id.edt_game_match_message)).setText("첫 마디");
        room.findViewById(R.id.btn_game_match_message).performClick();
        WaitUntil(() -> Texts(chat).contains("첫 마디"));

        // Stopping the room, bringing it back to resumed and then refreshing must not add the
        // first message a second time.
        c.pause().stop().restart().start().resume();
        room.findViewById(R.id.btn_game_match_message_refresh).performClick();
        ((EditText) room.findViewById(R.id.edt_game_match_message)).setText("둘째 마디");
        room.findViewById(R.id.btn_game_match_message).performClick();
        WaitUntil(() -> Texts(chat).contains("둘째 마디"));
        // Counts occurrences by splitting. Limit -1 keeps trailing empty pieces, so text that ends
        // with the message still counts; one occurrence gives two pieces and a count of 1.
        assertEquals(1, Texts(chat).split("첫 마디", -1).length - 1);
    }

    @Test
    public void teamChangeChatInviteFriendAndExile()
    {
        // The order of sign-ins leaves the owner's session active last. The friend's member index
        // is read while the friend is still signed in.
        String friend = SignIn("friend", "친구");
        int friendIdx = DgProfileModel.GetInstance().GetMidx();
        String player = SignIn("player", "참가자");
        String owner = SignIn("owner", "방장");
        // The owner asks to befriend the friend, and the friend accepts the first standby request
        // with status Y, so the friend can later be invited.
        Request(DgAPI.FRIEND_SAVE, Param("fIdx", friendIdx));
        SignInAgain(friend);
        Integer asked = Request(DgAPI.FRIEND_STANDBY, null).GetResponseParam().GetBody().SelectChild("friends").GetArray().get(0).GetData().SelectChild("mfIdx").GetInteger();
        Request(DgAPI.FRIEND_STATUS, Param("mfIdx", asked, "status", "Y"));
        SignInAgain(owner);
        int gIdx = SaveGame("이인 대전", "G_TYPE_01", "CAROM3_P_01", _Tomorrow, null);
        SignInAgain(player);
        Request(DgAPI.GAME_JOIN, Param("gIdx", gIdx));
        SignInAgain(owner);
        DgGameDetailActivity room = Open(gIdx, "참가자");

        // The owner sits in team 0, so team 1's empty seat offers a seat move.
        assertEquals("터치시 자리이동\n", Texts(Seat(room, null, 1)));
        Seat(room, null, 1).findViewById(R.id.ly_game_member_empty).performClick();
        // After the move, the owner's old seat in team 0 is empty, and team 1's remaining empty
        // seat offers an invitation instead.
        WaitUntil(() -> "팀이 변경되었습니다.".equals(ShadowToast.getTextOfLatestToast()) && Seat(room, null, 0) != null);
        assertEquals("친구초대\n", Texts(Seat(room, null, 1)));

        // Sending with an empty field is refused with a message.
        room.findViewById(R.id.btn_game_match_message).performClick();
        assertTrue(Said().contains("본문내용을 입력해주세요."));
        EditText message = room.findViewById(R.id.edt_game_match_message);
        message.setText("일곱시에 봬요");
        room.findViewById(R.id.btn_game_match_message).performClick();
        // A chat entry is the nick, a timestamp made of digits, dashes, colons and spaces, and
        // then the text, each on its own line. The field is emptied after sending.
        WaitUntil(() -> Texts(room.findViewById(R.id.ly_game_match_message)).matches("방장\n[-0-9: ]+\n일곱시에 봬요\n"));
        assertEquals("", message.getText().toString());

        // Tapping the invite seat opens the friend list dialog, and the one accepted friend is its
        // only row.
        Seat(room, null, 1).findViewById(R.id.ly_game_member_empty).performClick();
        RecyclerView friends = ShadowDialog.getLatestDialog().findViewById(R.id.list_invite_friends);
        WaitUntil(() -> friends.getChildCount() == 1);
        friends.getChildAt(0).performClick();
        WaitUntil(() -> ShadowToast.showedToast("초대 메시지를 발송 하였습니다"));

        Seat(room, "참가자", 0).findViewById(R.id.btn_game_member_add_friend).performClick();
        WaitUntil(() -> ShadowToast.showedToast("친구 요청을 하였습니다."));
        // Exiling the player removes the player's seat, so Seat returns null.
        Seat(room, "참가자", 0).findViewById(R.id.btn_game_member_exile).performClick();
        WaitUntil(() -> ShadowToast.showedToast("참여자를 추방하였습니다") && Seat(room, "참가자", 0) == null);

        // The friend received the owner's invitation. The player received the expulsion, whose
        // param3 reads null, and a game message push with an empty param3.
        assertEquals("invite:" + gIdx + ":방장\n", Pushes(friend));
        assertEquals("expel:" + gIdx + ":null\ngameMsg:" + gIdx + ":\n", Pushes(player));
    }
}
