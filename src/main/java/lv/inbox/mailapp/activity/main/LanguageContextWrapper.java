/*
 * Produces a Context whose resources use a chosen language and stores that choice in
 * SharedPreferences for later reads. create compares the requested language with the
 * configuration's current locale. When they differ, it saves the language, changes the JVM default
 * Locale and sets the locale on the configuration. On Nougat and later the returned wrapper wraps
 * a context from createConfigurationContext, while earlier versions update the resources in place.
 * The helper pairs choose between the Nougat locale list and the legacy single locale field.
 */
package lv.inbox.mailapp.activity.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

import lv.inbox.mailapp.util.AndroidUtils;

public class LanguageContextWrapper extends ContextWrapper {

    private static final String SELECTED_LANGUAGE = "LOCALE_LANGUAGE";

    public LanguageContextWrapper(Context base) {
        super(base);
    }

    /**
     * language must be non-null, since equals is called on it. An empty string, or one matching
     * the current language, skips saving and all locale changes but still returns a wrapper built
     * from the current configuration. For example, with en current, passing lv saves lv and
     * switches to Locale lv.
     */
    public static LanguageContextWrapper create(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();

        // Only apply when a language is given and it differs from the current one
        if (!language.equals("") && !systemLocal(configuration).getLanguage().equals(language)){
            saveUserLanguage(language, context);
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            if (AndroidUtils.isPostNougat()){
                setSystemLocale(configuration,locale);
            } else {
                setSystemLocaleLegacy(configuration, locale);
            }
        }

        if (AndroidUtils.isPostNougat()){
            context = context.createConfigurationContext(configuration);
        } else{
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        return new LanguageContextWrapper(context);
    }

    private static void saveUserLanguage(String language, Context context){
        // The preferences file and the key inside it share one name, and commit writes
        // synchronously before returning.
        SharedPreferences.Editor editor = context.getSharedPreferences(SELECTED_LANGUAGE, Context.MODE_PRIVATE).edit();
        editor.putString(SELECTED_LANGUAGE, language).commit();
    }

    public static String getUserPreferLanguage(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SELECTED_LANGUAGE, MODE_PRIVATE);
        // Returns an empty string when no language was ever saved, which create treats as no
        // language requested.
        String lang = preferences.getString(SELECTED_LANGUAGE, "");
        return lang;
    }

    public static Locale systemLocal(Configuration cf){
        return AndroidUtils.isPostNougat() ? getSystemLocale(cf) : getSystemLocaleLegacy(cf);
    }

    public static Locale getSystemLocaleLegacy(Configuration config){
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config){
        // Takes the first entry of the locale list, which is the highest-priority locale.
        return config.getLocales().get(0);
    }

    public static void setSystemLocaleLegacy(Configuration config, Locale locale){
        config.setLocale(locale);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setSystemLocale(Configuration config, Locale locale){
        config.setLocale(locale);
    }
}
