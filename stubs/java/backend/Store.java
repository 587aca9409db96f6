// Stand-in for the app's backend (see BackendServer): the one in-memory store the handlers share, its catalogue
// (read from the JSON files of the catalogue directory, "{base}" replaced by the server's URL), and small JSON helpers.
// Every record is a Gson JsonObject holding the reply fields; keys starting with "_" are private and never sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Store {
    static final int PAGE_SIZE = 20;
    /** An option dialog's first entry, sent as its code: a list filter of this value filters nothing. */
    static final String ALL = "전체";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final String BaseUrl;
    private Clock _Clock = Clock.systemDefaultZone();
    private int _Seq = 100;                 // ids of stored records; catalogue ids stay below 100

    // catalogue
    final Map<String, List<JsonObject>> Codes = new LinkedHashMap<>();
    final Map<String, String> AddressNames = new HashMap<>();
    final Map<String, List<JsonObject>> AddressChildren = new HashMap<>();
    final List<JsonObject> Halls, Events, Boards, Popups, Banners, PointCodes, OwnerPrices;
    final JsonArray Packages;
    final JsonObject Vip;

    // stored
    final Map<Integer, JsonObject> Members = new LinkedHashMap<>();
    final Map<String, Integer> Tokens = new HashMap<>();
    public final Map<String, JsonObject> Sms = new HashMap<>();   // phone -> {code, expiry, verified}
    final Map<String, JsonObject> Devices = new HashMap<>();      // guest device (header uid) -> policies
    final Map<String, byte[]> Files = new HashMap<>();
    final Map<String, String> FileTypes = new HashMap<>();
    final List<JsonObject> Bookmarks = new ArrayList<>(), Reviews = new ArrayList<>(), ReviewVotes = new ArrayList<>(),
            ReviewClaims = new ArrayList<>(), Games = new ArrayList<>(), GameMembers = new ArrayList<>(),
            Friends = new ArrayList<>(), EventComments = new ArrayList<>(), Inquiries = new ArrayList<>(),
            Products = new ArrayList<>(), ProductFavs = new ArrayList<>(), ProductViews = new ArrayList<>(),
            ProductReports = new ArrayList<>(), ProductComments = new ArrayList<>(), Ledger = new ArrayList<>(),
            Orders = new ArrayList<>(), Vips = new ArrayList<>(), VipUses = new ArrayList<>(), Pushes = new ArrayList<>();

    Store(File dataDir, String baseUrl) throws IOException {
        BaseUrl = baseUrl;
        JsonObject codes = Load(dataDir, "codes.json").getAsJsonObject();
        int cidx = 1;
        for (String group : codes.keySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : codes.getAsJsonArray(group)) {
                JsonArray a = e.getAsJsonArray();
                list.add(Obj("cidx", cidx++, "ccode", a.get(0).getAsString(), "cname", a.get(1).getAsString(),
                        "description", a.size() > 2 ? a.get(2).getAsString() : ""));
            }
            Codes.put(group, list);
        }
        ReadAddress(Load(dataDir, "address.json").getAsJsonArray(), "1");
        Halls = List(Load(dataDir, "halls.json"));
        Events = List(Load(dataDir, "events.json"));
        Boards = List(Load(dataDir, "boards.json"));
        JsonObject common = Load(dataDir, "common.json").getAsJsonObject();
        Popups = List(common.get("popups"));
        Banners = List(common.get("banners"));
        JsonObject points = Load(dataDir, "points.json").getAsJsonObject();
        PointCodes = List(points.get("codes"));
        Packages = points.getAsJsonArray("packages");
        Vip = points.getAsJsonObject("vip");
        OwnerPrices = new ArrayList<>(List(Load(dataDir, "owner.json")));
    }

    private JsonElement Load(File dir, String name) throws IOException {
        String text = new String(java.nio.file.Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", BaseUrl));
    }

    private void ReadAddress(JsonArray items, String parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            AddressNames.put(S(o, "code"), S(o, "name"));
            list.add(Obj("code", S(o, "code"), "name", S(o, "name")));
            if (o.has("children")) ReadAddress(o.getAsJsonArray("children"), S(o, "code"));
        }
        AddressChildren.put(parent, list);
    }

    // ---- ids and time ----
    int Next() { return ++_Seq; }
    public void SetClock(Clock clock) { _Clock = clock; }
    LocalDateTime Now() { return LocalDateTime.now(_Clock); }
    LocalDate Today() { return LocalDate.now(_Clock); }
    String NowText() { return Now().format(DATE_TIME); }
    String TodayText() { return Today().format(DATE); }

    // ---- members ----
    JsonObject MemberByToken(String token) {
        Integer midx = token == null || token.isEmpty() ? null : Tokens.get(token);
        JsonObject m = midx == null ? null : Members.get(midx);
        return m != null && "Y".equals(S(m, "useYn")) ? m : null;
    }

    JsonObject ActiveMember(Integer midx) {
        JsonObject m = midx == null ? null : Members.get(midx);
        return m != null && "Y".equals(S(m, "useYn")) ? m : null;
    }

    /** Profile (P) of a member; others see no contact data and no balance. */
    JsonObject Profile(JsonObject m, boolean self) {
        JsonObject p = Public(m);
        for (String k : new String[]{"siCode", "guCode", "dongCode"}) p.addProperty(k + "Nm", AddressNames.get(S(m, k)));
        p.addProperty("carom3Nm", CodeName("CAROM3", S(m, "carom3")));
        p.addProperty("carom4Nm", CodeName("CAROM4", S(m, "carom4")));
        p.addProperty("poolNm", CodeName("POOL", S(m, "pool")));
        if (!self) {
            for (String k : new String[]{"email", "phone", "kakaoId"}) p.add(k, JsonNull.INSTANCE);
            p.addProperty("point", 0);
        }
        return p;
    }

    /** Adds a ledger row (PH) and moves the member's balance by +amount (sort A) or -amount (sort D). */
    void AddPoint(JsonObject m, int piIdx, int amount, String content, JsonObject extra) {
        String sort = "A";
        for (JsonObject c : PointCodes) if (I(c, "piIdx", 0) == piIdx) sort = S(c, "sort");
        m.addProperty("point", I(m, "point", 0) + ("A".equals(sort) ? amount : -amount));
        JsonObject row = Obj("paIdx", Next(), "piIdx", piIdx, "sort", sort, "point", amount, "content", content,
                "useYn", "Y", "unit", "큐", "regDt", NowText(), "regId", S(m, "id"), "midx", I(m, "midx", 0));
        if (extra != null) for (String k : extra.keySet()) row.add(k, extra.get(k));
        Ledger.add(row);
    }

    // ---- friendships and rankings ----
    /** The pending (W) or accepted (Y) friendship between two members, either direction. */
    JsonObject Friendship(int a, int b) {
        return First(Friends, f -> !"N".equals(S(f, "status")) && (I(f, "_from", 0) == a && I(f, "_to", 0) == b || I(f, "_from", 0) == b && I(f, "_to", 0) == a));
    }

    String FriendYn(JsonObject viewer, int midx) {
        JsonObject f = viewer == null ? null : Friendship(I(viewer, "midx", 0), midx);
        return f != null && "Y".equals(S(f, "status")) ? "Y" : "N";
    }

    /** midx → {rankNo, wins, losses} of every active member in one sport, from the results of ended games (before `until`). */
    Map<Integer, int[]> Ranks(String event, LocalDate until) {
        Map<Integer, int[]> stats = new LinkedHashMap<>();
        for (JsonObject m : Members.values()) if ("Y".equals(S(m, "useYn"))) stats.put(I(m, "midx", 0), new int[3]);
        for (JsonObject gm : GameMembers) {
            JsonObject g = First(Games, x -> I(x, "gidx", 0) == I(gm, "gidx", -1));
            int[] st = stats.get(I(gm, "midx", 0));
            if (st == null || g == null || !"E".equals(S(g, "status")) || !S(g, "event").equals(event) || Empty(S(gm, "_result"))) continue;
            if (until != null && S(g, "gameDate").compareTo(until.format(DATE)) >= 0) continue;
            st["W".equals(S(gm, "_result")) ? 1 : 2]++;
        }
        List<Map.Entry<Integer, int[]>> order = new ArrayList<>(stats.entrySet());
        order.sort((x, y) -> x.getValue()[1] != y.getValue()[1] ? y.getValue()[1] - x.getValue()[1]
                : x.getValue()[2] != y.getValue()[2] ? x.getValue()[2] - y.getValue()[2] : x.getKey() - y.getKey());
        for (int i = 0; i < order.size(); i++) order.get(i).getValue()[0] = i + 1;
        return stats;
    }

    /** Ranking rows (RF) of the given members in one sport, best first. */
    List<JsonObject> RankRows(List<JsonObject> members, String event, JsonObject viewer) {
        Map<String, Map<Integer, int[]>> now = new HashMap<>();
        for (String e : new String[]{"CAROM3", "CAROM4", "POOL"}) now.put(e, Ranks(e, null));
        Map<Integer, int[]> before = Ranks(event, Today());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : members) {
            int midx = I(m, "midx", 0);
            int[] st = now.get(event).get(midx);
            if (st == null) continue;
            JsonObject r = Profile(m, m == viewer), f = viewer == null ? null : Friendship(I(viewer, "midx", 0), midx);
            String average = S(m, event.toLowerCase());
            r.add("addresNm", Json(Empty(S(r, "siCodeNm")) ? null : S(r, "siCodeNm") + (Empty(S(r, "guCodeNm")) ? "" : " " + S(r, "guCodeNm"))));
            for (Object[] kv : new Object[][]{{"rankNo", st[0]}, {"rankBno", before.get(midx)[0]}, {"average", average},
                    {"averageNm", CodeName(event, average)}, {"resultWin", st[1]}, {"resultLose", st[2]}, {"event", event},
                    {"eventNm", CodeName("G_EVENT", event)}, {"friendYn", FriendYn(viewer, midx)},
                    {"mfIdx", f == null ? null : I(f, "mfIdx", 0)}, {"fidx", midx}, {"rnoCarom3", String.valueOf(now.get("CAROM3").get(midx)[0])},
                    {"rnoCarom4", String.valueOf(now.get("CAROM4").get(midx)[0])}, {"rnoPool", String.valueOf(now.get("POOL").get(midx)[0])}})
                r.add((String) kv[0], Json(kv[1]));
            rows.add(r);
        }
        rows.sort((x, y) -> I(x, "rankNo", 0) - I(y, "rankNo", 0));
        return rows;
    }

    /** Records a room's result, which no app screen does (an operator's or a test's call): the room ends, the members
     *  of `winnerTeam` win and the others lose. */
    public synchronized void SetGameResult(int gidx, String winnerTeam) {
        JsonObject g = Game(gidx);
        if (g == null) throw new IllegalArgumentException("no game " + gidx);
        g.addProperty("status", "E");
        for (JsonObject m : GameMembers)
            if (I(m, "gidx", 0) == gidx) { m.addProperty("status", "E"); m.addProperty("_result", winnerTeam.equals(S(m, "team")) ? "W" : "L"); }
    }

    JsonObject Game(Integer gidx) { return gidx == null ? null : First(Games, g -> I(g, "gidx", 0) == gidx); }

    // ---- catalogue look-ups ----
    String CodeName(String group, String ccode) {
        JsonObject c = Code(group, ccode);
        return c == null ? null : S(c, "cname");
    }

    JsonObject Code(String group, String ccode) {
        for (JsonObject c : Codes.getOrDefault(group, List.of())) if (S(c, "ccode").equals(ccode)) return c;
        return null;
    }

    /** Catalogue items whose dateFrom ≤ today ≤ dateEnd (and of the kind, when one is asked for). */
    List<JsonObject> Active(List<JsonObject> items, String kindCd) {
        String today = TodayText();
        return Where(items, o -> S(o, "dateFrom").compareTo(today) <= 0 && S(o, "dateEnd").compareTo(today) >= 0
                && (Empty(kindCd) || kindCd.equals(S(o, "kindCd"))));
    }

    JsonObject Hall(Integer bhIdx) {
        for (JsonObject h : Halls) if (bhIdx != null && I(h, "bhIdx", 0) == bhIdx) return h;
        return null;
    }

    /** Address filter: "", "1" or null mean everywhere, otherwise the code is a prefix of the item's dong code. */
    static boolean InArea(String filter, String dongCode) {
        if (filter == null || filter.isEmpty() || filter.equals("1")) return true;
        return dongCode != null && dongCode.startsWith(filter);
    }

    /** Metres between two points, or 0 when either is unknown (0,0). */
    static double Distance(Double lat1, Double lng1, Double lat2, Double lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null || (lat1 == 0 && lng1 == 0)) return 0;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return Math.round(12742000 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }

    // ---- AES of Util/AES256Util: AES/CBC/PKCS5, key = IV = first 16 bytes of the app's key, Base64 with '/' as '*' ----
    private static final byte[] KEY = AppKey();

    private static byte[] AppKey() {
        String key = "AES_KEY_PLACEHOLDER";             // the value of AES256Util.key in this tree
        try {                                           // the key compiled into the app build, when it is on the class path
            java.lang.reflect.Field f = Class.forName("com.wellavik.billiardsmate.Util.AES256Util", false,
                    Store.class.getClassLoader()).getDeclaredField("key");
            f.setAccessible(true);
            key = (String) f.get(null);
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }
        byte[] k = new byte[16];
        byte[] b = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, k, 0, Math.min(16, b.length));
        return k;
    }

    /** Decrypts a value the app encrypted; anything that does not decrypt is returned as it came. */
    static String Decrypt(String v) {
        if (v == null || v.isEmpty()) return v;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
            byte[] data = Base64.getDecoder().decode(v.replace('*', '/').replaceAll("\\s", ""));
            if (data.length == 0 || data.length % 16 != 0) return v;
            byte[] plain = c.doFinal(data);
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(plain)).toString();
        } catch (Exception e) {
            return v;
        }
    }

    static String Encrypt(String v) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
            return Base64.getEncoder().encodeToString(c.doFinal(v.getBytes(StandardCharsets.UTF_8))).replace('/', '*');
        } catch (Exception e) {
            return v;
        }
    }

    // ---- URL-encoded texts (comments, inquiries, descriptions) ----
    static String UrlDecode(String s) {
        if (s == null) return null;
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String UrlEncode(String s) { return s == null ? null : URLEncoder.encode(s, StandardCharsets.UTF_8); }

    // ---- JSON helpers ----
    /** Object from key/value pairs; values may be String, Number, Boolean, JsonElement, Collection or null. */
    static JsonObject Obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], Json(kv[i + 1]));
        return o;
    }

    static JsonElement Json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(Json(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static List<JsonObject> List(JsonElement e) {
        List<JsonObject> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsJsonObject());
        return list;
    }

    static <T> List<T> Where(Collection<T> items, Predicate<T> p) {
        List<T> list = new ArrayList<>();
        for (T x : items) if (p.test(x)) list.add(x);
        return list;
    }

    static <T> T First(Collection<T> items, Predicate<T> p) {
        for (T x : items) if (p.test(x)) return x;
        return null;
    }

    /** Copy without the private "_" keys. */
    static JsonObject Public(JsonObject o) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) p.add(e.getKey(), e.getValue().deepCopy());
        return p;
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Integer Int(JsonObject o, String k) { return ParseInt(S(o, k)); }

    static int I(JsonObject o, String k, int def) {
        Integer v = Int(o, k);
        return v == null ? def : v;
    }

    static Integer ParseInt(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    static Double ParseDouble(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean Empty(String s) { return s == null || s.trim().isEmpty(); }
}
