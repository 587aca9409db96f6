/*
 * Tests the VIP membership screen for a membership that SetUp buys by card through
 * VipBuyActivityTest's Open and Choose. Before signing in, SetUp grants location permissions and
 * fixes the last known GPS position, so the partner-hall distances in the spinner are
 * reproducible. Open(state) polls until the one coupon row ends with the expected state word and
 * the hall spinner has its adapter. Row returns that row, and Shown reads the latest dialog. One
 * test uses the card at a chosen hall. The other exhausts the card and then expires it by moving
 * the server clock.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static com.wellavik.billiardsmate.DgTestHelper.Texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgVipConfirmDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgVipUseDialog;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;

import backend.BackendServer;
import kr.co.cyvebex.Cyvebex;

/** VIP 멤버쉽 from the main menu with a membership bought by card: partner halls nearest the main screen's position, a use, and the card's checks. */
@RunWith(RobolectricTestRunner.class)
public class VipMemActivityTest
{
    private BackendServer _Server;

    @Before
    public void SetUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        Context app = RuntimeEnvironment.getApplication();
        // Grants the permissions before the position is set, so the screen can read the fixed
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.3700);
        here.setLongitude(127.1100);
        // With the position fixed at 37.3700, 127.1100, the nearest hall always shows as 451.0m
        // away.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DgTestHelper.SignIn("vipuser1", "멤버쉽");
        // Arms the payment library so the card purchase on the next line succeeds.
        Cyvebex.payNextForTest();
        VipBuyActivityTest.Choose(VipBuyActivityTest.Open(), 1);
    }

    @After
    public void TearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    @Test
    public void UseAtTheChosenHallTakesOneOff()
    {
        Activity mem = Open("사용");
        LocalDate today = LocalDate.now();
        // The card runs from today through today plus 29 days (30 days counting both ends) and
        // starts with 10 uses.
        assertEquals("당친 멤버쉽 20% 할인권\n" + Day(today) + "~" + Day(today.plusDays(29)) + "\n10회 남음\n사용\n", Texts(Row(mem)));
        Spinner halls = mem.findViewById(R.id.spn_bill);
        // Position 1 is the nearest hall. With the spinner left at position 0, tapping the card
        // only asks for a hall to be picked first.
        assertEquals("정자 당구 아카데미 (451.0m)", halls.getAdapter().getItem(1).toString());

        Row(mem).performClick();
        assertEquals("당구장 선택\n이용하실 당구장을 선택후 멤버쉽 카드를 터치해주세요.\n확인\n", Shown());
        halls.setSelection(1);
        Row(mem).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DgVipConfirmDialog);
        // The confirmation names the chosen hall and the count left after this use: 10 minus 1 is
        // 9.
        assertTrue(Shown(), Shown().contains("정자 당구 아카데미 (451.0m)에 사용 하시겠습니까?\n사용후 할인권 9회이용가능."));
        confirm.findViewById(R.id.txtUse).performClick();
        // Waits for both the use dialog and the reloaded row, because the row only shows 9 after
        // the list is read again.
        DgTestHelper.WaitUntil(() -> ShadowDialog.getLatestDialog() instanceof DgVipUseDialog && Texts(Row(mem)).contains("9회 남음"));
        assertTrue(Shown(), Shown().contains("남은 횟수 9회"));
    }

    @Test
    public void UsedUpThenExpiredCardsAreRefused()
    {
        // Reads the vp_idx of the only membership straight from VIP_LIST.
        int vpIdx = DgTestHelper.Request(DgAPI.VIP_LIST, null).GetResponseParam().GetBody().SelectChild("list").GetArray().get(0).GetData().SelectChild("vp_idx").GetInteger();
        uParam use = DgTestHelper.Param("vp_idx", vpIdx, "bh_idx", 4);
        // Ten direct uses at hall 4 exhaust the 10 uses, so the card's state becomes 사용완료.
        for (int i = 0; i < 10; i++) DgTestHelper.Request(DgAPI.VIP_USE, use);
        Row(Open("사용완료")).performClick();
        assertEquals("사용 불가 안내\n멤버쉽 사용한도를 모두 사용하여 사용할 수 없습니다.\n확인\n", Shown());

        // Moving the server store's clock 30 days ahead puts today past the last valid day, today
        // plus 29. The state then becomes 기간완료, and the expiry message replaces the used-up one.
        _Server.getStore().SetClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(30)));
        Row(Open("기간완료")).performClick();
        assertEquals("사용 불가 안내\n멤버쉽 사용기간이 만료되어 사용할 수 없습니다.\n확인\n", Shown());
    }

    /** Main menu → VIP 멤버쉽, until its card shows the state and the halls are loaded. */
    private static Activity Open(String state)
    {
        Activity mem = DgTestHelper.Menu(DgTestHelper.Main(), "VIP 멤버쉽");
        // Three conditions must hold together: exactly one coupon row, that row ending with the
        // state word, and the hall spinner's adapter set. Only then are the row text and the halls
        // final.
        DgTestHelper.WaitUntil(() -> ((ViewGroup) mem.findViewById(R.id.list_coupon)).getChildCount() == 1
                && Texts(Row(mem)).endsWith(state + "\n") && ((Spinner) mem.findViewById(R.id.spn_bill)).getAdapter() != null);
        return mem;
    }

    private static View Row(Activity mem)
    {
        return ((ViewGroup) mem.findViewById(R.id.list_coupon)).getChildAt(0);
    }

    private static String Day(LocalDate day)
    {
        // Turns the ISO yyyy-MM-dd form into the yyyy.MM.dd form shown on the card.
        return day.toString().replace("-", ".");
    }

    private static String Shown()
    {
        return Texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
