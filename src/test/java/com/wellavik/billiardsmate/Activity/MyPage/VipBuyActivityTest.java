/*
 * Tests buying a VIP membership from the empty membership screen, with one backend started before
 * each test and stopped after it. Each test signs in, reaches the buying screen with Open, picks
 * card or points with Choose, and then reads the outcome dialog with Shown. Vips counts
 * memberships on the server side. Choose returns only once a new DgBasicDialog has replaced the
 * option dialog, so each assertion reads the outcome rather than the picker. VipMemActivityTest
 * reuses the static Open and Choose to buy a membership by card in its setup.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static com.wellavik.billiardsmate.DgTestHelper.Texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import kr.co.cyvebex.Cyvebex;

/** VIP 멤버쉽 bought from the empty membership screen: by points (the client's check, the server's deduction) and by card. */
@RunWith(RobolectricTestRunner.class)
public class VipBuyActivityTest
{
    /**
     * One backend for each test: SetUp creates it and TearDown stops it.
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
    public void TooFewPointsIsRefusedBeforeAnyRequest()
    {
        DgTestHelper.SignIn("vipbuyer1", "멤버쉽");
        Choose(Open(), 2);
        // The new member has no points, so the client refuses with the balance shown as 0.
        assertEquals("포인트 부족\n보유하고 계신 포인트(0)가 부족하여 구매가 불가능합니다.\n카드결제로 이용 부탁드립니다.\n확인\n", Shown());
        // No membership exists afterwards, which shows the refusal happened before any purchase
        // request reached the server.
        assertEquals(0, Vips());
    }

    @Test
    public void EnoughPointsBuysAndTheServerDeductsThem()
    {
        DgTestHelper.SignIn("vipbuyer2", "멤버쉽");
        // Charges 10000 points. After the purchase the balance is 0 and the usage row reads 10000,
        // so the membership costs exactly the charged amount.
        DgQstoreActivityTest.Charge(R.id.btn_qpoint_10000);
        Activity buy = Choose(Open(), 2);
        assertTrue(Shown().startsWith("구매완료\n멤버쉽 구매가 정상적으로 진행되었습니다."));
        // Confirming the completion dialog starts main as a new, cleared task, which the next
        // three assertions check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_posi).performClick();
        Intent main = shadowOf(buy).getNextStartedActivity();
        assertEquals(DgMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals(0, DgQstoreActivityTest.Point());
        assertEquals(1, Vips());

        // The points usage history on the main menu must list the purchase as its only row.
        ViewGroup rows = DgTestHelper.Menu(DgTestHelper.Main(), "큐 사용내역").findViewById(R.id.list_q_consume);
        DgTestHelper.WaitUntil(() -> rows.getChildCount() == 1);
        assertTrue(Texts(rows.getChildAt(0)), Texts(rows.getChildAt(0)).startsWith("멤버쉽 구매\n\n10000\n"));
    }

    @Test
    public void PointsSpentSinceSignInAreRefusedByTheServer()
    {
        DgTestHelper.SignIn("vipbuyer4", "멤버쉽");
        DgQstoreActivityTest.Charge(R.id.btn_qpoint_10000);
        Activity buy = Open();
        // The membership is bought directly on the server after the buying screen has loaded.
        DgTestHelper.Request(DgAPI.VIP_REGISTER, null); // bought on another device meanwhile
        // The screen still holds the earlier balance, so the client's point check passes and the
        // server has to refuse. The one membership counted afterwards is the direct purchase.
        Choose(buy, 2);
        assertTrue(Shown().startsWith("구매오류\n멤버쉽 구매시 문제가 발생하였습니다."));
        assertEquals(1, Vips());
    }

    @Test
    public void ByCardUnpaidShowsTheErrorAndPaidBuys()
    {
        DgTestHelper.SignIn("vipbuyer3", "멤버쉽");
        Activity buy = Choose(Open(), 1);
        // The payment library was not armed, so the card payment fails and no membership is
        // created.
        assertEquals("CyveBex 결제 오류\n결제 서비스를 사용할 수 없습니다\n확인\n", Shown());
        assertEquals(0, Vips());

        // Arms the payment library so the next card payment succeeds, and the same buying screen
        // is tried again.
        Cyvebex.payNextForTest();
        Choose(buy, 1);
        assertTrue(Shown().startsWith("구매완료\n"));
        // A card purchase leaves the points balance untouched at 0.
        assertEquals(0, DgQstoreActivityTest.Point());
        assertEquals(1, Vips());
    }

    /** Main menu → VIP 멤버쉽 (none yet) → 멤버쉽 구매하기: the buying screen. */
    static Activity Open()
    {
        Activity mem = DgTestHelper.Menu(DgTestHelper.Main(), "VIP 멤버쉽");
        DgTestHelper.WaitUntil(() -> mem.findViewById(R.id.btn_empty).isShown());
        mem.findViewById(R.id.btn_empty).performClick();
        return DgTestHelper.Next(mem);
    }

    /** 멤버쉽 구매하기 → 구매하기 with the option (1 card, 2 points), until the outcome's dialog shows. */
    static Activity Choose(Activity buy, int option)
    {
        // Buying opens the option dialog, which becomes the latest dialog.
        buy.findViewById(R.id.btn_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Option 1 picks the card button; any other value picks the points button.
        dialog.findViewById(option == 1 ? R.id.r_btn1 : R.id.r_btn2).performClick();
        dialog.findViewById(R.id.txtBuy).performClick();
        // Waits until the latest dialog is a different DgBasicDialog, which happens only once the
        // outcome of the request is shown.
        DgTestHelper.WaitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof DgBasicDialog);
        return buy;
    }

    private static String Shown()
    {
        // The text of the latest dialog's whole window, as joined by Texts: each piece followed by
        // a newline.
        return Texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static int Vips()
    {
        // The number of memberships that VIP_LIST returns for the signed-in member.
        return DgTestHelper.Request(DgAPI.VIP_LIST, null).GetResponseParam().GetBody().SelectChild("list").GetArray().size();
    }
}
