/*
 * Drives the app end to end under Robolectric against a local stub API. Before any launch it puts
 * the native loader in test mode, starts the stub server on a free port and points the app at it
 * through the trainer.api system property. Each launch resolves the manifest's launcher activity,
 * runs it and polls until it starts another activity. It then builds that activity and dumps the
 * texts of its visible views and of any open dialog fragments. Launching twice in one run shows
 * how a start with stored data differs from the first.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarazo.stub.TrainerApiServer;
import com.facebook.soloader.SoLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner (README): launches the app under Robolectric as the launcher would,
 * twice on the same data, and prints the screen each launch lands on. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static HttpServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        SoLoader.setInTestMode();
        // Port 0 lets the system choose a free port, which is read back for the property below.
        api = TrainerApiServer.start(0);
        System.setProperty("trainer.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopApi() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        api.stop(0);
    }

    @Test
    public void launchTwice() throws Exception {
        System.out.println("== first launch (fresh install)");
        print(launch());
        System.out.println("== second launch");
        print(launch());
    }

    /** Starts the launcher activity of the manifest, waits out the splash, opens where it leads. */
    private static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first MAIN/LAUNCHER match in the app's own package; an empty match list throws
        // here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
        Intent next = null;
        // Up to 50 rounds, about 5 s. Each round's real sleep lets other threads progress, and
        // idleFor advances the main looper's clock so delayed posts come due. Polling stops as
        // soon as the splash has started an activity.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new IllegalStateException("the splash did not move on");
        Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so isShown can be true for the views collect walks.
        Activity screen = Robolectric.buildActivity(target, next).setup().visible().get();
        // Twenty more rounds, about 2 s, let work the screen started on other threads deliver its
        // results to the main looper before printing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        List<String> texts = new ArrayList<String>();
        collect(screen.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println("  " + text);
        if (!(screen instanceof FragmentActivity)) return;
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // Only dialog fragments whose dialog exists are printed; other fragments are skipped.
            if (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog() == null) continue;
            System.out.println("dialog on top: " + fragment.getClass().getSimpleName());
            texts.clear();
            collect(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), texts);
            for (String text : texts) System.out.println("  " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Returning here skips the whole hidden subtree, since a child of a hidden view is never
        // shown either. Texts come out in depth-first order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
