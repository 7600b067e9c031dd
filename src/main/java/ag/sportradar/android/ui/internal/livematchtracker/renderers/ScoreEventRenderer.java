/*
 * Adds two score boxes that drop out below the simple event box. init appends a bouncing
 * "slideDown" animator to the end of the inherited show sequence and puts a "slideUp" animator
 * first in a rebuilt hide sequence. ObjectAnimator calls setSlideDown and setSlideUp by property
 * name, and the render methods read the progress values those setters store. setScore must supply
 * both strings, because the boxes are skipped while either one is null. Score events also move the
 * shared ball state to the opposite goalie.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.interfaces.OnEventRendererCallback;
import ag.sportradar.android.ui.internal.common.RepeatableRendererState;
import ag.sportradar.sdk.models.SREvent;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.animation.BounceInterpolator;

import java.util.List;

/**
 * Renderer for score events. Extends {@link SimpleEventRenderer} with animated score boxes displayed below the main
 * event box. On hiding, the score boxes fold up before the event box is hidden.
 */
public class ScoreEventRenderer extends SimpleEventRenderer {

    /**
     * Recreated on every resetRendererLayout; text size and typeface are applied in prepare.
     */
    private Paint _pScoreHighlight;
    private Paint _pScore;
    private Paint _pScoreBg;

    /** Color of highlighted score */
    private int _cScoreHighlight = Color.WHITE;
    /** Color of score text */
    private int _cScore = Color.WHITE;
    /** Color of score background */
    private int _cScoreBg = Color.WHITE;

    /**
     * Width of each score box and its gap from the event box's horizontal centre, both set in
     * prepare.
     */
    private int boxScoreSize; // size in px
    private float boxCenterOffset;

    private RectF team1ScoreBox = new RectF();
    private RectF team2ScoreBox = new RectF();
    /**
     * Animation progress values in 0..1, written only through setSlideDown and setSlideUp.
     */
    private float slideUpProgress;
    private float slideDownProgress;

    private String team1Score;
    private String team2Score;

    private Rect sizeRect = new Rect();

    public ScoreEventRenderer(@NonNull MatchPitch pitch, @NonNull SREvent event) {
        super(pitch, event, true);
    }

    @Override
    public void init(@NonNull OnEventRendererCallback eventRendererCallback, boolean isRTL) {
        super.init(eventRendererCallback, isRTL);
        // The name "slideDown" must match setSlideDown, because ObjectAnimator finds the setter
        // from this string at runtime.
        ObjectAnimator slideDownAnimator = ObjectAnimator.ofFloat(this, "slideDown", 0, 1);
        slideDownAnimator.setDuration(getShowAnimDuration());
        slideDownAnimator.setInterpolator(new BounceInterpolator());
        slideDownAnimator.addUpdateListener(this);
        slideDownAnimator.addListener(this);

        ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(this, "slideUp", 0, 1);
        slideUpAnimator.setDuration(getShowAnimDuration());
        slideUpAnimator.setInterpolator(new BounceInterpolator());
        slideUpAnimator.addUpdateListener(this);
        slideUpAnimator.addListener(this);

        // Appended last and played in sequence, so the boxes drop only after the inherited show
        // animators finish.
        List<Animator> showAnimators = showAnimatorSet.getChildAnimations();
        showAnimators.add(slideDownAnimator);
        showAnimatorSet.playSequentially(showAnimators);

        List<Animator> hideAnimators = hideAnimatorSet.getChildAnimations();
        // Inserted at index 0 and rebuilt into a fresh sequential set that replaces the inherited
        // one, so the boxes fold up before the event box hides.
        hideAnimators.add(0, slideUpAnimator);

        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playSequentially(hideAnimators);
    }

    @Override
    public void resetRendererLayout() {
        // Paints are created before super's reset.
        _pScore = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pScore.setTextAlign(Paint.Align.CENTER);
        _pScore.setFakeBoldText(true);
        _pScoreBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pScoreHighlight = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pScoreHighlight.setTextAlign(Paint.Align.CENTER);

        _pScoreHighlight.setColor(_cScoreHighlight);
        _pScoreBg.setColor(_cScoreBg);
        _pScore.setColor(_cScore);
        super.resetRendererLayout();
    }

