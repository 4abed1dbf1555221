/*
 * Tests the saved-plans overview by building plans through the real builder screens, then
 * starting, editing and deleting them from their rows. open must run first: it seeds the moves
 * through PlanBuilderTest and fills overview and plans, which save, back and texts all use. Each
 * plan is stored as FreeAction rows that share one trainType, with a divider row named after the
 * plan, and the list's last child is the add footer rather than a plan.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.Utils.ActionDetail;
import com.drarazo.Utils.FreeAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Plans overview (job 13): UserFreeTrainAllActivity lists, starts, edits and deletes the saved plans. */
@RunWith(RobolectricTestRunner.class)
public class UserFreeTrainAllActivityTest extends AppTest {
    /**
     * Kept so that back can pause and resume this same overview.
     */
    private ActivityController<UserFreeTrainAllActivity> overview;
    private ListView plans;

    @Test
    public void listsStartsEditsAndDeletesPlans() throws Exception {
        open();
        String moveName = "上斜俯卧撑"; // a plan named like its first move: its two divider rows are no sets
        save("A", false);
        save(moveName, true);
        // Both rows show 0 completed groups, and A, saved first, is listed first.
        assertEquals("A 经历过0组该训练的淬炼|" + moveName + " 经历过0组该训练的淬炼", texts());

        plans.getChildAt(1).findViewById(R.id.goToTrain).performClick();
        // Starting a plan hands NewTrain a bundle holding the plan's trainType as actionID and
        // "userFree" as the difficulty.
        Intent start = shadowOf(overview.get()).getNextStartedActivity();
        Bundle b = start.getBundleExtra("bundle");
        long typeB = b.getLong("actionID");
        assertEquals("userFree", b.getString("difficulty"));
        List<String> sets = new ArrayList<>();
        for (ActionDetail d : (List<ActionDetail>) b.getSerializable("trainList")) {
            sets.add(d.getactionID() + " " + d.getCount() + "." + d.getRelax());
        }
        // Each entry reads "actionID count.relax": moves 2 and 12 at 10 reps and 60 s rest. The
        // plan's divider rows add no group.
        assertEquals("[2 10.60, 12 10.60]", sets.toString());
        // Built only so that the back key can stop its timers.
        Robolectric.buildActivity(NewTrain.class, start).setup().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // stops its timers

        plans.getChildAt(1).findViewById(R.id.btEdi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity edit = PlanBuilderTest.next(overview.get(), UserFreeTrainActivity.class);
        ListView rows = edit.findViewById(R.id.trainListView);
        assertEquals("上斜俯卧撑 10个 60秒|折刀深蹲 10个 60秒", PlanBuilderTest.rows(rows));
        // Plus on the first row raises that move's count from 10 to 11.
        rows.getChildAt(0).findViewById(R.id.trainPlus).performClick();
        edit.findViewById(R.id.nextStep).performClick();
        Activity name = PlanBuilderTest.next(edit, FreeSecondActivity.class);
        // The name screen comes back filled with the plan's current name.
        assertEquals(moveName, PlanBuilderTest.text(name, R.id.trainNameEdit));
        name.findViewById(R.id.lastStep).performClick();
        // Saving an edit keeps the same trainType. Both dividers stay around the moves, and only
        // Pushups changed, from 10 to 11.
        assertEquals("[divider 0, Pushups 11, Squats 10, divider 0]", rowsOf(typeB));
        back();
        // The overview text is unchanged, since the edit kept the name and no groups were
        // completed.
        assertEquals("A 经历过0组该训练的淬炼|" + moveName + " 经历过0组该训练的淬炼", texts());

        // Reads the trainType of the first stored row, which belongs to plan A, before A is
        // deleted.
        String typeA = String.valueOf(DataSupport.findAll(FreeAction.class).get(0).getTrainType());
        plans.getChildAt(0).findViewById(R.id.btDel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(moveName + " 经历过0组该训练的淬炼", texts());
        assertEquals("[]", rowsOf(Long.parseLong(typeA)));
        // What remains are plan B's four rows: two dividers and two moves.
        assertEquals(4, DataSupport.findAll(FreeAction.class).size());
    }

    /** On a short screen the rows scrolled into view show, and delete, their own plan. */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void scrolledRowsActOnTheirOwnPlan() throws Exception {
        open();
        for (String plan : new String[]{"A", "B", "C", "D"}) {
            save(plan, false);
        }
        for (int i = 0; i < 10; i++) {
            // Ten scrolls of a third of the list's height carry the short list to its end. Idling
            // after each scroll lets rows be laid out and reused.
            plans.scrollListBy(plans.getHeight() / 3);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View last = plans.getChildAt(plans.getChildCount() - 2);      // above the footer
        // The lowest plan row must show D and not an old plan left over from a reused row.
        assertEquals("D", ((TextView) last.findViewById(R.id.goToTrain)).getText().toString());
        last.findViewById(R.id.btDel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = new ArrayList<>();
        for (FreeAction a : DataSupport.where("actionBranch=?", "divider").find(FreeAction.class)) {
            left.add(a.getActionNameCn());
        }
        // Divider names remain in pairs for A, B and C, so every other plan keeps both its
        // dividers and D lost both.
        assertEquals("[A, A, B, B, C, C]", left.toString());
    }

    private void open() throws Exception {
        PlanBuilderTest.seed();
        overview = Robolectric.buildActivity(UserFreeTrainAllActivity.class).setup().visible();
        plans = overview.get().findViewById(R.id.trainListView);
    }

    /** Builds a plan through the builder's screens from the overview's add footer and saves it. */
    private void save(String name, boolean twoSets) throws Exception {
        // Selecting the last position brings the add footer on screen before it is taken as the
        // last child.
        plans.setSelection(plans.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        plans.getChildAt(plans.getChildCount() - 1).performClick();   // the add footer
        Activity pick = PlanBuilderTest.next(overview.get(), FreeFirstActivity.class);
        if (twoSets) {
            // With two sets, the last-step button on the pick screen opens a second pick screen,
            // where squats are chosen.
            pick.findViewById(R.id.lastStep).performClick();
            pick = PlanBuilderTest.next(pick, FreeFirstActivity.class);
            pick.findViewById(R.id.squatsBtn).performClick();
        }
        pick.findViewById(R.id.nextStep).performClick();
        Activity list = PlanBuilderTest.next(pick, UserFreeTrainActivity.class);
        // The move list is passed through untouched, so each move keeps its 10 reps and 60 s rest.
        list.findViewById(R.id.nextStep).performClick();
        Activity second = PlanBuilderTest.next(list, FreeSecondActivity.class);
        ((TextView) second.findViewById(R.id.trainNameEdit)).setText(name);
        // The last-step button on the name screen saves the plan.
        second.findViewById(R.id.lastStep).performClick();
        Thread.sleep(2);                       // plans are keyed by the save time in milliseconds
        back();
    }

    /** Back on the overview, which rebuilds its list in onResume. */
    private void back() {
        // onResume rebuilds the list, and idling lets the new rows lay out before they are read.
        overview.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each plan row's name and count line, "|"-joined. */
    private String texts() {
        List<String> texts = new ArrayList<>();
        // Stops one short so the footer is skipped.
        for (int i = 0; i < plans.getChildCount() - 1; i++) {
            View r = plans.getChildAt(i);
            texts.add(((TextView) r.findViewById(R.id.goToTrain)).getText() + " "
                    + ((TextView) r.findViewById(R.id.trainCount)).getText());
        }
        return String.join("|", texts);
    }

    private static String rowsOf(long trainType) {
        List<String> rows = new ArrayList<>();
        // The trainType is matched as text in the where clause, so only that plan's rows come
        // back.
        for (FreeAction a : DataSupport.where("trainType=?", String.valueOf(trainType)).find(FreeAction.class)) {
            rows.add(a.getActionBranch() + " " + a.getActionCount());
        }
        return rows.toString();
    }
}
