package com.drarazo.Views;

/**
 * 滚轮滚动项目点击侦听器
 */
public interface OnWheelClickedListener {
    /**
     * 当项目被点击
     * @param wheel 滚动组件
     * @param itemIndex item索引
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
