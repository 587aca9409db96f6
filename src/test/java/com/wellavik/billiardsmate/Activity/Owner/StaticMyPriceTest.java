/*
 * Tests the owner's own list of special-price entries, from the empty list through register, edit
 * and delete. SetUp signs in as an owner, opens main, chooses item 11 of the action-bar menu and
 * asserts that the next intent targets StaticMyPrice. It then builds that activity with a
 * Robolectric controller. The controller is kept in _List so Resume can pause and resume it, which
 * makes the list reload after a form closes. FillForm and Pick from DgPriceFragmentTest fill the
 * register form. Manage opens the edit form of the first row.
 */
package com.wellavik.billiardsmate.Activity.Owner;

import static com.wellavik.billiardsmate.Activity.Main.Owner.DgPriceFragmentTest.FillForm;
import static com.wellavik.billiardsmate.Activity.Main.Owner.DgPriceFragmentTest.Pick;
import static com.wellavik.billiardsmate.DgTestHelper.Texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;

/** "나의 특가" from the main menu: the member's entries with their review status; register, edit dates, delete. */
@RunWith(RobolectricTestRunner.class)
public class StaticMyPriceTest
{
    private BackendServer _Server;
    /**
     * Kept for the whole test so pause and resume can be replayed on the same list activity.
     */
    private ActivityController<StaticMyPrice> _List;

    @Before
    public void SetUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
        DgTestHelper.SignIn("owner4", "사장님");
        DgMainActivity main = (DgMainActivity) DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgMainActivity.class));
        main.findViewById(R.id.ly_actionbar_menu).performClick();
        // Item 11 of the menu is the one that starts StaticMyPrice, as the next assertion checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StaticMyPrice.class.getName(), next.getComponent().getClassName());
        // setup().visible() runs the activity through resume and attaches its window, so isShown
        // reports real visibility.
        _List = Robolectric.buildActivity(StaticMyPrice.class, next).setup().visible();
    }

    @After
    public void TearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    @Test
    public void RegisterFromEmptyListThenEditDatesThenDelete()
    {
        StaticMyPrice list = _List.get();
        TextView button = list.findViewById(R.id.txt_msg);
        // The register button only shows once the empty result has loaded.
        DgTestHelper.WaitUntil(() -> button.isShown());
        assertEquals("등록된 당구장 특가 정보가 없습니다.", ((TextView) list.findViewById(R.id.txt_empty_msg)).getText().toString());
        assertEquals("당구장 특가 등록", button.getText().toString());
        button.performClick();
        Activity form = DgTestHelper.Next(list);
        FillForm(form, "서초 포켓볼 클럽", "02-555-0303");
        form.findViewById(R.id.btn_save).performClick();
        // Waiting for the form to finish means the save has completed before the list is reloaded.
        DgTestHelper.WaitUntil(form::isFinishing);

        LocalDate today = LocalDate.now();
        String row = Resume("[승인]서초 포켓볼 클럽");
        // 12,000 to 9,000 is a 3,000 cut, which is 25% of 12,000. The saved period runs from today
        // to today plus 7.
        assertTrue(row, row.contains("대대 : 12,000 원 / 9,000 원 25%") && row.contains(today + " ~ " + today.plusDays(7)));

        form = Manage();
        // In the edit form the top section is hidden, and the saved opening time reads back as
        // 10:00.
        assertEquals(View.GONE, form.findViewById(R.id.ly_top).getVisibility());
        assertEquals("10:00", ((Spinner) form.findViewById(R.id.op_week_s1)).getSelectedItem().toString());
        form.findViewById(R.id.e_cal).performClick();
        // Picks today plus 14 as the new end date in the date picker.
        Pick(form, "Date", today.plusDays(14));
        assertEquals(today.plusDays(14).toString(), ((TextView) form.findViewById(R.id.op_edate)).getText().toString());
        form.findViewById(R.id.btn_edit).performClick();
        DgTestHelper.WaitUntil(() -> "정보가 수정 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The edit form stays open after saving, so the test finishes it to return to the list.
        form.finish();
        assertTrue(Resume(today + " ~ " + today.plusDays(14)).startsWith("[승인]서초 포켓볼 클럽"));

        form = Manage();
        form.findViewById(R.id.btn_del).performClick();
        DgTestHelper.WaitUntil(form::isFinishing);
        assertEquals("정보가 삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
        // After the delete, the reloaded list is empty again and the register button reappears.
        _List.pause().resume();
        DgTestHelper.WaitUntil(() -> button.isShown());
    }

    @Test
    public void EntryNoHallMatchesWaitsWithoutManageLink()
    {
        TextView button = _List.get().findViewById(R.id.txt_msg);
        DgTestHelper.WaitUntil(() -> button.isShown());
        button.performClick();
        Activity form = DgTestHelper.Next(_List.get());
        FillForm(form, "새로 연 당구장", "02-000-0000");
        form.findViewById(R.id.btn_save).performClick();
        DgTestHelper.WaitUntil(form::isFinishing);

        // This entry is listed as [대기] and its row hides the manage link, unlike the [승인] entry
        // above.
        Resume("[대기]새로 연 당구장");
        ViewGroup rows = _List.get().findViewById(R.id.list_fragment);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.txt_admin).getVisibility());
    }

    /** Back on the list: it reloads; returns the text of its only row once that row holds the given text. */
    private String Resume(String text)
    {
        // Pausing and resuming drives the list's resume, which reads the entries again.
        _List.pause().resume();
        ViewGroup rows = _List.get().findViewById(R.id.list_fragment);
        // Polls until exactly one row holds the text, because the row from before the reload may
        // still be on screen.
        DgTestHelper.WaitUntil(() -> rows.getChildCount() == 1 && Texts(rows.getChildAt(0)).contains(text));
        return Texts(rows.getChildAt(0));
    }

    /** "특가 관리" of the first row: the edit form, once the entry is read. */
    private Activity Manage()
    {
        ViewGroup rows = _List.get().findViewById(R.id.list_fragment);
        rows.getChildAt(0).findViewById(R.id.txt_admin).performClick();
        Activity form = DgTestHelper.Next(_List.get());
        // The edit button shows only after the entry has been read into the form.
        DgTestHelper.WaitUntil(() -> form.findViewById(R.id.btn_edit).isShown());
        return form;
    }
}
