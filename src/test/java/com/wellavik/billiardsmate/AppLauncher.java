/*
 * Boots the app under Robolectric against a fresh backend and walks it to the main screen so a
 * person can look at the result; nothing is asserted. The launcher intent is started, and then
 * each activity that the current one starts is followed through DgTestHelper.Next until a
 * DgMainActivity is reached. After one more looper step, the decor view's visible texts are
 * printed and the same view is drawn into a PNG. The backend is stopped in the finally block
 * whatever fails in between.
 */
package com.wellavik.billiardsmate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start of the program (not part of the suite): `mvn -q test -Dtest=AppLauncher`. Starts the
 * backend stand-in, launches the manifest's launcher activity with the permissions granted as at
 * install, follows the start sequence to the main screen, prints what is on screen and saves a
 * screenshot under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher
{
    @Test
    public void launch() throws Exception
    {
        // Started first because StartBackend sets the server.url property that the app's requests
        // are aimed at.
        BackendServer server = DgTestHelper.StartBackend();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Granted before launch, as at install, so the activities find these three permissions
            // already held.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            // getLaunchIntentForPackage resolves the manifest's launcher activity; without one it
            // returns null, and the next print throws.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("Backend stand-in: " + server.getUrl());
            System.out.println("Launcher intent: " + launch.getComponent().flattenToShortString());

            Activity activity = DgTestHelper.Start(launch);
            // Each Next waits up to 30 s for the current activity to start another one, so a
            // sequence that never reaches the main screen ends in WaitUntil's AssertionError.
            while (!(activity instanceof DgMainActivity)) {
                activity = DgTestHelper.Next(activity);
            }
            // The condition is true at once, so this only advances the main looper by one 50 ms
            // step, letting work posted by the main screen run before it is read.
            DgTestHelper.WaitUntil(() -> false == false);

            System.out.println("On screen (RESUMED): " + activity.getClass().getName());
            System.out.println("Visible text:");
            PrintTexts(activity.getWindow().getDecorView());

            View root = activity.getWindow().getDecorView();
            File png = new File("target/screenshots/launcher.png");
            png.getParentFile().mkdirs();
            // createBitmap throws on a zero width or height, so this relies on the decor view
            // having been laid out by setup().visible() in DgTestHelper.Start.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality argument of 100 has no effect on PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void PrintTexts(View view)
    {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts inside
        // hidden containers are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews, including subclasses such as buttons, print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PrintTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
