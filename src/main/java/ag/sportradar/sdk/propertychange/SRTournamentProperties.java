/*
 * Groups tournament constants by use and by the tournament type that accepts them. The Base enums
 * are bound to SRTournamentBase, so every tournament takes them. The other enums need SRTournament
 * or SRTournamentTennis.
 */
package ag.sportradar.sdk.propertychange;

import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentTennis;

/**
 * Properties of tournaments: those of every tournament, of season tournaments and of tennis
 * tournaments.
 */
public final class SRTournamentProperties {

    /**
     * No instances; the class only holds the enums.
     */
    private SRTournamentProperties() {
    }

    /**
     * Tracked on every tournament.
     */
    public enum BaseTrackable implements ISRTrackableProperty<SRTournamentBase> {
        /**
         * Trackable only, so loadProperties does not accept it.
         */
        NumberOfLiveMatches;
    }

    /**
     * Loadable by every tournament.
     */
    public enum BaseLoadable implements ISRLoadableProperty<SRTournamentBase> {
        CupRoster;
    }

    /**
     * Loaded and tracked on season tournaments.
     */
    public enum Trackable implements ISRTrackableProperty<SRTournament>, ISRLoadableProperty<SRTournament> {
        /**
         * Implements both interfaces, so LiveTable is loaded through loadProperties and its later
         * changes arrive under the same constant.
         */
        LiveTable;
    }

    /**
     * Loadable by season tournaments.
     */
    public enum Loadable implements ISRLoadableProperty<SRTournament> {
        SeasonFixtures,
        SeasonFixtureStructure,
        SeasonTeamsStatistics;
    }

    /**
     * Top player lists of a season, one request each.
     */
    public enum TopStatsLoadable implements ISRLoadableProperty<SRTournament> {
        /**
         * Separate constants let each list be requested and reported as loaded on its own, or
         * combined through an SRLoadableGroup.
         */
        SeasonTopGoals,
        SeasonTopAssists,
        SeasonTopCards,
        SeasonTopOwnGoals,
        SeasonTopDisciplinaries,
        SeasonTopPoints;
    }

    /**
     * Tennis tournament info, all loaded by one request.
     */
    public enum TennisLoadable implements ISRLoadableProperty<SRTournamentTennis> {
        NumOfCompetitors,
        QualifyingDrawSize,
        Prize,
        PrizeCurrency,
        PromotionalName,
        SiteName,
        LastWinner;
    }
}
