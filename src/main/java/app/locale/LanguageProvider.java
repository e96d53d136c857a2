/*
 * Chooses where the language code comes from and forwards getLanguage to that choice. A
 * StoredLanguageSource is used when the OneSignal preferences hold a saved language; otherwise a
 * new DeviceState is used.
 */
package app.locale;

import com.onesignal.OneSignalPrefs;

import device.DeviceState;

import language.StoredLanguageSource;

public class LanguageProvider {

    public static LanguageProvider instance;

    public LanguageSource delegate;

    public LanguageProvider(DeviceState deviceState) {

        // Each construction overwrites the static handle, so it always points at the most recently
        // built provider.
        instance = this;

        String storedLanguage = OneSignalPrefs.getString(OneSignalPrefs.PREFS_ONESIGNAL, "PREFS_OS_LANGUAGE", null);

        // Use the stored language when one was saved
        if (storedLanguage != null) {
            delegate = new StoredLanguageSource(deviceState);
        }

        if (delegate == null)
            delegate = new DeviceState();
    }

    public String getLanguage() {
        return delegate.getLanguage();
    }

}
