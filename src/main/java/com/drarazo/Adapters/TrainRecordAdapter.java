/*
 * Shows training records, one row per string in the given array, where each string has the form
 * name:difficulty:count split on colons. The name and the difficulty are translated to Chinese
 * through MainUtils, and the count is shown with a 组 suffix.
 */
package com.drarazo.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarazo.Main.R;
import com.drarazo.Utils.MainUtils;

public class TrainRecordAdapter extends BaseAdapter{

    private String[] strArray;

    public TrainRecordAdapter(String[] array){
        this.strArray = array;
    }
    @Override
    public int getCount() {
        return strArray.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and kept in the view's tag for reuse.
        if (view==null){
            holder = new ViewHolder();
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.train_record_item,null);
            holder.trainName = (TextView) view.findViewById(R.id.trainName);
            holder.trainDifficulty = (TextView) view.findViewById(R.id.trainDifficulty);
            holder.trainNumber = (TextView) view.findViewById(R.id.trainNumber);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Each entry needs at least two colons. For example, "Pushups:beginner:3" splits into
        // Pushups, beginner and 3, while a shorter entry makes detailInfo[2] throw
        // ArrayIndexOutOfBoundsException.
        String[] detailInfo = strArray[i].split(":");
        String trainCnName = MainUtils.getTrainChinese(detailInfo[0]);
        String trainDifficulty= MainUtils.getDifficultyChinese(detailInfo[1]);
        holder.trainName.setText(trainCnName);
        holder.trainDifficulty.setText(trainDifficulty);
        holder.trainNumber.setText(detailInfo[2]+"组");

        return view;
    }

    public static class ViewHolder{
        TextView trainName;
        TextView trainDifficulty;
        TextView trainNumber;

    }
}
