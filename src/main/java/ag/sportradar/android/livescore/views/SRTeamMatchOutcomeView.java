/*
 * Draws one match in a team's form timeline: a horizontal line near the bottom with a small circle
 * at its centre and, once the match has an outcome, a vertical connector rising from the circle to
 * a rounded square labelled with that outcome. drawMatchOutcome stores the outcome, resizes the
 * square through calculateDimensions and requests a redraw; onDraw then picks the square's colour
 * and the label's text and size from the outcome. getLineY and getLinePaint let
 * SRTeamMatchesRecyclerView draw the same line across the whole list.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

public class SRTeamMatchOutcomeView extends SRView {
    /**
     * NOT_PLAYED draws only the line and circle; LIVE takes the final else colour in onDraw.
     */
    public enum MatchOutcome{
        NOT_PLAYED, WON, DRAW, LOST, LIVE
    }

    /**
     * Labels are resolved once per instance from string resources.
     */
    private final String matchWonString = getResources().getString(R.string.tournament_livetable_wins);
    private final String matchDrawString = getResources().getString(R.string.tournament_livetable_draws);
    private final String matchLostString = getResources().getString(R.string.tournament_livetable_lost);
    private final String matchLiveString = getResources().getString(R.string.matchlist_search_live).toUpperCase();

    private final int lineWidth = Utils.convertDpToPixels(2, getResources());
    private final int circleRadius = Utils.convertDpToPixels(5, getResources());
    /**
     * Height of the vertical segment between the line and the square; calculateDimensions
     * subtracts it so the square ends where the segment begins.
     */
    private final int connectorLineHeight = Utils.convertDpToPixels(22, getResources());
    /**
     * Shrink step for the square: applied once for DRAW, twice for LOST, not at all for WON and
     * LIVE.
     */
    private final int outcomeRectInset = Utils.convertDpToPixels(5, getResources());
    private final int outcomeRectCornerRadius = Utils.convertDpToPixels(5, getResources());

    /**
     * Label sizes shrink along with the squares, and LIVE uses the smallest.
     */
    private final int textSizeWon = Utils.convertSpToPixels(24, getResources());
    private final int textSizeDraw = Utils.convertSpToPixels(20, getResources());
    private final int textSizeLost = Utils.convertSpToPixels(16, getResources());
    private final int textSizeLive = Utils.convertSpToPixels(8, getResources());

    private RectF outcomeRect;
    private Paint textPaint;
    private Paint linePaint;
    private Paint rectPaint;

    private int colorWon;
    private int colorDraw;
    private int colorLost;
    private int colorLive;

    /**
     * With NOT_PLAYED, calculateDimensions leaves outcomeRect unsized until an outcome is set.
     */
    private MatchOutcome matchOutcome = MatchOutcome.NOT_PLAYED;

    public SRTeamMatchOutcomeView(Context context) {
        super(context);
        init();
    }

    public SRTeamMatchOutcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SRTeamMatchOutcomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        Context context = getContext();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(context, R.color.app_bg));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontManager.getFont(getContext(), FontManager.Font.BoldFont));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, R.color.app_tertiary));
        linePaint.setStrokeWidth(lineWidth);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        colorWon = ContextCompat.getColor(context, R.color.app_primary);
        colorDraw = ContextCompat.getColor(context, R.color.app_secondary);
        colorLost = ContextCompat.getColor(context, R.color.app_tertiary);
        colorLive = ContextCompat.getColor(context, R.color.app_live);

        outcomeRect = new RectF();
    }

    @Override
    protected int getDesiredWidth() {
        return 0;
    }

    @Override
    protected int getDesiredHeight() {
        return 0;
    }

    @Override
    protected void calculateDimensions() {
        if(matchOutcome != MatchOutcome.NOT_PLAYED){
            // The square fills the height above the connector, so its bottom sits at height -
            // circleRadius - connectorLineHeight, where the connector's top is. DRAW and LOST trim
            // the top and right, making the square smaller while keeping its bottom edge. E.g.
            // height 100, radius 10, connector 44, inset 10, DRAW: (0, 10, 36, 46).
            float outcomeRectSize = height - circleRadius - connectorLineHeight;

            outcomeRect.set(0, 0, outcomeRectSize, outcomeRectSize);
            if (matchOutcome == MatchOutcome.DRAW) {
                outcomeRect.top += outcomeRectInset;
                outcomeRect.right -= outcomeRectInset;
            } else if (matchOutcome == MatchOutcome.LOST) {
                outcomeRect.top += outcomeRectInset * 2;
                outcomeRect.right -= outcomeRectInset * 2;
            }

            float w = (float)width / 2f;
            // The rect still has left 0, so centerX is half its width and offsetting to w -
            // centerX centres it. With width 200 the DRAW square above moves to left 82, right
            // 118.
            outcomeRect.offsetTo(w - outcomeRect.centerX(), outcomeRect.top);
        }
    }

    public void drawMatchOutcome(MatchOutcome matchOutcomeType) {
        matchOutcome = matchOutcomeType;
        // The square's size depends on the outcome, so it is recomputed before the redraw;
        // postInvalidate may be called from any thread.
        calculateDimensions();
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Same y as getLineY; the circle centred there with circleRadius touches the view's bottom
        // edge.
        int lineY = height - circleRadius;
        canvas.drawLine(0, lineY, width, lineY, linePaint);
        float w = (float)width / 2f;
        canvas.drawCircle(w, lineY, circleRadius, linePaint);

        if(matchOutcome != MatchOutcome.NOT_PLAYED) {
            canvas.drawLine(w, lineY - connectorLineHeight, w, lineY, linePaint);
            if(matchOutcome == MatchOutcome.WON){
                rectPaint.setColor(colorWon);
            }else if(matchOutcome == MatchOutcome.DRAW){
                rectPaint.setColor(colorDraw);
            }else if(matchOutcome == MatchOutcome.LOST){
                rectPaint.setColor(colorLost);
            }else{
                rectPaint.setColor(colorLive);
            }
            canvas.drawRoundRect(outcomeRect, outcomeRectCornerRadius, outcomeRectCornerRadius, rectPaint);
            String matchOutcomeString = "";

            if(matchOutcome == MatchOutcome.WON){
                matchOutcomeString = matchWonString;
                textPaint.setTextSize(textSizeWon);
            }else if(matchOutcome == MatchOutcome.DRAW){
                matchOutcomeString = matchDrawString;
                textPaint.setTextSize(textSizeDraw);
            }else if(matchOutcome == MatchOutcome.LOST){
                matchOutcomeString = matchLostString;
                textPaint.setTextSize(textSizeLost);
            }else if(matchOutcome == MatchOutcome.LIVE){
                matchOutcomeString = matchLiveString;
                textPaint.setTextSize(textSizeLive);
            }

            // Half of descent + ascent is negative, so subtracting it centres the text vertically
            // in the square.
            float y = outcomeRect.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2) ;

            canvas.drawText(matchOutcomeString, w, y, textPaint);
        }
    }

    /**
     * Relative to this view's top; callers add the view's own offset.
     */
    public int getLineY(){
        return height - circleRadius;
    }

    /**
     * Returns the paint object itself, so the list's line shares its colour and stroke width.
     */
    public Paint getLinePaint(){
        return linePaint;
    }
}
