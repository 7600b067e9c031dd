/*
 * Holds one update feed: the matches that changed, the events behind those changes and the
 * document's timing. maxAge is handed to SRResponse and is also kept as a field.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;

import java.util.List;

/**
 * Recent events of cached matches with the matches they changed, plus the document's birth time
 * (dob, seconds) and max age (seconds).
 */
public class SRFullFeedUpdateResponse extends SRResponse {

    public final long dob;
    public final int maxAge;
    public final List<SRMatchBase> matches;
    public final List<SREvent> events;

    public SRFullFeedUpdateResponse(long dob, int maxAge, List<SRMatchBase> matches, List<SREvent> events) {
        super(maxAge);
        this.dob = dob;
        this.maxAge = maxAge;
        this.matches = matches;
        this.events = events;
    }
}
