/*
 * Robolectric check that taps two swatches on SetColorActivity. Each tap at once writes the
 * swatch's name under TheApplication.COLOR in the "myWorks" preferences and updates the label.
 * Save then starts MainActivity, finishes the screen and keeps the last choice.
 */
package com.drarazo.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.drarazo.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 23: the wall colour screen stores the tapped swatch's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SetColorActivityTest extends AppTest {

    @Test
    public void tappedColourIsStoredAndSaveReturnsToMain() {
        SetColorActivity screen = Robolectric.buildActivity(SetColorActivity.class).setup().visible().get();
        // Reads the same preferences file the screen writes; mode 0 is the private mode.
        SharedPreferences prefs = screen.getSharedPreferences("myWorks", 0);
        TextView label = (TextView) screen.findViewById(R.id.colorTextView);

        screen.findViewById(R.id.lightred).performClick();
        assertEquals("lightred", prefs.getString(TheApplication.COLOR, null));
        assertEquals("淡红色墙面", label.getText().toString());
        // The later tap overwrites the earlier choice, both in storage and on the label.
        screen.findViewById(R.id.darkblue).performClick();
        assertEquals("darkblue", prefs.getString(TheApplication.COLOR, null));
        assertEquals("深蓝色墙面", label.getText().toString());

        screen.findViewById(R.id.setSave).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Saving leaves the stored choice as it was.
        assertEquals("darkblue", prefs.getString(TheApplication.COLOR, null));
    }
}
