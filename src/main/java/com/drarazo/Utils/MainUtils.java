/*
 * Static helpers shared by the training screens: they build the detail-screen intent, check the
 * network and local video files, decode raw resources into bitmaps, turn move keys into display
 * text, and queue count sounds in the application's shared SoundPool. The persistence helpers find
 * a move's stored Action row through an actionID computed from the move's place in the
 * TheApplication series arrays, so the order of those arrays fixes every id. A per-difficulty
 * count is read with checkTheAction and written back, one higher, by changeTheAction, and
 * storeData adds a dated TrainRecord under the same id.
 */
package com.drarazo.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarazo.Main.TheApplication;
import com.drarazo.Main.TrainDetailActivity;
import com.drarazo.data.entity.Moves;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MainUtils {
    //传递数据给TrainDetail
    public static Intent initTrainDetail(Context context, int vedioNum, String trainENG,
                                      String trainCNI, String trainInfo) {
        // The intent is returned unstarted for the caller to start; the extra keys are spelled
        // exactly as a receiving screen must read them back, "vedioNum" included.
        Intent intent = new Intent(context, TrainDetailActivity.class);
        intent.putExtra("vedioNum", vedioNum);
        intent.putExtra("trainENG", trainENG);
        intent.putExtra("trainCNI", trainCNI);
        intent.putExtra("trainInfo", trainInfo);
        return intent;
    }
    //判断训练视频是否存在
    public static boolean fileIsExists(String vedio){
        boolean file = false;
        try{
            // The video is looked for directly under the external storage root as the name plus
            // ".mp4", so "abc" is checked as root/abc.mp4; any exception while building or
            // checking the path counts as absent.
            File f = new File(Environment.getExternalStorageDirectory().getPath()+"/"+vedio+ ".mp4");
            if(f.exists()){
                file = true;
            }
        }catch (Exception e){
            return  file;
        }
        return file;
    }
    //判断网络是否连接可用
    public static boolean isNetworkConnected(Context context) {
        // A null context and no active network both give false; otherwise the result is whether
        // the active network reports itself available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    //添加菜单列表
    public static void addListView(RelativeLayout rightMenu, Context context) {
        MenuListView list = new MenuListView(context);
        // FILL_PARENT in both directions makes the list cover the whole of rightMenu, pinned to
        // its top right corner.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//添加到右边
        // The tag gives callers a fixed key for finding this list among rightMenu's children
        // again.
        list.setTag("MENULISTVIEW");
        rightMenu.addView(list, layoutParams);
    }
    //判断动作是竖向的还是横向的
    public static boolean getPosition(String trainENG) {
        // True only for the twelve keys listed; the patterns hold no regex characters, so each
        // matches call is an exact whole-string comparison, and any other key, even one differing
        // only in case, gives false.
        if(trainENG.matches("incline_pushups")||trainENG.matches("jackknife_squats")||
                trainENG.matches("supported_squats")||trainENG.matches("horizontal_pullups")||
                trainENG.matches("kneetucks_legraise")||trainENG.matches("hangingknee_legraise")||
                trainENG.matches("hangingbent_legraise")||trainENG.matches("partialstraight_legraise")||
                trainENG.matches("hangingstraight_legraise")||trainENG.matches("straightbridges_bridges")||
                trainENG.matches("angledbridges_bridges")||trainENG.matches("halfbridges_bridges")){
            return true;
        }else {
            return false;
        }
    }

    public static Bitmap readBitMap(Context context, int resId, int i){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize shrinks each side by i, so i = 4 decodes a 400×400 picture as 100×100, a
        // sixteenth of the pixels.
        options.inSampleSize = i;
        // ALPHA_8 asks for one byte per pixel holding only the alpha channel, so this overload is
        // not for colour pictures.
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,options);
        // The stream is closed once decoding ends; a failed close is only logged, and the bitmap,
        // null if the data could not be decoded, is still returned.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        return bitmap;
    };
    /**
     * Decodes a raw resource at full size with full colour, for the training screens' pictures.
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 with no subsampling costs four bytes per pixel, so a large picture takes far
        // more memory than with the sampled overload.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,options);
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        return bitmap;
    }
    //判断训练难度并返回难度中文
    public static String getDifficultyChinese(String difficulty){
        String trainDifficulty;
        // A null difficulty throws from the string switch; any unrecognised value gets the default
        // text.
        switch (difficulty){
            case "beginner":trainDifficulty = "初级训练";
                break;
            case "intermediate":trainDifficulty = "升级训练";
                break;
            case "progression":trainDifficulty = "终级训练";
                break;
            case "freeCount":trainDifficulty = "自由训练";
                break;
            default: trainDifficulty = "终极训练";
        }
        return trainDifficulty;
    }
    //传入英文名获取动作中文名
    public static String getTrainChinese(String trainENG) {
        String trainCNI = "训练动作";
        // The piece after the first underscore picks the series, so "incline_pushups" gives
        // "pushups"; a key with no underscore throws ArrayIndexOutOfBoundsException, and an
        // unknown series keeps the default text.
        String motionName = trainENG.split("_")[1];
        switch (motionName) {
            case "pushups":
                // Each series pairs an English key array with a Chinese array by index, so both
                // arrays must keep the same order; matches uses trainENG as a whole-string
                // pattern, and a key found nowhere keeps the default text.
                for (int i = 0; i < TheApplication.pushupsE.length; i++) {
                    if (TheApplication.pushupsE[i].matches(trainENG)) {
                        trainCNI = TheApplication.pushups[i];
                        break;
                    }

                }
                break;
            case "squats":
                for (int i = 0; i < TheApplication.squatsE.length; i++) {
                    if (TheApplication.squatsE[i].matches(trainENG)) {
                        trainCNI = TheApplication.squats[i];
                        break;
                    }

                }
                break;
            case "pullups":
                for (int i = 0; i < TheApplication.pullupsE.length; i++) {
                    if (TheApplication.pullupsE[i].matches(trainENG)) {
                        trainCNI = TheApplication.pullups[i];
                        break;
                    }

                }
                break;
            case "legraise":
                for (int i = 0; i < TheApplication.legraiseE.length; i++) {
                    if (TheApplication.legraiseE[i].matches(trainENG)) {
                        trainCNI = TheApplication.legraise[i];
                        break;
                    }

                }
                break;
            case "bridges":
                for (int i = 0; i < TheApplication.bridgesE.length; i++) {
                    if (TheApplication.bridgesE[i].matches(trainENG)) {
                        trainCNI = TheApplication.bridges[i];
                        break;
                    }

                }
                break;
            case "handstandpushup":
                for (int i = 0; i < TheApplication.handstandpushupE.length; i++) {
                    if (TheApplication.handstandpushupE[i].matches(trainENG)) {
                        trainCNI = TheApplication.handstandpushup[i];
                        break;
                    }

                }
                break;
            default:
                trainCNI = "训练动作";
                break;
        }
        return trainCNI;
    }
    //传入英文名获取肌肉部位
    public static String getMusclePart(String trainE){
        String pos = "训练动作";
        // Unlike getTrainChinese, this takes the last space-separated word and compares capitalised
        // words, so it expects display names such as "Half Onearm Pushups", not the underscore keys.
        String motionNane = trainE.substring(trainE.lastIndexOf(" ") + 1);
        // With no space in trainE the whole string is the switch key; a word matching no case
        // returns the default text.
        switch (motionNane){
            case "Pushups":
                pos = "胸肌|肱三头肌";
                break;
            case  "Squats":
                pos = "臀肌|大腿肌";
                break;
            case "Pullups":
                pos = "背肌|肱二头肌";
                break;
            case "Legraise":
                pos = "腹肌";
                break;
            case "Bridges":
                pos = "脊椎";
                break;
            case "Handstandpushup": //自由训练的分支名
            case "Handstandpushups":
                pos = "肩部";
                break;
        }
        return pos;
    }
    //启动动画
    public static void startViewAnimation(Context context, ImageView imageView, int anim){
        // anim is an animation resource id; the animation is loaded afresh on each call and
        // replaces any animation already running on the view.
        Animation animation = AnimationUtils.loadAnimation(context,anim);
        imageView.startAnimation(animation);
    }
    //获取当天的日期
    public static String getTime(){
        // Calendar.getInstance() uses the device's default time zone and locale, so the date is
        // the local day.
        Calendar ca = Calendar.getInstance(); //得到一个Calendar的实例
        int year = ca.get(Calendar.YEAR);      //获取年份
        int month = ca.get(Calendar.MONTH);    //获取月份
        // Calendar.MONTH counts from 0, so March reads 2 and becomes 3; months and days below 10
        // get a leading zero, giving "-03-05" after the year for March 5.
        month+=1;
        String paddingMonth = String.valueOf(month);
        if (month<10){
            paddingMonth = "0"+month;
        }
        int day = ca.get(Calendar.DATE);       //获取日
        String paddingDay = String.valueOf(day);
        if (day<10){
            paddingDay = "0"+day;
        }
        return year+"-"+paddingMonth+"-"+paddingDay;
    }
    /**
     * 异步加载计数音效
     *
     * @param act
     * @param actionId
     * @Title voiceLoad()
     */
    public static void voiceLoad(Activity act, int actionId) {
        Context context = act.getApplicationContext();
        // getMoves(actionId) supplies the move whose voice name is looked up as a raw resource; a
        // name with no raw field gives -1 and nothing is loaded.
        Moves move = App.get(act).getMoves(actionId);
        String voiceName = move.getVoice();
        if (ResLoader.getRawResId(voiceName) != -1) {
            // SoundPool.load decodes in the background and returns the sound id at once, before
            // the sound is ready to play; 1 is its priority argument.
            int sourceId = TheApplication.soundPool.load(context,
                    ResLoader.getRawResId(voiceName), 1);
            // soundPoolMap is keyed by raw resource id and gives the SoundPool sample id, so
            // loading the same voice again replaces the earlier entry. A plan loads its voices on
            // one thread each, so the shared map takes one put at a time.
            synchronized (TheApplication.soundPoolMap) {
                TheApplication.soundPoolMap.put(ResLoader.getRawResId(voiceName),
                        sourceId);
            }
        }
    }
    //传入英文名获取动作ID：系列顺序同LoadingActivity，系列序号*10+数组下标+1，找不到时为0
    private static int getActionID(String trainENG) {
        // With squatsE second (s = 1), its third key (i = 2) gives 1 * 10 + 2 + 1 = 13; the first
        // exact equals match wins.
        String[][] series = {TheApplication.pushupsE, TheApplication.squatsE, TheApplication.pullupsE,
                TheApplication.legraiseE, TheApplication.bridgesE, TheApplication.handstandpushupE};
        for (int s = 0; s < series.length; s++) {
            for (int i = 0; i < series[s].length; i++) {
                if (series[s][i].equals(trainENG)) {
                    return s * 10 + i + 1;
                }
            }
        }
        return 0;
    }
    private static Action getAction(String trainENG) {
        // An unknown name finds no row and get(0) throws.
        return DataSupport.where("actionID = ?", String.valueOf(getActionID(trainENG)))
                .find(Action.class).get(0);
    }
    /**
     * The stored plan of a move at a difficulty: "num" reps (or seconds) per group, "gro" groups,
     * "gap" the tick in ms (the move's rate: two ticks per rep, one tick per second held) and
     * "out" the rest between groups in seconds. An unknown difficulty leaves out num, gro and out.
     */
    public static Map<String, Integer> getGroAndNum(String train, String difficulty, Context context) {
        // getAction throws for a move with no stored row before the map is built.
        Action action = getAction(train);
        Map<String, Integer> map = new HashMap<String, Integer>();
        switch (difficulty) {
            case "beginner":
                map.put("num", action.getBeginCount());
                map.put("gro", action.getBeginGroup());
                map.put("out", action.getBeginRelax());
                break;
            case "intermediate":
                map.put("num", action.getMiddleCount());
                map.put("gro", action.getMiddleGroup());
                map.put("out", action.getMiddleRelax());
                break;
            case "progression":
                map.put("num", action.getHardCount());
                map.put("gro", action.getHardGroup());
                map.put("out", action.getHardRelax());
                break;
        }
        // gap is put for every difficulty, so "freeCount" or any other value yields a map holding
        // gap alone.
        map.put("gap", action.getRap());
        return map;
    }
    //传入英文名获取动作详情背景图id
    public static int getBackGround(String train) {
        return getAction(train).getBackground_detail();
    }
    //查询该动作在该难度下已完成的次数（freeCount等其他难度为自由训练次数）
    public static int checkTheAction(Context context, String difficulty, String train) {
        // Reading and saving back are two separate calls: the caller passes this result to
        // changeTheAction as done.
        Action action = getAction(train);
        switch (difficulty) {
            case "beginner":
                return action.getBeginResult();
            case "intermediate":
                return action.getMiddleResult();
            case "progression":
                return action.getHardResult();
            default:
                // Any difficulty not named above, such as "freeCount", reads the free-training
                // count.
                return action.getFreeResult();
        }
    }
    //完成一次训练：把checkTheAction读到的次数done加一存回
    public static void changeTheAction(Context context, String difficulty, String train, int done) {
        // Only the given difficulty's column is put, so "intermediate" with done = 3 writes
        // middleResult = 4; other difficulties go to freeResult, matching checkTheAction's
        // default.
        ContentValues values = new ContentValues();
        switch (difficulty) {
            case "beginner":
                values.put("beginResult", done + 1);
                break;
            case "intermediate":
                values.put("middleResult", done + 1);
                break;
            case "progression":
                values.put("hardResult", done + 1);
                break;
            default:
                values.put("freeResult", done + 1);
                break;
        }
        // updateAll changes every Action row whose actionID equals the computed id; a move in no
        // series is looked up with id 0.
        DataSupport.updateAll(Action.class, values, "actionID = ?", String.valueOf(getActionID(train)));
    }
    /**
     * Stores today's training record of a move as NewTrain does; the older screens' "freeCount"
     * is stored as "free", the name the records screen shows as free training.
     */
    public static void storeData(Context context, String train, String difficulty) {
        Calendar c = Calendar.getInstance();
        List<TrainRecord> trainRecords = new ArrayList<>();
        // MONTH gets one added because Calendar counts months from 0, and the day is the device's
        // current local date.
        trainRecords.add(new TrainRecord("0", String.valueOf(getActionID(train)),
                difficulty.equals("freeCount") ? "free" : difficulty,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)));
        // Each call saves a new row, so two trainings of one move on one day give two records.
        DataSupport.saveAll(trainRecords);
    }
}
