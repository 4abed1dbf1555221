/*
 * Edits a custom training list received in the "bundle" extra. The list is shown through
 * UserFreeTrainAdapter, which is also given the handler; a message with what 1 and a list index in
 * arg1 removes that entry and rebuilds the adapter. One button goes back to FreeFirstActivity to
 * add more entries, with at most 15 allowed; the other goes on to FreeSecondActivity and needs at
 * least one entry. Both pass the current list plus trainName and trainType along and finish this
 * screen, so the list travels between the screens inside each intent.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarazo.Adapters.UserFreeTrainAdapter;
import com.drarazo.Utils.FreeAction;

import java.io.Serializable;
import java.util.List;

public class UserFreeTrainActivity extends Activity {
    private View topBar;
    private ListView trainListView;
    /**
     * Stays null until onCreate reads it from the bundle, so the handler must not get messages
     * before then.
     */
    private List<FreeAction> trainList=null;
    private Button lastStep;
    private Button nextStep;
    public Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Removes at most one entry: the loop hits arg1 once, and later indices are
                    // larger. An arg1 outside the list removes nothing.
                    for (int i=0;i<trainList.size();i++){
                        if (i==msg.arg1){
                            trainList.remove(msg.arg1);
                        }
                    }
                    // A new adapter is built on the shortened list instead of notifying the old
                    // one.
                    UserFreeTrainAdapter userFreeTrainAdapter=
                            new UserFreeTrainAdapter(UserFreeTrainActivity.this,trainList,handler);
                    trainListView.setAdapter(userFreeTrainAdapter);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_free_train);
        setTopBar();
        Bundle bundleFirst=this.getIntent().getBundleExtra("bundle");
        trainList= (List<FreeAction>) bundleFirst.getSerializable("trainList");
        trainListView=(ListView)findViewById(R.id.trainListView);

        lastStep=findViewById(R.id.lastStep);
        lastStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 15 is the cap; with 15 entries or more only the toast is shown and nothing is
                // passed on.
                if (trainList.size()>=15){
                    Toast.makeText(UserFreeTrainActivity.this,
                            "已经有十五组训练，不要再添加咯",Toast.LENGTH_SHORT).show();
                }else {
                    Bundle bundle=new Bundle();
                    Intent intent=new Intent(UserFreeTrainActivity.this,FreeFirstActivity.class);
                    bundle.putSerializable("trainList", (Serializable) trainList);
                    // false tells FreeFirstActivity this is not the first step, since the list
                    // already holds entries.
                    bundle.putBoolean("first",false);
                    try {
                        // If the incoming bundle lacks these keys, Bundle returns null and 0, and
                        // those values are passed on.
                        bundle.putString("trainName",bundleFirst.getString("trainName"));
                        bundle.putLong("trainType",bundleFirst.getLong("trainType"));
                    }catch (Exception e){

                    }
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    // This screen finishes because the next one carries the list forward in its
                    // own intent.
                    finish();
                }
            }
        });

        nextStep=findViewById(R.id.nextStep);
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list may not continue; the toast asks for at least one group.
                if (trainList.size()==0){
                    Toast.makeText(UserFreeTrainActivity.this,
                            "难道要练空气？请至少添加一组训练！",Toast.LENGTH_LONG).show();
                }else {
                    Bundle bundle=new Bundle();
                    Intent intent=new Intent(UserFreeTrainActivity.this,FreeSecondActivity.class);
                    bundle.putSerializable("trainList", (Serializable) trainList);
                    try {
                        bundle.putString("trainName",bundleFirst.getString("trainName"));
                        bundle.putLong("trainType",bundleFirst.getLong("trainType"));
                    }catch (Exception e){

                    }
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });
        UserFreeTrainAdapter userFreeTrainAdapter=
                new UserFreeTrainAdapter(UserFreeTrainActivity.this,trainList,handler);
        trainListView.setAdapter(userFreeTrainAdapter);
    }
    private  void setTopBar(){
        //设置标题
        topBar =findViewById(R.id.topBar);
        TextView topBarText=(TextView)topBar.findViewById(R.id.topbarText);
        topBarText.setText("残酷训练");
        RelativeLayout gobackLay=(RelativeLayout)topBar.findViewById(R.id.gobackLayout);
        gobackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
