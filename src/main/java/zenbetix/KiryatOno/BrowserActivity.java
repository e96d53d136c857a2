/*
 * Shows the page named by the "url" intent extra in a WebView under a custom toolbar. The system
 * back key, the toolbar back button and the title all call navigateBack, which steps back through
 * web history before closing. onActivityResult answers the file chooser callback held in AppPrefs
 * with the picked file or the captured photo. setTitle copies the page title into the toolbar.
 */
package zenbetix.KiryatOno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import common.AppPrefs;

public class BrowserActivity extends BaseActivity {

	public WebView webView;

	public Activity activity;

	public Toolbar toolbar;

	@Override
	public void attachBaseContext(Context newBase) {

		// Wrapping the context lets the ViewPump interceptors, which here set the Calligraphy
		// default font, act on views this activity inflates.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		Log.d("temp", "temp");

		super.onActivityResult(requestCode, resultCode, intent);

		// Below API 21 the method returns before reaching the callback, so
		// AppPrefs.filePathCallback is left as it was.
		if (Build.VERSION.SDK_INT < 21) return;

		Uri[] results = null;

		//Check if response is positive
		if (resultCode == Activity.RESULT_OK) {
			// Only request code 1 yields a file. Any other code, or a result other than RESULT_OK,
			// reaches the callback with results still null.
			if (requestCode == 1) {
				if (AppPrefs.filePathCallback == null) {
					return;
				}
				if (intent == null) {
					//No data returned: use the captured photo path
					if (AppPrefs.cameraPhotoPath != null) {
						results = new Uri[]{Uri.parse(AppPrefs.cameraPhotoPath)};
					}
				} else {
					String dataString = intent.getDataString();
					if (dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					}
				}
			}
		}

		// A pending callback is always answered, with null when the chooser was cancelled or
		// returned no file, so that the page's file input can open again.
		if (AppPrefs.filePathCallback != null) {
			AppPrefs.filePathCallback.onReceiveValue(results);
		}
		AppPrefs.filePathCallback = null;

	}

	@Override
	public void onBackPressed() {

		navigateBack();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_browser);

		activity = this;

		ViewPump.Builder configBuilder = ViewPump.builder();
		configBuilder.addInterceptor(new CalligraphyInterceptor(
			new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		));
		ViewPump.init(configBuilder.build());

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		LayoutInflater li = getLayoutInflater();

		// top_bar2 is inflated without a parent and added to the toolbar. The title and back views
		// below are looked up inside it.
		View v = li.inflate(R.layout.top_bar2, null);

		toolbar.addView(v);

		TextView title = (TextView) toolbar.findViewById(R.id.title);

		toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				navigateBack();
			}
		});


		title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				navigateBack();
			}
		});

		Intent intent = this.getIntent();
		String url = intent.getStringExtra("url");

		// Placeholder text, shown until setTitle replaces it with the page title.
		title.setText("טוען...");

		webView = (WebView) findViewById(R.id.webView);

		// This screen passes true for this setupWebView argument; the other WebView screens pass
		// false.
		boolean addLinks = true;

		AppPrefs.setupWebView(webView, activity, addLinks);

		webView.loadUrl(url);

	}

	@Override
	public void setTitle(CharSequence title) {

		super.setTitle(title);

		// An empty title closes the activity. The code then still goes on to set the empty text on
		// the toolbar.
		if (title.equals("")) {
			finish();
		}

		TextView titleView = (TextView) toolbar.findViewById(R.id.title);

		titleView.setText(title);

	}

	/**
	 * Shared by system back, the back button and the title tap. It leaves the activity only when
	 * the WebView has no earlier page.
	 */
	public void navigateBack() {

		if (webView.canGoBack()) {
			webView.goBack();
		} else
			finish();

	}

}
