// Stand-in for the app's backend (see BackendServer): /board/* — the catalogue's notices (kindCd 1, newRow Y for the
// last 7 days) and FAQ (kindCd 2 by faqCd, 0 = all); members' inquiries stored (URL-encoded texts decoded) and listed,
// unanswered until an operator answers.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class BoardHandler {
    private final Store S;

    BoardHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/board/list", this::List);
        r.put("/board/inquiry/list", this::Inquiries);
        r.put("/board/inquiry/save", this::InquirySave);
    }

    private JsonElement List(Call c) {
        String kind = c.Str("kindCd"), faq = c.Str("faqCd"), week = S.Today().minusDays(7).format(DATE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : S.Boards) {
            if (!S(b, "kindCd").equals(kind) || "2".equals(kind) && !Empty(faq) && !"0".equals(faq) && !faq.equals(S(b, "faqCd"))) continue;
            JsonObject o = Public(b);
            o.addProperty("newRow", S(b, "insDate").compareTo(week) >= 0 ? "Y" : "N");
            rows.add(0, o);
        }
        return c.Page(rows, "list");
    }

    private JsonElement Inquiries(Call c) {
        int me = I(c.Member(), "midx", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : S.Inquiries) if (I(q, "mIdx", 0) == me) rows.add(0, q.deepCopy());
        return c.Page(rows, "list");
    }

    private JsonElement InquirySave(Call c) {
        JsonObject m = c.Member();
        String title = UrlDecode(c.Str("inquiryTitle")), content = UrlDecode(c.Str("inquiryContent"));
        if (Empty(title)) throw new Fail(-1, "제목을 입력해 주세요");
        if (Empty(content)) throw new Fail(-1, "본문을 입력해 주세요");
        int idx = S.Next();
        S.Inquiries.add(Obj("idx", idx, "mIdx", I(m, "midx", 0), "inquiryTitle", title, "inquiryTitleEncode", UrlEncode(title),
                "inquiryContent", content, "inquiryContentEncode", UrlEncode(content), "answerContent", null, "status", "N",
                "insDate", S.NowText(), "updDate", null));
        return Obj("idx", idx);
    }
}
