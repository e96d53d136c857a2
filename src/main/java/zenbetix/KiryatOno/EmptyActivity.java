/*
 * Shows the page named by the "url" intent extra in a full-screen WebView with no toolbar. The
 * back key walks back through web history and closes the activity once there is none left.
 */
package zenbetix.KiryatOno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import base.BaseActivity;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import common.AppPrefs;

public class EmptyActivity extends BaseActivity {

	/**
	 * Static, so it holds the URL of the most recently created instance.
	 */
	public static String url;

	public WebView webView;

	public Activity activity;

	/**
	 * Goes back one page while the WebView has history; otherwise finishes the activity.
	 */
	public void onBackPressed() {

		if (webView.canGoBack()) {
			webView.goBack();
		}
		else
			finish();

	}

	public void attachBaseContext(Context newBase) {

		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_empty);

		activity = this;

		ViewPump.Builder configBuilder = ViewPump.builder();
		configBuilder.addInterceptor(new CalligraphyInterceptor(
			new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		));
		ViewPump.init(configBuilder.build());

		Intent intent = activity.getIntent();

		url = intent.getStringExtra("url");

		webView = (WebView) findViewById(R.id.webView);

		// Uses the same WebView setup as the other screens, with false as the third argument.
		AppPrefs.setupWebView(webView, activity, false);

		webView.loadUrl(url);

	}

	@Override
	public void onResume() {

		super.onResume();

	}

}
