package fonts;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Wraps a screen's base context so that ViewPump's interceptors (the fonts) see its inflation.
 */
public class CalligraphyWrapper {

	public static Context wrap(Context base) {
		return ViewPumpContextWrapper.wrap(base);
	}

}
