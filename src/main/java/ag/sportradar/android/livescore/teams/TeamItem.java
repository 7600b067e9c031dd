package ag.sportradar.android.livescore.teams;

import ag.sportradar.android.livescore.base.adapters.items.BaseGenericListItem;
import ag.sportradar.sdk.models.SRTeamBase;

/**
 * Information object wrapping the team data and also
 * containing the subscription info
 *
 */
public class TeamItem extends BaseGenericListItem<SRTeamBase> {

    /**
     * Defaults to not subscribed, and it is fixed at construction since no setter exists.
     */
    private boolean isSubscribed = false;

    /**
     * The team is passed to the base item, and its data comes back from getData().
     */
    public TeamItem(SRTeamBase team, boolean isSubscribed) {
        super(team);
        this.isSubscribed = isSubscribed;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }
}
