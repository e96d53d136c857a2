/*
 * Checks that LanguageProvider falls back to the device language and prefers a language saved in
 * the push SDK's preferences file. Each call builds a new provider, so the second result depends
 * only on the stored value.
 */
package app.locale;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.onesignal.OneSignalPrefs;

import device.DeviceState;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language saved in the push SDK's preferences, else the device's. */
@RunWith(RobolectricTestRunner.class)
public class LanguageProviderTest {

    @Test
    public void storedLanguageElseDeviceLanguage() {
        // With nothing stored yet, the answer comes from the default Locale, "fr" here.
        Locale.setDefault(Locale.FRENCH);
        assertEquals("fr", new LanguageProvider(new DeviceState()).getLanguage());
        // commit() writes before returning, so the next read sees "he" under PREFS_OS_LANGUAGE in
        // the file OneSignalPrefs reads.
        RuntimeEnvironment.getApplication().getSharedPreferences(OneSignalPrefs.PREFS_ONESIGNAL, Context.MODE_PRIVATE).edit()
                .putString("PREFS_OS_LANGUAGE", "he").commit();
        assertEquals("he", new LanguageProvider(new DeviceState()).getLanguage());
    }

}
