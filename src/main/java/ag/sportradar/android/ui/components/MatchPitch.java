package ag.sportradar.android.ui.components;

import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.models.SREvent;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Interface for match pitch
 */
public interface MatchPitch {

    /**
     * Add OnLayoutChange listener to current match pitch
     * @param listener listener which will be informed when current MatchPitch size changed
     */
    void addOnSizeChangeListener(View.OnLayoutChangeListener listener);

    /**
     * Create renderer for specified event
     *
     * @param event event to create renderer for
     * @return renderer for specified event
     */
    EventRenderer createRenderer(@NonNull SREvent event);

    /**
     * @return colors used while drawing pitch
     */
    LMTColors getColors();

    /**
     * Get context
     *
     * @return context
     */
    Context getContext();

    /**
     * @return current match pitch renderer
     */
    EventRenderer getCurrentRenderer();

    /**
     * Get custom bitmap for specified event
     *
     * @param event event to get custom bitmap for
     * @return custom bitmap for specified event
     */
    Bitmap getCustomEventIcon(SREvent event);

    /**
     * Get custom typeface
     *
     * @return custom typeface
     */
    Typeface getCustomTypeface();

    /**
     * Get bounds of pitch view
     *
     * @return bounds of pitch view
     */
    Path getPitchBounds();

    /**
     * Get size of pitch, which is either pitch width or height
     *
     * @return size of pitch, which is either pitch width or height
     */
    int getPitchDimenConstant();

    /**
     * @return pitch height
     */
    int getPitchHeight();

    /**
     * Get current pitch offset
     *
     * @return pitch offset
     */
    Rect getPitchOffset();

    /**
     * @return return pitch width
     */
    int getPitchWidth();

    /**
     * Get current replay state
     *
     * @return current replay state
     */
    ReplayState getReplayState();

    /**
     * Get paint used for drawing first team events
     *
     * @return paint used for drawing first team events
     */
    Paint getTeam1Paint();

    /**
     * Get paint used for drawing second team events
     *
     * @return paint used for drawing second team events
     */
    Paint getTeam2Paint();

    /**
     * Get text sizes used for drawing
     *
     * @return text sizes used for drawing
     */
    TextSizes getTextSizes();

    /**
     * Is match pitch in replay mode or not
     *
     * @return true when match pitch is in replay mode, otherwise false
     */
    boolean isInReplayMode();

    /**
     * Callback for pitch for when event is hidden
     * @param renderer renderer responsible for rendering current event
     */
    void onEventHidden(EventRenderer renderer);

    /**
     * Callback for pitch for when replay ended
     */
    void onReplayEnded();

    /**
     * Force redrawing of pitch
     */
    void redraw();

    /**
     * Remove current renderer from pitch
     */
    void removeCurrentRenderer();

    /**
     * Remove OnLayoutChangeListener from current match pitch
     *
     * @param listener listener to be removed
     */
    void removeOnSizeChangeListener(View.OnLayoutChangeListener listener);

    /**
     * Render specified event
     *
     * @param renderer renderer to execute
     */
    void renderEvent(@NonNull EventRenderer renderer);

    /**
     * Render banner for specified event type
     *
     * @param canvas    canvas to render event banner to
     * @param eventType event type to render banner for
     */
    void renderEventBanner(Canvas canvas, SRConstEventTypes eventType);

    /**
     * Enum which defines possible replay states
     */
    enum ReplayState {
        /**
         * Replay state unknown
         */
        UNKNOWN,
        /**
         * Replay playing state
         */
        PLAYING,
        /**
         * Replay paused state
         */
        PAUSED,
        /**
         * Replay is stopped
         */
        STOPPED
    }

    /**
     * Colors used while drawing pitch
     */
    class LMTColors {
        /**
         * Main color for pitch background
         */
        public int pitchBackgroundColor;
        /**
         * Main color for pitch lines
         */
        public int pitchLinesColor;
        /**
         * Main color for team1 events
         */
        public int team1Color;
        /**
         * Main color for team2 events
         */
        public int team2Color;
        /**
         * Main color for event box background
         */
        public int eventBoxBackgroundColor;
        /**
         * Main color for event title
         */
        public int titleColor;
        /**
         * Main color for event subtitle color
         */
        public int subtitleColor;
        /**
         * Main color for team/player title color
         */
        public int playerTextColor;
        /**
         * Main color for team/player box
         */
        public int playerBoxBackgroundColor;
        /**
         * Main color for service point count text
         */
        public int servicePointCountTextColor;
        /**
         * Main color for service point count background
         */
        public int servicePointCountBgColor;
        /**
         * Main color for service text
         */
        public int serviceTextColor = Color.WHITE;
        /**
         * Main color for service text background
         */
        public int serviceTextBgColor;
        /**
         * Main color for statistics background
         */
        public int statisticsBackgroundColor;
        /**
         * Main color for statistics text
         */
        public int statisticsTextColor;
        /**
         * Main color for statistics bottom line
         */
        public int statisticsBottomLineColor;
        /**
         * Main color for attacking start point
         */
        public int attackingStartColorHome;
        /**
         * Main color for attacking end point
         */
        public int attackingEndColorHome;
        /**
         * Main color for attacking start point
         */
        public int attackingStartColorAway;
        /**
         * Main color for attacking end point
         */
        public int attackingEndColorAway;
        /**
         * Main color for ball icon
         */
        public int ballIconColor;

