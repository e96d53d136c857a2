package app.locale;

import com.onesignal.o3_2;

import device.DeviceState;

import language.StoredLanguageSource;

public class LanguageProvider {

    public static LanguageProvider instance;

    public LanguageSource delegate;

    public LanguageProvider(DeviceState deviceState) {

        // The provider constructed most recently becomes the shared instance.
        instance = this;

        String oSPrefs = o3_2.f(o3_2.a, "PREFS_OS_LANGUAGE", null);

        // Use the stored language when one was saved
        if (oSPrefs != null) {
            delegate = new StoredLanguageSource(deviceState, 1);
        }

        // Delegate is still null here only when no language was stored, so after construction it
        // is never null.
        if (delegate == null)
            delegate = new DeviceState(4);
    }

    public String getLanguage() {
        return delegate.getLanguage();
    }

}
