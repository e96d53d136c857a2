package common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import zenbetix.KiryatOno.BrowserActivity;

/**
 * The app's preferences and what its WebViews share: the clients, opening links and file uploads.
 */
public class AppPrefs {

	/** The page's file input waiting for a result; BrowserActivity hands it the result and clears it. */
	public static ValueCallback<Uri[]> filePathCallback;

	/** Where the camera writes its photo, as a Uri string. */
	public static String cameraPhotoPath;

	public static SharedPreferences getPrefs(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public static void openLink(Activity activity, String link) {
		Intent intent = new Intent(activity, BrowserActivity.class);
		intent.putExtra("url", link);
		activity.startActivity(intent);
	}

	/**
	 * With addLinks a tapped link loads in place and joins the WebView's history; without it the
	 * link opens in BrowserActivity.
	 */
	public static void setupWebView(WebView webView, final Activity activity, final boolean addLinks) {

		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (addLinks)
					view.loadUrl(url);
				else
					openLink(activity, url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				activity.setTitle(title);
			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				filePathCallback = callback;
				cameraPhotoPath = null;
				Intent files = new Intent(Intent.ACTION_GET_CONTENT);
				files.addCategory(Intent.CATEGORY_OPENABLE);
				files.setType("*/*");
				Intent chooser = Intent.createChooser(files, null);
				try {
					File photo = File.createTempFile("photo", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
					Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
					cameraPhotoPath = photoUri.toString();
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.startActivityForResult(chooser, 1);
				return true;
			}
		});

	}

}
