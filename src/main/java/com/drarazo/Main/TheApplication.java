/*
 * Loads process-wide settings and resources once, when the application starts, and hands them out
 * through static fields and instance methods. onCreate first reads the saved preferences into the
 * static settings. It then loads the cue sounds into soundPool under fixed integer keys and reads
 * the move list from assets. Last, it initialises Fresco, LitePal and the network client. getMoves
 * and getSeriesMoves index the loaded list by position, so they rely on moves.txt listing the
 * moves in id order.
 */
package com.drarazo.Main;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.drarazo.Config;
import com.drarazo.Utils.MainUtils;
import com.drarazo.data.entity.Moves;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.lanvitia.lib.network.NetClient;

import org.litepal.LitePalApplication;

/**
 * Holds the settings read from the "myWorks" preferences, the cue sounds, the names of the six
 * series and the moves' resource names, and starts the libraries the screens use.
 */
public class TheApplication extends Application {
    /**
     * Keys into the "myWorks" preferences, which onCreate reads into the static fields below.
     */
    public static final String KEY1 = "newFirst";
    public static final String KEY2 = "newSecond";
    public static final String TIME = "time";
    public static final String MUSIC = "music";
    public static final String MUSICURL = "musicUrl";
    public static final String MUSICVOLUME = "musicVolume";
    public static final String VOICE = "voice";
    public static final String COLOR = "color";

    /**
     * Plain static copies, set once in onCreate, so a change made only to these fields is gone at
     * the next start.
     */
    public static boolean newFirst;
    public static boolean newSecond;
    public static String time;
    public static String music;
    public static String musicUrl;
    public static int musicVolume;
    public static String voice;

    public static SoundPool soundPool;
    /**
     * Maps cue keys to SoundPool sample ids: 1-6 hold the man's voice, 101-106 the same cues in
     * the woman's voice, and 91-94 the extra cues.
     */
    public static SparseIntArray soundPoolMap = new SparseIntArray();

    // 六大系列，顺序与动作id一致：第n个系列的动作id为n*10+1到n*10+10
    private static final String[] SERIES = {"Pushups", "Squats", "Pullups", "Legraise", "Bridges", "Handstandpushups"};

    public static String[] pushups = {"墙壁俯卧撑", "上斜俯卧撑", "膝盖俯卧撑", "半俯卧撑", "标准俯卧撑",
            "窄距俯卧撑", "偏重俯卧撑", "单臂半俯卧撑", "杠杆俯卧撑", "单臂俯卧撑"};
    public static String[] pushupsE = {"wall_pushups", "incline_pushups", "kneeling_pushups", "half_pushups", "full_pushups",
            "close_pushups", "uneven_pushups", "halfonearm_pushups", "lever_pushups", "onearm_pushups"};
    public static String[] squats = {"肩倒立深蹲", "折刀深蹲", "支撑深蹲", "半深蹲", "标准深蹲",
            "窄距深蹲", "偏重深蹲", "单腿半深蹲", "单腿辅助深蹲", "单腿深蹲"};
    public static String[] squatsE = {"shoulderstand_squats", "jackknife_squats", "supported_squats", "half_squats", "full_squats",
            "close_squats", "uneven_squats", "halfoneleg_squats", "assistedoneleg_squats", "oneleg_squats"};
    public static String[] pullups = {"垂直引体向上", "水平引体向上", "折刀引体向上", "半引体向上", "标准引体向上",
            "窄距引体向上", "偏重引体向上", "单臂半引体向上", "单臂辅助引体向上", "单臂引体向上"};
    public static String[] pullupsE = {"vertical_pullups", "horizontal_pullups", "jackknife_pullups", "half_pullups", "full_pullups",
            "close_pullups", "uneven_pullups", "halfonearm_pullups", "assistedonearm_pullups", "onearm_pullups"};
    public static String[] legraise = {"坐姿屈膝举腿", "平卧抬膝举腿", "平卧屈举腿", "平卧蛙举腿", "平卧直举腿",
            "悬垂屈膝举腿", "悬垂屈举腿", "悬垂蛙举腿", "悬垂半举腿", "悬垂直举腿"};
    public static String[] legraiseE = {"kneetucks_legraise", "flatkneeraise_legraise", "flatbent_legraise", "flatfrog_legraise", "flatstraight_legraise",
            "hangingknee_legraise", "hangingbent_legraise", "hangingfrog_legraise", "partialstraight_legraise", "hangingstraight_legraise"};
    public static String[] bridges = {"短桥", "直桥", "高低桥", "顶桥", "半桥",
            "标准桥", "下行桥", "上行桥", "合桥", "铁板桥"};
    public static String[] bridgesE = {"shortbridges_bridges", "straightbridges_bridges", "angledbridges_bridges", "headbridges_bridges", "halfbridges_bridges",
            "fullbridges_bridges", "downwalking_bridges", "upwalking_bridges", "closing_bridges", "standtostand_bridges"};
    public static String[] handstandpushup = {"靠墙顶立", "乌鸦式", "靠墙倒立", "半倒立撑", "标准倒立撑",
            "窄距倒立撑", "偏重倒立撑", "单臂半倒立撑", "杠杆倒立撑", "单臂倒立撑"};
    public static String[] handstandpushupE = {"wall1_handstandpushup", "crow_handstandpushup", "wall2_handstandpushup", "half_handstandpushup", "full_handstandpushup",
            "close_handstandpushup", "uneven_handstandpushup", "halfonearm_handstandpushup", "lever_handstandpushup", "onearm_handstandpushup"};

