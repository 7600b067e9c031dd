/*
 * Shows one suspension event on the timeline: the minute, the suspended player or team, the length
 * of the suspension and a fixed status text, with the timeline icon coloured by the suspended
 * side. An event that is not an SREventSuspension leaves every view as it was.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventSuspension;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;

import android.view.View;
import android.widget.TextView;

public class TimelineItemSuspension extends TimelineItem {

    protected TextView txtTime;
    protected TextView teamName;
    protected TextView suspensionDuration;
    protected TextView suspensionText;

    public TimelineItemSuspension(View itemView) {
        super(itemView);
    }

    @Override
    protected void init(View itemView) {
        txtTime = (TextView) itemView.findViewById(R.id.timeline_minute);
        teamName = (TextView) itemView.findViewById(R.id.teamName);
        suspensionDuration = (TextView) itemView.findViewById(R.id.suspension_duration);
        suspensionText = (TextView) itemView.findViewById(R.id.suspension_text);
    }

    @Override
    public void populateView(SRMatchBase match, SREvent currentEvent, SRMatchPhrase currentPhrase,
                             SRPointFlowStructureGroup pointFlowGroup, SRPenaltyShootout penaltyShootout) {

        if (currentEvent instanceof SREventSuspension) {

            SREventSuspension ev = (SREventSuspension) currentEvent;

            // INVISIBLE rather than GONE keeps the minute's space in the layout; the old text is
            // not cleared, only hidden.
            int timeVisibility = View.INVISIBLE;
            int time = this.getTime(currentEvent);
            // A negative time counts as unknown; a value of 12 becomes the text 12'.
            if(time > -1) {
                timeVisibility = View.VISIBLE;
                txtTime.setText(String.format("%1$s'", time));
            }
            txtTime.setVisibility(timeVisibility);

            int timelineColor = TIMELINE_ICON_COLOR_NEUTRAL;
            // The colour follows the suspended team, while the name fallback below reads the
            // event's team.
            if (match.getTeam1().equals(ev.getSuspendedTeam())) {
                timelineColor = TIMELINE_ICON_COLOR_HOME;
            } else if (match.getTeam2().equals(ev.getSuspendedTeam())) {
                timelineColor = TIMELINE_ICON_COLOR_AWAY;
            }
            setTimelineIcon(itemView, timelineColor, false);

            // A duration of 2 gives 2, a space, then the short minute word from resources.
            suspensionDuration.setText(String.format("%d %s",
                    ev.getSuspensionDuration(),
                    itemView.getContext().getResources().getString(R.string.general_minute_short)));
            suspensionText.setText(itemView.getContext().getResources().getString(R.string.match_status_suspension));

            // The player's full name is used only when it is present and non-empty; otherwise the
            // team name is shown.
            if (ev.getSuspendedPlayer() != null && ev.getSuspendedPlayer().getFullname() != null &&
                    ev.getSuspendedPlayer().getFullname().length() > 0) {
                teamName.setText(ev.getSuspendedPlayer().getFullname());
            } else {
                teamName.setText(ev.getTeam().getName());
            }
        }
    }
}
