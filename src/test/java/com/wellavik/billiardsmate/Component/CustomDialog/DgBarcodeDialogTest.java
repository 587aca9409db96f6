/*
 * Tests the barcode dialog that the main screen's action-bar menu opens, with a fresh backend
 * started before each test and stopped after it. The member test signs in and charges points
 * through the Q store helper. It then checks the code text's grouping against the member index,
 * decodes the drawn bitmap with ZXing to confirm that it carries the same digits, and steps the
 * main looper's clock one second at a time through the countdown. The guest test enters through
 * the sign-in screen's guest link and expects the login dialog instead.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.wellavik.billiardsmate.Activity.MyPage.DgQstoreActivityTest;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/** 바코드 (Q to Pay) from the main menu: the member's code drawn and written out, the balance, the five-minute countdown; guests asked to sign in. */
@RunWith(RobolectricTestRunner.class)
public class DgBarcodeDialogTest
{
    /**
     * One server per test, so the members signed up in one test are gone in the next.
     */
    private BackendServer _Server;

    @Before
    public void SetUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
    }

    @After
    public void TearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    @Test
    public void ShowsTheMembersCodeAndPointsUntilTheTimeRunsOut() throws Exception
    {
        DgTestHelper.SignIn("barcode1", "바코드");
        // Charging 20,000 before the dialog opens is what makes its balance read "20,000" below.
        DgQstoreActivityTest.Charge(R.id.btn_qpoint_20000);
        OpenBarcode(DgTestHelper.Main());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView code = dialog.findViewById(R.id.txt_popup_barcode);
        // The looper is run until the text is non-empty, so work posted to fill it in has finished
        // before it is read.
        DgTestHelper.WaitUntil(() -> code.getText().length() > 0);
        String text = code.getText().toString();
        // The member index is zero-padded to six digits and a space is put after the first four;
        // for index 42 this gives "0000 42", so the text must read "0000 42dd dddd dddd": sixteen
        // digits in four groups of four.
        assertTrue(text, text.matches(String.format("%06d", DgProfileModel.GetInstance().GetMidx()).replaceAll("^(\\d{4})", "$1 ") + "\\d{2} \\d{4} \\d{4}"));
        // Spaces are removed because the decoded barcode holds only the digits; the bitmap must
        // decode to exactly those sixteen.
        assertEquals(text.replace(" ", ""), Decode(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img_popup_barcode)).getDrawable()).getBitmap()));
        assertEquals("20,000", ((TextView) dialog.findViewById(R.id.txt_q)).getText().toString());

        TextView time = dialog.findViewById(R.id.txt_popup_barcode_time);
        assertEquals("05 : 00", time.getText().toString());
        // idleFor moves the main looper's clock forward, so delayed tick callbacks run without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("04 : 59", time.getText().toString());
        // 1 + 298 = 299 seconds have now passed, leaving one second of the five minutes.
        for (int i = 0; i < 298; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00 : 01", time.getText().toString());
        assertTrue(dialog.isShowing());
        // The 300th second ends the countdown, and the dialog must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void GuestIsAskedToSignIn()
    {
        Activity signIn = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgSignInActivity.class));
        signIn.findViewById(R.id.txt_buyguest).performClick();
        // Next builds the screen that the guest link started; with no member signed in, the
        // barcode item has to ask for a sign-in.
        OpenBarcode(DgTestHelper.Next(signIn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DgLoginDialog);
    }

    private static void OpenBarcode(Activity main)
    {
        main.findViewById(R.id.ly_actionbar_menu).performClick();
        // The first item is taken to be the barcode entry; unlike DgTestHelper.Menu, this looks
        // nothing up by title and waits for no new activity, because the entry opens a dialog on
        // the same screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    private static String Decode(Bitmap image) throws Exception
    {
        // getPixels fills ARGB values row by row, with the width as the stride. HybridBinarizer
        // thresholds the luminance, and decode throws when no code is found, which fails the test.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
