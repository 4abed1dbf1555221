/*
 * Picks a new exercise count, from 1 to 99, for one group on a wheel. It writes the edited group
 * string to userFree for the exercise and reopens SetFreeActivity, which reloads from the
 * database. The group index and the full string arrive in the "mark" bundle.
 */
package com.drarazo.FreeTrain;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import com.drarazo.Main.R;
import com.drarazo.Utils.FreeDbHelper;
import com.drarazo.Views.AbstractWheel;
import com.drarazo.Views.OnWheelChangedListener;
import com.drarazo.Views.StrericWheelAdapter;
import com.drarazo.Views.WheelView;

public class SetFreeCountActivity extends Activity {
	private WheelView wheelView;
	private int count;
	private Button SaveButton;
	/**
	 * Wheel labels where index i stands for i + 1 exercises, so index 0 shows 1 and index 98 shows
	 * 99.
	 */
	String[] trainNum=new String[99];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_free_count);
		for(int i=0;i<trainNum.length;i++)
		{
			trainNum[i]=(i+1)+" 个练习";
		}
		wheelView=(WheelView) findViewById(R.id.freeTrainWheelView);
		final Bundle bundle=getIntent().getBundleExtra("mark");
		final int group=bundle.getInt("group");
		final String detail = bundle.getString("detail");
		SaveButton=(Button) findViewById(R.id.SaveButton);
		
		wheelView.setAdapter(new StrericWheelAdapter(trainNum));
		// Converts the group's count to a wheel index; for detail "15.45|20.30|" and group 1 the
		// count is 20, so the index is 19.
		count=Integer.valueOf(detail.split("\\|")[group].split("\\.")[0])-1;
		
		wheelView.setCurrentItem(count);
		// Cyclic scrolling wraps from 99 back to 1.
		wheelView.setCyclic(true);
		wheelView.setInterpolator(new AnticipateOvershootInterpolator());
		wheelView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Stores the wheel index, which is one less than the count shown.
				count=newValue;	
			}
		});
		SaveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String trainList="";
				 String[] trainsDetail = detail.split("\\|");  
				 for(int i=0;i<trainsDetail.length;i++)  
				 {  
				     if(group==i) 
				     {  
				         // Keeps the group's seconds and swaps in the chosen count; index 19 with
				         // the entry "15.45" gives "20.45|".
				         trainList+=(count+1)+"."+trainsDetail[i].split("\\.")[1]+"|";  
				     }
				     else {
						trainList+=trainsDetail[i]+"|";
					}
				 } 
				 storeChange(bundle.getString("trainEnglish"), trainList);
				 
				 Bundle localBundle=new Bundle();
				 localBundle.putString("train", bundle.getString("trainEnglish"));
				 localBundle.putString("trainChinese",bundle.getString("trainChinese"));
				 // A new SetFreeActivity is started because the adapter finished the previous one;
				 // the new one reads the saved string back through checkAction.
				 Intent intent=new Intent(SetFreeCountActivity.this,SetFreeActivity.class);
				 intent.putExtra("mark", localBundle);
				 startActivity(intent);
				 finish();
			}
		});
	}
	
	private void storeChange(String train,String trainString)
	{
		String[] args = new String[] { train };
		FreeDbHelper dbHelper=new FreeDbHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("actionContent", trainString);
		db.update("userFree", cv, "actionName = ?", args);
		db.close();
		dbHelper.close();
	}
}
