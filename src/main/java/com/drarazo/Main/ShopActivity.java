/*
 * Shows a web shop page in a WebView with JavaScript enabled, inside the app's top bar with a back
 * control and a refresh button. Links open in the same WebView through the nested client, so page
 * history builds up. The back key walks that history before leaving the screen.
 */
package com.drarazo.Main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShopActivity extends Activity {
	private WebView myShopWebView;
	private ImageButton topBarAddition;
	private View topBar;

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);

		myShopWebView = (WebView) findViewById(R.id.myTestWebView);
		myShopWebView.getSettings().setJavaScriptEnabled(true);
		myShopWebView.loadUrl("http://shop.example/s/000000000?wfr=c");
		myShopWebView.setWebViewClient(new HelloWebViewClient());

		topBar = findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("囚徒商城");
		((RelativeLayout) topBar.findViewById(R.id.gobackLayout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		topBarAddition = (ImageButton) topBar.findViewById(R.id.topBarAddition);
		// The shared top bar's extra button is made visible here and reused as a refresh control
		// that reloads the current page.
		topBarAddition.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.web_refresh);
		topBarAddition.setImageDrawable(drawable);
		topBarAddition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myShopWebView.reload();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first. Only when there is no history does the
		// activity handle the key (back closes the shop).
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myShopWebView.canGoBack()) {
			myShopWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps each navigation inside this WebView
			// instead of passing it to another app, which is what gives canGoBack a history to
			// walk.
			view.loadUrl(url);
			return true;
		}
	}
}
