/*
 * Opens a chat room only after three checks pass in order: a non-empty room ID extra, a signed-in
 * member, and a room document whose users map contains the current member's ID. Once the room is
 * confirmed, the send button is enabled, the other members' nicknames are fetched for the title,
 * and a snapshot listener appends new messages to the message layout. Sending writes a message
 * document, then reads the room again to raise each other member's unread count and send a push.
 * The _Shown flag, toggled by onResume and onPause, lets the listener reset the member's own count
 * only while the screen is visible.
 */
package com.wellavik.billiardsmate.Activity.Chat.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Base.uValueString;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.wellavik.billiardsmate.Activity.Chat.IndexActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomView.DgGameMessageLayout;
import com.wellavik.billiardsmate.Component.FireBase.Fcm;
import com.wellavik.billiardsmate.Model.DgCommentModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.Super.DgModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 1:1 채팅방 (extras "roomID", "roomTitle"): rooms/{roomID}/messages 를 시간순으로 보여준다. 보낸 메시지는 방의
 * users.<midx> (안읽은 메시지 수)를 상대방마다 하나 올리고 "chatMsg" 푸시를 보내며, 화면을 보고 있는 동안 내 수는 0 이다.
 */
public class ChatActivity extends DgActivity
{
    private FirebaseFirestore _Firestore;
    /**
     * Points at rooms/{roomID}. It is assigned in onCreate only after the room ID extra is known
     * to be non-empty.
     */
    private DocumentReference _Room;
    private String _RoomID;
    /**
     * The member ID as text, because it is used both as a key of the room's users map and in the
     * field path "users.<midx>".
     */
    private String _Midx;
    /**
     * Stays null until the room document has been confirmed. onResume and onDestroy use a null
     * check to tell whether the room is live yet.
     */
    private ListenerRegistration _MessageListener;
    /**
     * True between onResume and onPause. The listener resets the unread count only when this is
     * true, so messages that arrive while the screen is paused stay unread.
     */
    private boolean _Shown;

    private NestedScrollView _Scroll;
    private DgGameMessageLayout _MsgLayout;
    private AppCompatEditText _EdtMessage;
    private AppCompatButton _BtnSend;

