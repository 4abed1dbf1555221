/*
 * Runs the launcher activity under Robolectric and checks where it leads and what it writes: the
 * LitePal action table, the start day and the two flags in the myWorks preferences. A first launch
 * must seed 60 actions and lead to the welcome screen. A second launch leads to the main screen
 * without adding rows. Setting the second flag back to true makes the next launch refresh resource
 * columns while keeping user-set values.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.drarazo.AppTest;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.MainUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-2: the launcher's splash seeds or refreshes the actions and leads on; the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myWorks", 0);
    }

    /** Starts the manifest's launcher activity as the launcher does and waits out its 1 s splash. */
    private static Intent launch() throws InterruptedException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        // Fails if the manifest's launcher is not the splash activity, before anything is started.
        assertEquals(LoadingActivity.class.getName(), launcher);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class, main).setup().get();
        Intent next = null;
        // Up to 100 rounds, about 5 s of real time. Each round lets other threads run and then
        // drains the main looper, stopping once the splash has started an activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash did not move on", next);
        return next;
    }

    @Test
    public void firstLaunchSeedsAndWelcomesThenLaterLaunchOpensMain() throws Exception {
        Intent next = launch();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        List<Action> actions = DataSupport.findAll(Action.class);
        assertEquals(60, actions.size());
        for (Action action : actions) {
            // The row id and actionID agree for every action, so later on, row 5 read by id and
            // actionID 5 matched by a query are the same row.
            assertEquals(action.getBaseObjId(), action.getActionID());
        }
        // Row 15 must carry squats[4], which pins the order in which the series' names are seeded.
        assertEquals(TheApplication.squats[4], DataSupport.find(Action.class, 15).getActionNameCn());
        assertEquals(MainUtils.getTime(), prefs().getString(TheApplication.TIME, null));
        assertFalse(prefs().getBoolean(TheApplication.KEY1, true));
        assertFalse(prefs().getBoolean(TheApplication.KEY2, true));

        // The second launch finds the flags cleared and goes to the main screen; the count staying
        // at 60 shows seeding does not repeat.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(60, DataSupport.findAll(Action.class).size());
    }

    @Test
    public void welcomeButtonOpensMain() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch()).setup().get();
        welcome.findViewById(R.id.welcomeStart).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshLaunchRewritesOnlyResourceColumns() throws Exception {
        launch();
        // The user has set a rest time (as SetRateActivity saves it); an older build stored
        // other resource ids.
        Action rate = new Action();
        rate.setBeginRelax(60);
        // Only the assigned field, beginRelax, is written to row 5.
        rate.update(5);
        ContentValues old = new ContentValues();
        old.put("background_detail", 1);
        old.put("vedioImage", 2);
        old.put("voice", 3);
        // Writes stale ids straight into the three resource columns of the row whose actionID is
        // 5, bypassing the model.
        DataSupport.updateAll(Action.class, old, "actionID = ?", "5");
        // Setting KEY2 back to true is what sends the next launch down the refresh path.
        prefs().edit().putBoolean(TheApplication.KEY2, true).commit();

        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
        Action action = DataSupport.find(Action.class, 5);
        // The refresh keeps the user's rest time but puts back each resource id from R.
        assertEquals(60, action.getBeginRelax());
        assertEquals(R.drawable.full_pushups_background, action.getBackground_detail());
        assertEquals(R.drawable.full_pushups_vedio, action.getVedioImage());
        assertEquals(R.raw.full_pushups_voice, action.getVoice());
        // No rows are added, and the flag is cleared again.
        assertEquals(60, DataSupport.findAll(Action.class).size());
        assertFalse(prefs().getBoolean(TheApplication.KEY2, true));
    }
}
