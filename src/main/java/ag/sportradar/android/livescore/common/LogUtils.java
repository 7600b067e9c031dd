package ag.sportradar.android.livescore.common;

import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTeamBase;

/**
 * Builds short one-line descriptions of models for crash report logs.
 */
public class LogUtils {

    /**
     * Describes a match by the requested id and, when it is loaded, its sport, teams and status.
     */
    public static String getMatchDebugString(SRMatchBase match, int matchId) {
        StringBuilder text = new StringBuilder("match ").append(matchId);
        if (match != null) {
            text.append(" (").append(match.getSportId()).append(": ")
                    .append(match.getTeam1() != null ? match.getTeam1().getName() : "-").append(" - ")
                    .append(match.getTeam2() != null ? match.getTeam2().getName() : "-");
            if (match.getStatus() != null) {
                text.append(", ").append(match.getStatus().getName());
            }
            text.append(")");
        }
        return text.toString();
    }

    /**
     * Describes a team by the requested id and, when it is loaded, its sport and name.
     */
    public static String getTeamDebugString(SRTeamBase team, int teamId) {
        StringBuilder text = new StringBuilder("team ").append(teamId);
        if (team != null) {
            text.append(" (").append(team.getSportId()).append(": ").append(team.getName()).append(")");
        }
        return text.toString();
    }
}
