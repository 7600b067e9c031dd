/*
 * Holds a live match tracker widget that is itself the row's view. The constructor casts the item
 * view to the tracker, populateView passes the match to it, and destroy forwards to the widget's
 * own destroy.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.ui.components.LiveMatchTrackerView;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;

import android.view.View;

/**
 * Timeline item which holds Live match tracker
 */
public class TimelineItemLMT extends TimelineItem {

    private LiveMatchTrackerView lmt;

    public TimelineItemLMT(View itemView) {
        super(itemView);

        // The item view must be a LiveMatchTrackerView, or this cast throws ClassCastException.
        lmt = (LiveMatchTrackerView) itemView;
    }

    //region Implementation

    @Override
    protected void init(View itemView) {

    }

    @Override
    public void populateView(SRMatchBase match, SREvent event, SRMatchPhrase phrase, SRPointFlowStructureGroup pointFlowGroup, SRPenaltyShootout penaltyShootout) {
        // Only the match is used; the event, phrase, point-flow group and shootout arguments are
        // ignored.
        lmt.setMatch(match);
    }

    public LiveMatchTrackerView getLMTWidget() {
        return this.lmt;
    }

    public void destroy() {
        this.lmt.destroy();
    }
    //endregion
}
