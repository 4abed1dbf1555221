/*
 * Lets the user edit one exercise's free-training groups. onCreate loads the stored group string
 * for train from the userFree table and hands it to a FreeTrainAdapter. The adapter posts every
 * edit back through handler, so trainString stays current. A footer button adds a default group
 * and rebuilds the adapter. The start button writes trainString back to userFree and then opens a
 * seconds-based or count-based training screen with the same string.
 */
package com.drarazo.FreeTrain;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Main.TheApplication;
import com.drarazo.Main.R;
import com.drarazo.Utils.FreeDbHelper;
import com.drarazo.Utils.MainUtils;
import com.drarazo.Views.CustomSwipeListView;

public class SetFreeActivity extends Activity 
{
	private String trainChinese;
	private String train;
	/**
	 * The group string, e.g. "15.45|20.30|"; it is loaded from the database, replaced by each
	 * adapter message, and saved by storeChange.
	 */
	private String trainString;
	private View topBar;
	private ImageView settingBg;
	private FreeTrainAdapter freeTrainAdapter;
	private CustomSwipeListView trainListView;
	private Button beginTrain;
	/**
	 * Receives the adapter's rewritten string as Message.obj; this is the only path by which row
	 * edits reach trainString before it is saved or passed on.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			trainString = String.valueOf(msg.obj);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_free);
		Bundle bundle = getIntent().getBundleExtra("mark");
		trainChinese=bundle.getString("trainChinese");
		train= bundle.getString("train");
		// train must be read before checkAction, because the query looks rows up by it.
		trainString=checkAction();
		topBar=findViewById(R.id.topBar);
		((TextView)topBar.findViewById(R.id.topbarTitle)).setVisibility(View.INVISIBLE);
		((TextView)topBar.findViewById(R.id.topbarText)).setText(bundle.getString("trainChinese")+"自由训练");
		((RelativeLayout)topBar.findViewById(R.id.gobackLayout)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetFreeActivity.this.finish();
				
			}
		});
		settingBg=(ImageView) findViewById(R.id.settingBg);
		settingBg.setImageBitmap(MainUtils.readBitMap(this, R.drawable.setting_bg, 2));
		 
		// The English exercise name passed to the adapter is train, which SetFreeCountActivity
		// later sends back as "train".
		freeTrainAdapter=new FreeTrainAdapter(SetFreeActivity.this, getIntent().getBundleExtra("mark").getString("trainChinese"), train, trainString,handler);
		trainListView=(CustomSwipeListView) findViewById(R.id.trainList);
		trainListView.addFooterView(getFooterButton());
		trainListView.setAdapter(freeTrainAdapter);
		
		beginTrain=(Button) findViewById(R.id.beginTrain);
		beginTrain.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Saves first, so the database holds the edited groups before the training screen
				// starts.
				storeChange();
				Intent intent;
				
				 // String.matches is a full regular-expression match against each of the three
				 // handstand push-up names; a match opens the seconds-based screen.
				 if (train.matches(TheApplication.handstandpushupE[0])||train.matches(TheApplication.handstandpushupE[1])||train.matches(TheApplication.handstandpushupE[2])) {
					 intent=new Intent(SetFreeActivity.this, FreeSecondTrainActivity.class);
				}else {
					 intent=new Intent(SetFreeActivity.this,FreeCountTrainActivity.class);
				}
				 Bundle bundle=new Bundle();
				 bundle.putString("train", train);
				 bundle.putString("trainString", trainString);
				 bundle.putString("trainChinese",trainChinese);
				 bundle.putString("difficulty", "freeCount");
				 intent.putExtra("mark", bundle);
				 startActivity(intent);
			}
		});
	}
	
	private ImageButton getFooterButton()
	{
		ImageButton footerButton=new ImageButton(this);
		footerButton.setImageDrawable(getResources().getDrawable(R.drawable.addtrain));
		footerButton.setBackgroundResource(0);
		footerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Appends one default group; a new adapter is built because FreeTrainAdapter
				// parses its map only in its constructor.
				trainString+="15.45|";
				freeTrainAdapter=new FreeTrainAdapter(SetFreeActivity.this, getIntent().getBundleExtra("mark").getString("trainChinese"), train, trainString,handler);
				trainListView.setAdapter(freeTrainAdapter);
			}
		});
		 return footerButton;
	}
	private String checkAction()
	{
		FreeDbHelper dbHelper=new FreeDbHelper(this);
		SQLiteDatabase reader=dbHelper.getReadableDatabase();
		String[] columns = new String[] { "actionContent" };
		String[] args = new String[] { train };
		Cursor cursor = reader.query("userFree", columns, "actionName = ?",
				args, null, null, null, null);
		// Reads only the first matching row, so a userFree row for train must already exist.
		cursor.moveToFirst();
		String actionContent = cursor.getString(cursor
				.getColumnIndex("actionContent"));
		cursor.close();
		reader.close();
		dbHelper.close();
		return actionContent;
	}
	
	private void storeChange() {
		String[] args = new String[] { train };
		FreeDbHelper dbHelper=new FreeDbHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("actionContent", trainString);
		// Overwrites actionContent for the row whose actionName equals train; no row is inserted
		// if none matches.
		db.update("userFree", cv, "actionName = ?", args);
		db.close();
		dbHelper.close();
	}
}
