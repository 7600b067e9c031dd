/*
 * Player statistic kinds, each carrying the lowercase key that toString returns, plus a selection
 * of which kinds apply to each sport. getAvailableStats builds that list from an SRConstSports
 * value, and the keys let a constant be printed or concatenated as its external key. Keys do not
 * always match the constant names: SUBSTITUTIONS_IN prints "subs_in", and GOALKEEPER_SAVES prints
 * "saves".
 */
package ag.sportradar.sdk.enums;

public enum SRConstPlayerStat {
    GOALS ("goals"),
    OWN_GOALS ("own_goals"),
    YELLOW_RED_CARDS ("yellow_red_cards"),
    YELLOW_CARDS ("yellow_cards"),
    RED_CARDS ("red_cards"),
    BLUE_CARDS ("blue_cards"),
    NUMBER_OF_MATCHES ("number_of_matches"),
    ASSISTS ("assists"),
    GOAL_POINTS ("goal_points"),
    PENALTIES ("penalties"),
    MINUTES_PLAYED ("minutes_played"),
    SUBSTITUTIONS_IN ("subs_in"),
    SUBSTITUTIONS_OUT ("subs_out"),
    STARTED ("started"),
    SUSPENSIONS ("suspension"),
    SHOTS_ON_GOAL ("shots_on_goal"),
    SHOTS_OFF_GOAL ("shots_off_goal"),
    BREAKTHROUGHS ("breakthroughs"),
    PENALTIES_MISSED ("penalties_missed"),
    TOTAL_SHOTS ("total_shots"),
    TECHNICAL_FAULTS ("technical_faults"),
    DISCIPLINARIES ("disciplinaries"),
    BREAKTHROUGH_SHOTS ("breakthrough_shots"),
    FASTBREAK_GOALS ("fastbreak_goals"),
    FASTBREAK_SHOTS ("fastbreak_shots"),
    PIVOT_GOALS ("pivot_goals"),
    NINE_METER_GOALS ("nine_meter_goals"),
    SIX_METER_GOALS ("six_meter_goals"),
    GOALKEEPER_SAVES ("saves"),
    GOALKEEPER_SHOTS_AGAINST ("goalkeeper_shots_against"),
    GOALKEEPER_SHOTS_7M_AGAINST ("goalkeeper_7m_shots_against"),
    GOALKEEPER_PENALTY_SAVES ("penalty_saves"),
    GOALKEEPER_WING_GOALS ("goalkeeper_wing_goals"),
    GOALKEEPER_WING_SAVES ("goalkeeper_wing_saves"),
    GOALKEEPER_GOALS_9M ("goalkeeper_nine_meter_goals"),
    GOALKEEPER_SAVES_9M ("goalkeeper_nine_meter_saves"),
    GOALKEEPER_SAVES_PERCENTAGE ("saved_percentage"),
    SHOOTING_PERCENTAGE ("shooting_percentage");

    /**
     * Holds the external key. It is a private field separate from the final Enum.name(), which
     * still returns the constant name, such as GOALS.
     */
    private String name;

    SRConstPlayerStat (String name) {
        this.name = name;
    }

    /**
     * Soccer and ice hockey share one 12-entry list. Handball gets 33 entries, leaving out
     * OWN_GOALS and adding handball shot and goalkeeper stats. Every other sport, including
     * SPORT_UNKNOWN, gets only NUMBER_OF_MATCHES and MINUTES_PLAYED. Each call builds a fresh
     * array, so a caller may change it without affecting later calls. A null sport throws
     * NullPointerException from the enum switch.
     */
    public static SRConstPlayerStat[] getAvailableStats(SRConstSports sport) {
        switch (sport) {
            case SPORT_SOCCER:
            case SPORT_ICE_HOCKEY:
                return new SRConstPlayerStat[]{GOALS, OWN_GOALS, YELLOW_RED_CARDS, YELLOW_CARDS, RED_CARDS, NUMBER_OF_MATCHES, ASSISTS, GOAL_POINTS, PENALTIES, MINUTES_PLAYED, SUBSTITUTIONS_IN, SUBSTITUTIONS_OUT};

            case SPORT_HANDBALL:
                return new SRConstPlayerStat[]{GOALS, YELLOW_RED_CARDS, YELLOW_CARDS, RED_CARDS, NUMBER_OF_MATCHES, ASSISTS, GOAL_POINTS, PENALTIES, MINUTES_PLAYED, SUBSTITUTIONS_IN, SUBSTITUTIONS_OUT, STARTED, SUSPENSIONS, SHOTS_ON_GOAL, SHOTS_OFF_GOAL, BREAKTHROUGHS, PENALTIES_MISSED, TOTAL_SHOTS, TECHNICAL_FAULTS, DISCIPLINARIES, BREAKTHROUGH_SHOTS, FASTBREAK_GOALS, FASTBREAK_SHOTS, PIVOT_GOALS, NINE_METER_GOALS, SIX_METER_GOALS, GOALKEEPER_SAVES, GOALKEEPER_SHOTS_AGAINST, GOALKEEPER_SHOTS_7M_AGAINST, GOALKEEPER_PENALTY_SAVES, GOALKEEPER_SAVES_PERCENTAGE, SHOOTING_PERCENTAGE, BLUE_CARDS};
            default:
                return new SRConstPlayerStat[]{NUMBER_OF_MATCHES, MINUTES_PLAYED};
        }
    }

    @Override
    public String toString() {
        return name;
    }

}
