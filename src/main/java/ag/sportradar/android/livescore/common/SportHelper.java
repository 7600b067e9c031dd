/*
 * Maps SDK sport constants to drawable icons and flags which sports have deep coverage. The
 * resource-id overload of getSportIcon holds the whole mapping, and the Resources overload turns
 * that id into a decoded BitmapDrawable. Both overloads use -1 from the id lookup to mean "no
 * icon", so a missing id gives -1 from one and null from the other. hasDeepCoverage only reads the
 * fixed sport list and touches no resources.
 */
package ag.sportradar.android.livescore.common;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.enums.SRConstSports;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.util.Arrays;
import java.util.List;

public class SportHelper {

    /**
     * Fixed list of ten sports that count as deep covered. Arrays.asList gives a fixed-size list,
     * so it can be read or have entries replaced, but adding or removing sports throws.
     */
    private static List<SRConstSports> deepCoveredSports = Arrays.asList(
            SRConstSports.SPORT_SOCCER,
            SRConstSports.SPORT_BASKETBALL,
            SRConstSports.SPORT_TENNIS,
            SRConstSports.SPORT_ICE_HOCKEY,
            SRConstSports.SPORT_HANDBALL,
            SRConstSports.SPORT_VOLLEYBALL,
            SRConstSports.SPORT_BEACH_VOLLEY,
            SRConstSports.SPORT_TABLE_TENNIS,
            SRConstSports.SPORT_BADMINTON,
            SRConstSports.SPORT_RUGBY
    );

    /**
     * Finds proper icon (bitmap drawable) for given sport
     * @param sportId - Sports id
     * @param resources - list resources
     * @return BitmapDrawable
     */
    public static BitmapDrawable getSportIcon(SRConstSports sportId, Resources resources) {
        // Stays null when sportId is null or when the sport has no mapped drawable, so callers
        // must handle a null icon.
        BitmapDrawable icon = null;

        if (sportId != null) {
            // Delegates to the int overload, where -1 means the switch matched nothing.
            int resourceId = getSportIcon(sportId);
            if (resourceId != -1) {
                // The bitmap is decoded again and a new drawable is built on every call; nothing
                // is cached between calls.
                Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
                icon = new BitmapDrawable(resources, bitmap);
            }
        }

        return icon;
    }

    /**
     * Finds proper icon (resource id) for given sport
     * @param sportId - Sport id
     * @return int resource id
     */
    public static int getSportIcon(SRConstSports sportId) {
        // -1 is the "no icon" sentinel and is returned unchanged for a null sport or any sport
        // without a case below, since the switch has no default.
        int resourceId = -1;

        if (sportId != null) {
            switch (sportId) {
                case SPORT_SOCCER:
                    resourceId = R.drawable.ico_soccer;
                    break;
                case SPORT_TENNIS:
                    resourceId = R.drawable.ico_tennis;
                    break;
                case SPORT_AMERICAN_FOOTBALL:
                    resourceId = R.drawable.ico_amfootball;
                    break;
                // Softball has no icon of its own and shares the baseball drawable with the next
                // case.
                case SPORT_SOFTBALL:
                    resourceId = R.drawable.ico_baseball;
                    break;
                case SPORT_BASEBALL:
                    resourceId = R.drawable.ico_baseball;
                    break;
                case SPORT_BASKETBALL:
                    resourceId = R.drawable.ico_basketball;
                    break;
                case SPORT_AUSSIE_RULES:
                    resourceId = R.drawable.ico_aussierules;
                    break;
                case SPORT_DARTS:
                    resourceId = R.drawable.ico_darts;
                    break;
                case SPORT_BANDY:
                    resourceId = R.drawable.ico_bandy;
                    break;
                case SPORT_BADMINTON:
                    resourceId = R.drawable.ico_badminton;
                    break;
                case SPORT_BEACH_VOLLEY:
                    resourceId = R.drawable.ico_beachvolley;
                    break;
                case SPORT_MOTORSPORT:
                    resourceId = R.drawable.ico_motosport;
                    break;
                case SPORT_WATERPOLO:
                    resourceId = R.drawable.ico_waterpolo;
                    break;
                case SPORT_RUGBY:
                    resourceId = R.drawable.ico_rugby;
                    break;
                case SPORT_VOLLEYBALL:
                    resourceId = R.drawable.ico_voleyball;
                    break;
                case SPORT_HANDBALL:
                    resourceId = R.drawable.ico_handball;
                    break;
                case SPORT_CRICKET:
                    resourceId = R.drawable.ico_cricket;
                    break;
                case SPORT_ICE_HOCKEY:
                    resourceId = R.drawable.ico_hockey;
                    break;
                case SPORT_TABLE_TENNIS:
                    resourceId = R.drawable.ico_tabletennis;
                    break;
                case SPORT_SNOOKER:
                    resourceId = R.drawable.ico_snooker;
                    break;
                case SPORT_FIELD_HOCKEY:
                    resourceId = R.drawable.ico_fieldhockey;
                    break;
                case SPORT_FLOORBALL:
                    resourceId = R.drawable.ico_floorball;
                    break;
                case SPORT_FUTSAL:
                    resourceId = R.drawable.ico_futsal;
                    break;
            }
        }

        return resourceId;
    }

    /**
     * Gets if the sport is deep covered or not
     * @param sport Sport
     * @return True if deep coverage is available, false otherwise
     */
    public static boolean hasDeepCoverage(SRConstSports sport) {
        // indexOf compares with equals. A null sport or one outside the list gives -1, so the
        // result is false.
        return deepCoveredSports.indexOf(sport) > -1;
    }
}
