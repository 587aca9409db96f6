/*
 * Fills DgSignUpFirstActivity step by step against a test backend, tapping sign-up after each
 * step. Each tap must stop on the first unmet requirement, in this order: required policies, id,
 * phone certification, and then a final policy dialog that leads to main. Duplicate checks run
 * first against an id and nickname that SignIn has already taken, then against free ones. The SMS
 * code is read from the backend store, so a wrong code can be refused before the right one is
 * accepted. DialogMessage reads each blocking dialog and closes it so the next step can go on.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;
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
public class DgSignUpFirstActivityTest
{
    private BackendServer _Server;

    @Before
    public void setUp() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void tearDown() { DgTestHelper.StopBackend(_Server); }

    private static void Type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    private static String Text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String DialogMessage()
    {
        // Takes the most recently shown dialog, which is the one the last tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.txt_dialog_message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    @Test
    public void signUpWithIdAndPhone_takenIdAndNick_wrongSmsCode_emptyFields()
    {
        DgTestHelper.SignIn("taken01", "선점");
        DgSharedPreferences.GetInstance().SetPreferences("token", "");   // as the sign-in screen leaves it
        Activity a = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgSignUpFirstActivity.class));
        View signUp = a.findViewById(R.id.btn_signup_signup);

        signUp.performClick();
        assertEquals("필수 약관에 동의해 주세요", DialogMessage());
        ((CheckBox) a.findViewById(R.id.chk_signup_policy01)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.chk_signup_policy02)).setChecked(true);
        signUp.performClick();
        assertEquals("아이디를 입력해주세요.", DialogMessage());

        Type(a, R.id.edt_signup_id, "taken01");
        a.findViewById(R.id.btn_signup_id_dupl).performClick();
        // The id check answers in the text under the field, not in a dialog.
        DgTestHelper.WaitUntil(() -> Text(a, R.id.txt_signup_check_id_desc).equals("이미 사용중인 아이디입니다."));
        Type(a, R.id.edt_signup_id, "lee02");
        a.findViewById(R.id.btn_signup_id_dupl).performClick();
        DgTestHelper.WaitUntil(() -> Text(a, R.id.txt_signup_check_id_desc).equals("사용 가능한 아이디입니다."));
        Type(a, R.id.edt_signup_pass, "pass5678");
        Type(a, R.id.edt_signup_pass_confirm, "pass5678");

        Type(a, R.id.edt_signup_nickname, "선점");
        a.findViewById(R.id.btn_signup_nick_dupl).performClick();
        DgTestHelper.WaitUntil(() -> Text(a, R.id.txt_signup_check_nick_desc).equals("이미 사용중인 닉네임입니다."));
        Type(a, R.id.edt_signup_nickname, "이당구");
        a.findViewById(R.id.btn_signup_nick_dupl).performClick();
        DgTestHelper.WaitUntil(() -> Text(a, R.id.txt_signup_check_nick_desc).equals("사용 가능한 닉네임입니다."));

        ListView sex = a.findViewById(R.id.list_signup_sex);
        // Picking the second row (index 1) of the sex list gives "W" in the saved profile, as
        // checked at the end.
        sex.getChildAt(1).performClick();
        DgTestHelper.WaitUntil(() -> ((CheckBox) sex.getChildAt(1).findViewById(R.id.menu_checkbox)).isChecked());

        signUp.performClick();
        assertEquals("휴대폰인증을 진행해주세요", DialogMessage());
        Type(a, R.id.edt_phone, "01055556666");
        a.findViewById(R.id.btn_sms).performClick();
        DgTestHelper.WaitUntil(() -> a.findViewById(R.id.edt_sms_auth).getVisibility() == View.VISIBLE);
        // The backend keeps each sent code under its phone number, so the test can type a wrong
        // code first and then the right one.
        String code = _Server.getStore().Sms.get("01055556666").get("code").getAsString();
        // The wrong code always differs from the real one: "000000", or "111111" when the real
        // code is "000000".
        Type(a, R.id.edt_sms_auth, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_sms_auth).performClick();
        DgTestHelper.WaitUntil(() -> "인증번호가 잘못 입력되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        Type(a, R.id.edt_sms_auth, code);
        a.findViewById(R.id.btn_sms_auth).performClick();
        DgTestHelper.WaitUntil(() -> "인증이 확인되었습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // With every field done, sign-up opens one more dialog; its own policy box must be ticked
        // before its positive button completes the sign-up.
        signUp.performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        ((CheckBox) policy.findViewById(R.id.chk_policy)).setChecked(true);
        policy.findViewById(R.id.btn_dialog_posi).performClick();
        assertTrue(DgTestHelper.Next(a) instanceof DgMainActivity);
        DgProfileModel me = DgProfileModel.GetInstance();
        assertEquals("lee02", me.GetId());
        assertEquals("W", me.GetSex());
        // The new member's profile carries the id, sex and certified phone entered above.
        assertEquals("01055556666", me.GetPhone());
    }
}
