/*
 * Runs the push path end to end under Robolectric, against a backend started before each test and
 * stopped after it. Members sign in through DgTestHelper. A push arrives either through a backend
 * request (FCM_PUSH, or a room message from GameMatch) or from FirebaseMessagingService.deliver
 * with a hand-built RemoteMessage. Each outcome is read back from Robolectric shadows: the latest
 * dialog, the NotificationManager's posted notifications, the saved intent behind a notification's
 * contentIntent, and the application's sent broadcasts. As the chat test shows, a chat push posts
 * nothing until Background() has changed how the process is reported, so that call must come
 * before the push it affects.
 */
package com.wellavik.billiardsmate.Service;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueString;
import com.QuameTia.DataSet.Param.uParam;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgAlarmActivity;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGameInviteMsgDialog;
import com.wellavik.billiardsmate.Component.FireBase.GameMatch;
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

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Pushes reaching this phone: from the backend when another member's phone sends one to the member whose device
 * token this phone registered, or handed in as the FCM host would (a chat message, a chat-SDK push); the in-app popup,
 * the notification and where its tap leads.
 */
@RunWith(RobolectricTestRunner.class)
public class DgFirebaseMessagingServiceTest
{
    private BackendServer _Server;
    private final Application _App = RuntimeEnvironment.getApplication();
    /**
     * Its shadow collects every notification posted during the test; Posted() and the chat test's
     * zero-count check both read it.
     */
    private final NotificationManager _Notes = (NotificationManager) _App.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception
    {
        _Server = StartBackend();
    }

