package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.components.PitchRenderer;
import ag.sportradar.android.ui.internal.base.SRView;
import ag.sportradar.android.ui.internal.common.EventUtils;
import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.android.ui.internal.interfaces.OnMatchReplayCallback;
import ag.sportradar.android.ui.internal.livematchtracker.LiveMatchTrackerQueue;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.BarGraphIndividualStatRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.BaseIndividualStatRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.PieChartIndividualStatRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.ScoreEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.StatisticsRenderer;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstStatistics;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventScoreChange;
import ag.sportradar.sdk.models.SREventTennisScore;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchStat;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base LiveMatchTracker view
 */
public abstract class LMTBase extends SRView implements MatchPitch, Callback<SRPropertyChange> {

    /**
     * Ratio of the pitch height to its width
     */
    private static final float HEIGHT_TO_WIDTH_RATIO = 0.44F;

    protected float centerX;
    protected float centerY;
    protected int pitchLeft;
    protected int pitchTop;
    protected int pitchRight;
    protected int pitchBottom;

    /**
     * Match for which the LMT is currently showing the stats about
     */
    private SRMatchBase match;

    /**
     * Handling the queue of events and playing out the LMT
     */
    private LiveMatchTrackerQueue queue;

    /**
     * Callback for the LMT controls used for replay
     */
    private OnMatchReplayCallback replayCallback;

    /**
     * Custom renderer for the pitch
     */
    private PitchRenderer pitchRenderer;

    /**
     * Properties currently being tracked
     */
    private ISRTrackableProperty<? super SRMatchBase>[] propertiesToTrack;

    /**
     * Properties needed to be loaded before being able to operate at full capacity
     */
    private SRLoadableGroup<? super SRMatchBase> propertiesToLoad;