    /**
     * Filled by loadMoves in onCreate, so position i holds the move from line i + 1 of moves.txt.
     */
    private final List<Moves> moves = new ArrayList<Moves>();
    /**
     * Kept per process only, so every new process starts at false and shouldFetchNotice is true
     * until setHadFetchedNotice is called.
     */
    private boolean hadFetchedNotice = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The defaults apply to keys that were never stored; on a first start, for example, voice
        // is "Man" and musicVolume is 5.
        SharedPreferences preferences = getSharedPreferences("myWorks", MODE_PRIVATE);
        newFirst = preferences.getBoolean(KEY1, true);
        newSecond = preferences.getBoolean(KEY2, true);
        time = preferences.getString(TIME, MainUtils.getTime());
        music = preferences.getString(MUSIC, "recommend01");
        musicUrl = preferences.getString(MUSICURL, "");
        musicVolume = preferences.getInt(MUSICVOLUME, 5);
        voice = preferences.getString(VOICE, "Man");

        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        int[] man = {R.raw.one, R.raw.two, R.raw.three, R.raw.start, R.raw.finish, R.raw.complete};
        int[] woman = {R.raw.one_woman, R.raw.two_woman, R.raw.three_woman, R.raw.start_woman, R.raw.finish_woman, R.raw.complete_woman};
        for (int i = 0; i < man.length; i++) {
            // Index 0 (R.raw.one) goes under key 1 and its woman's file under key 101; index 5
            // goes under keys 6 and 106.
            soundPoolMap.put(i + 1, soundPool.load(this, man[i], 1));
            soundPoolMap.put(i + 101, soundPool.load(this, woman[i], 1));
        }
        int[] cues = {R.raw.get_ready, R.raw.next_group, R.raw.last_group, R.raw.change_side};
        for (int i = 0; i < cues.length; i++) {
            // These cues sit at 91-94, below the woman's block that starts at 101, so the key
            // ranges never overlap.
            soundPoolMap.put(i + 91, soundPool.load(this, cues[i], 1));
        }

        // loadMoves throws if the asset cannot be read, and that exception leaves onCreate
        // uncaught.
        loadMoves();
        Fresco.initialize(this);
        LitePalApplication.initialize(this);
        // 接口地址可由系统属性 trainer.api 指向别处（如本机的接口替身）
        NetClient.init(this, System.getProperty("trainer.api", Config.BASE_URL));
    }

    /**
     * Reads assets/moves.txt: one line per action in id order, "id,cover,detail,voice".
     */
    private void loadMoves() {
        // try-with-resources closes the reader, and with it the asset stream, even when a line
        // fails to parse.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("moves.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                // Fields are split on every comma, so no field can hold a comma, and a line with
                // fewer than four fields throws.
                moves.add(new Moves(Integer.parseInt(fields[0]), fields[1], fields[2], fields[3]));
            }
        } catch (IOException e) {
            throw new IllegalStateException("moves.txt", e);
        }
    }

    public Moves getMoves(int actionId) {
        // Ids start at 1, so id 11 reads index 10, the eleventh line of moves.txt.
        return moves.get(actionId - 1);
    }

    public List<Moves> getSeriesMoves(String seriesName) {
        // For "Squats" the index is 1, so the view covers indices 10 to 19, which are ids 11 to
        // 20. An unknown name gives -1, and subList then throws. The result is a view backed by
        // moves, not a copy.
        int series = Arrays.asList(SERIES).indexOf(seriesName);
        return moves.subList(series * 10, series * 10 + 10);
    }

    public boolean shouldFetchNotice() {
        return !hadFetchedNotice;
    }

    public void setHadFetchedNotice() {
        hadFetchedNotice = true;
    }
}
