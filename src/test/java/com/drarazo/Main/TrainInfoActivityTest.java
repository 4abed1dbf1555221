/*
 * Drives the level-detail screen by clicking a difficulty button on a seeded series list and
 * building TrainInfoActivity from the intent that click records. The tests check three things: the
 * plan text shown for a level, the per-group ActionDetail list handed on when training starts
 * (also from the free-set screen), and the rate screen, whose stepped values are saved back into
 * the stored Action. Every test first calls TrainListActivityTest.seed, because pick reads moves
 * that exist only after the splash screen has stored them.
 */
package com.drarazo.Main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.ActionDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import org.litepal.crud.DataSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8 and issue 3: a level's plan, its rate and rest, and the groups handed to training. */
@RunWith(RobolectricTestRunner.class)
public class TrainInfoActivityTest extends AppTest {

    /** Clicks a difficulty button of a series row and returns the intent it starts. */
    private static Intent pick(String series, int position, int button) {
        TrainListActivity list = TrainListActivityTest.openSeries(series);
        TrainListActivityTest.row(list, position).findViewById(button).performClick();
        // The click only records an intent in the list's shadow, so the caller must build the next
        // activity from it; nothing starts by itself.
        return shadowOf(list).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<ActionDetail> trainList(android.app.Activity activity) {
        // Takes the intent that the start button recorded and pulls the groups out of the
        // Serializable stored under "trainList" in the "bundle" extra. The cast is unchecked, so a
        // wrong element type fails only when a group is read.
        return (List<ActionDetail>) shadowOf(activity).getNextStartedActivity()
                .getBundleExtra("bundle").getSerializable("trainList");
    }

    @Test
    public void difficultyButtonShowsThePlanOfThatLevel() throws Exception {
        TrainListActivityTest.seed();
        // Row 1 of Pushups with the intermediate button gives the incline move: 20 per group over
        // 2 groups, a 2.5 s rate and 45 s rest.
        TrainInfoActivity info = Robolectric.buildActivity(TrainInfoActivity.class,
                pick("Pushups", 1, R.id.intermediate)).setup().get();
        assertEquals("上斜俯卧撑", text(info, R.id.trainNameValue));
        assertEquals("每组20次起落  共2组", text(info, R.id.trainCountValue));
        assertEquals("2.5s", text(info, R.id.qiluoValue));
        assertEquals("45s", text(info, R.id.zujianValue));
        Drawable tip = ((ImageView) info.findViewById(R.id.tipsImage)).getDrawable();
        // The drawable's shadow reports the resource id it was created from, so the tip image is
        // compared by id and not by pixels.
        assertEquals(R.drawable.incline_pushups_background, shadowOf(tip).getCreatedFromResId());

        // A held move counts seconds.
        TrainInfoActivity held = Robolectric.buildActivity(TrainInfoActivity.class,
                pick("Handstandpushups", 0, R.id.beginner)).setup().get();
        assertEquals("靠墙顶立", text(held, R.id.trainNameValue));
        assertEquals("每组30秒  共1组", text(held, R.id.trainCountValue));
        assertEquals("1.0s", text(held, R.id.qiluoValue));
        assertEquals("控制平衡，保持呼吸", text(held, R.id.smallTip));
    }

    @Test
    public void startHandsTrainingOneDetailPerGroupFromTheStoredAction() throws Exception {
        TrainListActivityTest.seed();
        TrainInfoActivity info = Robolectric.buildActivity(TrainInfoActivity.class,
                pick("Pushups", 1, R.id.intermediate)).setup().get();
        info.findViewById(R.id.trainStart).performClick();
        List<ActionDetail> groups = trainList(info);
        assertEquals(2, groups.size());
        assertEquals("上斜俯卧撑", groups.get(0).getTrainName());
        assertEquals(20, groups.get(0).getCount());
        assertEquals(45, groups.get(0).getRelax());
        // The 2.5 s rate reaches the group in milliseconds: 2.5 × 1000 = 2500.
        assertEquals(2500, groups.get(0).getRap());
        assertEquals(20, groups.get(1).getCount());
        // Only the last of the two groups carries 0 rest; the first keeps the level's 45 s.
        assertEquals(0, groups.get(1).getRelax());

        // Free sets: each stored "count.relax" entry becomes one group.
        SetFreeActivity free = Robolectric.buildActivity(SetFreeActivity.class,
                pick("Pushups", 1, R.id.free)).setup().get();
        // The free-set screen for the same row opens through the free button and hands on its own
        // list when its begin button is clicked.
        free.findViewById(R.id.beginTrain).performClick();
        groups = trainList(free);
        assertEquals(1, groups.size());
        assertEquals(10, groups.get(0).getCount());
        assertEquals(45, groups.get(0).getRelax());
    }

    @Test
    public void rateAndRestStepWithinTheirBoundsAndAreSaved() throws Exception {
        TrainListActivityTest.seed();
        ActivityController<TrainInfoActivity> infoController = Robolectric.buildActivity(TrainInfoActivity.class,
                pick("Pushups", 1, R.id.beginner)).setup();
        TrainInfoActivity info = infoController.get();
        info.findViewById(R.id.changeSet).performClick();
        SetRateActivity rate = Robolectric.buildActivity(SetRateActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Opened for the beginner level of the same move, the rate screen starts at 2.5 and 45.
        assertEquals("2.5", text(rate, R.id.qiluoNum));
        assertEquals("45", text(rate, R.id.zujianNum));

        // The rate steps by 0.1 and stops at 4.5. From 2.5, 20 clicks reach 4.5, and the 5
        // remaining clicks only show the upper-bound toast.
        click(rate, R.id.qiluoPlus, 25);
        assertEquals("4.5", text(rate, R.id.qiluoNum));
        assertEquals("不能再慢咯，再慢就睡着啦！", ShadowToast.getTextOfLatestToast());
        // From 4.5, 40 clicks reach the 0.5 floor, and the other 5 clicks show the lower-bound
        // toast.
        click(rate, R.id.qiluoReduce, 45);
        assertEquals("0.5", text(rate, R.id.qiluoNum));
        assertEquals("不能再快咯，再快就起飞啦！", ShadowToast.getTextOfLatestToast());
        click(rate, R.id.qiluoPlus, 3);
        assertEquals("0.8", text(rate, R.id.qiluoNum));
        // Rest steps by 5 between 10 and 195. From 45, 30 clicks reach 195 and 5 are refused.
        // Later, 37 of the 40 reduce clicks bring it to 10, and 2 more clicks give 20.
        click(rate, R.id.zujianPlus, 35);
        assertEquals("195", text(rate, R.id.zujianNum));
        assertEquals("不能再长咯，再长第一组就白练习呐！", ShadowToast.getTextOfLatestToast());
        click(rate, R.id.zujianReduce, 40);
        assertEquals("10", text(rate, R.id.zujianNum));
        assertEquals("不能再短咯，再短肌肉都没有休息唉！", ShadowToast.getTextOfLatestToast());
        click(rate, R.id.zujianPlus, 2);

        rate.findViewById(R.id.save).performClick();
        assertTrue(rate.isFinishing());
        // The stored action with id 2 is the move picked here, as its name confirms. The rate is
        // kept as 800 ms, the new 20 s rest lands only in the beginner field, and the intermediate
        // rest stays at 45.
        Action stored = DataSupport.find(Action.class, 2);
        assertEquals(800, stored.getRap());
        assertEquals(20, stored.getBeginRelax());
        assertEquals(45, stored.getMiddleRelax());
        assertEquals(10, stored.getBeginCount());
        assertEquals("上斜俯卧撑", stored.getActionNameCn());

        // Pausing and resuming the same info screen makes it show the saved 0.8s and 20s.
        infoController.pause().resume();
        assertEquals("0.8s", text(info, R.id.qiluoValue));
        assertEquals("20s", text(info, R.id.zujianValue));
    }

    /**
     * Looks the view up afresh on every click.
     */
    private static void click(android.app.Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }
}
