/*
 * Home screen that routes taps to six training categories, settings, the shop and the custom
 * training flow, and shows a day counter since the date in TheApplication.time. The six category
 * buttons share one listener that maps the view id to an activityName extra for TrainListActivity.
 * The custom-training button opens the saved-set list when any FreeAction row exists, otherwise
 * starts FreeFirstActivity with an empty list and a first flag. A server notice is fetched when
 * the application asks for one, and back must be pressed twice within two seconds to exit.
 */
package com.drarazo.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarazo.ResponseProcessor;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Utils.MainUtils;
import com.drarazo.data.ManageService;
import com.drarazo.data.entity.Notice;
import com.drarazo.view.NoticeDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.lanvitia.lib.network.BusinessException;
import me.lanvitia.lib.network.NetClient;

import org.litepal.crud.DataSupport;

/**
 * 程序主界面
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	/**
	 * Shared by all six category buttons; an id with no case still starts TrainListActivity, only
	 * without the activityName extra.
	 */
	private View.OnClickListener trainBtnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(MainActivity.this, TrainListActivity.class);
			switch (v.getId()) {
			case R.id.bridgesBtn:
				intent.putExtra("activityName", "Bridges");
				break;
			case R.id.handpushupsBtn:
				intent.putExtra("activityName", "Handstandpushups");
				break;
			case R.id.legraiseBtn:
				intent.putExtra("activityName", "Legraise");
				break;
			case R.id.pullupsBtn:
				intent.putExtra("activityName", "Pullups");
				break;
			case R.id.pushupsBtn:
				intent.putExtra("activityName", "Pushups");
				break;
			case R.id.squatsBtn:
				intent.putExtra("activityName", "Squats");
				break;
			default:
				break;
			}
			startActivity(intent);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		View topBar=findViewById(R.id.topBar);
		// INVISIBLE hides the go-back area while keeping its room in the top bar layout.
		topBar.findViewById(R.id.gobackLayout).setVisibility(View.INVISIBLE);
		ImageButton btn_tb_submit = (ImageButton) topBar
				.findViewById(R.id.topBarAddition);
		btn_tb_submit.setImageDrawable(getResources().getDrawable(
				R.drawable.setting));
		btn_tb_submit.setVisibility(View.VISIBLE);
		btn_tb_submit.setOnClickListener(v -> {
			Intent intent = new Intent(MainActivity.this,MenuActivity.class);
			startActivity(intent);
		});
		findViewById(R.id.addFreeTrain).setOnClickListener(v -> {
			// Loads every FreeAction row only to test whether any saved set exists.
			List<FreeAction> trainListTemp=DataSupport.findAll(FreeAction.class);
			if(trainListTemp.size() != 0) {
				Intent intent=new Intent(MainActivity.this, UserFreeTrainAllActivity.class);
				startActivity(intent);
			}else{
				List<FreeAction> trainList=new ArrayList<FreeAction>();
				Bundle bundle=new Bundle();
				// The first flag and an empty list start FreeFirstActivity on a brand-new set.
				bundle.putBoolean("first", true);
				bundle.putSerializable("trainList", (Serializable)trainList);
				Intent intent=new Intent(MainActivity.this, FreeFirstActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		findViewById(R.id.pushupsBtn).setOnClickListener(this.trainBtnClick);
		findViewById(R.id.legraiseBtn).setOnClickListener(this.trainBtnClick);
		findViewById(R.id.pullupsBtn).setOnClickListener(this.trainBtnClick);
		findViewById(R.id.squatsBtn).setOnClickListener(this.trainBtnClick);
		findViewById(R.id.handpushupsBtn).setOnClickListener(this.trainBtnClick);
		findViewById(R.id.bridgesBtn).setOnClickListener(this.trainBtnClick);
		// 监狱
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		// Both dates go through the same yyyy-MM-dd format, so each becomes midnight of its day,
		// and the +1 makes the start day day 1, e.g. equal dates show day 1 and dates two days
		// apart show day 3.
		try {
			cal.setTime(sdf.parse(TheApplication.time));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(MainUtils.getTime()));
			long time2 = cal.getTimeInMillis();
			// Rounding to whole days absorbs the hour that a daylight-saving shift in between
			// adds or takes away.
			long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24)) + 1;
			((TextView)(findViewById(R.id.prisonTime))).setText("今天是进入里克斯岛监狱的第" + between_days + "天");
		} catch (ParseException e) {
			// A date string that does not parse leaves the counter text as the layout set it.
			e.printStackTrace();
		}

		findViewById(R.id.shop).setOnClickListener(v -> launchShopActivity());
		final TheApplication app = (TheApplication) getApplication();
		if (app.shouldFetchNotice()) {
			fetchNotice();
		}
	}

	/**
	 * Only onSuccess marks the notice as fetched, so a business failure or an IO error leaves the
	 * flag unset; a notice of type NULL is not shown but still counts as fetched.
	 */
	private void fetchNotice() {
		NetClient.create(ManageService.class)
				.getNotice()
				.subscribe(new ResponseProcessor<Notice>(null) {
					@Override
					public void onSuccess(Notice notice) {
						if (notice.getType() != Notice.Type.NULL) {
							showNoticeDialog(notice);
						}
						setHasFetchNotice();
					}

					@Override
					public boolean onFailure(BusinessException exception) {
						exception.printStackTrace();
						return false;
					}

					@Override
					public boolean onException(IOException exception) {
						exception.printStackTrace();
						return false;
					}
				});
	}

	private void setHasFetchNotice() {
		final TheApplication app = (TheApplication) getApplication();
		app.setHadFetchedNotice();
	}

	/**
	 * Hands the notice's cmd, extra, title, content and action to the dialog, shown with the tag
	 * "NoticeDialog".
	 */
	private void showNoticeDialog(Notice notice) {
		final NoticeDialog dialog = NoticeDialog.getInstance(notice.getCmd(),
				notice.getExtra(), notice.getTitle(), notice.getContent(),
				notice.getAction());
		dialog.show(getSupportFragmentManager(), "NoticeDialog");
	}

	private void launchShopActivity() {
		Intent intent = new Intent(MainActivity.this, ShopActivity.class);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen's resume to the analytics agent; onPause reports the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press more than 2000 ms after the last toast shows the toast again, and a press
		// within 2000 ms ends the activity and the process, e.g. presses 1500 ms apart exit while
		// 2500 ms apart only toast.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;
	}
}
