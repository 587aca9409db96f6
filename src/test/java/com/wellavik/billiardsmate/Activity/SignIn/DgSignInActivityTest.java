/*
 * Drives DgSignInActivity against a test backend started before and stopped after each test. It
 * covers id-and-password sign-in with its input filter and wrong-password reply, certification for
 * a member who has none, Kakao and Facebook sign-in, the guest link and a network failure. The SNS
 * test sets the sns.id and sns.email system properties before tapping the SNS buttons; tearDown
 * clears them. After each flow, the preference singleton held in _Pref is read to check what the
 * screen stored: token, auto-login value, phone, ci and the Kakao flag.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.QuameTia.Debug.uSetting;
import com.wellavik.billiardsmate.Activity.Debug.DgApiTestActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLoginDialog;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgSignUpModel;
import com.wellavik.billiardsmate.Network.DgAPI;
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
public class DgSignInActivityTest
{
    private BackendServer _Server;
    /**
     * One preference instance serves every step of a test and is read after each flow.
     */
    private final DgSharedPreferences _Pref = DgSharedPreferences.GetInstance();

    @Before
    public void setUp() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void tearDown()
    {
        // System properties stay set for the whole JVM, so the ones set by the SNS test would
        // otherwise still be set in the next test.
        System.clearProperty("sns.id");
        System.clearProperty("sns.email");
        DgTestHelper.StopBackend(_Server);
    }

    private static DgSignInActivity SignInScreen()
    {
        return (DgSignInActivity) DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgSignInActivity.class));
    }

    private static void Type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    @Test
    public void idAndPasswordSignIn_wrongPassword_onlyLettersAndDigits_apiTest()
    {
        DgTestHelper.SignIn("kim01", "김당구");
        DgSignInActivity signIn = SignInScreen();
        // Opening the sign-in screen clears the token SignIn stored, so the sign-in below starts
        // signed out.
        assertEquals("", _Pref.GetPreferencesString("token"));

        // "!" is neither a letter nor a digit, so the field drops the whole text and a toast
        // states the rule.
        Type(signIn, R.id.txt_signin_password, "pass!");
        assertEquals("", ((EditText) signIn.findViewById(R.id.txt_signin_password)).getText().toString());
        assertEquals("영문 및 숫자만 입력 가능합니다.", ShadowToast.getTextOfLatestToast());

        Type(signIn, R.id.txt_signin_id, "kim01");
        Type(signIn, R.id.txt_signin_password, "wrong123");
        signIn.findViewById(R.id.btn_signin_signin).performClick();
        DgTestHelper.WaitUntil(() -> "아이디 또는 비밀번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));

        Type(signIn, R.id.txt_signin_password, "pass1234");
        ((CheckBox) signIn.findViewById(R.id.chk_singin_auto_login)).setChecked(false);
        signIn.findViewById(R.id.btn_signin_signin).performClick();
        assertTrue(DgTestHelper.Next(signIn) instanceof DgMainActivity);
        assertEquals("kim01", DgProfileModel.GetInstance().GetId());
        assertEquals(2, _Pref.GetPreferencesInt("autoLogin", 0));

        DgSignInActivity again = SignInScreen();
        // The id "APITest" is handled apart from normal sign-in. Outside debug compile mode the
        // tap starts nothing; once uSetting is switched to MODE_DEBUG, the same tap opens
        // DgApiTestActivity.
        Type(again, R.id.txt_signin_id, "APITest");
        again.findViewById(R.id.btn_signin_signin).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        uSetting.SetCompileMode(uSetting.MODE_DEBUG);
        again.findViewById(R.id.btn_signin_signin).performClick();
        assertTrue(DgTestHelper.Next(again) instanceof DgApiTestActivity);
    }

    @Test
    public void uncertifiedMember_certifies_thenSignsIn() throws Exception
    {
        DgSignUpModel member = new DgSignUpModel();
        member.SetId("choi04");
        member.SetPassword("pass1234");
        member.SetNickName("최당구");
        member.SetSex("M");
        // The member is created through the API without a CI, so sign-in asks for certification.
        DgTestHelper.Request(DgAPI.MEMBER_SIGNUP, member.GetParam());

        DgSignInActivity signIn = SignInScreen();
        Type(signIn, R.id.txt_signin_id, "choi04");
        Type(signIn, R.id.txt_signin_password, "pass1234");
        signIn.findViewById(R.id.btn_signin_signin).performClick();
        DgTestHelper.WaitUntil(() -> "본인인증이 필요합니다.".equals(ShadowToast.getTextOfLatestToast()));

        // Certification stores the phone number and a 64-character ci in preferences, and after
        // that the same credentials get through.
        DgTestHelper.Certify(signIn, "01077778888");
        assertEquals("01077778888", _Pref.GetPreferencesString("phone"));
        assertEquals(64, _Pref.GetPreferencesString("ci").length());

        signIn.findViewById(R.id.btn_signin_signin).performClick();
        assertTrue(DgTestHelper.Next(signIn) instanceof DgMainActivity);
        assertEquals("choi04", DgProfileModel.GetInstance().GetId());
    }

    @Test
    public void snsSignIn_unknownAccountSignsUp_knownAccountEntersMain() throws Exception
    {
        // No member has this id yet, so the Kakao tap leads to the sign-up screen instead of main.
        System.setProperty("sns.id", "900001");
        DgSignInActivity signIn = SignInScreen();
        View kakao = signIn.findViewById(R.id.btn_kakao_login_hidden_activity);
        kakao.performClick();
        Activity signUp = DgTestHelper.Next(signIn);
        ((CheckBox) signUp.findViewById(R.id.chk_signup_policy01)).setChecked(true);
        ((CheckBox) signUp.findViewById(R.id.chk_signup_policy02)).setChecked(true);
        Type(signUp, R.id.edt_signup_nickname, "카톡당구");
        signUp.findViewById(R.id.btn_signup_nick_dupl).performClick();
        // The nickname note becomes visible once the duplicate check has answered.
        DgTestHelper.WaitUntil(() -> signUp.findViewById(R.id.txt_signup_check_nick_desc).getVisibility() == View.VISIBLE);
        signUp.findViewById(R.id.btn_signup_signup).performClick();
        // The dialog shown after sign-up is closed with its negative button, and main still opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_nega).performClick();
        assertTrue(DgTestHelper.Next(signUp) instanceof DgMainActivity);
        assertTrue(_Pref.GetPreferencesBoolean("kakaoLogin"));

        // The Kakao account now exists but has no CI, so this tap asks for certification, and only
        // the tap after it lets the member in.
        kakao.performClick();
        DgTestHelper.Certify(signIn, "01033334444");           // -700: signed up without a CI
        kakao.performClick();
        assertTrue(DgTestHelper.Next(signIn) instanceof DgMainActivity);
        assertEquals("900001", DgProfileModel.GetInstance().GetKakaoId());

        // A Facebook member is created through MEMBER_KAKAO_SIGNUP, with its sns type set to
        // Facebook and fb-7788 as its SNS id.
        DgSignUpModel fb = new DgSignUpModel();
        fb.SetKakaoId("fb-7788");
        fb.SetSnsType(DgSignInActivity.SNS_TYPE_FACEBOOK);
        fb.SetNickName("페북당구");
        fb.SetSex("W");
        DgTestHelper.Request(DgAPI.MEMBER_KAKAO_SIGNUP, fb.GetParam());
        System.setProperty("sns.id", "fb-7788");
        System.setProperty("sns.email", "fb@mail.example");
        // The Facebook tap also needs certification first; only the tap after it reaches main.
        signIn.findViewById(R.id.facebook_login_custom).performClick();
        DgTestHelper.Certify(signIn, "01055550000");           // -701: the device's CI is the Kakao member's
        signIn.findViewById(R.id.facebook_login_custom).performClick();
        assertTrue(DgTestHelper.Next(signIn) instanceof DgMainActivity);
        assertEquals("페북당구", DgProfileModel.GetInstance().GetNickname());
    }

    @Test
    public void guestLink_guardedTapAsksToSignIn()
    {
        DgSignInActivity signIn = SignInScreen();
        // The guest link opens main without signing in.
        signIn.findViewById(R.id.txt_buyguest).performClick();
        Activity main = DgTestHelper.Next(signIn);
        assertFalse(DgProfileModel.GetInstance().IsMember());

        main.findViewById(R.id.btn_main_tab_match).performClick();
        // Creating a game needs membership, so a guest's tap opens DgLoginDialog instead.
        main.findViewById(R.id.btn_main_create).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof DgLoginDialog);
        // The positive button closes main, stores 0 under autoLogin and returns to the sign-in
        // screen.
        login.findViewById(R.id.btn_dialog_posi).performClick();
        assertTrue(main.isFinishing());
        assertEquals(0, _Pref.GetPreferencesInt("autoLogin", -1));
        assertTrue(DgTestHelper.Next(main) instanceof DgSignInActivity);
    }

    @Test
    public void networkFailureShowsDialog_okClosesTheScreen()
    {
        DgSignInActivity signIn = SignInScreen();
        // With the backend stopped, the sign-in request fails, and the screen reports this with a
        // DgBasicDialog.
        _Server.stop();
        signIn.findViewById(R.id.btn_signin_signin).performClick();
        DgTestHelper.WaitUntil(() -> ShadowDialog.getLatestDialog() instanceof DgBasicDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("알림", ((TextView) dialog.findViewById(R.id.txt_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_posi).performClick();
        // The OK button closes the sign-in screen itself.
        assertTrue(signIn.isFinishing());
    }
}
