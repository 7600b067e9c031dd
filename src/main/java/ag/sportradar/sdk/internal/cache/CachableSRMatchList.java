/*
 * Holds the matches and tournaments of one day as a single cacheable object. Its CacheRetainable
 * mark makes SRCacheManager keep it in the timestamped cache instead of the LRU map. Because it
 * extends SRObject directly, it is its own base class there and is keyed as CachableSRMatchList_
 * followed by the id.
 */
package ag.sportradar.sdk.internal.cache;

import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRObject;
import ag.sportradar.sdk.models.SRTournamentBase;

import java.util.List;

@CacheRetainable
public class CachableSRMatchList extends SRObject {

    private static final long serialVersionUID = 1L;
    private List<SRMatchBase> matches;
    private List<SRTournamentBase> tournaments;
    private int day;

    public CachableSRMatchList(List<SRMatchBase> matches, List<SRTournamentBase> tournaments, int day) {
        this.matches = matches;
        this.tournaments = tournaments;
        this.day = day;
    }

    public List<SRMatchBase> getMatches() {
        return matches;
    }

    public List<SRTournamentBase> getTournaments() {
        return tournaments;
    }

    public int getDay() {
        return day;
    }
}
