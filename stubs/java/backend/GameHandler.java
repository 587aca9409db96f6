// Stand-in for the app's backend (see BackendServer): /game/* — match rooms at the catalogue's halls: create, list,
// detail (the password to seated and invited members), join (password, seats by the persons code), ready/cancel (event
// rooms charge their price; refund ≥3 h before the start, 500 penalty from the 4th cancel of a day, no ready after 10 a
// day), leave, exile, team change, password, start, my games and results. The clock moves rooms on: at the start time a
// full room with everyone ready starts and any other is cancelled (fees refunded); at the end time a started room ends.
// Results come from Store.SetGameResult.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class GameHandler {
    private static final Map<String, int[]> TEAMS = Map.of("CAROM3_P_01", new int[]{2, 2}, "CAROM3_P_02", new int[]{1, 1},
            "CAROM4_P_01", new int[]{2, 2}, "CAROM4_P_02", new int[]{1, 1}, "POOL_P_01", new int[]{2, 2},
            "POOL_P_02", new int[]{2, 2, 2}, "POOL_P_03", new int[]{3, 3}, "POOL_P_04", new int[]{1, 1});
    private final Store S;

    GameHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/game/list", this::List);
        r.put("/game/save", this::Save);
        r.put("/game/detail", this::Detail);
        r.put("/game/join", this::Join);
        r.put("/game/ready", this::Ready);
        r.put("/game/leave", this::Leave);
        r.put("/game/exile", this::Exile);
        r.put("/game/changeTeam", this::ChangeTeam);
        r.put("/game/secret", this::Secret);
        r.put("/game/start", this::Start);
        r.put("/game/join/list", c -> Mine(c, false));
        r.put("/game/result", c -> Mine(c, true));
    }

    // ---- time ----
    static LocalDateTime StartOf(JsonObject g) { return LocalDateTime.parse(S(g, "gameDate") + "T" + S(g, "startTime")); }

    static LocalDateTime EndOf(JsonObject g) {
        LocalDateTime end = LocalDateTime.parse(S(g, "gameDate") + "T" + S(g, "endTime"));
        return end.isAfter(StartOf(g)) ? end : end.plusDays(1);
    }

    /** Moves rooms on by the clock (run before every call). */
    static void Tick(Store s) {
        LocalDateTime now = s.Now();
        for (JsonObject g : s.Games) {
            String status = S(g, "status");
            List<JsonObject> seats = Seats(s, g);
            if (("W".equals(status) || "F".equals(status)) && !now.isBefore(StartOf(g))) {
                boolean ready = "F".equals(status) && Where(seats, m -> !"R".equals(S(m, "status"))).isEmpty();
                for (JsonObject m : seats) {
                    if (!ready && I(m, "_paid", 0) > 0) s.AddPoint(s.Members.get(I(m, "midx", 0)), 2, I(m, "_paid", 0), "경기 취소 환불", Obj("gidx", I(g, "gidx", 0)));
                    m.addProperty("status", ready ? "S" : "C");
                }
                g.addProperty("status", status = ready ? "S" : "C");
            }
            if ("S".equals(status) && !now.isBefore(EndOf(g))) {
                g.addProperty("status", "E");
                for (JsonObject m : seats) m.addProperty("status", "E");
            }
        }
    }

    // ---- rooms and seats ----
    static List<JsonObject> Seats(Store s, JsonObject g) { return Where(s.GameMembers, m -> I(m, "gidx", 0) == I(g, "gidx", -1)); }

    private int[] Teams(JsonObject g) { return TEAMS.getOrDefault(S(g, "persons"), new int[]{1, 1}); }

    private JsonObject Game(Call c, int missing) {
        JsonObject g = S.Game(c.Int("gIdx"));
        if (g == null) throw new Fail(missing, "경기 정보가 없습니다.");
        return g;
    }

    private JsonObject Seat(JsonObject g, int midx) {
        return First(Seats(S, g), m -> I(m, "midx", 0) == midx);
    }

    private JsonObject MySeat(Call c, JsonObject g, int missing) {
        JsonObject seat = Seat(g, I(c.Member(), "midx", 0));
        if (seat == null) throw new Fail(missing, "경기 참여 정보가 없습니다.");
        return seat;
    }

    private JsonObject Owner(Call c, JsonObject g, int code) {
        JsonObject seat = MySeat(c, g, -313);
        if (!"Y".equals(S(seat, "ownerYn"))) throw new Fail(code, "방장만 할 수 있습니다.");
        return seat;
    }

    private static void Open(JsonObject g) {
        if ("W".equals(S(g, "status")) || "F".equals(S(g, "status"))) return;
        throw new Fail(-1, "이미 시작되었거나 종료된 경기입니다.");
    }

    private void Refill(JsonObject g) {
        int seats = 0;
        for (int n : Teams(g)) seats += n;
        if ("W".equals(S(g, "status")) || "F".equals(S(g, "status"))) g.addProperty("status", Seats(S, g).size() >= seats ? "F" : "W");
    }

    /** Today's ready/cancel counts of paid rooms: {ready, cancel}. */
    private int[] Day(JsonObject m) {
        if (!S.TodayText().equals(S(m, "_cntDate"))) {
            m.addProperty("_cntDate", S.TodayText());
            m.addProperty("_readyCnt", 0);
            m.addProperty("_cancelCnt", 0);
        }
        return new int[]{I(m, "_readyCnt", 0), I(m, "_cancelCnt", 0)};
    }

    /** A room as the app reads it (G), with its members (M). */
    private JsonObject Render(JsonObject g, JsonObject viewer) {
        JsonObject o = Public(g), h = S.Hall(I(g, "bhIdx", 0));
        String event = S(g, "event");
        Map<Integer, int[]> ranks = S.Ranks(event, null);
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject seat : Seats(S, g)) {
            JsonObject m = S.Members.get(I(seat, "midx", 0));
            int[] day = Day(m), st = ranks.getOrDefault(I(seat, "midx", 0), new int[3]);
            JsonObject row = Public(seat);
            for (Object[] kv : new Object[][]{{"friendYn", S.FriendYn(viewer, I(seat, "midx", 0))}, {"member", S.Profile(m, m == viewer)},
                    {"resultW", st[1]}, {"resultL", st[2]}, {"readyCnt", day[0]}, {"cancelCnt", day[1]}})
                row.add((String) kv[0], Json(kv[1]));
            members.add(row);
        }
        for (Object[] kv : new Object[][]{{"typeNm", S.CodeName("G_TYPE", S(g, "type"))}, {"eventNm", S.CodeName("G_EVENT", event)},
                {"personsNm", S.CodeName(event + "_P", S(g, "persons"))}, {"averageNm", S.CodeName(event, S(g, "average"))},
                {"averageToNm", S.CodeName(event, S(g, "averageTo"))}, {"members", members}, {"joinCount", members.size()},
                {"gameDateTime", S(g, "gameDate") + " " + S(g, "startTime") + " ~ " + S(g, "endTime")}, {"commentCount", 0},
                {"hallName", S(h, "name")}, {"hallAddr", S(h, "addr")}, {"latitude", S(h, "latitude")},
                {"longitude", S(h, "longitude")}, {"allianceYn", S(h, "allianceYn")}, {"password", null}})
            o.add((String) kv[0], Json(kv[1]));
        return o;
    }

    private static int Level(String code) {
        Integer n = code == null ? null : ParseInt(code.substring(code.lastIndexOf('_') + 1));
        return n == null ? 0 : n;
    }

    /** Filters of the list screens: type, event, persons, and a handicap within the room's range; "전체" (the option
     *  dialog's first item, sent as its code) filters nothing. */
    private boolean Matches(Call c, JsonObject g) {
        for (String k : new String[]{"type", "event", "persons"}) if (c.Has(k) && !ALL.equals(c.Str(k)) && !c.Str(k).equals(S(g, k))) return false;
        String avg = c.Str("average");
        return Empty(avg) || ALL.equals(avg) || avg.startsWith(S(g, "event") + "_") && Level(S(g, "average")) <= Level(avg) && Level(avg) <= Level(S(g, "averageTo"));
    }

    // ---- lists ----
    private JsonElement List(Call c) {
        String code = c.Str("code"), date = c.Has("gameDate") ? NormalDate(c.Str("gameDate")) : null;
        boolean open = "W".equals(c.Str("status"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : S.Games) {
            String status = S(g, "status");
            if (open ? !"W".equals(status) : "C".equals(status) || "E".equals(status)) continue;
            if (!InArea(code, S(S.Hall(I(g, "bhIdx", 0)), "dongCode")) || date != null && !date.equals(S(g, "gameDate")) || !Matches(c, g)) continue;
            rows.add(Render(g, c.Viewer()));
        }
        rows.sort((a, b) -> (S(a, "gameDate") + S(a, "startTime")).compareTo(S(b, "gameDate") + S(b, "startTime")));
        return c.Page(rows, "games");
    }

    private JsonElement Mine(Call c, boolean results) {
        JsonObject m = c.Member();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : S.Games) {
            JsonObject seat = Seat(g, I(m, "midx", 0));
            if (seat == null || !Matches(c, g) || results && !"E".equals(S(g, "status"))) continue;
            JsonObject row = Render(g, m);
            if (results) row.addProperty("result", S(seat, "_result") == null ? "" : S(seat, "_result"));
            rows.add(row);
        }
        rows.sort((a, b) -> (S(b, "gameDate") + S(b, "startTime")).compareTo(S(a, "gameDate") + S(a, "startTime")));
        return c.Page(rows, "games");
    }

    // ---- a room ----
    static String NormalDate(String d) {
        String[] p = d.trim().split("[-./]");
        if (p.length != 3) throw new Fail(-1, "날짜를 확인해주세요.");
        return String.format("%04d-%02d-%02d", ParseInt(p[0]), ParseInt(p[1]), ParseInt(p[2]));
    }

    private JsonElement Save(Call c) {
        JsonObject m = c.Member();
        String title = c.Need("title", "제목을 입력해주세요.");
        String type = c.Str("type"), event = c.Str("event"), persons = c.Str("persons"), password = c.Str("password");
        if (S.Code("G_TYPE", type) == null) throw new Fail(-1, "대전유형을 선택해 주세요.");
        if (S.Code("G_EVENT", event) == null) throw new Fail(-1, "종목을 선택해 주세요.");
        if (S.Code(event + "_P", persons) == null || !TEAMS.containsKey(persons)) throw new Fail(-1, "대전 인원을 선택해 주세요.");
        if (S.Code(event, c.Str("average")) == null || S.Code(event, c.Str("averageTo")) == null) throw new Fail(-1, "대전 상대의 핸디를 선택해 주세요.");
        JsonObject h = S.Hall(c.Int("bhIdx"));
        if (h == null || !h.getAsJsonArray("eventCodes").toString().contains("\"" + event + "\"")) throw new Fail(-1, "대전 장소를 선택해 주세요.");
        Integer duel = c.Int("duelIdx");
        if (duel != null && S.ActiveMember(duel) == null) throw new Fail(-1, "대전 상대 정보가 없습니다.");
        if (duel != null && Empty(password)) throw new Fail(-1, "대전 신청의 경우 패스워드가 필요합니다.");
        if (!Empty(password) && password.length() > 4) throw new Fail(-1, "패스워드는 최대 4자리 까지 가능합니다.");
        JsonObject g = Obj("gidx", S.Next(), "midx", I(m, "midx", 0), "title", title, "type", type, "event", event, "persons", persons,
                "average", c.Str("average"), "averageTo", c.Str("averageTo"), "bhIdx", I(h, "bhIdx", 0),
                "gameDate", NormalDate(c.Need("gameDate", "경기 날짜를 선택해주세요.")), "startTime", Time(c, "startTime"),
                "endTime", Time(c, "endTime"), "status", "W", "secret_yn", Empty(password) ? "N" : "Y",
                "price", ParseInt(S(S.Code("G_TYPE", type), "description")) == null ? 0 : ParseInt(S(S.Code("G_TYPE", type), "description")),
                "_password", Empty(password) ? null : password, "_duelIdx", duel, "_regDt", S.NowText());
        if (!StartOf(g).isAfter(S.Now())) throw new Fail(-1, "경기 시작 시간을 확인해주세요.");
        S.Games.add(g);
        S.GameMembers.add(Obj("gmIdx", S.Next(), "gidx", I(g, "gidx", 0), "midx", I(m, "midx", 0), "team", "A", "status", "W", "ownerYn", "Y"));
        Refill(g);
        return Obj("gIdx", I(g, "gidx", 0), "mIdx", I(m, "midx", 0));
    }

    private static String Time(Call c, String k) {
        String t = c.Need(k, "경기 시간을 선택해주세요."), p[] = t.split(":");
        Integer h = ParseInt(p[0]), mi = p.length > 1 ? ParseInt(p[1]) : null;
        if (h == null || mi == null || h < 0 || h > 23 || mi < 0 || mi > 59) throw new Fail(-1, "경기 시간을 확인해주세요.");
        return String.format("%02d:%02d", h, mi);
    }

    private JsonElement Detail(Call c) {
        JsonObject m = c.Member(), g = Game(c, -404);
        int me = I(m, "midx", 0);
        boolean invited = First(S.Pushes, p -> I(p, "receiver_m_idx", 0) == me && "invite".equals(S(p, "location"))
                && String.valueOf(I(g, "gidx", 0)).equals(S(p, "param1"))) != null;
        return Obj("game", Render(g, m), "password", Seat(g, me) != null || invited ? S(g, "_password") : null);
    }

    private JsonElement Join(Call c) {
        JsonObject m = c.Member(), g = Game(c, -404);
        int me = I(m, "midx", 0);
        if (Seat(g, me) != null) throw new Fail(-312, "이미 참여중인 경기입니다.", Obj("gIdx", I(g, "gidx", 0)));
        if ("F".equals(S(g, "status"))) throw new Fail(-1, "참여 인원이 모두 찼습니다.");
        Open(g);
        if ("Y".equals(S(g, "secret_yn")) && !S(g, "_password").equals(c.Str("password"))) throw new Fail(-107, "비밀번호가 일치하지 않습니다.");
        if (I(g, "price", 0) > 0 && !S.Now().plusHours(1).isBefore(StartOf(g))) throw new Fail(-1, "매치완료된 게임으로 참여가 불가능합니다.");
        int[] teams = Teams(g);
        for (int t = 0; t < teams.length; t++) {
            String team = String.valueOf((char) ('A' + t));
            if (Where(Seats(S, g), x -> team.equals(S(x, "team"))).size() < teams[t]) {
                S.GameMembers.add(Obj("gmIdx", S.Next(), "gidx", I(g, "gidx", 0), "midx", me, "team", team, "status", "W", "ownerYn", "N"));
                Refill(g);
                return Obj("gIdx", I(g, "gidx", 0));
            }
        }
        throw new Fail(-1, "참여 인원이 모두 찼습니다.");
    }

    private JsonElement Ready(Call c) {
        JsonObject g = Game(c, -313), seat = MySeat(c, g, -313), m = c.Member();
        Open(g);
        int price = I(g, "price", 0), gidx = I(g, "gidx", 0);
        int[] day = Day(m);
        if (!"W".equals(c.Str("status"))) {
            if ("R".equals(S(seat, "status"))) throw new Fail(-1, "이미 경기참여를 하셨습니다.");
            if (Empty(S(m, "phone"))) throw new Fail(-1, "휴대폰 인증후 진행부탁드립니다.");
            if (price > 0) {
                if (day[0] > 10) throw new Fail(-1, "이벤트 참여 10회 이상으로 게임참여가 불가능 합니다.\n 다음날 다시 진행부탁드립니다.");
                if (I(m, "point", 0) < price) throw new Fail(-1, "보유 큐가 부족합니다. 큐 충전후 진행부탁드립니다.");
                S.AddPoint(m, 11, price, "이벤트 경기 참가", Obj("gidx", gidx, "bhIdx", I(g, "bhIdx", 0)));
                m.addProperty("_readyCnt", day[0] + 1);
                seat.addProperty("_paid", price);
            }
            seat.addProperty("status", "R");
        } else {
            if (!"R".equals(S(seat, "status"))) throw new Fail(-1, "경기참여 상태가 아닙니다.");
            if (price > 0) {
                if (S.Now().plusHours(3).isBefore(StartOf(g))) S.AddPoint(m, 2, I(seat, "_paid", 0), "경기 참가 취소 환불", Obj("gidx", gidx));
                if (day[1] >= 3) S.AddPoint(m, 12, Math.min(500, I(m, "point", 0)), "경기 취소 패널티", Obj("gidx", gidx));
                m.addProperty("_cancelCnt", day[1] + 1);
                seat.addProperty("_paid", 0);
            }
            seat.addProperty("status", "W");
        }
        return Obj("gIdx", gidx);
    }

    private JsonElement Leave(Call c) {
        JsonObject g = Game(c, -313), seat = MySeat(c, g, -313);
        Open(g);
        if ("R".equals(S(seat, "status"))) throw new Fail(-1, "경기참여를 취소한 후 나갈 수 있습니다.");
        Remove(g, seat);
        return null;
    }

    private void Remove(JsonObject g, JsonObject seat) {
        S.GameMembers.remove(seat);
        if (I(seat, "_paid", 0) > 0) S.AddPoint(S.Members.get(I(seat, "midx", 0)), 2, I(seat, "_paid", 0), "경기 참가 취소 환불", Obj("gidx", I(g, "gidx", 0)));
        List<JsonObject> rest = Seats(S, g);
        if ("Y".equals(S(seat, "ownerYn"))) {
            if (rest.isEmpty()) g.addProperty("status", "C");
            else { rest.get(0).addProperty("ownerYn", "Y"); g.addProperty("midx", I(rest.get(0), "midx", 0)); }
        }
        Refill(g);
    }

    private JsonElement Exile(Call c) {
        JsonObject g = Game(c, -313);
        Owner(c, g, -1);
        Open(g);
        JsonObject target = Seat(g, c.Int("mIdx") == null ? -1 : c.Int("mIdx"));
        if (target == null || "Y".equals(S(target, "ownerYn"))) throw new Fail(-1, "내보낼 참여자가 없습니다.");
        Remove(g, target);
        return null;
    }

    private JsonElement ChangeTeam(Call c) {
        JsonObject g = Game(c, -313), mine = MySeat(c, g, -313);
        Open(g);
        JsonObject target = c.Int("mIdx") == null ? mine : Seat(g, c.Int("mIdx"));
        if (target == null || target != mine && !"Y".equals(S(mine, "ownerYn"))) throw new Fail(-1, "팀을 변경할 수 없습니다.");
        String team = c.Str("team");
        int t = team == null || team.length() != 1 ? -1 : team.charAt(0) - 'A';
        if (t < 0 || t >= Teams(g).length) throw new Fail(-1, "팀을 확인해주세요.");
        if (!team.equals(S(target, "team")) && Where(Seats(S, g), x -> team.equals(S(x, "team"))).size() >= Teams(g)[t])
            throw new Fail(-1, "선택한 팀에 빈 자리가 없습니다.");
        target.addProperty("team", team);
        return null;
    }

    private JsonElement Secret(Call c) {
        JsonObject g = Game(c, -313);
        Owner(c, g, -1);
        if (!"W".equals(S(g, "status")) && !"F".equals(S(g, "status"))) throw new Fail(-1, "이미 시작한 경기방의 비밀번호는 변경할 수 없습니다.");
        String password = c.Str("password");
        if (!Empty(password) && password.length() > 4) throw new Fail(-1, "패스워드는 최대 4자리 까지 가능합니다.");
        g.addProperty("_password", Empty(password) ? null : password);
        g.addProperty("secret_yn", Empty(password) ? "N" : "Y");
        return null;
    }

    private JsonElement Start(Call c) {
        JsonObject g = Game(c, -313);
        Owner(c, g, -403);
        String status = S(g, "status");
        if ("S".equals(status)) throw new Fail(-330, "이미 시작된 경기입니다.");
        if (!"W".equals(status) && !"F".equals(status)) throw new Fail(-333, "종료되었거나 취소된 경기입니다.");
        if (!"F".equals(status)) throw new Fail(-315, "참여 인원이 모두 모이지 않았습니다.");
        List<JsonObject> seats = Seats(S, g);
        if (!Where(seats, x -> !"R".equals(S(x, "status"))).isEmpty()) throw new Fail(-316, "모든 참여자가 경기참여를 완료하지 않았습니다.");
        g.addProperty("status", "S");
        for (JsonObject x : seats) x.addProperty("status", "S");
        return null;
    }
}
