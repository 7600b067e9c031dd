/*
 * Mutable row holder for one top-list line; its public fields are set directly by the code that
 * builds the list.
 */
package ag.sportradar.android.livescore.tournamentdetails;

import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A convenience object containing the data needed to display a TopList line
 *
 */
public class TopListDataItem {

    public enum DisplayType {
        VALUE,
        PERCENTAGE,
        BOTH
    }

    public int viewType;
    public SRPlayer player;
    public int value;
    /**
     * -1 stays until a caller sets an index.
     */
    public int playerIndex = -1;
    public int secondaryValue;
    public SRTeamBase team;
    /**
     * Multi-value rows; TopListActivity adds yellow, yellow-red and red card counts, in that
     * order.
     */
    public List<Integer> values = new ArrayList<>();
    public DisplayType displayType = DisplayType.VALUE;
}
