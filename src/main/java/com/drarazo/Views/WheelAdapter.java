package com.drarazo.Views;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * 返回Adapter中Item总数
     * @return the item count
     */
    int getItemsCount();
    
    /**
     * 返回Item内容 
     */
    String getItem(int index);
    
    /**
     * 返回Item最大长度
     */
    int getMaximumLength();
}
