/*
 * Walks the find-ID and find-password screens against a test backend that is started before each
 * test and stopped after it. FindScreen opens DgFindIdPwdActivity on the tab named by the
 * FIND_PWD_TAB_TAG extra. SmsCode taps a send button and reads back the code the backend stored
 * for the typed phone, so a test can type either the real code or one that is sure to be wrong.
 * One test finds an ID by SMS, then resets the password after one code is refused and the next
 * accepted. The other finds an ID by identity certification, first with no member holding that CI
 * and then after one is created.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgSignUpModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgFindIdPwdActivityTest
{
    private BackendServer _Server;

    @Before
    public void setUp() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void tearDown() { DgTestHelper.StopBackend(_Server); }

    private static Activity FindScreen(String tab)
    {
        Intent find = new Intent(RuntimeEnvironment.getApplication(), DgFindIdPwdActivity.class);
        find.putExtra("FIND_PWD_TAB_TAG", tab);
        Activity a = DgTestHelper.Start(find);
        // Fails at once if the extra did not select the requested tab.
        assertEquals(tab, ((TabHost) a.findViewById(R.id.tabhost_find_id_pwd)).getCurrentTabTag());
        return a;
    }

    private static void Type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** Sends the code to the phone typed in the screen and types in what the backend made. */
    private String SmsCode(Activity a, int phone, int send)
    {
        // The number is read from the field itself, because the backend store is looked up by that
        // same string.
        String number = ((EditText) a.findViewById(phone)).getText().toString();
        // Counting toasts before the tap lets the wait end only on a toast shown after this tap,
        // not on an earlier one with the same text.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(send).performClick();
        DgTestHelper.WaitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("인증번호가 발송되었습니다.", ShadowToast.getTextOfLatestToast());
        return _Server.getStore().Sms.get(number).get("code").getAsString();
    }

    @Test
    public void findIdByPhone_resetPasswordAfterWrongCode()
    {
        DgTestHelper.SignIn("park03", "박당구");
        String phone = DgProfileModel.GetInstance().GetPhone();
        // Clearing the stored token makes the find screens run signed out; the phone was read from
        // the profile before that.
        DgSharedPreferences.GetInstance().SetPreferences("token", "");

        Activity a = FindScreen("아이디 찾기");
        Type(a, R.id.edt_find_id_phone, phone);
        Type(a, R.id.edt_find_id_sms_auth, SmsCode(a, R.id.edt_find_id_phone, R.id.btn_find_id_sms));
        a.findViewById(R.id.btn_find_id_sms_auth).performClick();
        TextView result = a.findViewById(R.id.txt_find_id_result);
        DgTestHelper.WaitUntil(() -> result.getText().toString().equals("회원님의 아이디는 park03 입니다."));

        Activity p = FindScreen("비밀번호 찾기");
        Type(p, R.id.edt_find_pwd_id, "park03");
        Type(p, R.id.edt_find_pwd_phone, phone);
        String code = SmsCode(p, R.id.edt_find_pwd_phone, R.id.btn_find_pwd_sms);
        // Whatever the real code is, this types one that differs from it: "000000", or "111111"
        // when the real code is "000000".
        Type(p, R.id.edt_find_pwd_sms_auth, code.equals("000000") ? "111111" : "000000");
        p.findViewById(R.id.btn_find_pwd_sms_auth).performClick();
        // The wrong code must be refused before the real one is typed into the same field.
        DgTestHelper.WaitUntil(() -> "인증번호가 잘못 입력되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        Type(p, R.id.edt_find_pwd_sms_auth, code);
        p.findViewById(R.id.btn_find_pwd_sms_auth).performClick();
        DgTestHelper.WaitUntil(() -> "인증이 확인되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        Type(p, R.id.edt_find_pwd_new, "newpass99");
        Type(p, R.id.edt_find_pwd_new_confirm, "newpass99");
        p.findViewById(R.id.btn_find_pwd_change).performClick();
        // A successful change finishes the screen.
        DgTestHelper.WaitUntil(p::isFinishing);

        // Signs in through the API with the id and the new password, both encrypted with
        // AES256Util, so the new password is checked by the backend and not only by the screen.
        DgTestHelper.Request(DgAPI.MEMBER_SIGNIN, DgTestHelper.Param("id", AES256Util.Encrypt("park03"), "password", AES256Util.Encrypt("newpass99")));
    }

    @Test
    public void findIdByCertification_noMemberThenFound() throws Exception
    {
        Activity a = FindScreen("아이디 찾기");
        a.findViewById(R.id.btn_find_id_certification).performClick();
        // Certify hands back the certification screen, and the "ci" in its result intent is kept
        // so a member can be created later with that same CI.
        String ci = shadowOf(DgTestHelper.Certify(a, "01012120000")).getResultIntent().getStringExtra("ci");
        DgTestHelper.WaitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // With no member holding this CI, the screen answers with a dialog instead of the result
        // line.
        assertEquals("가입된 아이디가 없습니다.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_message)).getText().toString());

        DgSignUpModel member = new DgSignUpModel();
        member.SetCi(ci);
        member.SetId("jung05");
        member.SetPassword("pass1234");
        member.SetNickName("정당구");
        member.SetSex("M");
        // The member is created straight through MEMBER_SIGNUP, without the sign-up screens, and
        // carries the CI captured above.
        DgTestHelper.Request(DgAPI.MEMBER_SIGNUP, member.GetParam());
        a.findViewById(R.id.btn_find_id_certification).performClick();
        // Certifying the same number again must give the same CI, because the result line below
        // expects the member created with it.
        DgTestHelper.Certify(a, "01012120000");
        TextView result = a.findViewById(R.id.txt_find_id_result);
        DgTestHelper.WaitUntil(() -> result.getText().toString().equals("회원님의 아이디는 jung05 입니다."));
    }
}
