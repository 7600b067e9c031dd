/*
 * A tournament model that adds season data to the base tournament data and loads it on demand: a
 * live table that falls back to the season table, season fixtures with optional pre-match odds,
 * team statistics, and several kinds of top player stats. The inherited loading flow calls
 * loadRequired, which checks each requested property's expiry and in-flight state and then starts
 * the matching private loader, either on the calling thread or queued. Each loader marks its
 * properties as loading and sends a request. On success it stores the result in a field and sets
 * an expiry time; on error it reports through propertiesErrorLoading. Serialization writes only
 * the id and the unique flag and registers the instance in the cache, and deserialization swaps
 * the read object for the cached one.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.enums.SRConstMatchOddType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.helper.SRFixtureStructure;
import ag.sportradar.sdk.internal.SRUtils;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.requests.SRFishnetRequest;
import ag.sportradar.sdk.internal.requests.SRLiveTableRequest;
import ag.sportradar.sdk.internal.requests.SRRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonBettingOddsRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonFixtureRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonTableRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonTeamsStatisticsRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonTopAssistsRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonTopCardsRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonTopDisciplinariesRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonTopGoalsRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonTopOwnGoalsRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonTopPointsRequest;
import ag.sportradar.sdk.internal.requests.SRSeasonTypedTopStatsRequest;
import ag.sportradar.sdk.propertychange.SRTournamentProperties;
import ag.sportradar.sdk.responses.SRLiveTableResponse;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SRSeasonFixtureResponse;
import ag.sportradar.sdk.responses.SRSeasonTeamsStatisticsResponse;
import ag.sportradar.sdk.responses.SRSeasonTopStatsResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTournament extends SRTournamentBase<SRTournament> {

    private static final Logger logger = LoggerFactory.getLogger(SRTournament.class);

    /**
     * Season id used by every season request in this class; for a non-unique tournament it comes
     * from the "currentseason" JSON field.
     */
    protected int currentSeasonId;
    /**
     * Filled only by the team-statistics load or by merge.
     */
    protected SRSeason season;
    /**
     * Fixtures and their structure are always replaced together from one fixture response.
     */
    protected List<SRMatchBase> seasonFixtures;
    protected SRFixtureStructure seasonFixtureStructure;
    protected List<SRTeamStatistics> teamsStatistics;
    protected List<SRLiveTableItem> liveTableItems;
    /**
     * One list of player stats per stat kind, added or overwritten as each kind finishes loading.
     */
    protected Map<SRTournamentProperties.TopStatsLoadable, List<SRPlayerTeamSeasonStats>> topStats;
    /**
     * Chooses the tag name and tag id below and the sign of the cache key used in serialization.
     */
    private boolean isUniqueTournament;

    public SRTournament(JSONObject tournament, SRSport sport, SRCategory category) {
        this(tournament, sport, category, false);
    }

    /**
     * The unique flag goes both to the base class and to a local field. For a unique tournament
     * the constructor never reads a current season id from the JSON.
     */
    public SRTournament(JSONObject tournament, SRSport sport, SRCategory category, boolean uniqueTournament) {
        super(tournament, sport, category, uniqueTournament);
        this.isUniqueTournament = uniqueTournament;
        if(!uniqueTournament) {
            // optInt yields 0 when the key is missing or not numeric, which hasCurrentSeason then
            // reports as no current season.
            currentSeasonId = tournament.optInt("currentseason");
        }
    }

    /**
     * Only a positive id counts, so 0 from a missing JSON field means false.
     */
    public boolean hasCurrentSeason(){
        return currentSeasonId > 0;
    }

    public int getCurrentSeasonId() {
        return currentSeasonId;
    }

    void setCurrentSeasonId(int currentSeasonId) {
        this.currentSeasonId = currentSeasonId;
    }

    public List<SRLiveTableItem> getLiveTableItems() {
        return liveTableItems;
    }

    public List<SRMatchBase> getSeasonFixtures() {
        return seasonFixtures;
    }

    public SRFixtureStructure getSeasonFixtureStructure() {
        return seasonFixtureStructure;
    }

    public SRSeason getSeason() {
        return season;
    }

    public List<SRTeamStatistics> getTeamsStatistics() {
        return teamsStatistics;
    }

    public List<SRPlayerTeamSeasonStats> getTopStats(SRTournamentProperties.TopStatsLoadable topStatsProperty) {
        // topStats is created lazily by the first successful top-stats load. Until then, and for a
        // stat that was never loaded, this returns null.
        return topStats == null ? null : topStats.get(topStatsProperty);
    }
    /**
     * Marks LiveTable as loading, then runs up to two network calls inside one wrapped request, so
     * the callback only ever sees the final table. The tournament id is used for the live table
     * and the current season id for the fallback.
     */
    private void loadLiveTable(boolean synchronousCall) {
        setPropertiesLoading(SRTournamentProperties.Trackable.LiveTable);
        SRRequest<SRLiveTableResponse> wrappedRequest = new SRRequest<SRLiveTableResponse>() {
            @Override
            public SRLiveTableResponse getResponse() {
                SRNetworkCall<SRLiveTableResponse> livetableCall = new SRNetworkCall<>(
                        new SRLiveTableRequest(tournamentId, SRConstSports.parse(sportId))
                );
                SRLiveTableResponse livetableResponse = livetableCall.get();
                // fall back to the season table when no live table is available
                if (livetableResponse.liveTableItems.isEmpty()) {
                    SRNetworkCall<SRLiveTableResponse> seasonTableCall = new SRNetworkCall<>(
                            new SRSeasonTableRequest(currentSeasonId, SRConstSports.parse(sportId))
                    );
                    livetableResponse = seasonTableCall.get();
                }
                return livetableResponse;
            }
        };

        Callback<SRLiveTableResponse> callback = new Callback<SRLiveTableResponse>() {
            @Override
            public void onSuccess(SRLiveTableResponse response) {
                // Long.MAX_VALUE is the "never expires" value. The guard below skips the
                // multiplication in that case, because multiplying it by 1000 would overflow.
                long expireTime = Long.MAX_VALUE;
                List<SRLiveTableItem> oldLiveTableItems = liveTableItems;
                liveTableItems = response.liveTableItems;
                // Listeners get both the previous list (null on the first load) and the new one.
                notifyTrackable(SRTournament.this, SRTournamentProperties.Trackable.LiveTable, oldLiveTableItems, liveTableItems, null);
                if (response.getTTLSeconds() < Long.MAX_VALUE) {
                    // A finite TTL turns into an absolute time. For example, a TTL of 30 seconds
                    // gives the accurate clock's current millis plus 30000.
                    expireTime = SRConfigManager.getInstance().getAccurateTime().getTime() + response.getTTLSeconds() * 1000L;
                }
                setPropertiesExpireTime(expireTime, true, SRTournamentProperties.Trackable.LiveTable);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, SRTournamentProperties.Trackable.LiveTable);
            }
        };

        // The raw SRCall wraps the anonymous request so the same callback works in both sync and
        // async modes.
        SRCall<SRLiveTableResponse> call = new SRCall(wrappedRequest);
        if (synchronousCall) {
            // In synchronous mode the result is applied on the calling thread. A failure in get()
            // is recorded through onError and then propagates to the caller.
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * Both fixture properties are marked loading together because one response fills both fields.
     */
    private void loadSeasonFixtures(boolean synchronousCall) {
        setPropertiesLoading(SRTournamentProperties.Loadable.SeasonFixtures, SRTournamentProperties.Loadable.SeasonFixtureStructure);

        SRRequest<SRSeasonFixtureResponse> wrappedRequest = new SRRequest<SRSeasonFixtureResponse>() {
            @Override
            public SRSeasonFixtureResponse getResponse() {
                SRNetworkCall<SRSeasonFixtureResponse> seasonFixturesCall = new SRNetworkCall<>(
                        new SRSeasonFixtureRequest(tournamentId, currentSeasonId, sport)
                );
                SRSeasonFixtureResponse seasonFixturesResponse = seasonFixturesCall.get();
                // Odds are fetched with a second call only when a pre-match bookmaker is
                // configured. They come back keyed by match id.
                String bookmaker = SRConfigManager.getInstance().getConfiguration().getPreMatchOddsBookmaker();
                if (bookmaker != null) {
                    SRNetworkCall<SRObjectResponse<Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>>>> seasonBetsCall = new SRNetworkCall<>(
                            new SRSeasonBettingOddsRequest(currentSeasonId)
                    );
                    Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>> preMatchOdds = seasonBetsCall.get().getObject();
                    for (SRMatchBase match : seasonFixturesResponse.fixtureMatches) {
                        Map<SRConstMatchOddType, SRMatchOdd> odds = preMatchOdds.get(match.matchId);
                        // Matches missing from the odds map keep whatever odds they already had.
                        if (odds != null) {
                            match.setPreMatchOdds(odds);
                        }
                    }
                }
                return seasonFixturesResponse;
            }
        };
        Callback<SRSeasonFixtureResponse> callback = new Callback<SRSeasonFixtureResponse>() {
            @Override
            public void onSuccess(SRSeasonFixtureResponse response) {
                long expireTime = Long.MAX_VALUE;
                seasonFixtures = response.fixtureMatches;
                // The structure is built from the same match list as seasonFixtures, plus the
                // tournaments listed in the response.
                seasonFixtureStructure = new SRFixtureStructure(response.fixtureMatches, response.allTournaments);
                // Unlike the live table, the TTL value itself is not used. Any finite TTL gives a
                // fixed expiry one hour from now (3,600,000 ms), while Long.MAX_VALUE keeps the
                // data from expiring.
                if (response.getTTLSeconds() < Long.MAX_VALUE) {
                    expireTime = SRConfigManager.getInstance().getAccurateTime().getTime() + 1000 * 60 * 60; //one hour
                }
                setPropertiesExpireTime(expireTime, true, SRTournamentProperties.Loadable.SeasonFixtures, SRTournamentProperties.Loadable.SeasonFixtureStructure);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, SRTournamentProperties.Loadable.SeasonFixtures, SRTournamentProperties.Loadable.SeasonFixtureStructure);
            }
        };

        SRCall<SRSeasonFixtureResponse> call = new SRCall(wrappedRequest);
        if (synchronousCall) {
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * The stat kind picks the request class. Results for one kind never touch other kinds'
     * entries, and the kind's expiry time is set to Long.MAX_VALUE.
     */
    private void loadTopStats(final SRTournamentProperties.TopStatsLoadable topStatsProperty, boolean synchronousCall) {
        setPropertiesLoading(topStatsProperty);

        Callback<SRSeasonTopStatsResponse> callback = new Callback<SRSeasonTopStatsResponse>() {
            @Override
            public void onSuccess(SRSeasonTopStatsResponse response) {
                if (topStats == null) {
                    topStats = new HashMap<>();
                }
                List<SRPlayerTeamSeasonStats> responseTopStats = response.playerStats;
                topStats.put(topStatsProperty, responseTopStats);
                setPropertiesExpireTime(Long.MAX_VALUE, true, topStatsProperty);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, topStatsProperty);
            }
        };
        SRNetworkCall<SRSeasonTopStatsResponse> call;
        SRFishnetRequest<SRSeasonTopStatsResponse> request;
        // Six kinds have dedicated request classes. Every other TopStatsLoadable value goes
        // through the typed request, which passes the enum constant's toString as the stat type.
        switch (topStatsProperty) {
            case SeasonTopAssists:
                request = new SRSeasonTopAssistsRequest(currentSeasonId, this.sport, this.category, this);
                break;
            case SeasonTopCards:
                request = new SRSeasonTopCardsRequest(currentSeasonId, this.sport, this.category, this);
                break;
            case SeasonTopDisciplinaries:
                request = new SRSeasonTopDisciplinariesRequest(currentSeasonId, this.sport, this.category, this);
                break;
            case SeasonTopGoals:
                request = new SRSeasonTopGoalsRequest(currentSeasonId, this.sport, this.category, this);
                break;
            case SeasonTopOwnGoals:
                request = new SRSeasonTopOwnGoalsRequest(currentSeasonId, this.sport, this.category, this);
                break;
            case SeasonTopPoints:
                request = new SRSeasonTopPointsRequest(currentSeasonId, this.sport, this.category, this);
                break;
            default:
                request = new SRSeasonTypedTopStatsRequest(currentSeasonId, this.sport, this.category, this, topStatsProperty.toString());
                break;
        }
        call = new SRNetworkCall(request);
        if (synchronousCall) {
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * A single response supplies both the season object and the per-team statistics. Its expiry
     * time is set to Long.MAX_VALUE, the same as top stats.
     */
    private void loadTeamsStatistics(boolean synchronousCall) {
        setPropertiesLoading(SRTournamentProperties.Loadable.SeasonTeamsStatistics);

        Callback<SRSeasonTeamsStatisticsResponse> callback = new Callback<SRSeasonTeamsStatisticsResponse>() {
            @Override
            public void onSuccess(SRSeasonTeamsStatisticsResponse response) {
                season = response.season;
                teamsStatistics = response.teamsStatistics;
                setPropertiesExpireTime(Long.MAX_VALUE, true, SRTournamentProperties.Loadable.SeasonTeamsStatistics);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, SRTournamentProperties.Loadable.SeasonTeamsStatistics);
            }
        };

        SRNetworkCall<SRSeasonTeamsStatisticsResponse> call;
        call = new SRNetworkCall(new SRSeasonTeamsStatisticsRequest(currentSeasonId, this.sport, this.category, this));
        if (synchronousCall) {
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    @Override
    protected void loadRequired(boolean isSynchronousCall, boolean initialCall, Enum... properties) {
        super.loadRequired(isSynchronousCall, initialCall, properties);
        boolean markLoadSeasonFixtures = false;
        // This flag is set when fixtures are already loaded, so listeners can be notified after the loop.
        boolean markSeasonFixturesLoaded = false;
        // The checks below are separate ifs rather than else-ifs, so each property is tested
        // against every group and is handled by whichever group it belongs to.
        for (Enum property : properties) {
            boolean load =
                    hasPropertyExpired(property)
                    && !isPropertyBeingLoaded(property);
            boolean loaded =
                    !load
                    && isPropertyAlreadyLoaded(property)
                    && !isPropertyBeingLoaded(property);
            if (property == SRTournamentProperties.Trackable.LiveTable) {
                if (load) {
                    loadLiveTable(isSynchronousCall);
                } else if (initialCall && loaded) {
                    notifyLoadable(property);
                }
            }
            // Fixture properties are only recorded here. For example, if both are requested and
            // expired, the flag below is set twice but loadSeasonFixtures still runs once. If one
            // is expired and the other already loaded, the load wins and no loaded notification is
            // sent.
            if (property == SRTournamentProperties.Loadable.SeasonFixtures || property == SRTournamentProperties.Loadable.SeasonFixtureStructure) {
                if (load) {
                    markLoadSeasonFixtures = true;
                } else if (loaded) {
                    markSeasonFixturesLoaded = true;
                }
            }
            // Membership is tested against all TopStatsLoadable values, so any stat kind,
            // including those without a dedicated request, is handled by loadTopStats.
            if (SRUtils.contains(SRTournamentProperties.TopStatsLoadable.values(), property)) {
                if (load) {
                    // Top stats follow the caller's synchronous or asynchronous choice.
                    loadTopStats((SRTournamentProperties.TopStatsLoadable) property, isSynchronousCall);
                } else if (initialCall && loaded) {
                    notifyLoadable(property);
                }
            }
            if (property == SRTournamentProperties.Loadable.SeasonTeamsStatistics) {
                if (load) {
                    loadTeamsStatistics(isSynchronousCall);
                } else if (initialCall && loaded) {
                    notifyLoadable(property);
                }
            }
        }
        // fixtures and fixture structure come from one request, so it is issued once
        if (markLoadSeasonFixtures) {
            loadSeasonFixtures(isSynchronousCall);
        } else if (initialCall && markSeasonFixturesLoaded) {
            notifyLoadable(SRTournamentProperties.Loadable.SeasonFixtures, SRTournamentProperties.Loadable.SeasonFixtureStructure);
        }
    }

    @Override
    public void merge(SRTournament other) {
        super.merge(other);
        this.uniqueTournamentId = other.uniqueTournamentId;
        if (other.season != null) {
            this.season = other.season;
        }
        if (other.liveTableItems != null) {
            this.liveTableItems = other.liveTableItems;
        }
    }

    @Override
    public final String getTagName() {
        // The unique flag decides whether this object is tagged as a unique tournament or as a
        // plain one.
        return isUniqueTournament ? "uniqueTournament" : "tournament";
    }

    @Override
    public final String getTagId() {
        // The tag id follows the same flag: the unique tournament id for a unique one, the
        // tournament id otherwise.
        return String.valueOf(isUniqueTournament ? uniqueTournamentId : tournamentId);
    }

    // unique tournaments are cached under the negated id
    private void writeObject(java.io.ObjectOutputStream oos) throws IOException {
        int cacheKey = isUniqueTournament ? tournamentId * -1 : tournamentId;
        SRCacheManager.getInstance().put(cacheKey, this);
        oos.writeInt(tournamentId);
        oos.writeBoolean(isUniqueTournament);
    }

    /**
     * Reads the int and then the boolean, in the same order writeObject wrote them. This leaves a
     * shell holding only those two values.
     */
    private void readObject(java.io.ObjectInputStream ois) throws ClassNotFoundException, IOException {
        this.tournamentId = ois.readInt();
        this.isUniqueTournament = ois.readBoolean();
    }

    /**
     * Rebuilds the same signed key as writeObject and returns the cache entry for it in place of
     * the shell. Deserialization therefore hands back whatever the cache holds under that key, not
     * a copy of the stream's data.
     */
    private Object readResolve() throws ObjectStreamException {
        int id = isUniqueTournament ? tournamentId * -1 : tournamentId;
        return SRCacheManager.getInstance().get(SRTournamentBase.class, id);
    }

}
