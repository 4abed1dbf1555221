/*
 * Edits two timing settings of one action. The first is a rate value, stored as an integer and
 * shown divided by 1000. The second is a rest value kept separately for each difficulty level.
 * Plus and minus buttons change the numbers shown in the two text views, which are the only state.
 * Save reads them back and writes them to the action's row before closing.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarazo.Utils.Action;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import org.litepal.crud.DataSupport;

public class SetRateActivity extends Activity implements
		android.view.View.OnClickListener {

	private String difficulty;
	private int actionID;

	private Action action;

	private ImageButton qiluoReduce, qiluoPlus, zujianReduce, zujianPlus, save;
	private TextView qiluoNum, zujianNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_rate);

		// Expects an "actionInfo" bundle with actionID and difficulty. A difficulty other than the
		// three known names leaves the rest value at 0.
		Bundle b = getIntent().getExtras().getBundle("actionInfo");
		actionID = b.getInt("actionID");
		difficulty = b.getString("difficulty");
		action = DataSupport.find(Action.class, actionID);
		int rateNum = 0;
		switch (difficulty) {
		case "beginner":
			rateNum = action.getBeginRelax();
			break;
		case "intermediate":
			rateNum = action.getMiddleRelax();
			break;
		case "progression":
			rateNum = action.getHardRelax();
			break;
		}
		save = (ImageButton) findViewById(R.id.save);
		qiluoReduce = (ImageButton) findViewById(R.id.qiluoReduce);
		qiluoPlus = (ImageButton) findViewById(R.id.qiluoPlus);
		zujianReduce = (ImageButton) findViewById(R.id.zujianReduce);
		zujianPlus = (ImageButton) findViewById(R.id.zujianPlus);
		save.setOnClickListener(this);
		qiluoReduce.setOnClickListener(this);
		qiluoPlus.setOnClickListener(this);
		zujianReduce.setOnClickListener(this);
		zujianPlus.setOnClickListener(this);

		qiluoNum = (TextView) findViewById(R.id.qiluoNum);
		zujianNum = (TextView) findViewById(R.id.zujianNum);
		// For example, a stored 2500 is shown as "2.5".
		float rapNum = action.getRap() / 1000.0F;
		qiluoNum.setText("" + rapNum);
		zujianNum.setText(String.valueOf(rateNum));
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

	@Override
	public void onClick(View v) {
		// Both values are parsed from the screen text on every click, so the text views must
		// always hold plain numbers.
		float qiluoOldNum = Float.valueOf(qiluoNum.getText().toString());
		int zujianOldNum = Integer.valueOf(zujianNum.getText().toString());
		float qiluoNewNum;
		int zujianNewNum;

		switch (v.getId()) {
		case R.id.qiluoPlus:
			// The rate moves in steps of 0.1, going up only while it is below 4.5 and going down
			// only while it is above 0.5; at 0.6 one minus press gives 0.5, and the next press is
			// refused with a toast.
			if (qiluoOldNum >= 4.5) {
				Toast.makeText(this, "不能再慢咯，再慢就睡着啦！", Toast.LENGTH_SHORT)
						.show();
			} else {
				qiluoNewNum = (float) (qiluoOldNum + 0.1);
				// Float addition drifts, so the result is rounded half-up to two decimals; 2.5 +
				// 0.1 shows as 2.6 rather than a long fraction.
				qiluoNewNum = new BigDecimal(qiluoNewNum).setScale(2,
						BigDecimal.ROUND_HALF_UP).floatValue();
				qiluoNum.setText(String.valueOf(qiluoNewNum));
			}
			break;
		case R.id.qiluoReduce:
			if (qiluoOldNum <= 0.5) {
				Toast.makeText(this, "不能再快咯，再快就起飞啦！", Toast.LENGTH_SHORT)
						.show();
			} else {
				qiluoNewNum = (float) (qiluoOldNum - 0.1);
				qiluoNewNum = new BigDecimal(qiluoNewNum).setScale(2,
						BigDecimal.ROUND_HALF_UP).floatValue();
				qiluoNum.setText(String.valueOf(qiluoNewNum));
			}
			break;
		case R.id.zujianPlus:
			// The rest value moves in steps of 5, going up only while below 195 and going down
			// only while above 10. From 190, one press gives 195, and the next press is refused.
			if (zujianOldNum >= 195) {
				Toast.makeText(this, "不能再长咯，再长第一组就白练习呐！", Toast.LENGTH_SHORT)
						.show();
			} else {
				zujianNewNum = zujianOldNum + 5;
				zujianNum.setText(String.valueOf(zujianNewNum));
			}
			break;
		case R.id.zujianReduce:
			if (zujianOldNum <= 10) {
				Toast.makeText(this, "不能再短咯，再短肌肉都没有休息唉！", Toast.LENGTH_SHORT)
						.show();
			} else {
				zujianNewNum = zujianOldNum - 5;
				zujianNum.setText(String.valueOf(zujianNewNum));
			}
			break;
		case R.id.save:
			// A fresh Action carries only the rate and the rest value of the current difficulty,
			// and update(actionID) writes it onto the existing row.
			Action action = new Action();
			// Reverses the display scaling; the int cast drops any fractional part of the product.
			action.setRap((int) (qiluoOldNum * 1000));
			switch (difficulty) {
			case "beginner":
				action.setBeginRelax(zujianOldNum);
				break;
			case "intermediate":
				action.setMiddleRelax(zujianOldNum);
				break;
			case "progression":
				action.setHardRelax(zujianOldNum);
				break;
			}
			action.update(actionID);
			finish();
			break;
		}
	}
}
