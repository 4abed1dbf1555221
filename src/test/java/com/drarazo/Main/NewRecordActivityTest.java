package com.drarazo.Main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Utils.MonthDateView;
import com.drarazo.Utils.TrainRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Records job: the month calendar with its marked days, a day's records, the day count, paging. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NewRecordActivityTest extends AppTest {
    /** The colours drawn where a day's mark sits: the mark, and the selected day's circle unmarked. */
    private static final String MARK = "ffe65c00", SELECTED = "ff2e8b57";

    @Test
    public void dayTapListsItsRecordsAndArrowsPageTheMonth() {
        // A fresh install's launch seeds the actions and stores the start day; move it 183 days
        // back (a span that 30-day months always miscount).
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).create().get();
        Calendar now = Calendar.getInstance(), start = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, today = now.get(Calendar.DAY_OF_MONTH);
        start.add(Calendar.DAY_OF_YEAR, -183);
        loading.getSharedPreferences("myWorks", 0).edit()
                .putString(TheApplication.TIME, new SimpleDateFormat("yyyy-MM-dd").format(start.getTime())).commit();
        // Records as finished trainings save them: two sets on one day of this month (not today),
        // a set and a user plan on another day of the month before.
        int day = today % 28 + 1, otherDay = day % 28 + 1;
        // January's month before is December of the year before.
        int py = m == 1 ? y - 1 : y, pm = m == 1 ? 12 : m - 1;
        new TrainRecord("0", "5", "beginner", y, m, day).save();
        new TrainRecord("0", "5", "beginner", y, m, day).save();
        new TrainRecord("0", "12", "progression", y, m, day).save();
        new TrainRecord("0", "21", "free", py, pm, otherDay).save();
        new FreeAction(1234567L, "divider", "divider", "晨练", 0, 0, 0, false, false).save();
        // The userFree record's trainNum is the plan's type. Its row takes the divider's name set
        // above.
        new TrainRecord("1", "1234567", "userFree", py, pm, otherDay).save();

        NewRecordActivity records = Robolectric.buildActivity(NewRecordActivity.class, RhythmTest.fromMenu(1)).setup().visible().get();
        // Runs the work the screen posted during setup before reading its views.
        shadowOf(Looper.getMainLooper()).idle();
        MonthDateView month = records.findViewById(R.id.monthDateView);
        // The count includes the start day, so a start 183 days back reads as day 184.
        assertEquals("入狱第184天", text(records, R.id.time_in_jail));
        assertEquals(y + "年" + m + "月" + today + "日", text(records, R.id.date_text));
        // Today has no records, so the list is empty and the tip shows.
        assertEquals(Collections.emptyList(), rows(records));
        assertEquals(View.VISIBLE, records.findViewById(R.id.notrainTip).getVisibility());
        assertEquals(MARK, dot(month, y, m, day));

        tap(month, y, m, day);
        assertEquals(y + "年" + m + "月" + day + "日", text(records, R.id.date_text));
        // The two identical beginner records merge into one row of 2 sets. The progression record
        // stays a separate row.
        assertEquals(Arrays.asList("折刀深蹲 终级训练 1组", "标准俯卧撑 初级训练 2组"), rows(records));
        assertEquals(View.INVISIBLE, records.findViewById(R.id.notrainTip).getVisibility());

        // The left arrow shows the month before, with that month's marks and the new day's list.
        records.findViewById(R.id.iv_left).performClick();
        assertEquals(py + "年" + pm + "月" + day + "日", text(records, R.id.date_text));
        assertEquals(Collections.emptyList(), rows(records));
        // That day has no records in the month before, so the selected circle's colour shows where
        // a mark would sit.
        assertEquals(SELECTED, dot(month, py, pm, day));
        assertEquals(MARK, dot(month, py, pm, otherDay));
        tap(month, py, pm, otherDay);
        assertEquals(Arrays.asList("垂直引体向上 自由训练 1组", "晨练 自定义训练 1组"), rows(records));

        // The right arrow comes back; "today" returns to today's empty day.
        records.findViewById(R.id.iv_right).performClick();
        // Paging keeps the selected day number. otherDay this month has no records, because the
        // records for that day are in the month before.
        assertEquals(y + "年" + m + "月" + otherDay + "日", text(records, R.id.date_text));
        assertEquals(Collections.emptyList(), rows(records));
        assertEquals(MARK, dot(month, y, m, day));
        records.findViewById(R.id.tv_today).performClick();
        assertEquals(y + "年" + m + "月" + today + "日", text(records, R.id.date_text));
        assertEquals(Collections.emptyList(), rows(records));

        // The older records screen reads the same stored start day.
        Activity older = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertTrue(text(older, R.id.time_in_jail).matches("入狱第\\d+天"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The record list's rows as "name difficulty sets", sorted (the adapter's order is a hash's). */
    private static List<String> rows(Activity a) {
        ListView list = a.findViewById(R.id.recordList);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        // A missing adapter yields an empty list, the same as no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes each row freshly bound.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.trainName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.trainDifficulty)).getText() + " "
                    + ((TextView) row.findViewById(R.id.trainNumber)).getText());
        }
        Collections.sort(rows);
        return rows;
    }

    /** The centre of a day's cell: a weekday header row, then weeks from Sunday. */
    private static float[] cell(View v, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Clearing first drops the time of day and leftover fields, so only the first of the month
        // counts.
        c.clear();
        c.set(year, month - 1, 1);
        // Zero-based cell index from the first Sunday column. For a month starting on Wednesday
        // (DAY_OF_WEEK 4), day 10 gives 3 + 9 = 12: column 5, week row 1.
        int index = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // The view is split into 7 rows (the header plus up to 6 weeks) and 7 columns. The +1
        // skips the header row and the 0.5 aims at the cell centre.
        return new float[] { v.getWidth() * (index % 7 + 0.5f) / 7, v.getHeight() * (index / 7 + 1.5f) / 7 };
    }

    private static void tap(View v, int year, int month, int day) {
        float[] c = cell(v, year, month, day);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c[0], c[1], 0));
        // Runs the click handling posted by the touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawn colour where a day's mark sits, under its number. */
    private static String dot(View v, int year, int month, int day) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        float[] c = cell(v, year, month, day);
        // The mark is sampled 0.28 of a cell's smaller side below the cell centre. toHexString of
        // an opaque ARGB pixel gives the 8-digit form of MARK and SELECTED.
        return Integer.toHexString(bitmap.getPixel((int) c[0], (int) (c[1] + Math.min(v.getWidth(), v.getHeight()) / 7f * 0.28f)));
    }
}
