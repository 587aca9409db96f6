package com.wellavik.billiardsmate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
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
