package ag.sportradar.android.livescore.common;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchStatus;
import ag.sportradar.sdk.models.SRMatchTennis;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;
import ag.sportradar.sdk.models.SRTeamBase;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * Static helpers that turn SDK match models into display strings and state checks for the
 * livescore screens.
 */
public class MatchHelper {
    /**
     * Checks if competition is international or not
     * @param match - Match
     * @return true if international
     */
    public static boolean isInternational(SRMatchBase match) {
        // International only when neither the match category nor the tournament category has a
        // country; a missing category counts the same as a missing country. The tournament itself
        // must be non-null or this throws.
        return (match.getCategory() == null || match.getCategory().getCountry() == null) &&
                (match.getTournament().getCategory() == null || match.getTournament().getCategory().getCountry() == null);
    }

    /**
     * Extracts period name (or status name) based on match status type
     * @param matchStatus - matchStatus
     * @param context - context
     * @return Match status string
     */
    public static String getPeriodName(SRMatchStatus matchStatus, Context context) {
        // Stays empty when matchStatus is null, so callers can bind the result directly without a
        // null check.
        String status = "";

        if (matchStatus != null) {
            // Paused matches show the server-supplied status name in upper case instead of a
            // localized resource string, so the label follows the feed's wording.
            switch (matchStatus.getId()) {
                case MATCHSTATUS_PAUSED:
                    status = matchStatus.getName().toUpperCase();
                    break;
                default:
                    // Every other status falls through to the enum-based lookup below, which
                    // returns an empty string for unmapped statuses.
                    status = getPeriodName(matchStatus.getId(),context);
                    break;
            }
        }
        return status;
    }

