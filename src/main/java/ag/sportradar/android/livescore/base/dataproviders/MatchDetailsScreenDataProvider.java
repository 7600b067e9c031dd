package ag.sportradar.android.livescore.base.dataproviders;

import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.android.ui.components.LiveMatchTrackerView;
import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstStatistics;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRObject;

import java.util.List;
import java.util.Map;

/**
 * Interface that should be implemented to provide data related to the match details screen
 */
public interface MatchDetailsScreenDataProvider {

    /**
     * Method that should return do we need to show the jersey number while suspending a match, or not
     *
     * @return boolean
     */
    boolean showSuspensionJerseyNumber();


    /**
     * Method that should return IDs of items to be highlighted in LiveTable.
     *
     * @param tournamentId for which we want to retrieve the IDs
     * @return IDs of items to be highlighted
     */
    Map<Integer, List<Integer>> getHighlightedLivetableItems(int tournamentId);


    /**
     * @return List of {@link ag.sportradar.sdk.enums.SRConstStatistics} mapped to their corresponding Sports
     */
    Map<SRConstSports, List<SRConstStatistics>> removeSportStatistics();


    /**
     * Method called on startup and should return a list of the panel builders to be used to display content inside
     * the match details screen.
     *
     * @return Returns a list of the panel builders to extend {@link ag.sportradar.android.livescore.base.PanelBuilder} class
     */
    List<PanelBuilder> getPanels(SRObject matchObject);


    /**
     * @param sport of which we want to retrieve the livetable item types
     * @return List of {@link SRConstLiveTableItemType} for the given sport
     */
    List<SRConstLiveTableItemType> getLivetableItemTypesForSport(SRConstSports sport);


    /**
     * @return List of {@link SRConstStatistics} mapped to their corresponding {@link SRConstSports}
     */
    Map<SRConstSports, List<SRConstStatistics>> getFilteredSportStatistics();


    /**
     * Method that should return do we want to show additional info in the match details or not
     *
     * @return boolean
     */
    boolean showMatchInfoSection();


    /**
     * Sets up the live match tracker widget.
     *
     * @param liveMatchTrackerView tracker widget to set up
     */
    void setupLMTWidget(LiveMatchTrackerView liveMatchTrackerView);


    /**
     * Method that should return do we want to remove statistics which have 0 for home and away team
     *
     * @return boolean
     */
    boolean skipZeroStatistics();


    /**
     * Returns the statistics to show for the given match.
     *
     * @return List of {@link SRConstStatistics} to show
     */
    List<SRConstStatistics> getStatsToShow(final SRMatchBase match);


    /**
     * Method that should return do we want to highlight home and away in LiveTables.
     *
     * @return boolean
     */
    boolean livetableHighlightHomeAway();


    /**
     * Method that should return do we want to show only non international matches in the H2H section
     *
     * @return boolean
     */
    boolean onlyShowNonInternationalMatches();

}
