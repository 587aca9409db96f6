// Stand-in for the app's backend (see BackendServer): /event/* — the catalogue's events (kindCd 01–04 events,
// 05 news, 06 TV), running (status Y) while today ≤ dateEnd, by region, hall or kind; the home data (events, banners,
// event groups of partner halls' events, member introductions); comments with one level of replies, deleted by the author.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class EventHandler {
    private static final List<String> MEDIA = List.of("05", "06");
    private final Store S;

    EventHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/event/list", this::List);
        r.put("/event/list_kindcd", this::ListKind);
        r.put("/event/listV2", this::Main);
        r.put("/event/mainData", this::Main);
        r.put("/event/listBilliard", this::MainHalls);
        r.put("/event/mainHall", this::MainHalls);
        r.put("/event/detail", c -> Obj("data", Render(Event(c.Int("idx")))));
        r.put("/event/comment/list", this::Comments);
        r.put("/event/comment/save", this::CommentSave);
        r.put("/event/comment/delete", this::CommentDelete);
    }

    private JsonObject Event(Integer idx) {
        JsonObject e = First(S.Events, x -> idx != null && I(x, "idx", 0) == idx);
        if (e == null) throw new Fail(-313, "이벤트 정보가 없습니다.");
        return e;
    }

    /** An event (E): the hall's name for hall events, status Y while it runs. */
    private JsonObject Render(JsonObject e) {
        JsonObject o = Public(e), h = S.Hall(Int(e, "bhIdx"));
        o.addProperty("bhName", h == null ? null : S(h, "name"));
        o.addProperty("status", S.TodayText().compareTo(S(e, "dateEnd")) <= 0 ? "Y" : "N");
        return o;
    }

    /** Newest first. */
    private List<JsonObject> Rows(java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : S.Events) if (p.test(e)) rows.add(Render(e));
        rows.sort((a, b) -> !S(a, "dateFrom").equals(S(b, "dateFrom")) ? S(b, "dateFrom").compareTo(S(a, "dateFrom")) : I(b, "idx", 0) - I(a, "idx", 0));
        return rows;
    }

    private JsonElement List(Call c) {
        Integer bhIdx = c.Int("bhIdx");
        String code = c.Str("code");
        if (bhIdx != null) return Obj("list", Rows(e -> bhIdx.equals(Int(e, "bhIdx")) && !MEDIA.contains(S(e, "kindCd"))));
        return c.Page(Rows(e -> !MEDIA.contains(S(e, "kindCd")) && (S(e, "dongCode") == null || InArea(code, S(e, "dongCode")))), "list");
    }

    private JsonElement ListKind(Call c) {
        String kind = c.Str("kindCd"), category = c.Str("eventKind");
        return c.Page(Rows(e -> S(e, "kindCd").equals(kind) && (Empty(category) || category.equals(S(e, "eventKind")))), "list");
    }

    // ---- home ----
    private JsonElement Main(Call c) {
        JsonObject o = c.Page(Rows(e -> !MEDIA.contains(S(e, "kindCd")) && S.TodayText().compareTo(S(e, "dateEnd")) <= 0), "list");
        for (Map.Entry<String, JsonElement> e : ((JsonObject) MainHalls(c)).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** Event groups (egIdx, egTitle) of the running events at partner halls, each group's events (elist) at the nearest halls
     *  first; banners; the first 25 members by ranking. */
    private JsonElement MainHalls(Call c) {
        Double lat = c.Dbl("latitude"), lng = c.Dbl("longitude");
        List<JsonObject> halls = new ArrayList<>();
        for (JsonObject h : S.Halls) if ("Y".equals(S(h, "allianceYn"))) halls.add(HallHandler.Render(S, h, c.Viewer(), lat, lng));
        HallHandler.Sort(halls);
        List<JsonObject> blist = new ArrayList<>();
        for (JsonObject h : halls)
            for (JsonObject e : Rows(x -> I(h, "bhIdx", 0) == I(x, "bhIdx", -1) && Int(x, "egIdx") != null && S.TodayText().compareTo(S(x, "dateEnd")) <= 0)) {
                JsonObject group = First(blist, g -> I(g, "egIdx", 0) == I(e, "egIdx", 0));
                if (group == null) blist.add(group = Obj("egIdx", I(e, "egIdx", 0), "egTitle", S(e, "egTitle"), "status", "", "elist", new JsonArray()));
                group.getAsJsonArray("elist").add(e);
            }
        List<JsonObject> members = S.RankRows(Where(S.Members.values(), m -> "Y".equals(S(m, "useYn"))), "CAROM3", c.Viewer());
        return Obj("banner", S.Active(S.Banners, null), "blist", blist, "introduce", members.subList(0, Math.min(25, members.size())));
    }

    // ---- comments ----
    private JsonObject RenderComment(JsonObject x) {
        JsonObject o = Public(x), m = S.Members.get(I(x, "midx", 0));
        o.addProperty("nickName", m == null ? null : S(m, "nickName"));
        o.addProperty("content", S(x, "_content"));
        return o;
    }

    /** Each top-level comment (newest first) followed by its replies (oldest first). */
    private JsonElement Comments(Call c) {
        int eidx = I(Event(c.Int("eIdx")), "idx", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject top : S.EventComments) {
            if (I(top, "eidx", 0) != eidx || I(top, "ecPidx", 0) != I(top, "ecIdx", 0)) continue;
            List<JsonObject> thread = new ArrayList<>();
            thread.add(RenderComment(top));
            for (JsonObject x : S.EventComments)
                if (x != top && I(x, "ecPidx", 0) == I(top, "ecIdx", 0)) thread.add(RenderComment(x));
            rows.addAll(0, thread);
        }
        JsonObject page = c.Page(rows, "comments");
        page.remove("pageNum");
        return page;
    }

    private JsonElement CommentSave(Call c) {
        JsonObject m = c.Member(), e = Event(c.Int("eIdx"));
        String encoded = c.Str("content"), text = UrlDecode(encoded);
        if (Empty(text)) throw new Fail(-1, "댓글 메시지를 입력해주세요.");
        Integer parent = c.Int("ecPidx");
        int ecIdx = S.Next();
        if (parent != null && parent > 0 && First(S.EventComments, x -> I(x, "ecIdx", 0) == parent && I(x, "ecPidx", 0) == parent
                && I(x, "eidx", 0) == I(e, "idx", 0)) == null) throw new Fail(-313, "댓글 정보가 없습니다.");
        S.EventComments.add(Obj("ecIdx", ecIdx, "ecPidx", parent != null && parent > 0 ? parent : ecIdx, "eidx", I(e, "idx", 0),
                "midx", I(m, "midx", 0), "_content", text, "contentEncode", text.equals(encoded) ? UrlEncode(text) : encoded, "regDt", S.NowText()));
        return Obj("ecIdx", ecIdx);
    }

    private JsonElement CommentDelete(Call c) {
        Integer ecIdx = c.Int("ecIdx");
        JsonObject x = First(S.EventComments, y -> ecIdx != null && I(y, "ecIdx", 0) == ecIdx);
        if (x == null || I(x, "midx", 0) != I(c.Member(), "midx", 0)) throw new Fail(-313, "본인이 작성한 댓글만 삭제할 수 있습니다.");
        S.EventComments.removeIf(y -> y == x || I(y, "ecPidx", 0) == ecIdx);
        return null;
    }
}
