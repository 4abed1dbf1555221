/*
 * Handles one step of building a free training plan of FreeAction entries, which travels from
 * screen to screen in the "bundle" extra. Six image buttons choose a branch, the vertical wheel
 * lists that branch's moves, and the horizontal wheel picks a repetition count from 1 to 99.
 * Button clicks and the wheels' scroll-finished listeners keep the current pick in trainBranch,
 * trainNameEn, trainName and trainCount. The lastStep button appends the pick and reopens this
 * same activity with the longer list, while nextStep appends it and moves on to
 * UserFreeTrainActivity. Both carry the incoming "trainName" and "trainType" along unchanged.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarazo.Adapters.ArrayWheelAdapter;
import com.drarazo.Adapters.NumericWheelAdapter;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Views.AbstractWheel;
import com.drarazo.Views.OnWheelScrollListener;
import com.drarazo.Views.WheelHorizontalView;
import com.drarazo.Views.WheelVerticalView;

import java.io.Serializable;
import java.util.List;

public class FreeFirstActivity extends Activity implements View.OnClickListener{
	
    private ImageView pushupsBtn;
    private ImageView squatsBtn;
    private ImageView bridgesBtn;
    private ImageView pullupsBtn;
    private ImageView handstandpushupBtn;
    private ImageView legraiseBtn;
    private WheelVerticalView wheelVerticalView;
    
    /**
     * The starting pick matches the initial screen: pushups is selected, and trainCount 10 equals
     * the count wheel's item 9.
     */
    private String trainBranch = "Pushups";
    private String trainName = "上斜俯卧撑";
    private String trainNameEn = "incline_pushups";
    private int trainCount = 10;
    /**
     * Holds the entries collected so far; each step appends one and passes the whole list on.
     */
    private List<FreeAction> trainList = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_first);
		
		View topBar = findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("残酷训练");
		topBar.findViewById(R.id.gobackLayout).setOnClickListener(v -> finish());
		// The "bundle" extra must hold a "trainList", even an empty one on the first step, since
		// size() is read right away.
		Bundle bundleFirst = getIntent().getBundleExtra("bundle");
		trainList = (List<FreeAction>)bundleFirst.getSerializable("trainList");
		
		TextView trainStatusTV = (TextView)findViewById(R.id.trainStatus);
		// The group being chosen is one past the entries so far: with two entries the title reads
		// "选择第三组训练项目".
		trainStatusTV.setText("选择第"+sToB(trainList.size()+1)+"组训练项目");

		// Shows 1 to 99 as two digits, so wheel item i stands for the count i+1.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 1, 99, "%02d");
		hourAdapter.setItemResource(R.layout.wheel_text_centered);
		hourAdapter.setItemTextResource(R.id.text);
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(this, TheApplication.pushups);
		arrayWheelAdapter.setItemResource(R.layout.wheel_text_centered_ten);
		arrayWheelAdapter.setItemTextResource(R.id.textTen);
		WheelHorizontalView wheelHorizontalView = (WheelHorizontalView) findViewById(R.id.hour_horizontal);
		wheelHorizontalView.setVisibleItems(5);
		wheelHorizontalView.setViewAdapter(hourAdapter);
		wheelHorizontalView.setCurrentItem(9, false);
		wheelVerticalView = (WheelVerticalView) findViewById(R.id.tenAll);
		wheelVerticalView.setVisibleItems(5);
		wheelVerticalView.setViewAdapter(arrayWheelAdapter);
		// Item 1 matches the index onClick uses when a branch button is pressed.
		wheelVerticalView.setCurrentItem(1, false);
		wheelVerticalView.addScrollingListener(new OnWheelScrollListener(){
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {					
			}
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// Looks the wheel index up in the branch's Chinese array and its E array, which
				// must line up index by index; a branch text matching no case leaves both names
				// unchanged.
				switch(trainBranch){
				case "Pushups":
					trainNameEn = TheApplication.pushupsE[wheel.getCurrentItem()];
					trainName = TheApplication.pushups[wheel.getCurrentItem()];
					break;
				case "Squats":
					trainNameEn = TheApplication.squatsE[wheel.getCurrentItem()];
					trainName = TheApplication.squats[wheel.getCurrentItem()];
					break;
				case "Pullups":
					trainNameEn = TheApplication.pullupsE[wheel.getCurrentItem()];
					trainName = TheApplication.pullups[wheel.getCurrentItem()];
					break;
				case "Legraise":
					trainNameEn = TheApplication.legraiseE[wheel.getCurrentItem()];
					trainName = TheApplication.legraise[wheel.getCurrentItem()];
					break;
				case "Bridges":
					trainNameEn = TheApplication.bridgesE[wheel.getCurrentItem()];
					trainName = TheApplication.bridges[wheel.getCurrentItem()];
					break;
				case "Handstandpushup":
					trainNameEn = TheApplication.handstandpushupE[wheel.getCurrentItem()];
					trainName = TheApplication.handstandpushup[wheel.getCurrentItem()];
					break;
				}	
			}
		});
		wheelHorizontalView.addScrollingListener(new OnWheelScrollListener(){
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {					
			}
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// E.g. item 0 gives 1 repetition and item 98 gives 99.
				trainCount = wheel.getCurrentItem()+1;
			}
		});

		pushupsBtn = (ImageView)findViewById(R.id.pushupsBtn);
		squatsBtn = (ImageView)findViewById(R.id.squatsBtn);
		bridgesBtn = (ImageView)findViewById(R.id.bridgesBtn);
		pullupsBtn = (ImageView)findViewById(R.id.pullupsBtn);
		handstandpushupBtn = (ImageView)findViewById(R.id.handstandpushupBtn);
		legraiseBtn = (ImageView)findViewById(R.id.legraiseBtn);
		pushupsBtn.setOnClickListener(this);
		squatsBtn.setOnClickListener(this);
		bridgesBtn.setOnClickListener(this);
		pullupsBtn.setOnClickListener(this);
		handstandpushupBtn.setOnClickListener(this);
		legraiseBtn.setOnClickListener(this);
		// Only pushups starts selected, matching the pushups list first put on the wheel and the
		// trainBranch default.
		pushupsBtn.setSelected(true);		
		
		Button lastStep = (Button)findViewById(R.id.lastStep);
		lastStep.setOnClickListener(v -> {
			// The pick would be the 15th entry with a 16th step to follow: refused, and the list
			// stays as it is; nextStep still adds it.
			if(trainList.size() + 1 >= 15){
				Toast.makeText(FreeFirstActivity.this, "已经有十五组训练，不要再添加咯", Toast.LENGTH_SHORT).show();
			}else{
				// The order value passed is the size before the add, so entries get 0, 1, 2 and so
				// on; the 60 and the two flags are passed unchanged for each pick.
				trainList.add(new FreeAction(0L, trainBranch, trainNameEn, trainName, trainList.size(), trainCount, 60, false, false));	
				Bundle bundle = new Bundle();
				bundle.putSerializable("trainList",(Serializable)trainList);
				// Copies the plan's name and type from the incoming bundle so they survive each
				// step; Bundle.getLong yields 0 when "trainType" is absent, and any exception is
				// swallowed so the pick is still passed on.
				try{
					bundle.putString("trainName", bundleFirst.getString("trainName"));					
					bundle.putLong("trainType", bundleFirst.getLong("trainType"));	
				}catch(Exception e){
					
				}				
				// Reopening this class and finishing the current instance leaves one copy on the
				// back stack, each new one holding the list grown by one.
				Intent intent = new Intent(FreeFirstActivity.this,FreeFirstActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				finish();
			}
		});			
		Button nextStep = (Button)findViewById(R.id.nextStep);
		nextStep.setOnClickListener(v -> {
			trainList.add(new FreeAction(0L, trainBranch, trainNameEn, trainName, trainList.size(), trainCount, 60, false, false));	
			Bundle bundle = new Bundle();
			bundle.putSerializable("trainList",(Serializable)trainList);
			try {
				bundle.putString("trainName", bundleFirst.getString("trainName"));					
				bundle.putLong("trainType", bundleFirst.getLong("trainType"));
			} catch (Exception e) {
				e.printStackTrace();
			}								
			// Uses the same bundle keys as lastStep, so UserFreeTrainActivity receives the full
			// list including this final pick.
			Intent intent = new Intent(FreeFirstActivity.this,UserFreeTrainActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			finish();				
		});
	}

	@Override
	public void onClick(View v) {
		// Only the six branch buttons register this listener, so one case always runs and the
		// adapter is set before it is styled below.
		ArrayWheelAdapter<String> arrayWheelAdapter = null;
		// All six are cleared first so exactly one stays selected after the switch.
		pullupsBtn.setSelected(false);
		pushupsBtn.setSelected(false);
		squatsBtn.setSelected(false);
		bridgesBtn.setSelected(false);
		handstandpushupBtn.setSelected(false);
		legraiseBtn.setSelected(false);
		switch(v.getId()){
			case R.id.pullupsBtn:
				// Each case resets the names to the branch's entry at index 1 and a fixed English
				// name, but keeps trainCount as picked.
				trainBranch = "Pullups";
				trainNameEn = "horizontal_pullups";
				trainName = TheApplication.pullups[1];
				pullupsBtn.setSelected(true);
				arrayWheelAdapter = new ArrayWheelAdapter<String>(this, TheApplication.pullups);
				break;
			case R.id.pushupsBtn:
				trainBranch = "Pushups";
				trainNameEn = "incline_pushups";
				trainName = TheApplication.pushups[1];
				pushupsBtn.setSelected(true);
				arrayWheelAdapter = new ArrayWheelAdapter<String>(this, TheApplication.pushups);
				break;
			case R.id.squatsBtn:
				trainBranch = "Squats";
				trainNameEn = "jackknife_squats";
				trainName = TheApplication.squats[1];
				squatsBtn.setSelected(true);
				arrayWheelAdapter = new ArrayWheelAdapter<String>(this, TheApplication.squats);				
				break;
			case R.id.bridgesBtn:
				trainBranch = "Bridges";
				trainNameEn = "straightbridges_bridges";
				trainName = TheApplication.bridges[1];
				bridgesBtn.setSelected(true);
				arrayWheelAdapter = new ArrayWheelAdapter<String>(this, TheApplication.bridges);
				break;
			case R.id.handstandpushupBtn:
				trainBranch = "Handstandpushup";
				trainNameEn = "crow_handstandpushup";
				trainName = TheApplication.handstandpushup[1];
				handstandpushupBtn.setSelected(true);
				arrayWheelAdapter = new ArrayWheelAdapter<String>(this, TheApplication.handstandpushup);
				break;
			case R.id.legraiseBtn:
				trainBranch = "Legraise";
				trainNameEn = "flatkneeraise_legraise";
				trainName = TheApplication.legraise[1];
				legraiseBtn.setSelected(true);
				arrayWheelAdapter = new ArrayWheelAdapter<String>(this, TheApplication.legraise);
				break;
		}
		arrayWheelAdapter.setItemResource(R.layout.wheel_text_centered_ten);
		arrayWheelAdapter.setItemTextResource(R.id.textTen);
		wheelVerticalView.setViewAdapter(arrayWheelAdapter);
		// Puts the wheel on item 1 so it shows the entry the names were just set to.
		wheelVerticalView.setCurrentItem(1, false);
	}
	
    // Converts 1..20 to its Chinese numeral; anything else falls back to "一"
    private String sToB(int s){
    	// s2b[i] equals i+1, so the loop returns b[s-1]; e.g. 3 gives "三", while 0 or 21 fall
    	// through to the default.
    	int s2b[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,12,13,14,15,16,17,18,19,20};
    	String b[] = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四","十五","十六","十七","十八","十九","二十"};
    	for (int i = 0; i < s2b.length; i++) {
    		if (s == s2b[i]){
    			return b[i];
    		}
    	}
    	return "一";
    }
	
}
