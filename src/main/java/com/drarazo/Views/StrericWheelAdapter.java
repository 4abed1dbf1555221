/*
 * Hands a fixed string array to a wheel as its items, by index, and reports the longest string's
 * length.
 */
package com.drarazo.Views;

/**
 * 字符串滚轮适配器: the items of a WheelAdapter are the given strings.
 */
public class StrericWheelAdapter implements WheelAdapter {

    private final String[] strContents;

    public StrericWheelAdapter(String[] strContents) {
        this.strContents = strContents;
    }

    @Override
    public int getItemsCount() {
        return strContents.length;
    }

    @Override
    public String getItem(int index) {
        return strContents[index];
    }

    @Override
    public int getMaximumLength() {
        // Starts at 0, so an empty array gives 0; for example {"ab", "cde"} gives 3.
        int max = 0;
        for (String content : strContents) {
            max = Math.max(max, content.length());
        }
        return max;
    }
}
