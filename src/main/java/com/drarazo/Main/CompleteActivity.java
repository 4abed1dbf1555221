/*
 * Shows the summary after a workout, driven by the "mark" bundle of the starting intent. When its
 * "mode" flag is true, the rows of a saved plan whose trainType equals "actionID" are summed.
 * Otherwise one Action is read by actionID, and its repetitions, groups and rest are chosen by the
 * "difficulty" string. Both paths turn the move's rap, given in milliseconds, into a time in
 * seconds and a calorie figure, then fill three text views. The buy button opens ShopActivity and
 * the back key closes the screen.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Utils.Action;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Utils.MainUtils;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class CompleteActivity extends Activity {
	
	private SQLiteDatabase db;
	private TextView itemCompleted;
	private TextView valueTime;
	private TextView valueCalorie;
	private TextView valueMuscle;
	private View topBar;
	private Button buy;
	private String muscle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete);
		db = Connector.getDatabase();
		initView();	
	}
	
	private void initView() {		
		topBar = findViewById(R.id.topBar); 
		((TextView)topBar.findViewById(R.id.topbarText)).setText("返回主页");
		((RelativeLayout)topBar.findViewById(R.id.gobackLayout)).setOnClickListener(new View.OnClickListener() {
        	              
   	        @Override
   	        public void onClick(View arg0) {
   	            CompleteActivity.this.finish();
   	        }
   	    });	
		
		itemCompleted = (TextView) findViewById(R.id.itemCompleted);
		valueTime = (TextView) findViewById(R.id.valueTime);
		valueCalorie = (TextView) findViewById(R.id.valueCalorie);
		valueMuscle = (TextView) findViewById(R.id.valueMuscle);		
		Intent intent = getIntent();
		Bundle extras = intent.getBundleExtra("mark");
		boolean mode = extras.getBoolean("mode", false);
		// These stay 0 if "difficulty" matches no case, which gives a time of (0-1)*0+10 = 10 and
		// a calorie of (0-1)*0-1 = -1.
		float count = 0, relax = 0, group = 0, time = 0, calorie = 0;
		if(mode==true){
			List<FreeAction> traingList=null;
			traingList=DataSupport.where("trainType=?", extras.getString("actionID"))
					.find(FreeAction.class);
			// A plan is summed into a single group, as free sets are; each row's repetitions take
			// its own move's rap. The muscle text comes only from the second row, so with fewer
			// than two rows muscle stays null.
			float work = 0;
			group = 1;
			for(int i=0;i<traingList.size();i++)
			{
				if(i==0)itemCompleted.setText(traingList.get(i).getActionNameCn()+"完成");
				if(i==1)muscle = MainUtils.getMusclePart("Free "+traingList.get(i).getActionBranch());
				count += traingList.get(i).getActionCount()/1.0f;
				relax += traingList.get(i).getActionRelax()/1.0f;
				// Moves are matched by Chinese name; a row with no match still adds to count and
				// relax but adds nothing to work.
				List<Action> moves = DataSupport.where("actionNameCn=?", traingList.get(i).getActionNameCn()).find(Action.class);
				// Example: a rap of 2000 with 10 repetitions adds 2.0*10*2 = 40 seconds of work.
				if(moves.size()!=0)
					work += moves.get(0).getRap()/1000.0f*traingList.get(i).getActionCount()*2;
			}
			// The same formulas as below, with work in place of group*ratioTime*count*2.
			time = work+(group-1)*relax+10;
			calorie = (work-1)*group-1;
		}else{
			List<Action> traingList=null;
			traingList=DataSupport.where("actionID=?", extras.getString("actionID"))
					.find(Action.class);
			// At least one Action must match actionID, as get(0) is taken without a size check.
			Action action = traingList.get(0);
			float ratioTime = action.getRap()/1000.0f;
			
			switch(extras.getString("difficulty")){
			case "beginner":
				count = action.getBeginCount()/1.0f;
				group = action.getBeginGroup()/1.0f;
				relax = action.getBeginRelax()/1.0f;
				itemCompleted.setText("初级"+action.getActionNameCn()+"完成");
				break;
			case "intermediate":
				count = action.getMiddleCount()/1.0f;
				group = action.getMiddleGroup()/1.0f;
				relax = action.getMiddleRelax()/1.0f;
				itemCompleted.setText("升级"+action.getActionNameCn()+"完成");
				break;
			case "progression":
				count = action.getHardCount()/1.0f;
				group = action.getHardGroup()/1.0f;
				relax = action.getHardRelax()/1.0f;
				itemCompleted.setText("终极"+action.getActionNameCn()+"完成");
				break;
			case "free":
				// Each "|" piece adds its first "." field to count and its second to relax;
				// "10.30|12.30|" gives count 22 and relax 60, and String.split drops the trailing
				// empty piece.
				String[] freeInfo = action.getFreeInfo().split("\\|");
				for(int i=0;i<freeInfo.length;i++){
					count += Integer.valueOf(freeInfo[i].split("\\.")[0]);
					relax += Integer.valueOf(freeInfo[i].split("\\.")[1]);
				}
				group = 1;
				itemCompleted.setText("自由"+action.getActionNameCn()+"完成");
				break;
			}
			muscle = MainUtils.getMusclePart(action.getActionNameEn());

			// Example: rap 2000, count 10, group 3 and relax 60 give 3*2.0*10*2 = 120, plus 2*60
			// of rest and 10, so 250 seconds; calorie is (120-1)*3-1 = 356.
			time = group*ratioTime*count*2+(group-1)*relax+10;
			calorie = (group*ratioTime*count*2-1)*group-1; 
			
		}
		
		// Concatenating a float prints a decimal, e.g. "250.0秒".
		valueTime.setText(time+"秒");
		valueCalorie.setText(calorie+"卡");
		valueMuscle.setText(muscle);
		
		buy = (Button) findViewById(R.id.buy);
		buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompleteActivity.this, ShopActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Finishes on a back-key press without calling super, and returns false for every key, so no
	 * key is reported as handled.
	 */
	@Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        //按下的如果是BACK
        if(keyCode == KeyEvent.KEYCODE_BACK &&event.getAction() == KeyEvent.ACTION_DOWN){
            finish();
        }
        return false;
    }
		
	
}
