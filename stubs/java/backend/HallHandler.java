// Stand-in for the app's backend (see BackendServer): /billiardHall/* — the catalogue's halls searched by text,
// region code or distance (alliance halls first), bookmarks, and reviews with votes, reports and deletes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class HallHandler {
    private final Store S;

    HallHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/billiardHall/list", this::List);
        r.put("/billiardHall/detail", c -> Render(S, Hall(c), c.Viewer(), null, null));
        r.put("/billiardHall/bookmark/save", this::BookmarkSave);
        r.put("/billiardHall/bookmark/delete", this::BookmarkDelete);
        r.put("/billiardHall/bookmark/list", this::BookmarkList);
        r.put("/billiardHall/review_list", this::ReviewList);
        r.put("/billiardHall/review_write", this::ReviewWrite);
        r.put("/billiardHall/review_fav", c -> Vote(c, "fav"));
        r.put("/billiardHall/review_bad", c -> Vote(c, "bad"));
        r.put("/billiardHall/review_claim", this::ReviewClaim);
        r.put("/billiardHall/review_del", this::ReviewDelete);
    }

    /** A hall as the app reads it (H): distance in metres from the given point (0 when unknown), the viewer's bookmark. */
    static JsonObject Render(Store s, JsonObject h, JsonObject viewer, Double lat, Double lng) {
        JsonObject o = Public(h);
        int bhIdx = I(h, "bhIdx", 0);
        o.addProperty("distance", Distance(lat, lng, ParseDouble(S(h, "latitude")), ParseDouble(S(h, "longitude"))));
        o.addProperty("bookMarkYn", viewer != null && First(s.Bookmarks, b -> I(b, "bhIdx", 0) == bhIdx
                && I(b, "midx", 0) == I(viewer, "midx", 0)) != null ? "Y" : "N");
        JsonArray events = new JsonArray();
        for (JsonElement e : h.has("eventCodes") ? h.getAsJsonArray("eventCodes") : new JsonArray()) events.add(s.Code("G_EVENT", e.getAsString()));
        o.add("eventCodes", events);
        if (!o.has("files")) o.add("files", new JsonArray());
        return o;
    }

    /** Alliance halls first, then the nearest (all 0 when no point was given), then by index. */
    static void Sort(List<JsonObject> halls) {
        halls.sort((a, b) -> {
            if (!S(a, "allianceYn").equals(S(b, "allianceYn"))) return "Y".equals(S(a, "allianceYn")) ? -1 : 1;
            int d = Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
            return d != 0 ? d : I(a, "bhIdx", 0) - I(b, "bhIdx", 0);
        });
    }

    private JsonObject Hall(Call c) {
        JsonObject h = S.Hall(c.Int("bhIdx") != null ? c.Int("bhIdx") : c.Int("bh_idx"));
        if (h == null) throw new Fail(-404, "당구장 정보가 없습니다.");
        return h;
    }

    private JsonElement List(Call c) {
        String txt = c.Str("txt"), code = c.Str("code"), event = c.Str("event");
        boolean gps = "2".equals(code), alliance = "Y".equals(c.Str("allianceYn"));
        Double lat = c.Dbl("latitude"), lng = c.Dbl("longitude");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : S.Halls)
            if ((Empty(txt) || S(h, "name").contains(txt.trim()) || S(h, "addr").contains(txt.trim()))
                    && (gps || InArea(code, S(h, "dongCode"))) && (!alliance || "Y".equals(S(h, "allianceYn")))
                    && (Empty(event) || h.getAsJsonArray("eventCodes").toString().contains("\"" + event + "\"")))
                rows.add(Render(S, h, c.Viewer(), lat, lng));
        Sort(rows);
        return c.Page(rows, "billiardHalls");
    }

    // ---- bookmarks ----
    private JsonElement BookmarkSave(Call c) {
        int me = I(c.Member(), "midx", 0), bhIdx = I(Hall(c), "bhIdx", 0);
        if (First(S.Bookmarks, b -> I(b, "bhIdx", 0) == bhIdx && I(b, "midx", 0) == me) != null) throw new Fail(-1, "이미 즐겨찾기한 당구장입니다.");
        S.Bookmarks.add(Obj("bbIdx", S.Next(), "midx", me, "bhIdx", bhIdx));
        return null;
    }

    private JsonElement BookmarkDelete(Call c) {
        int me = I(c.Member(), "midx", 0);
        Integer bbIdx = c.Int("bbIdx"), bhIdx = c.Int("bhIdx");
        if (!S.Bookmarks.removeIf(b -> I(b, "midx", 0) == me && (bbIdx != null ? I(b, "bbIdx", 0) == bbIdx : bhIdx != null && I(b, "bhIdx", 0) == bhIdx)))
            throw new Fail(-1, "즐겨찾기 정보가 없습니다.");
        return null;
    }

    private JsonElement BookmarkList(Call c) {
        JsonObject m = c.Member();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : S.Bookmarks)
            if (I(b, "midx", 0) == I(m, "midx", 0))
                rows.add(0, Obj("bbIdx", I(b, "bbIdx", 0), "midx", I(b, "midx", 0), "billiardHall", Render(S, S.Hall(I(b, "bhIdx", 0)), m, null, null)));
        return c.Page(rows, "bookMarks");
    }

    // ---- reviews ----
    private JsonObject Review(Call c) {
        Integer brIdx = c.Int("brIdx");
        JsonObject r = First(S.Reviews, x -> brIdx != null && I(x, "brIdx", 0) == brIdx);
        if (r == null) throw new Fail(-404, "리뷰 정보가 없습니다.");
        return r;
    }

    private JsonObject RenderReview(JsonObject r, JsonObject viewer) {
        JsonObject o = Public(r);
        int brIdx = I(r, "brIdx", 0), me = viewer == null ? 0 : I(viewer, "midx", 0);
        JsonObject author = S.Members.get(I(r, "midx", 0));
        o.addProperty("nickName", author == null ? null : S(author, "nickName"));
        o.addProperty("brFavCnt", Where(S.ReviewVotes, v -> I(v, "brIdx", 0) == brIdx && "fav".equals(S(v, "kind"))).size());
        o.addProperty("brBadCnt", Where(S.ReviewVotes, v -> I(v, "brIdx", 0) == brIdx && "bad".equals(S(v, "kind"))).size());
        JsonObject mine = First(S.ReviewVotes, v -> I(v, "brIdx", 0) == brIdx && I(v, "midx", 0) == me);
        o.addProperty("isFav", mine != null && "fav".equals(S(mine, "kind")) ? 1 : 0);
        o.addProperty("isBad", mine != null && "bad".equals(S(mine, "kind")) ? 1 : 0);
        return o;
    }

    private JsonElement ReviewList(Call c) {
        int bhIdx = I(Hall(c), "bhIdx", 0);
        List<JsonObject> rows = new ArrayList<>();
        double sum = 0;
        for (JsonObject r : S.Reviews)
            if (I(r, "bhIdx", 0) == bhIdx) { rows.add(0, RenderReview(r, c.Viewer())); sum += I(r, "brPoint", 0); }
        if (c.Int("orderBy") != null && c.Int("orderBy") == 1)
            rows.sort((a, b) -> I(b, "brFavCnt", 0) != I(a, "brFavCnt", 0) ? I(b, "brFavCnt", 0) - I(a, "brFavCnt", 0) : I(b, "brIdx", 0) - I(a, "brIdx", 0));
        return Obj("list", rows, "review_avg", rows.isEmpty() ? 0 : Math.round(sum / rows.size() * 10) / 10.0, "review_cnt", rows.size());
    }

    private JsonElement ReviewWrite(Call c) {
        JsonObject m = c.Member(), h = Hall(c);
        Integer point = c.Int("brPoint");
        if (point == null || point < 1 || point > 5) throw new Fail(-1, "별점을 선택해주세요.");
        String content = c.Need("brContent", "리뷰 내용을 입력해주세요.");
        int brIdx = S.Next();
        S.Reviews.add(Obj("brIdx", brIdx, "bhIdx", I(h, "bhIdx", 0), "midx", I(m, "midx", 0), "brPoint", point,
                "brSubject", c.Str("brSubject"), "brContent", content, "regDt", S.NowText()));
        return Obj("brIdx", brIdx);
    }

    private JsonElement Vote(Call c, String kind) {
        int me = I(c.Member(), "midx", 0), brIdx = I(Review(c), "brIdx", 0);
        if (First(S.ReviewVotes, v -> I(v, "brIdx", 0) == brIdx && I(v, "midx", 0) == me) != null) throw new Fail(-1, "이미 참여하셨습니다.");
        S.ReviewVotes.add(Obj("brIdx", brIdx, "midx", me, "kind", kind));
        return null;
    }

    private JsonElement ReviewClaim(Call c) {
        int me = I(c.Member(), "midx", 0), brIdx = I(Review(c), "brIdx", 0);
        if (First(S.ReviewClaims, v -> I(v, "brIdx", 0) == brIdx && I(v, "midx", 0) == me) != null) throw new Fail(-1, "이미 신고하셨습니다.");
        S.ReviewClaims.add(Obj("brIdx", brIdx, "midx", me, "regDt", S.NowText()));
        return null;
    }

    private JsonElement ReviewDelete(Call c) {
        JsonObject r = Review(c);
        if (I(r, "midx", 0) != I(c.Member(), "midx", 0)) throw new Fail(-1, "본인이 작성한 리뷰만 삭제할 수 있습니다.");
        S.Reviews.remove(r);
        S.ReviewVotes.removeIf(v -> I(v, "brIdx", 0) == I(r, "brIdx", 0));
        return null;
    }
}
