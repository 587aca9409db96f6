package com.wellavik.billiardsmate.Activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Base.uValueString;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.wellavik.billiardsmate.Activity.Chat.chat.ChatActivity;
import com.wellavik.billiardsmate.Activity.Chat.fragment.FriendListFragment;
import com.wellavik.billiardsmate.Activity.Chat.model.ChatUser;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.Super.DgModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 채팅 (액션바 goChat): 친구 탭(FriendListFragment, 친구를 누르면 1:1 채팅방)과 내가 속한 채팅방 탭(rooms 중
 * users.<내 midx> >= 0, 최근 메시지 순, 안읽은 메시지 수).
 */
public class IndexActivity extends DgActivity
{
    private String _Midx;
    private AppCompatButton _BtnFriends;
    private AppCompatButton _BtnRooms;
    private View _LyFriends;
    private View _LyRooms;
    private AppCompatTextView _TxtEmpty;
    private RoomAdapter _RoomAdapter;
    private ListenerRegistration _RoomListener;

    private final ArrayList<DocumentSnapshot> _Rooms = new ArrayList<>();
    private final HashMap<String, ChatUser> _Users = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_index);
        _Midx = DgProfileModel.GetInstance().GetMidx() + "";

        _BtnFriends = findViewById(R.id.btn_chat_index_friends);
        _BtnRooms = findViewById(R.id.btn_chat_index_rooms);
        _LyFriends = findViewById(R.id.ly_chat_index_friends);
        _LyRooms = findViewById(R.id.ly_chat_index_rooms);
        _TxtEmpty = findViewById(R.id.txt_chat_rooms_empty);
        _BtnFriends.setOnClickListener(v -> ShowTab(false));
        _BtnRooms.setOnClickListener(v -> ShowTab(true));

        RecyclerView list = findViewById(R.id.list_chat_rooms);
        list.setLayoutManager(new LinearLayoutManager(this));
        _RoomAdapter = new RoomAdapter();
        list.setAdapter(_RoomAdapter);

        getSupportFragmentManager().beginTransaction().replace(R.id.ly_chat_index_friends, new FriendListFragment()).commitNow();
        ShowTab(false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        _RoomListener = FirebaseFirestore.getInstance().collection("rooms").whereGreaterThanOrEqualTo("users." + _Midx, 0)
                .addSnapshotListener((snapshots, e) -> {
                    if (e != null || snapshots == null) return;
                    _Rooms.clear();
                    _Rooms.addAll(snapshots.getDocuments());
                    // 최근 메시지가 있는 방부터
                    _Rooms.sort((a, b) -> Long.compare(GetLong(b, "timestamp"), GetLong(a, "timestamp")));
                    RequestUsers();
                    _TxtEmpty.setVisibility(_Rooms.isEmpty() ? View.VISIBLE : View.GONE);
                    _RoomAdapter.notifyDataSetChanged();
                });
    }

    @Override
    protected void onPause()
    {
        if (_RoomListener != null) {
            _RoomListener.remove();
            _RoomListener = null;
        }
        super.onPause();
    }

    private void ShowTab(boolean rooms)
    {
        _LyFriends.setVisibility(rooms ? View.GONE : View.VISIBLE);
        _LyRooms.setVisibility(rooms ? View.VISIBLE : View.GONE);
        _BtnFriends.setBackgroundResource(rooms ? android.R.color.transparent : R.color.dg_color_00aebc);
        _BtnRooms.setBackgroundResource(rooms ? R.color.dg_color_00aebc : android.R.color.transparent);
    }

    private static long GetLong(DocumentSnapshot doc, String field)
    {
        Object v = doc.get(field);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    // 방 제목으로 쓸 상대방 닉네임 (처음 보는 회원만)
    private void RequestUsers()
    {
        ArrayList<uValue> list = new ArrayList<>();
        for (DocumentSnapshot room : _Rooms) {
            Map<String, Object> users = (Map<String, Object>) room.get("users");
            for (String midx : users.keySet()) {
                if (!midx.equals(_Midx) && !_Users.containsKey(midx)) list.add(new uValueString(midx));
            }
        }
        if (list.size() == 0) return;
        uParam param = uParam.CreateRootParam();
        param.AddChild("midxs", list);
        DgAPIFactory.RequestApiV2(this, DgAPI.MEMBER_USERINFO_LIST, param, this::ResponseUsers, null);
    }

    private void ResponseUsers(uQuery query)
    {
        uResponseParam response = query.GetResponseParam();
        if (response.GetHeader().SelectChild("statusCode").GetInteger() != 200) return;
        for (uValueObject obj : response.GetBody().SelectChild("list").GetArray()) {
            ChatUser user = new ChatUser();
            user.midx = DgModel.GetInteger(obj.GetData(), "midx") + "";
            user.nickName = DgModel.GetString(obj.GetData(), "nickName");
            user.img = DgModel.GetString(obj.GetData(), "profileImg");
            _Users.put(user.midx, user);
        }
        _RoomAdapter.notifyDataSetChanged();
    }

    private String GetTitle(DocumentSnapshot room)
    {
        StringBuilder title = new StringBuilder();
        for (String midx : ((Map<String, Object>) room.get("users")).keySet()) {
            ChatUser user = _Users.get(midx);
            if (midx.equals(_Midx) || user == null) continue;
            title.append(title.length() > 0 ? ", " : "").append(user.nickName);
        }
        return title.length() > 0 ? title.toString() : room.getString("title");
    }

    private class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder>
    {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            DocumentSnapshot room = _Rooms.get(position);
            String title = GetTitle(room);
            long unread = GetLong(room, "users." + _Midx);
            holder.title.setText(title);
            holder.msg.setText(room.get("msg") == null ? "" : room.get("msg") + "");
            holder.count.setText(unread + "");
            holder.count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(IndexActivity.this, ChatActivity.class);
                intent.putExtra("roomID", room.getId());
                intent.putExtra("roomTitle", title);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount()
        {
            return _Rooms.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            AppCompatTextView title;
            AppCompatTextView msg;
            AppCompatTextView count;

            ViewHolder(View view)
            {
                super(view);
                title = view.findViewById(R.id.txt_chat_room_title);
                msg = view.findViewById(R.id.txt_chat_room_msg);
                count = view.findViewById(R.id.txt_chat_room_cnt);
            }
        }
    }
}
