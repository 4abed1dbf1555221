/*
 * Robolectric checks of the plan builder, walked end to end. The actions are seeded through
 * LoadingActivity, and the builder is opened from the plans overview's footer. Each set is picked
 * on its own FreeFirstActivity instance, started from the previous one. The sets are then edited
 * on UserFreeTrainActivity, and the plan is named and saved on FreeSecondActivity, which starts
 * NewTrain. Screens pass their state only through intents and the LitePal database. Wheel choices
 * are made with synthetic touch drags, and centreText reads the drawn centre label by intercepting
 * Canvas.drawText. The static helpers seed, next and text are also used by SetFreeActivityTest.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.Utils.ActionDetail;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Views.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Plan builder (job 12, issue 7): FreeFirstActivity -> UserFreeTrainActivity -> FreeSecondActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlanBuilderTest extends AppTest {

    /** Issue 7 and job 12: wheels pick the sets, the list edits them, the plan is saved and started. */
    @Test
    public void wheelsPickTheSetsThenThePlanIsSavedAndStarted() throws Exception {
        Activity first = openBuilder();
        AbstractWheel names = first.findViewById(R.id.tenAll);
        drag(names, true);                                          // 上斜俯卧撑 (1) -> 半俯卧撑 (3)
        drag(first.findViewById(R.id.hour_horizontal), false);     // 10 -> 12
        // lastStep keeps the current pick and starts a new FreeFirstActivity for the next set, as
        // its status text then shows.
        first.findViewById(R.id.lastStep).performClick();
        Activity second = next(first, FreeFirstActivity.class);
        assertEquals("选择第二组训练项目", text(second, R.id.trainStatus));
        names = second.findViewById(R.id.tenAll);
        drag(names, true);
        // After the squats button, the wheel sits on item 1, and the label drawn in its centre
        // must be TheApplication.squats[1].
        second.findViewById(R.id.squatsBtn).performClick();
        assertEquals(1, names.getCurrentItem());
        assertEquals(TheApplication.squats[1], centreText(names));
        // nextStep ends the picking and passes both sets on to the list screen.
        second.findViewById(R.id.nextStep).performClick();

        Activity list = next(second, UserFreeTrainActivity.class);
        ListView rows = list.findViewById(R.id.trainListView);
        // The first row keeps the dragged name and count 12, the second keeps the default count
        // 10, and both rows rest 60 seconds.
        assertEquals("半俯卧撑 12个 60秒|折刀深蹲 10个 60秒", rows(rows));
        // Plus raises the first count from 12 to 13, timeReduce lowers its rest from 60 to 55, and
        // delete drops the second row; idling runs the posted list refresh before the rows are
        // read.
        rows.getChildAt(0).findViewById(R.id.trainPlus).performClick();
        rows.getChildAt(0).findViewById(R.id.timeReduce).performClick();
        rows.getChildAt(1).findViewById(R.id.btDel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("半俯卧撑 13个 55秒", rows(rows));
        list.findViewById(R.id.nextStep).performClick();

        Activity name = next(list, FreeSecondActivity.class);
        name.findViewById(R.id.nextStep).performClick();            // no name: refused
        assertNull(shadowOf(name).getNextStartedActivity());
        assertEquals("请给你的训练组合起个名字", ShadowToast.getTextOfLatestToast());
        ((TextView) name.findViewById(R.id.trainNameEdit)).setText("推日");
        name.findViewById(R.id.nextStep).performClick();
        // The start intent carries a bundle with the difficulty tag, the ActionDetail list and a
        // long actionID that keys the saved plan.
        Intent start = shadowOf(name).getNextStartedActivity();
        Bundle b = start.getBundleExtra("bundle");
        assertEquals("userFree", b.getString("difficulty"));
        ActionDetail set = ((List<ActionDetail>) b.getSerializable("trainList")).get(0);
        // The one remaining set keeps action 4 with the edited count 13 and rest 55.
        assertEquals("4 13 55", set.getactionID() + " " + set.getCount() + " " + set.getRelax());
        List<String> saved = new ArrayList<>();
        // The plan's FreeAction rows are found by a trainType equal to the bundle's actionID; the
        // single action is saved between two divider rows that carry the plan's name.
        for (FreeAction a : DataSupport.where("trainType=?", String.valueOf(b.getLong("actionID"))).find(FreeAction.class)) {
            saved.add(a.getActionBranch() + " " + a.getActionNameCn() + " " + a.getActionNameEn());
        }
        assertEquals("[divider 推日 divider, Pushups 半俯卧撑 half_pushups, divider 推日 divider]", saved.toString());
        // NewTrain, built from the same intent, shows the first set's action.
        Activity train = Robolectric.buildActivity(NewTrain.class, start).setup().get();
        assertEquals("半俯卧撑", text(train, R.id.actionName));
        train.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // stops its timers
    }

    /** At most fifteen sets: the fifteenth step refuses to go on and keeps the list as it is. */
    @Test
    public void fifteenSetsAtMost() throws Exception {
        Activity step = openBuilder();
        // Fourteen rounds of lastStep followed by next (i from 1 to 14) reach the screen for the
        // fifteenth set.
        for (int i = 1; i < 15; i++) {
            step.findViewById(R.id.lastStep).performClick();
            step = next(step, FreeFirstActivity.class);
        }
        assertEquals("选择第十五组训练项目", text(step, R.id.trainStatus));
        // After two more lastStep clicks, the latest toast is the limit message, and the list sent
        // on by nextStep still holds exactly fifteen sets.
        step.findViewById(R.id.lastStep).performClick();
        step.findViewById(R.id.lastStep).performClick();
        assertEquals("已经有十五组训练，不要再添加咯", ShadowToast.getTextOfLatestToast());
        step.findViewById(R.id.nextStep).performClick();
        Intent toList = shadowOf(step).getNextStartedActivity();
        assertEquals(15, ((List<?>) toList.getBundleExtra("bundle").getSerializable("trainList")).size());
    }

    /** Seeds the actions as the first launch does and opens the builder from the plans overview. */
    static Activity openBuilder() throws Exception {
        // Seeding must come first, or the overview and the wheels have no actions to show.
        seed();
        // visible() lays the list out, so getChildAt returns real rows, the add footer among them.
        Activity all = Robolectric.buildActivity(UserFreeTrainAllActivity.class).setup().visible().get();
        ListView plans = all.findViewById(R.id.trainListView);
        plans.getChildAt(plans.getChildCount() - 1).performClick();  // the add footer
        return next(all, FreeFirstActivity.class);
    }

    /** Runs the launcher's first start, which stores the 60 actions, until its splash moves on. */
    static void seed() throws Exception {
        // Only create is called; the start of the next screen is the signal that the seeding has
        // finished.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).create().get();
        // Polls up to 50 times at 100 ms, about five seconds in total. The real sleep gives
        // background work time to run, and idling runs its posted callbacks. The loop stops once a
        // start is recorded and returns quietly if none comes, so the later assertions fail
        // instead.
        for (int i = 0; i < 50 && shadowOf(loading).getNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen that from started, laid out visible. */
    static Activity next(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity consumes the recorded intent, so a second next on the same screen
        // gets null and fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Name, count and rest of each row of the builder's list, "|"-joined. */
    static String rows(ListView rows) {
        // Only laid-out children are read, so every row has to fit on screen to be counted.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            texts.add(((TextView) r.findViewById(R.id.trainName)).getText() + " "
                    + ((TextView) r.findViewById(R.id.trainCount)).getText() + " "
                    + ((TextView) r.findViewById(R.id.timeoutCount)).getText());
        }
        return String.join("|", texts);
    }

    /** Drags a wheel two item sizes up (vertical) or left (horizontal): two items on. */
    static void drag(View wheel, boolean vertical) {
        // One item is taken as a fifth of the wheel's extent. A 500 px high wheel gives size 100
        // and a drag from y 250 to y 50, which is two items on.
        float size = (vertical ? wheel.getHeight() : wheel.getWidth()) / 5f;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        float toX = vertical ? x : x - 2 * size, toY = vertical ? y - 2 * size : y;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move passes through the midpoint before reaching the end, so the wheel receives a
        // scroll before the release; the event times run 0, 10, 20 and 30 ms.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The text the wheel draws in its middle slot (it draws the visible items and one more each side), where it shows. */
    static String centreText(View wheel) {
        List<String> drawn = new ArrayList<>();
        // Draws into a throwaway bitmap, using a Canvas that records texts instead of painting
        // them.
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                // Keeps only labels whose anchor point lies inside the current clip bounds. Only
                // this CharSequence overload is intercepted, so the helper depends on the wheel
                // drawing its labels through it.
                if (getClipBounds().contains((int) x, (int) y)) drawn.add(text.subSequence(start, end).toString());
            }
        });
        // With five recorded labels, index 5 / 2 = 2 is the middle one; with an even count, the
        // later of the two middle labels is taken.
        return drawn.get(drawn.size() / 2);
    }
}
