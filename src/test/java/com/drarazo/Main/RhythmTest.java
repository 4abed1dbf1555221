/*
 * Robolectric checks of the rhythm commands. CommandActivity edits a list of entries with step
 * buttons and stores the whole list as one Command record, and RhythmTrain plays it back. Each
 * stored entry is count, interval in ms and rest in seconds, ending in "|": "2.1000.10" is shown
 * as 2个, 1.0秒 and 10秒. Playback timing is checked by advancing Robolectric's paused main looper
 * with idleFor, then reading the three status labels and the sound pool's playback counts.
 * fromMenu and idle are also used by other checks.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.Utils.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the rhythm commands (side menu entry 2) edited, stored and run by RhythmTrain. */
@RunWith(RobolectricTestRunner.class)
public class RhythmTest extends AppTest {

    /** Opens the side menu's entry at this position and returns the intent it starts. */
    static Intent fromMenu(int position) {
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Runs the posted work so that the menu list has rows before one is clicked.
        idle(0);
        ListView list = menu.findViewById(R.id.rightMenu).findViewWithTag("MENULISTVIEW");
        list.getChildAt(position).findViewById(R.id.menu_layout).performClick();
        // The returned intent is consumed from the menu's record of started activities.
        return shadowOf(menu).getNextStartedActivity();
    }

    static void idle(long ms) {
        // Advances the looper clock by ms and runs every task due by then; with 0, only tasks
        // already due are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View row, int id, int times) {
        for (int i = 0; i < times; i++) {
            // Idles after every step, so each click's update and store finish before the next
            // click.
            row.findViewById(id).performClick();
            idle(0);
        }
    }

    private static String rhythm(Activity a) {
        return text(a, R.id.rhythmGroup) + " " + text(a, R.id.rhythmCount) + " " + text(a, R.id.rhythmTip);
    }

    @Test
    public void editStoreAndRunTwoEntries() {
        Intent intent = fromMenu(2);
        assertEquals(CommandActivity.class.getName(), intent.getComponent().getClassName());
        Activity command = Robolectric.buildActivity(CommandActivity.class, intent).setup().get();
        idle(0);
        ListView list = command.findViewById(R.id.trainList);
        // One entry exists before editing, not counting the footer.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        // The footer adds default entries; a row's delete button drops its entry.
        list.getChildAt(1).performClick();
        idle(0);
        list.getChildAt(2).performClick();
        idle(0);
        list.getChildAt(2).findViewById(R.id.btDel).performClick();
        idle(0);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Each default entry is 15 beats, a 2.5 s interval and a 45 s rest.
        assertEquals("15.2500.45|15.2500.45|", DataSupport.findAll(Command.class).get(0).getCommandDetail());
        // Each row is stepped down, the first one's rest up to its lower bound.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // Thirteen steps take 15 beats down to 2, and fifteen steps take 2500 ms down to 1000,
        // which is 100 ms per step. Seven of the eight rest steps take 45 down to 10; the eighth
        // is refused with the toast.
        click(first, R.id.trainReduce, 13);
        click(first, R.id.intervalReduce, 15);
        click(first, R.id.timeReduce, 8);
        // Twelve steps take the second row's count from 15 to 3, and twenty steps take its
        // interval from 2500 to 500 ms.
        click(second, R.id.trainReduce, 12);
        click(second, R.id.intervalReduce, 20);
        assertEquals("2个", ((TextView) first.findViewById(R.id.trainCount)).getText().toString());
        assertEquals("1.0秒", ((TextView) first.findViewById(R.id.interval)).getText().toString());
        assertEquals("10秒", ((TextView) first.findViewById(R.id.timeoutCount)).getText().toString());
        assertEquals("肌肉需要适当休息，不要再减少咯", ShadowToast.getTextOfLatestToast());
        List<Command> stored = DataSupport.findAll(Command.class);
        // The edits rewrite the single stored record instead of adding new ones.
        assertEquals(1, stored.size());
        assertEquals("2.1000.10|3.500.45|", stored.get(0).getCommandDetail());

        // A new visit reads the stored entries back.
        command = Robolectric.buildActivity(CommandActivity.class, intent).setup().get();
        idle(0);
        command.findViewById(R.id.beginRhythm).performClick();
        Intent begin = shadowOf(command).getNextStartedActivity();
        // The start intent carries the stored string unchanged.
        assertEquals("2.1000.10|3.500.45|", begin.getStringExtra("commandInfo"));

        ActivityController<RhythmTrain> run = Robolectric.buildActivity(RhythmTrain.class, begin).setup();
        RhythmTrain rhythm = run.get();
        ShadowSoundPool sounds = shadowOf(TheApplication.soundPool);
        // Playback opens on group 1 of 2 at beat 0 of 2.
        assertEquals("第1组/共2组 0/2 训练中", rhythm(rhythm));
        // With a 1000 ms interval, one beat comes per second; after the second beat, the 10 s rest
        // begins.
        idle(1000);
        assertEquals("第1组/共2组 1/2 训练中", rhythm(rhythm));
        idle(1000);
        assertEquals("第1组/共2组 2/2 休息10秒", rhythm(rhythm));
        // Nine seconds into the rest, one second is left; one more second starts group 2 at beat 0
        // of 3.
        idle(9000);
        assertEquals("第1组/共2组 2/2 休息1秒", rhythm(rhythm));
        idle(1000);
        assertEquals("第2组/共2组 0/3 训练中", rhythm(rhythm));
        // The second group beats every 500 ms: 2 beats after 1000 ms, and the third 500 ms later
        // ends the run.
        idle(1000);
        assertEquals("第2组/共2组 2/3 训练中", rhythm(rhythm));
        idle(500);
        assertEquals("第2组/共2组 3/3 完成", rhythm(rhythm));
        // Five plays match the 2 + 3 beats of both groups, and the finishing sound plays once.
        assertEquals(5, sounds.getResourcePlaybacks(R.raw.one).size());
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.complete).size());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // A zero next task time together with an idle looper means no beat or rest timer is left
        // scheduled after the end.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void backStopsTheBeats() {
        // Passing the command string directly means playback runs without any stored record.
        Intent intent = new Intent().putExtra("commandInfo", "2.1000.3|3.500.2|");
        RhythmTrain rhythm = Robolectric.buildActivity(RhythmTrain.class, intent).setup().get();
        idle(1000);
        ((ViewGroup) rhythm.findViewById(R.id.topBar)).findViewById(R.id.gobackLayout).performClick();
        assertTrue(rhythm.isFinishing());
        // Ten more seconds leave the display at beat 1 of 2, showing that back stopped the timers.
        idle(10000);
        assertEquals("第1组/共2组 1/2 训练中", rhythm(rhythm));
    }
}
