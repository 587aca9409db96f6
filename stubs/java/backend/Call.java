// Stand-in for the app's backend (see BackendServer): one API call as the handlers see it: the request's header and
// body, the member known by the header's plain token, and lenient readers (numbers may come as strings, `*` fields
// AES-encrypted).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Store.*;

final class Call {
    final Store S;
    final JsonObject Header, Body;
    final String Uid;                 // decrypted device id of the header (keys a guest's settings), may be null
    private final JsonObject _Member; // the token's member, null for guests and stale tokens

    Call(Store store, JsonObject root) {
        S = store;
        Header = root.has("header") && root.get("header").isJsonObject() ? root.getAsJsonObject("header") : new JsonObject();
        Body = root.has("body") && root.get("body").isJsonObject() ? root.getAsJsonObject("body") : new JsonObject();
        Uid = Decrypt(S(Header, "uid"));
        _Member = store.MemberByToken(S(Header, "token"));
    }

    /** The calling member; member-only calls answer -402 without a valid token. */
    JsonObject Member() {
        if (_Member == null) throw new Fail(-402, "사용자정보가 유효하지 않습니다. 다시 로그인 해주세요.");
        return _Member;
    }

    JsonObject Viewer() { return _Member; }
    int Me() { return _Member == null ? 0 : I(_Member, "midx", 0); }

    String Str(String k) { return S(Body, k); }
    String Dec(String k) { return Decrypt(S(Body, k)); }
    Integer Int(String k) { return ParseInt(Dec(k)); }
    Double Dbl(String k) { return ParseDouble(Dec(k)); }
    boolean Has(String k) { return !Empty(Str(k)); }

    JsonObject Obj(String k) {
        JsonElement e = Body.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    JsonArray Arr(String k) {
        JsonElement e = Body.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Required text: a failure with the message when empty. */
    String Need(String k, String message) {
        String v = Dec(k);
        if (Empty(v)) throw new Fail(-1, message);
        return v.trim();
    }

    int Page() {
        Integer p = Int("pageNum");
        if (p == null) p = Int("page");
        return p == null ? 0 : p;
    }

    /** {pageNum, totalCnt, key: rows of the page}; page 0 or none gives every row. */
    JsonObject Page(List<JsonObject> rows, String key) {
        int page = Page(), n = rows.size();
        List<JsonObject> part = page <= 0 ? rows
                : rows.subList(Math.min((page - 1) * PAGE_SIZE, n), Math.min(page * PAGE_SIZE, n));
        return Store.Obj("pageNum", page, "totalCnt", n, key, part);
    }
}
