package ag.sportradar.android.livescore.tournamentdetails;

/**
 * Tab data object for the topList screen.
 *
 */
public class TopListTab {
    public int category;
    /**
     * This holds one of the tab type constants from TopListActivity and is used as the data key.
     */
    public int type;
    public String title;
}