    @After
    public void tearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    /** This app's process as ActivityManager reports it once another app is in front (Robolectric reports it in front). */
    private void Background()
    {
        // The shadow's process list is replaced by this single entry, matched to the running
        // process by pid with IMPORTANCE_CACHED, so a check of this process's importance no longer
        // finds it in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) _App.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The member signed in on this phone opens the alarm settings, which register the phone's push token; it stays open. */
    private void OpenAlarmSettings()
    {
        Activity alarm = Start(new Intent(_App, DgAlarmActivity.class));
        // Goes on only once the first settings switch shows as checked, so whatever the screen
        // does on opening has run before any push is sent.
        WaitUntil(((Switch) alarm.findViewById(R.id.sw_setting1))::isChecked);
    }

    /** A 1:1 room the signed-in member opens at hall 1 tomorrow; its gIdx. */
    private static int Room()
    {
        // The start is taken from today's date at 10:00 on the next day, so the room lies in the
        // future on whatever day the test runs.
        return SaveGame("한판", "G_TYPE_01", "CAROM3_P_02", LocalDate.now().plusDays(1).atTime(10, 0), null);
    }

    /**
     * Builds the recipient list that both the push request and addMessage take, one string value
     * per member: midx 42 gives a list holding "42".
     */
    private static ArrayList<uValue> To(int midx)
    {
        ArrayList<uValue> to = new ArrayList<>();
        to.add(new uValueString(String.valueOf(midx)));
        return to;
    }

    private Notification Posted()
    {
        // Waits until at least one notification is posted, then returns the first entry of the
        // shadow's list.
        WaitUntil(() -> shadowOf(_Notes).size() > 0);
        return shadowOf(_Notes).getAllNotifications().get(0);
    }

    private void Deliver(Map<String, String> data)
    {
        // The title passed here is the one the chat test later expects in the tap intent's title
        // extra.
        assertTrue(FirebaseMessagingService.deliver(_App, new RemoteMessage("test", data, "당구친구", "친구 : 안녕")));
        // The condition already holds, so this waits for no particular result; it only passes
        // through WaitUntil before the caller asserts.
        WaitUntil(() -> true);
    }

    @Test
    public void InvitePushFromAnotherPhoneShowsThePopupOnTheOpenScreen()
    {
        String owner = SignIn("owner", "방장");
        int gIdx = Room();
        String friend = SignIn("friend", "친구");
        // SignIn switches the signed-in member, so the friend's midx must be read here, before the
        // owner signs in again.
        int friendMidx = DgProfileModel.GetInstance().GetMidx();
        OpenAlarmSettings();

        // the owner's phone invites the friend, as the room screen does
        SignInAgain(owner);
        // toMidxs names the recipients, notification gives the title and body later found in the
        // system notification, and data gives location invite, the room's gIdx as param1 and the
        // inviter's name as param3.
        uParam push = uParam.CreateRootParam();
        push.AddChild("toMidxs", To(friendMidx));
        uParam note = new uParam("notification");
        note.AddChild("title", "당구친구");
        note.AddChild("body", "방장님이 당신을 경기에 초대하였습니다.");
        push.AddChild(note);
        uParam data = new uParam("data");
        data.AddChild("location", "invite");
        data.AddChild("param1", String.valueOf(gIdx));
        data.AddChild("param3", "방장");
        push.AddChild(data);
        Request(DgAPI.FCM_PUSH, push);
        // Receipt is checked only after the friend, the recipient of this push, is signed in
        // again.
        SignInAgain(friend);

        WaitUntil(() -> ShadowDialog.getLatestDialog() instanceof DgGameInviteMsgDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup builds its line from param3: with 방장 it reads 방장님이 당신을 초대 하셨습니다.
        assertEquals("방장님이 당신을 초대 하셨습니다.", ((TextView) popup.findViewById(R.id.txt_invite_msg_host)).getText().toString());
        Notification n = Posted();
        // An invite is posted on FcmDefaultChannel, while the room message in the next test uses
        // FcmSoundChannel.
        assertEquals("FcmDefaultChannel", n.getChannelId());
        assertEquals("방장님이 당신을 경기에 초대하였습니다.", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void RoomMessageNotificationOpensTheRoomThroughTheMainScreen()
    {
        String owner = SignIn("owner", "방장");
        int ownerMidx = DgProfileModel.GetInstance().GetMidx();
        int gIdx = Room();
        SignIn("friend", "친구");
        int friendMidx = DgProfileModel.GetInstance().GetMidx();
        OpenAlarmSettings();
        // Set before the owner writes, so the push arrives while the process is reported as
        // cached.
        Background();

        // the owner writes in the room on his phone
        SignInAgain(owner);
        new GameMatch().addMessage(gIdx, ownerMidx, "방장", "한판 하시죠", new EditText(_App), null, To(friendMidx));

        Notification n = Posted();
        assertEquals("FcmSoundChannel", n.getChannelId());
        // The text is the sender's name, " : ", then the message, so 방장 and 한판 하시죠 give 방장 : 한판
        // 하시죠.
        assertEquals("방장 : 한판 하시죠", n.extras.getString(Notification.EXTRA_TEXT));
        // The tap does not open the room itself: it targets DgMainActivity, and starting that
        // activity must in turn start DgGameDetailActivity with the room's gIdx as an int extra,
        // where the default 0 would show the extra missing.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DgMainActivity.class.getName(), tap.getComponent().getClassName());
        Activity main = Start(tap);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(DgGameDetailActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(gIdx, room.getIntExtra("gIdx", 0));
    }

    @Test
    public void ChatPushNotifiesOnlyFromAnotherAppAndLeadsToSignInWithoutToken()
    {
        Deliver(Map.of("location", "chatMsg", "param1", "room-1"));
        // With Robolectric's default of the app in front, a chat push posts no notification at
        // all.
        assertEquals(0, shadowOf(_Notes).size());

        Background();
        Deliver(Map.of("location", "chatMsg", "param1", "room-1"));
        Intent tap = shadowOf(Posted().contentIntent).getSavedIntent();
        // Nobody is signed in here, and the tap leads to sign-in, carrying from=FCM and the push's
        // location, param1 and title.
        assertEquals(DgSignInActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("FCM", tap.getStringExtra("from"));
        assertEquals("chatMsg", tap.getStringExtra("location"));
        assertEquals("room-1", tap.getStringExtra("param1"));
        assertEquals("당구친구", tap.getStringExtra("title"));

        Deliver(Map.of("location", "gameMsg", "param1", "7"));    // a second push: its tap carries its own extras
        tap = shadowOf(Posted().contentIntent).getSavedIntent();
        assertEquals("gameMsg", tap.getStringExtra("location"));
        assertEquals("7", tap.getStringExtra("param1"));
    }

    @Test
    public void ChatSdkPushIsHandedToChannelIO()
    {
        Deliver(Map.of("provider", "channel_plugin", "message", "상담원 답변이 도착했습니다."));
        // A push whose provider is channel_plugin is shown with its message field as the
        // notification text.
        assertEquals("상담원 답변이 도착했습니다.", Posted().extras.getString(Notification.EXTRA_TEXT));
        List<Intent> sent = shadowOf(_App).getBroadcastIntents();
        // No broadcast sent during the test may have the action FCM_RECEIVED.
        for (Intent i : sent) assertNotEquals("FCM_RECEIVED", i.getAction());
    }
}
