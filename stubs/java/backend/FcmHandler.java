// Stand-in for the app's backend (see BackendServer): /fcm/* — pushes a member sends (game invites, readies, chat
// messages) are kept as each addressed member's push history (invite/challenge skipped when the addressee turned
// invitations off; send_yn tells whether the addressee has a device token); a guest device's consents keyed by its id.
// A push whose addressee's device token is the one of the app running in this process (under Robolectric) is also
// delivered to it, as FCM would: handed to the app's messaging service on its main thread (see Phone).
package backend;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class FcmHandler {
    private static final Map<String, String> PLACES = Map.of("expel", "강퇴", "invite", "경기 초대", "challenge", "대결 신청",
            "ready", "경기 참여", "full", "인원 마감", "cancel", "참여 취소", "gameMsg", "경기 메시지", "chatMsg", "채팅");
    private final Store S;

    FcmHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/fcm/push", this::Push);
        r.put("/fcm/message", this::Push);
        r.put("/fcm/push_list", this::List);
        r.put("/fcm/getToken", c -> Public(Device(c)));
        r.put("/fcm/setToken", this::SetPolicy);
        r.put("/fcm/tokenV2", this::Token);
    }

    private JsonElement Push(Call c) {
        JsonObject m = c.Member(), note = c.Obj("notification"), data = c.Obj("data");
        String place = S(data, "location");
        int sent = 0;
        for (JsonElement e : c.Arr("toMidxs")) {
            JsonObject to = S.ActiveMember(ParseInt(e.isJsonPrimitive() ? e.getAsString() : null));
            if (to == null || ("invite".equals(place) || "challenge".equals(place)) && "N".equals(S(to, "_inviteAlarm"))) continue;
            JsonObject push = Obj("fmIdx", S.Next(), "sender_m_idx", I(m, "midx", 0), "receiver_m_idx", I(to, "midx", 0),
                    "title", S(note, "title") != null ? S(note, "title") : S(data, "title"),
                    "message", S(note, "body") != null ? S(note, "body") : S(data, "body"), "regDt", S.NowText(),
                    "location", place, "locationNm", PLACES.get(place), "send_yn", S(to, "_fcm") != null ? "Y" : "N", "_token", S(to, "_fcm"));
            for (int i = 1; i <= 5; i++) push.addProperty("param" + i, S(data, "param" + i));
            S.Pushes.add(push);
            Object app = S(to, "_fcm") != null ? App() : null;
            if (app != null) Phone.Deliver(app, push);
            sent++;
        }
        return Obj("sendCnt", sent);
    }

    /** The app running in this process (under Robolectric), or null when the backend runs alone, without Android. */
    private static Object App() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** The phone of that app; only touched when there is one, so the backend alone needs no Android classes. */
    private static final class Phone {
        /** Hands the push to the app's messaging service on its main thread when it is addressed to the app's token. */
        static void Deliver(Object app, JsonObject push) {
            if (!S(push, "_token").equals(FirebaseInstanceId.getInstance().getToken())) return;
            Map<String, String> data = new HashMap<>();
            for (String k : new String[]{"location", "param1", "param2", "param3", "param4", "param5"})
                if (S(push, k) != null) data.put(k, S(push, k));
            RemoteMessage message = new RemoteMessage("backend", data, S(push, "title"), S(push, "message"));
            new Handler(Looper.getMainLooper()).post(() -> FirebaseMessagingService.deliver((Context) app, message));
        }
    }

    private JsonElement List(Call c) {
        int me = I(c.Member(), "midx", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : S.Pushes)
            if (I(p, "receiver_m_idx", 0) == me) {
                JsonObject o = Public(p);
                o.addProperty("page", c.Page());
                rows.add(0, o);
            }
        return c.Page(rows, "list");
    }

    /** A guest device's consents (default Y), by the header's device id. */
    private JsonObject Device(Call c) {
        return S.Devices.computeIfAbsent(c.Uid == null ? "" : c.Uid, k -> Obj("policy01_yn", "Y", "policy02_yn", "Y"));
    }

    private JsonElement SetPolicy(Call c) {
        JsonObject d = Device(c);
        for (String k : new String[]{"policy01_yn", "policy02_yn"}) if (c.Has(k)) d.addProperty(k, "N".equals(c.Str(k)) ? "N" : "Y");
        return Public(d);
    }

    private JsonElement Token(Call c) {
        if (!c.Has("token")) throw new Fail(-1, "토큰 정보가 없습니다.");
        if (c.Viewer() != null) c.Viewer().addProperty("_fcm", c.Str("token"));
        else Device(c).addProperty("_fcm", c.Str("token"));
        return null;
    }
}
