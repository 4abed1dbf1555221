/*
 * Lists music entries with their name and duration in minutes and seconds. Tapping a row gives it
 * the next number in tap order, only on its first tap, and every tap posts "name|url" to the
 * handler. Given numbers are stored by position in numbers, so a recycled row view is redrawn with
 * its own number or none, and count holds the next number to hand out.
 */
package com.drarazo.Adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Main.R;
import com.drarazo.Utils.Music;

import java.util.List;

public class MusicAdapter extends BaseAdapter {
    private Context context;
    private List<Music> musicList;
    private Handler handler;
    /**
     * Next number to give a tapped row; it starts at 1 and only grows, because 0 in numbers means
     * "not numbered".
     */
    private int count = 1;
    /**
     * The number each tapped row was given, by position, so a recycled row view shows its own.
     */
    private SparseIntArray numbers = new SparseIntArray();


    public MusicAdapter(Context context, List<Music> musicList, Handler handler) {
        this.context = context;
        this.musicList = musicList;
        this.handler = handler;
    }

    /**
     * Turns milliseconds into "m:s" without padding the seconds: 185000 gives 185 seconds, minute
     * 3, second 185 - 180 = 5, so "3:5".
     */
    private String getStrTime(long startTime) {
        int minute = (int) (startTime / 1000 / 60);
        int second = (int) (startTime / 1000 - minute * 60);
        return minute + ":" + second;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Row views are reused: the lookups are done once per new view and kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item_layout, null);
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.private_music_item);
            viewHolder.musicID = (TextView) convertView.findViewById(R.id.musicID);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_musicname);
            viewHolder.txtSize = (TextView) convertView.findViewById(R.id.txt_musicsize);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtName.setText(musicList.get(position).getName());
        viewHolder.txtSize.setText(getStrTime(musicList.get(position).getDuration()));
        // SparseIntArray.get returns 0 for a missing position, so 0 shows no text and background
        // resource 0 removes the background.
        int number = numbers.get(position);
        viewHolder.musicID.setText(number == 0 ? "" : String.valueOf(number));
        viewHolder.musicID.setBackgroundResource(number == 0 ? 0 : R.drawable.music_num);
        // A new listener is set on every bind, so a reused view always answers for its current
        // position and holder.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numbers.get(position) == 0)
                {
                    numbers.put(position, count);
                    viewHolder.musicID.setBackgroundResource(R.drawable.music_num);
                    viewHolder.musicID.setText(String.valueOf(count));
                    count++;
                }

                // 将选中音乐的名称和路径发送给handler
                Message msg = new Message();
                // what is left at 0; the receiver gets the name and the url joined by "|".
                msg.obj = musicList.get(position).getName() + "|" + musicList.get(position).getUrl();
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views so getView need not search the layout again.
     */
    public static class ViewHolder {
        RelativeLayout relativeLayout;
        TextView musicID;
        TextView txtName;
        TextView txtSize;

    }
}
