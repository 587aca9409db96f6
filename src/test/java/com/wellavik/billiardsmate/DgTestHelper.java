package com.wellavik.billiardsmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgSignUpModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * Shared by the tests: the backend stand-in on a free loopback port with the app pointed at it,
 * waiting on the main looper, and following the screens the app starts.
 */
public final class DgTestHelper
{
    private DgTestHelper() {}

    public static BackendServer StartBackend() throws IOException
    {
        BackendServer server = BackendServer.start(0);
        System.setProperty("server.url", server.getUrl());
        return server;
    }

    /**
     * A member made through MEMBER_SIGNUP and signed in as DgSignInActivity leaves it: token and
     * autoLogin stored, profile loaded from MEMBER_PROFILE. Returns the token.
     */
    public static String SignIn(String id, String nickName)
    {
        DgSignUpModel member = new DgSignUpModel();
        member.SetCi("ci-" + id);
        member.SetId(id);
        member.SetPassword("pass1234");
        member.SetNickName(nickName);
        member.SetPhoneNum("0101234" + String.format("%04d", Math.abs(id.hashCode()) % 10000));
        member.SetSex("M");
        member.SetSiCode("11");
        member.SetGuCode("11680");
        member.SetDongCode("11680101");
        uQuery signUp = Request(DgAPI.MEMBER_SIGNUP, member.GetParam());
        String token = signUp.GetResponseParam().GetBody().SelectChild("token").GetString();

        DgSharedPreferences.GetInstance().SetPreferences("token", token);
        DgSharedPreferences.GetInstance().SetPreferences("autoLogin", 1);
        DgProfileModel.Init(Request(DgAPI.MEMBER_PROFILE, null).GetResponseParam().GetBody());
        return token;
    }

    /** The member of a token (from SignIn) signed in again, as after a restart with autoLogin. */
    public static void SignInAgain(String token)
    {
        DgSharedPreferences.GetInstance().SetPreferences("token", token);
        DgProfileModel.Init(Request(DgAPI.MEMBER_PROFILE, null).GetResponseParam().GetBody());
    }

    /** A request body of the given keys and values (String, Integer or uParam values). */
    public static uParam Param(Object... keysAndValues)
    {
        uParam param = uParam.CreateRootParam();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) param.AddChild((String) keysAndValues[i], (Integer) value);
            else param.AddChild((String) keysAndValues[i], (String) value);
        }
        return param;
    }

    /** A room the signed-in member opens at hall 1 through GAME_SAVE (lowest handicap of the event); returns its gIdx. */
    public static int SaveGame(String title, String type, String persons, LocalDateTime start, String password)
    {
        String event = persons.substring(0, persons.indexOf("_P")), average = event.equals("CAROM3") ? "CAROM3_05" : event + "_01";
        uParam game = Param("title", title, "type", type, "event", event, "persons", persons, "average", average,
                "averageTo", average, "bhIdx", 1, "gameDate", start.toLocalDate().toString(), "password", password,
                "startTime", start.toLocalTime().toString().substring(0, 5), "endTime", start.plusHours(2).toLocalTime().toString().substring(0, 5));
        return Request(DgAPI.GAME_SAVE, game).GetResponseParam().GetBody().SelectChild("gIdx").GetInteger();
    }

    /** Every text shown under the view (visible TextViews, in order), e.g. a dialog's title and message. */
    public static String Texts(View view)
    {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(Texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The texts of the dialog shown last ("" when none), e.g. its title, message and buttons. */
    public static String Said()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : Texts(dialog.getWindow().getDecorView());
    }

    /** One request through the app's network layer, waited for; fails unless the reply is 200. */
    public static uQuery Request(DgAPI api, uParam body)
    {
        uQuery[] reply = new uQuery[1];
        DgAPIFactory.RequestApi((DgActivity) null, api, body, query -> reply[0] = query,
                (code, message, query) -> { throw new AssertionError(api + ": " + message); });
        WaitUntil(() -> reply[0] != null);
        int status = reply[0].GetResponseParam().GetHeader().SelectChild("statusCode").GetInteger();
        if (status != 200) {
            throw new AssertionError(api + ": " + reply[0].GetResponseParam().GetHeader().SelectChild("message").GetString());
        }
        return reply[0];
    }

    /** The view of the main screen's tab that shows (the other tabs keep theirs, hidden). */
    public static View Tab(Activity main)
    {
        ViewGroup tabs = main.findViewById(com.wellavik.billiardsmate.R.id.ly_main_fragment);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) return tabs.getChildAt(i);
        }
        return null;
    }

    /**
     * Stops the backend once the app's requests have settled (the main looper runs meanwhile), so that no
     * request of this test fails against the stopped server while the next test runs.
     */
    public static void StopBackend(BackendServer server)
    {
        WaitUntil(() -> server.isQuiet(300));
        server.stop();
    }

    /** A downward pull on a SwipeRefreshLayout, as a finger would do it. */
    public static void Pull(View view)
    {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}})
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 20, e[1], 0));
    }

    /** Runs the main looper, its clock moving on, until the condition holds (30 s at most). */
    public static void WaitUntil(BooleanSupplier condition)
    {
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > deadline) throw new AssertionError("condition not met within 30 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, then starts that one as the system would. */
    public static Activity Next(Activity from)
    {
        Intent[] next = new Intent[1];
        WaitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Start(next[0]);
    }

    /** Opens the action-bar menu of the main screen and taps the item with the title. */
    public static Activity Menu(Activity main, String title)
    {
        main.findViewById(R.id.ly_actionbar_menu).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(title));
        return Next(main);
    }

    public static DgMainActivity Main()
    {
        return (DgMainActivity) Start(new Intent(RuntimeEnvironment.getApplication(), DgMainActivity.class));
    }

    public static Activity Start(Intent intent)
    {
        assertNotNull(intent.getComponent());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The identity certification `from` started, as a tester goes through it: the screen's web view shows the
     * certification page, the phone number is typed into the page, and the page's closing dgcc:// link reaches the
     * web view's client. The screen's result goes back to `from`; returns the certification screen (finished).
     */
    public static Activity Certify(Activity from, String phone) throws IOException
    {
        Activity cert = Next(from);
        WebView web = cert.findViewById(R.id.activity_certification_webview);
        assertEquals(DgProject.GetCertificationUrl(), shadowOf(web).getLastLoadedUrl());
        String page;
        try (InputStream in = new URL(DgProject.GetCertificationUrl() + "?phone=" + phone).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"(dgcc://[^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        assertTrue(cert.isFinishing());
        shadowOf(from).receiveResult(cert.getIntent(), shadowOf(cert).getResultCode(), shadowOf(cert).getResultIntent());
        return cert;
    }
}
