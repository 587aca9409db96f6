/*
 * Exercises the screen base classes through real screens against a test backend started and
 * stopped around each test. Bar turns an action bar into a string of its title plus one " +" or "
 * -" per button, and Shows searches a window for a text, so each check fits in one assertion. The
 * push-list test sends 21 pushes from one member to another and scrolls the receiver's list to
 * load the second page. The match-tab test opens a room from the main screen's match tab, leaves
 * it through the exit dialog, and feeds the room's result back to main so the tab refreshes.
 */
package com.wellavik.billiardsmate.Activity.Super;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueString;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgPushActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgMsgTwoBtnDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgProgressDialog;
import com.wellavik.billiardsmate.Component.FireBase.Fcm;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;

import backend.BackendServer;

/**
 * The base classes as the screens use them: DgActivity's action bar (title from the manifest label, buttons by
 * GetActionbarType) and progress, a DgAdapter list paging on scroll end, a DgFragment tab refreshed by the result of
 * the screen it opened, and a DgDialog's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class DgBaseClassesTest
{
    private BackendServer _Server;
    /**
     * Tomorrow at 19:00 is computed once, when the class loads, so every game saved in these tests
     * starts in the future.
     */
    private static final LocalDateTime Tomorrow = LocalDate.now().plusDays(1).atTime(19, 0);

    @Before public void setUp() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    /** Title, then the visibility of back, menu and chat/alarm in the screen's action bar. */
    private static String Bar(Activity a)
    {
        // A screen whose back button is shown and whose menu and chat are hidden gives its title
        // followed by " + - -".
        StringBuilder bar = new StringBuilder(((TextView) a.findViewById(R.id.txt_actionbar_title)).getText());
        for (int id : new int[]{R.id.ly_actionbar_back, R.id.ly_actionbar_menu, R.id.ly_chat})
            bar.append(a.findViewById(id).getVisibility() == View.VISIBLE ? " +" : " -");
        return bar.toString();
    }

    @Test public void PushListPagesOnScrollEndWithProgress()
    {
        String sender = DgTestHelper.SignIn("sender", "보낸이");
        // After the second SignIn the profile is the receiver's, so the midx added below addresses
        // the receiver.
        String receiver = DgTestHelper.SignIn("receiver", "받는이");
        ArrayList<uValue> to = new ArrayList<>();
        to.add(new uValueString(String.valueOf(DgProfileModel.GetInstance().GetMidx())));
        // Storing the sender's token makes the 21 pushes go out as the sender; each SignIn
        // returned the token used here.
        DgSharedPreferences.GetInstance().SetPreferences("token", sender);
        for (int i = 1; i <= 21; i++) new Fcm().sendPushMsg(null, "chatMsg", "메시지 " + i, to);
        DgSharedPreferences.GetInstance().SetPreferences("token", receiver);
        // The list is opened only once the backend counts all 21 pushes for the receiver.
        DgTestHelper.WaitUntil(() -> DgTestHelper.Request(DgAPI.FCM_PUSH_LIST, null).GetResponseParam().GetBody()
                .SelectChild("totalCnt").GetInteger() == 21);

        Activity push = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgPushActivity.class));
        // The push screen shows back but neither menu nor chat.
        assertEquals("알림 + - -", Bar(push));
        RecyclerView list = push.findViewById(R.id.push_list);
        // The first page holds 20 of the 21 pushes.
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 20);
        // The progress dialog was created by the first load and is hidden again once that load
        // ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DgProgressDialog);
        assertFalse(progress.isShowing());

        // Scrolling by the whole scroll range reaches the end of the list, which starts loading
        // the next page and shows progress at once.
        list.scrollBy(0, list.computeVerticalScrollRange());
        assertTrue(progress.isShowing());
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 21 && !progress.isShowing());
        // Only the set of texts is compared, so the order in which the pages place them does not
        // matter.
        HashSet<String> texts = new HashSet<>();
        for (int i = 0; i < 21; i++) texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_content)).getText().toString());
        for (int i = 1; i <= 21; i++) assertTrue(texts.contains("메시지 " + i));

        push.findViewById(R.id.ly_actionbar_back).performClick();
        assertTrue(push.isFinishing());
    }

    private static boolean Shows(Activity a, String text)
    {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test public void MatchTabRefreshedWhenTheRoomItOpenedCloses()
    {
        String owner = DgTestHelper.SignIn("owner", "방장");
        DgTestHelper.SaveGame("저녁 한판", "G_TYPE_01", "CAROM3_P_02", Tomorrow, null);
        String player = DgTestHelper.SignIn("player", "참가자");
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        // Main has no back button but shows menu and chat.
        assertEquals("당구메이트 - + +", Bar(main));

        main.findViewById(R.id.btn_main_tab_match).performClick();
        View tab = DgTestHelper.Tab(main);
        RecyclerView list = tab.findViewById(R.id.list_fragment);
        // Only the owner's one game exists at this point.
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Activity room = DgTestHelper.Next(main);
        // The room is ready once it lists the player by nickname.
        DgTestHelper.WaitUntil(() -> Shows(room, "참가자"));
        DgTestHelper.SignInAgain(owner);
        // A second game is saved as the owner while the room is open, so the tab's list can only
        // reach two items by reloading after the room closes.
        DgTestHelper.SaveGame("두번째 판", "G_TYPE_01", "CAROM3_P_02", Tomorrow, null);
        DgTestHelper.SignInAgain(player);

        // leaving asks first: cancel keeps the member in the room, OK leaves it
        room.findViewById(R.id.btn_actionbar_back).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof DgMsgTwoBtnDialog);
        assertEquals("알림", ((TextView) exit.findViewById(R.id.txt_two_btn_dialog_title)).getText().toString());
        assertEquals("경기 참여를 하지 않으셨습니다. 방에서 나가시겠습니까?",
                ((TextView) exit.findViewById(R.id.txt_dialog_message)).getText().toString());
        assertEquals("취소", ((TextView) exit.findViewById(R.id.btn_dialog_nega)).getText().toString());
        // Cancel closes the dialog and leaves the room open.
        exit.findViewById(R.id.btn_dialog_nega).performClick();
        assertFalse(exit.isShowing());
        DgTestHelper.WaitUntil(() -> true);
        assertFalse(room.isFinishing());
        // The system back key raises the same exit dialog, and its positive button leaves the
        // room.
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_posi).performClick();
        DgTestHelper.WaitUntil(room::isFinishing);

        // the room's result reaches the tab through the main screen: Refresh shows progress and reloads the list
        assertEquals(tab, DgTestHelper.Tab(main));
        // Main receives the room's own intent and result code, as if the room had been started for
        // a result.
        shadowOf(main).receiveResult(room.getIntent(), shadowOf(room).getResultCode(), null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DgProgressDialog && progress.isShowing());
        // The reload ends with both games listed and progress hidden.
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 2 && !progress.isShowing());
    }
}
