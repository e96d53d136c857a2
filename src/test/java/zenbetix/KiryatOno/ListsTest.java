/*
 * Drives CityActivity and MokedSubjectSub under Robolectric against the local HotlineServer,
 * checking that each list loads, filters as the search query changes and acts on a tap. AsyncTask
 * work is held in a queue, so each test can see the loading overlay before the load runs and then
 * run it through load(). rows() reads what the adapter would draw, so the filter checks see the
 * rows a user sees. The last test feeds a city screen a reply with no city list and then a port
 * with nothing listening.
 */
package zenbetix.KiryatOno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import common.AppPrefs;
import common.LoadingDialog;

import hotline.HotlineServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The city and hotline subject lists, loaded from the hotline stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * The five city names in the order the list shows them after a full, unfiltered load.
	 */
	static final List<String> CITIES = Arrays.asList("קריית אונו", "תל אביב", "רמת גן", "גבעת שמואל", "אור יהודה");

	/**
	 * Filled by the overridden AsyncTask executor; nothing in it runs until load() drains it.
	 */
	final List<Runnable> backgroundTasks = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		HotlineServer.start();
		// Replaces the AsyncTask executor, so execute() only queues the background work instead of
		// running it.
		ShadowPausedAsyncTask.overrideExecutor(backgroundTasks::add);
	}

	/** Checks the overlay shows while loading, then lets the load finish and checks it hides. */
	void load(LoadingDialog progress) {
		assertEquals(View.VISIBLE, progress.view.getVisibility());
		// Runs tasks in arrival order until the queue is empty, so a task that queues another
		// still runs. The main looper is then idled so the results posted back to the main thread
		// are delivered and the overlay can hide.
		while (!backgroundTasks.isEmpty())
			backgroundTasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, progress.view.getVisibility());
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// A list with no adapter yet gives no rows. getView with a null convertView builds a fresh
		// row for each position, as the list would draw it.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		return rows;
	}

	@Test
	public void cityListLoadsFiltersAndPickReloadsHome() {
		CityActivity city = Robolectric.buildActivity(CityActivity.class, new Intent().putExtra("field", "city")).setup().get();
		load(city.progress);
		assertEquals(CITIES, rows(city.listView));

		SearchView search = city.findViewById(R.id.search);
		// "ו" occurs in three of the five names, so those three rows stay, in their original
		// order.
		search.setQuery("ו", false);
		assertEquals(Arrays.asList("קריית אונו", "גבעת שמואל", "אור יהודה"), rows(city.listView));
		search.setQuery("", false);
		assertEquals(CITIES, rows(city.listView));

		// Only "רמת גן" matches, so position 0 after filtering is that city; its id in the served
		// data is 3, which the stored cityId must then show.
		search.setQuery("רמת", false);
		city.listView.performItemClick(null, 0, 0);
		assertEquals(3, AppPrefs.getPrefs(city).getInt("cityId", 0));
		Intent home = shadowOf(city).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Building MainActivity from the started intent shows the stored id reaching the portal
		// URL between other query parameters.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		assertTrue(shadowOf(main.webView).getLastLoadedUrl().contains("&cityId=3&"));
	}

	@Test
	public void subjectListLoadsWithCredentialsFiltersAndPickCloses() {
		// The subjects endpoint answers only when username and userpass are present, so a full
		// list here shows the screen sends them.
		MokedSubjectSub subjects = Robolectric.buildActivity(MokedSubjectSub.class, new Intent().putExtra("field", "subject")).setup().get();
		load(subjects.progress);
		assertEquals(Arrays.asList("תאורת רחוב", "פינוי אשפה", "מפגע בטיחות", "תיקון מדרכה"), rows(subjects.listView));

		SearchView search = subjects.findViewById(R.id.search);
		search.setQuery("אשפה", false);
		assertEquals(Arrays.asList("פינוי אשפה"), rows(subjects.listView));
		// One row is left after filtering, so the tap at position 0 picks that subject, whose id
		// is 12.
		subjects.listView.performItemClick(null, 0, 0);
		assertEquals(12, AppPrefs.getPrefs(subjects).getInt("subjectId", 0));
		// isFinishing() is true once finish() has been called, which is how the tap closes the
		// list.
		assertTrue(subjects.isFinishing());
	}

	@Test
	public void replyWithoutListOrNoServerHidesOverlayAndKeepsList() throws Exception {
		CityActivity city = Robolectric.buildActivity(CityActivity.class, new Intent().putExtra("field", "city")).setup().get();
		load(city.progress);

		// The subjects endpoint refuses a request without credentials: valid JSON, no "cities".
		city.baseUrl = "https://hotline.city-services.example/api/get_subjects_sub.php?file=";
		// A new task on the same screen; the overridden executor queues it and load() runs it.
		city.new LoadCitiesTask().execute("");
		load(city.progress);
		assertEquals(CITIES, rows(city.listView));

		// Port 0 asks for any free port, and closing the socket at the end of the try leaves
		// nothing listening there, so the request fails to connect. The plain http URL never goes
		// through HotlineServer's https mapping.
		try (ServerSocket closed = new ServerSocket(0)) {
			city.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		city.new LoadCitiesTask().execute("");
		load(city.progress);
		// Neither the refused reply nor the failed connection empties the list, and load() has
		// already checked that the overlay hides in both cases.
		assertEquals(CITIES, rows(city.listView));
	}

}
