package ag.sportradar.android.livescore.common;

import ag.sportradar.android.livescore.matchlist.items.DataItem;
import ag.sportradar.android.livescore.matchlist.items.DataItemGroup;
import ag.sportradar.sdk.models.SRMatchBase;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.util.Comparator;

/**
 * The app's helpers. The unit conversions and colour helpers it shares with the UI library
 * (convertDpToPixels, convertSpToPixels, adjustAlpha, ...) are inherited from the library's Utils.
 */
public class Utils extends ag.sportradar.android.ui.internal.common.Utils {

    /**
     * Orders tournament groups by title, then by subtitle (the country), ignoring case.
     */
    public static final Comparator<DataItemGroup> GROUP_ALPHABETICAL_COMPARATOR = new Comparator<DataItemGroup>() {
        @Override
        public int compare(DataItemGroup group1, DataItemGroup group2) {
            int result = compareText(group1.title, group2.title);
            return result != 0 ? result : compareText(group1.subtitle, group2.subtitle);
        }

        private int compareText(String text1, String text2) {
            if (text1 == null || text2 == null) {
                return text1 == null ? (text2 == null ? 0 : -1) : 1;
            }
            return text1.compareToIgnoreCase(text2);
        }
    };

    private Utils() {
    }

    /**
     * Match list row type for a match: sports played in sets show their set scores in a row.
     *
     * @param match match of the row
     * @return one of the match view types of {@link DataItem}
     */
    public static int getMatchViewType(SRMatchBase match) {
        if (match != null && match.getSportId() != null) {
            switch (match.getSportId()) {
                case SPORT_TENNIS:
                case SPORT_VOLLEYBALL:
                case SPORT_BEACH_VOLLEY:
                case SPORT_TABLE_TENNIS:
                case SPORT_BADMINTON:
                    return DataItem.VIEW_TYPE_MATCH_PERIODS;
            }
        }
        return DataItem.VIEW_TYPE_MATCH;
    }

    /**
     * @param color  colour to darken
     * @param factor share of each colour channel to keep, e.g. 0.5f halves them
     * @return the darker colour with the same alpha
     */
    public static int darker(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.max(0, (int) (Color.red(color) * factor)),
                Math.max(0, (int) (Color.green(color) * factor)),
                Math.max(0, (int) (Color.blue(color) * factor)));
    }

    /**
     * Sets or clears (with null) the view's background on every API level.
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Sets the alpha (0..255) of the image shown by the view on every API level.
     */
    @SuppressWarnings("deprecation")
    public static void setImageViewAlpha(ImageView imageView, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setImageAlpha(alpha);
        } else {
            imageView.setAlpha(alpha);
        }
    }
}
