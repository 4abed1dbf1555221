/*
 * Checks the detail screen and the older training screens against seeded data. TrainDetailActivity
 * must show what MainUtils.initTrainDetail packs into its intent, and each older activity must be
 * declared in the manifest. CountTrainActivity and the older SetFreeActivity are run through a
 * session and the free-set table, and the training screens are destroyed to see that their timers
 * and SoundService stop. Timer-driven screens are driven by queueing messages on their private
 * handler and idling the main looper. assertStopped is also called from NewTrainTest.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.FreeTrain.FreeCountTrainActivity;
import com.drarazo.FreeTrain.FreeSecondTrainActivity;
import com.drarazo.FreeTrain.FreeTrainActivity;
import com.drarazo.FreeTrain.SetFreeCountActivity;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.MainUtils;
import com.drarazo.Utils.SoundService;
import com.drarazo.Utils.TrainRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25 and 26: the exercise detail screen and the older training screens on today's data. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds an intent whose mark bundle holds train, trainChinese and difficulty; difficulty may
     * be null, as for the older SetFreeActivity.
     */
    private static Intent mark(Class<?> screen, String train, String trainChinese, String difficulty) {
        Bundle bundle = new Bundle();
        bundle.putString("train", train);
        bundle.putString("trainChinese", trainChinese);
        bundle.putString("difficulty", difficulty);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mark", bundle);
    }

    @Test
    public void detailScreenShowsWhatInitTrainDetailHandsIt() throws Exception {
        TrainListActivityTest.seed();
        Intent intent = MainUtils.initTrainDetail(RuntimeEnvironment.getApplication(), 0,
                "halfonearm_pushups", "单臂半俯卧撑", "单臂完成半程俯卧撑");
        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class, intent).setup().get();
        assertEquals("单臂半俯卧撑", text(detail, R.id.trainDetailName));
        assertEquals("halfonearm_pushups", text(detail, R.id.trainDetailEng));
        assertEquals("单臂完成半程俯卧撑", text(detail, R.id.trainDetailInfo));
        ImageView image = (ImageView) detail.findViewById(R.id.trainDetailImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        Drawable drawable = image.getDrawable();
        // The shadow records which resource the drawable was loaded from, so the check names the
        // image without comparing pixels.
        assertEquals(R.drawable.half_onearm_pushups_background, shadowOf(drawable).getCreatedFromResId());
    }

    @Test
    public void olderScreensAreDeclaredAndRunOnTheStoredData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> screen : new Class<?>[] {TrainActivity.class, CountTrainActivity.class,
                SecondTrainActivity.class, RecordActivity.class, FreeTrainActivity.class,
                FreeCountTrainActivity.class, FreeSecondTrainActivity.class,
                com.drarazo.FreeTrain.SetFreeActivity.class, SetFreeCountActivity.class}) {
            // getActivityInfo throws a NameNotFoundException for a screen the manifest does not
            // declare, which fails the test through its throws clause.
            app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0);
        }
        TrainListActivityTest.seed();

        // Closing bridges (id 49), beginner: one group of one rep, done twice before.
        ContentValues done = new ContentValues();
        // beginResult starts at 2 so the 3 checked later shows the session added exactly one.
        done.put("beginResult", 2);
        DataSupport.updateAll(Action.class, done, "actionID = ?", "49");
        CountTrainActivity count = Robolectric.buildActivity(CountTrainActivity.class,
                mark(CountTrainActivity.class, "closing_bridges", "合桥", "beginner")).setup().get();
        Thread.sleep(300);
        // The screen's timers post to its handler; the test posts the same ticks without waiting.
        Field field = CountTrainActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(count);
        // sendEmptyMessage queues the messages; they run only at the idle below, and four kind-1
        // ticks bring the screen to group 1 of 1 at 0/1.
        for (int tick = 0; tick < 4; tick++) handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第1组   共1组", text(count, R.id.gro));
        assertEquals("0/1", text(count, R.id.num));
        // Two kind-2 messages finish the single rep and start CompleteActivity.
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CompleteActivity.class.getName(), shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, DataSupport.find(Action.class, 49).getBeginResult());
        // Only this session's record is in the table.
        List<TrainRecord> records = DataSupport.findAll(TrainRecord.class);
        assertEquals(1, records.size());
        assertEquals("49", records.get(0).getTrainNum());
        assertEquals("beginner", records.get(0).getTrainDifficulty());

        // The free sets of the old screens live in FreeDbHelper's table: one group to start with.
        com.drarazo.FreeTrain.SetFreeActivity free = Robolectric.buildActivity(com.drarazo.FreeTrain.SetFreeActivity.class,
                mark(com.drarazo.FreeTrain.SetFreeActivity.class, "incline_pushups", "上斜俯卧撑", null)).setup().get();
        ListView list = (ListView) free.findViewById(R.id.trainList);
        // Two rows: the single starting group and a second row whose click adds a group.
        assertEquals(2, list.getAdapter().getCount());
        View group = list.getAdapter().getView(0, null, list);
        assertEquals("15个练习", ((TextView) group.findViewById(R.id.groupNumButton)).getText().toString());
        assertEquals("45秒", ((TextView) group.findViewById(R.id.freeTrainTimeoutNumber)).getText().toString());
        list.getAdapter().getView(1, null, list).performClick();
        free.findViewById(R.id.beginTrain).performClick();
        Intent train = shadowOf(free).getNextStartedActivity();
        assertEquals(FreeCountTrainActivity.class.getName(), train.getComponent().getClassName());
        // Two groups of 15 with 45 s rest after the added one.
        assertEquals("15.45|15.45|", train.getBundleExtra("mark").getString("trainString"));
        // A new screen reads the free-set table again, so three rows show that the added group was
        // stored.
        free = Robolectric.buildActivity(com.drarazo.FreeTrain.SetFreeActivity.class,
                mark(com.drarazo.FreeTrain.SetFreeActivity.class, "incline_pushups", "上斜俯卧撑", null)).setup().get();
        list = (ListView) free.findViewById(R.id.trainList);
        assertEquals(3, list.getAdapter().getCount());

        // A group's rest steps by 5 s, and the row shows it when bound again (after scrolling).
        group = list.getAdapter().getView(0, null, list);
        // One reduce takes the rest from 45 to 40; binding the row again through getView with it
        // as convertView shows the stored value.
        group.findViewById(R.id.freeTrainReduce).performClick();
        group = list.getAdapter().getView(0, group, list);
        assertEquals("40秒", ((TextView) group.findViewById(R.id.freeTrainTimeoutNumber)).getText().toString());
        // A second reduce gives 35, which beginTrain passes as the first group's 15.35 while the
        // second group keeps 15.45.
        group.findViewById(R.id.freeTrainReduce).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        free.findViewById(R.id.beginTrain).performClick();
        assertEquals("15.35|15.45|", shadowOf(free).getNextStartedActivity().getBundleExtra("mark").getString("trainString"));
    }

    /** Closed by the system (or by leaving any other way), a training screen stops its timers and music. */
    @Test
    public void olderTrainingScreensStopWhenDestroyed() throws Exception {
        TrainListActivityTest.seed();
        TheApplication.music = "recommend01";
        ActivityController<CountTrainActivity> count = Robolectric.buildActivity(CountTrainActivity.class,
                mark(CountTrainActivity.class, "closing_bridges", "合桥", "beginner")).setup();
        // assertStopped expects a SoundService stop, so a music choice is set before the screens
        // are built.
        assertStopped(count.pause().stop().destroy().get());

        ActivityController<TrainActivity> train = Robolectric.buildActivity(TrainActivity.class,
                mark(TrainActivity.class, "closing_bridges", "合桥", "beginner")).setup();
        // Pressing play first means the destroy is checked on a session that has started.
        train.get().findViewById(R.id.playTrain).performClick();
        assertStopped(train.pause().stop().destroy().get());

        Intent freeCount = mark(FreeCountTrainActivity.class, "incline_pushups", "上斜俯卧撑", "freeCount");
        // FreeCountTrainActivity reads its groups from trainString, given here in the two-group
        // form the free-set screen produced above.
        freeCount.getBundleExtra("mark").putString("trainString", "15.45|15.45|");
        assertStopped(Robolectric.buildActivity(FreeCountTrainActivity.class, freeCount).setup().pause().stop().destroy().get());
    }

    /** Every timer of the screen is cancelled or dropped, and the music service has been stopped. */
    static void assertStopped(Activity screen) throws Exception {
        // Only fields declared on the screen's own class and typed exactly as Timer are checked; a
        // null field counts as a dropped timer.
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() != Timer.class) continue;
            field.setAccessible(true);
            Timer timer = (Timer) field.get(screen);
            if (timer == null) continue;
            try {
                // Timer.schedule throws IllegalStateException once the timer is cancelled; if it
                // is accepted instead, the 60 s probe is cancelled before the failure so it never
                // runs.
                timer.schedule(new TimerTask() { @Override public void run() { } }, 60000);
                timer.cancel();
                fail(field.getName() + " is still running");
            } catch (IllegalStateException cancelled) {
                // a cancelled timer takes no task
            }
        }
        // The screen must have stopped the SoundService, the oldest stop recorded on its shadow.
        Intent stopped = shadowOf(screen).getNextStoppedService();
        assertEquals(SoundService.class.getName(), stopped.getComponent().getClassName());
    }
}
