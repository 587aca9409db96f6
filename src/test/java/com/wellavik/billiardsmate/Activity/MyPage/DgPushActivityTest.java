/*
 * Sends a push from one member to another through the app's Fcm sender, and waits until the
 * backend lists it for the receiver. It then opens the receiver's main screen, taps the bell, and
 * checks the single row's subject, content and today's date.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueString;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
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

import java.time.LocalDate;
import java.util.ArrayList;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgPushActivityTest
{
    private BackendServer _Server;

    @Before
    public void Start() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void Stop() { DgTestHelper.StopBackend(_Server); }

    @Test
    public void AlarmButtonShowsWhatWasPushed()
    {
        String sender = DgTestHelper.SignIn("sender1", "보낸이");
        // The second sign-in leaves the profile model holding the receiver, so the recipient list
        // below gets the receiver's member index.
        String receiver = DgTestHelper.SignIn("receiver1", "받는이");
        ArrayList<uValue> to = new ArrayList<>();
        to.add(new uValueString(String.valueOf(DgProfileModel.GetInstance().GetMidx())));
        // The sender's token is stored so that the push goes out as the sender; it is swapped back
        // right after, so that later requests and screens act as the receiver.
        DgSharedPreferences.GetInstance().SetPreferences("token", sender);
        new Fcm().sendPushMsg(null, "chatMsg", "한 게임 하실래요?", to);
        DgSharedPreferences.GetInstance().SetPreferences("token", receiver);
        // The push is stored asynchronously, so the test polls the receiver's push list until
        // totalCnt reads 1.
        DgTestHelper.WaitUntil(() -> DgTestHelper.Request(DgAPI.FCM_PUSH_LIST, null).GetResponseParam().GetBody()
                .SelectChild("totalCnt").GetInteger() == 1);

        // The main screen is built directly and made visible so that its views can be searched and
        // clicked.
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        ArrayList<View> bell = new ArrayList<>();
        // The bell is found by its content description 알림, not by its text.
        main.getWindow().getDecorView().findViewsWithText(bell, "알림", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        bell.get(0).performClick();
        Activity push = DgTestHelper.Next(main);
        RecyclerView list = push.findViewById(R.id.push_list);
        DgTestHelper.WaitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("chatMsg", ((TextView) row.findViewById(R.id.txt_subject)).getText().toString());
        assertEquals("한 게임 하실래요?", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
        // The row date is expected in ISO form, for example 2024-05-01, matching today's
        // LocalDate.
        assertEquals(LocalDate.now().toString(), ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
    }
}
