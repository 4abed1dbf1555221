/*
 * Shows a notice dialog whose title, body and button text come from the arguments set by
 * getInstance. onCreateView inflates the layout, initView binds the views and click listeners, and
 * setupContent then fills in the text. It does not call the base onCreateView, so the base
 * back-key listener is not installed here. Tapping the button runs handleNotice and then
 * dismisses, while the close icon only dismisses.
 */
package com.drarazo.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.Main.R;
import com.drarazo.Utils.Launcher;
import com.drarazo.view.base.BaseDialogFragment;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener {

  private TextView titleView;
  private TextView contentView;
  private Button button;
  private ImageView close;

  public static final String ARGS_MESSAGE = "args_msg";
  public static final String ARGS_EXTRA = "args_extra";
  public static final String ARGS_TITLE = "args_title";
  public static final String ARGS_CONTENT = "args_content";
  public static final String ARGS_BUTTON_TEXT = "args_button_text";

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_notice, container);
    initView(view);
    setupContent();
    return view;
  }

  private void setupContent() {
    String title = getArguments().getString(ARGS_TITLE);
    String content = getArguments().getString(ARGS_CONTENT);
    String buttonText = getArguments().getString(ARGS_BUTTON_TEXT);
    titleView.setText(title);
    contentView.setText(content);
    button.setText(buttonText);
  }

  private void initView(View view) {
    titleView = (TextView) view.findViewById(R.id.titleView);
    contentView = (TextView) view.findViewById(R.id.contentView);
    button = (Button) view.findViewById(R.id.button);
    button.setOnClickListener(this);
    // getDialog is null when the fragment is not shown as a dialog; otherwise touches outside are
    // set not to cancel it.
    if (getDialog() != null) {
      getDialog().setCanceledOnTouchOutside(false);
    }
    close = (ImageView) view.findViewById(R.id.close);
    close.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button:
        handleNotice(v.getContext());
        dismiss();
        break;

      case R.id.close:
        dismiss();
        break;
    }
  }

  /**
   * Only messages containing the fixed phrase lead to a launch; for any other message the button
   * just dismisses.
   */
  private void handleNotice(Context context) {
    String msg = getArguments().getString(ARGS_MESSAGE);
    if (msg.contains("吱口令红包")) {
      getLuckMonkey(context);
    }
  }

  /**
   * Launches with ARGS_EXTRA only when Launcher reports the client installed and its version
   * acceptable; otherwise it shows a download prompt with update or install wording.
   */
  private void getLuckMonkey(Context context) {
    String extra = getArguments().getString(ARGS_EXTRA);
    if (Launcher.hasInstalledAlipayClient(context)) {
      if(Launcher.isVersionOk(context)){
        Launcher.startAlipayClient(context, extra);
      } else {
        Launcher.showDownloadAlipayDialog(context, "您的支付宝版本过旧，请更新后领取！","立即更新");
      }
    } else {
      Launcher.showDownloadAlipayDialog(context, "您未安装支付宝，请安装后领取！","立即安装");
    }
  }

  /**
   * Stores all five strings in the argument bundle, which the fragment framework keeps across
   * recreation, so setupContent and handleNotice read them from there.
   */
  public static NoticeDialog getInstance(String msg, String extra, String title, String content, String buttonText){
    NoticeDialog dialog = new NoticeDialog();
    Bundle bundle = new Bundle();
    bundle.putString(ARGS_MESSAGE, msg);
    bundle.putString(ARGS_EXTRA, extra);
    bundle.putString(ARGS_TITLE, title);
    bundle.putString(ARGS_CONTENT, content);
    bundle.putString(ARGS_BUTTON_TEXT, buttonText);
    dialog.setArguments(bundle);
    return dialog;
  }
}
