// Stand-in for the app's backend (see BackendServer): /member/* — sign-up, sign-in (id or SNS id, with the
// identity-certification codes -700/-701), sessions, profile, SMS codes (printed on System.out), find id/password,
// alarm settings, barcode, secession, member introduction.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Store.*;

final class MemberHandler {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store S;

    MemberHandler(Store store) { S = store; }

    void Register(Map<String, Route> r) {
        r.put("/member/validate/id", this::ValidateId);
        r.put("/member/validate/ci", this::ValidateCi);
        r.put("/member/validate/nick", this::ValidateNick);
        r.put("/member/signup", c -> SignUp(c, false));
        r.put("/member/kakao/signup", c -> SignUp(c, true));
        r.put("/member/signin", this::SignIn);
        r.put("/member/kakao/signin", this::SnsSignIn);
        r.put("/member/profile", c -> S.Profile(c.Member(), true));
        r.put("/member/autoLogin", c -> S.Profile(c.Member(), true));
        r.put("/member/leftprofile", this::LeftProfile);
        r.put("/member/edit/alarmV2", this::EditAlarm);
        r.put("/member/edit/profile", this::EditProfile);
        r.put("/member/send_sms", c -> SendSms(c, false));
        r.put("/member/send_sms_find", c -> SendSms(c, true));
        r.put("/member/sms_valid", this::ValidSms);
        r.put("/member/edit/updatePhone", this::UpdatePhone);
        r.put("/member/findId", this::FindId);
        r.put("/member/findId2", this::FindId2);
        r.put("/member/updatePw", this::UpdatePassword);
        r.put("/member/barcode", this::Barcode);
        r.put("/member/secession", this::Secession);
        r.put("/member/introduce", this::Introduce);
        r.put("/member/userinfo", this::UserInfo);
        r.put("/member/user_list", this::UserList);
    }

    // ---- sign-up (fields of Model/DgSignUpModel) ----
    private JsonElement ValidateId(Call c) {
        CheckId(c.Need("id", "아이디를 입력해주세요."));
        return null;
    }

    private void CheckId(String id) {
        if (!id.matches("[a-z0-9]{4,20}") || id.equals("buyguest")) throw new Fail(-1, "아이디는 영문 소문자와 숫자 4~20자로 입력해주세요.");
        if (First(S.Members.values(), m -> id.equals(S(m, "id"))) != null) throw new Fail(-1, "이미 사용중인 아이디입니다.");
    }

    private JsonElement ValidateCi(Call c) {
        String ci = c.Need("ci", "본인인증이 필요합니다.");
        if (ByCi(ci) != null) throw new Fail(-1, "이미 가입된 회원입니다.");
        return null;
    }

    private JsonElement ValidateNick(Call c) {
        CheckNick(c.Dec("nickName"), c.Viewer());
        return null;
    }

    private void CheckNick(String nick, JsonObject self) {
        if (Empty(nick) || nick.trim().length() > 10) throw new Fail(-1, "닉네임은 1~10자로 입력해주세요.");
        JsonObject other = First(S.Members.values(), m -> nick.trim().equals(S(m, "nickName")));
        if (other != null && other != self) throw new Fail(-1, "이미 사용중인 닉네임입니다.");
    }

    private JsonElement SignUp(Call c, boolean sns) {
        String id = c.Dec("id"), kakaoId = c.Dec("kakaoId"), password = c.Dec("password"), ci = c.Dec("ci");
        if (sns) {
            if (Empty(kakaoId)) throw new Fail(-1, "SNS 계정 정보가 없습니다.");
            if (BySns(kakaoId) != null) throw new Fail(-1, "이미 가입된 SNS 계정입니다.");
        } else if (Empty(password)) throw new Fail(-1, "비밀번호를 입력해주세요.");
        if (!sns || !Empty(id)) CheckId(Empty(id) ? "" : id.trim());
        CheckNick(c.Dec("nickName"), null);
        if (!Empty(ci) && ByCi(ci) != null) throw new Fail(-1, "이미 가입된 회원입니다.");
        String sex = c.Dec("sex");
        if (!"M".equals(sex) && !"W".equals(sex)) throw new Fail(-1, "성별을 선택해주세요.");
        int midx = S.Next();
        if (Empty(id)) id = "sns" + midx;                       // SNS members without a login id of their own
        JsonObject m = Obj("midx", midx, "id", id.trim(), "kakaoId", sns ? kakaoId : null, "nickName", c.Dec("nickName").trim(),
                "email", c.Dec("email"), "phone", Empty(c.Dec("phone")) ? null : c.Dec("phone"), "sex", sex,
                "profileImg", Empty(c.Str("profileImage")) ? null : c.Str("profileImage"), "siCode", c.Str("siCode"),
                "guCode", c.Str("guCode"), "dongCode", c.Str("dongCode"), "carom3", Handicap("CAROM3", c.Str("carom3")),
                "carom4", Handicap("CAROM4", c.Str("carom4")), "pool", Handicap("POOL", c.Str("pool")), "averageCnt", 1,
                "useYn", "Y", "point", 0, "_password", sns ? (password == null ? "" : password) : password, "_ci", ci,
                "_snsType", c.Str("snsType"), "_inviteAlarm", "N".equals(c.Str("eventAlarm")) ? "N" : "Y", "_regDt", S.NowText());
        for (int i = 1; i <= 9; i++) {
            String k = String.format("policy%02d_yn", i), v = c.Str(k);
            m.addProperty(i >= 5 ? k : "_" + k, "N".equals(v) ? "N" : "Y");
        }
        S.Members.put(midx, m);
        return Session(m);
    }

