/*
 * Groups team constants into three enums, each bound by its type argument to SRTeamBase,
 * SRTeamSquadBase or SRTeamTennis. A model accepts only the enums bound to its type or a
 * supertype. None of them is trackable, so all of them go to loadProperties only.
 */
package ag.sportradar.sdk.propertychange;

import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamSquadBase;
import ag.sportradar.sdk.models.SRTeamTennis;

/**
 * Loadable properties of teams: those of every team, of teams with a squad, and of tennis players.
 */
public final class SRTeamProperties {

    /**
     * No instances; the class only holds the enums.
     */
    private SRTeamProperties() {
    }

    /**
     * Loadable by every team.
     */
    public enum BaseLoadable implements ISRLoadableProperty<SRTeamBase> {
        /**
         * As enum constants, each one expands to itself when loaded, unless it is wrapped in an
         * SRLoadableGroup.
         */
        LastMatches,
        NextMatches;
    }

    /**
     * Loadable by teams with a squad.
     */
    public enum TeamLoadable implements ISRLoadableProperty<SRTeamSquadBase> {
        Manager,
        Tournaments,
        TeamJersey,
        Stadium,
        Squad;
    }

    /**
     * Loadable by tennis players.
     */
    public enum TennisLoadable implements ISRLoadableProperty<SRTeamTennis> {
        Ranking,
        SinglesRank,
        DoublesRank,
        Points,
        TurnedPro,
        AgeStartedPlaying,
        AgeTurnedPro,
        PreferredHand,
        BirthDate,
        Height,
        Weight,
        CoachName,
        FavouriteSurface,
        PlayerImage,
        TeamGroundStatistics;
    }
}
