/*
 * Contract for views that show short messages from text or resources.
 */
package com.drarazo.view.base;

import android.support.annotation.StringRes;

public interface BaseView {

  void toast(String msg);

  void toast(@StringRes int resid);
}