    /**
     * Callback invoked once the properties to load are available
     */
    private Callback<Enum[]> propertiesToLoadCallback = new Callback<Enum[]>() {
        @Override
        public void onSuccess(Enum[] properties) {
            // With no queue, as in formations mode, a finished load only refreshes the pitch.
            if (queue == null) {
                // no event queue, only refresh the pitch
                afterSetMatch(getMatch());
                initPitch();
                refreshUI();
            }
            // This is checked separately from the branch above, so the queue path runs only when
            // setMatch created a queue.
            if (queue != null) {
                onPropertiesLoaded(properties);
            }
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

    //
    // Custom renderer section.
    //
    /**
     * Cached pitch bitmap
     */
    private Bitmap cachedPitch;

    /**
     * Custom icon for the branding
     */
    private Bitmap brandingIcon;

    /**
     * Banner image for certain events (goal, penalty, etc.)
     */
    private Bitmap bannerImage;

    /**
     * Currently rendered event.
     */
    private EventRenderer currentEventRenderer;


    /**
     * Static event type to event renderer class mapping
     */
    private HashMap<SRConstEventTypes, Class<? extends EventRenderer>> customRenderers = new HashMap<>();

    /**
     * Sport specific event type to event renderer class mapping
     */
    private HashMap<SRConstSports, HashMap<SRConstEventTypes, Class<? extends EventRenderer>>> customSportRenderers = new HashMap<>();

    /**
     * Statistic type to priority index mapping
     */
    private Map<SRConstStatistics, Integer> matchBreakStatisticsPriorityMap = null;

    /**
     * Typeface given if the dev wants to customize somewhat
     */
    protected Typeface customTypeface = null;

    /**
     * Set whether the LMT should be flipped RTL
     */
    private boolean isRTL = false;

    /**
     * Show formations instead of playing out a match
     */
    private boolean showFormations = false;

    /**
     * Pitch width of the LMT
     */
    private int pitchWidth = Utils.convertDpToPixels(100, getResources());

    /**
     * Pitch height of the LMT
     */
    private int pitchHeight = Utils.convertDpToPixels(100, getResources());

    /**
     * Line size of the pitch
     */
    protected int pitchLinesSize = Utils.convertDpToPixels(2, getResources());

    /**
     * Color scheme to use with the LMT
     */
    private LMTColors colors = LMTColors.getDefault();

    /**
     * Whether the LMT should allow replaying at the end of the match
     */
    private boolean isReplayEnabled = false;

    /**
     * The current state of the replay
     */
    private ReplayState replayState = ReplayState.UNKNOWN;

    /**
     * Replay controls
     */
    private Bitmap replayPlay = BitmapFactory.decodeResource(getResources(), R.drawable.ico_replay);
    private Bitmap replayPause = BitmapFactory.decodeResource(getResources(), R.drawable.ico_pause);
    private Bitmap replayNext = BitmapFactory.decodeResource(getResources(), R.drawable.ico_next);
    private Bitmap replayPrevious = BitmapFactory.decodeResource(getResources(), R.drawable.ico_prev);
    private Bitmap replayStop = BitmapFactory.decodeResource(getResources(), R.drawable.ico_stop);

    private Rect replayPreviousRect = new Rect();
    private Rect replayPauseRect = new Rect();
    private Rect replayPlayRect = new Rect();
    private Rect replayStopRect = new Rect();
    private Rect replayNextRect = new Rect();

    protected Rect bgRect = new Rect();
    protected Path pitchBounds = new Path();

    protected Paint _pBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint _pLines = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint _pTeam1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint _pTeam2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextSizes textSizes;

    private Rect desiredDimensions = new Rect();

    protected int playerBoxMargin = 0;

    private Map<SRConstEventTypes, Bitmap> eventIcons = new HashMap<>();

    private Map<SRConstSports, List<SRConstStatistics>> filteredSportStatistics = new HashMap<>();

    public LMTBase(Context context) {
        super(context);
        initPitch();
    }

    public LMTBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPitch();
    }

    protected SRMatchBase getMatch() {
        return match;
    }

    protected boolean isRTL() {
        return isRTL;
    }

    public boolean isShowFormations() {
        return showFormations;
    }

    //
    // Attribute setter methods
    //

    /**
     * Set the match and start loading properties (statistics) which are needed to tick the LMT.
     *
     * @param match match this LMT should play out events for
     */
    public final void setMatch(SRMatchBase match) {
        // A null match is ignored and the current match stays in place. This is also why
        // setShowFormations can re-run setMatch safely before any match is set.
        if (match != null) {
            if (this.match != null) {
                // The old match is stopped, its loading is cancelled and its queue is destroyed
                // before replacing it. Otherwise, the old match would keep delivering changes to
                // this view.
                destroyMatchAndQueue(); // destroy match to override it
            }
            this.match = match;
            if (!isShowFormations()) {
                // The queue and the replay callback exist only outside formations mode. Replay and
                // event playback therefore stay inactive while formations are shown.
                this.queue = new LiveMatchTrackerQueue(this, isRTL);
                this.replayCallback = this.queue;
                propertiesToTrack = getPropertiesToTrack();
                this.match.trackProperties(this, propertiesToTrack);
                propertiesToLoad = getPropertiesToLoad();
                if (propertiesToLoad != null) {
                    this.match.loadProperties(propertiesToLoadCallback, propertiesToLoad);
                }
            } else {
                propertiesToLoad = getLineupsLoadables();
                if (propertiesToLoad != null) {
                    this.match.loadProperties(propertiesToLoadCallback, propertiesToLoad);
                }
            }
            afterSetMatch(match);
        }
    }

    /**
     * Set the line size of the pitch
     *
     * @param pitchLinesSize linesize to set
     */
    public void setPitchLinesSize(int pitchLinesSize) {
        this.pitchLinesSize = pitchLinesSize;
    }

    /**
     * Set the color set to use on the LMT
     *
     * @param colors colors to set for the LMT
     */
    public void setColors(LMTColors colors) {
        this.colors = colors;
        refreshUI();
    }

    /**
     * When setting this to {@code true} the LMT should flip sides (RTL).
     *
     * @param value RTL or not
     */
    public void setRTL(boolean value) {
        // The queue is told as well, so events that are already queued flip together with the
        // pitch.
        this.isRTL = value;
        if (this.queue != null) {
            this.queue.setRTL(value); // sets if the LiveMatchTracker queue should flip for RTL languages
        }
        requestLayout(); // recalculate dimensions
    }

    /**
     * Set if the LMT should show formations or the normal mode
     *
     * @param showFormations show formations
     */
    public void setShowFormations(boolean showFormations) {
        this.showFormations = showFormations;
        // Re-setting the match rebuilds the queue and the loads for the new mode.
        setMatch(getMatch());
        initPitch();
        requestLayout(); // recalculate dimensions
    }

    /**
     * Sets whether replaying the LiveMatchTracker is enabled or not
     *
     * @param replayEnabled to enabled or not
     */
    public void setReplayEnabled(boolean replayEnabled) {
        isReplayEnabled = replayEnabled;
        refreshUI();
    }

    /**
     * Set custom render classes to bind with the given event type. Take note that between 2 animations, the LMT might re-create the event renderer
     * so take this into account if you have to refresh / update it.
     *
     * @param idToClass map of SRConstEvenTypes to it's respective renderer class
     */
    public void setCustomRenderers(HashMap<SRConstEventTypes, Class<? extends EventRenderer>> idToClass) {
        this.customRenderers = idToClass;
    }

    /**
     * Set custom render classes to bind with the given event type. Take note that between 2 animations, the LMT might re-create the event renderer
     * so take this into account if you have to refresh / update it.
     *
     * @param sportIdToClass map of sports where the used renderer should be different from the default one
     */
    public void setCustomSportRenderers(HashMap<SRConstSports, HashMap<SRConstEventTypes, Class<? extends EventRenderer>>> sportIdToClass) {
        this.customSportRenderers = sportIdToClass;
    }

    /**
     * Set the pitch renderer / draw method
     *
     * @param pitchRenderer pitch renderer to use
     */
    public void setPitchRenderer(PitchRenderer pitchRenderer) {
        this.pitchRenderer = pitchRenderer;
        destroyMatchPitchImage();
        postInvalidate();
    }

    /**
     * Default pitch renderer has now to be used. The given {@link PitchRenderer} will be removed.
     */
    public void removePitchRenderer() {
        this.pitchRenderer = null;
        destroyMatchPitchImage();
        postInvalidate();
    }

    /**
     * Set the icon that should be shown on the pitch by default.
     *
     * @param bitmap Bitmap to set as branding icon
     */
    public void setBrandingIcon(Bitmap bitmap) {
        this.brandingIcon = bitmap;
    }

    /**
     * Set the banner image for the pitch.
     *
     * @param bitmap Bitmap to set as banner image
     */
    public void setBannerImage(Bitmap bitmap) {
        this.bannerImage = bitmap;
    }

    /**
     * Set custom icons for event types
     *
     * @param eventIcons Map containing data
     */
    public void setEventIcons(Map<SRConstEventTypes, Bitmap> eventIcons) {
        // The new icons are merged into the existing ones. Earlier entries stay unless the same
        // event type is given again.
        this.eventIcons.putAll(eventIcons);
    }

    /**
     * Set text sizes
     *
     * @param sizes TextSizes object
     */
    public void setTextSizes(TextSizes sizes) {
        textSizes = sizes;
    }

    /**
     * Set filtered sport statistics
     *
     * @param statistics Map containing sport and statistics
     */
    public void setFilteredSportStatistics(Map<SRConstSports, List<SRConstStatistics>> statistics) {
        this.filteredSportStatistics = statistics;
    }

    /**
     * Set custom typeface
     *
     * @param typeface Custom typeface
     */
    public void setCustomTypeface(Typeface typeface) {
        this.customTypeface = typeface;
    }

    /**
     * Set player box margin
     *
     * @param margin Player box margin
     */
    public void setPlayerBoxMargin(int margin) {
        this.playerBoxMargin = margin;
    }

    /**
     * @param widthMeasureSpec  initial measure spec of the width (in px)
     * @param heightMeasureSpec initial measure spec of the height (in px)
     * @return the desired width (in px)
     */
    @Override
    protected int getDesiredWidth(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a height of 440 gives a width of 1000.
        return (int) (heightMeasureSpec / HEIGHT_TO_WIDTH_RATIO);
    }

    /**
     * @param widthMeasureSpec  initial measure spec of the width (in px)
     * @param heightMeasureSpec initial measure spec of the height (in px)
     * @return the desired height (in px)
     */
    @Override
    protected int getDesiredHeight(int widthMeasureSpec, int heightMeasureSpec) {
        return (int) (widthMeasureSpec * HEIGHT_TO_WIDTH_RATIO);
    }

    /**
     * Calculate dimensions of pitch
     */
    @Override
    protected void calculateDimensions() {
        // remove previously cached pitch
        destroyMatchPitchImage();
        bgRect.set(getPaddingLeft(), getPaddingTop(), pitchWidth + getPaddingLeft(), pitchHeight + getPaddingTop());

        // The pitch outline is inset by 1.7% of the pitch width. For example, a 1000px pitch is
        // inset by 17px on each side.
        int outerLineDiff = (int) (0.017F * getPitchWidth()); // percentage diff used
        pitchBounds.reset();
        pitchBounds.moveTo(bgRect.left + outerLineDiff, bgRect.top + outerLineDiff);
        pitchBounds.lineTo(bgRect.right - outerLineDiff, bgRect.top + outerLineDiff);
        pitchBounds.lineTo(bgRect.right - outerLineDiff, bgRect.bottom - outerLineDiff);
        pitchBounds.lineTo(bgRect.left + outerLineDiff, bgRect.bottom - outerLineDiff);
        pitchBounds.lineTo(bgRect.left + outerLineDiff, bgRect.top + outerLineDiff);

        // Integer division: an odd pitch width puts the centre on the left pixel of the middle
        // pair.
        centerX = getPaddingLeft() + pitchWidth / 2;
        centerY = getPaddingTop() + pitchHeight / 2;

        // The replay buttons run from the top-right corner towards the left: next, stop, pause,
        // previous. Play is centred on the pitch.
        replayNextRect.right = getPaddingLeft() + getPitchWidth();
        replayNextRect.top = getPaddingTop();
        replayNextRect.left = replayNextRect.right - replayNext.getWidth();
        replayNextRect.bottom = replayNextRect.top + replayNext.getHeight();

        replayStopRect.right = replayNextRect.left;
        replayStopRect.top = replayNextRect.top;
        replayStopRect.left = replayStopRect.right - replayStop.getWidth();
        replayStopRect.bottom = replayStopRect.top + replayStop.getHeight();

        replayPauseRect.right = replayStopRect.left;
        replayPauseRect.top = replayNextRect.top;
        replayPauseRect.left = replayPauseRect.right - replayPause.getWidth();
        replayPauseRect.bottom = replayPauseRect.top + replayPause.getHeight();

        replayPreviousRect.right = replayPauseRect.left;
        replayPreviousRect.top = replayNextRect.top;
        replayPreviousRect.left = replayPreviousRect.right - replayPrevious.getWidth();
        replayPreviousRect.bottom = replayPreviousRect.top + replayPrevious.getHeight();

        replayPlayRect.left = (int) (centerX - replayPlay.getWidth() / 2);
        replayPlayRect.right = replayPlayRect.left + replayPlay.getWidth();
        replayPlayRect.top = (int) (centerY - replayPlay.getHeight() / 2);
        replayPlayRect.bottom = replayPlayRect.top + replayPlay.getHeight();
    }

    /**
     * @param parentDesiredWidth  the desired width according to the image's ratio
     * @param parentDesiredHeight the desired height according to the image's ratio
     * @param widthMode           width mode (EXACTLY | AT_MOST | UNSPECIFIED)
     * @param heightMode          height mode (EXACTLY | AT_MOST | UNSPECIFIED)
     * @return the desired rect for the child view
     */
    @Override
    protected Rect getChildDesiredDimensions(int parentDesiredWidth, int parentDesiredHeight, int widthMode, int heightMode) {
        // calculate the pitch desired sizes
        pitchWidth = parentDesiredWidth;
        // The width is used first, and the height follows from the 0.44 ratio. For example, a
        // width of 1000 gives a height of 440. If the parent allows only 300 and the height is not
        // UNSPECIFIED, the height becomes 300 and the width becomes 681 (300 / 0.44, truncated).
        int desiredHeight = (int) (pitchWidth * HEIGHT_TO_WIDTH_RATIO);
        if (desiredHeight <= parentDesiredHeight || heightMode == MeasureSpec.UNSPECIFIED) {
            pitchHeight = desiredHeight;
        } else {
            pitchHeight = parentDesiredHeight;
            pitchWidth = (int) (pitchHeight / HEIGHT_TO_WIDTH_RATIO);
        }

        desiredDimensions.set(0, 0, pitchWidth, pitchHeight);
        return desiredDimensions;
    }

    //
    // Drawing methods
    //

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(bgRect, _pBg);

        // The pitch is drawn once at canvas size into an ARGB_8888 bitmap. It is thrown away on
        // re-layout, color changes or a pitch renderer change, and then redrawn here.
        if (cachedPitch == null) {
            // draw the LMT pitch on a separate bitmap and use as a cache
            cachedPitch = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            if (pitchRenderer != null) {
                pitchRenderer.drawPitch(new Canvas(cachedPitch), isRTL);
            } else {
                drawPitch(new Canvas(cachedPitch), isRTL);
            }
        }
        canvas.drawBitmap(cachedPitch, 0, 0, null);

        // this kind of cached custom bitmaps should follow the same pattern
        if (brandingIcon != null) {
            drawBrandingBitmaps(canvas, brandingIcon);
        }

        onPreEventRender(canvas); // delegate to sports

        if (currentEventRenderer != null) {
            currentEventRenderer.render(canvas);
        }

        onPostEventRender(canvas); // delegate to sports

        // The replay controls are drawn last, so they sit above the pitch, the branding and the
        // event renderer. Which buttons appear depends on the replay state.
        if (isReplayEnabled()) {
            switch (replayState) {
                case PAUSED:
                    canvas.drawBitmap(replayStop, replayStopRect.left, replayStopRect.top, _pBg);
                    canvas.drawBitmap(replayPlay, replayPlayRect.left, replayPlayRect.top, _pBg);
                    break;
                case PLAYING:
                    canvas.drawBitmap(replayPrevious, replayPreviousRect.left, replayPreviousRect.top, _pBg);
                    canvas.drawBitmap(replayPause, replayPauseRect.left, replayPauseRect.top, _pBg);
                    canvas.drawBitmap(replayStop, replayStopRect.left, replayStopRect.top, _pBg);
                    canvas.drawBitmap(replayNext, replayNextRect.left, replayNextRect.top, _pBg);
                    break;
                default:
                    canvas.drawBitmap(replayPlay, replayPlayRect.left, replayPlayRect.top, _pBg);
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is acted on, and only when replay is possible. Returning true consumes
        // every event, including ACTION_DOWN, so the following ACTION_UP is delivered to this
        // view.
        if (event.getAction() == MotionEvent.ACTION_UP && isReplayEnabled() && queue != null) {
            boolean invalidate = false;
            if (replayPlayRect.contains((int) event.getX(), (int) event.getY())) {
                switch (replayState) {
                    case PAUSED:
                        replayState = ReplayState.PLAYING;
                        replayCallback.onPlay();
                        invalidate = true;
                        break;
                    case STOPPED:
                    case UNKNOWN:
                        invalidate = true;
                        // From STOPPED or UNKNOWN, all match events are queued again before play
                        // starts, so the replay begins from the first event.
                        queue.queueEvents(match.getEvents());
                        replayState = ReplayState.PLAYING;
                        replayCallback.onPlay();
                        break;
                }
            } else if (replayPauseRect.contains((int) event.getX(), (int) event.getY())) {
                invalidate = true;
                replayState = ReplayState.PAUSED;
                replayCallback.onPause();
            } else if (replayStopRect.contains((int) event.getX(), (int) event.getY())) {
                invalidate = true;
                replayState = ReplayState.STOPPED;
                replayCallback.onStop();
            } else if (replayPreviousRect.contains((int) event.getX(), (int) event.getY())) {
                // Previous and next do not change the replay state, so they do not invalidate the
                // view here.
                replayCallback.onPreviousEvent();
            } else if (replayNextRect.contains((int) event.getX(), (int) event.getY())) {
                replayCallback.onNextEvent();
            }
            if (invalidate) {
                invalidate();
            }
        }
        return true;
    }

    /**
     * Override this method to do extra things after setting the match
     *
     * @param match Match which was set
     */
    protected void afterSetMatch(SRMatchBase match) {
    }

    /**
     * Override this method to make additional renders on the canvas of the pitch before the event-renderer
     *
     * @param canvas canvas to draw on
     */
    protected void onPreEventRender(Canvas canvas) {
    }

    /**
     * Override this method to make additional renders on the canvas of the pitch after the event-renderer
     *
     * @param canvas canvas to draw on
     */
    protected void onPostEventRender(Canvas canvas) {
    }

    /**
     * Sets up paint objects to be used and called whenever the paint objects must be refresh (e.g. when a team color changes).
     */
    protected void initPitch() {
        _pBg.setStyle(Paint.Style.FILL);
        _pBg.setColor(colors.pitchBackgroundColor);

        _pLines.setStyle(Paint.Style.STROKE);
        _pLines.setStrokeWidth(pitchLinesSize);
        _pLines.setColor(colors.pitchLinesColor);

        _pTeam1.setStyle(Paint.Style.FILL);
        _pTeam1.setColor(colors.team1Color);

        _pTeam2.setStyle(Paint.Style.FILL);
        _pTeam2.setColor(colors.team2Color);
    }

    /**
     * Checks and returns whether this LMT implementation should allow replaying/
     *
     * @return {@code true} if it can be replayed, {@code false} if not
     */
    protected boolean isReplayEnabled() {
        // Replay needs the flag, a replay callback (created only by setMatch outside formations
        // mode) and a match that has ended.
        return isReplayEnabled && replayCallback != null && match != null && match.isEndedMatch();
    }

    /**
     * Create specific event renderers for events
     *
     * @param ev Event to render
     * @return Specific event renderer if exists, {@code null} if not.
     */
    protected EventRenderer createSpecificEventRenderer(SREvent ev) {
        EventRenderer renderer = null;
        switch (ev.getTypeId()) {
            case EVENTTYPE_SCORE_CHANGED:
                SREventScoreChange scoreEvent = (SREventScoreChange) ev;
                renderer = new ScoreEventRenderer(this, ev);
                ((ScoreEventRenderer) renderer).setScore(scoreEvent.getResult().getTeam1Int() + "", scoreEvent.getResult().getTeam2Int() + "");
                break;
            case EVENTTYPE_TENNIS_SCORE_CHANGED:
                SREventTennisScore scoreTennisEvent = (SREventTennisScore) ev;
                renderer = new ScoreEventRenderer(this, ev);
                ((ScoreEventRenderer) renderer).setScore(scoreTennisEvent.getGameScore().getTeam1Int() + "", scoreTennisEvent.getGameScore().getTeam2Int() + "");
                break;
        }

        return renderer;
    }


    /**
     * Draw twice the branding bitmap on offset locations
     *
     * @param canvas   canvas used to draw the bitmaps
     * @param brandIco branding icon
     */
    protected void drawBrandingBitmaps(Canvas canvas, Bitmap brandIco) {
        float factor = 0.25F;
        // The icon is scaled to a quarter of the pitch width. For example, on a 1000px pitch a
        // 200px icon is scaled by 1.25 to 250px.
        float scale = (getPitchWidth() * factor) / brandIco.getWidth();

        float brandingWidth = brandIco.getWidth() * scale;
        float brandingHeight = brandIco.getHeight() * scale;

        Matrix matrix1 = new Matrix();
        matrix1.postScale(scale, scale);

        Matrix matrix2 = new Matrix();
        matrix2.postScale(scale, scale);

        // One copy is centred at 28% of the width with its top edge at 25% of the height. The
        // other is centred at 72% of the width with its bottom edge at 75% of the height.
        matrix1.postTranslate(pitchWidth * 0.28F - brandingWidth / 2F, getPitchHeight() * 0.25F);
        matrix2.postTranslate(pitchWidth * 0.72F - brandingWidth / 2F, getPitchHeight() * 0.75F - brandingHeight);

        canvas.drawBitmap(brandIco, matrix1, null);
        canvas.drawBitmap(brandIco, matrix2, null);
    }

    //
    // Abstract methods sports should implement
    //

    /**
     * Sport implementation draws the entire pitch.
     *
     * @param canvas canvas to draw the pitch on
     * @param rtl    whether the pitch is flipped RTL
     */
    protected abstract void drawPitch(Canvas canvas, boolean rtl);

    //
    // Optional methods used by the implementing sports
    //

    /**
     * Add event types to display the banner image for.
     *
     * @return Array of event types
     */
    protected SRConstEventTypes[] getBannerEventTypes() {
        return new SRConstEventTypes[]{};
    }

    /**
     * Add which repeatable events should be handled.
     *
     * @return List of SRConstEventTypes id's or an empty list (check {@link Collections#emptyList()})
     */
    protected List<SRConstEventTypes> getHandledRepeatableEvents() {
        return Collections.emptyList();
    }

    //
    // public methods which are also accessed and used throughout the library.
    //

    /**
     * The LMT should be destroyed and all related resources should be freed.
     */
    public void destroy() {
        destroyMatchAndQueue();
        destroyMatchPitchImage();
        // Recycled bitmaps must not be used afterwards. The references are cleared so that onDraw
        // skips them.
        if (brandingIcon != null) {
            brandingIcon.recycle();
            brandingIcon = null;
        }
        if (bannerImage != null) {
            bannerImage.recycle();
            bannerImage = null;
        }
    }

    /**
     * Remove the current event which is being rendered. Only applicable when you supply your own event renderer
     */
    @Override
    public void removeCurrentRenderer() {
        // The reference is cleared even when there was no renderer.
        if (currentEventRenderer != null) {
            currentEventRenderer.destroy();
        }
        currentEventRenderer = null;
    }

    //
    // Private methods
    //

    /**
     * Destroy the static match pitch image
     */
    private void destroyMatchPitchImage() {
        if (cachedPitch != null) {
            cachedPitch.recycle();
            cachedPitch = null;
        }
    }

    /**
     * Destroy the current match and the event queue
     */
    private void destroyMatchAndQueue() {
        // Tracking is stopped and loading is cancelled while the match reference is still
        // available. Only then is the reference cleared.
        if (match != null) {
            if (propertiesToTrack != null) {
                match.stopTracking(this, propertiesToTrack);
            }
            if (propertiesToLoad != null) {
                match.cancelLoading(this, propertiesToLoad);
            }
            match = null;
        }
        if (queue != null) {
            queue.destroy();
            queue = null;
        }
    }

    /**
     * Refresh pitch, paint objects and color changes; invalidate the view to re-render the LMT
     */
    private void refreshUI() {
        destroyMatchPitchImage();
        initPitch();
        invalidate();
    }

    //
    // Callback methods
    //

    @Override
    public void onSuccess(SRPropertyChange srPropertyChange) {
        // an event was created
        if (match != null && srPropertyChange.getProperty() == SRMatchProperties.Trackable.Events) {
            // LinkedHashSet keeps the arrival order and drops duplicate events before they are
            // queued.
            Set<SREvent> eventSet = new LinkedHashSet<>();
            // When there were no events before, only the latest event is queued. Otherwise, the
            // diff is queued. The diff is cast to an ArrayList, so it must be one.
            if (srPropertyChange.getOldValue() == null) // events previously wasn't set
            {
                eventSet.add(match.getLastEvent());
            } else { // events previously was set, so get diff
                eventSet.addAll((ArrayList<SREvent>) srPropertyChange.getDiff());
            }
            queue.queueEvents(eventSet);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // no-error handler needed
    }

    //
    // Load implementations
    //

    /**
     * List the default properties to track to play out the LMT (it needs real time updates if a match is currently being played)
     *
     * @return properties to be loading
     */
    protected ISRTrackableProperty<? super SRMatchBase>[] getPropertiesToTrack() {
        return new ISRTrackableProperty[]{
                SRMatchProperties.Trackable.Events,
                SRMatchProperties.Trackable.Statistics,
                SRMatchProperties.Trackable.PeriodStatistics
        };
    }

    /**
     * List the default properties to load to play out the LMT (it only needs to load the minimum required)
     *
     * @return properties to be loading
     */
    protected SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad() {
        return new SRLoadableGroup<>(
                SRMatchProperties.Trackable.Statistics,
                SRMatchProperties.Trackable.PeriodStatistics
        );
    }

    /**
     * List the default properties to load to show the lineups
     *
     * @return properties to load
     */
    protected SRLoadableGroup<? super SRMatchBase> getLineupsLoadables() {
        return new SRLoadableGroup<>(
                SRMatchProperties.Loadable.HomeLineups,
                SRMatchProperties.Loadable.AwayLineups
        );
    }

    /**
     * Method gets called after all loads have been carried out. Start playing match or display result/formations
     *
     * @param loaded loaded values
     */
    protected void onPropertiesLoaded(Enum[] loaded) {
        if (match != null) {
            SREvent persistentEvent = findLastPersistentEvent(match);
            // Repeatable events are not replayed during a break. A persistent event always takes
            // precedence over a repeatable one.
            SREvent repeatableEvent = isMatchInBreakTime() ? null : findLastRepeatableEvent(match);

            if (persistentEvent != null) {
                // Persistent event found, start playing out the LMT flow.
                queue.queueEvents(Collections.singleton(persistentEvent));
            } else if (repeatableEvent != null) {
                // No persistent event was found, play out the last repeatable event.
                queue.queueEvents(Collections.singleton(repeatableEvent));
            }
        }
    }

    /**
     * Expensive call to find the last repeatable event.
     *
     * @param match match to check for the event
     * @return the last repeatable event found, {@code null} if none found.
     */
    private SREvent findLastRepeatableEvent(SRMatchBase<?, ?, ?> match) {
        SREvent lastEvent = null;

        if (match.getEvents() != null) {
            for (SREvent event : match.getEvents()) {
                // An empty handled list means every event type passes this filter. A non-empty
                // list restricts the scan to the types it names.
                if ((getHandledRepeatableEvents().size() > 0 && !getHandledRepeatableEvents().contains(event.getTypeId()))) {
                    // not a handled repeatable event
                    continue;
                }
                // Only these three types can become the last repeatable event; every other type is
                // skipped.
                if (event.getTypeId() != SRConstEventTypes.EVENTTYPE_BALL_COORDINATES
                        && event.getTypeId() != SRConstEventTypes.EVENTTYPE_ATTACKING_VIEW
                        && event.getTypeId() != SRConstEventTypes.EVENTTYPE_BALL_POSSESSION) {
                    // not an event that concerns the pitch
                    continue;
                }

                // A pitch event other than BALL_COORDINATES always replaces the one found so far.
                // A BALL_COORDINATES event replaces it only when nothing was found yet, or when
                // the current one is ATTACKING_VIEW or BALL_POSSESSION. So after a
                // BALL_COORDINATES event is kept, later BALL_COORDINATES events do not replace it
                // until some other pitch event comes along.
                if (lastEvent != null && event.getTypeId() != SRConstEventTypes.EVENTTYPE_BALL_COORDINATES) { // events other than BALL_COORDINATES always replace the last one
                    lastEvent = event;
                    continue;
                }

                if (lastEvent != null && lastEvent.getTypeId() != SRConstEventTypes.EVENTTYPE_ATTACKING_VIEW && lastEvent.getTypeId() != SRConstEventTypes.EVENTTYPE_BALL_POSSESSION) {
                    // keep the last event found
                    continue;
                }
                lastEvent = event;
            }
        }

        return lastEvent;
    }

    /**
     * Cheap call to find the last persistent event.
     *
     * @param match Match to check for the state
     * @return Match event of the last persistent type or {@code null} if none was found
     */
    private SREvent findLastPersistentEvent(SRMatchBase<?, ?, ?> match) {
        SREvent lastEvent = null;

        if (match.getEvents() != null) {
            // During a break, all events are scanned so that an older break or persistent event
            // can still be found. Otherwise, only the very last event is considered.
            if (isMatchInBreakTime()) {
                for (SREvent event : match.getEvents()) {
                    if (isMatchStatisticEvent(event) || isPersistentEvent(event)) {
                        lastEvent = event;
                    }
                }
            } else {
                // Only need to check for last event sent
                SREvent lastCheckEvent = match.getLastEvent();
                // Returns null unless the last event is a statistics event or a persistent event.
                lastEvent = (lastCheckEvent == null || !isMatchStatisticEvent(lastCheckEvent) && !isPersistentEvent(lastCheckEvent)) ? null : lastCheckEvent;
            }
        }

        return lastEvent;
    }

    /**
     * Checks whether the given event is one of the "accepted" persistent events.
     *
     * @param sreEvent Match event to check for the type
     * @return {@code true} if the event is persistent, {@code false} if not
     */
    private boolean isPersistentEvent(SREvent sreEvent) {
        switch (sreEvent.getTypeId()) {
            case EVENTTYPE_PERIOD_STARTED:
            case EVENTTYPE_SECOND_PERIOD_STARTED:
            case EVENTTYPE_MATCH_ENDED:
            case EVENTTYPE_TIMEOUT:
            case EVENTTYPE_FREE_THROW:
                return true;
        }

        return false;
    }

    /**
     * Checks whether the current match is in an executable match status where the LMT should show statistics.
     *
     * @return {@code true} if the match is in a break, {@code false} if not
     */
    private boolean isMatchInBreakTime() {
        boolean valid = false;
        // Only these sports can be in a break. For all others this method always returns false,
        // whatever the status is.
        switch (match.getSportId()) {
            case SPORT_AUSSIE_RULES:
            case SPORT_FIELD_HOCKEY:
            case SPORT_HANDBALL:
            case SPORT_ICE_HOCKEY:
            case SPORT_RUGBY:
            case SPORT_SOCCER:
                valid = true;
        }

        if (valid) {
            switch (match.getStatus().getId()) {
                case MATCHSTATUS_HALFTIME:
                case MATCHSTATUS_ENDED:
                case MATCHSTATUS_AWAITING_EXTRA_TIME:
                case MATCHSTATUS_EXTRA_TIME_HALFTIME:
                case MATCHSTATUS_AWAITING_PENALTIES:
                case MATCHSTATUS_PAUSED:
                    return true;
            }
        }

        return false;
    }

    //
    // Pitch interface methods
    //

    @Override
    public EventRenderer getCurrentRenderer() {
        return currentEventRenderer;
    }

    @Override
    public void redraw() {
        invalidate();
    }

    @Override
    public void addOnSizeChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        addOnLayoutChangeListener(onLayoutChangeListener);
    }

    @Override
    public void removeOnSizeChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        removeOnLayoutChangeListener(onLayoutChangeListener);
    }

    /**
     * A null renderer clears the current one without calling show.
     */
    @Override
    public void renderEvent(EventRenderer renderer) {
            currentEventRenderer = renderer;
            if (currentEventRenderer != null) {
                currentEventRenderer.show();
            }
    }

    @Override
    public void onEventHidden(EventRenderer renderer) {

    }

    @Override
    public void renderEventBanner(Canvas canvas, SRConstEventTypes typeId) {
        if (bannerImage != null && Arrays.asList(getBannerEventTypes()).contains(typeId)) {
            Matrix matrix = new Matrix();
            // Render banner image on top of the pitch
            float factorX = (float) (getPitchWidth()) / (float) bannerImage.getWidth();
            float factorY = (float) getPitchHeight() / (float) bannerImage.getHeight();
            matrix.postScale(factorX, factorY);
            canvas.drawBitmap(bannerImage, matrix, null);
        }
    }

    @Override
    public EventRenderer createRenderer(SREvent ev) {
        // Renderer lookup order: statistics renderer for break events outside replay, then the
        // sport-specific custom class, then the generic custom class for the event type, and
        // finally the built-in specific renderer.
        if (ev == null) {
            return null;
        } else if (isMatchStatisticEvent(ev) && !isInReplayMode()) {
            // period started or match ended => show statistics
            EventRenderer renderer = new StatisticsRenderer(this, ev);
            ((StatisticsRenderer) renderer).setTitle(EventUtils.getEventTitle(ev, getResources()));
            ((StatisticsRenderer) renderer).setRenderers(createStatRenderers(match));
            ((StatisticsRenderer) renderer).setSubtitle(EventUtils.getEventSubtitle(ev));
            return renderer;
        } else {
            Class<? extends EventRenderer> eventRenderer = null;

            if (customSportRenderers.containsKey(ev.getSportId())) { // Check if sport overridden instance exists
                // A sport entry that has no class for this event type yields null, so the generic
                // custom map is tried next.
                eventRenderer = customSportRenderers.get(ev.getSportId()).get(ev.getTypeId());
            }
            if (eventRenderer == null) { // sport instance doesn't exist, check for normal one
                eventRenderer = customRenderers.get(ev.getTypeId());
            }
            if (eventRenderer != null) {
                try {
                    // Custom renderer classes must declare a constructor taking (MatchPitch,
                    // SREvent). If that constructor is missing or throws, the error is printed and
                    // the built-in specific renderer is used instead.
                    Constructor<?> ctor = eventRenderer.getDeclaredConstructor(MatchPitch.class, SREvent.class);
                    return (EventRenderer) ctor.newInstance(this, ev);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            // no custom renderer found, fallback to sport specific renderer
            return createSpecificEventRenderer(ev);
        }
    }

    @Override
    public Paint getTeam1Paint() {
        return _pTeam1;
    }

    @Override
    public Paint getTeam2Paint() {
        return _pTeam2;
    }

    @Override
    public int getPitchHeight() {
        return pitchHeight;
    }

    @Override
    public int getPitchWidth() {
        return pitchWidth;
    }

    @Override
    public int getPitchDimenConstant() {
        return 300;
    }

    @Override
    public Rect getPitchOffset() {
        // A new Rect is returned on each call, so callers may modify it freely.
        return new Rect(pitchLeft, pitchTop, pitchRight, pitchBottom);
    }

    @Override
    public ReplayState getReplayState() {
        return replayState;
    }

    @Override
    public boolean isInReplayMode() {
        return isReplayEnabled();
    }

    @Override
    public void onReplayEnded() {
        // Resetting to UNKNOWN means the next tap on play queues all events again.
        replayState = ReplayState.UNKNOWN;
        invalidate();
    }

    @Override
    public Bitmap getCustomEventIcon(SREvent event) {
        // Event types without a custom icon, or mapped to null, yield null.
        if (eventIcons.containsKey(event.getTypeId())) {
            Bitmap eventIcon = eventIcons.get(event.getTypeId());
            if (eventIcon != null) {
                return eventIcon;
            }
        }

        return null;
    }

    @Override
    public TextSizes getTextSizes() {
        return textSizes;
    }

    @Override
    public Path getPitchBounds() {
        return pitchBounds;
    }

    @Override
    public Typeface getCustomTypeface() {
        return customTypeface;
    }

    @Override
    public LMTColors getColors() {
        return colors;
    }

    //
    // Private methods
    //

    /**
     * Checks whether a match event is one of the events that triggers a break animation or not.
     *
     * @param ev Event
     * @return Whether it is an event which triggers a break animation or not.
     */
    private boolean isMatchStatisticEvent(SREvent ev) {
        if (ev == null || match == null || match.getStatus() == null) {
            return false;
        }

        // A MATCH_ENDED event on an ended match counts as a statistics event only outside replay
        // mode. Timeout events for the sports that support them also count.
        if ((match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_ENDED && ev.getTypeId() == SRConstEventTypes.EVENTTYPE_MATCH_ENDED && !isInReplayMode())
                || isTimeOutStatisticEvent(ev)) {
            return true;
        }

        boolean result = false;

        // For live matches, PERIOD_STARTED and MATCH_ENDED trigger statistics only while the
        // status is one of these break statuses.
        if (match.isLiveMatch()) {
            if ((match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_HALFTIME
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_ENDED
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_AWAITING_EXTRA_TIME
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_EXTRA_TIME_HALFTIME
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_PAUSED
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_AWAITING_PENALTIES)
                    && (ev.getTypeId() == SRConstEventTypes.EVENTTYPE_PERIOD_STARTED || ev.getTypeId() == SRConstEventTypes.EVENTTYPE_MATCH_ENDED)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks whether a match event is one of the timeout events that triggers a timeout statistics animation or not.
     *
     * @param ev timeout event
     * @return Whether it is an event which triggers a timeout statistics animation or not.
     */
    protected boolean isTimeOutStatisticEvent(SREvent ev) {
        // This dereferences match without a null check, so callers must ensure a match is set.
        if (!match.isLiveMatch()) {
            return false;
        }

        // Timeouts show statistics only in these sports. In every other sport a timeout is not a
        // statistics event.
        switch (match.getSportId()) {
            case SPORT_BADMINTON:
            case SPORT_BASKETBALL:
            case SPORT_BEACH_VOLLEY:
            case SPORT_HANDBALL:
            case SPORT_RUGBY:
            case SPORT_VOLLEYBALL:
            case SPORT_TABLE_TENNIS:
                if (ev.getTypeId() == SRConstEventTypes.EVENTTYPE_TIMEOUT) {
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Should this statistic be shown.
     *
     * @param sport sport to check
     * @param stat  statistic to check
     * @return true if it should be shown
     */
    private boolean showStatistic(SRConstSports sport, SRConstStatistics stat) {
        // A sport with no entry shows every statistic. A sport mapped to null shows none.
        // Otherwise only the listed statistics are shown.
        if (filteredSportStatistics.containsKey(sport)) {
            if (filteredSportStatistics.get(sport) == null) {
                return false; // value will be null so that there are no statistics for this sport
            }
            return filteredSportStatistics.get(sport).contains(stat);
        } else {
            return true;
        }
    }

    /**
     * Given a match, this method creates a list of individual stat renderers ordered by priority.
     *
     * @param match match to create the renderers for
     * @return list of individual stat renderers
     */
    public List<BaseIndividualStatRenderer> createStatRenderers(SRMatchBase match) {
        List<SRMatchStat> matchStats = match.getMatchStatistics();
        Map<SRConstStatistics, Integer> priorityMap = getMatchStatisticPriorityMap();
        // With no context, no stats or no priority list, an empty list is returned and the
        // statistics renderer shows nothing.
        if (getContext() == null || matchStats == null || matchStats.size() < 1 || priorityMap == null) {
            return new ArrayList<>();
        }
        Set<SRConstStatistics> addedStatTypes = new HashSet<>();

        List<SRMatchStat> orderedMatchStats = new ArrayList<>();
        for (SRMatchStat stat : matchStats) {
            // Only the first stat of each type is kept. Stats whose type is missing from the
            // priority map, or filtered out for this sport, are dropped before sorting.
            if (stat == null || stat.getType() == null ||
                    !priorityMap.containsKey(stat.getType()) ||
                    addedStatTypes.contains(stat.getType()) ||
                    !showStatistic(match.getSportId(), stat.getType())) {
                continue;
            }
            addedStatTypes.add(stat.getType());
            orderedMatchStats.add(stat);
        }

        // Collections.sort is stable, so stats of the same priority keep the order they had in the
        // match statistics list.
        Collections.sort(orderedMatchStats, new Comparator<SRMatchStat>() {
            @Override
            public int compare(SRMatchStat stat1, SRMatchStat stat2) {
                int idx1 = priorityMap.get(stat1.getType());
                int idx2 = priorityMap.get(stat2.getType());
                // The unboxing cannot fail here, because every stat left in the list has a type
                // present in the priority map.
                return idx1 < idx2 ? -1 : (idx1 == idx2 ? 0 : 1);
            }
        });

        List<BaseIndividualStatRenderer> renderers = new ArrayList<>();

        // A limit of zero or below means no cap. Only renderers that were actually created count
        // towards the limit, because stats whose type is UNKNOWN get no renderer and are skipped.
        int limit = getMatchStatisticsLimit(); // if negative number, then we draw all
        int index = 0;
        for (SRMatchStat stat : orderedMatchStats) {
            BaseIndividualStatRenderer renderer = null;
            switch (getStatisticRendererType(stat, match)) {
                case BAR_GRAPH:
                    renderer = new BarGraphIndividualStatRenderer(this);
                    break;
                case PIE_CHART:
                    renderer = new PieChartIndividualStatRenderer(this);
                    break;
            }
            if (renderer != null) {
                renderer.init(colors);
                updateStatValues(renderer, stat);
                renderers.add(renderer);
                index++;
                if (limit > 0 && index >= limit) {
                    break;
                }
            }
        }
        return renderers;
    }

    /**
     * This method lists the statistics in order of show priority.
     * When matches have multiple statistics of the same stat type (same period or team stats) we would show the stat that comes first.
     *
     * @return List of statistic types in order of priority
     */
    protected List<SRConstStatistics> getMatchStatisticPriorityList() {
        // default list of all stats supported by the system
        return Arrays.asList(SRConstStatistics.values());
    }

    /**
     * This method should return the maximum number of stats to display during a match break.
     * If the returned number is negative, then all available stats will be shown but only once.
     *
     * @return maximum number of stats to display during a break
     */
    protected int getMatchStatisticsLimit() {
        // default implementation returns an arbitrary negative value.
        // Therefore all available stats will be shown (but only once).
        return -1;
    }

    /**
     * Builds (once) the map of statistic type to its index in the priority list.
     *
     * @return map of statistic type to priority index, {@code null} if there is no priority list
     */
    private Map<SRConstStatistics, Integer> getMatchStatisticPriorityMap() {
        if (matchBreakStatisticsPriorityMap == null) {
            List<SRConstStatistics> priorityList = getMatchStatisticPriorityList();
            if (priorityList == null) {
                return null;
            }
            // The map is built once and then reused, so a subclass priority list is read only on
            // the first call. A null list is not cached and is asked for again on each call. For
            // example, a list of [A, B, C] maps A to 0, B to 1 and C to 2.
            matchBreakStatisticsPriorityMap = new HashMap<>(); // initialize only
            int idx = 0;
            for (SRConstStatistics stat : priorityList) {
                matchBreakStatisticsPriorityMap.put(stat, idx);
                idx++;
            }
        }
        return matchBreakStatisticsPriorityMap;
    }

    /**
     * This method returns a stat type for given match and stat.
     *
     * @param stat  Statistic to check
     * @param match Match to check
     * @return Renderer type to use for the stat.
     */
    private BaseIndividualStatRenderer.StatRendererType getStatisticRendererType(SRMatchStat stat, SRMatchBase match) {
        BaseIndividualStatRenderer.StatRendererType rendererType;
        if (stat == null ||
                stat.getType() == null ||
                stat.getType().getValueType(match.getSportId()) == null) {
            rendererType = BaseIndividualStatRenderer.StatRendererType.UNKNOWN;
        } else {
            switch (stat.getType().getValueType(match.getSportId())) {
                case NUMBER:
                    rendererType = BaseIndividualStatRenderer.StatRendererType.BAR_GRAPH;
                    break;
                case PERCANTAGE:
                    rendererType = BaseIndividualStatRenderer.StatRendererType.PIE_CHART;
                    break;
                default:
                    rendererType = BaseIndividualStatRenderer.StatRendererType.UNKNOWN;
                    break;
            }
        }
        return rendererType;
    }

    /**
     * This method updates statistic data passed in the renderer object.
     *
     * @param renderer Renderer to fill with the stat values
     * @param stat     Statistic used to pass to the renderer
     */
    private void updateStatValues(BaseIndividualStatRenderer renderer, SRMatchStat stat) {
        if (renderer == null || stat == null) {
            return;
        }
        BaseIndividualStatRenderer.StatisticData statData = renderer.getData();
        if (statData == null) {
            statData = new BaseIndividualStatRenderer.StatisticData();
            renderer.setData(statData);
        }
        statData.title = stat.getName();
        // If the values and both display strings are already set, only the title is refreshed and
        // the formatted strings are kept.
        if (statData.value1 == stat.getValueTeam1() &&
                !TextUtils.isEmpty(statData.displayValue1) &&
                statData.value2 == stat.getValueTeam2() &&
                !TextUtils.isEmpty(statData.displayValue2)) {
            return;
        }
        statData.value1 = getBarGraphStatisticValue(stat, stat.getValueTeam1());
        statData.value2 = getBarGraphStatisticValue(stat, stat.getValueTeam2());
        if (renderer instanceof BarGraphIndividualStatRenderer) {
            statData.displayValue1 = String.valueOf(statData.value1);
            statData.displayValue2 = String.valueOf(statData.value2);
        } else if (renderer instanceof PieChartIndividualStatRenderer) {
            // Both percentages use the converted values, so the pie shares are taken after the
            // minutes conversion.
            statData.displayValue1 = String.format("%d%%", calculatePercentage(statData.value1, statData.value2));
            statData.displayValue2 = String.format("%d%%", calculatePercentage(statData.value2, statData.value1));
        }
    }

    /**
     * This method is responsible to convert BarGraph values based on statistic type.
     *
     * @param stat  statistic the value belongs to
     * @param value value to convert
     * @return statistic value
     */
    private static int getBarGraphStatisticValue(SRMatchStat stat, int value) {
        if (stat == null || stat.getType() == null) {
            return 0;
        }
        switch (stat.getType()) {
            case STATISTICS_TIME_SPENT_IN_LEAD:
                // Integer division truncates. For example, 125 seconds shows as 2 minutes.
                return value / 60; // converting to minutes
        }
        return value;
    }


    /**
     * Calculates the share of thisValue in the sum of both values.
     *
     * @param thisValue  value to get the percentage for
     * @param otherValue the other value
     * @return the percentage of thisValue, rounded up, or 0 if both values sum up to 0
     */
    private static int calculatePercentage(float thisValue, float otherValue) {
        float sumValue = thisValue + otherValue;
        // Both shares are rounded up, so the two percentages can add up to more than 100. For
        // example, 1 and 2 give 34% and 67%. A sum of 0 gives 0 rather than a division by zero.
        return sumValue == 0 ? 0 : (int) Math.ceil((thisValue / sumValue) * 100);
    }

}
