/*
 * Static helpers that turn numeric ids and durations into display text. An id packs a series
 * number in its tens and a position within the series in its units digit. For example, id 23 gives
 * series 2, named "深蹲", and position 3, named "第四式". Separate helpers strip a video id out of a
 * page address and format milliseconds as a clock string, caching the formatter between calls.
 */
package com.drarazo.Utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Converter {

    public static int getSeriesId(int methodId){
        return methodId/10;
    }

    public static String getIndexName(int actionId){
        // Units digit 0 maps to the first ordinal. A negative id that is not a multiple of 10
        // gives a negative remainder and lands in default.
        int index = actionId%10;
        String indexName;
        switch (index){
            case 0:
                indexName = "第一式";
                break;
            case 1:
                indexName = "第二式";
                break;
            case 2:
                indexName = "第三式";
                break;
            case 3:
                indexName = "第四式";
                break;
            case 4:
                indexName = "第五式";
                break;
            case 5:
                indexName = "第六式";
                break;
            case 6:
                indexName = "第七式";
                break;
            case 7:
                indexName = "第八式";
                break;
            case 8:
                indexName = "第九式";
                break;
            case 9:
                indexName = "第十式";
                break;
            default:
                indexName = "未知式";
                break;
        }
        return indexName;
    }
    public static String getSeriesName(int seriesId){
        // Any seriesId outside 1 to 6 returns the empty string.
        String seriesName="";
        switch (seriesId){
            case 1:
                seriesName = "俯卧撑";
                break;
            case 2:
                seriesName = "深蹲";
                break;
            case 3:
                seriesName = "引体向上";
                break;
            case 4:
                seriesName = "举腿";
                break;
            case 5:
                seriesName = "桥";
                break;
            case 6:
                seriesName = "倒立撑";
                break;
        }
        return seriesName;
    }

    public static String getVid(String videPage){
        // Removes the fixed page prefix and the ".html" suffix, leaving only the id text. A string
        // without either part comes back unchanged.
        return videPage.replace("http://v.youku.com/v_show/id_","").replace(".html","");
    }

    private static SimpleDateFormat playTimeFormatter;
    @SuppressLint("SimpleDateFormat")
    public static String formatPlayTime( long time ){
        String timeSring = "00:00";
        // Zero and negative durations print as "00:00".
        if( time <= 0 ){
            timeSring = "00:00";
        }
        else{
            // 格式按每次的时长选定，与上次不同时才重建
            boolean hours = time >= DateUtils.HOUR_IN_MILLIS - 1000;
            // The cutoff is one second under an hour. From 3,599,000 ms up, the pattern is
            // HH:mm:ss, so 3,599,000 ms gives "00:59:59"; below that it is mm:ss, so 90,000 ms
            // gives "01:30". The "HH" prefix of the cached pattern shows which format is currently
            // held.
            if( null == playTimeFormatter || hours != playTimeFormatter.toPattern().startsWith("HH") ){
                if( hours ){
                    playTimeFormatter = new SimpleDateFormat("HH:mm:ss");
                }
                else{
                    playTimeFormatter = new SimpleDateFormat( "mm:ss");
                }
                // GMT stops the device time zone from shifting the Date, so milliseconds since the
                // epoch read as a plain duration. HH is the hour of the day, so 25 hours
                // (90,000,000 ms) prints as "01:00:00".
                playTimeFormatter.setTimeZone( TimeZone.getTimeZone("GMT+00:00") );
            }
            timeSring = playTimeFormatter.format( new Date( time ) );
            if( TextUtils.isEmpty( timeSring ) ){
                timeSring = "00:00";
            }
        }
        return timeSring;
    }
}
