/*
 * Holds the widget theme choices; each constant carries the name string that is passed to the
 * widget loader.
 */
package ag.sportradar.android.ui.widgets.theme;

/**
 * Themes of the web widgets. A widget page passes the chosen theme's name to the widget loader;
 * with no theme the loader uses its default look.
 */
public final class ThemeManager {

    /**
     * Serves only as a holder for the enum, so it has no instances.
     */
    private ThemeManager() {
    }

    /**
     * Theme of the widget loader, by the name the loader knows it under
     */
    public enum SRTheme {
        LIGHT("light"),
        DARK("dark");

        /**
         * The name as sent to the loader, not the constant's Java name.
         */
        private final String themeName;

        SRTheme(String themeName) {
            this.themeName = themeName;
        }

        public String getThemeName() {
            return themeName;
        }
    }
}
