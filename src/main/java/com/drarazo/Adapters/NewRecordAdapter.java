/*
 * Summarises training records into one row per distinct pair of action number and difficulty,
 * showing how many records share that pair. The constructor counts them into
 * "number:difficulty:count" strings; getView splits one and looks up the display name with
 * LitePal, from Action for numbers below 100 and from FreeAction otherwise, then maps the
 * difficulty to a Chinese label.
 */
package com.drarazo.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarazo.Main.R;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Utils.TrainRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class NewRecordAdapter extends BaseAdapter {
    /**
     * One "number:difficulty:count" string per distinct pair, in the order the map below returns
     * them.
     */
    private ArrayList<String> strArray = new ArrayList<String>();

    public NewRecordAdapter(List<TrainRecord> dateTrainRecordList) {
        // 筛选这些记录，获取每一种记录，同时计算重复数
        // 生成Hashmap，key由动作编号加上训练难度构成，value为动作编号:训练难度:组数
        HashMap<String, String> recordList = new HashMap<String, String>();
        for (int i = 0; i < dateTrainRecordList.size(); i++) {
            TrainRecord trainRecord = dateTrainRecordList.get(i);
            // Key joins number and difficulty, e.g. 3 and "beginner" give "3|beginner", so the
            // same action at another difficulty gets its own row.
            String key = String.valueOf(trainRecord.getTrainNum() + "|" + trainRecord.getTrainDifficulty());
            String value = recordList.get(key);
            if (value == null) {
                // The first record of a pair starts its count at 1, e.g. "3:beginner:1".
                value = trainRecord.getTrainNum() + ":" + trainRecord.getTrainDifficulty() + ":" + "1";
                recordList.put(key, value);
            } else {
                // A later record of the pair splits the value and adds one to the third part, so
                // "3:beginner:1" becomes "3:beginner:2".
                value = value.split(":")[0] + ":" + value.split(":")[1] + ":" + String.valueOf(Integer.valueOf(value.split(":")[2]) + 1) + "";
            }
            // Put again so the raised count replaces the old value; for a new key it just repeats
            // the put above.
            recordList.put(key, value);
        }
        // 对HashMap遍历，生成ArrayList
        Set<String> keyList = recordList.keySet();
        // HashMap order is not the order of the records, so rows can appear in any order.
        Iterator<String> keyIterator = keyList.iterator();
        while (keyIterator.hasNext()) {
            strArray.add(recordList.get(keyIterator.next()));
        }
    }

    @Override
    public int getCount() {
        return strArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_record_item, null);
            viewHolder.trainName = (TextView) convertView.findViewById(R.id.trainName);
            viewHolder.trainDifficulty = (TextView) convertView.findViewById(R.id.trainDifficulty);
            viewHolder.trainNumber = (TextView) convertView.findViewById(R.id.trainNumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Parts are action number, difficulty and count.
        String[] detailInfo = strArray.get(position).split(":");
        // Numbers below 100 are read as actionID of an Action, others as trainType of a
        // FreeAction; the first matching row's name is shown.
        if (Long.valueOf(detailInfo[0]) < 100) {
            List<Action> action = DataSupport.where("actionID=?", String.valueOf(Long.valueOf(detailInfo[0]))).find(Action.class);
            viewHolder.trainName.setText(action.get(0).getActionNameCn());
        } else {
            // 证明训练是自由训练
            List<FreeAction> freeAction = DataSupport.where("trainType=?", String.valueOf(Long.valueOf(detailInfo[0]))).find(FreeAction.class);
            viewHolder.trainName.setText(freeAction.get(0).getActionNameCn());
        }
        // Maps each known difficulty to its label; other values set no text here.
        switch (detailInfo[1]) {
            case "beginner":
                viewHolder.trainDifficulty.setText("初级训练");
                break;
            case "intermediate":
                viewHolder.trainDifficulty.setText("升级训练");
                break;
            case "progression":
                viewHolder.trainDifficulty.setText("终级训练");
                break;
            case "free":
                viewHolder.trainDifficulty.setText("自由训练");
                break;
            case "userFree":
                viewHolder.trainDifficulty.setText("自定义训练");
                break;
        }
        // The count is how many records had this number and difficulty.
        viewHolder.trainNumber.setText(detailInfo[2] + "组");
        return convertView;
    }
    /**
     * Keeps the row's three text views so a reused view skips findViewById.
     */
    public static class ViewHolder {
        TextView trainName;
        TextView trainDifficulty;
        TextView trainNumber;
    }
}
