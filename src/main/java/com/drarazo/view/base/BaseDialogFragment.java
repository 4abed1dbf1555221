/*
 * Base dialog fragment that drops the title bar in onCreate, dismisses on the back key, and sizes
 * its window to a fraction of the screen on every resume.
 */
package com.drarazo.view.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected final String TAG = getClass().getSimpleName();

    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Returning false leaves the key unconsumed, so default handling still runs after dismiss;
        // getDialog must be non-null at this point.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        // Returns no view; subclasses supply their own layout.
        return null;
    }

    @Override public void onResume() {
        super.onResume();
        setDialogSize();
    }

    private void setDialogSize() {
        setDialogSize(0.9f,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Width and height are fractions of the screen. A WRAP_CONTENT width becomes 0.9 and a
     * WRAP_CONTENT height is passed through, so (0.9, WRAP_CONTENT) on a 1080x1920 screen gives
     * 972 px wide with wrapped height.
     */
    protected void setDialogSize(float width, float height){
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        // Nothing is resized when the dialog has no window.
        if (window != null) {
            android.view.Display display = window.getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            if(width==ViewGroup.LayoutParams.WRAP_CONTENT){
                width = 0.9f;
            }
            int widthDx = (int)(dm.widthPixels * width);
            int heightDx;
            if(height==ViewGroup.LayoutParams.WRAP_CONTENT){
                heightDx = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                heightDx = (int)(dm.heightPixels * height);
            }
            window.setLayout(widthDx,heightDx);
        }
    }
}