    /**
     * Extracts period name (or status name) based on match status type
     * @param matchStatusType - Match status type
     * @param context - context
     * @return Match status string
     */
    public static String getPeriodName(SRConstMatchStatuses matchStatusType, Context context) {
        // Empty by default, so a null type, STARTED or any unmapped status yields an empty label
        // rather than null.
        String status = "";

        if (matchStatusType != null) {
            switch (matchStatusType) {
                case MATCHSTATUS_FIRST_HALF:
                    status = context.getResources().getString(R.string.match_status_firsthalf);
                    break;

                case MATCHSTATUS_SECOND_HALF:
                    status = context.getResources().getString(R.string.match_status_secondhalf);
                    break;

                case MATCHSTATUS_FIRST_SET:
                    status = context.getResources().getString(R.string.match_status_firstset);
                    break;

                case MATCHSTATUS_FIRST_PERIOD:
                    status = context.getResources().getString(R.string.match_status_firstperiod);
                    break;

                case MATCHSTATUS_FIRST_QUARTER:
                    status = context.getResources().getString(R.string.match_status_firstquarter);
                    break;

                case MATCHSTATUS_SECOND_SET:
                    status = context.getResources().getString(R.string.match_status_secondset);
                    break;

                case MATCHSTATUS_SECOND_PERIOD:
                    status = context.getResources().getString(R.string.match_status_secondperiod);
                    break;

                case MATCHSTATUS_SECOND_QUARTER:
                    status = context.getResources().getString(R.string.match_status_secondquarter);
                    break;

                case MATCHSTATUS_THIRD_SET:
                    status = context.getResources().getString(R.string.match_status_thirdset);
                    break;

                case MATCHSTATUS_THIRD_PERIOD:
                    status = context.getResources().getString(R.string.match_status_thirdperiod);
                    break;

                case MATCHSTATUS_THIRD_QUARTER:
                    status = context.getResources().getString(R.string.match_status_thirdquarter);
                    break;

                case MATCHSTATUS_FOURTH_SET:
                    status = context.getResources().getString(R.string.match_status_fourthset);
                    break;

                case MATCHSTATUS_FOURTH_PERIOD:
                    status = context.getResources().getString(R.string.match_status_fourthperiod);
                    break;

                case MATCHSTATUS_FOURTH_QUARTER:
                    status = context.getResources().getString(R.string.match_status_fourthquarter);
                    break;

                case MATCHSTATUS_FIFTH_SET:
                    status = context.getResources().getString(R.string.match_status_fifthset);
                    break;

                case MATCHSTATUS_FIFTH_PERIOD:
                    status = context.getResources().getString(R.string.match_status_fifthperiod);
                    break;

                case MATCHSTATUS_AWAITING_EXTRA_TIME:
                    status = context.getResources().getString(R.string.match_status_awaitingextratime);
                    break;

                // Several sport-specific status ids share one label; keep these grouped when
                // adding variants so all of them render the same text.
                case MATCHSTATUS_AWAITING_PENALTIES_ICE_HOCKEY:
                case MATCHSTATUS_AWAITING_PENALTIES:
                    status = context.getResources().getString(R.string.match_status_awaitingpenalties);
                    break;

                case MATCHSTATUS_PENALTIES_ICE_HOCKEY:
                case MATCHSTATUS_PENALTIES:
                case MATCHSTATUS_PENALTIES_NOT_SOCCER:
                    status = context.getResources().getString(R.string.match_status_penalty);
                    break;

                case MATCHSTATUS_AFTER_PENALTIES_ICE_HOCKEY:
                case MATCHSTATUS_AFTER_PENALTIES:
                case MATCHSTATUS_AFTER_PENALTIES_NOT_SOCCER:
                    status = context.getResources().getString(R.string.match_status_afterpenalties);
                    break;

                case MATCHSTATUS_ENDED:
                    status = context.getResources().getString(R.string.match_status_ended);
                    break;

                case MATCHSTATUS_AFTER_EXTRA_TIME:
                    status = context.getResources().getString(R.string.match_status_afterextratime);
                    break;

                case MATCHSTATUS_OVERTIME:
                    status = context.getResources().getString(R.string.match_status_overtime);
                    break;

                case MATCHSTATUS_EXTRA_TIME_HALFTIME:
                    status = context.getResources().getString(R.string.match_status_extratimehalftime);
                    break;

                case MATCHSTATUS_HALFTIME:
                    status = context.getResources().getString(R.string.match_status_halftime);
                    break;

                case MATCHSTATUS_FIRST_EXTRA:
                    status = context.getResources().getString(R.string.match_status_firstextra);
                    break;

                case MATCHSTATUS_SECOND_EXTRA:
                    status = context.getResources().getString(R.string.match_status_secondextra);
                    break;

                case MATCHSTATUS_CANCELLED:
                    status = context.getResources().getString(R.string.match_status_cancelled);
                    break;

                case MATCHSTATUS_POSTPONED:
                    status = context.getResources().getString(R.string.match_status_postponed);
                    break;

                case MATCHSTATUS_RETIRED:
                    status = context.getResources().getString(R.string.match_status_retired);
                    break;

                case MATCHSTATUS_INTERRUPTED:
                    status = context.getResources().getString(R.string.match_status_interrupted);
                    break;

                case MATCHSTATUS_WALKOVER:
                    status = context.getResources().getString(R.string.match_status_walkover);
                    break;

                case MATCHSTATUS_SUSPENDED:
                    status = context.getResources().getString(R.string.match_status_suspended);
                    break;

                case MATCHSTATUS_START_DELAYED:
                    status = context.getResources().getString(R.string.match_status_startdelayed);
                    break;

                case MATCHSTATUS_SNOOKER_BREAK:
                    status = context.getResources().getString(R.string.match_status_snookerbreak);
                    break;

                // STARTED deliberately leaves the label empty instead of showing a generic
                // "started" text.
                case MATCHSTATUS_STARTED:
                    break;

                case MATCHSTATUS_ABANDONED:
                    status = context.getResources().getString(R.string.match_status_abandoned);
                    break;

                case MATCHSTATUS_NOT_STARTED:
                    status = context.getResources().getString(R.string.match_status_notstarted);
                    break;

                default:
                    // Unmapped statuses are only logged, not thrown, so new statuses from the feed
                    // degrade to an empty label.
                    Log.w("SRLivescoreLog", "Unknown match status received (MatchListItem) " + matchStatusType);
                    break;
            }
        }
        return status;
    }

