/*
 * Builds the rows of a list of pullup exercises and starts the matching screen when one of a row's
 * buttons is tapped. A row view is inflated from train_item only when none is recycled, and its
 * children are cached in a ViewHolder. Image, labels and listeners are then bound again by
 * position on each getView call. The difficulty buttons go through startTrainIntent and the detail
 * button through ShowDetail, and both read the static TheApplication pullup arrays at the row's
 * position.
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
 * Lists the six pullup steps as fixed rows. A row's position is also its index into
 * TheApplication.pullupsE, pullups and pullupsInfo, so each needs at least six entries.
 */
public class PullupsTrainAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context; every row inflates through it.
     */
    private LayoutInflater mInflater;

    /**
     * Needed to decode row bitmaps and to start activities from the click handlers.
     */
    private Context context;

    public PullupsTrainAdapter(Context context) {

        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        // Six rows, one per case 0 to 5 in getView's switch; the count and the switch must change
        // together.
        return 6;
    }

    /**
     * No item objects are exposed and every row id is 0; only the position matters here.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps a row's child views so they are looked up once per inflated row instead of on every
     * bind.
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
        // New rows are inflated and tagged with their holder; recycled rows fetch that holder back
        // with getTag.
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
            // Shared by every row, so it is written once at inflation and kept when the view is
            // recycled.
            holder.leftTextCnBig.setText("引体向上 — ");
            holder.leftTextCnSmall = (TextView) convertView.findViewById(R.id.leftTextCnSmall);
            holder.leftTextEn = (TextView) convertView.findViewById(R.id.leftTextEn);
            holder.trainImage = (ImageView) convertView.findViewById(R.id.trainImage);
            holder.trainDetail = (ImageButton) convertView.findViewById(R.id.trainDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may have shown another position, so all four listeners are replaced on
        // each call, each capturing the current final position.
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
        // Binds the per-row image, small labels and detail listener; positions 0 to 5 each have
        // their own case.
        switch (position) {
            case 0:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.vertical_pullups_bg, 2));
                holder.leftTextCnSmall.setText("垂直式");
                holder.leftTextEn.setText("Vertical Pullups");
                holder.trainDetail.setOnClickListener(new ShowDetail(0));
                break;
            case 1:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.horizontal_pullups_bg, 2));
                holder.leftTextCnSmall.setText("水平式");
                holder.leftTextEn.setText("Horizontal Pullups");
                holder.trainDetail.setOnClickListener(new ShowDetail(1));
                break;
            case 2:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.jackknife_pullups_bg, 2));
                holder.leftTextCnSmall.setText("折刀式");
                holder.leftTextEn.setText("Jackknife Pullups");
                holder.trainDetail.setOnClickListener(new ShowDetail(2));
                break;
            case 3:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.half_pullups_bg, 2));
                holder.leftTextCnSmall.setText("半式");
                holder.leftTextEn.setText("Half Pullups");
                holder.trainDetail.setOnClickListener(new ShowDetail(3));
                break;
            case 4:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.full_pullups_bg, 2));
                holder.leftTextCnSmall.setText("全式");
                holder.leftTextEn.setText("Full Pullups");
                holder.trainDetail.setOnClickListener(new ShowDetail(4));
                break;
            case 5:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.close_pullups_bg, 2));
                holder.leftTextCnSmall.setText("窄距式");
                holder.leftTextEn.setText("Close Pullups");
                holder.trainDetail.setOnClickListener(new ShowDetail(5));
                break;
        }
        return convertView;
    }

    /**
     * Detail listener that keeps the row position; onClick passes position plus 22 to
     * initTrainDetail (row 0 gives 22, row 5 gives 27) along with the row's pullupsE, pullups and
     * pullupsInfo entries.
     */
    public class ShowDetail implements View.OnClickListener {
        private int position;

        public ShowDetail(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            context.startActivity(MainUtils.initTrainDetail(context,
                    position + 22, TheApplication.pullupsE[position],
                    TheApplication.pullups[position],
                    TheApplication.pullupsInfo[position]));
        }
    }

    /**
     * "freeCount" opens SetFreeActivity and adds a "trainList" entry; any other difficulty opens
     * TrainInfoActivity. Either way the bundle under "mark" carries the difficulty plus the row's
     * pullupsE and pullups names.
     */
    private void startTrainIntent(int position, String difficulty) {
        Bundle bundle = new Bundle();
        Intent intent;
        // The regex has no special characters, so this holds only for the exact string
        // "freeCount".
        if (difficulty.matches("freeCount")) {
            intent = new Intent(context, SetFreeActivity.class);
            bundle.putString("trainList", "");
        } else {
            intent = new Intent(context, TrainInfoActivity.class);
        }

        bundle.putString("difficulty", difficulty);
        bundle.putString("train", TheApplication.pullupsE[position]);

        bundle.putString("trainChinese", TheApplication.pullups[position]);
        intent.putExtra("mark", bundle);
        context.startActivity(intent);
    }

}
