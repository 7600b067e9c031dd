package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.sdk.enums.SRConstGameServicePosition;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchServiceBase;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

/**
 * Base view for matches that carry a serving team and service position; the match given to it must
 * extend SRMatchServiceBase, or matchService stays unset.
 */
public abstract class LMTServiceBase extends LMTServices {

    /**
     * Match extended with information about 'Service' property
     */
    SRMatchServiceBase matchService;

    /**
     * Rectangle that outlines the court
     */
    protected Rect outerLine = new Rect();

    /**
     * Net line as x0, y0, x1, y1 in the layout drawLines expects: a vertical segment through the
     * horizontal middle of the pitch, from the top to the bottom of the court outline.
     */
    protected float[] netLine = new float[4];

    /**
     * Width-to-height ratio of the court when the available area is wider
     * than it is tall. In other words, the court
     * will be about {@link #pitchSizeHeightFactor} times as wide as it is tall.
     */
    protected float pitchSizeHeightFactor = 2.17f;

    /**
     * Height-to-width ratio of the court when the available area is not wider
     * than it is tall. In other words, the court
     * will be about {@link #pitchSizeWidthFactor} times as tall as it is wide.
     */
    protected float pitchSizeWidthFactor = 0.46f;

    /**
     * Constructor, mainly dictated by the extended {@link android.view.View}
     * class.
     *
     * @param context
     */
    public LMTServiceBase(Context context) {
        super(context);
    }

    /**
     * Constructor, mainly dictated by the extended {@link android.view.View}
     * class.
     *
     * @param context
     * @param attrs
     */
    public LMTServiceBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor calls initPitch; the one-argument constructor does not.
        initPitch();
    }

    @Override
    protected void afterSetMatch(SRMatchBase match) {
        super.afterSetMatch(match);

        if (match instanceof SRMatchServiceBase) {
            matchService = (SRMatchServiceBase) match;

            playerNames = getPlayerNames(match);

            // Service type is refreshed only when a serving team is known, but positions are
            // always refreshed, falling back to NONE.
            if (matchService.getServiceTeam() != null) {
                updateService();
            }
            updateServicePositions(false);
        } else {
            // Other match types are only logged; matchService keeps its earlier value, which may
            // be null.
            Log.e("LMT", "match set to LMTServiceBase must extend SRMatchServiceBase");
        }
    }

    /**
     * Calculate the court outline {@link android.graphics.Rect} and the net line
     */
    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        //leave a small margin between the background and the court outline
        int outerLineDiff = (int) (0.017f * getPitchWidth());

        // Margin is taken off both sides. For example, a pitch width of 600 gives a 10 px margin,
        // so 20 px comes off each dimension.
        int w = bgRect.width() - outerLineDiff*2;
        int h = bgRect.height() - outerLineDiff*2;

        // In a wide area the height limits the court: 200 high gives 434 wide. Otherwise the width
        // limits it: 300 wide gives 138 high. The result is not clamped to the available area.
        if (h < w) {
            w = (int) (h * pitchSizeHeightFactor);
        } else {
            h = (int) (w * pitchSizeWidthFactor);
        }

        outerLine.set(
                        bgRect.centerX() - w / 2,
                        bgRect.centerY() - h / 2,
                        bgRect.centerX() + w / 2,
                        bgRect.centerY() + h / 2
        );

        // Pitch insets are measured from the background to the court outline, so they depend on
        // outerLine being set first.
        pitchTop = outerLine.top - bgRect.top;
        pitchLeft = outerLine.left - bgRect.left;
        pitchBottom = bgRect.bottom - outerLine.bottom;
        pitchRight = bgRect.right - outerLine.right;

        netLine[0] = getPaddingLeft() + getPitchWidth() / 2;
        netLine[1] = outerLine.top;
        netLine[2] = netLine[0];
        netLine[3] = outerLine.bottom;
    }



    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {
        canvas.drawRect(outerLine, _pLines);
        canvas.drawLines(netLine, _pLines);

        canvas.drawLines(netLine, _pLines);
    }

    @Override
    public void renderEvent(EventRenderer eventRenderer) {
        super.renderEvent(eventRenderer);

        setFadeOut(true);
    }

    @Override
    public void onEventHidden(EventRenderer eventRenderer) {
        super.onEventHidden(eventRenderer);

        setFadeOut(false);
    }


    protected void updateService() {
        ServiceType type = null;
        // Any serving team that is not team 1 counts as team 2; a null team falls back to team 1.
        if ( matchService.getServiceTeam() != null && !matchService.getServiceTeam().equals(matchService.getTeam1()) ) {
            type = ServiceType.TEAM2;
        } else {
            type = ServiceType.TEAM1;
        }
        updateServiceType(type);
    }

    protected void updateServicePositions(boolean animate) {
        TeamServicePosition position = TeamServicePosition.NONE;
        SRConstGameServicePosition servingPosition = matchService.getServicePosition();

        if(servingPosition == SRConstGameServicePosition.LEFT) {
            position = TeamServicePosition.LEFT;
        } else if (servingPosition == SRConstGameServicePosition.RIGHT) {
            position = TeamServicePosition.RIGHT;
        }
        // Both teams get the same serving side.
        updateTeamServicePositions(position, position, animate);
    }

    @Override
    public void onSuccess(SRPropertyChange srPropertyChange) {
        super.onSuccess(srPropertyChange);
        // Property changes that arrive before a match is set are ignored.
        if (getMatch() != null) {

            if (srPropertyChange.getProperty() == SRMatchProperties.ServiceTrackable.ServiceTeam) {
                updateService();
            } else if (srPropertyChange.getProperty() == SRMatchProperties.ServiceTrackable.ServicePosition) {
                updateServicePositions(true);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }


    @Override
    protected ISRTrackableProperty<? super SRMatchBase>[] getPropertiesToTrack() {
        // Only these properties produce onSuccess callbacks for this view.
        return new ISRTrackableProperty[] {
                SRMatchProperties.Trackable.Events,
                SRMatchProperties.ServiceTrackable.ServiceTeam,
                SRMatchProperties.ServiceTrackable.ServicePosition
        };
    }
}
