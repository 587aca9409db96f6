/*
 * Charges 30000 points through the Q-store helper, then checks the accrual history opened from the
 * main menu. It checks the single row's text and the 총 N건 counter, then reapplies the filter
 * dialog: first by a type with no entries, then by card payment ending yesterday, and last by all
 * types over a range that includes today.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static com.wellavik.billiardsmate.Activity.Main.Owner.DgPriceFragmentTest.Pick;
import static com.wellavik.billiardsmate.DgTestHelper.Texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import backend.BackendServer;

/** 큐 적립내역 from the main menu: the card charge listed, then narrowed by type and by picked dates. */
@RunWith(RobolectricTestRunner.class)
public class DgQAccrueActivityTest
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
    public void ChargeListedAndFiltered()
    {
        DgTestHelper.SignIn("qhistory1", "큐내역");
        // Charge comes from DgQstoreActivityTest; it completes a paid purchase before the history
        // is opened.
        DgQstoreActivityTest.Charge(R.id.btn_qpoint_30000);
        Activity history = DgTestHelper.Menu(DgTestHelper.Main(), "큐 적립내역");
        ViewGroup rows = history.findViewById(R.id.list_q_accrue);
        DgTestHelper.WaitUntil(() -> rows.getChildCount() == 1);
        String row = Texts(rows.getChildAt(0));
        // The row must read, line by line: 큐 충전, / 30000, an approval number, 27000원, 카드결제, then
        // today's date with an 8-character time. The row text is passed as the message so that a
        // mismatch shows it.
        assertTrue(row, row.matches("큐 충전\n/ 30000\n승인번호 : \\w+\n27000원\n카드결제\n" + LocalDate.now() + " [0-9:]{8}\n"));
        assertEquals("총 1건", ((TextView) history.findViewById(R.id.btn_q_accrue_cnt)).getText().toString());

        // No dates are given, so the dialog keeps its own defaults.
        Filter(history, "경기 참가비 환급", null, null);
        DgTestHelper.WaitUntil(() -> rows.getChildCount() == 0);
        assertEquals("총 0건", ((TextView) history.findViewById(R.id.btn_q_accrue_cnt)).getText().toString());

        LocalDate today = LocalDate.now();
        // An end date of yesterday leaves out today's charge, so the counter must read 총 0건.
        Filter(history, "카드결제", null, today.minusDays(1));
        DgTestHelper.WaitUntil(() -> "총 0건".equals(((TextView) history.findViewById(R.id.btn_q_accrue_cnt)).getText().toString()));
        // The start is the first day of the month three months back, and the end is today, so the
        // charge comes back as the single row.
        Filter(history, "전체", today.minusMonths(3).withDayOfMonth(1), today);
        DgTestHelper.WaitUntil(() -> rows.getChildCount() == 1);
    }

    /** The filter dialog: the type by name, dates through the picker where given; then OK. */
    private static void Filter(Activity history, String type, LocalDate start, LocalDate end)
    {
        history.findViewById(R.id.btn_q_accrue_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spn_dialog_point_option_type);
        // The type list fills asynchronously, so matching waits until the spinner has an adapter.
        DgTestHelper.WaitUntil(() -> spinner.getAdapter() != null);
        // Selects the item whose text equals the type; the assertion after it fails if no item
        // matched.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) if (type.equals(spinner.getAdapter().getItem(i).toString())) spinner.setSelection(i);
        assertEquals(type, spinner.getSelectedItem().toString());
        if (start != null) {
            dialog.findViewById(R.id.ll_dialog_point_option_date_start).performClick();
            // Pick is the date picker helper from DgPriceFragmentTest, driven through the history
            // activity.
            Pick(history, "Date", start);
        }
        if (end != null) {
            dialog.findViewById(R.id.ll_dialog_point_option_date_end).performClick();
            Pick(history, "Date", end);
        }
        dialog.findViewById(R.id.btn_dialog_posi).performClick();
    }
}
