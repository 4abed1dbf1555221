/*
 * Second step of building a custom training set: it takes the chosen FreeAction list from the
 * intent's "bundle" extra, plots how many actions fall in each of six branches on a RadarView, and
 * asks for a name. Both buttons need a non-empty name, stamp every action with one trainType key,
 * wrap the list in two "divider" rows carrying the name and trainNum, and save it through LitePal.
 * When the bundle holds a nonzero trainType, the stored rows for that key are deleted first and
 * replaced. The last-step button then closes, while the next-step button also builds ActionDetail
 * entries and starts NewTrain with them.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarazo.Utils.Action;
import com.drarazo.Utils.ActionDetail;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Utils.MainUtils;
import com.drarazo.Views.RadarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

//自由搭配name+difficulty
public class FreeSecondActivity extends Activity{
	private View topBar;
	private EditText trainNameEdit;
	private Button lastStep;
	private Button nextStep;
	private RadarView partRadarView;
	private List<FreeAction> trainList=null;
	/**
	 * Per-branch radar values start at 1, so a branch with no actions stays at 1; the first match
	 * lifts it to 3 and each further match adds 1, e.g. two Pushups actions give 4.
	 */
	private int pushups=1;
	private int squats=1;
	private int bridges=1;
	private int pullups=1;
	private int handstandpushup=1;
	private int legraise=1;
	private SQLiteDatabase db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_second);
		// Connector.getDatabase opens LitePal's database, creating its tables, before the
		// DataSupport queries below run.
		db=Connector.getDatabase();
		topBar=findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("残酷训练");
		((RelativeLayout) topBar.findViewById(R.id.gobackLayout))
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The caller must pass a Bundle under "bundle" that holds a serialized "trainList" list.
		final Bundle bundle=this.getIntent().getBundleExtra("bundle");
		trainList=(List<FreeAction>) bundle.getSerializable("trainList");
		// Branch names are compared exactly, case included; any other branch falls to default and
		// adds to no count.
		for(int i=0;i<trainList.size();i++){
			switch (trainList.get(i).getActionBranch()) {
			case "Pushups":
				if(pushups==1){
					pushups+=2;
				}else{
					pushups++;
				}
				break;
			case "Squats":
				if(squats==1){
					squats+=2;
				}else{
					squats++;
				}
				break;
			case "Bridges":
				if(bridges==1){
					bridges+=2;
				}else{
					bridges++;
				}
				break;
			case "Pullups":
				if(pullups==1){
					pullups+=2;
				}else{
					pullups++;
				}
				break;
			case "Handstandpushup":
				if(handstandpushup==1){
					handstandpushup+=2;
				}else{
					handstandpushup++;
				}
				break;
			case "Legraise":
				if(legraise==1){
					legraise+=2;
				}else{
					legraise++;
				}
				break;
			default:
				break;
			}
		}
		// The radar gets the six counts in this order, and its maximum is the largest of them,
		// e.g. {1,4,3,1,1,1} gives a maximum of 4.
		int[] data=new int[] {handstandpushup,pushups,squats,bridges,pullups,legraise};
		partRadarView=(RadarView) findViewById(R.id.partRadarView);
		partRadarView.setMaxValue((float) getMax(data));
		partRadarView.setData(data);
		trainNameEdit=(EditText) findViewById(R.id.trainNameEdit);
		// Prefills the name when the bundle carries one, as when an existing set is edited; any
		// exception is ignored and the field keeps its layout content.
		try {
			trainNameEdit.setText(bundle.getString("trainName"));
		} catch (Exception e) {
		}
		lastStep=(Button) findViewById(R.id.lastStep);
		lastStep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String trainName=trainNameEdit.getText().toString();
				// matches("") is true only for an empty string, so a name made of spaces is
				// accepted.
				if(trainName.matches("")) {
					Toast.makeText(FreeSecondActivity.this, "请给你的训练组合起个名字", Toast.LENGTH_SHORT).show();
				}else {
					long trainType=0;
					// A nonzero trainType means an existing set is edited: its trainNum is read
					// from the first stored row before every row with that key is deleted, so this
					// order matters, and get(0) needs at least one stored row.
					if(bundle.getLong("trainType")!=0) {
						int trainNum=DataSupport.where("trainType=?",String.valueOf(bundle.getLong("trainType"))).find(FreeAction.class).get(0).getTrainNum();
						DataSupport.deleteAll(FreeAction.class, "trainType = ?",String.valueOf(bundle.getLong("trainType")));
						for(int i=0;i<trainList.size();i++){
							trainList.get(i).setTrainType(bundle.getLong("trainType"));
						}
						// Divider rows go at index 0 and at the end, bracketing the actions and
						// carrying the name and trainNum.
						trainList.add(0,new FreeAction(bundle.getLong("trainType"),"divider","divider",trainName,trainNum,0,0,false,false));
						trainList.add(new FreeAction(bundle.getLong("trainType"),"divider","divider",trainName,trainNum,0,0,false,false));
					}else {
						// A new set uses the current time in milliseconds as its trainType key.
						trainType=System.currentTimeMillis();
						for(int i=0;i<trainList.size();i++){
							trainList.get(i).setTrainType(trainType);
						}
						trainList.add(0,new FreeAction(trainType,"divider","divider",trainName,0,0,0,false,false));
						trainList.add(new FreeAction(trainType,"divider","divider",trainName,0,0,0,false,false));
					}
					// One saveAll call writes the dividers and every action.
					DataSupport.saveAll(trainList);
					FreeSecondActivity.this.finish();
				}
			}
		});
		nextStep=(Button) findViewById(R.id.nextStep);
		nextStep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String trainName=trainNameEdit.getText().toString();
				if(trainName.matches("")) {
					Toast.makeText(FreeSecondActivity.this, "请给你的训练组合起个名字", Toast.LENGTH_SHORT).show();
				}else {
					// trainType starts as the current time and is replaced by the bundle key when
					// editing, so either way it is the key sent on as actionID.
					long trainType=System.currentTimeMillis();
					List<ActionDetail> actionList = null;
					if(bundle.getLong("trainType")!=0) {
						int trainNum=DataSupport.where("trainType=?",String.valueOf(bundle.getLong("trainType"))).find(FreeAction.class).get(0).getTrainNum();
						DataSupport.deleteAll(FreeAction.class, "trainType = ?",String.valueOf(bundle.getLong("trainType")));
						trainType=bundle.getLong("trainType");
						for(int i=0;i<trainList.size();i++){
							trainList.get(i).setTrainType(trainType);
						}
						// getActionList runs before the dividers are added, so the ActionDetail
						// list holds only real actions.
						actionList=getActionList();
						trainList.add(0,new FreeAction(trainType,"divider","divider",trainName,trainNum,0,0,false,false));
						trainList.add(new FreeAction(trainType,"divider","divider",trainName,trainNum,0,0,false,false));
					}else {
						for(int i=0;i<trainList.size();i++){
							trainList.get(i).setTrainType(trainType);
						}
						actionList=getActionList();
						trainList.add(0,new FreeAction(trainType,"divider","divider",trainName,0,0,0,false,false));
						trainList.add(new FreeAction(trainType,"divider","divider",trainName,0,0,0,false,false));
					}
					DataSupport.saveAll(trainList);
					// This local Bundle hides the captured one; it carries the ActionDetail list,
					// the "userFree" difficulty tag and the trainType as actionID.
					Bundle bundle=new Bundle();
					bundle.putSerializable("trainList",  (Serializable) actionList);
					bundle.putString("difficulty", "userFree");
					bundle.putLong("actionID", trainType);
					Intent intent=new Intent(FreeSecondActivity.this, NewTrain.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					FreeSecondActivity.this.finish();
				}
			}
		});
	}
	/**
	 * Maps each FreeAction to an ActionDetail by finding Action rows whose actionNameCn matches
	 * and taking the first; actions with no match are skipped. The detail string joins count and
	 * rest as "count.relax", e.g. 20 and 60 give "20.60", and each matched action starts its own
	 * thread.
	 */
	private List<ActionDetail> getActionList() {
		List<ActionDetail> actionList=new ArrayList<ActionDetail>();
		for(int i=0;i<trainList.size();i++){
			FreeAction itemAction=trainList.get(i);
			List<Action> actionListFromData;
			actionListFromData = DataSupport.where("actionNameCn=?",itemAction.getActionNameCn()).find(Action.class);
			if(actionListFromData.size() != 0){//if we get some results
				final Action action=actionListFromData.get(0);
					actionList.add(new ActionDetail(action.getActionID(), itemAction.getActionCount()+"."+itemAction.getActionRelax(), false, true));
				//load sound in a background thread
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							MainUtils.voiceLoad(FreeSecondActivity.this, action.getActionID());
						} 
					}).start();
			}
		}
		return actionList;
	}
	/**
	 * Scans from data[0] and keeps the largest value; an empty array would throw on data[0].
	 */
	private int getMax(int[] data) {
		int max=0;
		max=data[0];
		for(int j=0;j<data.length;j++){
			if(max<data[j]){
				max=data[j];
			}
		}
		return max;
	}
}
