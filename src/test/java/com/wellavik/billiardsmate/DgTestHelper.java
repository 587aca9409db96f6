package com.wellavik.billiardsmate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgSignUpModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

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

    /** Switches the app to the member holding this token (token pref and profile), as that member's phone would be. */
    public static void Use(String token)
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

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    public static void WaitUntil(BooleanSupplier condition)
    {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > deadline) throw new AssertionError("condition not met within 10 s");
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
}