    private String Handicap(String group, String code) {
        return S.Code(group, code) != null ? code : S(S.Codes.get(group).get(0), "ccode");
    }

    // ---- sign-in ----
    private JsonElement SignIn(Call c) {
        String id = c.Dec("id"), password = c.Dec("password");
        JsonObject m = First(S.Members.values(), x -> "Y".equals(S(x, "useYn")) && S(x, "id").equals(id));
        if (m == null || Empty(password) || !password.equals(S(m, "_password")))
            throw new Fail(-1, "아이디 또는 비밀번호가 일치하지 않습니다.");
        return Certified(c, m);
    }

    private JsonElement SnsSignIn(Call c) {
        JsonObject m = BySns(c.Dec("kakaoId"));
        if (m == null) throw new Fail(-404, "가입되지 않은 회원입니다.");
        return Certified(c, m);
    }

    /** A member without a CI must certify first (-700); a CI of someone else is refused (-701). */
    private JsonElement Certified(Call c, JsonObject m) {
        String ci = c.Dec("ci"), known = S(m, "_ci");
        if (Empty(known)) {
            if (Empty(ci)) throw new Fail(-700, "본인인증이 필요합니다.");
            if (ByCi(ci) != null) throw new Fail(-701, "다른 계정으로 인증된 정보입니다. 본인 명의로 인증해주세요.");
            m.addProperty("_ci", ci);
        } else if (!Empty(ci) && !ci.equals(known)) throw new Fail(-701, "본인인증 정보가 일치하지 않습니다.");
        return Session(m);
    }

    private JsonObject Session(JsonObject m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        S.Tokens.put(token, I(m, "midx", 0));
        return Obj("token", token, "refreshToken", UUID.randomUUID().toString().replace("-", ""), "midx", I(m, "midx", 0));
    }

    private JsonObject ByCi(String ci) { return First(S.Members.values(), m -> "Y".equals(S(m, "useYn")) && ci.equals(S(m, "_ci"))); }
    private JsonObject BySns(String id) { return Empty(id) ? null : First(S.Members.values(), m -> "Y".equals(S(m, "useYn")) && id.equals(S(m, "kakaoId"))); }

    // ---- settings ----
    private JsonElement LeftProfile(Call c) {
        JsonObject m = c.Member();
        if (c.Has("token")) m.addProperty("_fcm", c.Str("token"));
        return Obj("member", S.Profile(m, true), "leftAlarm", Obj("inviteAlarm", S(m, "_inviteAlarm")));
    }

    private JsonElement EditAlarm(Call c) {
        JsonObject m = c.Member();
        if (c.Has("inviteAlarm")) m.addProperty("_inviteAlarm", "N".equals(c.Str("inviteAlarm")) ? "N" : "Y");
        for (int i = 5; i <= 9; i++) {
            String k = String.format("policy%02d_yn", i);
            if (c.Has(k)) m.addProperty(k, "N".equals(c.Str(k)) ? "N" : "Y");
        }
        return null;
    }

