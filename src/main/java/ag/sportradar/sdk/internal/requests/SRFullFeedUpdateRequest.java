/*
 * Reads the rolling event feed and turns each entry into an event attached to a match already held
 * in SRCacheManager. An entry is kept only for a known sport that passes the backend filter, if
 * one exists. Entries carrying a match object are parsed into a fresh match and kept only if that
 * match is cached; other entries rely on the cached match alone. Fresh matches whose event is
 * valid are collected once each, alongside all parsed events, into an SRFullFeedUpdateResponse.
 * Both lists are created once per instance and only appended to.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.backend.SRBackendManager;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRFullFeedUpdateResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRFullFeedUpdateRequest extends SRFishnetRequest<SRFullFeedUpdateResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRFullFeedUpdateRequest.class);

    private SRFullFeedUpdateResponse requestResponse;
    private List<SRMatchBase> matches;
    private List<SREvent> events;

    public SRFullFeedUpdateRequest() {
        super();
        this.matches = new ArrayList<>();
        this.events = new ArrayList<>();
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            try {
                JSONArray data = mDoc.getJSONArray(Constants.jsonData);

                // The filter is null when no backend manager exists; every known sport then
                // passes.
                SRExtConfiguration.Filter filter;
                if (SRBackendManager.getInstance() != null)
                    filter = SRBackendManager.getInstance().getFilter();
                else
                    filter = null;

                for (int i = 0; i < data.length(); i++) {
                    JSONObject ev = data.getJSONObject(i);
                    // All four ids are read up front. A missing key throws, which ends the loop,
                    // and the response keeps the entries collected so far.
                    int sportId = ev.getInt("_sid");
                    int categoryId = ev.getInt("_rcid");
                    int tournamentId = ev.getInt("_tid");
                    int matchid = ev.getInt("matchid");

                    // The sport id must map to a known sport. When a filter is present, it must
                    // also accept the sport, category and tournament ids.
                    if (
                            (SRConstSports.parse(sportId) != SRConstSports.SPORT_UNKNOWN)
                                    && ((filter == null)
                                    || (filter != null
                                    && filter.testSportId(sportId)
                                    && filter.testCategoryId(categoryId)
                                    && filter.testTournamentId(tournamentId)))) {

                        SRMatchBase m = null;
                        SRMatchBase cachedMatch;

                        if (ev.has("match")) {
                            // parse match
                            SRSport sport = SRCacheManager.getInstance().get(SRSport.class, sportId);
                            // Without a cached sport the match cannot be parsed, so the entry is
                            // skipped.
                            if (sport == null)
                                continue;

                            SRCategory category = SRCacheManager.getInstance().get(SRCategory.class, categoryId);
                            SRTournamentBase tournament = SRCacheManager.getInstance().get(SRTournamentBase.class, tournamentId);
                            // Category and tournament come from the cache as they are and may be
                            // null.
                            m = SRModelFactory.parseMatch(ev.getJSONObject("match"), mDob, sport, category, tournament, false, false);

                            // The lookup uses the id of the parsed match, not the entry's matchid
                            // field.
                            cachedMatch = SRCacheManager.getInstance().get(SRMatchBase.class, m.getMatchId());

                            if (cachedMatch == null) { // not already in cache? we dont want it.
                                continue;
                            }
                        } else {
                            // Entries without a match object are tied only to the cached match; m
                            // stays null, so no match is added for them.
                            cachedMatch = SRCacheManager.getInstance().get(SRMatchBase.class, matchid);
                        }

                        if (cachedMatch == null) {
                            logger.warn("Ignoring event because match for this event wasn't found in cache (Match id - " + matchid + ").");
                            continue;
                        }

                        // Every parsed result is added to events, including ones the type check
                        // below rejects.
                        SREvent event = SRModelFactory.parseEvent(ev, cachedMatch);
                        events.add(event);

                        if (event != null && event.getTypeId() != SRConstEventTypes.EVENTTYPE_UNKNOWN) {
                            // The last event only moves forward. If the cached last event was
                            // created at 1000 ms and this event at 900 ms, the event is only
                            // logged. If this event was created at 1100 ms, the fresh match gets
                            // it as its last event.
                            if (cachedMatch.getLastEvent() != null && cachedMatch.getLastEvent().getCreatedDateTime().getTime() >= event.getCreatedDateTime().getTime())
                                logger.debug("Last event not set, due to create date time. Details: match (" + cachedMatch.getMatchId() + "), event (" + event.getEventId() + "): " + event.getCreatedDateTime().getTime() + ", " + cachedMatch.getLastEvent().getCreatedDateTime().getTime());
                            else if (m != null)
                                m.setLastEvent(event);
                            // The match is added once per contains check, even when its last event
                            // was not set, as long as the event itself is valid.
                            if (m != null && !matches.contains(m))
                                matches.add(m);
                        }
                    }
                }
            } catch (JSONException e) {
                logger.error("Error in SRFullFeedUpdateRequest. Details: " + e.getMessage());
            }
            // The response is built even after a JSON error, using whatever entries were
            // collected.
            requestResponse = new SRFullFeedUpdateResponse(mDob, mMaxAge, matches, events);
        }
    }

    @Override
    public SRFullFeedUpdateResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        return "event_get";
    }

    @Override
    public String getDataTrafficIdent() {
        // The traffic key is the path itself, because the idents are null.
        return getUrlPath();
    }

    @Override
    public String getMainIdent() {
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
