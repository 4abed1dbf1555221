package com.drarazo.Utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.drarazo.Main.R;
import com.drarazo.Main.TheApplication;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays background music: either one bundled looping track or a rotation through the URLs in
 * TheApplication.musicUrl.
 */
public class SoundService extends Service{
	
	private MediaPlayer mediaPlayer;
	private ArrayList<String> songArrayList;
	private int songIndex = 0;
	/** Songs in a row that could not be loaded; playback stops once every song has failed. */
	private int failedSongs = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		mediaPlayer = new MediaPlayer();
		songArrayList = new ArrayList<String>();
		// The URL list is separated by '|', which must be escaped because split takes a regex.
		String[] musicUrlList = TheApplication.musicUrl.split("\\|");
		for (int i = 0; i < musicUrlList.length; ++i) {
			songArrayList.add(musicUrlList[i]);
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mediaPlayer.stop();
		mediaPlayer.release();
		stopSelf();
	}
	private void nextsong(){
		// Moves through the list in order and wraps to 0 after the last URL.
		if (songIndex<songArrayList.size()-1) {
			songIndex++;
			songplay();
		}else {
			songIndex = 0;
			songplay();
		}
	}
	private void songplay(){
		try {
			// A musicVolume of 5 gives 5 * 10 / 100 = 0.5. MediaPlayer expects a value from 0.0 to
			// 1.0, so that gives musicVolume a range of 0 to 10.
			float volume = Float.parseFloat(String.valueOf(TheApplication.musicVolume * 10))/100;
			// The player of the earlier start or song is released before it is replaced.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			if (TheApplication.music.matches("recommend01")){
				// The bundled track loops and never signals completion, so nextsong is not reached
				// on this path.
				mediaPlayer = MediaPlayer.create(this, R.raw.bengbengca);
				mediaPlayer.setLooping(true);
			}else {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(new CompletionListener());
				mediaPlayer.setDataSource(songArrayList.get(songIndex));
				// prepare() blocks while it loads; the paths are the device's own song files that
				// MusicListActivity lists.
				mediaPlayer.prepare();
			}
			mediaPlayer.setVolume(volume, volume);
			mediaPlayer.start();
			failedSongs = 0;
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (SecurityException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
			// A song that cannot be loaded (deleted since it was picked, say) is skipped.
			if (++failedSongs < songArrayList.size()) {
				nextsong();
			}
		} catch (IllegalStateException e) {

			e.printStackTrace();
		}
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// intent is null when the system restarts a service, but START_NOT_STICKY means it is not
		// restarted, so a null intent is not expected here.
		boolean play = intent.getBooleanExtra("playing", false);
        if (play) {
        	songplay();
        }else {
			mediaPlayer.stop();
		}
		return Service.START_NOT_STICKY;
	}
	 private final class CompletionListener implements MediaPlayer.OnCompletionListener{

	      @Override
	      public void onCompletion(MediaPlayer mp) {
	          mediaPlayer.release();
	          mediaPlayer=null;
	          nextsong();
	      }
	  }
}
