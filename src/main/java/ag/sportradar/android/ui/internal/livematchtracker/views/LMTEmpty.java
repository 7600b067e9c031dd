/*
 * Draws a placeholder pitch, made of the pitch outline and a vertical center line, with the two
 * teams' abbreviations centered in each half, and turns replay off. initPitch creates the text
 * paint and measures a reference string into sizeRect; calculateDimensions reads that measurement
 * to place the labels, so initPitch must run before dimensions are calculated. afterSetMatch
 * supplies the label text, and onPreEventRender draws it.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.sdk.models.SRMatchBase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

public class LMTEmpty extends LMTBase {

    private Paint _pText;

    private String team1 = "";
    private String team2 = "";

    private int team1X;
    private int team1Y;

    private int team2X;
    private int team2Y;

    private Rect sizeRect;

    private float[] centerLine = new float[4];

    public LMTEmpty(Context context) {
        super(context);
    }

    public LMTEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPitch();
    }

    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        // The vertical center line runs at the horizontal middle of the pitch from the top to the
        // bottom of the pitch offset.
        centerLine[0] = getPaddingLeft() + getPitchWidth()/2;
        centerLine[1] = getPitchOffset().top;

        centerLine[2] = centerLine[0];
        centerLine[3] = getPitchOffset().bottom;

        // The measured "ABC" bounds are used instead of the team strings, so the label positions
        // do not depend on the abbreviations.
        int h = sizeRect.height();
        int w = sizeRect.width();

        // calculate labels locations
        team1X = getPitchWidth()/4 - w/2; // center of 1st part of 4 vertical parts.
        // drawText positions text by its baseline, so adding half the height centers the capitals
        // vertically. With a pitch width of 400 and w = 60, team1X = 100 - 30 = 70 and team2X =
        // 300 - 30 = 270.
        team1Y = getPitchHeight()/2 + h/2;

        // Integer division happens before the multiply: a width of 401 gives 401/4 = 100, then
        // 300.
        team2X = getPitchWidth()/4*3 - w/2;
        team2Y = team1Y;

        // In right-to-left layouts the two label positions swap, so team 1 is drawn in the right
        // half.
        if( isRTL() ) {
            int temp = team1X;
            team1X = team2X;
            team2X = temp;
        }
    }

    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {
        canvas.drawPath(getPitchBounds(), _pLines);
        canvas.drawLines(centerLine, _pLines);
    }

    @Override
    protected void initPitch() {
        super.initPitch();

        _pText = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pText.setColor(_pLines.getColor());
        _pText.setTextSize(Utils.convertSpToPixels(18, getResources()));

        // for getting all capital letters to max letter height for both texts.
        //  we need to know label height before measuring and layouting
        sizeRect = new Rect();
        // Measuring three capital letters gives the full cap height, which is available before any
        // match or label text is set.
        _pText.getTextBounds("ABC", 0, 3, sizeRect);
    }

    @Override
    public void afterSetMatch(SRMatchBase match) {
        super.afterSetMatch(match);

        // A null match clears both labels, so onPreEventRender draws empty strings.
        if( match==null ) {
            team1 = "";
            team2 = "";
        }else{
            team1 = match.getTeam1().getAbbr();
            team2 = match.getTeam2().getAbbr();
        }
    }

    @Override
    public void setReplayEnabled(boolean replayEnabled) {
        // do nothing. ignore.
        //  if replay enabled then nothing changes as replay disabled by default
        //  and replay for unsupported events is always disabled
        Log.w("srsdk_ui", "LiveMatchTracker component doesn't support replay for unsupported matches.");
    }

    @Override
    protected void onPreEventRender(Canvas canvas) {
        super.onPreEventRender(canvas);
        canvas.drawText(team1, team1X, team1Y, _pText);
        canvas.drawText(team2, team2X, team2Y, _pText);
    }

    @Override
    protected boolean isReplayEnabled() {
        // Always false, which matches setReplayEnabled ignoring its argument.
        return false;
    }
}
