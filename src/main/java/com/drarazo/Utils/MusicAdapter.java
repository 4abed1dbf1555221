/*
 * Shows a list of Music entries as rows of name and duration. When a row is tapped, it stores that
 * track as the chosen music and moves on to SetVoiceActivity. The adapter keeps a reference to the
 * caller's list rather than a copy and reads it on every call.
 */
package com.drarazo.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Main.TheApplication;
import com.drarazo.Main.R;
import com.drarazo.Main.SetVoiceActivity;

import java.util.List;

public class MusicAdapter extends BaseAdapter {
    private List<Music> musicList;
    private Context context;

    public MusicAdapter(Context context, List<Music> musicList) {
        this.musicList = musicList;
        this.context = context;

    }

    /**
     * Converts milliseconds to "minutes:seconds" with no zero padding: 125000 gives minute 2 and
     * second 125 - 120 = 5, so "2:5"; anything under one second gives "0:0".
     */
    private String getStrTime(long cc_time) {
        int minute = (int) (cc_time / 1000 / 60);
        int second = (int) (cc_time / 1000 - 60 * minute);
        return new StringBuilder(String.valueOf(minute)).append(":").append(second).toString();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item_layout, null);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.private_music_item);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_musicname);
            holder.txtSize = (TextView) convertView.findViewById(R.id.txt_musicsize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(musicList.get(position).getName());
        holder.txtSize.setText(getStrTime(musicList.get(position).getDuration()));
        // Rebound on every call so that a recycled row selects the track at its current position.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is kept both in TheApplication's static fields and in the "myWorks"
                // preferences. commit() writes synchronously, so the value is stored before the
                // next screen starts.
                SharedPreferences sharedPreferences = context.getSharedPreferences("myWorks", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                TheApplication.music = musicList.get(position).getName();
                TheApplication.musicUrl = musicList.get(position).getUrl();
                editor.putString(TheApplication.MUSIC, TheApplication.music);
                editor.putString(TheApplication.MUSICURL, TheApplication.musicUrl);
                editor.commit();
                // The context must be an Activity, since it is cast right after this launch and
                // finished, closing the list screen.
                Intent intent = new Intent(context, SetVoiceActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

    /**
     * Holds the row's container and two text views so getView looks them up only once per inflated
     * row.
     */
    public static class ViewHolder {
        RelativeLayout relativeLayout;
        TextView txtName;
        TextView txtSize;
    }

}
