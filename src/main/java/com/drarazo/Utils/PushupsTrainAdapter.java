/*
 * Fills a list with six fixed pushup rows, each showing a picture, Chinese and English labels,
 * four difficulty buttons and a detail button. getView inflates a row or reuses a recycled one,
 * caching its child views in a ViewHolder. It then rebinds every click listener and the
 * row-specific image and text for the current position. The difficulty buttons route through
 * startTrainIntent, which picks the free-set screen or the training-info screen and passes a
 * Bundle. The detail button uses ShowDetail, which opens the detail screen built by
 * MainUtils.initTrainDetail.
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
 * List adapter for the six fixed pushup levels; row position is the index into the TheApplication
 * pushup arrays, so those arrays need at least six entries in this order.
 */
public class PushupsTrainAdapter extends BaseAdapter {

    /**
     * Kept for the adapter's whole lifetime and used both to decode row images and to launch every
     * activity started from a row's buttons.
     */
    private Context context;
    /**
     * Created once from the constructor's context and reused for every row inflation instead of
     * being looked up per row.
     */
    private LayoutInflater mInflater;

    public PushupsTrainAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; it is stored as the row
     * view's tag and read back in getView.
     */
    private class ViewHolder {
        private ImageView trainImage;
        private ImageButton beginner;
        private ImageButton intermediate;
        private ImageButton progression;
        private ImageButton free;
        private TextView leftTextCnBig;
        private TextView leftTextCnSmall;
        private TextView leftTextEn;
        private ImageButton trainDetail;
    }

    @Override
    public int getCount() {
        // Fixed row count; the switch in getView has cases for exactly positions 0 to 5, so a
        // higher count needs matching cases and array entries.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not backed by item objects, so anything needing a row's data must work from its
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.train_item, parent, false);
            holder.beginner = (ImageButton) convertView
                    .findViewById(R.id.beginner);
            holder.intermediate = (ImageButton) convertView
                    .findViewById(R.id.intermediate);
            holder.progression = (ImageButton) convertView
                    .findViewById(R.id.progression);
            holder.free = (ImageButton) convertView.findViewById(R.id.free);
            holder.leftTextCnBig = (TextView) convertView
                    .findViewById(R.id.leftTextCnBig);
            // This large label is the same on every row, so it is set only when a row is first
            // inflated and stays correct across recycling.
            holder.leftTextCnBig.setText("俯卧撑 " + "—" + " ");
            holder.leftTextCnSmall = (TextView) convertView
                    .findViewById(R.id.leftTextCnSmall);
            holder.leftTextEn = (TextView) convertView
                    .findViewById(R.id.leftTextEn);
            holder.trainImage = (ImageView) convertView
                    .findViewById(R.id.trainImage);
            holder.trainDetail = (ImageButton) convertView
                    .findViewById(R.id.trainDetail);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Listeners are reassigned on every call, not only on inflation, because a recycled row
        // may have been bound to another position; each anonymous listener captures the final
        // position of this binding.
        holder.beginner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTrainIntent(position, "beginner");
            }
        });

        holder.intermediate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTrainIntent(position, "intermediate");
            }
        });
        holder.progression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTrainIntent(position, "progression");
            }
        });
        holder.free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key freeCount is not a difficulty: startTrainIntent treats it as the signal
                // to open the free-set screen instead of the training-info screen.
                startTrainIntent(position, "freeCount");
            }
        });

        // Each case sets the image, small Chinese label, English label and detail listener for one
        // level. The image is decoded again on every bind through MainUtils.readBitMap, with the
        // same third argument 2 for all rows.
        switch (position) {
            case 0:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context,
                        R.drawable.wall_pushups_bg, 2));
                holder.leftTextCnSmall.setText("墙壁式");
                holder.leftTextEn.setText("Wall Pushups");
                // A new ShowDetail is made on each bind so the detail button always carries the
                // position currently shown, even on a recycled row.
                holder.trainDetail
                        .setOnClickListener(new ShowDetail(position));
                break;
            case 1:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context,
                        R.drawable.incline_pushups_bg, 2));
                holder.leftTextCnSmall.setText("倾斜式");
                holder.leftTextEn
                        .setText("Incline Pushups");
                holder.trainDetail
                        .setOnClickListener(new ShowDetail(position));
                break;
            case 2:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context,
                        R.drawable.kneeling_pushups_bg, 2));
                holder.leftTextCnSmall.setText("膝盖式");
                holder.leftTextEn.setText("Kneeling Pushups");
                holder.trainDetail
                        .setOnClickListener(new ShowDetail(position));
                break;
            case 3:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context,
                        R.drawable.half_pushups_bg, 2));
                holder.leftTextCnSmall.setText("半式");
                holder.leftTextEn.setText("Half Pushups");
                holder.trainDetail
                        .setOnClickListener(new ShowDetail(position));
                break;
            case 4:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context,
                        R.drawable.full_pushups_bg, 2));
                holder.leftTextCnSmall.setText("全式");
                holder.leftTextEn.setText("Full Pushups");
                holder.trainDetail
                        .setOnClickListener(new ShowDetail(position));
                break;
            case 5:
                holder.trainImage.setImageBitmap(MainUtils.readBitMap(context,
                        R.drawable.close_pushups_bg, 2));
                holder.leftTextCnSmall.setText("窄距式");
                holder.leftTextEn.setText("Close Pushups");
                holder.trainDetail
                        .setOnClickListener(new ShowDetail(position));
                break;
        }
        return convertView;
    }

    /**
     * 根据选择的难度，直接开始训练或者设置自由组数
     *
     * @param position 项目
     * @param string   难度，freeCount 表示自由组数
     */
    private void startTrainIntent(int position, String string) {

        // All values go into one Bundle attached under the extra key mark, so the started activity
        // reads them from that nested Bundle rather than from top-level extras.
        Bundle bundle = new Bundle();
        Intent intent;
        // matches takes a regex, but freeCount has no special characters, so this is true only for
        // exactly that string; only the free path adds the empty trainList entry.
        if (string.matches("freeCount")) {
            intent = new Intent(context, SetFreeActivity.class);
            bundle.putString("trainList", "");
        } else
            intent = new Intent(context, TrainInfoActivity.class);
        // Example: position 2 with intermediate starts TrainInfoActivity with difficulty
        // intermediate, train pushupsE[2] and trainChinese pushups[2]; with freeCount it starts
        // SetFreeActivity, and difficulty is freeCount.
        bundle.putString("difficulty", string);
        bundle.putString("train", TheApplication.pushupsE[position]);
        bundle.putString("trainChinese", TheApplication.pushups[position]);
        intent.putExtra("mark", bundle);
        context.startActivity(intent);
    }

    /**
     * An inner, non-static class because onClick needs the adapter's context; each instance holds
     * the row position it was created for.
     */
    public class ShowDetail implements View.OnClickListener {
        private int position;

        public ShowDetail(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The id sent is position plus 10, so the six pushup rows send 10 to 15, e.g. row 3
            // sends 13; the three strings come from the same index of the pushup arrays.
            context.startActivity(MainUtils.initTrainDetail(context,
                    position + 10, TheApplication.pushupsE[position],
                    TheApplication.pushups[position],
                    TheApplication.pushupsInfo[position]));
        }
    }

}
