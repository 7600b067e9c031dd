package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.interfaces.OnEventRendererCallback;
import ag.sportradar.sdk.models.SREvent;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Abstract class that extends the EventRenderer and paints a box at the top or the bottom of the match pitch.
 *
 */
@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue", "DanglingJavadoc"})
public abstract class BoxRenderer extends EventRenderer {

    private static final float AREA_ARROW_HEIGHT_PCT = 0.5f;
    private static final int AREA_ARROW_BOUNCE_LENGTH = 5;
    private static final int AREA_ARROW_BOUNCE_DURATION_MS = 1000;

    private Paint _pBox;
    protected Paint _pTeam;
    private Paint _pTitle;
    private Paint _pSubtitle;
    private Paint _pHomeLighterAlpha;
    private Paint _pAwayLighterAlpha;
    private Paint _pHomeDarkerAlpha;
    private Paint _pAwayDarkerAlpha;
    private Paint _pGradient;
    private LinearGradient _gRightLeftDarker;
    private LinearGradient _gLeftRightDarker;
    private LinearGradient _gRightLeftLighter;
    private LinearGradient _gLeftRightLighter;

    private int _cNeutral = Color.GRAY;
    private int _cSubtitle = Color.DKGRAY;

    private int boxPadding;

    private int boxWidth;
    protected int boxHeight;
    private int boxRoundedCorners;


    private int _hTitle;
    private int _hSubtitle;
    private float titleY;
    private float subtitleY = 0;
    private String title;
    private String subtitle;
    private TeamType teamType = TeamType.NONE;
    private boolean isPositionOnTop;

    private int areaArrowSize;
    private int areaArrowBounceLength;
    private int areaArrowStartPercent = 50;

    private boolean showAreaArrow = true;

    private RectF box = new RectF();
    private Rect sizeRect = new Rect();

    private Path path;
    private RectF clippedArrow;
    private Path pClip;
    private boolean useLightGradients = false;
    private ObjectAnimator areaArrowBounceAnimator;
    private float areaArrowBounceProgress;

    /**
     * Constructs a BoxRenderer, which will draw colored box inside the match pitch.
     *
     * @param matchPitch  the target match pitch
     * @param e           the event which this renderer should execute
     */
    public BoxRenderer(@NonNull MatchPitch matchPitch, @NonNull SREvent e) {
        super(matchPitch, e);

        path = new Path();
        pClip = new Path();
        clippedArrow = new RectF();
        areaArrowBounceProgress = 0f;
    }

    /**
     * Converts from relative to absolute pitch coordinates
     *  @param relativeCoordinate  relative coordinate (0.0 - 1.0)
     * @param isWidth  horizontal coordinate conversion
     */
    protected float convertToPitchCoordinates(float relativeCoordinate, boolean isWidth) {
        float coordinate;
        Rect pitch = getPitch().getPitchOffset();
        if (isWidth) {
            // In RTL layouts the relative X is mirrored before being scaled to the inner pitch
            // width.
            coordinate = pitch.left + (isRTL() ? (1.0f - relativeCoordinate) : relativeCoordinate) * (pitchWidth - pitch.left - pitch.right);
        } else {
            // The vertical result starts at pitch.bottom, not pitch.top.
            coordinate = pitch.bottom + relativeCoordinate *
                    (pitchHeight - pitch.top - pitch.bottom);
        }
        return coordinate;
    }

    private void calculateDrawDimensions(float progress) {
        // The box is never narrower than half the pitch plus both paddings. With a 400 px pitch
        // and 5 px padding, that minimum is 210 px.
        int minWidth = (pitchWidth / 2) + boxPadding * 2;
        if (boxWidth < minWidth)
            boxWidth = minWidth;
        box.set(0, 0, boxWidth, boxHeight);
        // At progress 0 the box lies entirely off-canvas: above the top or below the bottom. At
        // progress 1 it sits flush with that edge, so the box slides in with the show/hide
        // animation.
        float sy = isPositionOnTop ? 0 - box.height() * (1f - progress) :
                pitchHeight - box.height() + box.height() * (1f - progress);
        float sx = (pitchWidth / 2f - boxWidth / 2f);
        box.offsetTo(sx, sy);

        // Calculate Text Y position so that it will be vertically centered
        float textSyCenter = (box.top + boxPadding) + ((boxHeight - boxPadding * 2) / 2);
        if (isPositionOnTop) {
            // On top, the team stripe covers the upper corner radius, so the text moves down by
            // that amount to stay visually centered.
            textSyCenter += (float) boxRoundedCorners;
        }

        // The average of descent and ascent is the offset from the baseline to the glyph center.
        // Subtracting it turns a center Y into the baseline Y that drawText expects.
        final int pTitleMetric = (int) ((_pTitle.descent() + _pTitle.ascent()) / 2);
        final int pSubtitleMetric = (int) ((_pSubtitle.descent() + _pSubtitle.ascent()) / 2);


        // With a subtitle, the title and subtitle are placed above and below the center, separated
        // by one padding. Without one, the title alone is centered.
        if (subtitle != null && !subtitle.equals("")) {
            titleY = textSyCenter - boxPadding / 2 - _hTitle / 2 - pTitleMetric;
            subtitleY = textSyCenter + boxPadding / 2 + _hSubtitle / 2 - pSubtitleMetric;
        } else {
            titleY = textSyCenter - pTitleMetric;
        }

    }

