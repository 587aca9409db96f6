/*
 * Drives a 1:1 chat between two members, switching the signed-in member with DgTestHelper.SignIn
 * and SignInAgain against a BackendServer. Friendship is made through direct API requests, and the
 * chat itself goes through the screens and Firestore. Room documents persist in Firestore between
 * tests, so setUp clears them before each test, and state is read back from Firestore and the push
 * list API.
 */
package com.wellavik.billiardsmate.Activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.wellavik.billiardsmate.Activity.Chat.chat.ChatActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

// 1:1 chat between two friends: ALPHA opens the chat list from the main screen's chat icon, starts a room with
// BRAVO from the friend tab and sends a message; BRAVO sees the unread count on the main screen and in the room list,
// reads the message, and has the "chatMsg" push in the push history.
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest
{
    private BackendServer _Server;

    @Before
    public void setUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        // Only room documents are cleared here; the backend itself is restarted for each test.
        Task<QuerySnapshot> rooms = FirebaseFirestore.getInstance().collection("rooms").get();   // rooms of earlier tests
        // getResult is valid only once the task is complete, so the test waits for it first.
        DgTestHelper.WaitUntil(rooms::isComplete);
        for (DocumentSnapshot room : rooms.getResult()) room.getReference().delete();
    }

    @After
    public void tearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    private static ViewGroup Messages(Activity chat)
    {
        return chat.findViewById(R.id.ly_chat_message);
    }

    private static String Text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void roomMadeFromFriendListAndMessageRead()
    {
        // BRAVO signs in first so its member index is known before ALPHA sends the friend request.
        // The returned value is what SignInAgain takes later.
        String bravo = DgTestHelper.SignIn("bravo", "BRAVO");
        int bravoIdx = DgProfileModel.GetInstance().GetMidx();
        String alpha = DgTestHelper.SignIn("alpha", "ALPHA");
        DgTestHelper.Request(DgAPI.FRIEND_SAVE, DgTestHelper.Param("fIdx", bravoIdx));
        DgTestHelper.SignInAgain(bravo);
        // Running as BRAVO, the test takes the pending request from the first standby entry and
        // accepts it with status Y, so the two become friends.
        int mfIdx = DgTestHelper.Request(DgAPI.FRIEND_STANDBY, uParam.CreateRootParam()).GetResponseParam().GetBody()
                .SelectChild("friends").GetArray().get(0).GetData().SelectChild("mfIdx").GetInteger();
        DgTestHelper.Request(DgAPI.FRIEND_STATUS, DgTestHelper.Param("mfIdx", mfIdx, "status", "Y"));

        // ALPHA: chat icon → friend tab → BRAVO → room → message
        DgTestHelper.SignInAgain(alpha);
        Activity main = DgTestHelper.Main();
        main.findViewById(R.id.btn_actionbar_chat).performClick();
        Activity index = DgTestHelper.Next(main);
        RecyclerView friends = index.findViewById(R.id.list_friends);
        // After the accept, BRAVO is expected to be ALPHA's only friend.
        DgTestHelper.WaitUntil(() -> friends.getChildCount() == 1);
        assertEquals("BRAVO", Text(friends.getChildAt(0), R.id.txt_ranking_nick));
        friends.getChildAt(0).findViewById(R.id.btn_ranking_matching).performClick();
        Activity chat = DgTestHelper.Next(index);
        // The room is ready once its title shows the other member's nickname.
        DgTestHelper.WaitUntil(() -> "BRAVO".equals(((TextView) chat.findViewById(R.id.txt_actionbar_title)).getText().toString()));
        ((EditText) chat.findViewById(R.id.edt_chat_message)).setText("한 게임 하실래요?");
        chat.findViewById(R.id.btn_chat_send).performClick();
        DgTestHelper.WaitUntil(() -> Messages(chat).getChildCount() == 1);
        assertEquals("ALPHA", Text(Messages(chat).getChildAt(0), R.id.txt_game_msg_nick));
        assertEquals("한 게임 하실래요?", Text(Messages(chat).getChildAt(0), R.id.txt_game_msg_body));
        // After a send, the input box is expected to be empty again.
        assertEquals("", ((EditText) chat.findViewById(R.id.edt_chat_message)).getText().toString());
        // The room id travels in the roomID extra. BRAVO's room is checked against it, and it is
        // looked up in Firestore.
        String roomId = chat.getIntent().getStringExtra("roomID");

        // BRAVO: one unread on the chat icon and in the room list; reading the room clears it
        DgTestHelper.SignInAgain(bravo);
        Activity bravoMain = DgTestHelper.Main();
        // The unread badge appears asynchronously, so the test waits for it to become visible
        // before reading its count.
        DgTestHelper.WaitUntil(() -> bravoMain.findViewById(R.id.txt_actionbar_chat_cnt).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) bravoMain.findViewById(R.id.txt_actionbar_chat_cnt)).getText().toString());
        bravoMain.findViewById(R.id.btn_actionbar_chat).performClick();
        Activity bravoIndex = DgTestHelper.Next(bravoMain);
        bravoIndex.findViewById(R.id.btn_chat_index_rooms).performClick();
        RecyclerView rooms = bravoIndex.findViewById(R.id.list_chat_rooms);
        DgTestHelper.WaitUntil(() -> rooms.getChildCount() == 1 && "ALPHA".equals(Text(rooms.getChildAt(0), R.id.txt_chat_room_title)));
        assertEquals("한 게임 하실래요?", Text(rooms.getChildAt(0), R.id.txt_chat_room_msg));
        assertEquals("1", Text(rooms.getChildAt(0), R.id.txt_chat_room_cnt));
        rooms.getChildAt(0).performClick();
        Activity bravoChat = DgTestHelper.Next(bravoIndex);
        // Opening the room from the list is expected to reach the same room that ALPHA created.
        assertEquals(roomId, bravoChat.getIntent().getStringExtra("roomID"));
        DgTestHelper.WaitUntil(() -> Messages(bravoChat).getChildCount() == 1);
        Task<DocumentSnapshot> room = FirebaseFirestore.getInstance().collection("rooms").document(roomId).get();
        DgTestHelper.WaitUntil(room::isComplete);
        // The room document keeps a per-member value under users.<member index>. It is expected to
        // be 0 once BRAVO has read the message.
        assertEquals(0L, (long) room.getResult().getLong("users." + bravoIdx));

        // The newest push on page 1 is expected to be the chat push, with the room id in param1.
        uParam push = DgTestHelper.Request(DgAPI.FCM_PUSH_LIST, DgTestHelper.Param("page", 1)).GetResponseParam().GetBody().SelectChild("list").GetArray().get(0).GetData();
        assertEquals("chatMsg", push.SelectChild("location").GetString());
        assertEquals(roomId, push.SelectChild("param1").GetString());
    }

    @Test
    public void withoutRoomOpensChatList()
    {
        DgTestHelper.SignIn("alpha", "ALPHA");
        // Started with no roomID extra, the chat screen is expected to finish and open
        // IndexActivity.
        Activity chat = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
        assertTrue(chat.isFinishing());
        assertEquals(IndexActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
