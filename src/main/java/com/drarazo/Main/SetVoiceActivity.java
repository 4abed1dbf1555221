/*
 * Settings screen for the training voice and background music. It works on static fields of
 * TheApplication and mirrors each change into the "myWorks" shared preferences with an immediate
 * commit. The voice radio group switches between two voices and plays a preview. Three buttons
 * choose no music, the recommended track, or a user-chosen track through MusicListActivity. A play
 * button previews music by starting SoundService, and each path that leaves the screen or changes
 * the music choice first calls stop_playing so the service does not keep running.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarazo.Utils.MainUtils;
import com.drarazo.Utils.SoundService;
import com.umeng.analytics.MobclickAgent;

public class SetVoiceActivity extends Activity implements
		android.view.View.OnClickListener {
	private ImageButton music;
	private RadioButton manChinese, womanEnglish;
	private RadioGroup voiceChoosing;
	private Button recommendVoiceButton, userVoiceButton, closeVoiceButton,
			setSave;
	private TextView noMusicTip, musicVolumeTip;
	private RelativeLayout musicLayout;
	private SeekBar musicVolume;
	private ImageView zhen;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private View topBar;
	/**
	 * Tracks whether the preview service was started here; stop_playing only acts while it is
	 * true.
	 */
	private boolean is_playing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_voice);
		// Every change below is committed to this file under the key constants from
		// TheApplication.
		preferences = this.getSharedPreferences("myWorks", MODE_PRIVATE);

		topBar = findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("训练号角");
		((RelativeLayout) topBar.findViewById(R.id.gobackLayout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stop_playing();
						finish();
					}
				});
		noMusicTip = (TextView) findViewById(R.id.noMusicTip);
		musicLayout = (RelativeLayout) findViewById(R.id.musicLayout);
		music = (ImageButton) findViewById(R.id.music);
		music.setOnClickListener(this);
		zhen = (ImageView) findViewById(R.id.zhen);

		setSave = (Button) findViewById(R.id.setSave);
		setSave.setOnClickListener(this);

		musicVolume = (SeekBar) findViewById(R.id.musicVolume);
		// Progress and stored volume share one scale, and the label shows the value times ten as a
		// percent, so progress 7 reads "70%".
		musicVolume.setProgress(TheApplication.musicVolume);
		musicVolumeTip = (TextView) findViewById(R.id.musicVolumeTip);
		musicVolumeTip.setText("背景音量:  " + TheApplication.musicVolume * 10 + "%");
		musicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// fromUser is ignored, and each step is stored in the shared field and committed
				// to preferences at once.
				TheApplication.musicVolume = progress;
				musicVolumeTip.setText("背景音量:  " + TheApplication.musicVolume
						* 10 + "%");
				editor = preferences.edit();
				editor.putInt(TheApplication.MUSICVOLUME,
						TheApplication.musicVolume);
				editor.commit();
			}
		});
		// Both init methods run last because InitMusicTip uses noMusicTip, musicLayout,
		// musicVolume and musicVolumeTip, which must already be assigned.
		InitVoiceTip();
		InitMusicTip();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void InitVoiceTip() {
		voiceChoosing = (RadioGroup) findViewById(R.id.voiceChoosing);
		manChinese = (RadioButton) findViewById(R.id.manChinese);
		womanEnglish = (RadioButton) findViewById(R.id.womanEnglish);

		// Any voice value other than "Man" highlights the second option.
		if (TheApplication.voice.matches("Man")) {
			manChinese.setBackgroundResource(R.drawable.man_chinese_s);
			womanEnglish.setBackgroundResource(R.drawable.woman_english_n);
		} else {
			manChinese.setBackgroundResource(R.drawable.man_chinese_n);
			womanEnglish.setBackgroundResource(R.drawable.woman_english_s);
		}
		voiceChoosing
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup voiceChoosing,
							int checkedId) {
						// The listener reads the group's checked ID rather than the checkedId
						// argument. Both branches play a preview from soundPoolMap, swap the
						// highlighted backgrounds and save the voice name.
						if (voiceChoosing.getCheckedRadioButtonId() == R.id.manChinese) {
							TheApplication.soundPool.play(
									TheApplication.soundPoolMap.get(4), 1, 1,
									0, 0, 1);
							manChinese
									.setBackgroundResource(R.drawable.man_chinese_s);
							womanEnglish
									.setBackgroundResource(R.drawable.woman_english_n);
							TheApplication.voice = "Man";
							editor = preferences.edit();
							editor.putString(TheApplication.VOICE,
									TheApplication.voice);
							editor.commit();
						} else {
							TheApplication.soundPool.play(
									TheApplication.soundPoolMap.get(104), 1, 1,
									0, 0, 1);
							manChinese
									.setBackgroundResource(R.drawable.man_chinese_n);
							womanEnglish
									.setBackgroundResource(R.drawable.woman_english_s);
							TheApplication.voice = "Woman";
							editor = preferences.edit();
							editor.putString(TheApplication.VOICE,
									TheApplication.voice);
							editor.commit();
						}
					}
				});
	}

	private void InitMusicTip() {
		closeVoiceButton = (Button) findViewById(R.id.closeVoiceButton);
		recommendVoiceButton = (Button) findViewById(R.id.recommendVoiceButton);
		userVoiceButton = (Button) findViewById(R.id.userVoiceButton);
		closeVoiceButton.setOnClickListener(this);
		recommendVoiceButton.setOnClickListener(this);
		userVoiceButton.setOnClickListener(this);
		// music holds "" for no music and "recommend01" for the recommended track. Any other value
		// is the name of the user's track, which is then shown on the third button.
		if (!TheApplication.music.matches("")
				&& !TheApplication.music
						.matches("recommend01"))
			userVoiceButton.setText(TheApplication.music);
		else {
			userVoiceButton.setText("私藏音乐");
		}

		// Highlights the button for the current choice. The volume controls are shown only when
		// some music is selected, and the no-music tip only when none is.
		if (TheApplication.music.matches("")) {
			closeVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.darkgreen));
			noMusicTip.setVisibility(View.VISIBLE);
		} else if (TheApplication.music.matches("recommend01")) {
			recommendVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.darkgreen));
			musicLayout.setVisibility(View.VISIBLE);
			musicVolume.setVisibility(View.VISIBLE);
			musicVolumeTip.setVisibility(View.VISIBLE);
		} else {
			userVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.darkgreen));
			musicLayout.setVisibility(View.VISIBLE);
			musicVolume.setVisibility(View.VISIBLE);
			musicVolumeTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music:
			// Toggles the preview: the first tap starts SoundService with "playing" set to true
			// and starts the rotate animation, and the next tap stops both through stop_playing.
			if (!is_playing) {
				is_playing = true;
				music.setImageResource(R.drawable.stop_music);
				zhen.setVisibility(View.VISIBLE);
				MainUtils.startViewAnimation(this, music, R.anim.rotate);
				Intent startVoice = new Intent(this, SoundService.class);
				startVoice.putExtra("playing", true);
				startService(startVoice);
			} else
				stop_playing();
			break;
		case R.id.setSave:
			stop_playing();
			finish();
			break;
		// The three music buttons share one pattern: stop any preview, highlight the chosen button
		// in dark green, clear the others, and switch between the volume controls and the no-music
		// tip.
		case R.id.closeVoiceButton:
			stop_playing();
			closeVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.darkgreen));
			recommendVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.alpha_0));
			userVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.alpha_0));
			musicLayout.setVisibility(View.INVISIBLE);
			musicVolume.setVisibility(View.INVISIBLE);
			musicVolumeTip.setVisibility(View.INVISIBLE);
			noMusicTip.setVisibility(View.VISIBLE);
			TheApplication.music = "";
			editor = preferences.edit();
			editor.putString(TheApplication.MUSIC, TheApplication.music);
			editor.commit();
			break;
		case R.id.recommendVoiceButton:
			stop_playing();
			closeVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.alpha_0));
			recommendVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.darkgreen));
			userVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.alpha_0));
			musicLayout.setVisibility(View.VISIBLE);
			musicVolume.setVisibility(View.VISIBLE);
			musicVolumeTip.setVisibility(View.VISIBLE);
			noMusicTip.setVisibility(View.INVISIBLE);
			TheApplication.music = "recommend01";
			editor = preferences.edit();
			editor.putString(TheApplication.MUSIC, TheApplication.music);
			editor.commit();
			break;
		case R.id.userVoiceButton:
			stop_playing();
			closeVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.alpha_0));
			recommendVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.alpha_0));
			userVoiceButton.setBackgroundColor(getResources().getColor(
					R.color.darkgreen));
			musicLayout.setVisibility(View.VISIBLE);
			musicVolume.setVisibility(View.VISIBLE);
			musicVolumeTip.setVisibility(View.VISIBLE);
			noMusicTip.setVisibility(View.INVISIBLE);
			// The user track is not saved here; this screen closes and MusicListActivity takes
			// over the choice.
			Intent cdInfo = new Intent(this, MusicListActivity.class);
			startActivity(cdInfo);
			finish();
			break;
		}
	}

	private void stop_playing() {
		// Does nothing unless a preview is running, so every exit path can call it without
		// checking first.
		if (is_playing) {
			is_playing = false;
			zhen.setVisibility(View.INVISIBLE);
			music.clearAnimation();
			music.setImageResource(R.drawable.play_music);
			stopService(new Intent(this, SoundService.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen after stopping the preview. Returning false for every key
		// leaves other keys unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			stop_playing();
			finish();
		}
		return false;
	}
}
