/*
 * Shared constants for widget property maps and markup: an unset-ID marker, property key names and
 * a tag template.
 */
package ag.sportradar.android.ui.widgets;

public class WidgetConsts {
    /**
     * Integer.MIN_VALUE serves as the "no ID" marker, so this value can never be sent as a real
     * ID; MatchWidgetWithHeader checks against it before adding matchId.
     */
    public static final int INVALID_ID = Integer.MIN_VALUE;

    /**
     * Each key is used exactly as written as a property name in the map passed to the widget.
     */
    public static final String PROP_SPORT_ID = "sportId";
    public static final String PROP_TOURNAMENT_ID = "tournamentId";
    public static final String PROP_SEASON_ID = "seasonId";
    public static final String PROP_SEASON_TYPE = "seasonType";
    public static final String PROP_PLAYER_ID = "playerId";
    public static final String PROP_TEAM_ID = "teamId";
    public static final String PROP_MATCH_ID = "matchId";
    public static final String PROP_POSITION = "position";
    public static final String PROP_TEAM_UID = "teamUid";
    public static final String PROP_TEAM1_UID = "team1Uid";
    public static final String PROP_TEAM2_UID = "team2Uid";
    public static final String PROP_TEAM = "team";
    public static final String PROP_WEEK = "week";
    public static final String PROP_DISABLE_MATCH_HEADER = "disableMatchHeader";
    public static final String PROP_DISABLE_WIDGET_HEADER = "disableWidgetHeader";

    public static final String PROP_PROFILE_OPENED = "profileOpened";
    public static final String PROP_PLAYER_ID1 = "playerId1";
    public static final String PROP_PLAYER_ID2 = "playerId2";

    public static final String PROP_SHOW_MATCH_HEADER = "showMatchHeader";
    public static final String PROP_SHOW_WIDGET_HEADER = "showWidgetHeader";
    public static final String PROP_SHOW_ODDS = "showOdds";

    public static final String PROP_SELECT_MATCH_ON_CLICK = "selectMatchOnClick";
    public static final String PROP_DISABLE_ODDS = "disableOdds";

    /**
     * {idName}, {className} and {parameters} are placeholders to replace before use;
     * CustomWidgetView uses its own tag with only the sr-widget class instead.
     */
    public static final String WIDGET_TAG_PATTERN = "<div id=\"{idName}\" class=\"sr-widget\" data-sr-widget=\"{className}\" {parameters}></div>";
}
