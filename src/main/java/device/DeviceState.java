package device;

import java.util.Locale;

import app.locale.LanguageSource;

/**
 * The device's own language: the default Locale's.
 */
public class DeviceState implements LanguageSource {

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

}
