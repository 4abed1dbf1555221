/*
 * Builds the rows of a list of leg-raise exercises and turns taps on a row into screen launches.
 * getView inflates train_item only when no recycled view is given, caches its children in a
 * ViewHolder, then on every call binds the image and labels by position and rewires the buttons.
 * The four difficulty buttons go through startTrainIntent, which packs the row's names from
 * TheApplication into a "mark" bundle. The detail button goes through ShowDetail, which gets its
 * intent from MainUtils.initTrainDetail. Both paths index the static TheApplication arrays by row
 * position, so those arrays must be filled before the list is shown.
 */
package com.drarazo.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.FreeTrain.SetFreeActivity;
import com.drarazo.Main.TheApplication;
import com.drarazo.Main.R;
import com.drarazo.Main.TrainInfoActivity;

/**
 * Lists the eight leg-raise steps as fixed rows. A row's position is also its index into
 * TheApplication.legraiseE, legraise and legraiseInfo, so each of those arrays needs at least eight
 * entries.
 */
public class LegRaisesTrainAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mInflater;

    /**
     * Used both to load row bitmaps and to start the next activity from the click listeners.
     */
    private Context context;

    public LegRaisesTrainAdapter(Context context) {

        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        // Fixed at eight rows to match cases 0 to 7 in getView's switch; a new row needs a new
        // case, or it keeps whatever a recycled view last showed.
        return 8;
    }

    /**
     * Rows carry no item object and all share id 0, so the adapter works only with positions.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated, not on
     * every scroll.
     */
    private class ViewHolder {
        private TextView leftTextCnBig;
        private TextView leftTextCnSmall;
        private TextView leftTextEn;
        private ImageView trainImage;
        private ImageButton trainDetail;
        private ImageButton beginner;
        private ImageButton intermediate;
        private ImageButton progression;
        private ImageButton free;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is stored with setTag; otherwise that stored holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.train_item, parent,
                    false);
            holder.beginner = (ImageButton) convertView.
                    findViewById(R.id.beginner);
            holder.intermediate = (ImageButton) convertView.
                    findViewById(R.id.intermediate);
            holder.progression = (ImageButton) convertView
                    .findViewById(R.id.progression);
            holder.free = (ImageButton) convertView.findViewById(R.id.free);
            holder.leftTextCnBig = (TextView) convertView.findViewById(R.id.leftTextCnBig);
            // This label is the same on every row, so it is set once at inflation and survives
            // recycling.
            holder.leftTextCnBig.setText("举腿 — ");
            holder.leftTextCnSmall = (TextView) convertView.findViewById(R.id.leftTextCnSmall);
            holder.leftTextEn = (TextView) convertView.findViewById(R.id.leftTextEn);
            holder.trainImage = (ImageView) convertView.findViewById(R.id.trainImage);
            holder.trainDetail = (ImageButton) convertView.findViewById(R.id.trainDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every call, not only at inflation, because a recycled view may have
        // served another position; each closure captures this call's final position.
        holder.beginner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTrainIntent(position, "beginner");
            }
        });
        holder.intermediate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTrainIntent(position, "intermediate");
            }
        });
        holder.progression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTrainIntent(position, "progression");
            }
        });
        holder.free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTrainIntent(position, "freeCount");
            }
        });

        // Position picks the image, the two small labels and the detail target; each position from
        // 0 to 7 has its own case.
        switch (position) {
            case 0:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.kneetucks_legraise_bg, 2));
                holder.leftTextCnSmall.setText("坐姿屈膝");
                holder.leftTextEn.setText("Kneetucks");
                holder.trainDetail.setOnClickListener(new ShowDetail(0));
                break;
            case 1:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.flatkneeraise_legraise_bg, 2));
                holder.leftTextCnSmall.setText("平卧抬膝");
                holder.leftTextEn.setText("Flatkneeraise");
                holder.trainDetail.setOnClickListener(new ShowDetail(1));
                break;
            case 2:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.flatbent_legraise_bg, 2));
                holder.leftTextCnSmall.setText("平卧屈");
                holder.leftTextEn.setText("Flatbent");
                holder.trainDetail.setOnClickListener(new ShowDetail(2));
                break;
            case 3:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.flatstraight_legraise_bg, 2));
                holder.leftTextCnSmall.setText("平卧直");
                holder.leftTextEn.setText("Flatstraight");
                holder.trainDetail.setOnClickListener(new ShowDetail(3));
                break;
            case 4:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.hangingknee_legraise_bg, 2));
                holder.leftTextCnSmall.setText("悬垂屈膝");
                holder.leftTextEn.setText("Hangingknee");
                holder.trainDetail.setOnClickListener(new ShowDetail(4));
                break;
            case 5:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.hangingbent_legraise_bg, 2));
                holder.leftTextCnSmall.setText("悬垂屈式");
                holder.leftTextEn.setText("Hangingbent");
                holder.trainDetail.setOnClickListener(new ShowDetail(5));
                break;
            case 6:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.partialstraight_legraise_bg, 2));
                holder.leftTextCnSmall.setText("悬垂半式");
                holder.leftTextEn.setText("Partialstraight");
                holder.trainDetail.setOnClickListener(new ShowDetail(6));
                break;
            case 7:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.hangingstraight_legraise_bg, 2));
                holder.leftTextCnSmall.setText("悬垂直式");
                holder.leftTextEn.setText("Hangingstraight");
                holder.trainDetail.setOnClickListener(new ShowDetail(7));
                break;
        }
        return convertView;
    }

    /**
     * Detail-button listener that keeps its row position; onClick passes position plus 28 to
     * initTrainDetail (row 0 gives 28, row 7 gives 35) together with that row's legraiseE,
     * legraise and legraiseInfo entries.
     */
    public class ShowDetail implements View.OnClickListener {
        private int position;

        public ShowDetail(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            context.startActivity(MainUtils.initTrainDetail(context,
                    position + 28, TheApplication.legraiseE[position],
                    TheApplication.legraise[position],
                    TheApplication.legraiseInfo[position]));
        }
    }

    /**
     * Starts the screen for one difficulty of a row: "freeCount" goes to SetFreeActivity with an
     * extra "trainList" entry, any other value to TrainInfoActivity. Both get the difficulty and
     * the row's legraiseE and legraise names in a bundle under "mark".
     */
    private void startTrainIntent(int position, String difficulty) {
        Bundle bundle = new Bundle();
        Intent intent;
        // String.matches takes a regex, but this pattern has no special characters, so it is true
        // only when difficulty is exactly "freeCount".
        if (difficulty.matches("freeCount")) {
            intent = new Intent(context, SetFreeActivity.class);
            bundle.putString("trainList", "");
        } else {
            intent = new Intent(context, TrainInfoActivity.class);
        }
        bundle.putString("difficulty", difficulty);
        bundle.putString("train", TheApplication.legraiseE[position]);
        bundle.putString("trainChinese", TheApplication.legraise[position]);
        intent.putExtra("mark", bundle);
        context.startActivity(intent);
    }

}
