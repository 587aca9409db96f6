/*
 * Tests the special-price register form StaticPriceActivity. The first test fills the form with
 * FillForm and then blanks several fields. It restores them one at a time, and each Save asserts
 * that the dialog names the check that now fails first. This shows the order of checks: name,
 * address, phone, table counts, prices, special prices, the price pairs for each size (대대, 중대,
 * 포켓), then the period. It ends by checking that nothing was started and the server list stays
 * empty. The second test shows a guest stopped at the main screen and the form refusing a direct
 * start.
 */
package com.wellavik.billiardsmate.Activity.Owner;

import static com.wellavik.billiardsmate.Activity.Main.Owner.DgPriceFragmentTest.FillForm;
import static com.wellavik.billiardsmate.DgTestHelper.Texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLoginDialog;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The register form's input checks, and guests kept out of it. */
@RunWith(RobolectricTestRunner.class)
public class StaticPriceActivityTest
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
    public void EachMissingInputIsNamedAndNothingIsSent()
    {
        DgTestHelper.SignIn("owner3", "사장님");
        Activity form = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), StaticPriceActivity.class));
        FillForm(form, "서초 포켓볼 클럽", "02-555-0303");
        // Blanks the name, address, phone, and the 대대 table count, price and special price.
        for (int id : new int[]{R.id.op_name, R.id.op_addr, R.id.op_tel, R.id.op_tbl_big, R.id.op_prc_big, R.id.op_stc_big}) Type(form, id, "");
        Save(form, "당구장 명을 입력해주세요.");
        Type(form, R.id.op_name, "서초 포켓볼 클럽");
        Save(form, "주소를 입력해주세요.");
        Type(form, R.id.op_addr, "서울특별시 서초구 서초동 서초대로 303");
        Save(form, "전화번호를 입력해주세요.");
        Type(form, R.id.op_tel, "02-555-0303");
        // With a pocket table count of 3, the table check passes.
        Save(form, "테이블 숫자는 하나이상 입력해 합니다.");
        Type(form, R.id.op_tbl_pock, "3");
        Save(form, "이용가격은 하나이상 입력해 합니다.");
        Type(form, R.id.op_prc_big, "12000");
        Save(form, "특가가격은 하나이상 입력해 합니다.");
        Type(form, R.id.op_stc_mid, "6000");
        // The 대대 price is set but its special price is blank, and this size pair is checked before
        // 중대.
        Save(form, "대대 이용가격,특가가격은 둘다 입력해야합니다.");
        Type(form, R.id.op_stc_big, "9000");
        Save(form, "중대 이용가격,특가가격은 둘다 입력해야합니다.");
        Type(form, R.id.op_prc_mid, "8000");
        Type(form, R.id.op_stc_pock, "5000");
        // 중대 now has both values, while 포켓 has a special price without a price.
        Save(form, "포켓 이용가격,특가가격은 둘다 입력해야합니다.");
        // Clearing the 포켓 special price again lets all three pair checks pass.
        Type(form, R.id.op_stc_pock, "");
        // Unchecking every weekday leaves no period, the last check.
        for (int id : new int[]{R.id.op_week_on1, R.id.op_week_on2, R.id.op_week_on3, R.id.op_week_on4, R.id.op_week_on5, R.id.op_week_on6, R.id.op_week_on7})
            ((CheckBox) form.findViewById(id)).setChecked(false);
        Save(form, "특가 기간을 입력해주세요.");
        // A failed check neither finishes the form nor starts another screen.
        assertTrue(!form.isFinishing() && shadowOf(form).getNextStartedActivity() == null);
        // The owner's entry list on the server is empty, so no register request was sent.
        assertEquals("[]", DgTestHelper.Request(com.wellavik.billiardsmate.Network.DgAPI.OWNER_PRICE_MEM_LIST, null)
                .GetResponseParam().GetBody().SelectChild("list").GetArray().toString());
    }

    @Test
    public void GuestIsAskedToSignInAndRefusedByTheForm()
    {
        Activity signIn = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgSignInActivity.class));
        // The guest button enters main without signing in.
        signIn.findViewById(R.id.txt_buyguest).performClick();
        DgMainActivity main = (DgMainActivity) DgTestHelper.Next(signIn);
        main.findViewById(R.id.btn_main_tab_price).performClick();
        main.findViewById(R.id.btnReg).performClick();
        // Tapping register as a guest asks for sign-in instead of starting the form.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DgLoginDialog);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Starting the form directly as a guest shows the toast and finishes it at once.
        Activity form = DgTestHelper.Start(new Intent(main, StaticPriceActivity.class));
        assertEquals("잘못된 접근입니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    private static void Type(Activity form, int id, String text)
    {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void Save(Activity form, String message)
    {
        // Clicking save opens a dialog whose window text must contain the message.
        form.findViewById(R.id.btn_save).performClick();
        String shown = Texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(message));
        // Dismisses the dialog before the next input is typed.
        ShadowDialog.getLatestDialog().dismiss();
    }
}
