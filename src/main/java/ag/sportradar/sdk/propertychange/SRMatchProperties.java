/*
 * Groups the match constants by use and by the match type that accepts them. Each enum's type
 * argument, such as SRMatchServiceBase or SRMatchTennis, binds its constants to that model type
 * and its subclasses. The interfaces an enum implements decide whether its constants fit
 * loadProperties, trackProperties or both.
 */
package ag.sportradar.sdk.propertychange;

import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchServiceBase;
import ag.sportradar.sdk.models.SRMatchSuspensible;
import ag.sportradar.sdk.models.SRMatchTennis;

/**
 * Properties of matches. Trackable ones are loaded on request and tracked, OnlyTrackable ones
 * come with the match list and are only tracked, Loadable ones are only loaded.
 */
public final class SRMatchProperties {

    /**
     * No instances; the class only holds the enums.
     */
    private SRMatchProperties() {
    }

    /**
     * Match details that are loaded on request and whose changes can be tracked.
     */
    public enum Trackable implements ISRTrackableProperty<SRMatchBase>, ISRLoadableProperty<SRMatchBase> {
        /**
         * The enum is both trackable and loadable, and both default methods return the constant
         * itself. So the same constant requests the data and later names its changes.
         */
        Events,
        PlayerEvents,
        PenaltyShootout,
        PointFlowStructure,
        Statistics,
        PeriodStatistics,
        LiveTableItems,
        MatchCommentary,
        Head2Head;
    }

    /**
     * Match values updated with the match list, which can only be tracked.
     */
    public enum OnlyTrackable implements ISRTrackableProperty<SRMatchBase> {
        /**
         * These constants have no loadable side, so loadProperties does not accept them.
         */
        Result,
        LiveMatch,
        Winner,
        AggregateResult,
        AggregateWinner,
        CurrentPeriod,
        NumOfPlayedPeriods,
        Status,
        MatchTime,
        LastEvent,
        Attendance,
        HasLineups,
        HasTactical,
        HasBallspotting,
        PeriodStartTime,
        Periods;
    }

    /**
     * Match details that are only loaded.
     */
    public enum Loadable implements ISRLoadableProperty<SRMatchBase> {
        /**
         * Not trackable, so trackProperties does not accept these constants.
         */
        Stadium,
        MatchOfficials,
        HomeJerseys,
        AwayJerseys,
        HomeLineups,
        AwayLineups;
    }

    /**
     * Service of matches with a serving team (tennis, volleyball, ...).
     */
    public enum ServiceTrackable implements ISRTrackableProperty<SRMatchServiceBase> {
        /**
         * Bound to SRMatchServiceBase, so only match types of that kind take these constants.
         */
        ServiceTeam,
        ServicePosition;
    }

    /**
     * Game state of tennis matches.
     */
    public enum TennisTrackable implements ISRTrackableProperty<SRMatchTennis> {
        /**
         * Bound to SRMatchTennis, so other match types do not take these constants.
         */
        GameScore,
        TieBreakScores,
        GameOpportunityTeam,
        GameOpportunities;
    }

    /**
     * Suspensions of matches with time penalties.
     */
    public enum SuspenssionTrackable implements ISRTrackableProperty<SRMatchSuspensible> {
        ActiveSuspensions;
    }
}
