/*
 * Delivers game pushes to a signed-in member as an FCM_RECEIVED broadcast carrying a location and
 * three params, then checks the popups the screens raise. Push sends the broadcast and waits for a
 * new dialog, except for expel, which raises none. The test sets up an owner's room and an invite
 * for a friend. It then walks through invite, ready and expel pushes while the friend is first on
 * the game status screen and then in the room.
 */
package com.wellavik.billiardsmate.Activity.Super;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueString;
import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgGameStatusActivity;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgActivityTest
{
    private BackendServer _Server;

    @Before public void setUp() throws Exception { _Server = StartBackend(); }
    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    private static Dialog Push(String location, int gIdx, String password)
    {
        Dialog before = ShadowDialog.getLatestDialog();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("FCM_RECEIVED").putExtra("location", location)
                .putExtra("param1", "" + gIdx).putExtra("param2", password).putExtra("param3", "방장"));
        // An expel push shows no dialog, so waiting for one would never end. For the other pushes,
        // the wait compares against the previous latest dialog so that an old popup is not taken
        // for the new one.
        WaitUntil(() -> "expel".equals(location) || ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void gamePushPopupJoinsOrOpensTheRoomAndExpelClosesIt()
    {
        String friend = SignIn("friend", "친구");
        // The friend's member index is read while the friend is still the signed-in profile,
        // before the owner's SignIn replaces it.
        ArrayList<uValue> invitee = new ArrayList<>(List.of(new uValueString("" + DgProfileModel.GetInstance().GetMidx())));
        SignIn("owner", "방장");
        int gIdx = SaveGame("초대방", "G_TYPE_01", "CAROM3_P_02", LocalDate.now().plusDays(1).atTime(19, 0), "12");
        uParam push = uParam.CreateRootParam(), data = new uParam("data");   // the owner invites the friend from the room
        push.AddChild("toMidxs", invitee);
        data.AddChild("location", "invite");
        data.AddChild("param1", "" + gIdx);
        push.AddChild(data);
        Request(DgAPI.FCM_PUSH, push);
        // Signs in again as the friend, who holds the invite.
        SignInAgain(friend);
        ActivityController<DgGameStatusActivity> screen = Robolectric.buildActivity(DgGameStatusActivity.class).setup();

        Dialog invite = Push("invite", gIdx, "12");
        assertTrue(Said(), Said().contains("방장님이 당신을 초대 하셨습니다.") && Said().contains("큐스타 당구클럽"));
        assertTrue(Said(), Said().contains("비밀번호 : 12"));
        // Accepting the invite opens the room from the status screen.
        invite.findViewById(R.id.btn_dialog_posi).performClick();
        DgGameDetailActivity room = (DgGameDetailActivity) Next(screen.get());
        // The status screen is paused and stopped, as it would be once the room covers it.
        screen.pause().stop();
        WaitUntil(() -> Texts(room.findViewById(R.id.v_game_match_detail_members)).contains("친구"));
        // DgGameDetailActivity keeps a static instance, which must now be this room.
        assertEquals(room, DgGameDetailActivity.instance);

        Dialog ready = Push("ready", gIdx, null);
        assertTrue(Said().contains("방장님이 경기에 참여 하셨습니다."));
        ready.findViewById(R.id.btn_dialog_posi).performClick();
        WaitUntil(() -> !ready.isShowing());
        // Closing the ready popup opens no other screen from the room.
        assertNull(shadowOf(room).getNextStartedActivity());

        Push("expel", gIdx, null);
        // The expel push closes the room.
        WaitUntil(room::isFinishing);
    }
}
