/*
 * Drives the guided training screen NewTrain and the CompleteActivity it opens, entering from the
 * info screen, the free-set screen and a saved user plan. Each test builds the entry screen, takes
 * the NewTrain intent it started with started, then either waits on the real timers or pushes
 * messages into the private handler with drive. It then checks the Action result counters, exactly
 * one TrainRecord for today, the cues recorded on the shadow SoundPool and the completion screen's
 * texts. The drive batches must follow the screen's states in order, because each batch starts
 * where the previous one left it.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.App;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Utils.ResLoader;
import com.drarazo.Utils.SoundService;
import com.drarazo.Utils.TrainRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: guided training (NewTrain) and the completion screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewTrainTest extends AppTest {

    /**
     * Runs before every test, since each test reads or updates seeded Action rows such as ids 49
     * and 8.
     */
    @Before
    public void seedActions() {
        Robolectric.buildActivity(LoadingActivity.class).create(); // a fresh install seeds the 60 actions
    }

    /** Real timers: rap set to 0.5 s on the rate screen, countdown, one rep, result, record, completion. */
    @Test
    public void actionSessionRunsEndToEnd() throws Exception {
        Activity info = trainInfo(49, "beginner"); // 合桥: one group of one rep
        // The info screen's change button starts SetRateActivity, which is built from that started
        // intent; save must be clicked for the lowered rate to hold before NewTrain starts.
        info.findViewById(R.id.changeSet).performClick();
        Activity rate = Robolectric.buildActivity(SetRateActivity.class, started(info, SetRateActivity.class)).setup().get();
        // Twenty presses of the reduce button bring the rate down to the 0.5 s that the completion
        // time checked below is computed from.
        for (int i = 0; i < 20; i++) rate.findViewById(R.id.qiluoReduce).performClick();
        rate.findViewById(R.id.save).performClick();
        NewTrain train = start(info);
        Set<String> seen = new HashSet<String>();
        Intent done = null;
        // Polls at most 300 times with 100 ms sleeps, about 30 s of real time, and idles the main
        // looper each time so the timers' posts run; the loop stops as soon as CompleteActivity
        // has been started.
        for (int i = 0; i < 300 && done == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            seen.add(text(train, R.id.count));
            // started consumes the started-activity queue, so the completion intent can be read
            // only here; that is why done is kept for the complete call below.
            done = started(train, CompleteActivity.class);
        }
        // Each countdown number stays up for a whole tick, so 100 ms polling samples all three; on
        // failure the message shows every text seen.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("3", "2", "1")));
        assertTexts(train, "训练完毕", "吸气");
        ShadowSoundPool sounds = shadowOf(TheApplication.soundPool);
        // TheApplication.soundPool is static, so these plays were recorded by whichever pool
        // NewTrain used; each cue must have been played at least once.
        for (int cue : new int[]{R.raw.get_ready, R.raw.closing_bridges_voice, R.raw.start, R.raw.one, R.raw.complete})
            assertTrue("cue " + cue, sounds.wasResourcePlayed(cue));
        // One finished beginner session raises beginResult to 1 and saves a single record dated
        // today.
        assertEquals(1, DataSupport.find(Action.class, 49).getBeginResult());
        assertRecord("0", "49", "beginner");
        assertTrue(train.isFinishing());
        Activity complete = complete(done, false, "49", "beginner");
        // one rep of 0.5 s counted twice, plus 10 s
        assertTexts(complete, "初级合桥完成", "11.0秒", "-1.0卡", "脊椎");
    }

    /** Both sides, side-switch and group rests with their cues, the last group, the completion. */
    @Test
    public void bothSidesAndRestsThroughTheLastGroup() throws Exception {
        // Six kind-1 messages take the screen past its countdown to the first group at 00/10.
        NewTrain train = start(trainInfo(8, "intermediate")); // 单臂半俯卧撑: 2 groups of 10, both sides, rest 45
        ShadowSoundPool sounds = shadowOf(TheApplication.soundPool);
        drive(train, 1, 6);
        assertTexts(train, "00/10", "第一组", "共二组");
        for (int group = 1; group <= 2; group++) {
            // Each rep takes two kind-3 messages, inhale then exhale: one gives 01/10, the second
            // the exhale, and 18 more finish the side's 10 reps (2 × 10 = 20).
            drive(train, 3, 1);
            assertTexts(train, "01/10", "吸气");
            drive(train, 3, 1);
            assertEquals("呼气", text(train, R.id.tip));
            drive(train, 3, 18);
            assertTexts(train, "准备", "换边");
            // Three kind-2 messages leave 休息7秒, so the side switch counts down from 10; seven more
            // end it and the second side starts at 00/10.
            drive(train, 2, 3);
            assertEquals("休息7秒", text(train, R.id.count));
            assertTrue(sounds.wasResourcePlayed(R.raw.change_side));
            drive(train, 2, 7);
            assertEquals("00/10", text(train, R.id.count));
            drive(train, 3, 20);
            // After the last group's second side there is no rest, so the loop stops before the
            // rest checks.
            if (group == 2) break;
            assertEquals("休息一下", text(train, R.id.count));
            assertTrue(sounds.wasResourcePlayed(R.raw.finish));
            // The group rest is 45 s: 38 kind-2 messages leave 7 s, where the last-group cue has
            // played and the next-group cue has not.
            drive(train, 2, 38);
            assertEquals("休息7秒", text(train, R.id.count));
            assertTrue("last-group cue", sounds.wasResourcePlayed(R.raw.last_group));
            assertFalse(sounds.wasResourcePlayed(R.raw.next_group));
            drive(train, 2, 7);
            assertTexts(train, "00/10", "第二组");
        }
        assertEquals(1, DataSupport.find(Action.class, 8).getMiddleResult());
        assertRecord("0", "8", "intermediate");
        // getNextStoppedService returns the oldest stopped service, which must be SoundService
        // once the session ends.
        assertEquals(SoundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        Activity complete = complete(started(train, CompleteActivity.class), false, "8", "intermediate");
        // 2 groups × 2.5 s × 10 reps × 2 + 1 rest of 45 s + 10 s
        assertTexts(complete, "升级单臂半俯卧撑完成", "155.0秒", "197.0卡", "胸肌|肱三头肌");
    }

    /** Free sets ("free") and a user plan ("userFree") to their completion; back stops the timers. */
    @Test
    public void freeSetsUserPlanAndBack() throws Exception {
        // markBundle with difficulty freeCount opens the free-set screen for action 49; the
        // NewTrain intent it starts is kept in freeTrain and reused for the back check at the end.
        Intent freeIntent = new Intent(RuntimeEnvironment.getApplication(), SetFreeActivity.class)
                .putExtra("mark", markBundle(49, "freeCount"));
        Activity setFree = Robolectric.buildActivity(SetFreeActivity.class, freeIntent).setup().get();
        setFree.findViewById(R.id.beginTrain).performClick();
        Intent freeTrain = started(setFree, NewTrain.class);
        NewTrain train = Robolectric.buildActivity(NewTrain.class, freeTrain).setup().get();
        // Six kind-1 messages end the countdown, then ten kind-3 messages are the set's five reps
        // at two messages each.
        drive(train, 1, 6);
        drive(train, 3, 10); // the stored free set "5.45|"
        assertEquals(1, DataSupport.find(Action.class, 49).getFreeResult());
        assertRecord("0", "49", "free");
        assertTexts(complete(started(train, CompleteActivity.class), false, "49", "free"), "自由合桥完成", "35.0秒", "23.0卡", "脊椎");

        long type = 1234567L; // a plan stored as FreeSecondActivity saves it: divider, moves, divider
        DataSupport.saveAll(Arrays.asList(new FreeAction(type, "divider", "divider", "我的计划", 0, 0, 0, false, false),
                new FreeAction(type, "Handstandpushup", "crow_handstandpushup", "乌鸦式", 0, 5, 10, false, true),
                new FreeAction(type, "divider", "divider", "我的计划", 0, 0, 0, false, false)));
        Activity plans = Robolectric.buildActivity(UserFreeTrainAllActivity.class).setup().get();
        ListView list = plans.findViewById(R.id.trainListView);
        // The first row's goToTrain button starts NewTrain for the saved plan.
        list.getAdapter().getView(0, null, list).findViewById(R.id.goToTrain).performClick();
        train = Robolectric.buildActivity(NewTrain.class, started(plans, NewTrain.class)).setup().get();
        drive(train, 1, 6);
        assertEquals("坚持05秒", text(train, R.id.count)); // a timed hold, one second a tick
        // Kind-4 messages count the hold down one second each: one gives 4, four more end the
        // group.
        drive(train, 4, 1);
        assertEquals("坚持4秒", text(train, R.id.count));
        drive(train, 4, 4);
        // After one finished run, every divider row of the plan carries trainNum 1.
        for (FreeAction row : DataSupport.where("actionBranch=?", "divider").find(FreeAction.class))
            assertEquals(1, row.getTrainNum());
        assertRecord("1", "1234567", "userFree");
        // one group: 5 reps of the move's 1 s counted twice, plus 10 s
        assertTexts(complete(started(train, CompleteActivity.class), true, "1234567", "userFree"), "我的计划完成", "20.0秒", "8.0卡", "肩部");

        // A fresh NewTrain is built from the kept free-set intent; clearPlayed empties the shadow
        // pool's record so the check below sees only cues played after back.
        train = Robolectric.buildActivity(NewTrain.class, freeTrain).setup().get();
        shadowOf(TheApplication.soundPool).clearPlayed();
        // Only an ACTION_DOWN back event is sent, and it is enough to finish the screen.
        train.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(train.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2500); // past the countdown's first 2 s tick
        shadowOf(Looper.getMainLooper()).idle();
        // Still showing the countdown's first text and with no get_ready cue played after a real
        // 2.5 s, the countdown timer has evidently not ticked since back.
        assertEquals("准备", text(train, R.id.count));
        assertFalse(shadowOf(TheApplication.soundPool).wasResourcePlayed(R.raw.get_ready));
    }

    /** Closed by the system (not by back), the screen stops its timers and music all the same. */
    @Test
    public void destroyedByTheSystemStopsTimersAndMusic() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetFreeActivity.class)
                .putExtra("mark", markBundle(49, "freeCount"));
        Activity setFree = Robolectric.buildActivity(SetFreeActivity.class, intent).setup().get();
        setFree.findViewById(R.id.beginTrain).performClick();
        // The screen is taken through pause, stop and destroy with no back key, and assertStopped
        // then checks its timers and the SoundService stop.
        OlderScreensTest.assertStopped(Robolectric.buildActivity(NewTrain.class, started(setFree, NewTrain.class))
                .setup().pause().stop().destroy().get());
    }

    /** A plan of ten sets numbers its groups in full, and the woman's voice calls the rest between groups. */
    @Test
    public void tenSetPlanWithTheWomanVoice() throws Exception {
        // TheApplication.voice is static and is read when the screen picks its cues, so it must be
        // set before NewTrain is built.
        TheApplication.voice = "Woman"; // as the voice screen sets it
        List<FreeAction> plan = new ArrayList<FreeAction>();
        plan.add(new FreeAction(7654321L, "divider", "divider", "十组", 0, 0, 0, false, false));
        // Ten one-rep moves between the two dividers give a ten-group plan, and the screen shows
        // 00/01 and a total of ten.
        for (int i = 0; i < 10; i++) plan.add(new FreeAction(7654321L, "Pushups", "wall_pushups", "墙壁俯卧撑", 0, 1, 10, false, false));
        plan.add(new FreeAction(7654321L, "divider", "divider", "十组", 0, 0, 0, false, false));
        DataSupport.saveAll(plan);
        Activity plans = Robolectric.buildActivity(UserFreeTrainAllActivity.class).setup().get();
        ListView list = plans.findViewById(R.id.trainListView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.goToTrain).performClick();
        NewTrain train = Robolectric.buildActivity(NewTrain.class, started(plans, NewTrain.class)).setup().get();
        drive(train, 1, 6);
        assertTexts(train, "00/01", "第一组", "共十组");
        // Two kind-3 messages finish the first group's single rep, which leads straight to the
        // rest between groups.
        drive(train, 3, 2);
        assertEquals("休息一下", text(train, R.id.count));
        assertTrue(shadowOf(TheApplication.soundPool).wasResourcePlayed(R.raw.finish_woman));
        assertFalse(shadowOf(TheApplication.soundPool).wasResourcePlayed(R.raw.finish));
        train.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // stops its timers
    }

    /**
     * Bundle under the mark extra, used both for TrainInfoActivity (a difficulty level) and for
     * SetFreeActivity (freeCount).
     */
    private static Bundle markBundle(int actionID, String difficulty) {
        Bundle mark = new Bundle(); // as TrainAdapter builds it
        mark.putString("difficulty", difficulty);
        mark.putInt("actionID", actionID);
        mark.putInt("tipImageResId", R.drawable.handstandpushup_bg);
        return mark;
    }

    private static Activity trainInfo(int actionID, String difficulty) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainInfoActivity.class)
                .putExtra("mark", markBundle(actionID, difficulty));
        return Robolectric.buildActivity(TrainInfoActivity.class, intent).setup().get();
    }

    /** Clicks the info screen's start button and opens the started NewTrain, once the action's voice has loaded. */
    private static NewTrain start(Activity info) throws InterruptedException {
        info.findViewById(R.id.trainStart).performClick();
        Intent intent = started(info, NewTrain.class);
        // Reads the action id from the started intent's bundle extra and resolves that action's
        // voice to a raw resource id.
        int voice = ResLoader.getRawResId(App.get(info).getMoves(intent.getBundleExtra("bundle").getInt("actionID")).getVoice());
        // Waits at most 50 × 20 ms = 1 s for that id to appear in soundPoolMap, then builds the
        // screen whether or not it has loaded.
        for (int i = 0; i < 50 && TheApplication.soundPoolMap.indexOfKey(voice) < 0; i++) Thread.sleep(20);
        return Robolectric.buildActivity(NewTrain.class, intent).setup().get();
    }

    /** Sends what the timers send, straight to the screen's handler, well before their first real tick (1-2 s). */
    private static void drive(NewTrain train, int what, int times) throws Exception {
        // Reaches the private handler by reflection; dispatchMessage then runs handleMessage at
        // once on this thread instead of queueing the message.
        Field field = NewTrain.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(train);
        handler.removeCallbacksAndMessages(null); // a real tick that came meanwhile
        for (int i = 0; i < times; i++) handler.dispatchMessage(Message.obtain(handler, what));
        // Drops whatever the handled messages posted, so nothing queued fires during a later idle
        // or the next drive.
        handler.removeCallbacksAndMessages(null);
    }

    /** The next activity started of that class (the splash's own start of the welcome screen may come between). */
    private static Intent started(Activity from, Class<?> screen) {
        // Started intents of other classes are discarded on the way; null means the queue ran
        // empty without a match.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; )
            if (intent.getComponent().getClassName().equals(screen.getName())) return intent;
        return null;
    }

    /**
     * Checks that the intent targets CompleteActivity and carries mode, actionID and difficulty in
     * its mark bundle, then builds that screen; mode is true here only for the user plan.
     */
    private static Activity complete(Intent intent, boolean mode, String actionID, String difficulty) {
        assertEquals(CompleteActivity.class.getName(), intent.getComponent().getClassName());
        Bundle mark = intent.getBundleExtra("mark");
        assertEquals(mode, mark.getBoolean("mode"));
        assertEquals(actionID, mark.getString("actionID"));
        assertEquals(difficulty, mark.getString("difficulty"));
        return Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
    }

    /**
     * Month is stored from 1 to 12, hence MONTH + 1; the where arguments are strings, and a second
     * save on the same day makes the count 2 and fails.
     */
    private static void assertRecord(String type, String trainNum, String difficulty) {
        Calendar c = Calendar.getInstance();
        List<TrainRecord> records = DataSupport.where("recordType=? and trainNum=? and trainDifficulty=? and year=? and month=? and date=?",
                type, trainNum, difficulty, String.valueOf(c.get(Calendar.YEAR)),
                String.valueOf(c.get(Calendar.MONTH) + 1), String.valueOf(c.get(Calendar.DATE))).find(TrainRecord.class);
        assertEquals(1, records.size());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The given texts, in order, among the screen's texts (NewTrain: count, tip, group, total; Complete: item, time, calorie, muscle). */
    private static void assertTexts(Activity activity, String... expected) {
        // containsAll checks only that each expected text is among the four views' texts,
        // whichever view holds it.
        int[] ids = activity instanceof NewTrain ? new int[]{R.id.count, R.id.tip, R.id.group, R.id.totalGroup}
                : new int[]{R.id.itemCompleted, R.id.valueTime, R.id.valueCalorie, R.id.valueMuscle};
        List<String> texts = new ArrayList<String>();
        for (int id : ids) texts.add(text(activity, id));
        assertTrue(texts + " has " + Arrays.toString(expected), texts.containsAll(Arrays.asList(expected)));
    }
}
