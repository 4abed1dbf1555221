/*
 * Keeps one command string of "|"-terminated entries in the commandInfo field, shows it through
 * CommandAdapter in a list and passes it to RhythmTrain when the start button is pressed. The
 * string is read from the first stored Command row at creation. After that it changes in two ways:
 * the list footer appends another default entry, or the adapter posts a new string to handler.
 * Both paths save the string through storeChange and rebuild the adapter so the list matches the
 * field.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Adapters.CommandAdapter;
import com.drarazo.Utils.Command;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class CommandActivity extends Activity {

	private Button beginRhythm;
	private ListView trainListView;
	private View topBar;
	private CommandAdapter commandAdapter;
	private SQLiteDatabase db;
	/**
	 * Used when no Command row exists yet; every entry ends with "|", so appending another one
	 * needs no separator.
	 */
	private String commandInfo="15.2500.45|";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_command);
		db = Connector.getDatabase();
		
		// Only the first row is read, matching storeChange, which also writes only to the first
		// row.
		List<Command> commandList = DataSupport.findAll(Command.class);
		if(commandList.size()!=0){
			commandInfo = commandList.get(0).getCommandDetail();
		}
		
		topBar = findViewById(R.id.topBar); 
		((TextView)topBar.findViewById(R.id.topbarText)).setText("牢房节拍");
		((RelativeLayout)topBar.findViewById(R.id.gobackLayout)).setOnClickListener(new View.OnClickListener() {
        	              
   	        @Override
   	        public void onClick(View arg0) {
   	            CommandActivity.this.finish();
   	        }
   	    });
		
		// The handler is passed in so edits made inside the list come back to handleMessage below.
		commandAdapter = new CommandAdapter(CommandActivity.this, commandInfo,handler);
		
		trainListView = (ListView) findViewById(R.id.trainList);
		trainListView.addFooterView(getFooterButton());
		trainListView.setAdapter(commandAdapter);
		
		beginRhythm = (Button) findViewById(R.id.beginRhythm);
		beginRhythm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommandActivity.this, RhythmTrain.class);
				intent.putExtra("commandInfo", commandInfo);
				startActivity(intent);
				
			}
		});
	}
    
	public Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{			
			// Every message replaces and saves the string; only what==1 also rebuilds the adapter,
			// so other codes leave the visible rows as they are.
			commandInfo = String.valueOf(msg.obj);
			storeChange();
			if(msg.what==1){
				trainListView.setAdapter(null);
				commandAdapter = new CommandAdapter(CommandActivity.this, commandInfo,handler);
				trainListView.setAdapter(commandAdapter);				
			}		
		}
	};
	
	private ImageButton getFooterButton(){
		ImageButton addButton = new ImageButton(CommandActivity.this);
		addButton.setImageDrawable(getResources().getDrawable(R.drawable.addtrain));
		addButton.setBackgroundResource(0);
		addButton.setOnClickListener(new View.OnClickListener() {
        	              
   	        @Override
   	        public void onClick(View arg0) {
   	        	// Appending one default entry grows the list by one row, e.g. "15.2500.45|"
   	        	// becomes "15.2500.45|15.2500.45|".
   	        	commandInfo = commandInfo + "15.2500.45|";
   	        	storeChange();
				commandAdapter = new CommandAdapter(CommandActivity.this, commandInfo,handler);
				trainListView.setAdapter(commandAdapter);
   	        }
   	    });
		return addButton;
	}
	
	/**
	 * Updates and saves the first row when one exists, otherwise inserts a single new row, so this
	 * method never adds a second row.
	 */
	private void storeChange(){
		List<Command> commandList = DataSupport.findAll(Command.class);
		if(commandList.size()!=0){
			commandList.get(0).setCommandDetail(commandInfo);
			commandList.get(0).save();
		}else{
			List<Command> commandSaves = new ArrayList<Command>();
			commandSaves.add(new Command(commandInfo));
			DataSupport.saveAll(commandSaves);
		}
	}
	
}
