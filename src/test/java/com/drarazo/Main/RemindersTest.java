/*
 * Robolectric checks of the reminder list, reached from the records screen. Switching a row on
 * schedules a daily AlarmManager alarm, and switching it off cancels that alarm. The alarm's
 * broadcast, passed to AlarmReceiver, opens AlarmDialogActivity with wording that depends on the
 * reminder. Tapping a row opens a time panel whose confirm reschedules the alarm. Both checks
 * start from openFromRecords. Instead of waiting for real time, they read ShadowAlarmManager's
 * scheduled alarm and the intent saved in its PendingIntent.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarazo.AppTest;
import com.drarazo.Utils.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders job: the list, switching a reminder on and off, its alarm ringing, changing its time. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each check, so each one reads its own alarm service through
     * these fields.
     */
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void switchedOnReminderRingsWithItsNameAndOffCancelsIt() {
        ListView list = openFromRecords();
        View row = list.getChildAt(1);
        // Row 1 is the push-up reminder, which starts switched off at 09:00.
        assertEquals("俯卧撑 09:00 off", describe(row));
        click(row.findViewById(R.id.alarmSwitch));
        assertEquals("俯卧撑 09:00 on", describe(list.getChildAt(1)));
        ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        // Switching it on schedules exactly the next 09:00, repeating daily.
        assertNextTime(alarm, 9, 0);

        // It goes off: its broadcast reaches AlarmReceiver, which opens the dialog naming it.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The broadcast must target AlarmReceiver, and calling onReceive with it runs the same
        // path an alarm firing would.
        new AlarmReceiver().onReceive(app, broadcast);
        Intent ring = shadowOf(app).getNextStartedActivity();
        // A non-null resolve shows the dialog activity is declared in the manifest, so starting it
        // would succeed.
        assertNotNull(app.getPackageManager().resolveActivity(ring, 0));
        Activity dialog = Robolectric.buildActivity(AlarmDialogActivity.class, ring).setup().get();
        assertEquals("是时候来一组俯卧撑咯", ((TextView) dialog.findViewById(R.id.alarmTip2)).getText().toString());
        // The dialog's join button opens LoadingActivity and closes the dialog.
        dialog.findViewById(R.id.join).performClick();
        assertEquals(LoadingActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        click(list.getChildAt(1).findViewById(R.id.alarmSwitch));
        assertEquals("俯卧撑 09:00 off", describe(list.getChildAt(1)));
        // Switching the row off leaves no alarm scheduled at all.
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }

    @Test
    public void tappedRowChangesTheTimeOfItsAlarm() {
        ListView list = openFromRecords();
        // Row 0 is the wake-up reminder; it is switched on first, and tapping the row then opens
        // the time panel.
        click(list.getChildAt(0).findViewById(R.id.alarmSwitch));
        click(list.getChildAt(0));
        // The panel lives in the list's parent layout, not inside a row.
        View panel = ((View) list.getParent()).findViewById(R.id.alarmLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TimePicker picker = panel.findViewById(R.id.alarmTimePicker);
        // The picker starts at the row's current hour, 7.
        assertEquals(7, (int) picker.getCurrentHour());
        picker.setCurrentHour(6);
        picker.setCurrentMinute(30);
        // Confirming hides the panel, rewrites the row as 06:30 and replaces the alarm with one at
        // the next 06:30.
        click(panel.findViewById(R.id.alarmSure));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("起床 06:30 on", describe(list.getChildAt(0)));
        ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertNextTime(alarm, 6, 30);
        // The wake-up reminder speaks in its own form.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Activity dialog = Robolectric.buildActivity(AlarmDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("该起床咯", ((TextView) dialog.findViewById(R.id.alarmTip2)).getText().toString());

        // Switching it off and on again while its time panel is open closes the panel, whose
        // confirm would otherwise store the state from before.
        click(list.getChildAt(0));
        // Two switch clicks leave the reminder on but close the panel.
        click(list.getChildAt(0).findViewById(R.id.alarmSwitch));
        click(list.getChildAt(0).findViewById(R.id.alarmSwitch));
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The records screen's top-bar button shows the reminders image and opens the reminder list. */
    private ListView openFromRecords() {
        Activity records = Robolectric.buildActivity(NewRecordActivity.class).setup().get();
        ImageButton button = records.findViewById(R.id.topBar).findViewById(R.id.topBarAddition);
        // The button's image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.top_bar_alarm, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(SetAlarmActivity.class.getName(), open.getComponent().getClassName());
        Activity reminders = Robolectric.buildActivity(SetAlarmActivity.class, open).setup().visible().get();
        // Idling runs the posted work that fills the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = reminders.findViewById(R.id.alarmList);
        // Eight reminders are listed.
        assertEquals(8, list.getAdapter().getCount());
        return list;
    }

    private static void click(View view) {
        view.performClick();
        // Idling after each click runs posted refreshes, so the next read sees the new state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String describe(View row) {
        return ((TextView) row.findViewById(R.id.alarmName)).getText() + " "
                + ((TextView) row.findViewById(R.id.alarmTime)).getText() + " "
                + (((CheckBox) row.findViewById(R.id.alarmSwitch)).isChecked() ? "on" : "off");
    }

    /** A daily alarm at the next hour:minute to come. */
    private static void assertNextTime(ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The Calendar uses the default time zone, so the hour and minute are compared as local
        // time.
        assertEquals(hour + ":" + minute, at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The trigger must be in the future and at most a day ahead. At 10:00, for example, a
        // 09:00 reminder falls 23 hours later, on the next day.
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }
}
