package ag.sportradar.android.livescore.base.config;

import java.util.Locale;

/**
 * Runtime configuration of the app, filled by the Application class at start: the locale that
 * dates and texts are formatted with.
 */
public class Configuration {

    private static Configuration instance = null;

    private Locale locale = Locale.getDefault();

    protected Configuration() {
    }

    public static synchronized Configuration getInstance() {
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * A null locale keeps the current one, so formatters built from getLocale always get a value.
     */
    public void setLocale(Locale locale) {
        if (locale != null) {
            this.locale = locale;
        }
    }
}