        /**
         * Get default LMTColors
         *
         * @return default LMTColors
         */
        public static LMTColors getDefault() {
            // Each call builds a new instance, so callers may change the fields without affecting
            // other pitches. Fields not set here keep the int default 0, which is fully
            // transparent black.
            LMTColors colors = new LMTColors();
            colors.pitchBackgroundColor = Color.argb(255, 219, 221, 228);
            colors.pitchLinesColor = Color.WHITE;
            colors.team1Color = Color.RED;
            colors.team2Color = Color.BLUE;
            // An alpha of 180 out of 255 leaves the event box about 70% opaque, so pitch lines
            // still show through behind it.
            colors.eventBoxBackgroundColor = Color.argb(180, 255, 255, 255);
            colors.titleColor = Color.BLACK;
            colors.subtitleColor = Color.BLACK;
            colors.playerTextColor = Color.argb(255, 38, 38, 38);
            colors.ballIconColor = Color.argb(255, 38, 38, 38);
            // An alpha of 131 makes the player box roughly half transparent over the pitch
            // background.
            colors.playerBoxBackgroundColor = Color.argb(131, 191, 191, 191);
            colors.servicePointCountTextColor =
                    Color.argb(255, 38, 38, 38);
            colors.servicePointCountBgColor =
                    Color.argb(255, 244, 203, 0);
            // This repeats the field initializer. It is kept so that every default colour can be
            // read in one place.
            colors.serviceTextColor = Color.WHITE;
            colors.serviceTextBgColor = Color.argb(255, 129, 129, 129);
            // An alpha of 55 gives a faint tint, so statistics stay readable over the pitch
            // without hiding it.
            colors.statisticsBackgroundColor = Color.argb(55, 129, 129, 129);
            colors.statisticsTextColor = Color.argb(255, 38, 38, 38);
            colors.statisticsBottomLineColor = Color.argb(255, 129, 129, 129);
            // The home start point (alpha 130) is more opaque than the home end point (alpha 60),
            // so the attacking direction reads as a fade from start to end.
            colors.attackingStartColorHome = Color.argb(130, 255, 0, 0);
            colors.attackingEndColorHome = Color.argb(60, 255, 0, 0);
            // The away pair uses the same alpha steps as the home pair in blue, so both teams fade
            // the same way.
            colors.attackingStartColorAway = Color.argb(130, 0, 0, 255);
            colors.attackingEndColorAway = Color.argb(60, 0, 0, 255);

            return colors;
        }
    }

    /**
     * Text sizes used for drawing text
     */
    class TextSizes {
        /**
         * Very large text size
         */
        public int veryLargeTextSize = 0;
        /**
         * Large text size
         */
        public int largeTextSize = 0;
        /**
         * Medium text size
         */
        public int mediumTextSize = 0;
        /**
         * Small text size
         */
        public int smallTextSize = 0;

        /**
         * Create new TextSizes with specified parameters
         *
         * @param veryLargeTextSize very large text size
         * @param largeTextSize     large text size
         * @param mediumTextSize    medium text size
         * @param smallTextSize     small text size
         */
        public TextSizes(int veryLargeTextSize, int largeTextSize, int mediumTextSize, int smallTextSize) {
            // Sizes are stored exactly as given. No ordering between them is checked, and a value
            // of 0 is accepted.
            this.veryLargeTextSize = veryLargeTextSize;
            this.largeTextSize = largeTextSize;
            this.mediumTextSize = mediumTextSize;
            this.smallTextSize = smallTextSize;
        }

        /**
         * Get default text sizes
         *
         * @param resources resources needed for converting SP to pixels
         * @return default text sizes
         */
        public static TextSizes getDefault(Resources resources) {
            // Sizes step down from 18 to 14, 11 and 8 sp. Converting them to pixels here means the
            // returned sizes follow the device density and font scale at the time of the call.
            return new TextSizes(Utils.convertSpToPixels(18, resources), Utils.convertSpToPixels(14, resources),
                    Utils.convertSpToPixels(11, resources), Utils.convertSpToPixels(8, resources));
        }
    }
}
