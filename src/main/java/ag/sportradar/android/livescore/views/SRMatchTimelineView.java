/*
 * Draws a horizontal match-progress bar: a baseline along the bottom, ticks at both margins and at
 * the end of each period, optional short period titles, and a shaded box plus colored line
 * reaching the current progress. setMatch stores the match and calls refresh, which works out
 * elapsed and total minutes from the match periods. calculateDimensions then turns those minutes
 * into pixel positions held in fields, and onDraw only reads those fields. calculateDimensions
 * does nothing while no match is set, so the bar stays empty until setMatch is called.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.TranslationProvider;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPeriod;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

public class SRMatchTimelineView extends SRView {
    private Paint basePaint;
    private Paint textPaint;
    private Paint markerPaint;
    private SRMatchBase<?, ?, ?> match;
    private Rect textBounds = new Rect();
    /**
     * Minutes set by refresh: totalTime is the sum of period lengths, or 90 when that sum is zero;
     * time is the progress point within it.
     */
    private int totalTime,
            time;
    private String[] period;
    /**
     * Parallel arrays indexed by period: markWidthWithOffset holds the x of the tick ending each
     * period, periodX the left x of that period's title.
     */
    private int[] markWidthWithOffset,
            periodX;
    private int timelineY,
            markStartY,
            markEndY,
            indicationWidth,
            periodTextY;
    /**
     * Sizes are converted from dp/sp to pixels once per instance, using the view's resources.
     */
    private final int DESIRED_HEIGHT = Utils.convertDpToPixels(12, getResources());
    private final int DESIRED_WIDTH = Utils.convertDpToPixels(100, getResources());
    private final int TIMELINE_HEIGHT = Utils.convertDpToPixels(5, getResources());
    private final int MARKER_SIZE = Utils.convertDpToPixels(3, getResources());
    private final int OFFSET = Utils.convertDpToPixels(10, getResources());
    private final int PERIOD_TEXT_SIZE = Utils.convertSpToPixels(9, getResources());
    private boolean liveMatch = true;

    //Styleable Attributes
    private int timelineColor;
    private int textColor;
    private int indicatorColor;
    private boolean showPeriods;
    private int bgIndicatorColor;
    private Paint indicatorPaint;
    private Paint boxPaint;
    private Typeface periodsTextTypeface;

    public SRMatchTimelineView(Context context) {
        this(context, null);
    }

    public SRMatchTimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRMatchTimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The styled attributes are released in finally so recycle runs even if reading one
        // attribute throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SRMatchTimelineView, defStyle, 0);
        try {
            timelineColor = a.getColor(R.styleable.SRMatchTimelineView_timelineColor, Color.LTGRAY);
            textColor = a.getColor(R.styleable.SRMatchTimelineView_timelinePeriodTextColor, Color.LTGRAY);
            indicatorColor = a.getColor(R.styleable.SRMatchTimelineView_timelineIndicatorColor, ContextCompat.getColor(context, R.color.match_timeline_live));
            showPeriods = a.getBoolean(R.styleable.SRMatchTimelineView_timelineShowPeriodTitle, false);
            bgIndicatorColor = a.getColor(R.styleable.SRMatchTimelineView_timelineBgIndicatorColor, Utils.adjustAlpha(ContextCompat.getColor(context, R.color.app_primary), 0.1f));

            // Fonts are loaded only outside the layout editor, so in edit mode textPaint keeps its
            // default typeface.
            if(!isInEditMode()) {
                int periodsFontId = FontManager.getFontIdFromAttributeSet(context, attrs);
                FontManager.Font periodsFont = FontManager.getFontFromId(periodsFontId);
                periodsTextTypeface = FontManager.getFont(context, periodsFont);
            }
        } finally {
            a.recycle();
        }

        // init must run after the attributes are read, because the paints copy these colors when
        // they are created.
        init();
    }

    @Override
    protected int getDesiredWidth() {
        return DESIRED_WIDTH;
    }

    @Override
    protected int getDesiredHeight() {
        return DESIRED_HEIGHT;
    }

    @Override
    protected void calculateDimensions() {
        if (match != null) {
            // The stroke is centered on timelineY, so half its height above the bottom makes the
            // line's lower edge touch the bottom of the view.
            this.timelineY = heightP - TIMELINE_HEIGHT / 2;

            textPaint.setTextSize(PERIOD_TEXT_SIZE);
            textPaint.getTextBounds("H1", 0, "H1".length(), textBounds);
            int periodsTextMaxHeight = heightP - (TIMELINE_HEIGHT + (int) (heightP * 0.05f));
            if (textBounds.height() > periodsTextMaxHeight) {
                adjustTextSizeToHeight("H1", textPaint, periodsTextMaxHeight);
                textPaint.getTextBounds("H1", 0, "H1".length(), textBounds);
            }
            // Baseline that roughly centers the titles vertically in the space above the timeline.
            this.periodTextY = (heightP - TIMELINE_HEIGHT) / 2 + (textBounds.height() / 2);
            // Ticks run from three marker widths above the bottom down to the bottom edge.
            this.markStartY = heightP - MARKER_SIZE * 3;
            this.markEndY = heightP;
            // Usable length between the OFFSET margins on the left and right.
            int timelineWidth = widthP - OFFSET * 2;

            this.indicationWidth = widthP;
            // In edit mode the shading covers only the left margin. For a match that is not live,
            // the shading is empty before kickoff and full width otherwise, and it also stays full
            // width when there is no status.
            if (isInEditMode()) {
                this.indicationWidth = OFFSET;
            } else if (!match.isLiveMatch() && liveMatch) {
                if (match.getStatus() != null) {
                    if (match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) {
                        this.indicationWidth = 0;
                    } else {
                        this.indicationWidth = widthP;
                    }
                }
            } else {
                // Integer percent, truncated. Example: time 30 of 90 gives 33, so the indicator
                // ends at OFFSET plus 33% of timelineWidth.
                int indicationPercent = (time * 100) / totalTime;
                this.indicationWidth = OFFSET + (timelineWidth * indicationPercent) / 100;
            }

            if (match != null && match.getPeriods() != null) {
                int cumulativeLength = 0;
                int previousX = OFFSET;
                int arraysSize = match.getPeriods().size();
                // The arrays are reallocated on every call, so their length always matches the
                // current period count.
                this.markWidthWithOffset = new int[arraysSize];
                this.period = new String[arraysSize];
                this.periodX = new int[arraysSize];

                for (int c = 0; c < match.getPeriods().size(); c++) {
                    SRMatchPeriod p = match.getPeriods().get(c);

                    // Periods without a length count as 10 minutes, the same rule refresh uses, so
                    // the last tick lands at 100% of totalTime.
                    cumulativeLength += p.getPeriodLength() == SRMatchPeriod.MATCHPERIOD_NO_TIME ? 10 : p.getPeriodLength();
                    // Each mark is placed at the end of its period. Example: two 45-minute periods
                    // of 90 give marks at 50% and 100%.
                    int markPercent = (cumulativeLength * 100) / totalTime;
                    this.markWidthWithOffset[c] = OFFSET + (markPercent * (timelineWidth)) / 100;

                    // With titles off, period and periodX entries stay unset, and onDraw checks
                    // the same flag before it reads them.
                    if (showPeriods) {
                        this.period[c] = TranslationProvider.getInstance()
                                .getPeriodShortName(match.getSportId(), p, getContext());

                        textPaint.getTextBounds(period[c], 0, period[c].length(), textBounds);

                        // Centers the title between the previous tick and this one. Example:
                        // previous 30, this 130, text width 20 gives (130 - 30 - 20) / 2 + 30 =
                        // 70.
                        this.periodX[c] = (this.markWidthWithOffset[c] - previousX - textBounds.width()) / 2 + previousX;
                    }

                    previousX = this.markWidthWithOffset[c];
                }
            }
        }
    }

    public void setMatch(SRMatchBase m) {
        this.match = m;
        refresh();
    }

    public void refresh() {
        // Nothing is recalculated without a match, or when liveMatch is false.
        if (match != null && liveMatch) {
            int totalTime = 90;
            int time = 0;

            // Elapsed minutes default to 0 when the match has no time.
            if (match.getMatchTime() != null)
                time = match.getMatchTime().getMinutes();

            int periodsTime = 0;

            if (match.getPeriods() != null) {
                for (SRMatchPeriod p : match.getPeriods()) {
                    int pLength = p.getPeriodLength() == SRMatchPeriod.MATCHPERIOD_NO_TIME ? 10 : p.getPeriodLength();
                    periodsTime += pLength;

                    // For ice hockey and basketball, when the status id equals this period's type,
                    // time becomes the running total minus time. Example: two 20-minute periods
                    // and time 5 during the second gives 40 - 5 = 35.
                    if (match.getStatus() != null && match.getStatus().getId() == p.getPeriodType() &&
                            (match.getSportId() == SRConstSports.SPORT_ICE_HOCKEY || match.getSportId() == SRConstSports.SPORT_BASKETBALL)) {
                        time = periodsTime - time;
                    } else if (match.getStatus() != null && match.getStatus().getId() == p.getPeriodType() &&
                            (match.getSportId() != SRConstSports.SPORT_SOCCER && match.getSportId() != SRConstSports.SPORT_HANDBALL && match.getSportId() != SRConstSports.SPORT_RUGBY)) {
                        time = periodsTime - (pLength / 2);
                    }
                }
            }

            // A missing or empty period list keeps the 90-minute default.
            if (periodsTime > 0) {
                totalTime = periodsTime;
            }

            this.time = time;
            this.totalTime = totalTime;

            // Positions are recomputed before invalidate so the next onDraw uses the new values.
            calculateDimensions();

            invalidate();
        }
    }

    private void init() {
        // setWillNotDraw(false) makes the framework call onDraw for this view.
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setColor(timelineColor);
        basePaint.setStrokeWidth(TIMELINE_HEIGHT);

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(timelineColor);
        markerPaint.setStrokeWidth(MARKER_SIZE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        if(!isInEditMode()) {
            textPaint.setTypeface(periodsTextTypeface);
        }

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(TIMELINE_HEIGHT);

        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(Color.argb(Color.alpha(bgIndicatorColor), Color.red(bgIndicatorColor), Color.green(bgIndicatorColor), Color.blue(bgIndicatorColor)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters: first the shaded box, then the baseline and ticks, and last the
        // progress line, so it covers the baseline up to indicationWidth.
        canvas.drawRect(0, 0, indicationWidth, canvas.getHeight(), boxPaint);
        // The baseline starts at the left padding, while the box and the progress line start at x
        // 0.
        canvas.drawLine(getPaddingLeft(), timelineY, widthP, timelineY, basePaint);
        canvas.drawLine(OFFSET, markStartY, OFFSET, markEndY, markerPaint);
        canvas.drawLine(canvas.getWidth() - OFFSET, markStartY, canvas.getWidth() - OFFSET, markEndY, markerPaint);

        // The array stays null until calculateDimensions runs with a match that has periods, so
        // only the baseline, edge ticks, box and progress line are drawn.
        if (markWidthWithOffset != null) {
            for (int c = 0; c < markWidthWithOffset.length; c++) {
                canvas.drawLine(markWidthWithOffset[c], markStartY, markWidthWithOffset[c], markEndY, markerPaint);

                if(showPeriods) {
                    canvas.drawText(period[c], periodX[c], periodTextY, textPaint);
                }
            }
        }

        canvas.drawLine(0, timelineY, indicationWidth, timelineY, indicatorPaint);
    }
}
