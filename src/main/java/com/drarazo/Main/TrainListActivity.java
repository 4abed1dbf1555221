/*
 * Lists the moves of one of six exercise series, chosen by the "activityName" string extra. The
 * series' Moves come from the application object, and each series has a fixed array of ten ids
 * that goes with them into TrainAdapter. The list can hold video players, so back presses go to
 * the player first and all videos are released when the activity pauses.
 */
package com.drarazo.Main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.drarazo.Adapters.TrainAdapter;
import com.drarazo.data.entity.Moves;

import java.util.List;

public class TrainListActivity extends AppCompatActivity {
    /**
     * Each series owns ten consecutive ids, 1–10 for the first up to 51–60 for the last; only the
     * array matching activityName is used.
     */
    long[] pushupsID ={1,2,3,4,5,6,7,8,9,10};
    long[] squatsID = {11,12,13,14,15,16,17,18,19,20};
    long[] pullupsID = {21,22,23,24,25,26,27,28,29,30};
    long[] LegraisesID = {31,32,33,34,35,36,37,38,39,40};
    long[] BridgesID = {41,42,43,44,45,46,47,48,49,50};
    long[] handstandpushupsID = {51,52,53,54,55,56,57,58,59,60};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_list);
        View topBar =findViewById(R.id.topBar);
        topBar.findViewById(R.id.gobackLayout).setOnClickListener(v -> finish());
        ListView bigsixTrainList=(ListView) findViewById(R.id.bigsixTrainList);
        // The extra must be present, because a switch on a null String throws a
        // NullPointerException.
        String activityName = getIntent().getStringExtra("activityName");
        List<Moves> moves=((TheApplication)getApplication()).getSeriesMoves(activityName);
        switch (activityName){
            case "Pushups":
                ((TextView) topBar.findViewById(R.id.topbarText)).setText("俯卧撑");
                bigsixTrainList.setAdapter(new TrainAdapter(this,moves,pushupsID));
                break;
            case "Squats":
                ((TextView) topBar.findViewById(R.id.topbarText)).setText("深蹲");
                bigsixTrainList.setAdapter(new TrainAdapter(this,moves,squatsID));
                break;
            case "Pullups":
                ((TextView) topBar.findViewById(R.id.topbarText)).setText("引体向上");
                bigsixTrainList.setAdapter(new TrainAdapter(this,moves,pullupsID));
                break;
            case "Legraise":
                ((TextView) topBar.findViewById(R.id.topbarText)).setText("举腿");
                bigsixTrainList.setAdapter(new TrainAdapter(this,moves,LegraisesID));
                break;
            case "Bridges":
                ((TextView) topBar.findViewById(R.id.topbarText)).setText("桥");
                bigsixTrainList.setAdapter(new TrainAdapter(this,moves,BridgesID));
                break;
            case "Handstandpushups":
                ((TextView) topBar.findViewById(R.id.topbarText)).setText("倒立撑");
                bigsixTrainList.setAdapter(new TrainAdapter(this,moves,handstandpushupsID));
                break;
            // An unmatched name leaves the list without an adapter and the title unchanged.
            default:
        }
    }
    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, for example by leaving full
        // screen; only otherwise does the activity handle back itself.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen loses focus, so playback does not go on behind
        // the next screen.
        JZVideoPlayer.releaseAllVideos();
    }
}
