/*
 * Turns sport period numbers and live-table column types into localized display labels from the
 * app's string resources. One shared instance is handed out by getInstance, which creates it on
 * first use under a class lock. The class keeps no other state, so each call depends only on its
 * arguments. The SRMatchPeriod overload handles overtime itself and passes every other period to
 * the int overload by its number.
 */
package ag.sportradar.android.livescore.common;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchPeriod;

import android.content.Context;
import android.content.res.Resources;

public class TranslationProvider {

    private static TranslationProvider instance;
    /**
     * Checks for null once without locking and again inside the synchronized block, so two threads
     * racing on first use still create only one instance.
     */
    public static TranslationProvider getInstance() {
        if (instance == null)
        {
            synchronized(TranslationProvider.class) {
                if (instance == null)
                    instance = new TranslationProvider();
            }
        }

        return instance;
    }

    private TranslationProvider() {}

    public String getPeriodShortName(SRConstSports sport, int period, Context context) {
        // Period 0 or a null context yields an empty string before the sport is looked at.
        if (period == 0 || context == null)
            return "";
        String statusString;

        // Each listed sport maps any number beyond its regular periods to the overtime label:
        // soccer after 2, the set-based sports after 5, basketball after 4. Negative numbers also
        // land on overtime for these sports, so soccer with period -1 gives the overtime text.
        switch (sport) {
            case SPORT_SOCCER:
                statusString = (period == 1) ?
                        context.getResources().getString(R.string.match_status_firsthalf) :
                        (period == 2) ? context.getResources().getString(R.string.match_status_secondhalf)
                                : context.getResources().getString(R.string.match_status_overtime);
                break;
            case SPORT_TENNIS:
            case SPORT_TABLE_TENNIS:
            case SPORT_BADMINTON:
                statusString =
                        (period == 1) ? context.getResources().getString(R.string.match_status_firstset) :
                                (period == 2) ? context.getResources().getString(R.string.match_status_secondset) :
                                        (period == 3) ? context.getResources().getString(R.string.match_status_thirdset) :
                                                (period == 4) ? context.getResources().getString(R.string.match_status_fourthset) :
                                                        (period == 5) ? context.getResources().getString(R.string.match_status_fifthset) :
                                                                context.getResources().getString(R.string.match_status_overtime);
                break;
            case SPORT_BASKETBALL:
                statusString =
                        (period == 1) ? context.getResources().getString(R.string.match_status_firstquarter) :
                                (period == 2) ? context.getResources().getString(R.string.match_status_secondquarter) :
                                        (period == 3) ? context.getResources().getString(R.string.match_status_thirdquarter) :
                                                (period == 4) ? context.getResources().getString(R.string.match_status_fourthquarter)
                                                        : context.getResources().getString(R.string.match_status_overtime);
                break;
            default:
                // Other sports append the number directly to the generic period label with no
                // separator, so period 3 yields that label immediately followed by "3".
                statusString = context.getResources().getString(R.string.match_status_period) + period;
                break;
        }

        return statusString;
    }


    public String getPeriodShortName(SRConstSports sport, SRMatchPeriod matchPeriod, Context context) {
        if (matchPeriod == null || context == null) {
            return "";
        }

        String statusString;

        // An overtime period type takes precedence over its period number, so overtime gets the
        // overtime label even in sports whose default branch would otherwise print a number.
        if (matchPeriod.getPeriodType() == SRConstMatchStatuses.MATCHSTATUS_OVERTIME) {
            statusString = context.getResources().getString(R.string.match_status_overtime);
        } else {
            statusString = getPeriodShortName(sport, matchPeriod.getPeriodType().getPeriodNumber(), context);
        }

        return statusString;
    }
    
    /**
     * Returns the header text for a live-table column; any item type not listed below gets an
     * empty string, so the caller shows a blank header rather than failing.
     */
    public String getLivetableColumnName(SRConstLiveTableItemType itemType, Resources resources) {
        String value;

        switch (itemType) {
            // Maximum points and points share the same points label.
            case MAX_POINTS_TOTAL:
            case POINTS_TOTAL:
                value = resources.getString(R.string.tournament_points);
                break;

            // The goals-against column carries the combined goals for/against label.
            case GOALS_AGAINST_TOTAL:
                value = resources.getString(R.string.livetable_goals_for_against);
                break;
            case GOALS_DIFF:
                value = resources.getString(R.string.livetable_diff);
                break;
            case WIN_TOTAL:
                value = resources.getString(R.string.score_result_win_short);
                break;
            case DRAW_TOTAL:
                value = resources.getString(R.string.score_result_draw_short);
                break;
            case LOSS_TOTAL:
                value = resources.getString(R.string.score_result_lost_short);
                break;
            case MATCHES_PLAYED:
                value = resources.getString(R.string.tournament_livetable_played);
                break;
            default:
                value = "";
                break;
        }
        return value;
    }
}
