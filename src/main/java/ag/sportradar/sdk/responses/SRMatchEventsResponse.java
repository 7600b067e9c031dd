/*
 * Holds a match's events, the matching match model and the document's birth time, and hands maxAge
 * to SRResponse.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;

import java.util.List;

/**
 * A match's timeline events with the parsed match (null when nothing newer arrived), the
 * document's birth time (dob, seconds) and how long it stays valid.
 *
 * @param <T> match type
 */
public class SRMatchEventsResponse<T extends SRMatchBase> extends SRResponse {

    public final T match;
    public final List<SREvent> events;
    /**
     * Birth time in seconds; maxAge is not kept as a field here, unlike the full feed responses.
     */
    public final long dob;

    public SRMatchEventsResponse(T match, List<SREvent> events, long dob, int maxAge) {
        super(maxAge);
        this.match = match;
        this.events = events;
        this.dob = dob;
    }
}
