/*
 * Tests the main screen's PRICE tab against a backend started fresh for each test. The first test
 * registers an entry through StaticPriceActivity with FillForm, then moves the tab's date to check
 * that the entry shows only inside its period and opens its hall. The second test sets a last
 * known GPS fix and switches from region order to distance order. StartPriceTab, PickDate and Pick
 * drive the screen and block in WaitUntil until the list or a dialog settles. Rows and
 * RecyclerViewRow read each row's texts through Texts, so assertions can search them as plain
 * strings.
 */
package com.wellavik.billiardsmate.Activity.Main.Owner;

import static com.wellavik.billiardsmate.DgTestHelper.Texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Owner.StaticPriceActivity;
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

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The PRICE tab: entries of the date by region or by distance, and an entry registered from the tab. */
@RunWith(RobolectricTestRunner.class)
public class DgPriceFragmentTest
{
    private BackendServer _Server;

    @Before
    public void SetUp() throws Exception
    {
        // Started before each test and stopped after it, so the entry registered in one test is
        // absent from the other.
        _Server = DgTestHelper.StartBackend();
    }

    @After
    public void TearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    @Test
    public void RegisteredEntryIsListedOnItsDatesAndOpensTheHall()
    {
        DgTestHelper.SignIn("owner1", "사장님");
        DgMainActivity main = StartPriceTab();
        // btnReg opens the registration form as the next activity started from the main screen.
        main.findViewById(R.id.btnReg).performClick();
        Activity form = DgTestHelper.Next(main);
        assertTrue(form instanceof StaticPriceActivity);
        FillForm(form, "삼성 캐롬 당구장", "02-555-0202");
        form.findViewById(R.id.btn_save).performClick();
        // Saving must finish the form and toast the success message before the list is checked.
        DgTestHelper.WaitUntil(form::isFinishing);
        assertEquals("정보가 등록되었습니다.", ShadowToast.getTextOfLatestToast());

        LocalDate today = LocalDate.now();
        // The form's own period ends seven days after today, as the hall detail later shows, so
        // day 8 must not list the entry.
        PickDate(main, today.plusDays(8));
        assertTrue(Rows(main).stream().noneMatch(r -> r.contains("삼성 캐롬 당구장")));
        PickDate(main, today.plusDays(7));
        String row = Rows(main).stream().filter(r -> r.contains("삼성 캐롬 당구장")).findFirst().orElse("");
        // On day 7 the row carries FillForm's hours, the big-table kind and the rate: 12,000 down
        // to 9,000 is 3,000 off, and 3,000 / 12,000 = 25%.
        assertTrue(row, row.contains("10:00 ~ 18:00") && row.contains("대대") && row.contains("25%"));

        // The row is found by its text rather than its position, because other catalogue entries
        // share the list.
        RecyclerViewRow(main, "삼성 캐롬 당구장").performClick();
        Activity hall = DgTestHelper.Next(main);
        assertTrue(hall instanceof DgBilliardHallDetailActivity);
        TextView block = hall.findViewById(R.id.txt_store_detail_event_price);
        // The event price block becomes visible only once the hall detail has loaded, so the test
        // waits for it before reading the text.
        DgTestHelper.WaitUntil(() -> block.getVisibility() == View.VISIBLE);
        assertTrue(block.getText().toString(), block.getText().toString().startsWith(today.toString() + " ~ " + today.plusDays(7))
                && block.getText().toString().contains("월요일 : 10:00 ~ 18:00"));
    }