    private JsonElement EditProfile(Call c) {
        JsonObject m = c.Member();
        String passwordNew = c.Dec("passwordNew");
        if (passwordNew != null) {
            String password = c.Dec("password"), known = S(m, "_password");
            if (!(password == null ? "" : password).equals(known == null ? "" : known)) throw new Fail(-1, "현재 비밀번호가 일치하지 않습니다.");
            if (passwordNew.length() < 8 || passwordNew.length() > 15) throw new Fail(-1, "비밀번호는 8~15자로 입력해주세요.");
        }
        String nick = c.Dec("nickName");
        if (nick != null && !nick.equals(S(m, "nickName"))) CheckNick(nick, m);
        String phone = c.Dec("phone");
        if (!Empty(phone) && !phone.equals(S(m, "phone")) && !Verified(phone)) throw new Fail(-1, "휴대폰인증을 진행해주세요.");
        String sex = c.Dec("sex");
        if (sex != null && !sex.equals("M") && !sex.equals("W")) throw new Fail(-1, "성별을 선택해주세요.");
        // lowering a handicap (a smaller number after the event prefix) uses the free change, then costs 3,000 points
        boolean lowered = false;
        for (String[] h : new String[][]{{"carom3", "CAROM3"}, {"carom4", "CAROM4"}, {"pool", "POOL"}}) {
            String code = c.Str(h[0]);
            if (code == null || code.equals(S(m, h[0]))) continue;
            if (S.Code(h[1], code) == null) throw new Fail(-1, "핸디를 선택해주세요.");
            if (Level(code) < Level(S(m, h[0]))) lowered = true;
        }
        if (lowered && I(m, "averageCnt", 0) < 1 && I(m, "point", 0) < 3000) throw new Fail(-1, "보유 큐가 부족하여 핸디를 변경할 수 없습니다.");
        if (lowered) {
            if (I(m, "averageCnt", 0) > 0) m.addProperty("averageCnt", I(m, "averageCnt", 0) - 1);
            else S.AddPoint(m, 13, 3000, "핸디 변경", null);
        }
        for (String k : new String[]{"carom3", "carom4", "pool"}) if (c.Str(k) != null) m.addProperty(k, c.Str(k));
        if (passwordNew != null) m.addProperty("_password", passwordNew);
        if (nick != null) m.addProperty("nickName", nick.trim());
        if (!Empty(phone)) m.addProperty("phone", phone);
        if (sex != null) m.addProperty("sex", sex);
        m.addProperty("email", Empty(c.Dec("email")) ? null : c.Dec("email"));
        if (c.Has("profileImgNew")) m.addProperty("profileImg", c.Str("profileImgNew"));
        if (!Empty(c.Dec("ci"))) m.addProperty("_ci", c.Dec("ci"));
        for (String k : new String[]{"siCode", "guCode", "dongCode"}) m.addProperty(k, c.Str(k));
        return S.Profile(m, true);
    }

    private static int Level(String code) {
        Integer n = code == null ? null : ParseInt(code.substring(code.lastIndexOf('_') + 1));
        return n == null ? 0 : n;
    }

    // ---- SMS codes: kept 180 s, printed on the console; a checked number stays usable for 30 minutes ----
    private JsonElement SendSms(Call c, boolean find) {
        String phone = Phone(c);
        if (find && First(S.Members.values(), m -> "Y".equals(S(m, "useYn")) && phone.equals(S(m, "phone"))
                && (!c.Has("id") || c.Dec("id").equals(S(m, "id")))) == null)
            throw new Fail(-404, "등록된 휴대폰번호가 없습니다.");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        S.Sms.put(phone, Obj("code", code, "expiry", S.Now().plusSeconds(180).format(DATE_TIME), "verified", null));
        System.out.println("[backend SMS] " + phone + " 인증번호 [" + code + "]");
        return Obj("num", "SMS" + S.Next());
    }

    private JsonElement ValidSms(Call c) {
        String phone = Phone(c), typed = c.Str("ssValid");
        JsonObject sms = S.Sms.get(phone);
        boolean ok = sms != null && typed != null && typed.trim().equals(S(sms, "code")) && S.NowText().compareTo(S(sms, "expiry")) <= 0;
        if (ok) sms.addProperty("verified", S.Now().plusMinutes(30).format(DATE_TIME));
        return Obj("isValid", ok);
    }

    private String Phone(Call c) {
        String phone = c.Dec("ssReceiver");
        if (Empty(phone)) phone = c.Dec("phone");
        phone = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (!phone.matches("01[0-9]{8,9}")) throw new Fail(-1, "휴대폰번호를 확인해주세요.");
        return phone;
    }

    private boolean Verified(String phone) {
        JsonObject sms = S.Sms.get(phone);
        return sms != null && S(sms, "verified") != null && S.NowText().compareTo(S(sms, "verified")) <= 0;
    }

