package language;

import com.onesignal.o3_2;

import app.locale.LanguageSource;
import device.DeviceState;

/**
 * The language saved under PREFS_OS_LANGUAGE in the push SDK's preferences, else the device's.
 */
public class StoredLanguageSource implements LanguageSource {

    public DeviceState deviceState;

    public StoredLanguageSource(DeviceState deviceState, int flags) {
        this.deviceState = deviceState;
    }

    public String getLanguage() {
        return o3_2.f(o3_2.a, "PREFS_OS_LANGUAGE", deviceState.getLanguage());
    }

}
