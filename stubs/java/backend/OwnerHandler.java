// Stand-in for the app's backend (see BackendServer): /shop/static/* — hall owners' special prices. A member's entry is
// sent for approval (op_status I) on register and on every change; with no operator here, the review is the stand-in's:
// it links the entry to the catalogue hall of its name or phone and approves it (Y), and an entry no hall matches keeps
// waiting (I). The public list shows approved entries whose period holds the date and whose weekday row is on, by
// region or by distance.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class OwnerHandler {
    private static final String[] TEXTS = {"op_name", "op_tel", "op_addr", "op_service", "op_smoking", "op_parking"};
    private static final String[] NUMBERS = {"op_tbl_big", "op_tbl_mid", "op_tbl_pock", "op_prc_big", "op_prc_mid", "op_prc_pock",
            "op_stc_big", "op_stc_mid", "op_stc_pock"};
    private final Store S;

    OwnerHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/shop/static/register", this::Register);
        r.put("/shop/static/info", c -> Obj("info", Public(Own(c))));
        r.put("/shop/static/update", this::Update);
        r.put("/shop/static/delete", c -> { S.OwnerPrices.remove(Own(c)); return null; });
        r.put("/shop/static/mem_list", this::MemberList);
        r.put("/shop/static/list", this::List);
        r.put("/shop/static/bhinfo", this::HallInfo);
    }

    private JsonObject Own(Call c) {
        int me = I(c.Member(), "midx", 0);
        Integer opIdx = c.Int("op_idx");
        JsonObject op = First(S.OwnerPrices, x -> opIdx != null && I(x, "op_idx", 0) == opIdx);
        if (op == null || I(op, "m_idx", 0) != me) throw new Fail(-1, "잘못된 접근입니다.");
        return op;
    }

    /** Weekday rows 1 (Mon) … 7 (Sun), the period (days unpadded as sent, kept as yyyy-MM-dd); status back to pending. */
    private void Schedule(Call c, JsonObject op) {
        boolean any = false;
        for (int d = 1; d <= 7; d++) any |= c.Int("op_week_on" + d) != null && c.Int("op_week_on" + d) == 1;
        if (Empty(c.Str("op_sdate")) || Empty(c.Str("op_edate"))) throw new Fail(-1, "특가 기간을 입력해주세요.");
        String from = GameHandler.NormalDate(c.Str("op_sdate")), to = GameHandler.NormalDate(c.Str("op_edate"));
        if (from.compareTo(to) > 0) throw new Fail(-1, "특가 기간을 확인해주세요.");
        if (!any) throw new Fail(-1, "특가 시간을 입력해주세요.");
        for (int d = 1; d <= 7; d++) {
            op.addProperty("op_week_on" + d, c.Int("op_week_on" + d) != null && c.Int("op_week_on" + d) == 1 ? 1 : 0);
            op.addProperty("op_week_s" + d, c.Str("op_week_s" + d));
            op.addProperty("op_week_e" + d, c.Str("op_week_e" + d));
        }
        op.addProperty("op_sdate", from);
        op.addProperty("op_edate", to);
        op.addProperty("op_status", "I");
    }

    private JsonElement Register(Call c) {
        JsonObject m = c.Member();
        c.Need("op_name", "당구장 명을 입력해주세요.");
        c.Need("op_addr", "주소를 입력해주세요.");
        c.Need("op_tel", "전화번호를 입력해주세요.");
        JsonObject op = Obj("op_idx", S.Next(), "m_idx", I(m, "midx", 0), "bh_idx", null);
        for (String k : TEXTS) op.addProperty(k, c.Str(k));
        for (String k : NUMBERS) op.addProperty(k, c.Int(k) == null ? 0 : c.Int(k));
        op.addProperty("op_desc", UrlDecode(c.Str("op_desc")));
        Schedule(c, op);
        Review(op);
        S.OwnerPrices.add(op);
        return Obj("op_idx", I(op, "op_idx", 0));
    }

    private JsonElement Update(Call c) {
        JsonObject op = Own(c);
        Schedule(c, op);
        Review(op);
        return null;
    }

    /** The review of a pending entry: linked to the hall named (or called) as the entry, it is approved; else it waits. */
    private void Review(JsonObject op) {
        if (Int(op, "bh_idx") == null) {
            String name = S(op, "op_name").trim(), tel = S(op, "op_tel");
            JsonObject hall = First(S.Halls, h -> name.equals(S(h, "name")) || tel.equals(S(h, "tel")));
            if (hall != null) op.addProperty("bh_idx", I(hall, "bhIdx", 0));
        }
        if (Int(op, "bh_idx") != null) op.addProperty("op_status", "Y");
    }

    private JsonElement MemberList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject op : S.OwnerPrices) if (c.Viewer() != null && I(op, "m_idx", 0) == c.Me()) rows.add(0, Public(op));
        return Obj("list", rows);
    }

    /** Approved, and the day within its period (and on one of its weekdays). */
    private boolean Runs(JsonObject op, LocalDate day, boolean weekday) {
        String d = day.format(DATE);
        return "Y".equals(S(op, "op_status")) && S(op, "op_sdate").compareTo(d) <= 0 && S(op, "op_edate").compareTo(d) >= 0
                && (!weekday || I(op, "op_week_on" + day.getDayOfWeek().getValue(), 0) == 1);
    }

    private JsonElement List(Call c) {
        DateTimeFormatter compact = DateTimeFormatter.ofPattern("yyyyMMdd");
        String target = c.Has("target_date") ? c.Str("target_date").replace("-", "") : S.Today().format(compact);
        LocalDate day;
        try {
            day = LocalDate.parse(target, compact);
        } catch (java.time.format.DateTimeParseException e) {
            throw new Fail(-1, "날짜를 확인해주세요.");
        }
        boolean gps = "GPS".equals(c.Str("search_type"));
        String code = c.Str("addr_code");
        Double lat = c.Dbl("latitude"), lng = c.Dbl("longitude");
        int dow = day.getDayOfWeek().getValue();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject op : S.OwnerPrices) {
            JsonObject h = S.Hall(Int(op, "bh_idx"));
            if (!Runs(op, day, true) || !gps && !InArea(code, h == null ? null : S(h, "dongCode"))) continue;
            double distance = h == null ? 0 : Distance(lat, lng, ParseDouble(S(h, "latitude")), ParseDouble(S(h, "longitude")));
            JsonObject row = Public(op);
            for (Object[] kv : new Object[][]{{"target_date", target}, {"stime", S(op, "op_week_s" + dow)}, {"etime", S(op, "op_week_e" + dow)},
                    {"alliance_yn", h == null ? "N" : S(h, "allianceYn")}, {"distance", String.valueOf(gps ? distance : 0.0)}})
                row.add((String) kv[0], Json(kv[1]));
            rows.add(row);
        }
        rows.sort((a, b) -> {
            double da = Double.parseDouble(S(a, "distance")), db = Double.parseDouble(S(b, "distance"));
            return da != db ? (da == 0 ? 1 : db == 0 ? -1 : Double.compare(da, db)) : I(b, "op_idx", 0) - I(a, "op_idx", 0);
        });
        return c.Page(rows, "list");
    }

    private JsonElement HallInfo(Call c) {
        Integer bhIdx = c.Int("bh_idx");
        JsonObject op = First(S.OwnerPrices, x -> bhIdx != null && bhIdx.equals(Int(x, "bh_idx")) && Runs(x, S.Today(), false));
        if (op == null) throw new Fail(-404, "특가 정보가 없습니다.");
        return Obj("info", Public(op));
    }
}
