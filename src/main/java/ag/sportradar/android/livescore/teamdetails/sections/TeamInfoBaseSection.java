/*
 * Holds the inflated view for a team info section and computes a team's form over its last five
 * matches through TeamUtils; subclasses build the view and refresh it in update.
 */
package ag.sportradar.android.livescore.teamdetails.sections;

import ag.sportradar.android.livescore.common.TeamUtils;
import ag.sportradar.sdk.models.SRTeamBase;

import android.view.View;

/**
 * Base class for Team Info sections
 */
public abstract class TeamInfoBaseSection {
    private final static int FORM_MATCHES_LIMIT = 5;

    protected View view = null;

    public View getView() {
        return view;
    }

    protected int calculateTeamForm(SRTeamBase team) {
        return TeamUtils.calculateTeamForm(team.getLastMatches(), team, FORM_MATCHES_LIMIT);
    }

    public abstract void update(boolean isFirstRun);
}
