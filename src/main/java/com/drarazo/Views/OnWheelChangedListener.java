package com.drarazo.Views;

/**
 * 转换滚轮回调
 */
public interface OnWheelChangedListener {
    /**
     * 当值变化
     * @param wheel 滚动组件
     * @param oldValue 更改前的值
     * @param newValue 更改后的值
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
