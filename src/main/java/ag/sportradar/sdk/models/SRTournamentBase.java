/*
 * Models the data shared by every tournament kind, parsed from a JSON object, plus static calls
 * that fetch a single tournament, a category's tournaments or the whole tournament tree. The
 * constructor fills ids, names and flags from the JSON. merge copies newer data into an existing
 * instance. loadRequired drives lazy loading of the cup roster through loadCupRoster, which
 * reports success or failure through the inherited loadable-property helpers. Equality and hash
 * code depend only on tournamentId, so two instances with the same id match in maps and sets.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.requests.SRCupRosterRequest;
import ag.sportradar.sdk.internal.requests.SRRequest;
import ag.sportradar.sdk.internal.requests.SRTournamentListRequest;
import ag.sportradar.sdk.internal.requests.SRTournamentRequest;
import ag.sportradar.sdk.internal.requests.SRTournamentTreeRequest;
import ag.sportradar.sdk.internal.requests.SRUniqueTournamentRequest;
import ag.sportradar.sdk.propertychange.SRTournamentProperties;
import ag.sportradar.sdk.responses.SRCupRosterResponse;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SRTournamensResponse;
import ag.sportradar.sdk.responses.SRTournamentResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for tournaments
 *
 * This class holds basic tournament information.
 */
public abstract class SRTournamentBase<T extends SRTournamentBase> extends SRTrackableObject<T> implements ISRNotificationSubscribable {

    private static final Logger logger = LoggerFactory.getLogger(SRTournamentBase.class);


    protected int tournamentId;
    protected int uniqueTournamentId;
    protected int categoryId;
    protected int sportId;
    protected String name;
    protected int seasonType;
    protected String groupName;
    protected String abbr;
    protected boolean hasCupRoster;
    protected boolean hasLiveTable;
    protected boolean active;

    protected SRSport sport;
    protected SRCategory category;
    protected SRCupRoster cupRoster;

    private int numberOfLiveMatches;

    private int[] cupRosterIds;

    /**
     * Returns tournament details together with its unique tournament, if it has one
     * @param tournamentId tournamentId to search
     * @return SRCall that will return SRTournamentResponse with the tournament and its unique tournament (or null)
     * */
    public static SRCall<SRTournamentResponse> getById(final int tournamentId) {
        // The cache is consulted first, and the tournament is requested over the network only on a
        // miss. The unique tournament is requested over the network whenever the tournament
        // carries a positive unique tournament id.
        SRRequest<SRTournamentResponse> requestForTournamentAndUniqueTournament = new SRRequest<SRTournamentResponse>() {
            @Override
            public SRTournamentResponse getResponse() {
                //Try to search in cache
                SRTournamentBase tournament = SRCacheManager.getInstance().get(SRTournamentBase.class, tournamentId);
                if (tournament == null) {
                    //Tournament not in cache yet
                    SRObjectResponse<SRTournamentBase> tournamentResponse =
                            new SRNetworkCall<SRObjectResponse<SRTournamentBase>>
                                    (new SRTournamentRequest(tournamentId)).get();

                    tournament = tournamentResponse.getObject();
                }
                //Fetch unique tournament details as well
                SRTournament uniqueTournament = null;
                // The constructor reads this with optInt, so it is 0 when "_utid" is absent; such
                // a tournament skips the second request and the response carries a null unique
                // tournament.
                int uniqueTournamentId = tournament.uniqueTournamentId;
                if (uniqueTournamentId > 0) {
                    // The tournament's own sport and category are handed to the request so the
                    // unique tournament is built with them.
                    SRObjectResponse<SRTournament> uniqueTournamentResponse = new SRNetworkCall<SRObjectResponse<SRTournament>>
                            (new SRUniqueTournamentRequest(uniqueTournamentId, tournament.sport, tournament.category)).get();

                    uniqueTournament = uniqueTournamentResponse.getObject();
                }

                return new SRTournamentResponse(tournament, uniqueTournament);
            }
        };

        // The fetching logic lives in getResponse and is handed to the returned SRCall instead of
        // running here.
        return new SRCall<SRTournamentResponse>(requestForTournamentAndUniqueTournament);
    }

