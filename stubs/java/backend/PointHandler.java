// Stand-in for the app's backend (see BackendServer): /point/* — the point ledger, point orders (an order id is issued
// for a catalogue package; it is confirmed once, only with the payment receipt marked paid: status 1, its order_id and
// amount), VIP memberships bought with points (refused when short), listed with their uses left and expiry, and used
// at partner halls.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class PointHandler {
    private final Store S;

    PointHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/point/pointinfo", this::Codes);
        r.put("/point/list", this::List);
        r.put("/point/orderid", this::Order);
        r.put("/point/chkOrderid", this::CheckOrder);
        r.put("/point/saveVip", this::VipRegister);
        r.put("/point/vipList", this::VipList);
        r.put("/point/vipBilliardList", this::VipHalls);
        r.put("/point/vipUse", this::VipUse);
    }

    private JsonElement Codes(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject p : S.PointCodes) if (Empty(c.Str("sort")) || c.Str("sort").equals(S(p, "sort"))) list.add(p);
        return list;
    }

    private JsonElement List(Call c) {
        int me = I(c.Member(), "midx", 0);
        String sort = c.Str("sort"), from = Day(c.Str("startDate")), to = Day(c.Str("endDate"));
        Integer piIdx = c.Int("piIdx");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : S.Ledger) {
            String day = S(p, "regDt").substring(0, 10);
            if (I(p, "midx", 0) == me && (Empty(sort) || sort.equals(S(p, "sort"))) && (piIdx == null || piIdx <= 0 || piIdx == I(p, "piIdx", 0))
                    && (Empty(from) || day.compareTo(from) >= 0) && (Empty(to) || day.compareTo(to) <= 0)) rows.add(0, p);
        }
        return c.Page(rows, "point");
    }

    /** A date as the app's picker writes it ("2024-3-5", not zero-padded) in the ledger's form. */
    private static String Day(String text) {
        if (Empty(text)) return null;
        try {
            return java.time.LocalDate.parse(text.trim(), java.time.format.DateTimeFormatter.ofPattern("u-M-d")).format(DATE);
        } catch (java.time.format.DateTimeParseException e) {
            throw new Fail(-1, "날짜를 확인해주세요.");
        }
    }

    // ---- orders ----
    private JsonElement Order(Call c) {
        JsonObject m = c.Member();
        Integer point = c.Int("point"), price = c.Int("price");
        boolean known = false;
        for (JsonElement e : S.Packages)
            known |= price != null && point != null && e.getAsJsonArray().get(0).getAsInt() == price && e.getAsJsonArray().get(1).getAsInt() == point;
        if (!known) throw new Fail(-1, "구매할 수 없는 상품입니다.");
        String orderId = "Q" + S.Now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + S.Next();
        S.Orders.add(Obj("orderId", orderId, "midx", I(m, "midx", 0), "point", point, "price", price, "name", c.Str("name"),
                "method", c.Str("method"), "status", "N", "regDt", S.NowText()));
        return Obj("orderId", orderId);
    }

    private JsonElement CheckOrder(Call c) {
        JsonObject m = c.Member();
        String orderId = c.Str("orderId");
        JsonObject order = First(S.Orders, o -> S(o, "orderId").equals(orderId) && I(o, "midx", 0) == I(m, "midx", 0));
        if (order == null) throw new Fail(-1, "주문 정보가 없습니다.");
        if ("Y".equals(S(order, "status"))) throw new Fail(-1, "이미 처리된 주문입니다.");
        if (c.Int("point") == null || c.Int("point") != I(order, "point", 0)) throw new Fail(-1, "주문 정보가 일치하지 않습니다.");
        JsonObject receipt = c.Obj("cyvebex");
        Double amount = receipt == null ? null : ParseDouble(S(receipt, "amount"));
        String receiptId = receipt == null ? null : S(receipt, "receipt_id");
        if (receipt == null || I(receipt, "status", 0) != 1 || Empty(receiptId) || !orderId.equals(S(receipt, "order_id"))
                || amount == null || amount.intValue() != I(order, "price", 0)
                || First(S.Orders, o -> o.has("_receipt") && receiptId.equals(S(o.getAsJsonObject("_receipt"), "receipt_id"))) != null)
            throw new Fail(-1, "결제가 완료되지 않았습니다.");
        order.addProperty("status", "Y");
        order.add("_receipt", receipt.deepCopy());
        S.AddPoint(m, 7, I(order, "point", 0), "큐 충전", Obj("price", I(order, "price", 0), "methodName", S(receipt, "method_name"),
                "cardAuthNo", receiptId));
        return Obj("point", I(m, "point", 0));
    }

    // ---- VIP memberships ----
    private JsonElement VipRegister(Call c) {
        JsonObject m = c.Member();
        int price = I(S.Vip, "salePrice", 0);
        if (I(m, "point", 0) < price) throw new Fail(-1, "포인트가 부족합니다. 큐 충전후 이용해주세요.");
        S.AddPoint(m, 14, price, "멤버쉽 구매", null);
        int vpIdx = S.Next();
        S.Vips.add(Obj("vp_idx", vpIdx, "vp_name", Empty(c.Str("vp_name")) ? S(S.Vip, "name") : c.Str("vp_name"), "m_idx", I(m, "midx", 0),
                "vp_price", I(S.Vip, "price", 0), "vp_sale_price", price, "vp_sale_per", I(S.Vip, "salePer", 0),
                "vip_cnt", I(S.Vip, "count", 0), "vp_pay_type", c.Str("vp_pay_type"), "vp_sdate", S.TodayText(),
                "vp_edate", S.Today().plusDays(I(S.Vip, "days", 30) - 1).format(DATE), "vp_status", "Y", "reg_dt", S.NowText()));
        return Obj("vp_idx", vpIdx);
    }

    /** is_use: Y usable, N expired, E used up. */
    private JsonObject RenderVip(JsonObject v) {
        JsonObject o = v.deepCopy();
        o.addProperty("is_use", S.TodayText().compareTo(S(v, "vp_edate")) > 0 ? "N" : I(v, "vip_cnt", 0) > 0 ? "Y" : "E");
        return o;
    }

    private JsonElement VipList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : S.Vips) if (I(v, "m_idx", 0) == I(c.Member(), "midx", 0)) rows.add(0, RenderVip(v));
        return Obj("list", rows);
    }

    private JsonElement VipHalls(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : S.Halls) if ("Y".equals(S(h, "allianceYn"))) rows.add(HallHandler.Render(S, h, c.Viewer(), c.Dbl("latitude"), c.Dbl("longitude")));
        HallHandler.Sort(rows);
        return Obj("list", rows);
    }

    private JsonElement VipUse(Call c) {
        JsonObject m = c.Member();
        Integer vpIdx = c.Int("vp_idx");
        JsonObject v = First(S.Vips, x -> vpIdx != null && I(x, "vp_idx", 0) == vpIdx && I(x, "m_idx", 0) == I(m, "midx", 0));
        if (v == null) throw new Fail(-404, "멤버쉽 정보가 없습니다.");
        String use = S(RenderVip(v), "is_use");
        if ("N".equals(use)) throw new Fail(-1, "멤버쉽 사용기간이 만료되었습니다.");
        if (!"Y".equals(use)) throw new Fail(-1, "멤버쉽 사용한도를 모두 사용하였습니다.");
        JsonObject h = S.Hall(c.Int("bh_idx"));
        if (h == null || !"Y".equals(S(h, "allianceYn"))) throw new Fail(-1, "이용하실 당구장을 선택해주세요.");
        v.addProperty("vip_cnt", I(v, "vip_cnt", 0) - 1);
        S.VipUses.add(Obj("vp_idx", vpIdx, "bh_idx", I(h, "bhIdx", 0), "midx", I(m, "midx", 0), "regDt", S.NowText()));
        return Obj("vip_cnt", I(v, "vip_cnt", 0));
    }
}
