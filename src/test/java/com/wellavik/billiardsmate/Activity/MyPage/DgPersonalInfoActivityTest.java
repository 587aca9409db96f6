/*
 * Tests the profile edit screen against a local backend. Each test signs in a fresh member and
 * opens the screen from the main menu. It drives the screen by clicks, by results fed back to
 * startActivityForResult, and by the latest dialog and toast, then reads the saved values back
 * from the server's profile. The tests cover photo, nickname, address and carom handicap saved
 * together, the refusals for an unchecked nickname and a mismatched password, the SMS phone change
 * and its wrong or expired codes, and account removal with the Kakao session closed.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.kakao.auth.AuthType;
import com.kakao.auth.Session;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgPersonalInfoActivityTest
{
    private BackendServer _Server;

    @Before
    public void Start() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void Stop() { DgTestHelper.StopBackend(_Server); }

    /**
     * The member's nickname is "닉" plus the id. The validation test reuses that exact value later
     * so that no duplicate check is needed. The cast fails if the menu entry opens any other
     * screen.
     */
    private static DgPersonalInfoActivity Open(String id)
    {
        DgTestHelper.SignIn(id, "닉" + id);
        return (DgPersonalInfoActivity) DgTestHelper.Menu(DgTestHelper.Main(), "개인정보 수정");
    }

    /**
     * Only sets the text; it does not click, so buttons that react to the edit must still be
     * pressed.
     */
    private static void Type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    /**
     * Looks only at the most recent dialog. findViewsWithText matches views whose text contains
     * the given string, ignoring case, so a partial message is enough.
     */
    private static boolean DialogShows(String text)
    {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Asks the backend for the profile on every call and returns one field as a string. A failed
     * request surfaces as an AssertionError, which the secession test relies on.
     */
    private static String Profile(String key)
    {
        return DgTestHelper.Request(DgAPI.MEMBER_PROFILE, null).GetResponseParam().GetBody().SelectChild(key).GetString();
    }

    /**
     * Writes an all-black square PNG of the given side. The picked image is 16 pixels and the
     * cropped one 8, so the uploaded bytes can be told apart and matched to the cropped file only.
     */
    private static File Png(File file, int size) throws Exception
    {
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void PhotoNicknameAddressAndHandicapSaved() throws Exception
    {
        DgPersonalInfoActivity info = Open("photo1");
        ShadowActivity screen = shadowOf(info);
        // the gallery answers with a picked image; the crop app writes its result where it is asked to
        info.findViewById(R.id.btn_personal_info_picture).performClick();
        // The picker is launched through a chooser, so the ACTION_PICK intent sits inside the
        // chooser's EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.fromFile(Png(new File(info.getCacheDir(), "picked.png"), 16));
        // Hands the picked file back as the result of the chooser request, which makes the screen
        // start the crop request.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // Plays the crop app by writing the 8-pixel image to the file named in EXTRA_OUTPUT.
        File cropped = Png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 8);
        // The crop result carries no data; the screen is expected to take the image from the
        // output file it asked for.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);

        Type(info, R.id.edt_personal_info_nickname, "새닉네임");
        info.findViewById(R.id.btn_personal_info_nick_dupl).performClick();
        TextView check = info.findViewById(R.id.txt_personal_info_check_nick_duplication_desc);
        // The nickname check answers asynchronously, and the test polls until the usable message
        // from resources shows.
        DgTestHelper.WaitUntil(() -> check.getText().toString().equals(info.getString(R.string.signup_nickname_usable)));

        Spinner dong = info.findViewById(R.id.spn_personal_info_address_dong);
        // each address level that answers refills the levels below (the dong list a few times): wait until it rests
        Object[] last = {null};
        int[] rest = {0};
        DgTestHelper.WaitUntil(() -> {
            // Counts the polls in a row on which the dong adapter is the same object, and starts
            // again at 0 whenever a refill swaps it.
            rest[0] = dong.getAdapter() == last[0] ? rest[0] + 1 : 0;
            last[0] = dong.getAdapter();
            // Proceeds only after 100 unchanged polls with 역삼동 selected, so a late refill cannot
            // undo the selection made next.
            return rest[0] >= 100 && "역삼동".equals(String.valueOf(dong.getSelectedItem()));
        });
        // Item 1 of the dong list is what the server is later expected to store as dongCode
        // 11680105.
        dong.setSelection(1);

        info.findViewById(R.id.btn_personal_info_average_change).performClick();
        Dialog average = ShadowDialog.getLatestDialog();
        Spinner carom3 = average.findViewById(R.id.spn_dialog_average_chrome3);
        // All three handicap spinners load their lists asynchronously, and the test waits for
        // every one before choosing.
        DgTestHelper.WaitUntil(() -> ((Spinner) average.findViewById(R.id.spn_dialog_average_pool)).getAdapter() != null
                && ((Spinner) average.findViewById(R.id.spn_dialog_average_chrome4)).getAdapter() != null && carom3.getAdapter() != null);
        // Item 3 of the 3-cushion list is expected to show as 20점 on the screen and to be saved as
        // CAROM3_20.
        carom3.setSelection(3);
        average.findViewById(R.id.btn_dialog_posi).performClick();
        assertEquals("20점", ((TextView) info.findViewById(R.id.txt_personal_info_average_carom3)).getText().toString());

        info.findViewById(R.id.btn_personal_info_save).performClick();
        // The screen finishes itself after a successful save, which marks the end of the request.
        DgTestHelper.WaitUntil(info::isFinishing);
        assertEquals("사용자 정보를 변경하였습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("새닉네임", Profile("nickName"));
        assertEquals("11680105", Profile("dongCode"));
        assertEquals("CAROM3_20", Profile("carom3"));
        // profileImg is a URL served by the backend, and its bytes must equal the cropped file's
        // bytes.
        try (InputStream in = new URL(Profile("profileImg")).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void UncheckedNicknameAndPasswordMismatchAreNotSaved()
    {
        DgPersonalInfoActivity info = Open("check1");
        // A changed nickname whose duplicate check was not run blocks the save with a dialog.
        Type(info, R.id.edt_personal_info_nickname, "바꾼닉");
        info.findViewById(R.id.btn_personal_info_save).performClick();
        assertTrue(DialogShows("닉네임 중복을 확인해 주세요"));

        // Restoring the member's own nickname clears the first check, so the password comparison
        // is reached next.
        Type(info, R.id.edt_personal_info_nickname, "닉check1");
        Type(info, R.id.edt_personal_info_curr_pass, "pass1234");
        Type(info, R.id.edt_personal_info_new_pass, "newpass123");
        Type(info, R.id.edt_personal_info_new_pass_confirm, "newpass124");
        info.findViewById(R.id.btn_personal_info_save).performClick();
        assertTrue(DialogShows("비밀번호가 동일하지 않습니다"));
        // Both refusals keep the screen open.
        assertFalse(info.isFinishing());
    }

    // the code the backend sent to the phone typed in
    private String SendSms(DgPersonalInfoActivity info, String phone)
    {
        Type(info, R.id.edt_phone, phone);
        info.findViewById(R.id.btn_sms).performClick();
        View auth = info.findViewById(R.id.edt_sms_auth);
        // The code field appears only after the send succeeds, so its visibility marks that the
        // backend has stored a code.
        DgTestHelper.WaitUntil(() -> auth.getVisibility() == View.VISIBLE);
        // Reads the code straight from the backend store, keyed by phone number.
        return _Server.getStore().Sms.get(phone).get("code").getAsString();
    }

    private static void CheckCode(DgPersonalInfoActivity info, String code, String toast)
    {
        // Clearing earlier toasts keeps the wait from matching an old one. The wrong-code test
        // expects the same message twice in a row.
        ShadowToast.reset();
        Type(info, R.id.edt_sms_auth, code);
        info.findViewById(R.id.btn_sms_auth).performClick();
        DgTestHelper.WaitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void PhoneChangedBySms()
    {
        DgPersonalInfoActivity info = Open("phone1");
        CheckCode(info, SendSms(info, "01055556666"), "인증이 확인되었습니다.");
        info.findViewById(R.id.btn_personal_info_save).performClick();
        DgTestHelper.WaitUntil(info::isFinishing);
        assertEquals("01055556666", Profile("phone"));
    }

    @Test
    public void WrongOrExpiredSmsCodeLeavesThePhone()
    {
        DgPersonalInfoActivity info = Open("phone2");
        String code = SendSms(info, "01077778888");
        // Changes only the first digit, to 2 if it was 1 and to 1 otherwise, so the code is wrong
        // but has the right length: a code 123456 becomes 223456.
        CheckCode(info, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1), "인증번호가 잘못 입력되었습니다.");
        // Moves the backend clock 181 seconds ahead, one past the 180 seconds the screen counts,
        // so even the right code is refused.
        _Server.getStore().SetClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofSeconds(181)));
        CheckCode(info, code, "인증번호가 잘못 입력되었습니다.");
        info.findViewById(R.id.btn_personal_info_save).performClick();
        assertTrue(DialogShows("휴대폰인증을 진행해주세요"));
        // Checks that the refused phone number never reached the server.
        assertNotEquals("01077778888", Profile("phone"));
        // a valid code stops the screen's 180-second timer, which would outlive the test
        _Server.getStore().SetClock(Clock.systemDefaultZone());
        CheckCode(info, code, "인증이 확인되었습니다.");
    }

    @Test
    public void SecessionUnlinksKakaoAndEndsOnSignIn()
    {
        DgPersonalInfoActivity info = Open("leave1");
        // The profile and the session are given the same Kakao id. The system property is set only
        // around open() and is cleared at once.
        DgProfileModel.GetInstance().SetKakaoId("4242");
        System.setProperty("sns.id", "4242");
        Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, info);
        System.clearProperty("sns.id");
        DgTestHelper.WaitUntil(Session.getCurrentSession()::isOpened);

        info.findViewById(R.id.btn_personal_info_fire).performClick();
        // Confirms removal in the dialog the fire button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_posi).performClick();
        Intent[] next = new Intent[1];
        // The sign-in screen is started after an asynchronous answer, so the test polls; the
        // one-element array carries the intent out of the lambda.
        DgTestHelper.WaitUntil(() -> (next[0] = shadowOf(info).getNextStartedActivity()) != null);
        assertEquals(DgSignInActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertFalse(Session.getCurrentSession().isOpened());
        // With the member gone, the profile request fails, and its error message must contain the
        // server's invalid-user text.
        AssertionError gone = assertThrows(AssertionError.class, () -> Profile("id"));
        assertTrue(gone.getMessage().contains("사용자정보가 유효하지 않습니다"));
    }
}
