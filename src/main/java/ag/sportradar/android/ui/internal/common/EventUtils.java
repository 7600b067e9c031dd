/*
 * Static helpers that turn an SREvent into what the pitch shows: an icon resource id, a home, away
 * or none side, the opposing team's name, a localized title and a subtitle. Titles start from the
 * event's own name and are replaced by sport- and type-specific strings looked up through
 * TranslationHelper. Subtitles start from the team name and are replaced by a player or situation
 * team when one is found. Every method is static and keeps no state, so the methods can be called
 * in any order.
 */
package ag.sportradar.android.ui.internal.common;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer.TeamType;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventFreeThrowsAwarded;
import ag.sportradar.sdk.models.SREventGoalCanceled;
import ag.sportradar.sdk.models.SREventGoalUnderReview;
import ag.sportradar.sdk.models.SREventPenaltyRewarded;
import ag.sportradar.sdk.models.SREventPenaltyShot;
import ag.sportradar.sdk.models.SREventPeriodScoreChange;
import ag.sportradar.sdk.models.SREventPlayer;
import ag.sportradar.sdk.models.SREventScoreAttemptMissed;
import ag.sportradar.sdk.models.SREventScoreChange;
import ag.sportradar.sdk.models.SREventSoccer;
import ag.sportradar.sdk.models.SREventSoccerMatchSituation;
import ag.sportradar.sdk.models.SREventSoccerSubstitution;
import ag.sportradar.sdk.models.SREventSuspension;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Class containing various event utilities
 */
public class EventUtils {

    /**
     * Get event type icon resource id
     * @param event event to get icon for
     * @return icon resource id
     */
    public static int getEventIconId(SREvent event) {
        // A null event or a type without an icon gives 0. Score changes take their value from
        // SportHelper, which gives -1 for an unmapped sport, so "no icon" can come back as either
        // 0 or -1.
        int eventIconId = 0;
        if (event != null) {
            // Only score changes, the three card types and substitutions get an icon; every other
            // type falls through to default.
            switch (event.getTypeId()) {
                case EVENTTYPE_SCORE_CHANGED:
                    eventIconId = SportHelper.getSportIconId(event.getSportId());
                    break;
                case EVENTTYPE_YELLOW_CARD:
                    eventIconId = R.drawable.ico_big_card_y;
                    break;
                case EVENTTYPE_RED_CARD:
                    eventIconId = R.drawable.ico_big_card_r;
                    break;
                case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW:
                    eventIconId = R.drawable.ico_big_card_yr;
                    break;
                case EVENTTYPE_SUBSTITUTION:
                    eventIconId = R.drawable.ico_big_subst;
                    break;
                default:
                    break;
            }
        }
        return eventIconId;

    }

    /**
     * Get name of opposite team of specified event
     * @param event event to get opposite team name for
     * @return name of opposite team
     */
    public static String getOppositeTeamName(SREvent event) {

        // Stays empty when either match team or the event team is missing, so callers get ""
        // rather than null; event.getMatch() itself must be non-null.
        String result = "";
        if (event.getMatch().getTeam1() != null &&
                event.getMatch().getTeam2() != null &&
                event.getTeam() != null) {

            // Compares by reference: only when the event team is the very same object as team1 is
            // team2's name returned; any other team yields team1's name.
            if (event.getTeam() == event.getMatch().getTeam1()) {

                result = event.getMatch().getTeam2().getName();
            } else {
                result = event.getMatch().getTeam1().getName();
            }
        }
        return result;
    }

    /**
     * Get event team type of specified event
     * @param event event to get team type for
     * @return team type for specified event
     */
    public static TeamType getEventTeamType(SREvent event) {
        // Delegates with the event's own team and match, so the match must be non-null whenever
        // the event has a team.
        return getEventTeamType(event.getTeam(), event.getMatch());
    }

    /**
     * Get event team type of specified team and match
     * @param team team
     * @param match match
     * @return team type as seen by specified match and team
     */
    public static TeamType getEventTeamType(SRTeamBase team, SRMatchBase match) {
        // An event with no team belongs to neither side.
        if (team == null) {
            return TeamType.NONE;
        } else {
            // Compares with equals against team1 only, so any other non-null team, even one not in
            // this match, counts as AWAY.
            return team.equals(match.getTeam1()) ? TeamType.HOME : TeamType.AWAY;
        }
    }

