/*
 * Draws one match event as a rounded box with an uppercase title, an optional subtitle, an
 * optional icon and a team-coloured strip along its bottom edge, and slides that box horizontally
 * across the pitch. The constructor picks the icon, resetRendererLayout sets paint colours, and
 * prepare measures the text and fixes the box size, vertical position and text baselines. The
 * three render hooks only compute a left edge and hand it to render, which moves the box and draws
 * it. cleanup releases only the bitmap this class decoded itself, and
 * updateRepeatableRendererState maps the event type onto changes to the shared state.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.internal.common.EventUtils;
import ag.sportradar.android.ui.internal.common.RepeatableRendererState;
import ag.sportradar.sdk.models.SREvent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

public class SimpleEventRenderer extends EventRenderer {

    /**
     * True when the icon came from the pitch's custom icon; cleanup then leaves that bitmap alone
     * because this renderer does not own it.
     */
    private boolean hasExternalIconBitmap = false;

    private Bitmap icon = null;
    /**
     * Set through setTitle and setSubtitle; when non-null, prepare uses them in place of the texts
     * from EventUtils, and the title override is still uppercased.
     */
    private String titleOverride = null;
    private String subtitleOverride = null;

    private Paint _pBox = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint _pTitle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint _pSubtitle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint _pTeam = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixel heights of the measured title and subtitle bounds, used both for the box height and
     * for the baseline positions.
     */
    private int _hTitle, _hSubtitle;

    private int boxWidth, boxHeight = 0;

    private RectF box = new RectF();
    private RectF teamTape = new RectF();

    private int boxPadding;
    private int boxRoundedCorners;

    private String title;
    private String subtitle;

    /**
     * iconWidth and iconHeight stay 0 when there is no icon; centeredLeft is the left edge that
     * centres the box horizontally on the pitch.
     */
    private float iconWidth, iconHeight, centeredLeft, titleY, subtitleY = 0;
    /**
     * Horizontal offsets added to the box centre when drawing text; they are nonzero only when the
     * icon would overlap the text.
     */
    private float centerShiftTitle, centerShiftSubtitle = 0;

    /**
     * Scratch objects reused on every measure and draw.
     */
    private Rect sizeRect = new Rect();
    private Matrix iconMatrix = new Matrix();

    /**
     * This is the same RectF that render moves each frame, so its left edge is wherever the box
     * was last drawn.
     */
    public RectF getBox() {
        return box;
    }

    public int getBoxPadding() {
        return boxPadding;
    }

    public int getBoxRoundedCorners() {
        return boxRoundedCorners;
    }

    public int getBoxHeight() {
        return boxHeight;
    }

    public int getBoxWidth() {
        return boxWidth;
    }

    public void setTitle(String title) {
        titleOverride = title;
    }

    public void setSubtitle(String subtitle) {
        subtitleOverride = subtitle;
    }

    public SimpleEventRenderer(@NonNull MatchPitch pitch, @NonNull SREvent event) {
        this(pitch, event, false);
    }

    /**
     * With useIcon false the icon stays null, so prepare reserves no icon space and render draws
     * none.
     */
    public SimpleEventRenderer(@NonNull MatchPitch pitch, @NonNull SREvent event, boolean useIcon) {
        super(pitch, event);
        if (useIcon) {
            icon = pitch.getCustomEventIcon(event);
            hasExternalIconBitmap = icon != null;
            if (icon == null) {
                int icId = EventUtils.getEventIconId(event);
                icon = BitmapFactory.decodeResource(pitch.getContext().getResources(), icId);
            }
        }
    }

    @Override
    public void resetRendererLayout() {
        super.resetRendererLayout();

        _pTitle.setTextAlign(Paint.Align.CENTER);
        _pTitle.setColor(getPitch().getColors().titleColor);
        _pSubtitle.setTextAlign(Paint.Align.CENTER);
        _pSubtitle.setColor(getPitch().getColors().subtitleColor);

        _pBox.setColor(getPitch().getColors().eventBoxBackgroundColor);

        // determine (and set) team tape color
        if (getEvent().getTeam() != null && getEvent().getTeam() == getEvent().getMatch().getTeam1()) {
            _pTeam.setColor(getPitch().getTeam1Paint().getColor());
        } else if (getEvent().getTeam() != null && getEvent().getTeam() == getEvent().getMatch().getTeam2()) {
            _pTeam.setColor(getPitch().getTeam2Paint().getColor());
        } else {
            _pTeam.setColor(0);
        }
    }

    @Override
    protected void prepare(@NonNull Context context) {
        // title must end up non-null because it is uppercased and measured; the subtitle is empty
        // when the event has no team and no override is set.
        title = (titleOverride != null) ? titleOverride : EventUtils.getEventTitle(getEvent(), context.getResources());
        title = title.toUpperCase();
        subtitle = (subtitleOverride != null) ? subtitleOverride : (getEvent().getTeam() == null ? "" : EventUtils.getEventSubtitle(getEvent()));

        float mediumTextSize = getPitch().getTextSizes().mediumTextSize;
        float largeTextSize = getPitch().getTextSizes().largeTextSize;

        boxPadding = getRelativeDpInPx(5);
        boxRoundedCorners = getRelativeDpInPx(5);

        // calculate icon dimensions
        if (icon != null) {
            iconWidth = getRelativeDpInPx(20);
            iconHeight = iconWidth;
        }

        // apply default sizes
        _pTitle.setTextSize(largeTextSize);
        _pSubtitle.setTextSize(mediumTextSize);

        if (getPitch().getCustomTypeface() != null) {
            _pTitle.setTypeface(getPitch().getCustomTypeface());
            _pSubtitle.setTypeface(getPitch().getCustomTypeface());
        }

        // calculate box (internal) rect - (find max of title or subtitle)
        _pTitle.getTextBounds(title, 0, title.length(), sizeRect);
        _hTitle = sizeRect.height();
        int maxTitleWidth = sizeRect.width();

        _pSubtitle.getTextBounds(subtitle, 0, subtitle.length(), sizeRect);
        _hSubtitle = sizeRect.height();
        int maxSubtitleWidth = sizeRect.width();

        int maxTitleSubtitleWidth = Math.max(maxTitleWidth, maxSubtitleWidth);

        // Width is the wider of the widest text and 80 relative dp, plus padding on both sides,
        // e.g. text 150, 80dp = 160, padding 10 gives 180; height is four paddings plus both text
        // heights, e.g. 40 + 30 + 20 = 90.
        boxWidth = Math.max(maxTitleSubtitleWidth, getRelativeDpInPx(80));
        boxWidth += boxPadding * 2;
        boxHeight = boxPadding * 4 + _hTitle + _hSubtitle;

        if (icon != null) {
            // Adds an icon slot of icon width plus one padding, e.g. 180 + 40 + 10 = 230.
            boxWidth += iconWidth + boxPadding;

            // if title or subtitle would overlap the icon - shift text away from the icon by half the icon+padding width

            if (((maxTitleWidth / 2) + (boxPadding * 2)) + iconWidth > (boxWidth / 2) ||
                    ((maxSubtitleWidth / 2) + (boxPadding * 2)) + iconWidth > (boxWidth / 2)) {
                // The shift is half the icon plus half the padding (integer division), e.g. 20 + 5
                // = 25; it is negated in RTL so the text moves away from the icon on the right.
                centerShiftTitle = centerShiftSubtitle = ((iconWidth / 2) + (boxPadding / 2)) * (isRTL() ? -1 : 1); // will be reversed for RTL
            }
        }

        // The box itself is placed at left 0 and centred vertically; the render hooks move it
        // horizontally later.
        centeredLeft = (pitchWidth / 2.0f - boxWidth / 2.0f);

        int boxLeft = 0;
        int boxTop = pitchHeight / 2 - boxHeight / 2;
        box.set(boxLeft, boxTop, boxLeft + boxWidth, boxTop + boxHeight);

        // combine subtitle and title so they are drawn centered within the calculated box
        float innerBoxCenter = box.top + boxPadding + (boxHeight - boxPadding * 2) / 2;

        // find the center of the font baseline
        int titleCenterShift = (int) ((_pTitle.descent() + _pTitle.ascent()) / 2f);
        int subtitleCenterShift = (int) ((_pSubtitle.descent() + _pSubtitle.ascent()) / 2f);

        // (descent + ascent) / 2 turns a desired vertical text centre into a baseline; with a
        // subtitle, the title sits half a padding above the inner centre and the subtitle half a
        // padding below it.
        if (subtitle != null && !subtitle.equals("")) {
            titleY = innerBoxCenter - boxPadding / 2 - _hTitle / 2 - titleCenterShift;
            subtitleY = innerBoxCenter + boxPadding / 2 + _hSubtitle / 2 - subtitleCenterShift;
        } else {
            // center the title text if no subtitle is present
            titleY = innerBoxCenter - titleCenterShift;
        }
    }

    @Override
    protected void renderShowingEvent(Canvas canvas, float progress) {
        float newLeft;

        if (isRTL()) {
            // RTL slide-in: progress 0 gives pitchWidth (just past the right edge) and progress 1
            // gives centeredLeft.
            newLeft = centeredLeft + (1 - progress) * (pitchWidth - centeredLeft);
        } else {
            // At progress 0 the left edge is -boxWidth (fully off-screen left); at 1 it equals
            // centeredLeft.
            newLeft = (boxWidth + (pitchWidth / 2f - boxWidth / 2f)) * progress - boxWidth;
        }

        render(newLeft, canvas);
    }

    @Override
    protected void renderEvent(Canvas canvas) {
        // Simplifies to centeredLeft; kept in the same form as the slide-in formula.
        float newLeft = (boxWidth + (pitchWidth / 2f - boxWidth / 2f)) - boxWidth;
        render(newLeft, canvas);
    }

    @Override
    protected void renderHidingEvent(Canvas canvas, float progress) {
        float newLeft;

        if (isRTL()) {
            // RTL hide: progress 0 gives centeredLeft and progress 1 gives -boxWidth, off the left
            // edge; the LTR branch instead moves from centeredLeft to pitchWidth, leaving on the
            // right.
            newLeft = (1 - progress) * (boxWidth + (pitchWidth / 2f - boxWidth / 2f)) - boxWidth;
        } else {
            newLeft = centeredLeft + (pitchWidth - centeredLeft) * progress;
        }

        render(newLeft, canvas);
    }

    private void render(float leftOffset, Canvas canvas) {
        // Only the left edge changes here; the top stays where prepare placed it.
        box.offsetTo(leftOffset, box.top);

        canvas.drawRoundRect(box, boxRoundedCorners, boxRoundedCorners, _pBox);
        canvas.drawText(title, box.centerX() + centerShiftTitle, titleY, _pTitle);
        canvas.drawText(subtitle, box.centerX() + centerShiftSubtitle, subtitleY, _pSubtitle);

        // if icon is present - draw it vertically centered on the leading side
        if (icon != null) {
            iconMatrix.reset();
            // Both axes scale to iconWidth, so the bitmap is stretched to a square whatever its
            // aspect ratio.
            iconMatrix.preScale(iconWidth / icon.getWidth(), iconWidth / icon.getHeight());
            // The leading side is the left in LTR and the right in RTL, inset by one padding.
            float iconLeft = isRTL() ? box.right - boxPadding - iconWidth : box.left + boxPadding;
            iconMatrix.postTranslate(iconLeft, box.centerY() - iconHeight / 2f);
            canvas.drawBitmap(icon, iconMatrix, null);
        }

        // draw team color tape
        teamTape.set(getBox().left, getBox().bottom - getBoxRoundedCorners(), getBox().right, getBox().bottom);
        // The tape is as tall as the corner radius; its top half is filled as a plain rect so the
        // strip's top edge is square, while the rounded rect keeps the bottom corners matching the
        // box.
        canvas.drawRect(teamTape.left, teamTape.top, teamTape.right, (teamTape.bottom + teamTape.top) / 2, _pTeam);
        canvas.drawRoundRect(teamTape, getBoxRoundedCorners(), getBoxRoundedCorners(), _pTeam);
    }

    @Override
    protected void cleanup() {
        // Only a bitmap decoded in the constructor is recycled; nulling it makes render skip the
        // icon afterwards.
        if (!hasExternalIconBitmap && icon != null) {
            icon.recycle();
            icon = null;
        }
    }

    @Override
    public void updateRepeatableRendererState(RepeatableRendererState state) {
        SREvent event = getEvent();

        // Card events update team and position and then, with no break, also run
        // resetGameFromMiddle; penalty events likewise continue on to setBallToOppositeGoalie; any
        // other type leaves the state unchanged.
        switch (event.getTypeId()) {
            case EVENTTYPE_YELLOW_CARD:
            case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW:
            case EVENTTYPE_RED_CARD:
                state.updateToOppositeTeam(event);
                state.updatePosition(event);
            case EVENTTYPE_SUBSTITUTION:
            case EVENTTYPE_PERIOD_STARTED:
            case EVENTTYPE_PLAYER_INJURED:
            case EVENTTYPE_PLAYER_BACK_FROM_INJURY:
            case EVENTTYPE_TEMPORARY_INTERUPTION_OVER:
                state.resetGameFromMiddle(event);
                break;
            case EVENTTYPE_PENALTY_REWARDED:
            case EVENTTYPE_PENALTY_SHOT:
            case EVENTTYPE_PENALTY_MISSED:
                state.updateTeamAndPosition(event);
            case EVENTTYPE_GOALKEEPER_SAVE:
            case EVENTTYPE_OFFSIDE:
            case EVENTTYPE_SHOT_BLOCKED:
                state.setBallToOppositeGoalie(event);
                break;

        }
    }
}
