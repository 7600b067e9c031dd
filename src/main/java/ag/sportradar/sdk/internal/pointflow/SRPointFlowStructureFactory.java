/*
 * Picks the point flow structure for a sport: tennis gets its own layout, volleyball, beach
 * volley, badminton and table tennis share the period-score layout, and every other sport falls
 * back to the general one.
 */
package ag.sportradar.sdk.internal.pointflow;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRPointFlowStructure;

public class SRPointFlowStructureFactory {

    public static SRPointFlowStructure initForSport(SRConstSports sport) {
        SRPointFlowStructure result;
        switch (sport) {
            case SPORT_TENNIS:
                result = new SRPointFlowStructureTennis();
                break;
            case SPORT_VOLLEYBALL:
            case SPORT_BEACH_VOLLEY:
            case SPORT_BADMINTON:
            case SPORT_TABLE_TENNIS:
                result = new SRPointFlowStructurePeriodScore();
                break;
            default:
                result = new SRPointFlowStructureGeneral();
        }
        return result;
    }
}