    /**
     * Get event title
     * @param event event to get title for
     * @param resources resources needed for event title translation
     * @return event title
     */
    public static String getEventTitle(SREvent event, Resources resources) {
        String title = event.getName();
        if (title != null && title.length() > 0) {
            // Puts the raw name in sentence case, e.g. "YELLOW CARD" becomes "Yellow card". A null
            // or empty name is left as it is and is returned when no branch below replaces it.
            title = title.substring(0, 1).toUpperCase() + title.substring(1, title.length()).toLowerCase();
        }

        // Branches are tested in order and only the first one that matches applies, so an event
        // that fits several checks gets the earliest title.
        if (event instanceof SREventPenaltyShot) {
            if (((SREventPenaltyShot) event).isGoalScored()) {
                title = TranslationHelper.getTranslation(resources, R.string.events_penalty_scored);
            } else {
                title = TranslationHelper.getTranslation(resources, R.string.events_penalty_missed);
            }
        } else if (event instanceof SREventGoalCanceled) {
            String cancelReason = ((SREventGoalCanceled) event).getReason();
            if (cancelReason != null && cancelReason.length() > 0) {
                // Uses the raw name, not the sentence-cased one, joined to the reason by the
                // translated divider with single spaces; without a reason the normalized name
                // stays.
                title = String.format("%s %s %s", event.getName(), TranslationHelper.getTranslation(resources, R.string.general_divider), cancelReason);
            }
        } else if (event instanceof SREventGoalUnderReview) {
            String reason = ((SREventGoalUnderReview) event).getReason();
            if (reason != null && reason.length() > 0) {
                title = reason;
            }
        } else if (event instanceof SREventSoccerSubstitution) {
            // The incoming player becomes the title while getEventSubtitle shows the outgoing
            // player; the team name is the fallback when there is no incoming player.
            SRPlayer playerIn = ((SREventSoccerSubstitution) event).getPlayerIn();
            if (playerIn != null) {
                title = playerIn.getFullname();
            } else if (event.getTeam() != null) {
                title = event.getTeam().getName();
            }
        } else if (event instanceof SREventSoccerMatchSituation) {
            // getSituation() must return non-null here, or this line throws.
            title = ((SREventSoccerMatchSituation) event).getSituation().getSitutationName();
        } else if (event.getTypeId() == SRConstEventTypes.EVENTTYPE_BALL_POSSESSION) {
            // Ball possession is detected by type id rather than by class and is titled with the
            // translated "attacking" string.
            title = TranslationHelper.getTranslation(resources, R.string.match_pitch_attacking);
        } else if (event instanceof SREventScoreChange) {
            // Score changes get a special title only for basketball and the four listed net
            // sports; other sports keep the normalized name.
            if (event.getSportId() == SRConstSports.SPORT_BASKETBALL) {
                SREventScoreChange scoreChange = (SREventScoreChange) event;
                // Point values other than 1, 2 or 3 match no case and keep the normalized name.
                switch (scoreChange.getPoints()) {
                    case 1:
                        title = TranslationHelper.getTranslation(resources, R.string.basketball_one_point_scored);
                        break;
                    case 2:
                        title = TranslationHelper.getTranslation(resources, R.string.basketball_two_points_scored);
                        break;
                    case 3:
                        title = TranslationHelper.getTranslation(resources, R.string.basketball_three_points_scored);
                        break;
                }
            } else if (event.getSportId() == SRConstSports.SPORT_TABLE_TENNIS ||
                    event.getSportId() == SRConstSports.SPORT_BADMINTON ||
                    event.getSportId() == SRConstSports.SPORT_VOLLEYBALL ||
                    event.getSportId() == SRConstSports.SPORT_BEACH_VOLLEY) {
                // For these net sports a score change is titled as a set won, while
                // SREventPeriodScoreChange further down is titled as a point won.
                title = TranslationHelper.getTranslation(resources, R.string.tennis_set_won);
            }
        } else if (event instanceof SREventScoreAttemptMissed && event.getSportId() == SRConstSports.SPORT_BASKETBALL) {

            // Missed attempts are handled only for basketball; in any other sport the event
            // continues to the later branches.
            SREventScoreAttemptMissed missedEvent = (SREventScoreAttemptMissed) event;
            switch (missedEvent.getPoints()) {
                case 1:
                    title = TranslationHelper.getTranslation(resources, R.string.basketball_one_point_missed);
                    break;
                case 2:
                    title = TranslationHelper.getTranslation(resources, R.string.basketball_two_points_missed);
                    break;
                case 3:
                    title = TranslationHelper.getTranslation(resources, R.string.basketball_three_points_missed);
                    break;
            }
        } else if (event instanceof SREventFreeThrowsAwarded && event.getSportId() == SRConstSports.SPORT_BASKETBALL) {

            // Same 1 to 3 mapping as for points; any other count keeps the normalized name.
            SREventFreeThrowsAwarded freeThrowsAwarded = (SREventFreeThrowsAwarded) event;
            switch (freeThrowsAwarded.getAwarded()) {
                case 1:
                    title = TranslationHelper.getTranslation(resources, R.string.basketball_free_throw_awarded_1);
                    break;
                case 2:
                    title = TranslationHelper.getTranslation(resources, R.string.basketball_free_throw_awarded_2);
                    break;
                case 3:
                    title = TranslationHelper.getTranslation(resources, R.string.basketball_free_throw_awarded_3);
                    break;
            }
        } else if (event instanceof SREventPeriodScoreChange) {
            if (event.getSportId() == SRConstSports.SPORT_TABLE_TENNIS ||
                    event.getSportId() == SRConstSports.SPORT_BADMINTON ||
                    event.getSportId() == SRConstSports.SPORT_VOLLEYBALL ||
                    event.getSportId() == SRConstSports.SPORT_BEACH_VOLLEY) {
                title = TranslationHelper.getTranslation(resources, R.string.tennis_point_won);
            } else if (event.getSportId() == SRConstSports.SPORT_RUGBY) {

                // Rugby period score changes are titled by event type: penalty goal, try or
                // conversion; other types keep the normalized name.
                switch (event.getTypeId()) {
                    case EVENTTYPE_PENALTY_GOAL_SCORED:
                        title = TranslationHelper.getTranslation(resources, R.string.event_pointtype_penaltygoal);
                        break;
                    case EVENTTYPE_TRY:
                        title = TranslationHelper.getTranslation(resources, R.string.event_pointtype_try);
                        break;
                    case EVENTTYPE_CONVERSION:
                        title = TranslationHelper.getTranslation(resources, R.string.event_pointtype_conversion);
                        break;
                }
            }
        }

        return title;
    }

