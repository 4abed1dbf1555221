/*
 * Lets the user pick background music from the device audio library: loadFileData queries
 * MediaStore, keeps tracks from 1 to 900 seconds long, and gives them to a MusicAdapter together
 * with this activity's handler. Picks arrive on the handler as "name|path" strings and build up a
 * pending selection. Clean drops that selection and rebuilds the list, while save copies it into
 * TheApplication and the "myWorks" preferences, then returns to SetVoiceActivity. Back and the
 * go-back area also return there.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Adapters.MusicAdapter;
import com.drarazo.Utils.Music;

import java.util.ArrayList;

public class MusicListActivity extends Activity{
	private View topBar;
	private ListView musicList;
	private Button clean;
	private Button save;
	private MusicAdapter musicAdapter;
	/**
	 * Pending selection: musicAll keeps the first picked name and musicUrlAll every picked path
	 * joined by '|'; both start empty.
	 */
	private String musicAll="";
	private String musicUrlAll="";
	private ImageView musicEmpty;
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message must hold a string with at least one '|', e.g. picks "A|/x" then "B|/y"
			// leave musicAll "A" and musicUrlAll "/x|/y".
			String[] content=((String) msg.obj).split("\\|");
			String music=content[0];
			String musicUrl=content[1];
			if(musicAll.matches("")){
				musicAll=music;
				musicUrlAll+=musicUrl;
			}else{
				musicUrlAll+=("|"+musicUrl);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list);
		topBar=findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarTitle)).setVisibility(View.VISIBLE);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("私藏音乐");
		((RelativeLayout) topBar.findViewById(R.id.gobackLayout))
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(MusicListActivity.this,SetVoiceActivity.class));
						finish();
					}
				});
		
		musicAdapter=loadFileData();
		musicList=(ListView) findViewById(R.id.musicList);
		// With no usable tracks, the empty image shows and the list gets no adapter.
		if(musicAdapter.getCount()==0) {
			musicEmpty=(ImageView) findViewById(R.id.musicEmpty);
			musicEmpty.setVisibility(View.VISIBLE);
		}else {
			musicList.setAdapter(musicAdapter);
		}
		clean=(Button) findViewById(R.id.clean);
		save=(Button) findViewById(R.id.save);
		clean.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Drops the pending picks and rebuilds the list from a fresh MediaStore query.
				musicAll="";
				musicUrlAll="";
				musicAdapter=loadFileData();
				musicList.setAdapter(musicAdapter);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// The selection goes to TheApplication's static fields and to preferences under
				// the MUSIC and MUSICURL keys; saving with no picks stores empty strings, and
				// commit writes at once.
				TheApplication.music=musicAll;
				TheApplication.musicUrl=musicUrlAll;
				musicAll="";
				musicUrlAll="";
				SharedPreferences preferences = getSharedPreferences("myWorks",MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(TheApplication.MUSIC, TheApplication.music);
				editor.putString(TheApplication.MUSICURL, TheApplication.musicUrl);
				editor.commit();
				Intent intent=new Intent(MusicListActivity.this, SetVoiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	private MusicAdapter loadFileData() {
		ContentResolver resolver=this.getContentResolver();
		// Asks for every column of every external audio entry; the loop then reads title, size,
		// file path and duration.
		Cursor music=resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		music.moveToFirst();
		ArrayList<Music> musics=new ArrayList<Music>();
		// 遍历
		if (music.moveToFirst()) {
			do {
				String name = music.getString(music.getColumnIndex(MediaStore.Audio.Media.TITLE));
				long size = music.getLong(music.getColumnIndex(MediaStore.Audio.Media.SIZE));
				String url = music.getString(music.getColumnIndex(MediaStore.Audio.Media.DATA));
				long duration = music.getLong(music.getColumnIndex(MediaStore.Audio.Media.DURATION));
				// Duration is in milliseconds, so tracks under 1 s or over 15 min are skipped;
				// continue in a do-while still evaluates moveToNext, so the loop advances.
				if(duration < 1000 || duration > 900000){
					continue;
				}
				Music temp=new Music();
				temp.setName(name);
				temp.setSize(size);
				temp.setUrl(url);
				temp.setDuration(duration);
				musics.add(temp);
			} while (music.moveToNext());
		}
		// The cursor is closed once all rows are copied into Music objects.
		music.close();
		return new MusicAdapter(this, musics, handler);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns to SetVoiceActivity, as the go-back area does, without saving the
		// pending picks.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			MusicListActivity.this.startActivity(new Intent(MusicListActivity.this,SetVoiceActivity.class));
			this.finish();
		}
		return false;
	}
}
