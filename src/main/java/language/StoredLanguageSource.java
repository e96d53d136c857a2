package language;

import com.onesignal.OneSignalPrefs;

import app.locale.LanguageSource;
import device.DeviceState;

/**
 * The language saved under PREFS_OS_LANGUAGE in the push SDK's preferences, else the device's.
 */
public class StoredLanguageSource implements LanguageSource {

    public DeviceState deviceState;

    public StoredLanguageSource(DeviceState deviceState) {
        this.deviceState = deviceState;
    }

    public String getLanguage() {
        return OneSignalPrefs.getString(OneSignalPrefs.PREFS_ONESIGNAL, "PREFS_OS_LANGUAGE", deviceState.getLanguage());
    }

}
