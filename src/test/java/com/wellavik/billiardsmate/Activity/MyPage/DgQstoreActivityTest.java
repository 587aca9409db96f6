/*
 * Tests the Q-store screen opened from the main menu. A guest gets the login dialog instead of a
 * payment. A member must choose a package first, and only the last package chosen stays
 * highlighted. An unpaid payment answer shows the CyveBex error and leaves the balance at 0. A
 * purchase set paid with Cyvebex.payNextForTest credits its points, which Charge and Point read
 * back from the server.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static com.wellavik.billiardsmate.DgTestHelper.Texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLoginDialog;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import kr.co.cyvebex.Cyvebex;

/** 큐스토어 from the main menu: the guest gate, the product check, the unpaid answer, and a paid purchase crediting the points. */
@RunWith(RobolectricTestRunner.class)
public class DgQstoreActivityTest
{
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
    public void GuestIsAskedToSignIn()
    {
        Activity signIn = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgSignInActivity.class));
        // The guest link on the sign-in screen opens the main screen without an account, and the
        // store is reached from that.
        signIn.findViewById(R.id.txt_buyguest).performClick();
        Activity store = DgTestHelper.Menu(DgTestHelper.Next(signIn), "큐스토어");
        store.findViewById(R.id.btn_qpoint_1000).performClick();
        store.findViewById(R.id.btn_qstore_payment).performClick();
        // The guest reaches no payment; the login dialog appears in its place.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DgLoginDialog);
    }

    @Test
    public void UnpaidAnswerShowsTheErrorAndCreditsNothing()
    {
        DgTestHelper.SignIn("qbuyer1", "큐구매");
        Activity store = DgTestHelper.Menu(DgTestHelper.Main(), "큐스토어");
        store.findViewById(R.id.btn_qstore_payment).performClick();
        // Paying with no package chosen only shows a toast.
        assertEquals("구매할 상품을 선택해주세요", ShadowToast.getTextOfLatestToast());

        store.findViewById(R.id.btn_qpoint_10000).performClick();
        store.findViewById(R.id.btn_qpoint_5000).performClick();
        assertEquals(View.GONE, store.findViewById(R.id.img_bg_10000_sel).getVisibility());
        // Choosing 5000 after 10000 moves the highlight, so only the last choice is shown as
        // selected.
        assertEquals(View.VISIBLE, store.findViewById(R.id.img_bg_5000_sel).getVisibility());
        store.findViewById(R.id.btn_qstore_payment).performClick();
        // The error dialog follows an asynchronous payment answer, so the test waits until it is
        // showing.
        DgTestHelper.WaitUntil(() -> ShadowDialog.getLatestDialog() instanceof DgBasicDialog && ShadowDialog.getLatestDialog().isShowing());
        // Without payNextForTest the payment is left unpaid, and the dialog shows title, message
        // and button, one per line.
        assertEquals("CyveBex 결제 오류\n결제 서비스를 사용할 수 없습니다\n확인\n", Texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Point reads the balance from the server, so it also proves nothing was credited there.
        assertEquals(0, Point());
    }

    @Test
    public void PaidPurchaseCreditsThePoints()
    {
        DgTestHelper.SignIn("qbuyer2", "큐구매");
        Charge(R.id.btn_qpoint_20000);
        assertEquals(20000, Point());
    }

    /** Buys the package in the Q-store, the payment set paid by the test; then loads the profile as a sign-in does (the app reads the balance there). */
    public static void Charge(int button)
    {
        Activity store = DgTestHelper.Menu(DgTestHelper.Main(), "큐스토어");
        store.findViewById(button).performClick();
        // Marks only the next payment as paid, so it must come right before the payment click.
        Cyvebex.payNextForTest();
        store.findViewById(R.id.btn_qstore_payment).performClick();
        // The success toast marks the end of the purchase.
        DgTestHelper.WaitUntil(() -> "충전이 완료 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing the store closes the screen so it does not remain open behind the activities
        // the caller opens next.
        store.finish();
        DgProfileModel.Init(DgTestHelper.Request(DgAPI.MEMBER_PROFILE, null).GetResponseParam().GetBody());
    }

    /** The member's balance as the server keeps it. */
    static int Point()
    {
        // Reads point from a fresh profile request rather than from DgProfileModel, which holds
        // only what was last loaded.
        return DgTestHelper.Request(DgAPI.MEMBER_PROFILE, null).GetResponseParam().GetBody().SelectChild("point").GetInteger();
    }
}
