package com.drarazo.Utils;

import org.litepal.crud.DataSupport;

/**
 * A LitePal row for one finished training: NewTrain saves one each time a training completes, the
 * records screen reads them back by year, month (1-12) and date, and a plan's records are deleted
 * by trainNum.
 */
public class TrainRecord extends DataSupport {
    private String recordType;// "0"：动作训练，"1"：自定义训练
    private String trainNum;// 动作ID，或自定义训练的trainType
    private String trainDifficulty;// 训练难度
    private int year;
    /**
     * Stored 1-12, unlike Calendar.MONTH, which counts from 0.
     */
    private int month;
    /**
     * The day of the month, kept beside year and month so that records are found by their date.
     */
    private int date;

    public TrainRecord(String recordType, String trainNum, String trainDifficulty, int year,
                       int month, int date) {
        this.recordType = recordType;
        this.trainNum = trainNum;
        this.trainDifficulty = trainDifficulty;
        this.year = year;
        this.month = month;
        this.date = date;
    }

    public String getTrainNum() {
        return trainNum;
    }

    public String getTrainDifficulty() {
        return trainDifficulty;
    }

    public int getDate() {
        return date;
    }
}
