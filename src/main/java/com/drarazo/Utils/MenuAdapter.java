/*
 * Backs the side menu list with seven fixed rows, each given a label, an icon and a click listener
 * by its position rather than from any data set. Clicking one of the first six rows starts a
 * screen from the adapter's context; the last row hands over to an installed payment client
 * through Launcher, or shows a toast when none is found. Rows are reused through a view holder
 * kept in each row view's tag.
 */
package com.drarazo.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarazo.Main.CommandActivity;
import com.drarazo.Main.FeedbackActivity;
import com.drarazo.Main.NewRecordActivity;
import com.drarazo.Main.R;
import com.drarazo.Main.RecruitActivity;
import com.drarazo.Main.SetVoiceActivity;
import com.drarazo.Main.ShopActivity;

public class MenuAdapter extends BaseAdapter {

    private Context context;//上下文
    private LayoutInflater mInflater;

    public MenuAdapter(Context context){
        this.context=context;
        // The inflater is made once from the same context and reused for every new row.
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count must match the seven positions, 0 to 6, handled both in getView and in the
        // click switch.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // No item objects back the rows; the position alone decides what a row shows.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; clicks go to listeners on each
        // row's layout instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        menuViewHolder holder=null;
        // A row view is inflated only when none is offered for reuse; its three child views are
        // looked up once and kept in the holder.
        if (convertView==null) {
            holder=new menuViewHolder();
            convertView=mInflater.inflate(R.layout.menu_item, parent, false);
            holder.menuLayout=(RelativeLayout)convertView.findViewById(R.id.menu_layout);
            holder.menuIcon=(ImageButton)convertView.findViewById(R.id.menu_icon);
            holder.menuText=(TextView)convertView.findViewById(R.id.menu_tip);
            convertView.setTag(holder);
        }else{
            holder = (menuViewHolder)convertView.getTag();
        }
        // Text, icon and listener are set on every call, because a recycled view still carries
        // those of the row it showed before.
        switch (position) {
            case 0://音量
                holder.menuText.setText("训练号角");
                holder.menuIcon.setBackgroundResource(R.drawable.horn);
                holder.menuLayout.setOnClickListener(getClickListener(0));
                break;
            case 1://纪录
                holder.menuText.setText("服刑纪录");
                holder.menuIcon.setBackgroundResource(R.drawable.notes);
                holder.menuLayout.setOnClickListener(getClickListener(1));
                break;
            case 2:
                holder.menuText.setText("牢房节拍");
                holder.menuIcon.setBackgroundResource(R.drawable.gather);
                holder.menuLayout.setOnClickListener(getClickListener(2));
                break;
            case 3://反馈
                holder.menuText.setText("囚徒反馈");
                holder.menuIcon.setBackgroundResource(R.drawable.feedback);
                holder.menuLayout.setOnClickListener(getClickListener(3));
                break;
            case 4://教程
                holder.menuText.setText("新犯教程");
                holder.menuIcon.setBackgroundResource(R.drawable.recruit);
                holder.menuLayout.setOnClickListener(getClickListener(4));
                break;
            case 5://商城
                holder.menuText.setText("囚徒商城");
                holder.menuIcon.setBackgroundResource(R.drawable.shop);
                holder.menuLayout.setOnClickListener(getClickListener(5));
                break;
            case 6://捐赠
                holder.menuText.setText("捐赠贡献");
                holder.menuIcon.setBackgroundResource(R.drawable.icon_donate_layer);
                holder.menuLayout.setOnClickListener(getClickListener(6));
                break;
        }
        return convertView;
    }

    /**
     * Each bind makes a new listener that captures the row index, which picks the action when the
     * row is clicked.
     */
    private View.OnClickListener getClickListener(final int itemIndex){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (itemIndex) {
                    case 0:
                        context.startActivity(new Intent(
                                context, SetVoiceActivity.class));
                        break;
                    case 1:
                        context.startActivity(new Intent(
                                context, NewRecordActivity.class));
                        break;
                    case 2:
                        context.startActivity(new Intent(
                                context, CommandActivity.class));
                        break;
                    case 3:
                        context.startActivity(new Intent(
                                context, FeedbackActivity.class));
                        break;
                    case 4:
                        context.startActivity(new Intent(
                                context, RecruitActivity.class));
                        break;
                    case 5:
                        context.startActivity(new Intent(
                                context, ShopActivity.class));
                        break;
                    case 6:
                        // The clicked view's own context is passed here rather than the adapter's
                        // field.
                        donate(view.getContext());
                        break;
                }
            }
        };
    }

    private void donate(Context context) {
        // Launcher decides whether the payment client is installed; only then is the code passed
        // on to it, otherwise a short toast is shown.
        boolean hasInstalledAlipayClient = Launcher.hasInstalledAlipayClient(context);
        if (hasInstalledAlipayClient) {
            String code = "ALIPAY_DONATION_CODE_PLACEHOLDER";
            Launcher.startAlipayClient(context, code);
        }else{
            Toast.makeText(context,"没有找到支付宝耶",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stored as each row's tag so a recycled row reaches its views without calling findViewById
     * again.
     */
    public static class menuViewHolder{
        private RelativeLayout menuLayout;
        private ImageButton menuIcon;
        private TextView menuText;
    }

}