    /**
     * Sets the title to be displayed in the box
     * @param title Title that will be displayed
     */
    public void setTitle(String title) {
        // A null title becomes empty, because drawText is later called with it unconditionally.
        this.title = title == null ? "" : title.toUpperCase();
    }

    /**
     * Sets the subtitle to be displayed in the box
     * @param subtitle Subtitle that will be displayed
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Sets the team (type) which will be drawn on the pitch
     * @param teamType Team to be drawn on the match pitch
     */
    public void setTeamType(TeamType teamType) {
        this.teamType = teamType;
    }

    /**
     * Position the box either on top or on bottom of the match pitch.
     * @param isPositionOnTop true if the box should be on top of the match pitch.
     *                        false if the box should be on the bottom of the match pitch.
     */
    public void setPositionOnTop(boolean isPositionOnTop) {
        this.isPositionOnTop = isPositionOnTop;
    }

    /**
     * Sets if the area arrow should be drawn.
     * @param showAreaArrow  if true the arrow will be visible or if false it won't
     */
    public void setShowAreaArrow(boolean showAreaArrow) {
        this.showAreaArrow = showAreaArrow;
    }

    /**
     * Sets the horizontal position where the area arrow should start
     * @param startPercent horizontal position offset (0-100%)
     */
    public void setAreaArrowStartPercent(int startPercent) {
        this.areaArrowStartPercent = startPercent;
    }

    /**
     * Sets whether to use lighter colors for the area arrow
     * @param useLightGradients true to use lighter colors or false for darker
     */
    public void setUseLightGradients(boolean useLightGradients) { this.useLightGradients = useLightGradients; }

    /**
     * Gets the team which will be drawn on the pitch
     * @return Team type
     */
    public TeamType getTeamType() {
        return teamType;
    }

    /**
     * Initializes the renderer
     * @param callback Callback with actions to perform during different states of the renderer
     * @param isRTL Whether the layout is right-to-left
     */
    @Override
    public void init(OnEventRendererCallback callback, boolean isRTL) {
        super.init(callback, isRTL);

        // The property name must match setAreaBounceProgress, since ObjectAnimator finds the
        // setter by reflection; renaming either side stops the bounce. One cycle runs from -1 to 1
        // and back to -1.
        areaArrowBounceAnimator = ObjectAnimator.ofFloat(this, "areaBounceProgress", -1f, 1f, -1f);
        // One cycle lasts 1500 ms (1000 * 3 / 2). Integer math is exact here because 3000 divides
        // evenly by 2.
        areaArrowBounceAnimator.setDuration(AREA_ARROW_BOUNCE_DURATION_MS * 3 / 2);
        areaArrowBounceAnimator.setRepeatCount(Animation.INFINITE);
        areaArrowBounceAnimator.setInterpolator(new LinearInterpolator());
        areaArrowBounceAnimator.addUpdateListener(this);
        areaArrowBounceAnimator.addListener(this);
    }

    @Override
    public void resetRendererLayout() {
        _pBox = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pBox.setColor(getPitch().getColors().eventBoxBackgroundColor);

        _pTeam = new Paint(Paint.ANTI_ALIAS_FLAG);

        _pTitle = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pTitle.setTextAlign(Paint.Align.CENTER);

        _pSubtitle = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pSubtitle.setTextAlign(Paint.Align.CENTER);
        _pSubtitle.setColor(_cSubtitle);

        _pHomeLighterAlpha = paintWithColor(getPitch().getColors().attackingStartColorHome);
        _pAwayLighterAlpha = paintWithColor(getPitch().getColors().attackingStartColorAway);
        _pHomeDarkerAlpha = paintWithColor(getPitch().getColors().attackingEndColorHome);
        _pAwayDarkerAlpha = paintWithColor(getPitch().getColors().attackingEndColorAway);

        _pGradient = new Paint(Paint.ANTI_ALIAS_FLAG);
        super.resetRendererLayout();
    }

