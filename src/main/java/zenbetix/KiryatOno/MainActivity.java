/*
 * Home screen: a WebView loads the portal's app page with the saved city and any alert id from the
 * launching intent. An optional "link" extra is then opened through AppPrefs. At the root page,
 * back must be pressed twice within two seconds to exit.
 */
package zenbetix.KiryatOno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import base.BaseActivity;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import common.AppPrefs;

public class MainActivity extends BaseActivity {

	public Activity activity;

	public static String homeUrl;

	public WebView webView;

	/**
	 * Set by the first back press at the root page. It is cleared 2000 ms later by a posted
	 * Runnable.
	 */
	public boolean exitPressed = false;

	@Override
	public void onBackPressed() {
		if (webView.canGoBack())
			webView.goBack();
		else if (exitPressed) {
			ExitHelper.exitApp();
		}
		else {
			// A second press within two seconds exits
			exitPressed = true;
			Toast toast = Toast.makeText(this, "לחץ פעם נוספת על חזור ליציאה", Toast.LENGTH_SHORT);
			toast.show();
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				public void run() {
					exitPressed = false;
				}
			};
			handler.postDelayed(r, 2000);
		}
	}

	public void attachBaseContext(Context newBase) {

		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

        homeUrl = "https://www.city-portal.example/";

		activity = this;

		ViewPump.Builder configBuilder = ViewPump.builder();
		configBuilder.addInterceptor(new CalligraphyInterceptor(
			new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		));
		ViewPump.init(configBuilder.build());

		SharedPreferences pref = AppPrefs.getPrefs(activity);

		Intent intent = activity.getIntent();

		webView = (WebView) findViewById(R.id.webView);

		AppPrefs.setupWebView(webView, activity, false);

        // The city id defaults to 0 when none is saved. A missing alertId concatenates as the text
        // "null". For example, cityId 5 with no alert gives
        // ...app/?app=1&app_version=2.0&cityId=5&alertId=null.
        webView.loadUrl(homeUrl + "app/?app=1&app_version=" + "2.0" + "&cityId=" + pref.getInt("cityId", 0) + "&alertId=" + intent.getStringExtra("alertId"));

        String link = intent.getStringExtra("link");
        // A null or empty link is ignored. Otherwise AppPrefs.openLink handles it right after the
        // home page load starts.
        if(link!=null && !link.equals(""))
            AppPrefs.openLink(activity, link);

	}

	@Override
	public void onResume() {

		super.onResume();

	}

}
