/*
 * Lists the user's saved free training plans, one row per train type string in trainTypeList. Each
 * row's ViewHolder loads that plan's FreeAction rows from the database and labels the row's button
 * with the first row's name and set count. Tapping the button turns the plan into ActionDetail
 * entries, starts voice loading for each entry and opens NewTrain. The edit and delete buttons,
 * revealed by swiping, report message 2 or 1 with the row position through the Handler, and rows
 * share preScrollView so that releasing a touch closes the last swiped row.
 */
package com.drarazo.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Main.NewTrain;
import com.drarazo.Main.R;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.ActionDetail;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Utils.MainUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UserFreeTrainAllAdapter extends BaseAdapter {
    /**
     * Passed to MainUtils.voiceLoad when a plan is started. context, which is also cast to
     * Activity for the screen width, serves for inflating views and for launching intents.
     */
    private Activity activity;
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Replaced by the caller's list in the constructor; entry i is the trainType value queried for
     * row i.
     */
    private ArrayList<String> trainTypeList = new ArrayList<>();
    private Handler handler;// 消息传递器
    private int screen_width;//屏幕宽度
    private HorizontalScrollView preScrollView;


    public UserFreeTrainAllAdapter(Activity activity, Context context, ArrayList<String> trainTypeList, Handler handler) {
        this.activity = activity;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.trainTypeList = trainTypeList;
        this.handler = handler;
        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
    }

    //返回ListView中item有多少个
    @Override
    public int getCount() {
        return trainTypeList.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The holder binds text, listeners, background and message arg1 to its position, so a
        // recycled view built for another row is not reused: a new one is inflated for this row.
        if (convertView == null || ((ViewHolder) convertView.getTag()).position != position) {
            convertView = mInflater.inflate(R.layout.userfreetrain_all_item, null);
            holder = new ViewHolder(convertView, position);
            convertView.setTag(holder);
            regEvent(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置item宽度
        ViewGroup.LayoutParams lp = holder.mainItemLayout.getLayoutParams();
        // The main layout fills the screen width, so content after it in the scroll view is
        // reached only by scrolling.
        lp.width = screen_width;

        //复用时重置滑动位置
        if (holder.freeTrainItem.getScrollX() > 0) {
            holder.freeTrainItem.scrollTo(0, 0);
        }
        return convertView;
    }

    //重写事件
    private void regEvent(View convertView, final ViewHolder holder) {
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //还原上一次滑开的项
                    if (preScrollView != null) {
                        preScrollView.smoothScrollTo(0, 0);
                    }
                    //滑过删除按钮宽度则全部显示，否则隐藏
                    int btn_width = holder.btDel.getWidth();
                    int scrol_width = holder.freeTrainItem.getScrollX();
                    if (scrol_width < btn_width) {
                        holder.freeTrainItem.smoothScrollTo(0, 0);//不够不显示
                    } else {
                        holder.freeTrainItem.smoothScrollTo(btn_width * 4, 0);//全部显示
                    }
                    // Kept so that the next release on any row closes this one.
                    preScrollView = holder.freeTrainItem;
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

    public class ViewHolder {
        private HorizontalScrollView freeTrainItem;
        private RelativeLayout mainItemLayout;
        public ViewGroup deleteHolder;
        private Button goToTrain;
        private TextView trainCount;
        private Button btDel;
        private Button btEdi;
        /**
         * The row this holder was built for; getView compares it to refuse reuse for a different
         * row.
         */
        private int position;

        ViewHolder(View view, int position) {
            this.position = position;
            freeTrainItem = (HorizontalScrollView) view.findViewById(R.id.freeTrainALLItem);
            mainItemLayout = (RelativeLayout) view.findViewById(R.id.mainItemLayout);
            goToTrain = (Button) view.findViewById(R.id.goToTrain);
            trainCount = (TextView) view.findViewById(R.id.trainCount);
            btDel = (Button) view.findViewById(R.id.btDel);
            btEdi = (Button) view.findViewById(R.id.btEdi);
            // Every FreeAction row stored with this train type belongs to the plan. At least one
            // must exist, because get(0) throws on an empty result.
            final List<FreeAction> actionUseList = DataSupport.where("trainType=?", trainTypeList.get(position)).find(FreeAction.class);
            final FreeAction freeAction = actionUseList.get(0);
            goToTrain.setText(freeAction.getActionNameCn());
            trainCount.setText("经历过" + freeAction.getTrainNum() + "组该训练的淬炼");
            goToTrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ActionDetail> actionList = new ArrayList<ActionDetail>();
                    for (int i = 0; i < actionUseList.size(); i++) {
                        FreeAction itemAction = actionUseList.get(i);
                        // Actions are matched to the Action table by Chinese name, and the first
                        // match supplies the action ID.
                        List<Action> actionListFromData = DataSupport.where("actionNameCn=?", itemAction.getActionNameCn()).find(Action.class);
                        // The plan's two divider rows hold its name and are skipped, as are
                        // actions whose Chinese name has no match in the Action table.
                        if (actionListFromData.size() != 0 && !itemAction.getActionBranch().matches("divider")) {
                            Action action = actionListFromData.get(0);
                            ActionDetail actionDetail = new ActionDetail(action.getActionID(),
                                    itemAction.getActionCount() + "." + itemAction.getActionRelax(), false, true);
                            actionList.add(actionDetail);
                            // Each action gets its own thread for voiceLoad, so loading runs off
                            // the UI thread and may still be in progress when NewTrain starts.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MainUtils.voiceLoad(activity, action.getActionID());//加载语音
                                }
                            }).start();
                        }
                    }
                    Bundle bundle = new Bundle();
                    // NewTrain receives the list, the "userFree" mode and the train type under
                    // actionID, all in one Bundle stored as the extra "bundle".
                    bundle.putSerializable("trainList", (Serializable) actionList);
                    bundle.putString("difficulty", "userFree");
                    bundle.putLong("actionID", freeAction.getTrainType());
                    Intent it = new Intent(context, NewTrain.class);
                    it.putExtra("bundle", bundle);
                    context.startActivity(it);
                }
            });
            // Backgrounds cycle every three rows: positions 0 and 3 keep the layout's background,
            // 1 and 4 get freetrainbg2, and 2 and 5 get freetrainbg3.
            switch (position % 3) {
                case 0:
                    break;
                case 1:
                    mainItemLayout.setBackgroundResource(R.drawable.freetrainbg2);
                    break;
                case 2:
                    mainItemLayout.setBackgroundResource(R.drawable.freetrainbg3);
                    break;
            }
            //item点击编辑事件处理
            btEdi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // what 2 asks the owner to edit the plan at arg1; what 1 below asks it to
                    // delete that plan.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
            //item点击删除事件处理
            btDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
        }
    }
}
