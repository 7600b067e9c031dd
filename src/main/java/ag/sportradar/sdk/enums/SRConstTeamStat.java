/*
 * Names team statistic kinds as plain constants with no attached data, so only name and
 * declaration order tell them apart. Reordering or inserting constants changes their ordinal()
 * values.
 */
package ag.sportradar.sdk.enums;

public enum SRConstTeamStat {
    CARDS_GIVEN,
    GOALS_7M,
    SHOTS_7M,
    GOALKEEPER_SAVES,
    GOALKEEPER_GOALS_AGAINST,
    GOALKEEPER_SHOTS_AGAINST,
    GOALKEEPER_7M_SHOTS_AGAINST,
    YELLOW_CARDS,
    SUSPENSIONS_2MIN,
    RED_CARDS,
    DISCIPLINARY_POINTS,
    SAVES_7M,
    STEALS,
    GOALS_6M,
    GOALS_9M,
    LEFT_WING_GOALS,
    RIGHT_WING_GOALS,
    PIVOT_GOALS,
    BREAKTHROUGH_GOALS,
    FASTBREAK_GOALS,
    TECHNICAL_FAULTS,
    POWERPLAY_SCORED,
    POWERPLAY_CONCEDED,
    ATTACK_SUCCESS,
    DEFENDED_ATTACKS,
    SAVED_SHOTS_PERCENT,

    WING_GOALS,
    SCORED,
    CONCEDED,
    GOALS_SCORED,
    SHOOTING_EFFICIENCY,
    FIELD_GOALS,
    GOAL_ATTEMPTS
}
