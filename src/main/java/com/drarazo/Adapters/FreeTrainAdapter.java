/*
 * Shows one stored free-training plan as a list of rows, one per set, each with a count and a rest
 * time in seconds. The plan is read from the Action record with the given id as a "|"-separated
 * string of "count.rest" entries. The whole string is kept in trainsString and split per row into
 * trainMap. Each plus or minus button edits one entry, rebuilds the full string and posts it to
 * the handler with what 0; deleting a row, or resetting unreadable data, posts it with what 1.
 * Rows slide sideways to uncover a delete button, and the constructor casts the context to
 * Activity, so it must be one.
 */
package com.drarazo.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarazo.Main.Item;
import com.drarazo.Main.R;
import com.drarazo.Utils.Action;

import org.litepal.crud.DataSupport;

public class FreeTrainAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The full plan, e.g. "10.45|12.30|". Every click handler splits and rebuilds this string, so
     * it is what the handler receives.
     */
    private String trainsString;
    private String actionBranch;
    private String trainNameChinese;
    private Action action;
    private Context context;
    /**
     * Maps a row position to its "count.rest" entry. getCount returns its size, getView parses
     * each row from it, and the plus and minus handlers write the changed entry back.
     */
    SparseArray<String> trainMap = new SparseArray<>();
    private int screen_width; // 屏幕宽度
    /**
     * The row whose scroll view was released last, so the next release on any row can slide that
     * one back shut first.
     */
    private HorizontalScrollView preScrollView;
    /**
     * Receives the rebuilt plan string as msg.obj: what 0 after a count or rest change, and what 1
     * after a delete or a reset.
     */
    private Handler handler;


    public FreeTrainAdapter(Context context, int actionID, Handler handler) {
        this.handler = handler;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // LitePal loads the Action row by its id; its free info is the plan string parsed below.
        action = DataSupport.find(Action.class, actionID);
        trainsString = action.getFreeInfo();
        // 尝试验证输入的freetrain数据是否可用，不可用则重置
        try
        {
            // Checks that the first entry starts with a number, e.g. "12.30|..." yields 12. A null
            // string, or text before the first dot, throws here and lands in the catch.
            Integer.valueOf(trainsString.split("\\|")[0].split("\\.")[0]);
        }
        catch (Exception e)
        {
            // Replaces unreadable data with a single entry of count 10 and rest 45, and posts it
            // with what 1 so the receiver learns of the reset.
            trainsString = "10.45|";
            Message msg = new Message();
            msg.obj = trainsString;
            msg.what = 1;
            handler.sendMessage(msg);
        }

        actionBranch = action.getActionBranch();
        trainNameChinese = action.getActionNameCn();
        // String.split drops trailing empty strings, so the trailing "|" the handlers append adds
        // no empty row: "10.45|12.30|" gives two entries.
        String[] trainsStringArray = trainsString.split("\\|");
        for (int i = 0; i < trainsStringArray.length; i++) {
            trainMap.put(i, trainsStringArray[i]);
        }
        // The screen width is later given to each row's main layout, so that part fills the screen
        // and whatever follows it inside the scroll view is reached by sliding.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
    }

    @Override
    public int getCount() {
        return trainMap.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        String trainInfo = trainMap.get(position);
        // Splits "count.rest" at the dot, so "12.30" gives an Item for this position with count 12
        // and rest 30, as getCount and getRelax read back.
        final Item item = new Item(position, Integer.valueOf(trainInfo.split("\\.")[0]), Integer.valueOf(trainInfo.split("\\.")[1]));
        // A new view is inflated for every call and convertView is ignored, so each row's
        // listeners are bound only to this position and this Item.
        convertView = mInflater.inflate(R.layout.userfreetrain_item, null);
        HorizontalScrollView freeTrainItem = (HorizontalScrollView) convertView.findViewById(R.id.freeTrainItem);
        RelativeLayout mainItemLayout = (RelativeLayout) convertView.findViewById(R.id.mainItemLayout);
        ImageView trainBranchImage = (ImageView) convertView.findViewById(R.id.trainBranchImage);
        final TextView trainName = (TextView) convertView.findViewById(R.id.trainName);
        final TextView trainCount = (TextView) convertView.findViewById(R.id.trainCount);
        Button trainReduce = (Button) convertView.findViewById(R.id.trainReduce);
        Button trainPlus = (Button) convertView.findViewById(R.id.trainPlus);
        Button timeReduce = (Button) convertView.findViewById(R.id.timeReduce);
        Button timePlus = (Button) convertView.findViewById(R.id.timePlus);
        final TextView timeoutCount = (TextView) convertView.findViewById(R.id.timeoutCount);
        Button btDel = (Button) convertView.findViewById(R.id.btDel);
        TextPaint tp1 = trainCount.getPaint();
        tp1.setFakeBoldText(true);
        TextPaint tp2 = timeoutCount.getPaint();
        tp2.setFakeBoldText(true);

        trainName.setText(trainNameChinese);
        regEvent(convertView, freeTrainItem, btDel);
        // Picks the exercise picture by branch name; any other branch keeps the layout's own
        // image.
        switch (actionBranch) {
            case "Pushups":
                trainBranchImage.setImageResource(R.drawable.pushups_up);
                break;
            case "Squats":
                trainBranchImage.setImageResource(R.drawable.squats_up);
                break;
            case "Bridges":
                trainBranchImage.setImageResource(R.drawable.bridges_up);
                break;
            case "Pullups":
                trainBranchImage.setImageResource(R.drawable.pullups_up);
                break;
            case "Handstandpushups":
                trainBranchImage.setImageResource(R.drawable.handstandpushup_up);
                break;
            case "Legraise":
                trainBranchImage.setImageResource(R.drawable.legraise_up);
                break;
        }
        trainReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 1: at 1 only a toast is shown and nothing is saved.
                if (item.getCount() <= 1) {
                    Toast.makeText(context, "打算练空气吗？不要再减少咯", Toast.LENGTH_SHORT).show();
                } else {
                    item.setCount(item.getCount() - 1);
                    // setValueAt takes an index rather than a key; the keys were put as 0, 1, 2 in
                    // order, so the index equals the position.
                    trainMap.setValueAt(position, item.getCount() + "." + item.getRelax());
                    trainCount.setText(String.valueOf(item.getCount()) + "个");
                    // Rebuilds the plan with the new count and the rest already stored for that
                    // entry, e.g. position 1 of "10.45|12.30|" at count 11 becomes "10.45|11.30|".
                    String trainList = "";
                    String[] trainsDetail = trainsString.split("\\|");
                    for (int i = 0; i < trainsDetail.length; i++) {
                        if (position == i) {
                            trainList += item.getCount() + "." + trainsDetail[i].split("\\.")[1] + "|";
                        } else {
                            trainList += trainsDetail[i] + "|";
                        }
                    }
                    Message msg = new Message();
                    trainsString = trainList;
                    msg.obj = trainsString;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        });
        trainPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one only while the count is below 99, so 98 becomes 99 and then stops.
                if (item.getCount() >= 99) {
                    Toast.makeText(context, "这么厉害练下一组吧！不要再增加咯", Toast.LENGTH_SHORT).show();
                } else {
                    item.setCount(item.getCount() + 1);
                    trainMap.setValueAt(position, item.getCount() + "." + item.getRelax());
                    trainCount.setText(String.valueOf(item.getCount()) + "个");
                    String trainList = "";
                    String[] trainsDetail = trainsString.split("\\|");
                    for (int i = 0; i < trainsDetail.length; i++) {
                        if (position == i) {
                            trainList += item.getCount() + "." + trainsDetail[i].split("\\.")[1] + "|";
                        } else {
                            trainList += trainsDetail[i] + "|";
                        }
                    }
                    Message msg = new Message();
                    trainsString = trainList;
                    msg.obj = trainsString;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        });
        timeReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes 5 seconds off only while rest is above 10, so 15 becomes 10 and stops,
                // while 12 would become 7.
                if (item.getRelax() <= 10) {
                    Toast.makeText(context, "肌肉需要适当休息，不要再减少咯", Toast.LENGTH_SHORT).show();
                } else {
                    item.setRelax(item.getRelax() - 5);
                    trainMap.setValueAt(position, item.getCount() + "." + item.getRelax());
                    timeoutCount.setText(String.valueOf(item.getRelax()) + "秒");
                    String trainList = "";
                    String[] trainsDetail = trainsString.split("\\|");
                    for (int i = 0; i < trainsDetail.length; i++) {
                        if (position == i) {
                            // Keeps the stored count of this entry and writes the new rest after
                            // the dot.
                            trainList += trainsDetail[i].split("\\.")[0] + "." + item.getRelax() + "|";
                        } else {
                            trainList += trainsDetail[i] + "|";
                        }
                    }
                    Message msg = new Message();
                    trainsString = trainList;
                    msg.obj = trainsString;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        });
        timePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 5 seconds only while rest is below 99, so 95 can still become 100.
                if (item.getRelax() >= 99) {
                    Toast.makeText(context, "休息过久影响锻炼效果，不要再增加咯", Toast.LENGTH_SHORT).show();
                } else {
                    item.setRelax(item.getRelax() + 5);
                    trainMap.setValueAt(position, item.getCount() + "." + item.getRelax());
                    timeoutCount.setText(String.valueOf(item.getRelax()) + "秒");
                    String trainList = "";
                    String[] trainsDetail = trainsString.split("\\|");
                    for (int i = 0; i < trainsDetail.length; i++) {
                        if (position == i) {
                            trainList += trainsDetail[i].split("\\.")[0] + "." + item.getRelax() + "|";
                        } else {
                            trainList += trainsDetail[i] + "|";
                        }
                    }
                    Message msg = new Message();
                    trainsString = trainList;
                    msg.obj = trainsString;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        });
        btDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the plan without this row's entry; trainMap is not changed here, so the
                // receiver of the what 1 message gets the shortened string.
                String trainList = "";
                String[] trainsDetail = trainsString.split("\\|");
                for (int i = 0; i < trainsDetail.length; i++) {
                    if (position == i) {
                        continue;
                    } else {
                        trainList += trainsDetail[i] + "|";
                    }
                }
                // trainList still holds its first literal only when no entry was kept, so removing
                // the last row saves the default single entry instead of an empty plan.
                if (trainList=="")
                {
                    trainList = "10.45|";
                }
                Message msg = new Message();
                trainsString = trainList;
                msg.obj = trainsString;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        // Shows the starting values before any click; the handlers above update these same views.
        trainCount.setText(String.valueOf(item.getCount()) + "个");
        timeoutCount.setText(String.valueOf(item.getRelax()) + "秒");
        ViewGroup.LayoutParams lp = mainItemLayout.getLayoutParams();
        // The params object is changed in place, without a later setLayoutParams call.
        lp.width = screen_width;
        // 对过度滑动页面进行复位
        if (freeTrainItem.getScrollX() > 0) {
            freeTrainItem.scrollTo(0, 0);
        }
        return convertView;
    }

    // 注册事件
    private void regEvent(View convertView, final HorizontalScrollView freeTrainItem, final Button btDel) {

        // On finger release the previously released row slides shut, then this row snaps shut or
        // open by whether it was dragged past half the delete button's width. With a 200px button,
        // scrollX 80 closes and 120 opens to 200; integer division makes an odd width of 201 open
        // to 200.
        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {

                boolean ret = false;
                int evtAction = e.getAction();

                if (evtAction == MotionEvent.ACTION_UP) {
                    // Only the release is consumed; down and move return false, so the horizontal
                    // scroll view still drags.
                    ret = true;

                    if (preScrollView != null) {
                        preScrollView.smoothScrollTo(0, 0);
                    }

                    // 恢复view
                    int scrollX = freeTrainItem.getScrollX();
                    int actionW = btDel.getWidth();

                    if (scrollX < actionW / 2) {
                        freeTrainItem.smoothScrollTo(0, 0);
                    } else {
                        freeTrainItem.smoothScrollTo((actionW / 2) * 2, 0);
                    }
                    preScrollView = freeTrainItem;

                }
                return ret;
            }
        });
    }
}
