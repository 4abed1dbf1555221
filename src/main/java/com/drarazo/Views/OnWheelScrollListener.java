package com.drarazo.Views;

/**
 * 滚轮滚动监听器接口
 */
public interface OnWheelScrollListener {
    
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel 滚动组件
     */
    void onScrollingStarted(AbstractWheel wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel 滚动组件
     */
    void onScrollingFinished(AbstractWheel wheel);
}
