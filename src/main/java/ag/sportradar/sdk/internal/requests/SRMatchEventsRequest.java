/*
 * Fetches the timeline of a match, either in full or as a delta depending on partialUpdate. Events
 * are parsed against the cached match, or against the freshly parsed match if none is cached. The
 * response carries the fresh match only when at least one valid event is newer than the cached
 * last event; otherwise its match is null. Full timelines report a fixed max age of 3, while
 * deltas use the feed's max age.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRMatchEventsResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchEventsRequest<T extends SRMatchBase<T, ?, ?>> extends SRFishnetRequest<SRMatchEventsResponse<T>> {
    private static final Logger logger = LoggerFactory.getLogger(SRMatchEventsRequest.class);

    // Max age used for full (non-delta) timeline responses
    private static final int OVERRIDE_INITIAL_MAX_AGE = 3;

    private SRMatchEventsResponse requestResponse;

    private int matchId;
    private SRSport sport;
    private SRTournamentBase<?> tournament;
    private SRCategory category;
    /**
     * Chooses the path, the traffic ident and the max age reported in the response.
     */
    private boolean partialUpdate;

    /**
     * This request gets all match events
     * @param matchId
     * @param partialUpdate get only delta events or all
     */
    public SRMatchEventsRequest(int matchId, SRSport sport, SRTournamentBase<?> tournament, SRCategory category, boolean partialUpdate) {
        super();
        this.matchId = matchId;
        this.sport = sport;
        this.tournament = tournament;
        this.category = category;
        this.partialUpdate = partialUpdate;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            SRMatchBase<?, ?, ?> match = null;
            List<SREvent> events = new ArrayList<>();

            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                SRConstSports.parse(data.getJSONObject("match").getInt("_sid"));
                // This local id comes from the response and shadows the field; it drives the cache
                // lookup, while the error log still uses the field.
                int matchId = data.getJSONObject("match").getInt("_id");
                SRMatchBase cachedMatch = SRCacheManager.getInstance().get(SRMatchBase.class, matchId);
                SREvent lastEvent = null;

                if (cachedMatch != null) {
                    // The last event is read before any new events are parsed and serves as the
                    // baseline for mergeRequired.
                    lastEvent = cachedMatch.getLastEvent();
                }

                SRMatchBase m = SRModelFactory.parseMatch(data.getJSONObject("match"), mDob, sport, category, tournament, false, false);
                // When the match is not cached, events attach to the fresh match, and any valid
                // event forces a merge because lastEvent is null.
                if (cachedMatch == null)
                    cachedMatch = m;

                boolean mergeRequired = false;

                JSONArray rawEvents = data.getJSONArray("events");
                for (int i = 0; i < rawEvents.length(); i++) {
                    SREvent ev = SRModelFactory.parseEvent(rawEvents.getJSONObject(i), cachedMatch);
                    if (ev != null && ev.getTypeId() != SRConstEventTypes.EVENTTYPE_UNKNOWN) {
                        events.add(ev);

                        // For example, with a last event at 12:00:00, an event at 11:59:00 does
                        // not force a merge, but one at 12:01:00 does; equal times do not.
                        if (lastEvent == null || ev.getCreatedDateTime().compareTo(lastEvent.getCreatedDateTime()) > 0)
                            mergeRequired = true;
                    }
                }

                if (mergeRequired) {
                    // Otherwise match stays null and the response carries only the events.
                    match = m;
                }
            } catch (JSONException e) {
                logger.error("Exception in SRMatchEventsRequest for match " + matchId + ". Details: " + e.getMessage());
            }
            // A full timeline reports 3; a delta reports the max age read from the doc.
            int age = (!partialUpdate) ? OVERRIDE_INITIAL_MAX_AGE : mMaxAge;
            requestResponse = new SRMatchEventsResponse<>(match, events, mDob, age);
        }
    }

    @Override
    public SRMatchEventsResponse<T> getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        String req = "match_timeline/";
        // The delta path is used when partialUpdate is true.
        if (partialUpdate)
            req = "match_timelinedelta/";
        return req + matchId;
    }

    @Override
    public String getDataTrafficIdent() {
        return partialUpdate ? "match_timelinedelta" : "match_timeline";
    }

    @Override
    public String getMainIdent() {
        // Null idents make the base class skip usage tracking; the traffic ident is overridden
        // above.
        return null;
    }

    @Override
    public String getSubIdent() {
        return null;
    }

    @Override
    public int getContentId() {
        return 0;
    }
}
