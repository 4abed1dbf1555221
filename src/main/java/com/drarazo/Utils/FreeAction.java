/*
 * A free-training entry for one exercise, stored through LitePal's DataSupport and Serializable so
 * it can be written out as one object. It holds a long train type, branch and name texts, and int
 * train number, count and rest values. Two flags cover left/right display and second-based timing.
 * Values come from the single constructor and change only through the setters; nothing here reads
 * or combines them.
 */
package com.drarazo.Utils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class FreeAction extends DataSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    private long trainType;
    private String actionBranch;
    private String actionNameEn;
    private String actionNameCn;
    private int trainNum;
    private int actionCount;
    private int actionRelax;
    private boolean isLefeAndRight;
    private boolean isSecond;

    /**
     * Assigns each argument to its same-named field with no checks. Unlike Action, this class
     * declares no no-argument constructor, so Java supplies none.
     */
    public FreeAction(long trainType, String actionBranch, String actionNameEn,
                      String actionNameCn, int trainNum, int actionCount, int actionRelax,
                      boolean isLefeAndRight, boolean isSecond) {
        super();
        this.trainType = trainType;
        this.actionBranch = actionBranch;
        this.actionNameEn = actionNameEn;
        this.actionNameCn = actionNameCn;
        this.trainNum = trainNum;
        this.actionCount = actionCount;
        this.actionRelax = actionRelax;
        this.isLefeAndRight = isLefeAndRight;
        this.isSecond = isSecond;
    }

    public long getTrainType() {
        return trainType;
    }

    public void setTrainType(long trainType) {
        this.trainType = trainType;
    }

    public String getActionBranch() {
        return actionBranch;
    }

    public void setActionBranch(String actionBranch) {
        this.actionBranch = actionBranch;
    }

    public String getActionNameEn() {
        return actionNameEn;
    }

    public void setActionNameEn(String actionNameEn) {
        this.actionNameEn = actionNameEn;
    }

    public String getActionNameCn() {
        return actionNameCn;
    }

    public void setActionNameCn(String actionNameCn) {
        this.actionNameCn = actionNameCn;
    }

    public int getTrainNum() {
        return trainNum;
    }

    public void setTrainNum(int trainNum) {
        this.trainNum = trainNum;
    }

    public int getActionCount() {
        return actionCount;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public int getActionRelax() {
        return actionRelax;
    }

    public void setActionRelax(int actionRelax) {
        this.actionRelax = actionRelax;
    }

    /**
     * The getter keeps the field's spelling and the setter drops its "is" prefix
     * (setLefeAndRight). isSecond and setSecond follow the same pattern below.
     */
    public boolean isLefeAndRight() {
        return isLefeAndRight;
    }

    public void setLefeAndRight(boolean isLefeAndRight) {
        this.isLefeAndRight = isLefeAndRight;
    }

    public boolean isSecond() {
        return isSecond;
    }

    public void setSecond(boolean isSecond) {
        this.isSecond = isSecond;
    }
}
