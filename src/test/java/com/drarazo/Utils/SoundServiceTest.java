/*
 * Tests the music service through Robolectric's media player shadow. A create listener records
 * every MediaPlayer the service makes, and current reads the newest, so the assertions follow the
 * service as it replaces players. One test reaches the service through the voice settings screen;
 * the other starts it directly from the static music settings on TheApplication. Each test track
 * needs registered media info so that the shadow can prepare and time it.
 */
package com.drarazo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.drarazo.AppTest;
import com.drarazo.Main.R;
import com.drarazo.Main.SetVoiceActivity;
import com.drarazo.Main.TheApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 22: background music, the built-in track or the chosen list of device songs.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest extends AppTest {

    /**
     * Filled in creation order by the listener that recordPlayers installs.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    /** The player the service made last. */
    private ShadowMediaPlayer current() {
        return shadowOf(players.get(players.size() - 1));
    }

    private void recordPlayers() {
        // The create listener is set statically on ShadowMediaPlayer, so each test installs it
        // before anything makes a player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void builtInTrackChosenInSetVoiceIsTheOnePlayed() {
        recordPlayers();
        // Robolectric's MediaPlayer.create(context, resId) reads this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.drarazo.Main/"
                + R.raw.bengbengca), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The close, recommend and music clicks select the built-in track and switch music on; the
        // switch records a service start.
        SetVoiceActivity voice = Robolectric.buildActivity(SetVoiceActivity.class, new Intent()).setup().visible().get();
        voice.findViewById(R.id.closeVoiceButton).performClick();
        voice.findViewById(R.id.recommendVoiceButton).performClick();
        voice.findViewById(R.id.music).performClick();

        ServiceController<SoundService> service = Robolectric.buildService(SoundService.class,
                shadowOf(voice).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(R.raw.bengbengca, current().getSourceResId());
        assertEquals(State.STARTED, current().getState());
        assertTrue(players.get(players.size() - 1).isLooping());
        // The built-in track loops at half volume.
        assertEquals(0.5f, current().getLeftVolume(), 0.001f);

        voice.findViewById(R.id.music).performClick();
        // Switching music off records a stop of SoundService. Destroying the service by hand then
        // releases its player, which the shadow reports as END.
        assertEquals(SoundService.class.getName(), shadowOf(voice).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(State.END, current().getState());
    }

    @Test
    public void chosenSongsPlayInTurnAndStartOverAfterTheLast() {
        recordPlayers();
        String first = "/sdcard/Music/evening.mp3";
        String second = "/sdcard/Music/morning.mp3";
        // Each song lasts 1000 ms, so one second of looper time plays it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // As MusicListActivity's save leaves them after picking the two songs in this order.
        TheApplication.music = "Evening";
        // The paths are joined by "|" in the order they were chosen, and a volume of 8 reaches the
        // player as 0.8.
        TheApplication.musicUrl = first + "|" + second;
        TheApplication.musicVolume = 8;

        ServiceController<SoundService> service = Robolectric.buildService(SoundService.class,
                new Intent().putExtra("playing", true)).create().startCommand(0, 1);
        String[] expected = {first, second, first};
        // After each second, the finished song's player is replaced by one for the next path;
        // after the last path, playback starts again from the first.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(DataSource.toDataSource(expected[i]), current().getDataSource());
            assertEquals(State.STARTED, current().getState());
            assertEquals(0.8f, current().getLeftVolume(), 0.001f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        // The player of the third track, still playing, is kept before the second start command.
        MediaPlayer playing = players.get(players.size() - 1);
        service.startCommand(0, 2); // play pressed again: the playing one is released, not left on
        assertEquals(State.END, shadowOf(playing).getState());
        // A new player is started in its place.
        assertEquals(State.STARTED, current().getState());
        service.destroy();
        assertEquals(State.END, current().getState());
    }
}
