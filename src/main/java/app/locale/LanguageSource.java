package app.locale;

/**
 * Where a language comes from.
 */
public interface LanguageSource {

    String getLanguage();

}
