/*
 * Drives MainActivity, BrowserActivity and EmptyActivity under Robolectric, with shadows standing
 * in for the WebView's history, loaded URLs and clients. The tests check the home URL built from
 * stored and passed values, where pushed and tapped links go, how back presses walk history before
 * leaving, how titles drive the browser, and how file upload results reach the page through
 * AppPrefs' shared callback. Each screen is built fresh from an intent with a single string extra.
 */
package zenbetix.KiryatOno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import common.AppPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The home screen, the in-app browser and the bare web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	static final String PAGE = "https://www.city-portal.example/news";

	/**
	 * setup() runs the activity through create, start and resume, so each returned screen has
	 * already loaded its page.
	 */
	static <T extends Activity> T start(Class<T> screen, String name, String value) {
		return Robolectric.buildActivity(screen, new Intent().putExtra(name, value)).setup().get();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeLoadsPortalWithStoredCityAndAlert() {
		// The first start only provides a context for the preferences; the second start reads
		// cityId 3 and puts it into the URL before alertId 7.
		MainActivity main = start(MainActivity.class, "alertId", "7");
		AppPrefs.getPrefs(main).edit().putInt("cityId", 3).commit();
		main = start(MainActivity.class, "alertId", "7");
		assertEquals("https://www.city-portal.example/app/?app=1&app_version=2.0&cityId=3&alertId=7",
				shadowOf(main.webView).getLastLoadedUrl());
	}

	@Test
	public void pushedLinkOpensBrowserAndEmptyOneNothing() {
		Intent browser = nextStarted(start(MainActivity.class, "link", PAGE));
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(PAGE, browser.getStringExtra("url"));
		// An empty link extra starts no activity at all.
		assertNull(nextStarted(start(MainActivity.class, "link", "")));
	}

	@Test
	public void homeBackWalksHistoryThenAsksTwiceToExit() {
		MainActivity main = start(MainActivity.class, "alertId", "1");
		ShadowWebView web = shadowOf(main.webView);
		// While history remains, back calls goBack once instead of asking to exit.
		web.setCanGoBack(true);
		main.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		web.setCanGoBack(false);
		main.onBackPressed();
		// With no history, the first press only shows a toast and arms the exit.
		assertEquals("לחץ פעם נוספת על חזור ליציאה", ShadowToast.getTextOfLatestToast());
		// After two seconds of main-looper time the armed state is cleared, so the next press
		// counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(main.exitPressed);
		main.onBackPressed();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// The second press in a row kills the process through ExitHelper.
		main.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void browserTitleFollowsPageAndEmptyTitleCloses() {
		BrowserActivity browser = start(BrowserActivity.class, "url", PAGE);
		TextView title = browser.toolbar.findViewById(R.id.title);
		// The title shows the loading text until the page reports its own title.
		assertEquals("טוען...", title.getText().toString());
		shadowOf(browser.webView).getWebChromeClient().onReceivedTitle(browser.webView, "חדשות");
		assertEquals("חדשות", title.getText().toString());
		assertFalse(browser.isFinishing());
		// An empty page title closes the browser.
		shadowOf(browser.webView).getWebChromeClient().onReceivedTitle(browser.webView, "");
		assertTrue(browser.isFinishing());
	}

	@Test
	public void browserBackButtonTitleAndKeyWalkHistoryThenClose() {
		BrowserActivity browser = start(BrowserActivity.class, "url", PAGE);
		ShadowWebView web = shadowOf(browser.webView);
		web.setCanGoBack(true);
		browser.toolbar.findViewById(R.id.back).performClick();
		browser.toolbar.findViewById(R.id.title).performClick();
		browser.onBackPressed();
		// The back button, a title tap and the back key each call goBack while history remains,
		// giving three calls with the screen still open.
		assertEquals(3, web.getGoBackInvocations());
		assertFalse(browser.isFinishing());
		web.setCanGoBack(false);
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void linksOpenBrowserFromHomeAndLoadInPlaceInBrowser() {
		MainActivity main = start(MainActivity.class, "alertId", "1");
		// The home WebView's client hands the link to BrowserActivity through an intent instead of
		// loading it.
		shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, PAGE);
		assertEquals(PAGE, nextStarted(main).getStringExtra("url"));

		BrowserActivity browser = start(BrowserActivity.class, "url", "https://www.city-portal.example/");
		// The browser's client loads the link in its own WebView and starts nothing.
		shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, PAGE);
		assertEquals(PAGE, shadowOf(browser.webView).getLastLoadedUrl());
		assertNull(nextStarted(browser));
	}

	@Test
	public void uploadHandsPickedFileOrCameraPhotoAndCancelNull() {
		BrowserActivity browser = start(BrowserActivity.class, "url", PAGE);
		Uri[][] received = new Uri[1][];
		Uri file = Uri.parse("content://downloads/form.pdf");

		// params is null, which is fine because the chooser code never reads it; request code 1 is
		// the code the result is then returned with.
		shadowOf(browser.webView).getWebChromeClient().onShowFileChooser(browser.webView, value -> received[0] = value, null);
		assertEquals(1, shadowOf(browser).getNextStartedActivityForResult().requestCode);
		// A result carrying data hands the page exactly that URI and clears the shared callback.
		browser.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[]{file}, received[0]);
		assertNull(AppPrefs.filePathCallback);

		shadowOf(browser.webView).getWebChromeClient().onShowFileChooser(browser.webView, value -> received[0] = value, null);
		// An OK result with no data intent is taken as a camera shot, so the page receives the
		// photo URI saved when the chooser opened.
		browser.onActivityResult(1, Activity.RESULT_OK, null);
		assertArrayEquals(new Uri[]{Uri.parse(AppPrefs.cameraPhotoPath)}, received[0]);
		// The authority is the package name plus ".fileprovider", as the chooser builds it.
		assertTrue(AppPrefs.cameraPhotoPath.startsWith("content://zenbetix.KiryatOno.fileprovider/"));

		// A non-null preset makes the null assertion prove the callback really ran with null on
		// cancel.
		received[0] = new Uri[0];
		shadowOf(browser.webView).getWebChromeClient().onShowFileChooser(browser.webView, value -> received[0] = value, null);
		browser.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertNull(received[0]);
		assertNull(AppPrefs.filePathCallback);
	}

	@Test
	public void emptyScreenLoadsUrlWithoutToolbarAndBackWalksHistory() {
		EmptyActivity empty = start(EmptyActivity.class, "url", PAGE);
		assertEquals(PAGE, shadowOf(empty.webView).getLastLoadedUrl());
		// The bare screen's layout has no toolbar, yet it still loads the url extra and handles
		// back like the other screens.
		assertNull(empty.findViewById(R.id.toolbar));
		shadowOf(empty.webView).setCanGoBack(true);
		empty.onBackPressed();
		assertEquals(1, shadowOf(empty.webView).getGoBackInvocations());
		shadowOf(empty.webView).setCanGoBack(false);
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
	}

}
