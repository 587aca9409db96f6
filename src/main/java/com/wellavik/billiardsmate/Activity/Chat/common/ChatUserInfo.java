/*
 * Opens a chat room between the signed-in member and a target member, entirely through
 * asynchronous Firestore callbacks. createRoom takes the current member id from the DgProfileModel
 * singleton and hands it to findChatRoom. findChatRoom queries "rooms" for documents whose users
 * map holds a number of at least 0 under that id. If one of them also lists the target, it opens
 * ChatActivity for that room; otherwise it prepares a two-member map and CreateChattingRoom writes
 * a new room document before opening ChatActivity. Screens are started only inside completion
 * listeners, so nothing opens when a Firestore call fails.
 */
package com.wellavik.billiardsmate.Activity.Chat.common;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.wellavik.billiardsmate.Activity.Chat.chat.ChatActivity;
import com.wellavik.billiardsmate.Model.DgProfileModel;

import java.util.HashMap;
import java.util.Map;

public class ChatUserInfo {
    private FirebaseFirestore firestore;
    public ChatUserInfo() {
        firestore = FirebaseFirestore.getInstance();
    }
    public void createRoom(final Context activity,final String tidx)
    {
        // The id is turned into a string because it is used both as a key in the users map and as
        // part of the Firestore field path.
        final String midx = DgProfileModel.GetInstance().GetMidx().toString();
        findChatRoom(activity,midx,tidx);
    }
    // 상대방과의 기존 채팅방 정보 확인
    void findChatRoom(final Context activity, final String midx, final String tidx)
    {
        // This matches rooms where "users.<midx>" is a number of at least 0. CreateChattingRoom
        // stores 0 for each member, so every room the member belongs to is returned.
        firestore.collection("rooms").whereGreaterThanOrEqualTo("users." + midx, 0)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        Boolean existence = false;
                        String roomID = "";
                        String roomTitle = "";
                        // When the query fails, the method returns without opening or creating any
                        // room.
                        if(!task.isSuccessful())
                        {
                            return;
                        }
                        // If several returned rooms contain the target id, the last one in the
                        // result sets roomID and roomTitle.
                        for(final QueryDocumentSnapshot ds : task.getResult())
                        {
                            final Map<String,Object> map = (Map<String, Object>) ds.get("users");
                            if(map.get(tidx) == null)
                            {
                            }
                            else
                            {
                                existence = true;
                                roomID = ds.getId();
                                // Prefixing "" turns a missing title into the text "null" instead
                                // of a null extra.
                                roomTitle = "" + ds.getString("title");
                            }
                        }
                        if(existence)// 기존 채팅방이 있는 경우 화면으로 이동
                        {
                            Intent intent = new Intent(activity,ChatActivity.class);
                            intent.putExtra("roomID",roomID);
                            intent.putExtra("roomTitle",roomTitle);
                            activity.startActivity(intent);
                        }
                        else // 기존 채팅방이 없는 경우 채팅방 정보 write
                        {
                            // Both values are empty strings, so only the keys matter for
                            // membership. CreateChattingRoom builds the title from these values.
                            Map<String, String> map = new HashMap<>();
                            map.put(midx,"");
                            map.put(tidx,"");
                            final DocumentReference room = FirebaseFirestore.getInstance().collection("rooms").document();
                            CreateChattingRoom(activity,room,map);
                        }
                    }
                });
    }
    // 채팅방 생성
    public void CreateChattingRoom(final Context activity,final DocumentReference room,Map<String, String> map)
    {
        String midx = DgProfileModel.GetInstance().GetMidx().toString();
        Map info = new HashMap();
        String roomTitle = "";
        for(String key : map.keySet())
        {
            // Every member is stored with value 0, which is what the ">= 0" query in findChatRoom
            // matches.
            info.put(key, 0);
            // Values of other members are appended while the title is under 20 characters. With
            // the map from findChatRoom, midx is skipped and tidx adds "" + ", ", giving the title
            // ", ".
            if(roomTitle.length() < 20 && !key.equals(midx))// 나 자신은 제외
            {
                // 방 제목 설정
                roomTitle = roomTitle + (String) map.get(key) + ", ";
            }
        }

        Map  chatInfo = new HashMap<>();
        chatInfo.put("title",""+roomTitle);
        chatInfo.put("users",info);
        // The title is copied into a final local so the anonymous listener below can read it.
        final String temp = roomTitle;
        room.set(chatInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // On failure no screen opens and the caller gets no signal.
                if(task.isSuccessful()) // 채팅 생성 성공시
                {
                    Intent intent = new Intent(activity,ChatActivity.class);
                    intent.putExtra("roomID",room.getId());
                    intent.putExtra("roomTitle",temp);
                    activity.startActivity(intent);
                }
            }
        });
    }

}
