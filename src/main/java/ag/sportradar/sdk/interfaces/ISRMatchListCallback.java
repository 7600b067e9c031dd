package ag.sportradar.sdk.interfaces;

import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTournamentBase;

import java.util.List;

/**
 * Receives the matches of subscribed days: the whole list of a day, then the changed matches of
 * each partial update.
 */
public interface ISRMatchListCallback {

    /**
     * @param matches     all matches of the day
     * @param tournaments the tournaments of those matches
     * @param exception   set when part of the data (e.g. the odds) could not be loaded, else null
     */
    void fullUpdateReceived(List<SRMatchBase> matches, List<SRTournamentBase> tournaments, Throwable exception);

    /**
     * @param matches   matches with a new last event
     * @param events    the events of the update
     * @param exception set on a failed update, else null
     */
    void partialUpdateReceived(List<SRMatchBase> matches, List<SREvent> events, Throwable exception);
}
