/*
 * Builds one step of a training sequence from a stored Action, in one of two modes: by difficulty
 * tier, or by a free-style count and rest parsed from a string. Both constructors load the Action
 * by id, copy its names, rap, background, voice id and flags, set count and relax, and force relax
 * to 0 for the last step. The class implements Serializable, so a whole step can be written out as
 * one object.
 */
package com.drarazo.Utils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class ActionDetail extends DataSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    private int actionID;

    /**
     * Holds "beginner", "intermediate" or "progression" from the first constructor, or "freeStyle"
     * from the second.
     */
    private String difficulty;//难度

    private String trainNameEn;//英文名字
    private String trainName;//中文名字
    private int count;//每组完成次数或者持续时间
    private int relax;//间歇时间
    private boolean timeSecond;//计时方式

    private boolean rightAndLeft;//是否开启对称分值显示
    private int rap;

    private int actionBackground;

    private int voiceID;// 鼓励语ID

    public int getactionID() {
        return actionID;
    }

    public String getTrainNameEn() {
        return trainNameEn;
    }

    public String getTrainName() {
        return trainName;
    }

    public int getCount() {
        return count;
    }

    public int getRelax() {
        return relax;
    }

    public boolean isTimeSecond() {
        return timeSecond;
    }

    public boolean isRightAndLeft() {
        return rightAndLeft;
    }

    /*
     * 根据ID和难度，取出该难度下的次数和间歇时间
     */
    public ActionDetail(int actionID, String difficulty, boolean isLast) {
        super();
        this.actionID = actionID;
        this.difficulty = difficulty;
        // actionID must match a stored Action row, because the lines below read from the result
        // without a null check.
        Action action = DataSupport.find(Action.class, actionID);
        this.trainNameEn = action.getActionNameEn();
        this.trainName = action.getActionNameCn();
        this.rap = action.getRap();
        // A switch on a String throws NullPointerException if difficulty is null. Any other
        // unmatched string falls to default and leaves count and relax at 0.
        switch (this.difficulty){
            case "beginner":
                this.count = action.getBeginCount();
                this.relax = action.getBeginRelax();
                break;
            case "intermediate":
                this.count = action.getMiddleCount();
                this.relax = action.getMiddleRelax();
                break;
            case "progression":
                this.count = action.getHardCount();
                this.relax = action.getHardRelax();
                break;
            default:
                break;
        }
        // The final step of a sequence has no rest after it, so relax is zeroed whatever the tier
        // gave.
        if (isLast){
            this.relax = 0;
        }

        this.actionBackground = action.getBackground_detail();
        this.voiceID = action.getVoiceID();

        this.timeSecond = action.isTimeSecond();
        this.rightAndLeft = action.isRightAndLeft();
    }

    /*
     * 自由训练：次数和间歇时间从 "次数.间歇" 形式的freeInfo中解析
     */
    public ActionDetail(int actionID, String freeInfo, boolean isLast, boolean freeStyle) {
        super();
        this.actionID = actionID;
        this.difficulty = "freeStyle";
        Action action = DataSupport.find(Action.class, actionID);
        this.trainNameEn = action.getActionNameEn();
        this.trainName = action.getActionNameCn();
        this.rap = action.getRap();
        // split takes a regex, so the dot is escaped. For example, "12.30" gives count 12 and
        // relax 30. A string with no dot throws ArrayIndexOutOfBoundsException, and non-numeric
        // parts throw NumberFormatException.
        String[] freeInfoList = freeInfo.split("\\.");
        this.count = Integer.valueOf(freeInfoList[0]);
        this.relax = Integer.valueOf(freeInfoList[1]);
        // As above, the last step has no rest after it.
        if (isLast){
            this.relax = 0;
        }
        this.actionBackground = action.getBackground_detail();
        this.voiceID = action.getVoiceID();

        this.timeSecond = action.isTimeSecond();
        this.rightAndLeft = action.isRightAndLeft();
    }

    public int getRap() {
        return rap;
    }
    /**
     * Returns the background_detail value of the Action loaded at construction.
     */
    public int getBackground() {
        return actionBackground;
    }

    public int getVoiceID() {
        return voiceID;
    }
}