    /**
     * Get event subtitle
     * @param event event to get subtitle for
     * @return event subtitle
     */
    public static String getEventSubtitle(SREvent event) {
        // Default subtitle is the team name, or empty when the event has no team.
        String subtitle = "";

        if (event.getTeam() != null) {
            subtitle = event.getTeam().getName();
        }

        // Only some branches pick a player; substitution and match situation set the subtitle
        // directly and leave player null.
        SRPlayer player = null;
        if (event instanceof SREventScoreChange) {
            player = ((SREventScoreChange) event).getScorer();
        } else if (event instanceof SREventSoccerSubstitution) {
            SRPlayer playerOut = ((SREventSoccerSubstitution) event).getPlayerOut();
            if (playerOut != null) {
                subtitle = playerOut.getFullname();
            } else if (event.getTeam() != null) {
                subtitle = event.getTeam().getName();
            }
        } else if (event instanceof SREventSoccerMatchSituation) {
            // The situation's team replaces the event team only when present; getSituation() must
            // be non-null.
            if (((SREventSoccerMatchSituation) event).getSituation().getTeam() != null) {
                subtitle = ((SREventSoccerMatchSituation) event).getSituation().getTeam().getName();
            }
        } else if (event instanceof SREventSoccer) {
            // Substitutions and match situations are tested first, so they never reach this
            // generic soccer branch.
            player = ((SREventSoccer) event).getPlayer();
        } else if (event instanceof SREventSuspension) {
            player = ((SREventSuspension) event).getSuspendedPlayer();
        }
        else if (event instanceof SREventPenaltyRewarded) {
            player = ((SREventPenaltyRewarded)event).getAttacker();
        }
        else if (event instanceof SREventPlayer) {
            player = ((SREventPlayer)event).getPlayer();
        }

        // A player replaces the team name only when its full name is non-empty, so a player
        // without a name leaves the team name in place.
        if (player != null && !TextUtils.isEmpty(player.getFullname())) {
            subtitle = player.getFullname();
        }

        return subtitle;
    }
}