    /**
     * This checks if match with state ENDED was played or not.
     *
     * @param match Match which we want to check (with any state).
     * @return True if match was played, HA scores are set (!=-1) , false otherwise.
     */
    public static boolean wasMatchPlayed(SRMatchBase match) {
        // A result counts as played when the scores differ, or when they are equal and team 1 is
        // non-negative. Unplayed results carry -1 for both, for example -1:-1 fails, 0:0 passes
        // and 2:1 passes.
        return match.getResult() != null && (match.getResult().getTeam1Int() != match.getResult().getTeam2Int() || match.getResult().getTeam1Int() >= 0);
    }

    /**
     * If the match is in the state that it wasn't played fills the EmptyView with specific
     * message about that.
     *
     * @param match     Match which we want to check for interruption
     * @param emptyView EmptyView where we want this message about interrupted match to be set.
     * @param resources Resources with strings
     * @return True if match was actually interrupted and the EmptyView was filled, false otherwise.
     */
    public static boolean populateMatchNotPlayedEmptyView(SRMatchBase match, SREmptyView emptyView, Resources resources) {
        boolean result = false;

        // Null matches are skipped here, but the empty view and resources must be non-null once a
        // match is interrupted.
        if (match != null && wasMatchInterrupted(match)) {
            emptyView.setTitle(resources.getString(R.string.emptyscreen_sorry_title));
            emptyView.setText(resources.getString(R.string.emptyscreen_matchnotplayed_description));
            result = true;
        }
        return result;
    }

    public static boolean wasMatchInterrupted(SRMatchBase match) {
        boolean result = false;

        // Cancelled, postponed and all walkover variants count as "not played"; interrupted,
        // suspended and abandoned do not. getStatus() must be non-null.
        if (match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_CANCELLED ||
                match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_POSTPONED ||
                match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_WALKOVER ||
                match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_WALKOVER_PLAYER1_WON ||
                match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_WALKOVER_PLAYER2_WON) {
            result = true;
        }
        return result;
    }

    /**
     * Checks if match has some events, only for ended matches
     *
     * @param match Match which we want to check for events
     * @return True if match has no events list
     */
    public static boolean endedMatchHasNoEvents(SRMatchBase match) {
        // True only for matches that are neither live nor not started and that lack events, have
        // an empty event list, or have no periods. A missing period list alone is enough.
        return !match.isLiveMatch() && (match.getStatus().getId() != SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) && (match.getEvents() == null || match.getEvents().size() == 0 || match.getPeriods() == null);
    }

    /**
     * Gets the serving team
     * @param match Tennis match
     * @param pointFlowGroup Point flow
     * @return Serving team
     */
    public static SRTeamBase getTennisServingTeam(SRMatchBase match, SRPointFlowStructureGroup pointFlowGroup) {
        SRTeamBase serviceTeam;
        // The live serve indicator from the match applies only to the active point-flow group;
        // finished groups use the team that started that group.
        if (pointFlowGroup.isActive() && match instanceof SRMatchTennis) {
            serviceTeam = ((SRMatchTennis) match).getServiceTeam();
        } else {
            serviceTeam = pointFlowGroup.getGroupStartingTeam();
        }
        return serviceTeam;
    }

    /**
     * Get the tennis display score
     * @param value Score
     * @param resources Resources
     * @return returns Advantage if 50, otherwise the passed string value
     */
    public static String getTennisDisplayScore(int value, Resources resources)
    {
        String displayValue = String.valueOf(value);

        switch (value)
        {
            // The advantage score is shown as the localized label; every other value is printed as
            // its number.
            case SRMatchTennis.GAME_POINT_ADVANTAGE:
                displayValue = resources.getString(R.string.score_tennis_advantage);
                break;
        }

        return displayValue;
    }
}
