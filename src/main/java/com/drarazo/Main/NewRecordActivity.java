/*
 * Shows a month calendar of stored training records: days that have a TrainRecord are highlighted,
 * and the list below shows the records of the selected day, with an image tip when that day has
 * none. The year and month fields mirror the month shown by MonthDateView, so the arrow and today
 * handlers can query the days to highlight. The day list is refilled through fillTrain from the
 * view's current selection. The header also shows the prison day count, worked out from a start
 * date kept in SharedPreferences.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Adapters.NewRecordAdapter;
import com.drarazo.Utils.MainUtils;
import com.drarazo.Utils.MonthDateView;
import com.drarazo.Utils.TrainRecord;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class NewRecordActivity extends Activity {

//	顶部控件们
	private View topBar;
	private ImageButton topBarAddition;

	private ImageView imgRight;
	private TextView textToday;
	private TextView textDate;
	private TextView textWeek;
	private MonthDateView monthDateView;
	private ImageView imgLeft;
	
	private SQLiteDatabase db;
	/**
	 * Opened as "myWorks"; getPrisonTime reads the prison start date from it under
	 * TheApplication.TIME.
	 */
	private SharedPreferences preferences;
	/**
	 * month runs 1 to 12, and the fields follow the month MonthDateView displays; date is only set
	 * for today.
	 */
	private int year=0,month=0,date=0;
	private ListView recordList;
	private TextView timeInJail;
	private ImageView notrainTip;
	/**
	 * Stays null when the selected day has no records, so the ListView ends up with no rows.
	 */
	private NewRecordAdapter trainRecordAdapter=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		
		//初始化数据库
		db=Connector.getDatabase();
		//初始化工作区
		preferences=getSharedPreferences("myWorks", MODE_PRIVATE);
		//设置顶部栏
		topBar=findViewById(R.id.topBar);
		((TextView)topBar.findViewById(R.id.topbarText)).setText("服刑记录");
		((RelativeLayout)topBar.findViewById(R.id.gobackLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBarAddition=(ImageButton) topBar.findViewById(R.id.topBarAddition);
		topBarAddition.setVisibility(View.VISIBLE);
		topBarAddition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewRecordActivity.this, SetAlarmActivity.class));
			}
		});
		//布置日期选择栏
        imgLeft = (ImageView) findViewById(R.id.iv_left);
        imgRight = (ImageView) findViewById(R.id.iv_right);
        textToday = (TextView) findViewById(R.id.tv_today);
        textDate = (TextView) findViewById(R.id.date_text);
        textWeek = (TextView) findViewById(R.id.week_text);
        topBarAddition=(ImageButton) topBar.findViewById(R.id.topBarAddition);
        topBarAddition.setVisibility(View.VISIBLE);
        topBarAddition.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		startActivity(new Intent(NewRecordActivity.this, SetAlarmActivity.class));
        	}
        });
        
        // Holds the day-of-month of each record in the current month; a day with several records
        // appears once per record.
        List<Integer> list=new ArrayList<Integer>();
        
        //获取现在的年月日
        Calendar now=Calendar.getInstance();
        year=now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 gives the 1 to 12 numbering used in the record
        // queries.
        month=now.get(Calendar.MONTH)+1;
        date=now.get(Calendar.DAY_OF_MONTH);
        List <TrainRecord>monthTrainRecordList=DataSupport.where("year=? and month=?",String.valueOf(year),String.valueOf(month)).
        		find(TrainRecord.class);
        //设置高亮显示
        for (int i=0;i<monthTrainRecordList.size();i++){
        	list.add(monthTrainRecordList.get(i).getDate());
        }
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        monthDateView.setTextView(textDate, textWeek);
        monthDateView.setDaysHasThingList(list);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
			
        	@Override
        	public void onClickOnDate() {
        		fillTrain(monthDateView.getmSelYear(), monthDateView.getmSelMonth()+1, monthDateView.getmSelDay());
        	}
		});
     
        // Must run after imgLeft, imgRight, textToday and monthDateView are found, because it
        // attaches listeners to them.
        setOnlistener();
        //设置记录显示的ListView
        recordList=(ListView) findViewById(R.id.recordList);
        //设置入狱天数
        timeInJail=(TextView) findViewById(R.id.time_in_jail);
        // The {0,0,0} array is ignored because nowOrNot is true, so the count runs up to today.
        timeInJail.setText("入狱第"+getPrisonTime(new int[]{0,0,0},true)+"天");
        notrainTip=(ImageView) findViewById(R.id.notrainTip);
        // Comes after recordList and notrainTip are found, since fillTrain uses both; it shows
        // today's records first.
        fillTrain(year, month, date);
	}
	/**显示指定日期的训练信息到服刑记录列表*/
	private void fillTrain(int year,int month,int date){
		 List <TrainRecord>dateTrainRecordList=DataSupport.where("year=? and month=? and date=?",String.valueOf(year),String.valueOf(month),String.valueOf(date)).
	        		find(TrainRecord.class);
		 // With no matching rows the adapter is dropped and the tip image is shown in place of the
		 // list.
		 if(dateTrainRecordList.size()==0){
			 trainRecordAdapter=null;
			 notrainTip.setVisibility(View.VISIBLE);
		 }else{
			 trainRecordAdapter=new NewRecordAdapter(dateTrainRecordList);
			 trainRecordAdapter.notifyDataSetChanged();
			 notrainTip.setVisibility(View.INVISIBLE);
		 }
		 recordList.setAdapter(trainRecordAdapter);
	}
	/**设置几个控件的监听器*/
	private void setOnlistener() {
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view changes its own month, and the fields then follow it, e.g. month 1
				// becomes 0, which rolls to month 12 of the previous year.
				monthDateView.onLeftClick();
				month--;
				if(month==0){
					year--;
					month=12;
				}
				List<Integer> list=new ArrayList<Integer>();
				List <TrainRecord>monthTrainRecordList=DataSupport.where("year=? and month=?",String.valueOf(year),String.valueOf(month)).
		        		find(TrainRecord.class);
		        for (int i=0;i<monthTrainRecordList.size();i++){
		        	list.add(monthTrainRecordList.get(i).getDate());
		        }
				monthDateView.setDaysHasThingList(list);
				// Reloads the day list from whatever day the view has selected after the move.
				fillTrain(monthDateView.getmSelYear(), monthDateView.getmSelMonth()+1, monthDateView.getmSelDay());
			}
		});
		imgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.onRightClick();
				month++;
				// Going forward from month 12 gives 13, which rolls to month 1 of the next year.
				if(month==13){
					year++;
					month=1;
				}
				List<Integer> list=new ArrayList<Integer>();
				List <TrainRecord>monthTrainRecordList=DataSupport.where("year=? and month=?",String.valueOf(year),String.valueOf(month)).
		        		find(TrainRecord.class);
		        for (int i=0;i<monthTrainRecordList.size();i++){
		        	list.add(monthTrainRecordList.get(i).getDate());
		        }
				monthDateView.setDaysHasThingList(list);
				fillTrain(monthDateView.getmSelYear(), monthDateView.getmSelMonth()+1, monthDateView.getmSelDay());
			}
		});
		textToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets both the view and the year, month and date fields to today, so the
				// highlight query and the view show the same month again.
				monthDateView.setTodayToView();
				Calendar now=Calendar.getInstance();
				year=now.get(Calendar.YEAR);
		        month=now.get(Calendar.MONTH)+1;
		        date=now.get(Calendar.DAY_OF_MONTH);
		        List<Integer> list=new ArrayList<Integer>();
		        List <TrainRecord>monthTrainRecordList=DataSupport.where("year=? and month=?",String.valueOf(year),String.valueOf(month)).
		        		find(TrainRecord.class);
		        for (int i=0;i<monthTrainRecordList.size();i++){
		        	list.add(monthTrainRecordList.get(i).getDate());
		        } 
		        monthDateView.setDaysHasThingList(list);
				fillTrain(year,month,date);
			}
		});
	}
	/**
	 * Counts prison days from the stored start time to today, or to timeDetail when nowOrNot is
	 * false, as MainActivity does: both dates are parsed as yyyy-MM-dd and the start day itself
	 * is day 1. The span is rounded to whole days, so a daylight-saving shift in between does not
	 * drop one.
	 */
	private int getPrisonTime(int timeDetail[],boolean nowOrNot){
		// With no stored start date the default is today's string, so the count comes out as day
		// 1.
		String prisonTime=preferences.getString(TheApplication.TIME, String.valueOf(MainUtils.getTime()));
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		// When nowOrNot is false, the end date is built from timeDetail as year-month-day.
		String until=nowOrNot?MainUtils.getTime():timeDetail[0]+"-"+timeDetail[1]+"-"+timeDetail[2];
		try {
			// E.g. an end date one day after the start gives 86400000 ms / 86400000 = 1, rounded
			// to 1, plus 1 = day 2.
			long between_days=Math.round((sdf.parse(until).getTime()-sdf.parse(prisonTime).getTime())/(1000.0*3600*24))+1;
			return (int)between_days;
		} catch (ParseException e) {
			// If either date fails to parse, the count falls back to day 1.
			return 1;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls are paired here and in onPause, following the activity's
		// lifecycle.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the back key-down and still returns false, so the system's default key
		// handling also runs.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
		}
		return false;
	}
}
