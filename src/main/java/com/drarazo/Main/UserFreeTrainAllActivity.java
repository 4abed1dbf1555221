/*
 * Lists every saved custom training plan, one row per distinct trainType found among the stored
 * FreeAction rows. The adapter gets the handler: what 1 deletes the plan at index arg1 from both
 * tables and from the list, and what 2 opens that plan for editing in UserFreeTrainActivity. A
 * footer button starts a new, empty plan in FreeFirstActivity; this screen stays underneath, and
 * onResume reloads the list when the user comes back.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Adapters.UserFreeTrainAllAdapter;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Utils.TrainRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UserFreeTrainAllActivity extends Activity {
    private View topBar;
    private ListView trainListView;
    /**
     * onCreate has already set the adapter, so the first onResume skips reloading and only later
     * resumes do.
     */
    private boolean isFirst=true;
    /**
     * Holds trainType values as strings; a row's position in the list view is its index here.
     */
    private ArrayList<String > trainTypeList=new ArrayList<>();

    public Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // The type string is read before the entry is removed, then used to delete
                    // matching TrainRecord rows (by trainNum) and FreeAction rows (by trainType).
                    String  deletAction=trainTypeList.get(msg.arg1);
                    DataSupport.deleteAll(TrainRecord.class, "trainNum = ?",deletAction);
                    DataSupport.deleteAll(FreeAction.class, "trainType = ?", deletAction);
                    for (int i=0;i<trainTypeList.size();i++){
                        if (i==msg.arg1){
                            trainTypeList.remove(msg.arg1);
                        }
                    }
                    UserFreeTrainAllAdapter userFreeTrainAllAdapter=
                            new UserFreeTrainAllAdapter(UserFreeTrainAllActivity.this,
                                    UserFreeTrainAllActivity.this,trainTypeList,handler);
                    trainListView.setAdapter(userFreeTrainAllAdapter);
                    break;
                case 2:
                    // Loads all rows of the chosen plan; the name and type below come from the
                    // first row, so the plan must have at least one row.
                    List<FreeAction> actionUseList=DataSupport.where("trainType=?", trainTypeList.get(msg.arg1))
                            .find(FreeAction.class);
                    List<FreeAction> trainList=new ArrayList<>();
                    for (int i=0;i<actionUseList.size();i++){
                        FreeAction freeAction=actionUseList.get(i);
                        //去除分组
                        if (!freeAction.getActionBranch().matches("divider")){
                            trainList.add(freeAction);
                        }
                    }
                    Bundle bundle=new Bundle();
                    Intent intent=new Intent(UserFreeTrainAllActivity.this,UserFreeTrainActivity.class);
                    bundle.putBoolean("normal",false);
                    bundle.putString("trainName",actionUseList.get(0).getActionNameCn());
                    bundle.putLong("trainType",actionUseList.get(0).getTrainType());
                    bundle.putSerializable("trainList", (Serializable) trainList);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_free_train_all);
        setTopBar();
        trainListView=(ListView)findViewById(R.id.trainListView);
        // The footer is added before setAdapter, which older ListView versions require.
        trainListView.addFooterView(getFooterButton());
        trainListView.setAdapter(getTrainTypeList());

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst=false;
        }else {
            trainListView.setAdapter(getTrainTypeList());
        }

    }
    private UserFreeTrainAllAdapter getTrainTypeList(){
        // Cleared first because the list is rebuilt on each resume and would otherwise collect
        // repeated types.
        trainTypeList.clear();////避免增加数据时字符重复
        List<FreeAction> trainList= DataSupport.findAll(FreeAction.class);
        long trainType=0;
        // A type is added only when it differs from the row before, so rows of one plan must be
        // next to each other: types 5,5,7,5 give "5","7","5". A first row with type 0 is not
        // added, because it matches the starting value.
        for (int i=0;i<trainList.size();i++){
            if (trainList.get(i).getTrainType()!=trainType){
                trainType=trainList.get(i).getTrainType();
                trainTypeList.add(String.valueOf(trainList.get(i).getTrainType()));
            }
        }
        UserFreeTrainAllAdapter userFreeTrainAllAdapter=
                new UserFreeTrainAllAdapter(UserFreeTrainAllActivity.this,
                        UserFreeTrainAllActivity.this,trainTypeList,handler);
        userFreeTrainAllAdapter.notifyDataSetChanged();
        return userFreeTrainAllAdapter;
    }
    private  void setTopBar(){
        //设置标题
        topBar =findViewById(R.id.topBar);
        TextView topBarText=(TextView)topBar.findViewById(R.id.topbarText);
        topBarText.setText("主页");
        RelativeLayout gobackLay=(RelativeLayout)topBar.findViewById(R.id.gobackLayout);
        gobackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private ImageButton getFooterButton(){
        ImageButton imageButton=new ImageButton(this);
        imageButton.setImageDrawable(getResources().getDrawable(R.drawable.addtrain));
        imageButton.setBackgroundResource(0);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh empty list with first set to true starts a new plan; this screen is not
                // finished, so onResume shows the new plan on return.
                List<FreeAction> trainList=new ArrayList<>();
                Bundle bundle=new Bundle();
                Intent intent=new Intent(UserFreeTrainAllActivity.this,FreeFirstActivity.class);
                bundle.putBoolean("first",true);
                bundle.putSerializable("trainList", (Serializable) trainList);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        return imageButton;
    }
}
