/*
 * Writes a game room's data to Firestore under game_match/{gIdx}: the room document, one document
 * per member keyed by midx under users, and chat messages with generated ids under messages. Each
 * write returns at once without waiting for Firestore. addMessage also clears the input field and,
 * when there are recipients, sends a push through Fcm.
 */
package com.wellavik.billiardsmate.Component.FireBase;

import android.app.Activity;
import android.widget.EditText;

import com.QuameTia.DataSet.Base.uValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Firestore side of a game room: the room document game_match/{gIdx}, its "users" (members who
 * are ready) and its "messages" (the room chat, read back ordered by "timestamp").
 */
public class GameMatch
{
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    public GameMatch(){}

    public void createGameMatch(Integer gIdx, String title)
    {
        Map<String, Object> room = new HashMap<>();
        room.put("gIdx", gIdx);
        room.put("title", title);
        // SetOptions.merge updates only gIdx and title, leaving any other fields already on the
        // room document in place.
        firestore.collection("game_match").document(gIdx + "").set(room, SetOptions.merge());
    }

    public void addGameUser(Integer gIdx, Integer midx)
    {
        Map<String, Object> user = new HashMap<>();
        user.put("midx", midx);
        // Without merge, set replaces the whole member document; adding the same midx twice leaves
        // one document, not two.
        firestore.collection("game_match").document(gIdx + "").collection("users").document(midx + "").set(user);
    }

    public void deleteGameUser(Integer gIdx, Integer midx)
    {
        firestore.collection("game_match").document(gIdx + "").collection("users").document(midx + "").delete();
    }

    /**
     * Adds the message to the room, clears the input and pushes it to the other members.
     */
    public void addMessage(Integer gIdx, Integer midx, String nickname, String msg, EditText edt, Activity ctx, ArrayList<uValue> toMidxs)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        Map<String, Object> message = new HashMap<>();
        message.put("midx", midx);
        message.put("nickname", nickname);
        message.put("msg", msg);
        // The zero-padded, fixed-width Seoul-time string sorts as text in time order, to the
        // second, which reading messages back ordered by timestamp relies on.
        message.put("timestamp", format.format(new Date()));
        firestore.collection("game_match").document(gIdx + "").collection("messages").add(message);

        edt.setText("");

        // A null or empty recipient list sends no push; the message is stored either way.
        if (toMidxs != null && toMidxs.size() > 0) {
            new Fcm().sendPushMsg(ctx, "gameMsg", nickname + " : " + msg, toMidxs, gIdx + "");
        }
    }
}
