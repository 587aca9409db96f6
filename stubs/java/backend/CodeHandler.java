// Stand-in for the app's backend (see BackendServer): /code/list, /address/list and /common/* — code groups, the
// region tree ("1" → provinces → districts → dongs), popups and banners active today; all from the catalogue.
package backend;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import static backend.Store.*;

final class CodeHandler {
    private final Store S;

    CodeHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/code/list", c -> Obj("codes", S.Codes.getOrDefault(c.Str("cgCode"), List.of())));
        r.put("/address/list", this::Address);
        r.put("/common/popup", c -> Obj("list", S.Active(S.Popups, null)));
        r.put("/common/banner", this::Banner);
        r.put("/common/bannerV2", this::Banner);
    }

    /** A dong has no lower level: the address spinners ask for its children when it is picked and keep the pick on a refusal. */
    private JsonElement Address(Call c) {
        List<com.google.gson.JsonObject> children = S.AddressChildren.get(c.Str("code"));
        if (children == null) throw new Fail(-1, "하위 지역이 없습니다.");
        return Obj("address", children);
    }

    private JsonElement Banner(Call c) {
        return Obj("list", S.Active(S.Banners, c.Str("kindCd")));
    }
}