    private Paint paintWithAlpha(int color, float alphaPct) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setAlpha((int) (0xFF * alphaPct));
        return p;
    }

    private Paint paintWithColor(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        return p;
    }


    @Override
    protected void prepare(@NonNull Context context) {
        boxRoundedCorners = getRelativeDpInPx(5);
        boxPadding = getRelativeDpInPx(5);

        _pTitle.setTextSize(getPitch().getTextSizes().largeTextSize);
        _pSubtitle.setTextSize(getPitch().getTextSizes().mediumTextSize);

        _pTitle.setColor(getPitch().getColors().titleColor);
        _pSubtitle.setColor(getPitch().getColors().subtitleColor);

        if(getPitch().getCustomTypeface() != null) {
            _pTitle.setTypeface(getPitch().getCustomTypeface());
            _pSubtitle.setTypeface(getPitch().getCustomTypeface());
        }

        areaArrowSize = getRelativeDpInPx(25);
        areaArrowBounceLength = getRelativeDpInPx(AREA_ARROW_BOUNCE_LENGTH);

        if (_pTitle != null) {
            // An empty title is measured as "A" so that the height stays nonzero and the box keeps
            // a sensible size.
            String titleText = title != null && title.length() > 0 ? title : "A";
            _pTitle.getTextBounds(titleText, 0, titleText.length(), sizeRect);
            _hTitle = sizeRect.height();
            // Width only grows here. It is never reset, so a later shorter text keeps the wider
            // box.
            if (sizeRect.width() > boxWidth)
                boxWidth = boxPadding * 2 + sizeRect.width();
        }
        if (_pSubtitle != null) {
            String subtitleText = subtitle != null && subtitle.length() > 0 ? subtitle : "A";
            _pSubtitle.getTextBounds(subtitleText, 0, subtitleText.length(), sizeRect);
            _hSubtitle = sizeRect.height();
            if (sizeRect.width() > boxWidth)
                boxWidth = boxPadding * 2 + sizeRect.width();
        }
        // The height is four paddings plus both text heights. The subtitle height is counted even
        // when no subtitle is set.
        boxHeight = boxPadding * 4 + _hTitle + _hSubtitle;

        int endColor = isRTL() ? _pAwayDarkerAlpha.getColor() : _pHomeDarkerAlpha.getColor();
        // The gradient starts at 20% alpha of the end color. The lighter variants below use 10%.
        int startColor = paintWithAlpha(endColor, 0.2f).getColor();
        _gLeftRightDarker = new LinearGradient(0, 0, pitchWidth, 0,
                startColor,
                endColor, Shader.TileMode.MIRROR);
        endColor = isRTL() ? _pHomeDarkerAlpha.getColor() : _pAwayDarkerAlpha.getColor();
        startColor = paintWithAlpha(endColor, 0.2f).getColor();
        _gRightLeftDarker = new LinearGradient(pitchWidth, 0, 0, 0,
                startColor,
                endColor, Shader.TileMode.MIRROR);

        endColor = isRTL() ?_pAwayLighterAlpha.getColor() : _pHomeLighterAlpha.getColor();
        startColor = paintWithAlpha(endColor, 0.1f).getColor();
        _gLeftRightLighter = new LinearGradient(0, 0, pitchWidth, 0,
                startColor,
                endColor, Shader.TileMode.MIRROR);
        endColor = isRTL() ? _pHomeLighterAlpha.getColor() : _pAwayLighterAlpha.getColor();
        startColor = paintWithAlpha(endColor, 0.1f).getColor();
        _gRightLeftLighter = new LinearGradient(pitchWidth, 0, 0, 0,
                startColor,
                endColor, Shader.TileMode.MIRROR);
    }

    @Override
    protected void renderShowingEvent(Canvas canvas, float animationProgress) {
        renderWithProgress(canvas, animationProgress);
    }

    @Override
    protected void renderEvent(Canvas canvas) {
        renderWithProgress(canvas, 1f);
    }

    @Override
    protected void renderHidingEvent(Canvas canvas, float animationProgress) {
        // Hiding runs the slide-in backwards, from progress 1 to 0.
        renderWithProgress(canvas, 1f - animationProgress);
    }

    @Override
    protected void cleanup() {
        // The animator is created in init(), so cleanup may run before it exists.
        if(areaArrowBounceAnimator != null) {
            areaArrowBounceAnimator.removeAllUpdateListeners();
            areaArrowBounceAnimator.removeAllListeners();
            areaArrowBounceAnimator.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        if(areaArrowBounceAnimator != null)
            areaArrowBounceAnimator.start();
    }

    @Override
    public boolean merge(@NonNull SREvent e) {
        return super.merge(e);
    }

    private void renderWithProgress(Canvas canvas, float progress) {
        if (teamType == TeamType.NONE)
            _pTeam.setColor(_cNeutral);
        else if (teamType == TeamType.HOME)
            _pTeam.setColor(getPitch().getTeam1Paint().getColor());
        else if (teamType == TeamType.AWAY)
            _pTeam.setColor(getPitch().getTeam2Paint().getColor());

        // The arrow is drawn before the box so the box covers it.
        drawAreaArrow(canvas);

        /** Calculate the box dimensions for the box (taking into account the animation progress) */
        calculateDrawDimensions(progress);

        // The team stripe is a strip one corner radius tall, placed on the edge that faces the
        // pitch border.
        float boxColorY1 = isPositionOnTop ? box.top : box.bottom - boxRoundedCorners;
        float boxColorY2 = isPositionOnTop ? box.top + boxRoundedCorners : box.bottom;

        /** Draw the box */
        canvas.drawRoundRect(box, boxRoundedCorners, boxRoundedCorners, _pBox);

        /** Draw the little rectangle which colors a part of the box with the team's color */
        canvas.drawRect(box.left, boxColorY1,
                box.right, boxColorY2, _pTeam);

        /** Draw the title */
        canvas.drawText(title,
                box.centerX(), titleY, _pTitle);
        /** Draw the subtitle */
        if (subtitle != null)
            canvas.drawText(subtitle,
                    box.centerX(), subtitleY, _pSubtitle);
    }

    private void drawAreaArrow(Canvas canvas) {
        if (showAreaArrow) {
            Rect pitch = getPitch().getPitchOffset();
            // The bounce shifts the tip horizontally by up to areaArrowBounceLength px either side
            // of the start point. For example, a progress of -0.5 with a length of 10 px moves the
            // tip 5 px left.
            int arrowStartX = (int) convertToPitchCoordinates((float) areaArrowStartPercent / 100, true) + (int) (areaArrowBounceProgress * areaArrowBounceLength);
            int arrowStartY = (int) convertToPitchCoordinates(AREA_ARROW_HEIGHT_PCT, false);

            // The arrow points left to right for the home team in LTR layouts, and for the away or
            // neutral team in RTL layouts. This matches how prepare() swaps home and away colors
            // under RTL.
            boolean isLeftToRight = (isRTL() != (teamType  == TeamType.HOME));

            if (!useLightGradients) {
                _pGradient.setShader(isLeftToRight ?
                        _gLeftRightDarker :
                        _gRightLeftDarker);
            }
            else {
                _pGradient.setShader(isLeftToRight ?
                        _gLeftRightLighter :
                        _gRightLeftLighter);
            }

            path.reset();
            float nx;
            if (isLeftToRight) {
                // The arrow base sits areaArrowSize behind the tip and is clamped so it never
                // passes the left pitch edge. Everything between that edge and the base is filled
                // as a rectangle.
                nx = Math.max(arrowStartX - areaArrowSize, pitch.left);
                clippedArrow.set(pitch.left, pitch.top, nx, pitchHeight - pitch.bottom);
            }
            else {
                // This is the mirror of the left-to-right case: the base is clamped to the right
                // pitch edge, and the fill runs to that edge.
                nx = Math.min(arrowStartX + areaArrowSize, pitchWidth - pitch.right);
                clippedArrow.set(nx, pitch.top, pitchWidth - pitch.right, pitchHeight - pitch.bottom);
            }
            path.moveTo(nx, pitch.top);
            path.lineTo(arrowStartX, arrowStartY);
            path.lineTo(nx, pitchHeight - pitch.bottom);
            path.close();

            // Path.op exists only from KitKat on. Older devices draw the rectangle and triangle
            // unclipped, so they may spill outside the pitch bounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                pClip.reset();
                pClip.addRect(clippedArrow, Path.Direction.CCW);
                pClip.op(getPitch().getPitchBounds(), Path.Op.INTERSECT);

                path.op(getPitch().getPitchBounds(), Path.Op.INTERSECT);

                // The rectangle and triangle are merged into one path. This lets the
                // semi-transparent gradient cover their shared edge once instead of twice.
                pClip.op(path, Path.Op.UNION);

                canvas.drawPath(pClip, _pGradient);
            }
            else {
                canvas.drawRect(clippedArrow, _pGradient);
                canvas.drawPath(path, _pGradient);
            }
        }
    }

    /**
     * Method required by ObjectAnimator. Sets the progress of the bouncing animation for the area arrow.
     * @param progress Animated progress of arrow.
     */
    @SuppressWarnings("unused")
    public void setAreaBounceProgress(float progress) {
        areaArrowBounceProgress = progress;
    }
}
