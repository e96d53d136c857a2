/*
 * Launches one screen by name with string extras given as system properties and runs it to rest
 * under Robolectric. It queues AsyncTask work, drains that queue and idles the main looper so
 * loads finish before anything is read. It then prints the WebView's last URL, the title, the list
 * rows and any activity the screen started, and draws the whole window to a PNG.
 */
package zenbetix.KiryatOno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import hotline.HotlineServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start, run only when asked: mvn test -Dtest=Start [-Dscreen=CityActivity] [-Dextras=key=value,...].
 * It does the host's part: starts the hotline stand-in and the screen with the given string extras,
 * lets the main looper and background tasks finish, prints what the screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		HotlineServer.start();
		List<Runnable> tasks = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		// System property "screen" names a class in zenbetix.KiryatOno and defaults to
		// MainActivity.
		Intent intent = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(),
				"zenbetix.KiryatOno." + System.getProperty("screen", "MainActivity")));
		// Each entry is split at its first "=" only, so -Dextras=url=a=b gives the extra url with
		// value "a=b". An entry with no "=", including the single empty one an unset property
		// gives, is skipped.
		for (String extra : System.getProperty("extras", "").split(",")) {
			String[] nameValue = extra.split("=", 2);
			if (nameValue.length == 2)
				intent.putExtra(nameValue[0], nameValue[1]);
		}
		// Class.forName fails for an unknown name, and asSubclass throws ClassCastException when
		// the class is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Tasks run in arrival order until none are left, so a task that queues another also runs;
		// the looper idle then delivers their results.
		while (!tasks.isEmpty())
			tasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		// Each view is looked up by id and printed only when the screen has it, so any screen can
		// be started.
		WebView webView = root.findViewById(R.id.webView);
		if (webView != null)
			System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
		TextView title = root.findViewById(R.id.title);
		if (title != null)
			System.out.println("title: " + title.getText());
		ListView list = root.findViewById(R.id.listView1);
		for (String row : list == null ? new ArrayList<String>() : ListsTest.rows(list))
			System.out.println("row: " + row);
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null)
			System.out.println("started: " + next + " url=" + next.getStringExtra("url"));

		// The bitmap takes the decor view's laid-out size; under NATIVE graphics mode draw() puts
		// real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

}
