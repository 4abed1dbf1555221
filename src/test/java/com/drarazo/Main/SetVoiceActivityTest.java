/*
 * Robolectric checks of SetVoiceActivity's voice, volume and background music settings, and of
 * MusicListActivity's song picker. Each choice is checked both in the static fields on
 * TheApplication and in the "myWorks" preferences. DeviceAudio is registered under the "media"
 * authority, so the picker's MediaStore query gets a fixed three-row cursor. The picker lists the
 * two long songs and numbers rows in the order they are tapped. On save it stores the first pick's
 * title and every picked path, "|"-joined in pick order.
 */
package com.drarazo.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.Utils.SoundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Job 17: voice, volume and music choices on SetVoiceActivity, and picking own music from the
 * device's audio on MusicListActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SetVoiceActivityTest extends AppTest {

    /** The device's media store with two songs and a short notification clip. */
    public static class DeviceAudio extends ContentProvider {
        /**
         * Holds the latest cursor handed out, so a check can confirm the screen closed it.
         */
        static Cursor last;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order, and always returns the same rows:
         * title, size in bytes, file path and duration in ms.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION});
            cursor.addRow(new Object[] {"Morning", 3000000L, "/sdcard/Music/morning.mp3", 185000L});
            // The 400 ms clip is the row the picker leaves out.
            cursor.addRow(new Object[] {"Ding", 2000L, "/sdcard/Notifications/ding.ogg", 400L});
            cursor.addRow(new Object[] {"Evening", 4000000L, "/sdcard/Music/evening.mp3", 241000L});
            return last = cursor;
        }
        /**
         * The other provider operations return empty results.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // The menu's first entry builds a plain intent for this screen.
    private static SetVoiceActivity open(Intent intent) {
        return Robolectric.buildActivity(SetVoiceActivity.class, intent).setup().visible().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        // Idling after the click runs posted list updates before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceVolumeAndMusicChoicesAreStored() {
        SetVoiceActivity voice = open(new Intent());
        SharedPreferences prefs = voice.getSharedPreferences("myWorks", 0);
        ShadowSoundPool pool = shadowOf(TheApplication.soundPool);
        // The default volume of 5 is shown as 50%.
        assertEquals("背景音量:  50%", text(voice.getWindow().getDecorView(), R.id.musicVolumeTip));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.musicLayout).getVisibility());

        // Each voice button stores its value in both places and plays that voice's start sound as
        // a preview.
        voice.findViewById(R.id.womanEnglish).performClick();
        assertEquals("Woman", TheApplication.voice);
        assertEquals("Woman", prefs.getString(TheApplication.VOICE, null));
        assertTrue(pool.wasResourcePlayed(R.raw.start_woman));
        voice.findViewById(R.id.manChinese).performClick();
        assertEquals("Man", prefs.getString(TheApplication.VOICE, null));
        assertTrue(pool.wasResourcePlayed(R.raw.start));

        ((SeekBar) voice.findViewById(R.id.musicVolume)).setProgress(7);
        // setProgress fires the screen's listener, which stores 7 at once and shows it as 70%.
        assertEquals(7, TheApplication.musicVolume);
        assertEquals(7, prefs.getInt(TheApplication.MUSICVOLUME, 0));
        assertEquals("背景音量:  70%", text(voice.getWindow().getDecorView(), R.id.musicVolumeTip));

        // Turning music off stores an empty string, hides the music layout and shows the no-music
        // tip; a fresh screen reads the tip state back.
        voice.findViewById(R.id.closeVoiceButton).performClick();
        assertEquals("", TheApplication.music);
        assertEquals("", prefs.getString(TheApplication.MUSIC, null));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.noMusicTip).getVisibility());
        assertEquals(View.INVISIBLE, voice.findViewById(R.id.musicLayout).getVisibility());
        assertEquals(View.VISIBLE, open(new Intent()).findViewById(R.id.noMusicTip).getVisibility());

        // The recommended button stores "recommend01"; the music button starts SoundService with
        // playing true, and save stops the service and finishes.
        voice.findViewById(R.id.recommendVoiceButton).performClick();
        assertEquals("recommend01", prefs.getString(TheApplication.MUSIC, null));
        voice.findViewById(R.id.music).performClick();
        Intent preview = shadowOf(voice).getNextStartedService();
        assertEquals(SoundService.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("playing", false));
        voice.findViewById(R.id.setSave).performClick();
        assertEquals(SoundService.class.getName(), shadowOf(voice).getNextStoppedService().getComponent().getClassName());
        assertTrue(voice.isFinishing());
    }

    @Test
    public void ownMusicListsDeviceSongsAndStoresThePickedOnes() {
        // MediaStore content URIs use the "media" authority, so the picker's query reaches
        // DeviceAudio.
        Robolectric.buildContentProvider(DeviceAudio.class).create("media");
        SetVoiceActivity voice = open(new Intent());
        // The own-music button closes this screen and starts the picker.
        voice.findViewById(R.id.userVoiceButton).performClick();
        assertTrue(voice.isFinishing());
        MusicListActivity songs = Robolectric.buildActivity(MusicListActivity.class,
                shadowOf(voice).getNextStartedActivity()).setup().visible().get();

        ListView list = (ListView) songs.findViewById(R.id.musicList);
        // The picker closes the cursor after reading it.
        assertTrue(DeviceAudio.last.isClosed());
        assertEquals(2, list.getChildCount()); // the 0.4 s clip is left out
        assertEquals("Morning", text(list.getChildAt(0), R.id.txt_musicname));
        // 185000 ms is 3 minutes 5 seconds, shown as "3:5" with no zero padding.
        assertEquals("3:5", text(list.getChildAt(0), R.id.txt_musicsize));
        assertEquals("Evening", text(list.getChildAt(1), R.id.txt_musicname));

        tap(list.getChildAt(0));
        // Clean clears the number from the picked row.
        tap(songs.findViewById(R.id.clean));
        assertEquals("", text(list.getChildAt(0), R.id.musicID));

        tap(list.getChildAt(1));
        tap(list.getChildAt(0));
        // Evening, tapped first, gets 1 and Morning gets 2, and the saved paths follow that order.
        assertEquals("1", text(list.getChildAt(1), R.id.musicID));
        assertEquals("2", text(list.getChildAt(0), R.id.musicID));
        songs.findViewById(R.id.save).performClick();

        String urls = "/sdcard/Music/evening.mp3|/sdcard/Music/morning.mp3";
        assertEquals("Evening", TheApplication.music);
        assertEquals(urls, TheApplication.musicUrl);
        SharedPreferences prefs = songs.getSharedPreferences("myWorks", 0);
        assertEquals("Evening", prefs.getString(TheApplication.MUSIC, null));
        assertEquals(urls, prefs.getString(TheApplication.MUSICURL, null));
        // The picker starts SetVoiceActivity again, whose own-music button then shows the saved
        // title.
        SetVoiceActivity back = open(shadowOf(songs).getNextStartedActivity());
        assertEquals("Evening", ((Button) back.findViewById(R.id.userVoiceButton)).getText().toString());
    }

    /** A row view that the list reuses for another song shows that song's number, or none. */
    @Test
    public void reusedRowsShowTheNumberOfTheirOwnSong() {
        Robolectric.buildContentProvider(DeviceAudio.class).create("media");
        MusicListActivity songs = Robolectric.buildActivity(MusicListActivity.class).setup().visible().get();
        ListView list = (ListView) songs.findViewById(R.id.musicList);
        // Calling getView directly, first with a null view and then passing that view back for
        // position 1, imitates the list reusing a row when it scrolls.
        View row = list.getAdapter().getView(0, null, list);
        tap(row);
        row = list.getAdapter().getView(1, row, list); // scrolled: Morning's view now shows Evening
        assertEquals("", text(row, R.id.musicID));
        // A reused row for an unpicked song shows neither a number nor a background.
        assertNull(row.findViewById(R.id.musicID).getBackground());
        tap(row);
        assertEquals("2", text(row, R.id.musicID));
        // Asking for position 0 again shows Morning's earlier pick, 1.
        assertEquals("1", text(list.getAdapter().getView(0, row, list), R.id.musicID));
        songs.findViewById(R.id.save).performClick();
        assertEquals("/sdcard/Music/morning.mp3|/sdcard/Music/evening.mp3", TheApplication.musicUrl);
    }
}
