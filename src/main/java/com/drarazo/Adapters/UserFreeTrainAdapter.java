/*
 * Lists the actions of a user-defined free training plan. The user can adjust each action's
 * repetitions and rest time in place, and can swipe a row sideways to reveal a delete button.
 * Adjustments are written straight into the FreeAction objects held in trainList, while a deletion
 * is only reported to the owner through the Handler as message 1 carrying the row position. All
 * rows share preScrollView, which holds the last swiped row, so releasing a touch closes that row
 * before the touched row snaps open or shut.
 */
package com.drarazo.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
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

import com.drarazo.Main.R;
import com.drarazo.Utils.FreeAction;

import java.util.List;

public class UserFreeTrainAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context context;
    private List<FreeAction> trainList = null;
    private Handler handler;
    private int screen_width;//屏幕宽度
    private HorizontalScrollView preScrollView;

    /**
     * context must be an Activity, because it is cast to read the display width that each row's
     * width is set to.
     */
    public UserFreeTrainAdapter(Context context, List<FreeAction> trainList, Handler handler) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.trainList = trainList;
        this.handler = handler;

        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
    }

    //返回ListView中item有多少个
    @Override
    public int getCount() {
        return trainList.size();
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
        // A fresh view is inflated on every call and convertView is ignored, so every listener
        // below is bound to this row's FreeAction and position only.
        final FreeAction trainDetail = trainList.get(position);
        //返回具体的自定义Item
        convertView = mInflater.inflate(R.layout.userfreetrain_item, null);

        HorizontalScrollView sv = (HorizontalScrollView) convertView.findViewById(R.id.freeTrainItem);
        RelativeLayout ll = (RelativeLayout) convertView.findViewById(R.id.mainItemLayout);
        ImageView ivBranchImage = (ImageView) convertView.findViewById(R.id.trainBranchImage);
        TextView tvTrainName = (TextView) convertView.findViewById(R.id.trainName);
        TextView tvTrainCount = (TextView) convertView.findViewById(R.id.trainCount);
        TextView tvTimeoutCount = (TextView) convertView.findViewById(R.id.timeoutCount);

        Button btTr = (Button) convertView.findViewById(R.id.trainReduce);
        Button btTp = (Button) convertView.findViewById(R.id.trainPlus);
        Button btTir = (Button) convertView.findViewById(R.id.timeReduce);
        Button btTip = (Button) convertView.findViewById(R.id.timePlus);
        Button btDel = (Button) convertView.findViewById(R.id.btDel);

        //设置控件字体
        TextPaint tp1 = tvTrainCount.getPaint();
        tp1.setFakeBoldText(true);
        TextPaint tp2 = tvTimeoutCount.getPaint();
        tp2.setFakeBoldText(true);

        //注册点击事件
        regEvent(convertView, sv, btDel);

        //设置动作缩略图
        switch (trainDetail.getActionBranch()) {
            // A branch name that is not listed keeps whatever image the layout defines.
            case "Pushups":
                ivBranchImage.setImageResource(R.drawable.pushups_up);
                break;
            case "Squats":
                ivBranchImage.setImageResource(R.drawable.squats_up);
                break;
            case "Bridges":
                ivBranchImage.setImageResource(R.drawable.bridges_up);
                break;
            case "Pullups":
                ivBranchImage.setImageResource(R.drawable.pullups_up);
                break;
            case "Handstandpushup":
                ivBranchImage.setImageResource(R.drawable.handstandpushup_up);
                break;
            case "Legraise":
                ivBranchImage.setImageResource(R.drawable.legraise_up);
                break;
        }

        //设置单次训练个数
        btTr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repetitions stay within 1 to 99 in steps of one. The new count is shown at once
                // and is kept only in the FreeAction object.
                if (trainDetail.getActionCount() <= 1) {
                    Toast.makeText(context, "打算练空气吗？不要再减少咯", Toast.LENGTH_SHORT).show();
                } else {
                    trainDetail.setActionCount(trainDetail.getActionCount() - 1);
                    tvTrainCount.setText(String.valueOf(trainDetail.getActionCount()) + "个");
                }
            }
        });
        btTp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trainDetail.getActionCount() >= 99) {
                    Toast.makeText(context, "这么厉害练下一组吧！不要再增加咯", Toast.LENGTH_SHORT).show();
                } else {
                    trainDetail.setActionCount(trainDetail.getActionCount() + 1);
                    tvTrainCount.setText(String.valueOf(trainDetail.getActionCount()) + "个");
                }
            }
        });

        //设置训练次数间休息时长
        btTir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rest time moves in steps of 5 seconds and is checked before each step. From 12 a
                // press gives 7, and from 95 the plus button gives 100. Further steps are refused
                // only at 10 or less, or at 99 or more.
                if (trainDetail.getActionRelax() <= 10) {
                    Toast.makeText(context, "肌肉需要适当休息，不要再减少咯", Toast.LENGTH_SHORT).show();
                } else {
                    trainDetail.setActionRelax(trainDetail.getActionRelax() - 5);
                    tvTimeoutCount.setText(String.valueOf(trainDetail.getActionRelax()) + "秒");
                }
            }
        });
        btTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trainDetail.getActionRelax() >= 99) {
                    Toast.makeText(context, "休息过久影响锻炼效果，不要再增加咯", Toast.LENGTH_SHORT).show();
                } else {
                    trainDetail.setActionRelax(trainDetail.getActionRelax() + 5);
                    tvTimeoutCount.setText(String.valueOf(trainDetail.getActionRelax()) + "秒");
                }
            }
        });

        //item点击删除事件处理
        btDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // what 1 marks a delete request and arg1 carries the row index; removing the item
                // and refreshing the list are left to the Handler's owner.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });

        tvTrainName.setText(trainDetail.getActionNameCn());
        tvTrainCount.setText(String.valueOf(trainDetail.getActionCount()) + "个");
        tvTimeoutCount.setText(String.valueOf(trainDetail.getActionRelax()) + "秒");

        //设置item宽度
        ViewGroup.LayoutParams lp = ll.getLayoutParams();
        // The row's main layout is made as wide as the screen, so whatever follows it in the
        // horizontal scroll view comes into sight only by scrolling.
        lp.width = screen_width;

        //重置滑动位置
        if (sv.getScrollX() > 0) {
            sv.scrollTo(0, 0);
        }

        return convertView;
    }

    //重写事件
    private void regEvent(View convertView, final HorizontalScrollView sv, final Button btDel) {
        // Only ACTION_UP is handled and reported as consumed; every other event returns false.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //还原上一次滑开的项
                    if (preScrollView != null) {
                        preScrollView.smoothScrollTo(0, 0);
                    }
                    //滑过删除按钮一半宽度则全部显示，否则隐藏
                    int btn_width = btDel.getWidth() / 2;
                    int scrol_width = sv.getScrollX();
                    if (scrol_width < btn_width) {
                        sv.smoothScrollTo(0, 0);//不够不显示
                    } else {
                        sv.smoothScrollTo(btn_width * 2, 0);//全部显示
                    }
                    // Remembered so that the next release on any row closes this one.
                    preScrollView = sv;
                    ret = true;
                }
                return ret;
            }
        });
    }

    public interface OnListItemRemoveListener {
        /**
         * 移除一项
         *
         * @param item
         */
        void onItemRemove(Object item);
    }
}