    @Test
    public void ByRegionOrByDistanceOnTheDatesWeekday()
    {
        Context app = RuntimeEnvironment.getApplication();
        // Location permissions are granted and the shadow LocationManager is given a last known
        // GPS fix, so distance mode has a point to measure from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.3700);
        here.setLongitude(127.1100);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DgMainActivity main = StartPriceTab();
        // next(SATURDAY) is strictly after today, so the date is 1 to 7 days ahead and never
        // today.
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY));

        PickDate(main, saturday);
        List<String> rows = Rows(main);
        assertEquals(1, rows.size());
        // In region mode the line before the address holds no distance, only three spaces after
        // the newline.
        assertTrue(rows.get(0), rows.get(0).contains("정자 당구 아카데미") && rows.get(0).contains("\n   경기도 성남시 분당구"));
        // The header pads month and day to two digits, e.g. month 3 and day 7 give "03월  07일".
        assertTrue(rows.get(0), rows.get(0).contains(String.format("%02d월  %02d일 토요일", saturday.getMonthValue(), saturday.getDayOfMonth())));

        main.findViewById(R.id.txt_main_locale).performClick();
        // Choosing ly_gps in the locale dialog reloads the list in distance order.
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_gps).performClick();
        // The same single row now starts its address line with the distance 451.0m.
        DgTestHelper.WaitUntil(() -> Rows(main).size() == 1 && Rows(main).get(0).contains("\n451.0m   경기도 성남시 분당구"));

        // Two days after a Saturday is a Monday, whose entry is a different hall; its distance is
        // past a kilometre and is shown as 15.87km.
        PickDate(main, saturday.plusDays(2));
        rows = Rows(main);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("큐스타 당구클럽") && rows.get(0).contains("\n15.87km   서울특별시 강남구 역삼동"));
    }

    private static DgMainActivity StartPriceTab()
    {
        DgMainActivity main = (DgMainActivity) DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgMainActivity.class));
        main.findViewById(R.id.btn_main_tab_price).performClick();
        // Children in list_search_v1 mean the tab's first load has arrived.
        DgTestHelper.WaitUntil(() -> ((ViewGroup) main.findViewById(R.id.list_search_v1)).getChildCount() > 0);
        return main;
    }

    /** A complete new entry: big tables 12,000원 → 9,000원, every weekday 10:00 ~ 18:00, the form's own period. */
    public static void FillForm(Activity form, String name, String tel)
    {
        // ids and values are parallel arrays, so values[i] goes into the field ids[i]: op_prc_big
        // gets 12000 and op_stc_big gets 9000. Both arrays must keep the same length and order.
        int[] ids = {R.id.op_name, R.id.op_tel, R.id.op_addr, R.id.op_desc, R.id.op_tbl_big, R.id.op_prc_big, R.id.op_stc_big};
        String[] values = {name, tel, "서울특별시 강남구 삼성동 봉은사로 202", "평일 특가 & 음료", "5", "12000", "9000"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        // The seven weekdays use the same index d across on, s and e. Spinner positions 20 and 36
        // are the start and end the registration test later reads back as 10:00 ~ 18:00.
        int[] on = {R.id.op_week_on1, R.id.op_week_on2, R.id.op_week_on3, R.id.op_week_on4, R.id.op_week_on5, R.id.op_week_on6, R.id.op_week_on7};
        int[] s = {R.id.op_week_s1, R.id.op_week_s2, R.id.op_week_s3, R.id.op_week_s4, R.id.op_week_s5, R.id.op_week_s6, R.id.op_week_s7};
        int[] e = {R.id.op_week_e1, R.id.op_week_e2, R.id.op_week_e3, R.id.op_week_e4, R.id.op_week_e5, R.id.op_week_e6, R.id.op_week_e7};
        for (int d = 0; d < 7; d++) {
            ((CheckBox) form.findViewById(on[d])).setChecked(true);
            ((Spinner) form.findViewById(s[d])).setSelection(20);
            ((Spinner) form.findViewById(e[d])).setSelection(36);
        }
    }

    /** The main screen's date button, then the day on the date picker; the tab reloads (every day has a catalogue entry). */
    static void PickDate(DgMainActivity main, LocalDate day)
    {
        main.findViewById(R.id.btn_main_option).performClick();
        Pick(main, "price_date", day);
        // After OK the button's text must be LocalDate.toString of the day, yyyy-MM-dd.
        assertEquals(day.toString(), ((TextView) main.findViewById(R.id.btn_main_option)).getText().toString());
        // The latest dialog is now the reload's progress dialog, so the wait ends when it has
        // closed and the list has rows again.
        Dialog progress = ShadowDialog.getLatestDialog();
        DgTestHelper.WaitUntil(() -> !progress.isShowing() && ((ViewGroup) main.findViewById(R.id.list_search_v1)).getChildCount() > 0);
    }

    /** Sets the shown date picker (stand-in, by tag) to the day and presses OK. */
    public static void Pick(Activity activity, String tag, LocalDate day)
    {
        // The picker appears asynchronously as a DialogFragment, so it is awaited by its tag
        // before its dialog is read.
        DgTestHelper.WaitUntil(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        ((DatePickerDialog) dialog).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only once the picker has closed.
        DgTestHelper.WaitUntil(() -> !dialog.isShowing());
    }

    private static List<String> Rows(Activity main)
    {
        ViewGroup list = main.findViewById(R.id.list_search_v1);
        List<String> rows = new ArrayList<>();
        // One string per child, in child order, each joining all the texts of its row.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(Texts(list.getChildAt(i)));
        return rows;
    }

    private static View RecyclerViewRow(Activity main, String text)
    {
        ViewGroup list = main.findViewById(R.id.list_search_v1);
        // Returns the first row whose texts contain text.
        for (int i = 0; i < list.getChildCount(); i++) if (Texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        // When no row matches, the test fails with the missing text.
        throw new AssertionError("no row " + text);
    }
}