    @Override
    protected void prepare(@NonNull Context context) {
        super.prepare(context);
        boxScoreSize = getRelativeDpInPx(30);
        boxCenterOffset = getRelativeDpInPx(5);
        _pScore.setTextSize(getPitch().getTextSizes().largeTextSize);
        _pScoreHighlight.setTextSize(getPitch().getTextSizes().largeTextSize);
        if (getPitch().getCustomTypeface() != null) {
            _pScore.setTypeface(getPitch().getCustomTypeface());
            _pScoreHighlight.setTypeface(getPitch().getCustomTypeface());
        }
    }

    @Override
    protected void renderEvent(Canvas canvas) {
        drawScoreBoxes(canvas, slideDownProgress);
        super.renderEvent(canvas);
    }

    @Override
    protected void renderShowingEvent(Canvas canvas, float progress) {
        // Boxes stay hidden until slideDown starts, which is after the parent's show animation.
        if (slideDownProgress > 0) {
            drawScoreBoxes(canvas, slideDownProgress);
        }
        super.renderShowingEvent(canvas, progress);
    }

    @Override
    protected void renderHidingEvent(Canvas canvas, float progress) {
        // The height shrinks as slideUp rises; at slideUp 0.25 the boxes keep 75% of their height.
        drawScoreBoxes(canvas, 1 - slideUpProgress);
        super.renderHidingEvent(canvas, progress);
    }

    @Override
    public void updateRepeatableRendererState(RepeatableRendererState state) {
        state.setBallToOppositeGoalie(getEvent());
    }

    private void drawScoreBoxes(Canvas canvas, float progress) {
        if (team1Score == null || team2Score == null) {
            return;
        }
        // Only team1Score is measured, and that height is used for both boxes.
        _pScore.getTextBounds(team1Score, 0, team1Score.length(), sizeRect);
        // The total height is the text height plus four box paddings. For text 20 px high and
        // padding 3, that is 20 + 2 × 6 = 32.
        float scoreBoxPadding = getBoxPadding() * 2;
        float scoreBoxHeight = sizeRect.height() + (2 * scoreBoxPadding);

        float team1BoxX, team2BoxX;
        // Left to right puts team1 on the left of centre and team2 on the right; RTL swaps them.
        if (isRTL()) {
            team1BoxX = getBox().centerX() + boxCenterOffset;
        } else {
            team1BoxX = getBox().centerX() - boxScoreSize - boxCenterOffset;
        }

        if (!isRTL()) {
            team2BoxX = getBox().centerX() + boxCenterOffset;
        } else {
            team2BoxX = getBox().centerX() - boxScoreSize - boxCenterOffset;
        }
        // The boxes start half a score padding above the event box's bottom, so the two overlap.
        float top = getBox().bottom - (scoreBoxPadding / 2);
        // The top stays fixed, so the boxes grow downward as progress rises.
        float newHeight = progress * scoreBoxHeight;
        team1ScoreBox.set(team1BoxX, top, team1BoxX + boxScoreSize, top + newHeight);
        team2ScoreBox.set(team2BoxX, top, team2BoxX + boxScoreSize, top + newHeight);

        // Squaring the progress fades the text in late; at 0.5 the alpha is 63. The box paints are
        // not faded.
        _pScore.setAlpha((int)(255f * progress * progress));

        // home
        canvas.drawRoundRect(team1ScoreBox, getBoxRoundedCorners(), getBoxRoundedCorners(), getPitch().getTeam1Paint());
        // Subtracting half of (descent + ascent) centres the glyphs vertically on the box centre.
        canvas.drawText(team1Score, team1ScoreBox.centerX(), team1ScoreBox.centerY() - (_pScore.descent() + _pScore.ascent()) / 2, _pScore);

        // away
        canvas.drawRoundRect(team2ScoreBox, getBoxRoundedCorners(), getBoxRoundedCorners(), getPitch().getTeam2Paint());
        canvas.drawText(team2Score, team2ScoreBox.centerX(), team2ScoreBox.centerY() - (_pScoreHighlight.descent() + _pScoreHighlight.ascent()) / 2, _pScore);
    }

    /**
     * Stored as given; a null for either side suppresses drawing the score boxes.
     */
    public void setScore(String homeScore, String awayScore) {
        team1Score = homeScore;
        team2Score = awayScore;
    }

    // called by the "slideDown" ObjectAnimator
    @SuppressWarnings("unused")
    public void setSlideDown(float slideProgress) {
        // Called reflectively by the "slideDown" animator; the next render call reads the value.
        this.slideDownProgress = slideProgress;
    }

    // called by the "slideUp" ObjectAnimator
    @SuppressWarnings("unused")
    public void setSlideUp(float slideProgress) {
        this.slideUpProgress = slideProgress;
    }
}
