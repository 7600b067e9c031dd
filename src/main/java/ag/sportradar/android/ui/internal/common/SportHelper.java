/*
 * Maps sport constants to bundled drawable icons, either as a raw resource id or decoded into a
 * BitmapDrawable. getSportIcon builds on getSportIconId and turns its -1 "not found" result into
 * null, so callers get null for a null or unmapped sport. Nothing is cached, so repeated calls for
 * the same sport decode the resource again. Softball shares the baseball icon, so the two sports
 * cannot be told apart by icon alone.
 */
package ag.sportradar.android.ui.internal.common;

import ag.sportradar.android.ui.R;
import ag.sportradar.sdk.enums.SRConstSports;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * Helper class for sports
 */
public class SportHelper {

    /**
     * Get sport icon drawable
     *
     * @param sport sport to get icon for
     * @param resources resources used to decode the icon
     * @return sport icon drawable, null if not found
     */
    public static BitmapDrawable getSportIcon(SRConstSports sport, Resources resources) {
        BitmapDrawable result = null;
        if (sport != null) {
            int iconId = SportHelper.getSportIconId(sport);
            // -1 marks an unmapped sport; decoding is skipped and null is returned.
            if (iconId != -1) {
                Bitmap bitmap = BitmapFactory.decodeResource(resources, iconId);
                // Built with the same resources, so the drawable's target density follows the
                // current display.
                result = new BitmapDrawable(resources, bitmap);
            }
        }
        return result;
    }

    /**
     * Return sport icon id for given sport
     *
     * @param sportId sport id
     * @return icon id for given sport, -1 if not found
     */
    public static int getSportIconId(SRConstSports sportId) {
        int sportIconId = -1;
        // This guard is needed because a switch on a null enum value throws a
        // NullPointerException.
        if (sportId != null) {
            // There is no default case, so any sport without a case here keeps -1.
            switch (sportId) {
                case SPORT_BASKETBALL:
                    sportIconId = R.drawable.ico_basketball;
                    break;

                case SPORT_ICE_HOCKEY:
                    sportIconId = R.drawable.ico_hockey;
                    break;

                case SPORT_BASEBALL:
                    sportIconId = R.drawable.ico_baseball;
                    break;

                case SPORT_TENNIS:
                    sportIconId = R.drawable.ico_tennis;
                    break;

                case SPORT_HANDBALL:
                    sportIconId = R.drawable.ico_handball;
                    break;

                case SPORT_FLOORBALL:
                    sportIconId = R.drawable.ico_floorball;
                    break;

                case SPORT_MOTORSPORT:
                    sportIconId = R.drawable.ico_motosport;
                    break;

                case SPORT_RUGBY:
                    sportIconId = R.drawable.ico_rugby;
                    break;

                case SPORT_AUSSIE_RULES:
                    sportIconId = R.drawable.ico_aussierules;
                    break;

                case SPORT_BANDY:
                    sportIconId = R.drawable.ico_bandy;
                    break;

                case SPORT_AMERICAN_FOOTBALL:
                    sportIconId = R.drawable.ico_amfootball;
                    break;

                case SPORT_SNOOKER:
                    sportIconId = R.drawable.ico_snooker;
                    break;

                case SPORT_TABLE_TENNIS:
                    sportIconId = R.drawable.ico_tabletennis;
                    break;

                case SPORT_DARTS:
                    sportIconId = R.drawable.ico_darts;
                    break;

                case SPORT_VOLLEYBALL:
                    sportIconId = R.drawable.ico_voleyball;
                    break;

                case SPORT_FIELD_HOCKEY:
                    sportIconId = R.drawable.ico_fieldhockey;
                    break;

                case SPORT_WATERPOLO:
                    sportIconId = R.drawable.ico_waterpolo;
                    break;

                case SPORT_FUTSAL:
                    sportIconId = R.drawable.ico_futsal;
                    break;

                case SPORT_BADMINTON:
                    sportIconId = R.drawable.ico_badminton;
                    break;

                case SPORT_BEACH_VOLLEY:
                    sportIconId = R.drawable.ico_beachvolley;
                    break;

                case SPORT_SOFTBALL:
                    // Softball deliberately reuses the baseball drawable.
                    sportIconId = R.drawable.ico_baseball;
                    break;

                case SPORT_SOCCER:
                    sportIconId = R.drawable.ico_soccer;
                    break;

                case SPORT_CRICKET:
                    sportIconId = R.drawable.ico_cricket;
                    break;
            }
        }
        return sportIconId;
    }

}
