/*
 * A ListView showing the side menu's fixed rows from MenuAdapter with no dividers, whose rows fade
 * in and slide down one after another when the list first lays them out.
 */
package com.drarazo.Utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

public class MenuListView extends ListView{

    private MenuAdapter menuAdapter;

    public MenuListView(Context context) {
        super(context);
        init(context);
    }

    //初始化
    private void init(Context context){
        setDivider(null);

        menuAdapter = new MenuAdapter(context);
        setAdapter(menuAdapter);

        setLayoutAnimation(getOpenListAnim());
    }

    //列表展开动画：淡入并从上方滑入
    private LayoutAnimationController getOpenListAnim() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f,1.0f);
        animation.setDuration(200);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,-1.0f,Animation.RELATIVE_TO_SELF,0.0f
        );
        animation.setDuration(500);
        set.addAnimation(animation);
        // Each row starts half the set's duration after the one before; the set lasts as long as
        // its longest child, 500 ms, so rows start about 250 ms apart, each sliding down from one
        // own height above.
        return new LayoutAnimationController(set,0.5f);
    }
}
