/*
 * Holds one parsed daily feed: every list the day's matches need, plus the timing values of the
 * document. maxAge is handed to SRResponse and is also kept as a field of its own.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;

import java.util.List;

/**
 * The full event feed of one day (0 being today): sports, categories, tournaments and matches,
 * with the document's birth time (dob, seconds) and max age (seconds).
 */
public class SRFullFeedResponse extends SRResponse {

    public final long dob;
    public final int maxAge;
    /**
     * Number of the day the feed covers, counted from today as 0.
     */
    public final int day;
    public final List<SRSport> sports;
    public final List<SRCategory> categories;
    public final List<SRTournamentBase> tournaments;
    public final List<SRMatchBase> matches;

    public SRFullFeedResponse(long dob, int maxAge, int day, List<SRSport> sports, List<SRCategory> categories,
                              List<SRTournamentBase> tournaments, List<SRMatchBase> matches) {
        // maxAge goes to SRResponse here and is also stored in the field below.
        super(maxAge);
        this.dob = dob;
        this.maxAge = maxAge;
        this.day = day;
        this.sports = sports;
        this.categories = categories;
        this.tournaments = tournaments;
        this.matches = matches;
    }
}