    /**
     * Returns tournaments for given category.
     * @param category Parent category of tournaments.
     * @return list of tournaments.
     * */
    public static SRCall<SRTournamensResponse> getTournamensForCategory(final SRCategory category) {
        return new SRNetworkCall<SRTournamensResponse>(new SRTournamentListRequest(category));
    }


    /**
     * Returns tournament tree structure
     * @return tournament structure.
     * */
    public static SRCall<SRObjectResponse<SRTournamentStructure>> getTournamenStructure() {
        return new SRNetworkCall<SRObjectResponse<SRTournamentStructure>>(new SRTournamentTreeRequest());
    }


    /** Getters */
    public int getTournamentId() {
        return tournamentId;
    }

    public int getUniqeTournamentId() { return uniqueTournamentId; }

    public int getCategoryId() {
        return categoryId;
    }

    public SRCategory getCategory() {
        return category;
    }

    public int getSportId() {
        return sportId;
    }

    public SRSport getSport() { return sport; }

    public String getName() { return name; }

    public String getGroupName() { return groupName; }

    public String getAbbreviation() { return abbr; }

    public boolean hasCupRoster() {
        return hasCupRoster;
    }

    public boolean hasLiveTable() {
        return hasLiveTable;
    }

    public boolean isActive() { return active; }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getSeasonType() {
        return seasonType;
    }

    public SRCupRoster getCupRoster() {  return cupRoster; }


    /**
     * Merges an existing instance with new information
     * @param tournamentBase new data
     */
    public void merge(T tournamentBase) {
        // These fields are overwritten unconditionally, even with null or 0. seasonType,
        // groupName, uniqueTournamentId, hasCupRoster, hasLiveTable and cupRosterIds are not
        // copied at all.
        this.tournamentId = tournamentBase.tournamentId;
        this.categoryId = tournamentBase.categoryId;
        this.sportId = tournamentBase.sportId;
        this.name = tournamentBase.name;
        this.abbr = tournamentBase.abbr;

        // References are replaced only when the new data has them, so a partial update keeps a
        // previously set sport, category or roster.
        if(tournamentBase.sport != null) {
            this.sport = tournamentBase.sport;
        }
        if(tournamentBase.category != null) {
            this.category = tournamentBase.category;
        }
        if(tournamentBase.cupRoster != null) {
            this.cupRoster = tournamentBase.cupRoster;
        }

        // Merging can set active but never clears it; only setActive can turn it back to false.
        if(tournamentBase.isActive()){
            this.active = true;
        }
    }

    void setNumberOfLiveMatches(int numberOfLiveMatches){
        int oldNumberOfLiveMatches = this.numberOfLiveMatches;
        this.numberOfLiveMatches = numberOfLiveMatches;
        // Listeners receive the old value, the new value and the difference; for example, going
        // from 3 to 5 live matches passes 3, 5 and 2.
        notifyTrackable((T)this, SRTournamentProperties.BaseTrackable.NumberOfLiveMatches, oldNumberOfLiveMatches, this.numberOfLiveMatches, this.numberOfLiveMatches - oldNumberOfLiveMatches);
    }

