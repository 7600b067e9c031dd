/*
 * Live tracker view for table tennis: it supplies the table-tennis service icon and maps events to
 * renderers after LMTServiceBase has had first pick. Match-flow and rally events get a plain
 * renderer and score events a score renderer; every other type yields null.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.ScoreEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.SimpleEventRenderer;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventPeriodScoreChange;
import ag.sportradar.sdk.models.SREventScoreChange;

import android.content.Context;
import android.util.AttributeSet;

public class LMTTableTennis extends LMTServiceBase {
    public LMTTableTennis(Context context) {
        super(context);
    }

    public LMTTableTennis(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPitch();
    }

    @Override
    protected int getServiceIconResourceId() {
        // Icon handed to LMTServiceBase through this override.
        return R.drawable.ico_tabletennis;
    }

    /**
     * Score-type cases take the running result from a score change, or the period score from a
     * period score change. An event of neither type still gets a score renderer, with no score
     * set.
     */
    @Override
    protected EventRenderer createSpecificEventRenderer(SREvent event) {
        EventRenderer specificEventRenderer = super.createSpecificEventRenderer(event);

        // A renderer from the base class always wins over the table-tennis mapping below.
        if (specificEventRenderer != null) return specificEventRenderer;

        switch (event.getTypeId()) {
            case EVENTTYPE_PLAYERS_ON_PITCH:
            case EVENTTYPE_PLAYERS_WARMING_UP:
            case EVENTTYPE_MATCH_ABOUT_TO_START:
            case EVENTTYPE_MATCH_STARTED:
            case EVENTTYPE_MATCH_ENDED:
                return new SimpleEventRenderer(this, event, true);

            case EVENTTYPE_SCORE_CHANGED:
            case EVENTTYPE_LET:
            case EVENTTYPE_SCORE_AFTER_PERIOD_1:
            case EVENTTYPE_SCORE_AFTER_PERIOD_2:
            case EVENTTYPE_SCORE_AFTER_PERIOD_3:
            case EVENTTYPE_SCORE_AFTER_PERIOD_4:
            case EVENTTYPE_SCORE_AFTER_PERIOD_5:
            case EVENTTYPE_SCORE_AFTER_PERIOD_6:
            case EVENTTYPE_SCORE_AFTER_PERIOD_7:
            case EVENTTYPE_SCORE_AFTER_PERIOD_8:
            case EVENTTYPE_SCORE_AFTER_PERIOD_9:
                ScoreEventRenderer scoreEventRenderer = new ScoreEventRenderer(this, event);
                if (event instanceof SREventScoreChange) {
                    SREventScoreChange p = (SREventScoreChange) event;
                    scoreEventRenderer.setScore(p.getResult().getTeam1Int() + "", p.getResult().getTeam2Int() + "");
                } else if (event instanceof SREventPeriodScoreChange) {
                    SREventPeriodScoreChange p = (SREventPeriodScoreChange) event;
                    scoreEventRenderer.setScore(p.getPeriodScore().getTeam1Int() + "", p.getPeriodScore().getTeam2Int() + "");
                }
                return scoreEventRenderer;

            case EVENTTYPE_BALL_IN_PLAY:
            case EVENTTYPE_FIRST_SERVER:
            case EVENTTYPE_TIME_START_STOP:
            case EVENTTYPE_TEMPORARY_INTERUPTION_OVER:
            case EVENTTYPE_TIMEOUT_OVER:
            case EVENTTYPE_SCORE_ATTEMPT_MISSED:
                return new SimpleEventRenderer(this, event, true);

            // Event types not listed get no renderer from this view.
            default:
                return null;
        }
    }
}
