/*
 * Keeps one default colour theme built from app colour resources and a map of per-customer themes
 * keyed by customer id. start must run once to create the singleton; until then getInstance logs a
 * warning and returns null. setTheme fills any unset colour of the given theme from the default
 * before storing it. getTheme returns the stored theme, or the shared default for unknown ids.
 */
package ag.sportradar.android.livescore.common;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.FontManager;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ThemeManager {
    private static ThemeManager instance = null;
    /**
     * Lock object that serialises creation of the instance inside start.
     */
    private static Object locker = new Object();
    private Map<String, Theme> mapTheme = new HashMap<String, Theme>();
    private Theme defaultTheme;

    public static class Theme {
        /**
         * 0 marks a colour as unset. A colour deliberately set to 0, which is fully transparent
         * black, cannot be told apart from unset and is overwritten in merge.
         */
        private int INVALID = 0;
        public int colorBg = INVALID;
        public int colorText = INVALID;
        public int colorPrimary = INVALID;
        public int colorSecondary = INVALID;
        public int colorTertiary = INVALID;
        public int colorTeam1 = INVALID;
        public int colorTeam2 = INVALID;
        public int colorLive = INVALID;
        public FontManager.Font tournamentTitleFont = null;
        public FontManager.Font matchListTitleFont = null;

        private BitmapDrawable imageHeader;
        private BitmapDrawable imageEvent;
        public Rect rectEvent;

        /**
         * Leaves every colour at the unset marker, so a later merge copies all colours from the
         * source.
         */
        public Theme() {

        }

        public Theme(Context context) {
            colorBg = ContextCompat.getColor(context, R.color.app_bg);
            colorText = ContextCompat.getColor(context, R.color.app_text);
            colorPrimary = ContextCompat.getColor(context, R.color.app_primary);
            colorSecondary = ContextCompat.getColor(context, R.color.app_secondary);
            colorTertiary = ContextCompat.getColor(context, R.color.app_tertiary);
            colorTeam1 = ContextCompat.getColor(context, R.color.app_home);
            colorTeam2 = ContextCompat.getColor(context, R.color.app_away);
            colorLive = ContextCompat.getColor(context, R.color.app_live);
        }

        /**
         * Copies only the eight colour fields. Fonts, images and rectEvent are not touched by a
         * merge.
         */
        public void merge(Theme from) {
            if (colorBg == INVALID) {
                colorBg = from.colorBg;
            }
            if (colorText == INVALID) {
                colorText = from.colorText;
            }
            if (colorPrimary == INVALID) {
                colorPrimary = from.colorPrimary;
            }
            if (colorSecondary == INVALID) {
                colorSecondary = from.colorSecondary;
            }
            if (colorTertiary == INVALID) {
                colorTertiary = from.colorTertiary;
            }
            if (colorTeam1 == INVALID) {
                colorTeam1 = from.colorTeam1;
            }
            if (colorTeam2 == INVALID) {
                colorTeam2 = from.colorTeam2;
            }
            if (colorLive == INVALID) {
                colorLive = from.colorLive;
            }
        }

        public void setImageEvent(BitmapDrawable imageEvent) {
            this.imageEvent = imageEvent;

            if (imageEvent != null && imageEvent.getBitmap() != null) {
                // The rect uses inclusive-style bounds. For a 32x16 bitmap it becomes (0, 0, 31,
                // 15). When the drawable or its bitmap is null, rectEvent keeps whatever value it
                // had before.
                rectEvent = new Rect(0, 0, imageEvent.getBitmap().getWidth() - 1, imageEvent.getBitmap().getHeight() - 1);
            }
        }

        public BitmapDrawable getImageHeader() {
            return imageHeader;
        }

        public BitmapDrawable getImageEvent() {
            return imageEvent;
        }

        public interface ImageLoadedCallback {
            void onImageLoaded();
        }
    }

    private ThemeManager(Context context) {
        defaultTheme = new Theme(context);
    }

    /**
     * Only the first call builds the manager. The context given to later calls is ignored.
     */
    public static void start(Context context) {
        if (instance == null) {
            synchronized (locker) {
                if (instance == null) {
                    instance = new ThemeManager(context);
                }
            }
        }
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            Log.w("SRLivescoreLog", "ThemeManager::getInstance:: not initialized, call ThemeManager.start first.");
        }
        return instance;
    }

    public Theme getTheme(String customerId) {
        Theme theme = null;
        // An unknown id returns the shared default instance itself, so changes a caller makes to
        // it show up for every id without its own theme.
        if (mapTheme.containsKey(customerId)) {
            theme = mapTheme.get(customerId);
        } else {
            theme = defaultTheme;
        }
        return theme;
    }

    public void setTheme(String customerId, Theme theme) {
        // Merging changes the caller's Theme object in place before storing it. A second call with
        // the same id replaces the earlier entry.
        theme.merge(defaultTheme);
        mapTheme.put(customerId, theme);
    }

    public void removeTheme(String customerId) {
        // After removal, getTheme for this id falls back to the default theme.
        if (mapTheme.containsKey(customerId)) {
            mapTheme.remove(customerId);
        }
    }
}