    private void loadCupRoster(boolean synchronousCall) {
        // The property is marked as loading before either branch, so even the immediate error path
        // below ends a loading state that was started.
        setPropertiesLoading(SRTournamentProperties.BaseLoadable.CupRoster);
        Callback<SRCupRosterResponse> callback = new Callback<SRCupRosterResponse>() {
            @Override
            public void onSuccess(SRCupRosterResponse response) {
                cupRoster = response.cupRoster;
                // The roster gets the largest possible expiry time once it has loaded.
                setPropertiesExpireTime(Long.MAX_VALUE, true, SRTournamentProperties.BaseLoadable.CupRoster);
            }
            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, SRTournamentProperties.BaseLoadable.CupRoster);
            }
        };

        if (!hasCupRoster) {
            // With no roster, the error is delivered straight through the same callback, so
            // listeners see a loading error instead of a network request.
            callback.onError(new IllegalStateException("Tournament doesn't have cup roster. To suppress this warning check with hasCupRoster()."));
        } else {
            int cupRosterId = 0;
            // Only the first id is requested; for "cuprosterid" "12,34" the request uses 12. An
            // empty array falls back to 0.
            if (cupRosterIds.length > 0) {
                cupRosterId = cupRosterIds[0];
            }
            SRNetworkCall<SRCupRosterResponse> call = new SRNetworkCall<SRCupRosterResponse>(new SRCupRosterRequest<>(this, cupRosterId));
            // The flag passed down from loadRequired selects get or enqueue on the same call and
            // callback.
            if (synchronousCall) {
                call.get(callback);
            } else {
                call.enqueue(callback);
            }
        }
    }

    /**
     * "_id", "_rcid", "_sid" and "name" are read with getInt or getString and are required; a
     * missing one throws a JSONException that is logged below, leaving later fields at their
     * defaults. sport and category are assigned first, so they survive such a failure.
     */
    protected SRTournamentBase(JSONObject jsonObject, SRSport sport, SRCategory category, boolean isUniqueTournamentSource) {
        try {
            this.sport = sport;
            this.category = category;
            this.tournamentId = jsonObject.getInt("_id");
            this.uniqueTournamentId = jsonObject.optInt("_utid");
            this.categoryId = jsonObject.getInt("_rcid");
            this.sportId = jsonObject.getInt("_sid");
            this.name = jsonObject.getString("name");
            this.seasonType = jsonObject.optInt("seasontype");
            this.groupName = jsonObject.optString("groupname", null);
            // For unique-tournament sources, abbr stays null, both flags stay false and
            // cupRosterIds stays null.
            if(!isUniqueTournamentSource) {
                this.abbr = jsonObject.optString("abbr");
                // isNull is true both for an absent key and for JSON null, so any other value
                // counts as having a roster.
                this.hasCupRoster = !jsonObject.isNull("cuprosterid");
                // Both checks must pass: 5 gives true, while 0, false or an absent key give false.
                this.hasLiveTable = (!jsonObject.optString("livetable", "").equals("false") && jsonObject.optInt("livetable", 0) > 0);



                if(hasCupRoster) {
                    // The roster id is a comma-separated string; "101,102" becomes the array {101,
                    // 102}.
                    String[] cupRosterStringIds = jsonObject.getString("cuprosterid").split(",");
                    this.cupRosterIds = new int[cupRosterStringIds.length];

                    for (int i = 0; i < cupRosterStringIds.length; i++) {
                        this.cupRosterIds[i] = Integer.valueOf(cupRosterStringIds[i]);
                    }
                }
            }

        } catch (JSONException jsonException) {
            //JSON exception
            logger.error("JSON parsing error in SRTournamentBase ({}). Details: {}", this.tournamentId, jsonException.getMessage());

        }

    }

    @Override
    protected void loadRequired(boolean isSynchronousCall, boolean initialCall, Enum... properties) {
        for(Enum property : properties) {
            // A property counts as expired only when no load is in flight, so repeated requests do
            // not start a second load. alreadyLoaded also excludes expired and in-flight
            // properties.
            boolean expired = hasPropertyExpired(property) && !isPropertyBeingLoaded(property);
            boolean alreadyLoaded = !expired && isPropertyAlreadyLoaded(property) && !isPropertyBeingLoaded(property);

            if(property == SRTournamentProperties.BaseLoadable.CupRoster) {
                if(expired) {
                    loadCupRoster(isSynchronousCall);
                } else if(initialCall && alreadyLoaded){
                    notifyLoadable(SRTournamentProperties.BaseLoadable.CupRoster);
                }
            }
        }
    }

    /** ISRNotificationSubscribable implementation */
    @Override
    public String getTagName() {
        // Together with getTagId, this forms the subscription key, for example "tournament" and
        // "42".
        return "tournament";
    }

    @Override
    public String getTagId() {
        return String.valueOf(tournamentId);
    }

    @Override
    public final SRConstSports getSportIdent() {
        // Converts the numeric sport id to the sport enum.
        return SRConstSports.parse(sportId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared, instances of different subclasses are never equal, even
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        SRTournamentBase that = (SRTournamentBase) o;

        if (tournamentId != that.tournamentId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, consistent with equals comparing only tournamentId.
        return tournamentId;
    }
}