    /**
     * Formats the millisecond timestamps of messages as month.day hour:minute for the message
     * list.
     */
    private final SimpleDateFormat _DateFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.KOREA);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        _RoomID = getIntent().getStringExtra("roomID");
        // 알림 등으로 방 정보 없이 열리면 채팅 목록으로 보낸다.
        if (_RoomID == null || _RoomID.isEmpty()) {
            startActivity(new Intent(this, IndexActivity.class));
            finish();
            return;
        }
        // Non-members are sent to the login prompt and the method returns without finishing the
        // activity, so the views and the room are never set up.
        if (!DgProfileModel.GetInstance().IsMember()) {
            DgUtils.showLogin(this);
            return;
        }
        _Midx = DgProfileModel.GetInstance().GetMidx().toString();

        String title = getIntent().getStringExtra("roomTitle");
        // A title made only of commas and spaces is ignored. For example, ", " becomes empty once
        // the commas are removed and the result is trimmed. The title shown here is replaced later
        // by ResponseUsers when the nicknames arrive.
        if (title != null && !title.replace(",", "").trim().isEmpty()) {
            _TxtTitle.setText(title);
        }

        _Scroll = findViewById(R.id.scroll_chat);
        _MsgLayout = findViewById(R.id.ly_chat_message);
        // Starts the layout with an empty list, which the listener then extends through
        // AddMsgList.
        _MsgLayout.SetMsgList(new ArrayList<DgCommentModel>());
        _EdtMessage = findViewById(R.id.edt_chat_message);
        _BtnSend = findViewById(R.id.btn_chat_send);
        _BtnSend.setOnClickListener(v -> SendMessage());
        // Kept disabled until the room lookup below confirms that the member belongs to the room.
        _BtnSend.setEnabled(false);

        _Firestore = FirebaseFirestore.getInstance();
        _Room = _Firestore.collection("rooms").document(_RoomID);
        _Room.get().addOnCompleteListener(task -> {
            DocumentSnapshot room = task.isSuccessful() ? task.getResult() : null;
            Map<String, Object> users = room == null ? null : (Map<String, Object>) room.get("users");
            // A failed read, a missing document, a missing users map or a map without the current
            // member all lead to the same toast and finish.
            if (users == null || !users.containsKey(_Midx)) {
                Toast.makeText(this, "채팅방 정보가 없습니다.", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            _BtnSend.setEnabled(true);
            // The key set includes the current member. RequestUsers filters that ID out.
            RequestUsers(users.keySet());
            ListenMessages();
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        _Shown = true;
        // Clears the member's own unread count on return to the screen, but only once the room has
        // been validated. Before that, the first listener callback does the reset.
        if (_MessageListener != null) _Room.update("users." + _Midx, 0);
    }

    @Override
    protected void onPause()
    {
        _Shown = false;
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        if (_MessageListener != null) {
            _MessageListener.remove();
        }
        super.onDestroy();
    }

    private void ListenMessages()
    {
        // The room lookup completes asynchronously, so the activity may already be closing when
        // this runs.
        if (isFinishing()) return;
        // Messages are ordered by the client-side millisecond timestamp written in SendMessage.
        // The first snapshot reports every existing message as ADDED, and later snapshots report
        // only the changes.
        _MessageListener = _Room.collection("messages").orderBy("timestamp").addSnapshotListener((snapshots, e) -> {
            if (e != null || snapshots == null) return;
            ArrayList<DgCommentModel> added = new ArrayList<>();
            for (DocumentChange change : snapshots.getDocumentChanges()) {
                // Only additions are rendered. Modified or removed message documents leave the
                // list unchanged.
                if (change.getType() != DocumentChange.Type.ADDED) continue;
                DocumentSnapshot doc = change.getDocument();
                DgCommentModel model = new DgCommentModel();
                // String concatenation turns each field value, including null, into text.
                model.SetNickName(doc.get("nickname") + "");
                model.SetContent(doc.get("msg") + "");
                Object time = doc.get("timestamp");
                // Timestamps are stored as a long by SendMessage. A non-numeric value shows an
                // empty time.
                model.SetRegDt(time instanceof Number ? _DateFormat.format(new Date(((Number) time).longValue())) : "");
                added.add(model);
            }
            if (added.size() > 0) {
                _MsgLayout.AddMsgList(added);
                // The scroll is posted so that it runs after the new rows have been laid out.
                _Scroll.post(() -> _Scroll.fullScroll(View.FOCUS_DOWN));
            }
            // 보고 있는 방의 메시지는 읽은 것으로 한다.
            if (_Shown) _Room.update("users." + _Midx, 0);
        });
    }

    private void SendMessage()
    {
        String msg = _EdtMessage.getText().toString().trim();
        if (msg.isEmpty()) {
            Toast.makeText(this, "메시지를 입력해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        String nickname = DgProfileModel.GetInstance().GetNickname();
        long now = System.currentTimeMillis();

        Map<String, Object> message = new HashMap<>();
        message.put("midx", DgProfileModel.GetInstance().GetMidx());
        message.put("nickname", nickname);
        message.put("msg", msg);
        message.put("timestamp", now);
        // The write is not awaited, and the input is cleared at once.
        _Room.collection("messages").add(message);
        _EdtMessage.setText("");

        // 방의 마지막 메시지와 상대방의 안읽은 메시지 수, 그리고 푸시
        _Room.get().addOnCompleteListener(task -> {
            // The room is read again so that the increment starts from the current counts, not the
            // ones loaded in onCreate.
            if (!task.isSuccessful() || task.getResult().get("users") == null) return;
            Map<String, Object> users = (Map<String, Object>) task.getResult().get("users");
            Map<String, Object> update = new HashMap<>();
            update.put("msg", msg);
            update.put("timestamp", now);
            ArrayList<uValue> toMidxs = new ArrayList<>();
            for (Map.Entry<String, Object> user : users.entrySet()) {
                if (user.getKey().equals(_Midx)) continue;
                // A missing or non-numeric count counts as 0. For example, {me: 0, other: 2}
                // produces users.other = 3, while an absent count produces 1. The dotted path
                // updates only that entry of the map.
                long count = user.getValue() instanceof Number ? ((Number) user.getValue()).longValue() : 0;
                update.put("users." + user.getKey(), count + 1);
                toMidxs.add(new uValueString(user.getKey()));
            }
            _Room.update(update);
            // The push uses the "chatMsg" location and the room ID. DgMainActivity.OpenPush
            // reopens this screen with param1 as roomID for that location.
            if (toMidxs.size() > 0) {
                new Fcm().sendPushMsg(this, "chatMsg", nickname + " : " + msg, toMidxs, _RoomID);
            }
        });
    }

    // 대화 상대의 닉네임을 제목으로
    private void RequestUsers(Collection<String> midxs)
    {
        ArrayList<uValue> list = new ArrayList<>();
        for (String midx : midxs) {
            // The current member is left out, so only other members' nicknames form the title.
            // With no other members, no request is made.
            if (!midx.equals(_Midx)) list.add(new uValueString(midx));
        }
        if (list.size() == 0) return;
        uParam param = uParam.CreateRootParam();
        param.AddChild("midxs", list);
        DgAPIFactory.RequestApiV2(this, DgAPI.MEMBER_USERINFO_LIST, param, this::ResponseUsers, null);
    }

    private void ResponseUsers(uQuery query)
    {
        uResponseParam response = query.GetResponseParam();
        // Any status other than 200 keeps the existing title.
        if (response.GetHeader().SelectChild("statusCode").GetInteger() != 200) return;
        StringBuilder title = new StringBuilder();
        for (uValueObject obj : response.GetBody().SelectChild("list").GetArray()) {
            // Nicknames are joined with ", ". For example, two members A and B give "A, B".
            title.append(title.length() > 0 ? ", " : "").append(DgModel.GetString(obj.GetData(), "nickName"));
        }
        if (title.length() > 0) _TxtTitle.setText(title.toString());
    }
}
