/*
 * Robolectric check of free sets for one action. The actions are seeded, TrainListActivity is
 * opened for the "Legraise" series, and a row's free button leads to SetFreeActivity. There the
 * sets are edited and stored in the action's freeInfo as "count.rest|" entries, then sent in the
 * start bundle as an ActionDetail list for NewTrain. Seeding, screen hand-over and text reading
 * use PlanBuilderTest's helpers.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.ActionDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Free sets of one action (job 11): SetFreeActivity, opened from a series row's free button. */
@RunWith(RobolectricTestRunner.class)
public class SetFreeActivityTest extends AppTest {

    @Test
    public void editsAddsAndDeletesSetsThenStartsFreeTraining() throws Exception {
        // Without seeding, the series list would have no rows to click.
        PlanBuilderTest.seed();
        Activity series = Robolectric.buildActivity(TrainListActivity.class,
                new Intent().putExtra("activityName", "Legraise")).setup().visible().get();
        ListView moves = series.findViewById(R.id.bigsixTrainList);
        moves.getChildAt(1).findViewById(R.id.free).performClick();    // 平卧抬膝举腿, action 32
        Activity free = PlanBuilderTest.next(series, SetFreeActivity.class);
        assertEquals("平卧抬膝举腿自由训练", PlanBuilderTest.text(free, R.id.topbarText));
        ListView sets = free.findViewById(R.id.trainList);
        View row = sets.getChildAt(0);
        // The row's image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.legraise_up, shadowOf(((ImageView) row.findViewById(R.id.trainBranchImage))
                .getDrawable()).getCreatedFromResId());
        // A fresh action has one default set of 10 with a 45 s rest.
        assertEquals("10个 45秒", texts(sets));

        // The footer is the last laid-out child, and clicking it adds a default set.
        View add = sets.getChildAt(sets.getChildCount() - 1);        // the footer
        // Plus takes 10 to 11, timeReduce takes 45 to 40, and two footer clicks add two default
        // sets; idling after each click runs the posted list refresh.
        for (View button : new View[]{row.findViewById(R.id.trainPlus), row.findViewById(R.id.timeReduce), add, add}) {
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("11个 40秒|10个 45秒|10个 45秒", texts(sets));
        sets.getChildAt(1).findViewById(R.id.btDel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11个 40秒|10个 45秒", texts(sets));
        // After deleting the second row, the action's stored freeInfo lists the remaining sets in
        // order.
        assertEquals("11.40|10.45|", DataSupport.find(Action.class, 32).getFreeInfo());

        free.findViewById(R.id.beginTrain).performClick();
        Intent start = shadowOf(free).getNextStartedActivity();
        Bundle b = start.getBundleExtra("bundle");
        // The bundle carries the difficulty "free" and the action id as an int.
        assertEquals("free 32", b.getString("difficulty") + " " + b.getInt("actionID"));
        List<String> planned = new ArrayList<>();
        for (ActionDetail d : (List<ActionDetail>) b.getSerializable("trainList")) {
            planned.add(d.getactionID() + " " + d.getCount() + "." + d.getRelax());
        }
        assertEquals("[32 11.40, 32 10.45]", planned.toString());
        Activity train = Robolectric.buildActivity(NewTrain.class, start).setup().get();
        assertEquals("平卧抬膝举腿", PlanBuilderTest.text(train, R.id.actionName));
        train.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // stops its timers
    }

    /** Count and rest of each set row, "|"-joined. */
    private static String texts(ListView sets) {
        List<String> texts = new ArrayList<>();
        // Stops one child short to skip the footer.
        for (int i = 0; i < sets.getChildCount() - 1; i++) {
            View r = sets.getChildAt(i);
            texts.add(((TextView) r.findViewById(R.id.trainCount)).getText() + " "
                    + ((TextView) r.findViewById(R.id.timeoutCount)).getText());
        }
        return String.join("|", texts);
    }
}
