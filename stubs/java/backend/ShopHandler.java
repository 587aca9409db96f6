// Stand-in for the app's backend (see BackendServer): /shop/product/* and /shop/comment/* — members' used cues with
// images by uploaded URL, status by the seller (01 for sale, 02 in trade, 09 sold), favourites (toggle), reports (once
// per member), views, comments, and the counts behind "my shopping".
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class ShopHandler {
    private static final String[] TEXTS = {"p_name", "p_price_type", "p_dong_code", "p_brand", "p_year", "p_joint", "p_guar"};
    private static final String[] NUMBERS = {"p_price", "p_ori_price", "p_option", "p_used", "p_sell_type", "p_weight_1", "p_weight_2"};
    private static final String[] IMAGES = {"p_img", "p_img2", "p_img3", "p_img4", "p_img5", "p_img6", "p_img7", "p_img8"};
    private final Store S;

    ShopHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/shop/product/list", this::List);
        r.put("/shop/product/fav_list", c -> MyList(c, S.ProductFavs));
        r.put("/shop/product/view_list", c -> MyList(c, S.ProductViews));
        r.put("/shop/product/comment_list", c -> MyList(c, S.ProductComments));
        r.put("/shop/product/info", this::Info);
        r.put("/shop/product/fav", this::Fav);
        r.put("/shop/product/report", this::Report);
        r.put("/shop/product/updateStatus", this::UpdateStatus);
        r.put("/shop/product/register", c -> Save(c, null));
        r.put("/shop/product/update", c -> Save(c, Own(c, Product(c.Int("p_no")))));
        r.put("/shop/product/shopping_info", this::Counts);
        r.put("/shop/comment/list", this::Comments);
        r.put("/shop/comment/save", this::CommentSave);
        r.put("/shop/comment/delete", this::CommentDelete);
    }

    private JsonObject Product(Integer pNo) {
        JsonObject p = First(S.Products, x -> pNo != null && I(x, "p_no", 0) == pNo);
        if (p == null) throw new Fail(-313, "상품 정보가 없습니다.");
        return p;
    }

    private JsonObject Own(Call c, JsonObject p) {
        if (I(p, "m_idx", 0) != I(c.Member(), "midx", 0)) throw new Fail(-313, "판매자만 변경할 수 있습니다.");
        return p;
    }

    /** A product (PR): seller's nickname, favourites, the viewer's favourite, the region's name. */
    private JsonObject Render(JsonObject p, JsonObject viewer) {
        JsonObject o = Public(p), seller = S.Members.get(I(p, "m_idx", 0));
        int pNo = I(p, "p_no", 0), me = viewer == null ? 0 : I(viewer, "midx", 0);
        o.addProperty("m_name", seller == null ? null : S(seller, "nickName"));
        o.addProperty("fav_cnt", Where(S.ProductFavs, f -> I(f, "p_no", 0) == pNo).size());
        o.addProperty("is_fav", First(S.ProductFavs, f -> I(f, "p_no", 0) == pNo && I(f, "midx", 0) == me) != null ? 1 : 0);
        o.addProperty("addr_name", S.AddressNames.get(S(p, "p_dong_code")));
        return o;
    }

    private JsonElement List(Call c) {
        Integer seller = c.Int("m_idx");
        String area = c.Str("p_dong_code");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : S.Products)
            if (seller != null && seller > 0 ? I(p, "m_idx", 0) == seller : InArea(area, S(p, "p_dong_code"))) rows.add(0, Render(p, c.Viewer()));
        return c.Page(rows, "list");
    }

    /** The member's favourites, views or comments: one row per product, latest first (comments show the member's text). */
    private JsonElement MyList(Call c, List<JsonObject> marks) {
        JsonObject m = c.Member();
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        for (int i = marks.size() - 1; i >= 0; i--) {
            JsonObject x = marks.get(i), p = First(S.Products, y -> I(y, "p_no", 0) == I(x, "p_no", -1));
            if (I(x, "midx", 0) != I(m, "midx", 0) || p == null || rows.containsKey(I(p, "p_no", 0))) continue;
            JsonObject row = Render(p, m);
            if (x.has("_content")) row.addProperty("content", S(x, "_content"));
            rows.put(I(p, "p_no", 0), row);
        }
        return c.Page(new ArrayList<>(rows.values()), "list");
    }

    private JsonElement Info(Call c) {
        JsonObject p = Product(c.Int("p_no"));
        p.addProperty("p_view_cnt", I(p, "p_view_cnt", 0) + 1);
        if (c.Viewer() != null) S.ProductViews.add(Obj("p_no", I(p, "p_no", 0), "midx", c.Me(), "regDt", S.NowText()));
        return Obj("info", Render(p, c.Viewer()));
    }

    private JsonElement Fav(Call c) {
        int me = I(c.Member(), "midx", 0), pNo = I(Product(c.Int("p_no")), "p_no", 0);
        boolean removed = S.ProductFavs.removeIf(f -> I(f, "p_no", 0) == pNo && I(f, "midx", 0) == me);
        if (!removed) S.ProductFavs.add(Obj("p_no", pNo, "midx", me, "regDt", S.NowText()));
        return Obj("success", removed ? 0 : 1);
    }

    private JsonElement Report(Call c) {
        int me = I(c.Member(), "midx", 0), pNo = I(Product(c.Int("p_no")), "p_no", 0);
        String text = c.Need("pr_content", "신고할 내용을 입력해주세요.");
        if (First(S.ProductReports, x -> I(x, "p_no", 0) == pNo && I(x, "midx", 0) == me) != null) return Obj("success", 0);
        S.ProductReports.add(Obj("p_no", pNo, "midx", me, "pr_content", text, "regDt", S.NowText()));
        return Obj("success", 1);
    }

    private JsonElement UpdateStatus(Call c) {
        JsonObject p = Own(c, Product(c.Int("p_no")));
        String status = c.Str("p_status");
        if (!List.of("01", "02", "09").contains(status)) throw new Fail(-1, "상태를 선택해주세요.");
        p.addProperty("p_status", status);
        p.addProperty("mod_dt", S.NowText());
        return null;
    }

    /** Register (p == null) or update the seller's product; p_desc comes URL-encoded and is kept decoded. */
    private JsonElement Save(Call c, JsonObject p) {
        JsonObject m = c.Member();
        String name = c.Str("p_name");
        if (Empty(name) || name.trim().length() < 2 || name.trim().length() > 20) throw new Fail(-1, "제품명을 2자 이상 20자 이하로 입력해 주세요");
        if (c.Int("p_price") == null) throw new Fail(-1, "제품가격을 입력해주세요");
        if (Empty(c.Str("p_img")) || !c.Str("p_img").startsWith("http")) throw new Fail(-1, "제품 이미지를 선택해주세요.");
        if (p == null) {
            p = Obj("p_no", S.Next(), "m_idx", I(m, "midx", 0), "p_status", "01", "p_view_cnt", 0, "reg_dt", S.NowText());
            S.Products.add(p);
        }
        for (String k : TEXTS) p.addProperty(k, c.Str(k));
        for (String k : NUMBERS) p.addProperty(k, c.Int(k));
        for (String k : IMAGES) p.addProperty(k, c.Str(k) == null ? "" : c.Str(k));
        p.addProperty("p_name", name.trim());
        p.addProperty("p_desc", UrlDecode(c.Str("p_desc")));
        p.addProperty("mod_dt", S.NowText());
        return Obj("p_no", I(p, "p_no", 0));
    }

    private JsonElement Counts(Call c) {
        int me = I(c.Member(), "midx", 0);
        java.util.function.Function<List<JsonObject>, Integer> distinct = marks -> (int) marks.stream()
                .filter(x -> I(x, "midx", 0) == me).map(x -> I(x, "p_no", 0)).distinct().count();
        return Obj("prdCnt", Where(S.Products, p -> I(p, "m_idx", 0) == me).size(), "favCnt", distinct.apply(S.ProductFavs),
                "viewCnt", distinct.apply(S.ProductViews), "commentCnt", distinct.apply(S.ProductComments));
    }

    // ---- comments ----
    private JsonElement Comments(Call c) {
        int pNo = I(Product(c.Int("pNo")), "p_no", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : S.ProductComments)
            if (I(x, "p_no", 0) == pNo) {
                JsonObject o = Obj("pcIdx", I(x, "pcIdx", 0), "midx", I(x, "midx", 0), "nickName", S(S.Members.get(I(x, "midx", 0)), "nickName"),
                        "content", S(x, "_content"), "contentEncode", S(x, "contentEncode"), "regDt", S(x, "regDt"), "pNo", pNo);
                rows.add(0, o);
            }
        JsonObject page = c.Page(rows, "comments");
        page.remove("pageNum");
        return page;
    }

    private JsonElement CommentSave(Call c) {
        JsonObject m = c.Member(), p = Product(c.Int("pNo"));
        String encoded = c.Str("content"), text = UrlDecode(encoded);
        if (Empty(text)) throw new Fail(-1, "본문내용을 입력해주세요.");
        int pcIdx = S.Next();
        S.ProductComments.add(Obj("pcIdx", pcIdx, "p_no", I(p, "p_no", 0), "midx", I(m, "midx", 0), "_content", text,
                "contentEncode", text.equals(encoded) ? UrlEncode(text) : encoded, "regDt", S.NowText()));
        return Obj("pcIdx", pcIdx);
    }

    private JsonElement CommentDelete(Call c) {
        Integer pcIdx = c.Int("pcIdx");
        JsonObject x = First(S.ProductComments, y -> pcIdx != null && I(y, "pcIdx", 0) == pcIdx);
        if (x == null || I(x, "midx", 0) != I(c.Member(), "midx", 0)) throw new Fail(-313, "본인이 작성한 댓글만 삭제할 수 있습니다.");
        S.ProductComments.remove(x);
        return null;
    }
}
