/*
 * Backs a list of training moves. The constructor loads one Action row for each ID in the given
 * array, and getView pairs row i with selectedID[i] to fill the row's texts and pick a cover from
 * the Moves list. Each of the row's four difficulty buttons launches a screen through
 * startTrainIntent, passing the action ID, the difficulty and the detail image. The play button
 * shows the row's spinner and calls playVideo, which asks the video service for a URL, plays it
 * fullscreen and hides that spinner when the response arrives.
 */
package com.drarazo.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.drarazo.Main.R;
import com.drarazo.Main.SetFreeActivity;
import com.drarazo.Main.TrainInfoActivity;
import com.drarazo.ResponseProcessor;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.ResLoader;
import com.drarazo.data.VideoService;
import com.drarazo.data.entity.Moves;
import com.drarazo.data.entity.VideoInfo;

import java.io.IOException;
import java.util.List;

import me.lanvitia.lib.network.BusinessException;
import me.lanvitia.lib.network.NetClient;

import org.litepal.crud.DataSupport;

public class TrainAdapter extends BaseAdapter {
    /**
     * Replaced by the caller's array in the constructor; entry i supplies the action ID used by
     * row i.
     */
    private long[] selectedID = new long[10];
    private Context context;

    private LayoutInflater inflater;
    private List<Moves> moves;

    private List<Action> actionList;
    private static final String TAG = "TrainAdapter";

    public TrainAdapter(Context ctx, List<Moves> moves, long[] trainID) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        selectedID = trainID;
        this.moves = moves;
        // Loads the Action rows whose IDs are in selectedID. getCount uses the size of this list,
        // and getView reads selectedID at the same index as the list entry.
        actionList = DataSupport.findAll(Action.class, selectedID);
    }

    @Override
    public int getCount() {
        return actionList.size();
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
    public View getView(int i, View view, final ViewGroup viewGroup) {
        // The ID is narrowed to int for the tags, the Moves lookup and the intent extras.
        final int actionID = (int) selectedID[i];
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the view's tag, so a
        // recycled view skips the findViewById calls.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.train_item, viewGroup, false);
            holder.beginner = (ImageButton) view.findViewById(R.id.beginner);
            holder.intermediate = (ImageButton) view.findViewById(R.id.intermediate);
            holder.progression = (ImageButton) view.findViewById(R.id.progression);
            holder.free = (ImageButton) view.findViewById(R.id.free);
            holder.leftTextCnBig = (TextView) view.findViewById(R.id.leftTextCnBig);
            holder.leftTextCnSmall = (TextView) view.findViewById(R.id.leftTextCnSmall);
            holder.leftTextEn = (TextView) view.findViewById(R.id.leftTextEn);
            holder.trainImage = (SimpleDraweeView) view.findViewById(R.id.trainImage);
            holder.playButton = (ImageView) view.findViewById(R.id.playButton);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.loading);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.leftTextCnBig.setTag(actionID);
        if (holder.leftTextCnBig.getTag().equals(actionID)) {
            Action action = actionList.get(i);
            // The video tip is expected as two parts joined by an underscore; without one,
            // vedioTip[1] throws ArrayIndexOutOfBoundsException.
            String[] vedioTip = action.getVedioTip().split("_");
            holder.leftTextCnBig.setText(vedioTip[0] + " — ");
            holder.leftTextCnSmall.setText(vedioTip[1]);
            holder.leftTextEn.setText(action.getActionNameEn());
        }

        holder.trainImage.setTag(actionID);
        // Action IDs start at 1 and map onto the Moves list in blocks of ten: ID 1 gives index 0,
        // ID 10 gives 9 and ID 13 gives 2. So moves needs ten entries once the IDs cover every
        // remainder.
        final Moves m = moves.get((actionID - 1) % 10);
        // Both resource IDs are resolved by name through ResLoader. The cover is shown in this
        // row, and the detail image is passed to the launched screen.
        final int resId = ResLoader.getDrawableResId(m.getCover());
        final int tipImageResId = ResLoader.getDrawableResId(m.getDetail());
        if (holder.trainImage.getTag().equals(actionID)) {
            Log.i(TAG, "index: " + (actionID - 1) % 10 + " cover:" + m.getCover());
            holder.trainImage.setActualImageResource(resId);
        }

        final ProgressBar progressBar = holder.progressBar;
        // Each button passes its difficulty name. startTrainIntent routes "freeCount" to the
        // free-set screen and the other three names to the training info screen.
        holder.beginner.setOnClickListener(view1 -> startTrainIntent(tipImageResId, actionID, "beginner"));
        holder.intermediate.setOnClickListener(view1 -> startTrainIntent(tipImageResId, actionID, "intermediate"));
        holder.progression.setOnClickListener(view1 -> startTrainIntent(tipImageResId, actionID, "progression"));
        holder.free.setOnClickListener(view1 -> startTrainIntent(tipImageResId, actionID, "freeCount"));
        holder.playButton.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            playVideo(progressBar, m.getId());
        });

        return view;
    }

    /**
     * Fetches the video URL for the move and opens it in the fullscreen player. The spinner is
     * hidden either way; a failure is shown in a toast.
     */
    private void playVideo(ProgressBar loading, int id) {
        // A service instance is obtained from NetClient on every tap, and the request is
        // subscribed to at once; the callbacks below report the result.
        VideoService service = NetClient.create(VideoService.class);
        service.parse(id)
                .subscribe(new ResponseProcessor<VideoInfo>(null) {
                    @Override
                    public void onSuccess(VideoInfo videoInfo) {
                        Log.i(TAG, "onSuccess: " + videoInfo.getFileUrl());
                        // The player opens with the returned URL and an empty title before the
                        // spinner is hidden.
                        JZVideoPlayerStandard.startFullscreen(context, JZVideoPlayerStandard.class, videoInfo.getFileUrl(), "");
                        loading.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public boolean onFailure(BusinessException e) {
                        ThrowableExtension.printStackTrace(e);
                        loading.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onException(IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        loading.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });
    }

    private void startTrainIntent(int tipImageResId, int actionID, String difficulty) {
        Bundle bundle = new Bundle();
        // matches treats its argument as a regular expression over the whole string; for this
        // literal it is true only for exactly "freeCount".
        Intent intent = difficulty.matches("freeCount") ? new Intent(context, SetFreeActivity.class)
                : new Intent(context, TrainInfoActivity.class);
        bundle.putString("difficulty", difficulty);
        bundle.putInt("actionID", actionID);
        bundle.putInt("tipImageResId", tipImageResId);
        // All three values travel in one Bundle under the extra key "mark", so both target screens
        // read them from there.
        intent.putExtra("mark", bundle);
        context.startActivity(intent);
    }

    /**
     * Caches a row's child views; one instance is kept in each inflated row's tag.
     */
    private class ViewHolder {
        TextView leftTextCnBig;
        TextView leftTextEn;
        TextView leftTextCnSmall;
        ImageView playButton;
        SimpleDraweeView trainImage;
        private ImageButton beginner;
        private ImageButton intermediate;
        private ImageButton progression;
        private ImageButton free;
        private ProgressBar progressBar;
    }
}
