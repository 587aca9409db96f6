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
        r.put("/address/list", c -> Obj("address", S.AddressChildren.getOrDefault(c.Str("code"), List.of())));
        r.put("/common/popup", c -> Obj("list", S.Active(S.Popups, null)));
        r.put("/common/banner", this::Banner);
        r.put("/common/bannerV2", this::Banner);
    }

    private JsonElement Banner(Call c) {
        return Obj("list", S.Active(S.Banners, c.Str("kindCd")));
    }
}
