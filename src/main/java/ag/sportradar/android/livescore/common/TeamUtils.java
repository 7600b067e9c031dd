package ag.sportradar.android.livescore.common;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamTennis;

import android.content.res.Resources;

import java.util.List;

/**
 * Team helpers for form calculation and display names.
 */
public class TeamUtils {


    /**
     * Gets the points that a team receive for a win
     * @param sport Sport
     * @return Points per win
     */
    public static int getTeamWinPointsPerMatch(SRConstSports sport) {
        int result;

        // Handball awards 2 points per win, every other sport 3. A null sport throws here, since
        // switching on a null enum fails.
        switch (sport) {
            case SPORT_HANDBALL:
                result = 2;
                break;
            default:
                result = 3;
                break;
        }

        return result;
    }

    /**
     * Calculates team's form. This is defined in percents and algorithm that is used is:
     * a. Find points team received from last N matches. (For win, loss and draw different points are being given -
     *    which is also determinated trough sportId if it's a match of Handball sport i.e.)
     * b. Compare it with number of matches and points.
     *    i.e Last 4 matches of Team1 are Team1's wins: [win, win, draw, loss],
     *       this would mean that team's form is ((3+3+1+0)/(3+3+1+3))*100.
     *
     * @param results  List of last matches of a team
     * @param team     SDK team for which last matches we want to calculate the form
     * @param numItems How many last matches of a team to force be calculated.
     * @return form, value in percentage
     */
    public static int calculateTeamForm(List<SRMatchBase> results, SRTeamBase team, Integer numItems) {
        int result = 0;

        // Empty or null lists give a form of 0.
        if (results != null && results.size() >= 1) {
            int maxPossiblePoints = getTeamWinPointsPerMatch(team.getSportId());
            int drawPoints = 1;
            int earnedPoints = 0;
            int max = 0;
            int actual = 0;
            int itemsCnt = 0;

            for (SRMatchBase item : results) {
                // Unplayed matches add nothing to the score or the maximum but still count toward
                // itemsCnt.
                if (MatchHelper.wasMatchPlayed(item)) {

                    // A draw gives 1 point in every sport. Losses add 0, but the maximum still
                    // grows by a full win.
                    if (item.getResult().getTeam1Int() == item.getResult().getTeam2Int()) {
                        earnedPoints += drawPoints;
                    } else if ((item.getTeam1().equals(team) && (item.getResult().getTeam1Int() > item.getResult().getTeam2Int()))
                            || (item.getTeam2().equals(team) && (item.getResult().getTeam2Int() > item.getResult().getTeam1Int()))) {
                        earnedPoints += maxPossiblePoints;
                    }

                    max += maxPossiblePoints;
                    actual++;
                }

                itemsCnt++;

                // Stops after numItems played matches, or after scanning numItems times the win
                // points of entries. For example, with numItems 5 in soccer, the scan ends after
                // 15 items even if fewer were played.
                if (numItems != null && (actual >= numItems || itemsCnt >= (numItems * maxPossiblePoints))) {
                    break;
                }
            }

            if (max != 0) {
                // Integer percentage, rounded down. Two wins, one draw and one loss in soccer give
                // 7 * 100 / 12 = 58.
                return (earnedPoints * 100) / max;
            }
        }

        return result;
    }

    public static String getTeamDisplayName(SRTeamBase teamBase, Resources resources) {
        return getTeamDisplayName(teamBase,false, resources);
    }
    /**
     * This gets the displayed team name, this is especially used for tennis as there are two players in
     * a given team. So now team name will contain both players appended.
     * @param teamBase The team base, can be person tennis team or regular team
     * @param multilineTitle Whether to show the title in multi-line or not
     * @param resources Resources object
     * @return Team name
     */
    public static String getTeamDisplayName(SRTeamBase teamBase, boolean multilineTitle, Resources resources) {
        String result = "";
        SRTeamTennis team = null;
        if (teamBase instanceof SRTeamTennis) {
            team = (SRTeamTennis) teamBase;
            if (team.getPlayers().size() > 1) {
                int ctr = 0;
                for (SRTeamTennis player : team.getPlayers()) {
                    String name = player.getName();

                    // "Last, First" names are shortened to "Last F"; a name with no comma or
                    // nothing after it stays unchanged.
                    String[] spl = name.split(",", 2);
                    if (spl.length == 2 && spl[1].trim().length() > 0) {
                        name = String.format("%s %s", spl[0].trim(), spl[1].trim().substring(0, 1));
                    }

                    if (ctr > 0) {
                        // Every player after the first is prefixed with " <divider> ", plus a line
                        // break before the name when multiline.
                        name = String.format(" %s%s %s", resources.getString(R.string.general_divider),(multilineTitle ? "\n"  : ""), name);
                    }
                    result += name;
                    ctr++;
                }
            } else {
                result = teamBase.getName();
            }
        } else {
            result = teamBase.getName();
        }

        return result;
    }

    /**
     * Helper method to get if the team name is displayed multi-line or not
     * @return Returns true if team name is multi-line, false otherwise
     */
    public static boolean isTeamNameMultiline(SRTeamBase teamBase) {

        boolean result = false;
        // Every tennis team counts as multiline, even with a single player, matching the multiline
        // branch used for names.
        if (teamBase instanceof SRTeamTennis) {
            result = true;
        }
        return result;
    }
}
