// Stand-in for the app's backend (see BackendServer): /friend/* and /rank/* — friend requests (pending W, accepted Y,
// refused N) with accept/refuse by the addressee and delete by either side; rankings computed from the results of
// ended rooms (wins, then fewer losses), yesterday's rank as rankBno.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class FriendHandler {
    private final Store S;

    FriendHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/friend/save", this::Save);
        r.put("/friend/standby", c -> Rows(c, "W"));
        r.put("/friend/list", c -> Rows(c, "Y"));
        r.put("/friend/status", this::Status);
        r.put("/friend/delete", this::Delete);
        r.put("/rank/friend_list", this::RankFriends);
        r.put("/rank/list", this::RankList);
        r.put("/rank/myrank", this::MyRank);
    }

    private JsonElement Save(Call c) {
        int me = I(c.Member(), "midx", 0);
        Integer target = c.Int("fIdx");
        if (target == null || S.ActiveMember(target) == null) throw new Fail(-404, "회원 정보가 없습니다.");
        if (target == me) throw new Fail(-1, "자기 자신에게 친구 요청을 할 수 없습니다.");
        JsonObject f = S.Friendship(me, target);
        if (f != null) throw new Fail(-1, "Y".equals(S(f, "status")) ? "이미 친구입니다." : "이미 친구 요청중입니다.");
        S.Friends.add(Obj("mfIdx", S.Next(), "_from", me, "_to", target, "status", "W", "regDt", S.NowText()));
        return null;
    }

    private JsonObject Mine(Call c) {
        int me = I(c.Member(), "midx", 0);
        Integer mfIdx = c.Int("mfIdx");
        JsonObject f = First(S.Friends, x -> mfIdx != null && I(x, "mfIdx", 0) == mfIdx && !"N".equals(S(x, "status"))
                && (I(x, "_from", 0) == me || I(x, "_to", 0) == me));
        if (f == null) throw new Fail(-404, "친구 정보가 없습니다.");
        return f;
    }

    /** Friendships of a status: accepted ones either way, pending ones addressed to me; fidx and midx = the other member. */
    private List<JsonObject> Friends(JsonObject viewer, String status) {
        int me = I(viewer, "midx", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : S.Friends) {
            if (!status.equals(S(f, "status")) || !(I(f, "_to", 0) == me || "Y".equals(status) && I(f, "_from", 0) == me)) continue;
            JsonObject other = S.ActiveMember(I(f, "_from", 0) == me ? I(f, "_to", 0) : I(f, "_from", 0));
            if (other == null) continue;
            JsonObject row = S.RankRows(List.of(other), "CAROM3", viewer).get(0);
            row.addProperty("mfIdx", I(f, "mfIdx", 0));
            row.addProperty("status", status);
            rows.add(0, row);
        }
        return rows;
    }

    private JsonElement Rows(Call c, String status) {
        return c.Page(Friends(c.Member(), status), "friends");
    }

    private JsonElement Status(Call c) {
        JsonObject f = Mine(c);
        if (I(f, "_to", 0) != I(c.Member(), "midx", 0) || !"W".equals(S(f, "status"))) throw new Fail(-1, "수락할 수 있는 친구 요청이 아닙니다.");
        f.addProperty("status", "Y".equals(c.Str("status")) ? "Y" : "N");
        return null;
    }

    private JsonElement Delete(Call c) {
        S.Friends.remove(Mine(c));
        return null;
    }

    private JsonElement RankFriends(Call c) {
        List<JsonObject> friends = new ArrayList<>();
        for (JsonObject f : Friends(c.Member(), "Y")) friends.add(S.ActiveMember(I(f, "midx", 0)));
        return c.Page(S.RankRows(friends, Event(c), c.Member()), "ranks");
    }

    private JsonElement RankList(Call c) {
        String code = c.Str("code");
        List<JsonObject> members = Where(S.Members.values(), m -> "Y".equals(S(m, "useYn")) && InArea(code, S(m, "dongCode")));
        return c.Page(S.RankRows(members, Event(c), c.Viewer()), "list");
    }

    private String Event(Call c) {
        return S.Code("G_EVENT", c.Str("event")) != null ? c.Str("event") : "CAROM3";
    }

    /** The member's own ranking in each sport (Model/DgMyRankModel). */
    private JsonElement MyRank(Call c) {
        JsonObject m = c.Member(), o = S.Profile(m, true);
        o.add("addresNm", Json(S.RankRows(List.of(m), "CAROM3", m).get(0).get("addresNm")));
        for (String[] e : new String[][]{{"CAROM3", "Carom3", "carom3"}, {"CAROM4", "Carom4", "carom4"}, {"POOL", "Pool", "pool"}}) {
            JsonObject r = S.RankRows(List.of(m), e[0], m).get(0);
            for (String[] kv : new String[][]{{"rno" + e[1], "rankNo"}, {"rbno" + e[1], "rankBno"}, {"average" + e[1], "average"},
                    {"average" + e[1] + "Nm", "averageNm"}})
                o.addProperty(kv[0], S(r, kv[1]));
            o.addProperty("resultW" + e[2], S(r, "resultWin"));
            o.addProperty("resultL" + e[2], S(r, "resultLose"));
        }
        return o;
    }
}