    private JsonElement UpdatePhone(Call c) {
        JsonObject m = c.Member();
        String phone = Phone(c);
        if (!Verified(phone)) throw new Fail(-1, "휴대폰 인증후 진행부탁드립니다.");
        m.addProperty("phone", phone);
        return S.Profile(m, true);
    }

    // ---- find id / reset password: by a certified CI, or by a phone number checked by SMS ----
    private JsonElement FindId(Call c) {
        JsonObject m = ByCi(c.Need("ci", "본인인증이 필요합니다."));
        if (m == null) throw new Fail(-404, "가입된 아이디가 없습니다.");
        return Obj("id", S(m, "id"), "regDt", S(m, "_regDt"));
    }

    private JsonElement FindId2(Call c) {
        String phone = Phone(c);
        if (!Verified(phone)) throw new Fail(-1, "휴대폰 인증후 진행부탁드립니다.");
        List<String> ids = new ArrayList<>();
        for (JsonObject m : S.Members.values()) if ("Y".equals(S(m, "useYn")) && phone.equals(S(m, "phone"))) ids.add(S(m, "id"));
        if (ids.isEmpty()) throw new Fail(-404, "가입된 아이디가 없습니다.");
        return Obj("id", ids.get(0), "ids", ids);
    }

    private JsonElement UpdatePassword(Call c) {
        String id = c.Need("id", "아이디를 입력해주세요."), ci = c.Dec("ci");
        String password = c.Dec("passwordNew") != null ? c.Dec("passwordNew") : c.Need("password", "비밀번호를 입력해주세요.");
        JsonObject m = First(S.Members.values(), x -> "Y".equals(S(x, "useYn")) && id.equals(S(x, "id")));
        if (m == null) throw new Fail(-404, "가입된 아이디가 없습니다.");
        String phone = Empty(c.Dec("ssReceiver")) && Empty(c.Dec("phone")) ? S(m, "phone") : Phone(c);
        boolean byCi = !Empty(ci) && ci.equals(S(m, "_ci"));
        boolean byPhone = phone != null && phone.equals(S(m, "phone")) && Verified(phone);
        if (!byCi && !byPhone) throw new Fail(-1, "본인인증 정보가 일치하지 않습니다.");
        if (password.length() < 8 || password.length() > 15) throw new Fail(-1, "비밀번호는 8~15자로 입력해주세요.");
        m.addProperty("_password", password);
        return null;
    }

    // ---- barcode, secession ----
    private JsonElement Barcode(Call c) {
        JsonObject m = c.Member();
        StringBuilder code = new StringBuilder(String.format("%06d", I(m, "midx", 0) % 1000000));
        while (code.length() < 16) code.append(RANDOM.nextInt(10));
        m.addProperty("_barCode", code.toString());
        m.addProperty("_barCodeExpiry", S.Now().plusMinutes(5).format(DATE_TIME));
        return Obj("barCode", code.toString(), "point", I(m, "point", 0));
    }

    private JsonElement Secession(Call c) {
        JsonObject m = c.Member();
        m.addProperty("useYn", "N");
        S.Tokens.values().removeIf(v -> v == I(m, "midx", 0));
        return null;
    }

    // ---- other members ----
    private JsonElement Introduce(Call c) {
        String event = S.Code("G_EVENT", c.Str("event")) != null ? c.Str("event") : "CAROM3";
        String code = c.Str("code"), txt = c.Str("txt"), average = c.Str("average");
        List<JsonObject> members = Where(S.Members.values(), m -> "Y".equals(S(m, "useYn")) && InArea(code, S(m, "dongCode"))
                && (Empty(txt) || S(m, "nickName").contains(txt.trim()))
                && (Empty(average) || ALL.equals(average) || average.equals(S(m, event.toLowerCase()))));
        return c.Page(S.RankRows(members, event, c.Viewer()), "list");
    }

    private JsonElement UserInfo(Call c) {
        Integer midx = c.Int("mIdx") != null ? c.Int("mIdx") : c.Int("midx");
        JsonObject m = S.ActiveMember(midx);
        if (m == null) throw new Fail(-404, "회원 정보가 없습니다.");
        return S.Profile(m, m == c.Viewer());
    }

    private JsonElement UserList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c.Arr(c.Body.has("midxs") ? "midxs" : "toMidxs")) {
            JsonObject m = S.ActiveMember(ParseInt(e.getAsString()));
            if (m != null) list.add(S.Profile(m, m == c.Viewer()));
        }
        return Obj("list", list);
    }
}
