/*
 * Models one match of any supported sport as a trackable object. The constructor parses a match
 * JSON record into teams, scores, per-sport periods and a status, and merge folds later records of
 * the same match into this instance while firing change notifications. Detail data (match info,
 * statistics, lineups, live table, head-to-head, commentary, events) is fetched in property groups
 * when the tracking base class calls loadRequired. Each group is marked as loading and then given
 * an expiry derived from the match state. A static list caps how many matches may track detail
 * properties at once, and a shared live-match counter keeps the tournament, category and sport
 * live counts in step. Java serialization writes only the id and resolves back to the cached
 * instance.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstMatchOddType;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.enums.SRConstMatchWinner;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstWeather;
import ag.sportradar.sdk.internal.SRLiveMatchCounter;
import ag.sportradar.sdk.internal.SRUtils;
import ag.sportradar.sdk.internal.cache.CacheRetainable;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.internal.interfaces.ISRPlayerAwareEvent;
import ag.sportradar.sdk.internal.pointflow.SRPointFlowStructureFactory;
import ag.sportradar.sdk.internal.requests.SRMatchCommentsRequest;
import ag.sportradar.sdk.internal.requests.SRMatchEventsRequest;
import ag.sportradar.sdk.internal.requests.SRMatchFunFactsRequest;
import ag.sportradar.sdk.internal.requests.SRMatchInfoRequest;
import ag.sportradar.sdk.internal.requests.SRMatchLineupRequest;
import ag.sportradar.sdk.internal.requests.SRMatchLiveTableRequest;
import ag.sportradar.sdk.internal.requests.SRMatchRequest;
import ag.sportradar.sdk.internal.requests.SRMatchStatisticRequest;
import ag.sportradar.sdk.internal.requests.SRMatchTableSliceRequest;
import ag.sportradar.sdk.internal.requests.SRRequest;
import ag.sportradar.sdk.internal.requests.SRTeamMatchesRequest;
import ag.sportradar.sdk.internal.requests.SRTeamsPreviousMeetingsRequest;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;
import ag.sportradar.sdk.responses.SRMatchCommentsResponse;
import ag.sportradar.sdk.responses.SRMatchEventsResponse;
import ag.sportradar.sdk.responses.SRMatchInfoResponse;
import ag.sportradar.sdk.responses.SRMatchLineupsResponse;
import ag.sportradar.sdk.responses.SRMatchLiveTableResponse;
import ag.sportradar.sdk.responses.SRMatchStatisticResponse;
import ag.sportradar.sdk.responses.SRMatchTableSliceResponse;
import ag.sportradar.sdk.responses.SRMatchesResponse;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SRResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base model of a match.
 *
 * Match is trackable object. Its properties can be tracked via trackProperties. {@see SRMatchProperties}
 */
@CacheRetainable
public abstract class SRMatchBase<T extends SRMatchBase<T, U, V>, U extends SRTeamBase, V extends SRTournamentBase> extends SRTrackableObject<T> implements ISRNotificationSubscribable {

    /**
     * At most this many distinct match ids may hold detail-property tracking at one time. Once
     * detailLiveMatchTrackingMatches reaches this size, trackProperties refuses detail properties
     * for any further match.
     */
    private static final int MAX_DETAIL_LIVE_MATCH_TRACKING = 5;

    private static final Logger logger = LoggerFactory.getLogger(SRMatchBase.class);

    // Trackable properties groups
    private static final Enum[] MATCH_INFO_PROPERTIES = new Enum[] { SRMatchProperties.Loadable.Stadium, SRMatchProperties.OnlyTrackable.Attendance, SRMatchProperties.Loadable.MatchOfficials, SRMatchProperties.Loadable.HomeJerseys, SRMatchProperties.Loadable.AwayJerseys };
    private static final Enum[] STATISTICS_PROPERTIES = new Enum[] { SRMatchProperties.Trackable.Statistics, SRMatchProperties.Trackable.PeriodStatistics };
    private static final Enum[] LINEUPS_PROPERTIES =  new Enum[] { SRMatchProperties.Loadable.HomeLineups, SRMatchProperties.Loadable.AwayLineups };
    private static final Enum[] LIVE_TABLE_ITEMS_PROPERTIES = new Enum[] { SRMatchProperties.Trackable.LiveTableItems };
    private static final Enum[] MATCH_COMMENTARY_PROPERTIES = new Enum[] { SRMatchProperties.Trackable.MatchCommentary };
    private static final Enum[] H2H_PROPERTIES = new Enum[] { SRMatchProperties.Trackable.Head2Head };
    private static final Enum[] EVENT_PROPERTIES = new Enum[] { SRMatchProperties.Trackable.Events, SRMatchProperties.Trackable.PointFlowStructure, SRMatchProperties.Trackable.PlayerEvents, SRMatchProperties.Trackable.PenaltyShootout };

    /**
     * loadRequired compares these groups by array identity, so each group is loaded through a
     * single loader call no matter how many of its properties are requested. Every group listed
     * here has its own branch there.
     */
    private static final Object[] ALL_PROPERTY_GROUPS = { MATCH_INFO_PROPERTIES, LINEUPS_PROPERTIES, EVENT_PROPERTIES, STATISTICS_PROPERTIES, LIVE_TABLE_ITEMS_PROPERTIES, MATCH_COMMENTARY_PROPERTIES, H2H_PROPERTIES };

    /**
     * Static and shared by every match instance. It holds the ids of matches that currently track
     * at least one detail property. trackProperties adds an id and stopTracking removes it.
     */
    private static List<Integer> detailLiveMatchTrackingMatches = new ArrayList<>();

    protected int matchId;

    protected int tournamentId;
    protected int uniqueTournamentId;
    protected int categoryId;
    protected SRConstSports sportId;
    protected int seasonid;
    protected SRSport sport;
    protected SRCategory category;
    protected V tournament;

    protected U team1;
    protected U team2;

    protected Date matchDate;
    protected SRMatchTime matchTime;

    protected SRMatchRound round;
    protected SRMatchScore result;
    protected U winner;
    protected SRMatchScore aggregateResult;
    protected U aggregateWinner;
    /**
     * Built by loadPeriods in order of play. mergePeriods replaces the whole list.
     */
    protected List<SRMatchPeriod> periods;
    /**
     * Either one of the elements of periods or null. It is chosen in loadPeriods from the record's
     * "p" value.
     */
    protected SRMatchPeriod currentPeriod;
    protected boolean localDerby;
    protected SRMatchStatus status;
    protected boolean liveMatch;
    /**
     * Counted in loadPeriods. For a finished match it is the number of periods scored for both
     * teams; for a live match it is the 1-based position of the current period. The value is sent
     * with the statistics request.
     */
    protected int numOfPlayedPeriods = 0;

    /**
     * Stays unknown unless the record has a non-null "weather" value.
     */
    protected SRConstWeather weather = SRConstWeather.WEATHER_UNKNOWN;
    protected int attendance;
    protected SREvent lastEvent;
    protected boolean hasLineups;
    protected boolean hasTactical;
    protected boolean hasBallspotting;
    /**
     * Read from the coverage block. livetableId is passed on to the live table request.
     */
    protected int livetableId;
    protected int scoutmatch;
    protected boolean tobeannounced;
    protected Map<SRConstMatchOddType, SRMatchOdd> preMatchOdds;

    /**
     * Server-adjusted wall-clock time in seconds of the last merge or event response, or -1 until
     * then. It is passed to matchTime.updateTime.
     */
    private long lastEventUpdate = -1;

    /**
     * Feed time of the record this object reflects, in seconds, since it is compared against
     * matchDate milliseconds divided by 1000. merge only takes live state from a record with a
     * larger timestamp.
     */
    private long timestamp;

    // BASE MATCH INFO
    protected SRStadium stadium;
    protected List<SRMatchOfficial> matchOfficials;
    protected SRMatchTeamJerseys homeJerseys;
    protected SRMatchTeamJerseys awayJerseys;

    // STATISTICS
    protected List<SRMatchStat> statistics;
    protected Map<Integer, List<SRMatchStat>> periodStatistics;

    // LINEUPS
    protected SRMatchLineups homeLineups;
    protected SRMatchLineups awayLineups;

    // LIVE TABLE ITEMS
    protected List<SRLiveTableItem> liveTableItems;

    // HEAD TO HEAD
    protected SRHead2Head head2Head;

    // MATCH COMMENTARY
    protected SRMatchCommentary matchCommentary;

    // EVENTS
    protected Set<SREvent> events; // null until the events have been loaded
    /**
     * Rebuilt wholesale by mapEventsByPlayers. An event naming several players appears in each of
     * their sets.
     */
    protected Map<SRPlayer, Set<SREvent>> playerEvents;
    protected SRPenaltyShootout penaltyShootout;

    /**
     * Created for the sport by getPointFlowStructure or by the first full events response. After
     * that it is fed every event batch.
     */
    protected SRPointFlowStructure pointFlowStructure;

    /**
     * Value of the record's "ptime" field, or 0 when absent. It is given to matchTime.updateTime
     * together with lastEventUpdate.
     */
    protected long periodStartTime;

    /**
     * Required keys are read with getInt or getJSONObject and throw JSONException when missing.
     * The catch at the end only logs, so a bad record yields a partly filled match whose later
     * fields keep their defaults. The sport, category and tournament references are stored before
     * any parsing, so they are kept even then.
     */
    protected SRMatchBase(JSONObject jsonData, long timestamp, SRSport sport, SRCategory category, V tournament) {
        this.sport = sport;
        this.category = category;
        this.tournament = tournament;
        try {
            this.timestamp = timestamp;
            matchId = jsonData.getInt("_id");
            tournamentId = jsonData.getInt("_tid");
            uniqueTournamentId = jsonData.optInt("_utid");
            categoryId = jsonData.getInt("_rcid");
            sportId = SRConstSports.parse(jsonData.getInt("_sid"));
            if (jsonData.has("_seasonid")) {
                seasonid = jsonData.getInt("_seasonid");
            }

            JSONObject teamsJson = jsonData.getJSONObject("teams");
            if (teamsJson != null) {
                // A side that is missing or JSON-null leaves that team null.
                team1 = teamsJson.has("home") && !teamsJson.isNull("home") ? (U) SRModelFactory.parseTeam(teamsJson.getJSONObject("home"), sportId) : null;
                team2 = teamsJson.has("away") && !teamsJson.isNull("away") ? (U) SRModelFactory.parseTeam(teamsJson.getJSONObject("away"), sportId) : null;
            }

            int roundValue = 0;
            if (jsonData.has("round") && !jsonData.isNull("round")) {
                roundValue = jsonData.getInt("round");
            }
            // The round object is only built when "roundname" exists; the numeric round defaults
            // to 0 when "round" is absent or null.
            if (jsonData.has("roundname")) {
                round = new SRMatchRound(roundValue, jsonData.getJSONObject("roundname"));
            }

            JSONObject resultJson = jsonData.getJSONObject("result");
            result = new SRMatchScore(resultJson);
            // Any winner value other than none or team 1 is mapped to team2.
            SRConstMatchWinner winnerType = SRConstMatchWinner.fromString(resultJson.getString("winner"));
            if ( winnerType != SRConstMatchWinner.MATCH_WINNER_NONE) {
                winner = winnerType == SRConstMatchWinner.MATCH_WINNER_TEAM_1 ? team1 : team2;
            }
            // Live only when "matchstatus" is exactly "live". The flag is registered with the
            // shared live counter straight away, before the rest of the record is parsed.
            liveMatch = jsonData.optString("matchstatus", "").equals("live");
            updateLiveMatchCounters();
            if (jsonData.has("localderby")) {
                localDerby = jsonData.getBoolean("localderby");
            }

            JSONObject status = jsonData.optJSONObject("status");
            if (status != null) {
                this.status = new SRMatchStatus(status);
            }

            // "_dt" takes precedence over "time". Both carry Unix seconds, hence the
            // multiplication to get milliseconds.
            if (jsonData.has("_dt")) {
                matchDate = new Date(jsonData.getJSONObject("_dt").getLong("uts") * 1000);
            } else if (jsonData.has("time")) {
                matchDate = new Date(jsonData.getJSONObject("time").getLong("uts") * 1000);
            }

            if (jsonData.has("weather") && !jsonData.isNull("weather")) {
                weather = SRConstWeather.parse(jsonData.getInt("weather"));
            }
            if (jsonData.has("attendance")) {
                attendance = jsonData.getInt("attendance");
            }
            JSONObject coverage = jsonData.optJSONObject("coverage");
            if (coverage != null) {
                hasTactical = coverage.getBoolean("tacticallineup");
                // Lineups count as available only when the coverage lineup level is 2.
                hasLineups = coverage.getInt("lineup") == 2;

                hasBallspotting = coverage.getBoolean("ballspotting");
                livetableId = coverage.getInt("livetable");
                scoutmatch = coverage.getInt("scoutmatch");
            }
            // Periods are built right after this, from the same JSON. That step must come after
            // the status parse above, because loadPeriods reads status for several sports.
            tobeannounced = jsonData.optBoolean("tobeannounced", false);


            // Periods
            loadPeriods(jsonData);

            // The aggregate winner is only derived when both scores of this match are present,
            // that is not -1. A level aggregate is broken by comparing team1's goals outside this
            // match (aggregate minus this result) with team2's goals in this match. For example,
            // aggregate 2-2 with this result 0-1 gives 2 against 1, so team1 wins; equal values
            // leave aggregateWinner null.
            if (jsonData.has("aggregate")) {
                aggregateResult = new SRMatchScore(jsonData.getJSONObject("aggregate"));
                if (result.team1 != -1 && result.team2 != -1) {
                    if (aggregateResult.getTeam1() == aggregateResult.getTeam2()) {
                        float team1AsAway = aggregateResult.team1 - result.team1;
                        float team2AsAway = result.team2;
                        aggregateWinner = team1AsAway != team2AsAway ? (team1AsAway > team2AsAway ? team1 : team2) : null;
                    } else {
                        aggregateWinner = aggregateResult.getTeam1() > aggregateResult.getTeam2() ? team1 : team2;
                    }
                }
            }

            // Read before the match time is built, since SRMatchTime is constructed with this
            // match.
            periodStartTime = jsonData.optLong("ptime", 0);

            // Match time
            matchTime = new SRMatchTime(this, jsonData.optJSONObject("timeinfo"));

            // A status is derived only when the record has none, is not live and has a date.
            // Postponed wins over canceled, and a future date means not started. A past date ends
            // according to the last skeleton period: an ice hockey record with an "ot" key ends as
            // after extra time, and a sport with no period skeleton simply ends.
            if (this.status == null && !liveMatch && matchDate != null) {
                boolean isPostponed = jsonData.optBoolean("postponed");
                boolean isCanceled = jsonData.optBoolean("canceled");
                if (isPostponed) {
                    this.status = new SRMatchStatus(SRConstMatchStatuses.MATCHSTATUS_POSTPONED);
                } else if (isCanceled) {
                    this.status = new SRMatchStatus(SRConstMatchStatuses.MATCHSTATUS_CANCELLED);
                } else {
                    // timestamp is in seconds and matchDate in milliseconds, hence the scaling.
                    boolean alreadyPlayed = matchDate.getTime() < timestamp * 1000;
                    if (!alreadyPlayed) {
                        this.status = new SRMatchStatus(SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED);
                    } else if (!periods.isEmpty()) {
                        SRMatchPeriod lastPeriod = periods.get(periods.size() - 1);
                        SRConstMatchStatuses statusId;
                        switch (lastPeriod.getPeriodType()) {
                            case MATCHSTATUS_OVERTIME:
                                statusId = SRConstMatchStatuses.MATCHSTATUS_AFTER_EXTRA_TIME;
                                break;
                            case MATCHSTATUS_AFTER_PENALTIES:
                                statusId = SRConstMatchStatuses.MATCHSTATUS_AFTER_PENALTIES;
                                break;
                            default:
                                statusId = SRConstMatchStatuses.MATCHSTATUS_ENDED;
                                break;
                        }
                        this.status = new SRMatchStatus(statusId);
                    } else {
                        this.status = new SRMatchStatus(SRConstMatchStatuses.MATCHSTATUS_ENDED);
                    }
                }
            }

        } catch (JSONException e) {
            // matchId is still 0 here if "_id" itself was missing.
            logger.error("JSON parsing error in SRMatch ({}). Details: {}", matchId, e.getMessage());
        }
    }

    /**
     * Builds the period skeleton for the sport, fills in per-period scores from the "periods"
     * object, picks the current period and counts the played periods. It reads status, sportId,
     * tournament, result and liveMatch, so it must run after those are set. A sport without a case
     * here gets an empty list.
     */
    protected void loadPeriods(JSONObject jsonData) {
        periods = new ArrayList<>();
        // Default length for sports that have no fixed period duration here. Rugby, soccer,
        // basketball, both hockeys and handball read "periodlength" instead, each with its own
        // fallback; rugby falls back to this no-time value.
        int periodLength = SRMatchPeriod.MATCHPERIOD_NO_TIME;
        switch (sportId) {
            case SPORT_RUGBY:
                periodLength = jsonData.optInt("periodlength", SRMatchPeriod.MATCHPERIOD_NO_TIME);
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIRST_HALF, null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_SECOND_HALF, null));
                if (status != null) {
                    // Rugby overtime is added only when the parsed status already says overtime.
                    if (status.getId() == SRConstMatchStatuses.MATCHSTATUS_OVERTIME) periods.add(new SRMatchPeriod(5, SRConstMatchStatuses.MATCHSTATUS_OVERTIME, null));
                }
                break;
            case SPORT_SOCCER:
                periodLength = jsonData.optInt("periodlength", 45);
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIRST_HALF,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_SECOND_HALF,null));
                if (status != null) {
                    // Any extra-time or penalty status adds one 30-minute overtime period. Each
                    // case falls through to the shared break.
                    switch (status.getId()) {
                        case MATCHSTATUS_AFTER_PENALTIES:
                        case MATCHSTATUS_AFTER_EXTRA_TIME:
                        case MATCHSTATUS_AWAITING_EXTRA_TIME:
                        case MATCHSTATUS_AWAITING_PENALTIES:
                        case MATCHSTATUS_EXTRA_TIME_HALFTIME:
                        case MATCHSTATUS_PENALTIES:
                        case MATCHSTATUS_SECOND_EXTRA:
                        case MATCHSTATUS_FIRST_EXTRA:
                            periods.add(new SRMatchPeriod(30, SRConstMatchStatuses.MATCHSTATUS_OVERTIME,null));
                        default:
                            break;
                    }
                }
                break;
            case SPORT_TENNIS:
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIRST_SET,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_SECOND_SET,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_THIRD_SET,null));
                int numOfSets = 0;
                // The set count comes only from a tennis tournament. A count of 5 adds the fourth
                // and fifth sets outright. A count of 0 (unknown, or the tournament is not a
                // tennis one) adds them only when the record has "p4" or "p5" scores. Any other
                // count keeps three sets.
                if (tournament != null && tournament instanceof SRTournamentTennis) {
                    numOfSets = ((SRTournamentTennis) tournament).sets;
                }
                if (numOfSets == 5) {
                    periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FOURTH_SET,null));
                    periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIFTH_SET,null));
                } else if (numOfSets == 0) {
                    JSONObject periods = jsonData.optJSONObject("periods");
                    if (periods != null && periods.has("p4")) {
                        this.periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FOURTH_SET,null));
                    }
                    if (periods != null && periods.has("p5")) {
                        this.periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIFTH_SET,null));
                    }
                }
                break;
            case SPORT_BASKETBALL:
                periodLength = jsonData.optInt("periodlength", 10);
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIRST_QUARTER,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_SECOND_QUARTER,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_THIRD_QUARTER,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FOURTH_QUARTER,null));
                if (status != null) {
                    // After-extra-time or overtime status adds a single 5-minute overtime period.
                    if (status.getId() == SRConstMatchStatuses.MATCHSTATUS_AFTER_EXTRA_TIME || status.getId() == SRConstMatchStatuses.MATCHSTATUS_OVERTIME)
                        periods.add(new SRMatchPeriod(5, SRConstMatchStatuses.MATCHSTATUS_OVERTIME, null));
                }
                break;
            case SPORT_ICE_HOCKEY:
                periodLength = jsonData.optInt("periodlength", 20);
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIRST_PERIOD,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_SECOND_PERIOD,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_THIRD_PERIOD,null));
                // Ice hockey adds overtime and penalty periods from the "ot" and "ap" keys of the
                // record's periods, not from the status.
                JSONObject hockeyPeriods = jsonData.optJSONObject("periods");
                if (hockeyPeriods != null) {
                    if (hockeyPeriods.has("ot")) {
                        periods.add(new SRMatchPeriod(10, SRConstMatchStatuses.MATCHSTATUS_OVERTIME, null));
                    }
                    if (hockeyPeriods.has("ap")) {
                        periods.add(new SRMatchPeriod(10, SRConstMatchStatuses.MATCHSTATUS_AFTER_PENALTIES, null));
                    }
                }
                break;
            case SPORT_BEACH_VOLLEY:
            case SPORT_BADMINTON: {
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIRST_SET,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_SECOND_SET,null));
                JSONObject periods = jsonData.optJSONObject("periods");
                // The third set exists only when the record already has a "p3" score.
                if (periods != null && periods.has("p3")) this.periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_THIRD_SET,null));
                break;
            }
            case SPORT_VOLLEYBALL: {
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIRST_SET,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_SECOND_SET,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_THIRD_SET,null));
                JSONObject periods = jsonData.optJSONObject("periods");
                if (periods != null) {
                    if (periods.has("p4")) {
                        this.periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FOURTH_SET,null));
                    }
                    if (periods.has("p5")) {
                        this.periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIFTH_SET, null));
                    }
                }
                break;
            }
            case SPORT_TABLE_TENNIS: {
                // Three games are always present; games 4 to 7 are added only for the keys "p4" to
                // "p7" that the record contains.
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_GAME_1,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_GAME_2,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_GAME_3,null));
                JSONObject periods = jsonData.optJSONObject("periods");
                if (periods != null) {
                    if (periods.has("p4")) {
                        this.periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_GAME_4,null));
                    }
                    if (periods.has("p5")) {
                        this.periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_GAME_5,null));
                    }
                    if (periods.has("p6")) {
                        this.periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_GAME_6,null));
                    }
                    if (periods.has("p7")) {
                        this.periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_GAME_7,null));
                    }
                }
                break;
            }
            case SPORT_HANDBALL: {
                periodLength = jsonData.optInt("periodlength", 30);
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIRST_HALF,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_SECOND_HALF,null));
                JSONObject periods = jsonData.optJSONObject("periods");
                if (periods != null) {
                    // Handball overtime and penalties also come from the score keys, each as a
                    // 5-minute period.
                    if (periods.has("ot")) {
                        this.periods.add(new SRMatchPeriod(5, SRConstMatchStatuses.MATCHSTATUS_OVERTIME,null));
                    }
                    if (periods.has("ap")) {
                        this.periods.add(new SRMatchPeriod(5, SRConstMatchStatuses.MATCHSTATUS_AFTER_PENALTIES,null));
                    }
                }
                break;
            }
            case SPORT_FIELD_HOCKEY:
                periodLength = jsonData.optInt("periodlength", 35);
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_FIRST_PERIOD,null));
                periods.add(new SRMatchPeriod(periodLength, SRConstMatchStatuses.MATCHSTATUS_SECOND_PERIOD,null));
                if (status != null) {
                    // Field hockey gets a 20-minute overtime only for an overtime status.
                    if (status.getId() == SRConstMatchStatuses.MATCHSTATUS_OVERTIME) periods.add(new SRMatchPeriod(20, SRConstMatchStatuses.MATCHSTATUS_OVERTIME,null));
                }
                break;
        }
        // "p" holds the 1-based number of the running period. A value of 0, or one beyond the
        // skeleton, leaves currentPeriod null. For example, "p":"2" in soccer picks the second
        // half.
        int current = Integer.parseInt(jsonData.optString("p", "0"));
        if (current > 0) {
            if (periods.size() >= current) {
                currentPeriod = periods.get(current - 1);
            }
        }
        // Lookup from period type to skeleton period, used to route JSON score keys to periods.
        // Keys whose type is not in the skeleton are skipped.
        Map<SRConstMatchStatuses, SRMatchPeriod> periodsByType = new LinkedHashMap<>();
        for (SRMatchPeriod p : periods) {
            periodsByType.put(p.getPeriodType(), p);
        }
        boolean currentPeriodProvided = false;
        if (jsonData.has("periods")) {
            try {
                JSONObject periodsJson = jsonData.getJSONObject("periods");
                JSONArray periodNames = periodsJson.names();
                if (periodNames != null) {
                    int i;
                    SRMatchScore fullTimeScore = null;
                    // The full-time score is located first, in its own pass, so the overtime and
                    // penalty corrections below have it whatever position "ft" takes among the
                    // keys.
                    for (i = 0; i < periodNames.length(); i++) {
                        String pKey = (String) periodNames.get(i);
                        if ("ft".equals(pKey)) {
                            fullTimeScore = new SRMatchScore(periodsJson.optJSONObject(pKey));
                            break;
                        }
                    }
                    for (i = 0; i < periodNames.length(); i++) {
                        // For a live match with no current period, numOfPlayedPeriods is
                        // overwritten on every pass and so ends up as the number of keys in
                        // "periods".
                        if (isLiveMatch() && currentPeriod == null) {
                            numOfPlayedPeriods = i + 1;
                        }
                        String pKey = (String) periodNames.get(i);
                        SRConstMatchStatuses periodType = parsePeriodType(pKey);
                        if (periodsByType.containsKey(periodType)) {
                            SRMatchPeriod period = periodsByType.get(periodType);
                            if (currentPeriod != null && currentPeriod.getPeriodType() == periodType) {
                                currentPeriodProvided = true;
                            }
                            SRMatchScore matchScore = new SRMatchScore(periodsJson.optJSONObject(pKey));

                            // For these sports parsePeriodType maps "ft" to the second half (or
                            // second period), but the value holds the running total. The
                            // first-part score is therefore subtracted: p1 1-0 and ft 3-1 give a
                            // second half of 2-1.
                            if ("ft".equals(pKey) && (sportId == SRConstSports.SPORT_SOCCER || sportId == SRConstSports.SPORT_RUGBY || sportId == SRConstSports.SPORT_HANDBALL)) {
                                // ft holds the cumulative score, the second half score is ft minus the first half
                                SRMatchScore firstPeriodScore = periodsByType.get(SRConstMatchStatuses.MATCHSTATUS_FIRST_HALF).getPeriodScore();
                                matchScore = new SRMatchScore(matchScore.team1 - firstPeriodScore.team1, matchScore.team2 - firstPeriodScore.team2);
                            } else if ("ft".equals(pKey) && (sportId == SRConstSports.SPORT_FIELD_HOCKEY)) {
                                // ft holds the cumulative score, the second period score is ft minus the first period
                                SRMatchScore firstPeriodScore = periodsByType.get(SRConstMatchStatuses.MATCHSTATUS_FIRST_PERIOD).getPeriodScore();
                                matchScore = new SRMatchScore(matchScore.team1 - firstPeriodScore.team1, matchScore.team2 - firstPeriodScore.team2);
                            }
                            period.setPeriodScore(matchScore);
                        }
                    }

                    // Overtime and penalty keys also carry cumulative totals, so the full-time
                    // score is subtracted. With ft 2-2, an ot of 3-2 leaves 1-0 for overtime, and
                    // an ap of 5-4 leaves 3-2 for the penalty period.
                    if (periodsByType.containsKey(SRConstMatchStatuses.MATCHSTATUS_OVERTIME) && fullTimeScore != null) {
                        // fixing overtime score
                        SRMatchPeriod period = periodsByType.get(SRConstMatchStatuses.MATCHSTATUS_OVERTIME);
                        SRMatchScore overtimeScore = period.getPeriodScore();
                        SRMatchScore adjustedOvertimeScore = new SRMatchScore(overtimeScore.team1 - fullTimeScore.team1, overtimeScore.team2 - fullTimeScore.team2);
                        period.setPeriodScore(adjustedOvertimeScore);
                    }

                    if (periodsByType.containsKey(SRConstMatchStatuses.MATCHSTATUS_AFTER_PENALTIES) && fullTimeScore != null) {
                        // fixing after penalties score
                        SRMatchPeriod period = periodsByType.get(SRConstMatchStatuses.MATCHSTATUS_AFTER_PENALTIES);
                        SRMatchScore apScore = period.getPeriodScore();
                        SRMatchScore adjustedApScore = new SRMatchScore(apScore.team1 - fullTimeScore.team1, apScore.team2 - fullTimeScore.team2);
                        period.setPeriodScore(adjustedApScore);
                    }
                }
            } catch (JSONException e) {

            }
        }
        // Applies when the record had no score key for the running period. For each team, the
        // subtraction is skipped when a period score is -1 or would push the remainder below zero.
        // For example, result 3-1 with a first half of 2-0 leaves 1-1 for the second half.
        if (isLiveMatch() && currentPeriod != null && result != null && !currentPeriodProvided) {
            // no score for current period trying to subtract previous period scores from final score
            int team1Score = result.getTeam1Int();
            int team2Score = result.getTeam2Int();
            for (SRMatchPeriod p : periods) {
                if (p.getPeriodScore() != null && p.getPeriodScore().getTeam1Int() > -1) {
                    if (team1Score - p.getPeriodScore().getTeam1Int() >= 0) {
                        team1Score -= p.getPeriodScore().getTeam1Int();
                    }
                }
                if (p.getPeriodScore() != null && p.getPeriodScore().getTeam2Int() > -1) {
                    if (team2Score - p.getPeriodScore().getTeam2Int() >= 0) {
                        team2Score -= p.getPeriodScore().getTeam2Int();
                    }
                }
            }
            currentPeriod.setPeriodScore(new SRMatchScore(team1Score, team2Score));
        }
        if (!isLiveMatch()) {
            // count only periods with a score for both teams
            for (SRMatchPeriod period : periods) {
                if (period.getPeriodScore() != null && period.getPeriodScore().getTeam1Int() > -1 && period.getPeriodScore().getTeam2Int() > -1) {
                    numOfPlayedPeriods++;
                }
            }
        } else if (isLiveMatch() && currentPeriod != null) {
            // For a live match, the current period's 1-based position overrides any count made
            // from the JSON keys above.
            numOfPlayedPeriods = periods.indexOf(currentPeriod) + 1;
        }
    }

    /**
     * Maps a JSON period key to the skeleton's period type for the current sport. p1 to p5 depend
     * on the sport, p6 and p7 always map to games 6 and 7, and "ot" and "ap" do not depend on the
     * sport. "ft" becomes the second half (soccer, rugby, handball) or the second period (field
     * hockey), but only while a status is set. Anything else, including null, is unknown and so
     * never matches a skeleton period.
     */
    private SRConstMatchStatuses parsePeriodType(String scoreType) {
        SRConstMatchStatuses statuses;
        if (scoreType == null) {
            statuses = SRConstMatchStatuses.MATCHSTATUS_UNKNOWN;
        } else if (scoreType.equals("p1")) {
            switch (sportId) {
                case SPORT_RUGBY:
                case SPORT_SOCCER:
                case SPORT_HANDBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_FIRST_HALF;
                    break;
                case SPORT_BASKETBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_FIRST_QUARTER;
                    break;
                case SPORT_BADMINTON:
                case SPORT_BEACH_VOLLEY:
                case SPORT_TENNIS:
                case SPORT_VOLLEYBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_FIRST_SET;
                    break;
                case SPORT_TABLE_TENNIS:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_GAME_1;
                    break;
                // Ice hockey, field hockey and every other sport not listed fall through to the
                // generic period names here.
                default:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_FIRST_PERIOD;
                    break;
            }
        } else if (scoreType.equals("p2")) {
            switch (sportId) {
                case SPORT_RUGBY:
                case SPORT_SOCCER:
                case SPORT_HANDBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_SECOND_HALF;
                    break;
                case SPORT_BASKETBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_SECOND_QUARTER;
                    break;
                case SPORT_TENNIS:
                case SPORT_BADMINTON:
                case SPORT_BEACH_VOLLEY:
                case SPORT_VOLLEYBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_SECOND_SET;
                    break;
                case SPORT_TABLE_TENNIS:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_GAME_2;
                    break;
                default:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_SECOND_PERIOD;
                    break;
            }
        } else if (scoreType.equals("p3")) {
            switch (sportId) {
                case SPORT_TENNIS:
                case SPORT_BADMINTON:
                case SPORT_BEACH_VOLLEY:
                case SPORT_VOLLEYBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_THIRD_SET;
                    break;
                case SPORT_BASKETBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_THIRD_QUARTER;
                    break;
                case SPORT_TABLE_TENNIS:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_GAME_3;
                    break;
                default:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_THIRD_PERIOD;
                    break;
            }
        } else if (scoreType.equals("p4")) {
            switch (sportId) {
                case SPORT_TENNIS:
                case SPORT_VOLLEYBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_FOURTH_SET;
                    break;
                case SPORT_BASKETBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_FOURTH_QUARTER;
                    break;
                case SPORT_TABLE_TENNIS:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_GAME_4;
                    break;
                default:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_FOURTH_PERIOD;
                    break;
            }
        } else if (scoreType.equals("p5")) {
            switch (sportId) {
                case SPORT_TENNIS:
                case SPORT_VOLLEYBALL:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_FIFTH_SET;
                    break;
                case SPORT_TABLE_TENNIS:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_GAME_5;
                    break;
                default:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_FIFTH_PERIOD;
                    break;
            }
        } else if (scoreType.equals("p6")) {
            statuses = SRConstMatchStatuses.MATCHSTATUS_GAME_6;
        } else if (scoreType.equals("p7")) {
            statuses = SRConstMatchStatuses.MATCHSTATUS_GAME_7;
        } else if (scoreType.equals("ap")) {
            statuses = SRConstMatchStatuses.MATCHSTATUS_AFTER_PENALTIES;
        } else if (scoreType.equals("ot")) {
            statuses = SRConstMatchStatuses.MATCHSTATUS_OVERTIME;
        } else if (scoreType.equals("ft") && status != null) {
            switch (sportId) {
                case SPORT_RUGBY:
                case SPORT_SOCCER:
                case SPORT_HANDBALL:
                    return SRConstMatchStatuses.MATCHSTATUS_SECOND_HALF;
                case SPORT_FIELD_HOCKEY:
                    return SRConstMatchStatuses.MATCHSTATUS_SECOND_PERIOD;
                default:
                    statuses = SRConstMatchStatuses.MATCHSTATUS_UNKNOWN;
            }
        } else {
            statuses = SRConstMatchStatuses.MATCHSTATUS_UNKNOWN;
        }
        return statuses;
    }

    /**
     * Looks in the cache first and only on a miss makes a blocking network call inside the
     * request. The whole lookup therefore runs wherever the returned SRCall executes it. When
     * neither the cache nor the network yields a match, the response is null.
     */
    public static <T extends SRMatchBase> SRCall<SRObjectResponse<T>> getById(int matchId) {
        SRRequest<SRObjectResponse<T>> request = new SRRequest<SRObjectResponse<T>>() {
            @Override
            public SRObjectResponse<T> getResponse() {
                SRObjectResponse response = null;
                T match = (T) SRCacheManager.getInstance().get(SRMatchBase.class, matchId);
                if (match == null) {
                    SRObjectResponse<T> matchResponse = (SRObjectResponse<T>) new SRNetworkCall<>(new SRMatchRequest<>(matchId)).get();
                    if (matchResponse != null) {
                        match = matchResponse.getObject();
                    } else {
                        match = null;
                    }
                }
                return match != null ? new SRObjectResponse<>(match) : response;
            }
        };
        return new SRCall<>(request);
    }

    /**
     * Folds a later record of the same match into this instance, with a notification for each
     * field it touches. Periods, result and the live flag are only taken from a record with a
     * larger timestamp. Identity fields, round and the coverage flags are always copied. Winner,
     * aggregate fields and date are copied only when non-null, and attendance only when positive.
     * Sport, category and tournament only fill gaps.
     */
    public void merge(T match) {
        // Computed before anything changes; the timestamp itself is only advanced at the very end.
        boolean isNewerObject = match.getTimestamp() > getTimestamp();
        SRConfigManager.ServerTime serverTime = SRConfigManager.getInstance().getServerTime();
        if (serverTime != null) {
            // Server-adjusted current time in seconds: local seconds plus the configured offset.
            long realTime = (new Date().getTime() / 1000) + serverTime.localDiff;
            lastEventUpdate = realTime;
        }

        tournamentId = match.tournamentId;
        uniqueTournamentId = match.uniqueTournamentId;
        categoryId = match.categoryId;
        sportId = match.sportId;
        if (this.team1 != null) {
            this.team1.merge(match.team1);
        } else {
            this.team1 = match.team1;
        }
        if (this.team2 != null) {
            this.team2.merge(match.team2);
        } else {
            this.team2 = match.team2;
        }
        // When the incoming status reports being manually created, periods, result, live flag,
        // current period, played periods, status, match time, last event and period start time all
        // keep their current values.
        boolean statusManuallyCreated = match.status != null && match.status.isManuallyCreated();
        if (!statusManuallyCreated && isNewerObject) {
            mergePeriods(match);
            SRMatchScore oldResult = result;
            result = match.result;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.Result, oldResult, result, null);

            boolean oldLiveMatch = liveMatch;
            liveMatch = match.liveMatch;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.LiveMatch, oldLiveMatch, liveMatch, null);
        }

        // Re-registers the possibly changed live flag with the shared counter on every merge.
        updateLiveMatchCounters();

        U oldWinner = winner;
        if (match.winner != null) {
            winner = match.winner;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.Winner, oldWinner, winner, null);
        }

        SRMatchScore oldAggregateResult = aggregateResult;
        if (match.aggregateResult != null) {
            aggregateResult = match.aggregateResult;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.AggregateResult, oldAggregateResult, aggregateResult, aggregateResult);
        }

        U oldAggregateWinner = aggregateWinner;
        if (match.aggregateWinner != null) {
            aggregateWinner = match.aggregateWinner;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.AggregateWinner, oldAggregateWinner, aggregateWinner, aggregateWinner);
        }

        if (!statusManuallyCreated) {
            SRMatchPeriod oldCurrentPeriod = currentPeriod;
            currentPeriod = match.currentPeriod;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.CurrentPeriod, oldCurrentPeriod, currentPeriod, currentPeriod);

            int oldNumOfPlayedPeriods = numOfPlayedPeriods;
            numOfPlayedPeriods = match.numOfPlayedPeriods;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.NumOfPlayedPeriods, oldNumOfPlayedPeriods, numOfPlayedPeriods, numOfPlayedPeriods);
        }

        if (match.status != null) {
            if (isNewerObject && !statusManuallyCreated) {
                SRMatchStatus oldStatus = status;
                status = match.status;
                notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.Status, oldStatus, status, status);
            }
        }

        round = match.round;
        tobeannounced = match.tobeannounced;

        if (match.matchDate != null) {
            matchDate = match.matchDate;
        }

        SRMatchTime oldMatchTime = matchTime;
        if (!statusManuallyCreated) {
            if (matchTime != null && match.matchTime != null) {
                matchTime.merge(match.matchTime);
            } else {
                matchTime = match.matchTime;
            }
        }
        // notifyTrackable is called for MatchTime on every merge, even when the time was kept or
        // merged in place.
        notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.MatchTime, oldMatchTime, matchTime, matchTime);

        if ((match.lastEvent != null) && !statusManuallyCreated) {
            SREvent oldLastEvent = lastEvent;
            lastEvent = match.lastEvent;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.LastEvent, oldLastEvent, lastEvent, lastEvent);
        }
        if (sport == null && match.sport != null) {
            sport = match.sport;
        }
        if(category == null && match.category != null) {
            category = match.category;
        }
        if(tournament == null && match.tournament != null) {
            tournament = match.tournament;
        }
        if (match.attendance > 0) {
            int oldAttendance = attendance;
            attendance = match.attendance;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.Attendance, oldAttendance, attendance, attendance);
        }
        boolean oldHasLineups = hasLineups;
        hasLineups = match.hasLineups;
        notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.HasLineups, oldHasLineups, hasLineups, hasLineups);

        boolean oldHasTactical = hasTactical;
        hasTactical = match.hasTactical;
        notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.HasTactical, oldHasTactical, hasTactical, hasTactical);

        if (!statusManuallyCreated) {
            long oldPeriodStartTime = periodStartTime;
            periodStartTime = match.periodStartTime;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.PeriodStartTime, oldPeriodStartTime, periodStartTime, periodStartTime);
        }

        // When ball-spotting coverage flips, every loaded ball-coordinate event is disabled or
        // re-enabled to match. This happens before the flag and its notification change.
        boolean ballspottingToggled = hasBallspotting != match.hasBallspotting;
        if (ballspottingToggled) {
            if (events != null) {
                for (SREvent event : events) {
                    if (event instanceof SREventSoccerBallCoordinate) {
                        event.setDisabled(!match.hasBallspotting);
                    }
                }
            }
        }

        if (ballspottingToggled) {
            boolean oldHasBallSpotting = hasBallspotting;
            hasBallspotting = match.hasBallspotting;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.HasBallspotting, oldHasBallSpotting, hasBallspotting, hasBallspotting);
        }


        // Advanced last, so every comparison above used the previous timestamp.
        if (isNewerObject) {
            setTimestamp(match.getTimestamp());
        }
    }

    /**
     * Adopts the incoming period list only when ours is missing or the incoming one is at least as
     * long, so a shorter list never drops periods. Before the swap, actualPlayed durations set by
     * statistics loading are copied index by index onto the incoming periods. For example, with 2
     * periods here and 3 incoming, periods 0 and 1 get their durations and then all three are
     * taken.
     */
    protected void mergePeriods(T match) {
        if (periods == null || (match.getPeriods() != null && periods.size() <= match.getPeriods().size())) {
            if (periods != null) {
                for (int p = 0; p < periods.size(); p++) {
                    if (p < match.getPeriods().size()) {
                        match.getPeriods().get(p).setActualPlayed(periods.get(p).getActualPlayed());
                    }
                }
            }
            List<SRMatchPeriod> oldPeriods = periods;
            periods = match.periods;
            notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.Periods, oldPeriods, periods, periods);
        }
    }

    public int getMatchId() {
        return matchId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public int getUniqueTournamentId() {
        return uniqueTournamentId;
    }

    public V getTournament() {
        return tournament;
    }

    public SRConstSports getSportId() {
        return sportId;
    }

    public SRSport getSport() {
        return sport;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public SRCategory getCategory() {
        return category;
    }

    public int getSeasonid() {
        return seasonid;
    }

    /**
     * Recomputes the match time from periodStartTime and lastEventUpdate before returning it.
     */
    public SRMatchTime getMatchTime() {
        if (matchTime != null) {
            matchTime.updateTime(periodStartTime, lastEventUpdate);
        }
        return matchTime;
    }

    public U getTeam1() {
        return team1;
    }

    public U getTeam2() {
        return team2;
    }

    public Date getMatchDate() {
        return matchDate;
    }

    /**
     * Uses the configured timezone and needs matchDate to be set.
     */
    public Calendar getMatchDateWithTimezone() {
        Calendar cal = Calendar.getInstance(SRConfigManager.getInstance().getConfiguration().getTimezone());
        cal.setTime(matchDate);
        return cal;
    }

    public SRMatchScore getResult() {
        return result;
    }

    public U getWinner() {
        return winner;
    }

    public SRMatchScore getAggregateResult() {
        return aggregateResult;
    }

    public U getAggregateWinner() {
        return aggregateWinner;
    }

    public List<SRMatchPeriod> getPeriods() {
        return periods;
    }

    public SRMatchPeriod getCurrentPeriod() {
        return currentPeriod;
    }

    public boolean isLocalDerby() {
        return localDerby;
    }

    public SRMatchStatus getStatus() {
        return status;
    }

    public boolean isLiveMatch() {
        return liveMatch;
    }

    /**
     * Ended means neither live nor not started, so postponed or cancelled statuses also count as
     * ended. Requires a status.
     */
    public boolean isEndedMatch() {
        return status.getId() != SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED && !liveMatch;
    }

    public SRConstWeather getWeather() {
        return weather;
    }

    public SREvent getLastEvent() {
        return lastEvent;
    }

    /**
     * Used by the event handlers to publish the last element of the event set.
     */
    public void setLastEvent(SREvent event) {
        SREvent oldLastEvent = lastEvent;
        lastEvent = event;
        notifyTrackable((T) this, SRMatchProperties.OnlyTrackable.LastEvent, oldLastEvent, lastEvent, null);
    }

    public int getAttendance() {
        return attendance;
    }

    public SRMatchRound getMatchRound() {
        return round;
    }

    public boolean hasTactical() {
        return hasTactical;
    }

    public boolean hasLineups() {
        return hasLineups;
    }

    public boolean hasBallspotting() {
        return hasBallspotting;
    }

    public int getScoutmatch() {
        return scoutmatch;
    }

    public boolean isTobeannounced() {
        return tobeannounced;
    }

    public Map<SRConstMatchOddType, SRMatchOdd> getPreMatchOdds() {
        return preMatchOdds;
    }

    public void setPreMatchOdds(Map<SRConstMatchOddType, SRMatchOdd> preMatchOdds) {
        this.preMatchOdds = preMatchOdds;
    }

    protected long getTimestamp() {
        return timestamp;
    }

    protected void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // BASE MATCH INFO

    public SRStadium getStadium() {
        return stadium;
    }
    
    public List<SRMatchOfficial> getMatchOfficials() {
        return matchOfficials;
    }
    
    public SRMatchTeamJerseys getHomeJerseys() {
        return homeJerseys;
    }

    public SRMatchTeamJerseys getAwayJerseys() {
        return awayJerseys;
    }

    // STATISTICS

    public List<SRMatchStat> getMatchStatistics() {
        return statistics;
    }

    public Map<Integer, List<SRMatchStat>> getMatchPeriodStatistics() {
        return periodStatistics;
    }

    // LINEUPS

    public SRMatchLineups getHomeLineup() {
        return homeLineups;
    }

    public SRMatchLineups getAwayLineup() {
        return awayLineups;
    }

    // LIVE TABLE ITEMS

    public List<SRLiveTableItem> getLiveTableItems() {
        return liveTableItems;
    }

    // HEAD TO HEAD

    public SRHead2Head getHead2Head() {
        return head2Head;
    }

    // MATCH COMMENTARY

    public SRMatchCommentary getMatchCommentary() {
        return matchCommentary;
    }

    // EVENTS

    public Set<SREvent> getEvents() {
        return events;
    }

    public Map<SRPlayer, Set<SREvent>> getPlayerEvents() {
        return playerEvents;
    }

    public SRPenaltyShootout getPenaltyShootout() {
        return penaltyShootout;
    }

    /**
     * Created for the sport on first access when no events response has built it yet.
     */
    public SRPointFlowStructure getPointFlowStructure() {
        if (pointFlowStructure == null) {
            pointFlowStructure = SRPointFlowStructureFactory.initForSport(sportId);
        }
        return pointFlowStructure;
    }

    /**
     * Fetches stadium, attendance, officials and jerseys for this match. synchronousCall chooses a
     * blocking get over enqueue. Attendance is overwritten here without its own change
     * notification, and the group's expiry is set from the response TTL.
     */
    private void loadMatchInfo(boolean synchronousCall) {
        setPropertiesLoading(MATCH_INFO_PROPERTIES);
        Callback<SRMatchInfoResponse> callback = new Callback<SRMatchInfoResponse>() {
            @Override
            public void onSuccess(SRMatchInfoResponse response) {
                stadium = response.stadium;
                attendance = response.attendance;
                matchOfficials = response.matchOfficials;
                homeJerseys = response.homeJerseys;
                awayJerseys = response.awayJerseys;

                setPropertiesFinishedLoadingWithTTL(response.getTTLSeconds(), MATCH_INFO_PROPERTIES);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, MATCH_INFO_PROPERTIES);
            }
        };

        SRNetworkCall<SRMatchInfoResponse> call = new SRNetworkCall<>(new SRMatchInfoRequest(matchId));

        if (synchronousCall) {
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * The fetch and the player resolution run inside a custom request, so both happen on whatever
     * path the SRCall takes. The request carries numOfPlayedPeriods and the period count. On
     * success the statistics are swapped in and the per-period played durations are written onto
     * the periods.
     */
    private void loadStatistics(boolean synchronousCall) {
        setPropertiesLoading(STATISTICS_PROPERTIES);

        SRRequest<SRMatchStatisticResponse> wrappedRequest = new SRRequest<SRMatchStatisticResponse>() {
            @Override
            public SRMatchStatisticResponse getResponse() {
                int periodsSize = periods != null ? periods.size() : 0;
                SRMatchStatisticResponse statisticsResponse = new SRNetworkCall<>(new SRMatchStatisticRequest(matchId, sportId, numOfPlayedPeriods, periodsSize)).get();
                // Player statistics refer to players by id. If neither lineup is loaded, the
                // lineups are loaded first (blocking). Then every starting and substitute player
                // on both sides is indexed by id, and a player listed twice keeps the later entry.
                if (statisticsResponse.hasAnyPlayerStats()) {
                    if (homeLineups == null && awayLineups == null) {
                        loadLineups(true);
                    }

                    List<SRPlayer> allPlayers = new ArrayList<>();
                    if (homeLineups != null) {
                        allPlayers.addAll(homeLineups.getStartingLineup());
                        allPlayers.addAll(homeLineups.getSubstitutes());
                    }
                    if (awayLineups != null) {
                        allPlayers.addAll(awayLineups.getStartingLineup());
                        allPlayers.addAll(awayLineups.getSubstitutes());
                    }
                    Map<Integer, SRPlayer> playersMap = new HashMap<>();
                    for (SRPlayer player : allPlayers) {
                        playersMap.put(player.getPlayerId(), player);
                    }

                    for (SRMatchStat stat : statisticsResponse.statistics) {
                        if (stat.hasPlayerStats()) {
                            stat.mapPlayersByIds(playersMap);
                        }
                    }

                    for (List<SRMatchStat> stats : statisticsResponse.periodStatistics.values()) {
                        for (SRMatchStat stat : stats) {
                            if (stat.hasPlayerStats()) {
                                stat.mapPlayersByIds(playersMap);
                            }
                        }
                    }
                }

                return statisticsResponse;
            }
        };

        Callback<SRMatchStatisticResponse> callback = new Callback<SRMatchStatisticResponse>() {
            @Override
            public void onSuccess(SRMatchStatisticResponse response) {
                List<SRMatchStat> oldStatistics = statistics;
                statistics = response.statistics;
                notifyTrackable((T) SRMatchBase.this, SRMatchProperties.Trackable.Statistics, oldStatistics, statistics, null);

                Map<Integer, List<SRMatchStat>> oldPeriodStatistics = periodStatistics;
                periodStatistics = response.periodStatistics;
                notifyTrackable((T) SRMatchBase.this, SRMatchProperties.Trackable.PeriodStatistics, oldPeriodStatistics, periodStatistics, null);

                boolean anyPeriodChange = false;
                // The list is copied before the durations are written, so the notification has an
                // old value; it still holds the same period objects. Durations beyond the number
                // of periods are ignored, so 3 durations for 2 periods set only the first two.
                List<SRMatchPeriod> oldPeriods = new ArrayList<>(periods);
                if (response.periodDurations != null) {
                    for (int p = 0; p < response.periodDurations.length; p++) {
                        if (p < periods.size()) {
                            periods.get(p).setActualPlayed(response.periodDurations[p]);
                            anyPeriodChange = true;
                        }
                    }
                }
                if (anyPeriodChange) {
                    notifyTrackable((T) SRMatchBase.this, SRMatchProperties.OnlyTrackable.Periods, oldPeriods, periods, null);
                }

                setPropertiesFinishedLoadingWithTTL(response.getTTLSeconds(), STATISTICS_PROPERTIES);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, STATISTICS_PROPERTIES);
            }
        };

        SRCall<SRMatchStatisticResponse> call = new SRCall<>(wrappedRequest);

        if (synchronousCall) {
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * Fetches the home and away lineups; it is also called in blocking form from the statistics
     * request. The lineup fields are set without a change notification.
     */
    private void loadLineups(boolean synchronousCall) {
        setPropertiesLoading(LINEUPS_PROPERTIES);
        Callback<SRMatchLineupsResponse> callback = new Callback<SRMatchLineupsResponse>() {
            @Override
            public void onSuccess(SRMatchLineupsResponse response) {
                homeLineups = response.homeLineups;
                awayLineups = response.awayLineups;
                setPropertiesFinishedLoadingWithTTL(response.getTTLSeconds(), LINEUPS_PROPERTIES);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, LINEUPS_PROPERTIES);
            }
        };
        SRNetworkCall<SRMatchLineupsResponse> call = new SRNetworkCall<>(new SRMatchLineupRequest(matchId, sportId));
        if (synchronousCall) {
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * Requests the live table identified by the coverage's livetableId. The new items replace the
     * old list wholesale.
     */
    private void loadLiveTableItems(boolean synchronousCall) {
        setPropertiesLoading(LIVE_TABLE_ITEMS_PROPERTIES);
        Callback<SRMatchLiveTableResponse> callback = new Callback<SRMatchLiveTableResponse>() {
            @Override
            public void onSuccess(SRMatchLiveTableResponse response) {
                List<SRLiveTableItem> oldLiveTableItems = liveTableItems;
                liveTableItems = response.liveTableItems;
                SRMatchBase.this.notifyTrackable((T) SRMatchBase.this, SRMatchProperties.Trackable.LiveTableItems, oldLiveTableItems, liveTableItems, null);
                setPropertiesFinishedLoadingWithTTL(response.getTTLSeconds(), LIVE_TABLE_ITEMS_PROPERTIES);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, LIVE_TABLE_ITEMS_PROPERTIES);
            }
        };

        SRNetworkCall<SRMatchLiveTableResponse> call = new SRNetworkCall<>(new SRMatchLiveTableRequest(matchId, livetableId, sportId));

        if (synchronousCall) {
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * Called after every partial head-to-head response. The shared SRHead2Head is published only
     * once fullyLoaded reports every part present, so the last response to arrive completes it.
     * Long.MAX_VALUE makes the group never expire once the match has started; before that it still
     * expires at the match date.
     */
    private void handleH2HResponse(final SRHead2Head h2h) {
        if (h2h.fullyLoaded()) {
            SRHead2Head oldHead2Head = head2Head;
            head2Head = h2h;
            notifyTrackable((T) this, SRMatchProperties.Trackable.Head2Head, oldHead2Head, head2Head, null);
            setPropertiesFinishedLoadingWithTTL(Long.MAX_VALUE, H2H_PROPERTIES);
        }
    }

    /**
     * Starts five requests: next and previous matches of each team, plus their previous meetings.
     * A sixth, the table-slice request, is added when no loaded live table can supply the
     * comparison. All of them fill one SRHead2Head. Both teams must be set. Each failure reports
     * an error for the group, so several errors can arrive for one load.
     */
    private void loadH2H(boolean synchronousCall) {
        setPropertiesLoading(H2H_PROPERTIES);
        final SRHead2Head loadableHead2Head = new SRHead2Head(team1, team2);
        Callback<SRMatchesResponse> team1NextMatchesCallback = new Callback<SRMatchesResponse>() {
            @Override
            public void onSuccess(SRMatchesResponse response) {
                loadableHead2Head.setNextMatchesTeam1(response.getMatches());
                handleH2HResponse(loadableHead2Head);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, H2H_PROPERTIES);
            }
        };
        Callback<SRMatchesResponse> team1PreviousMatchesCallback = new Callback<SRMatchesResponse>() {
            @Override
            public void onSuccess(SRMatchesResponse response) {
                loadableHead2Head.setPreviousMatchesTeam1(response.getMatches());
                handleH2HResponse(loadableHead2Head);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, H2H_PROPERTIES);
            }
        };
        Callback<SRMatchesResponse> team2NextMatchesCallback = new Callback<SRMatchesResponse>() {
            @Override
            public void onSuccess(SRMatchesResponse response) {
                loadableHead2Head.setNextMatchesTeam2(response.getMatches());
                handleH2HResponse(loadableHead2Head);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, H2H_PROPERTIES);
            }
        };
        Callback<SRMatchesResponse> team2PreviousMatchesCallback = new Callback<SRMatchesResponse>() {
            @Override
            public void onSuccess(SRMatchesResponse response) {
                loadableHead2Head.setPreviousMatchesTeam2(response.getMatches());
                handleH2HResponse(loadableHead2Head);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, H2H_PROPERTIES);
            }
        };
        Callback<SRMatchesResponse> previousMeetingsCallback = new Callback<SRMatchesResponse>() {
            @Override
            public void onSuccess(SRMatchesResponse response) {
                loadableHead2Head.setRecentVersusMatches(response.getMatches());
                handleH2HResponse(loadableHead2Head);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, H2H_PROPERTIES);
            }
        };
        Callback<SRMatchTableSliceResponse> tableSliceCallback = new Callback<SRMatchTableSliceResponse>() {
            @Override
            public void onSuccess(SRMatchTableSliceResponse response) {
                loadableHead2Head.setTableComparison(response.comparisonItem);
                handleH2HResponse(loadableHead2Head);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, H2H_PROPERTIES);
            }
        };


        SRNetworkCall<SRMatchesResponse> team1NextMatchesCall = new SRNetworkCall<>(new SRTeamMatchesRequest(team1.teamUid, false));
        SRNetworkCall<SRMatchesResponse> team1PreviousMatchesCall = new SRNetworkCall<>(new SRTeamMatchesRequest(team1.teamUid, true));
        SRNetworkCall<SRMatchesResponse> team2NextMatchesCall = new SRNetworkCall<>(new SRTeamMatchesRequest(team2.teamUid, false));
        SRNetworkCall<SRMatchesResponse> team2PreviousMatchesCall = new SRNetworkCall<>(new SRTeamMatchesRequest(team2.teamUid, true));
        SRNetworkCall<SRMatchesResponse> previousMeetingsCall = new SRNetworkCall<>(new SRTeamsPreviousMeetingsRequest(team1.teamUid, team2.teamUid));
        SRNetworkCall<SRMatchTableSliceResponse> tableSliceCall = null;

        // With a tournament and a loaded live table, the comparison is built locally from the two
        // teams' rows and the table size, and no table-slice request is made.
        if (tournament != null && liveTableItems != null) {
            List<SRLiveTableItem> head2headItems = new ArrayList<>();
            for (SRLiveTableItem liveTableItem : liveTableItems) {
                if (liveTableItem.getTeam().equals(team1) || liveTableItem.getTeam().equals(team2)) {
                    head2headItems.add(liveTableItem);
                }
            }
            loadableHead2Head.setTableComparison(new SRMatchTableComparison(head2headItems, liveTableItems.size()));
        } else {
            tableSliceCall = new SRNetworkCall<>(new SRMatchTableSliceRequest(matchId, sportId));
        }

        if (synchronousCall) {
            team1NextMatchesCall.get(team1NextMatchesCallback);
            team1PreviousMatchesCall.get(team1PreviousMatchesCallback);
            team2NextMatchesCall.get(team2NextMatchesCallback);
            team2PreviousMatchesCall.get(team2PreviousMatchesCallback);
            previousMeetingsCall.get(previousMeetingsCallback);

            if (tableSliceCall != null) {
                tableSliceCall.get(tableSliceCallback);
            }
        } else {
            team1NextMatchesCall.enqueue(team1NextMatchesCallback);
            team1PreviousMatchesCall.enqueue(team1PreviousMatchesCallback);
            team2NextMatchesCall.enqueue(team2NextMatchesCallback);
            team2PreviousMatchesCall.enqueue(team2PreviousMatchesCallback);
            previousMeetingsCall.enqueue(previousMeetingsCallback);

            if (tableSliceCall != null) {
                tableSliceCall.enqueue(tableSliceCallback);
            }
        }
    }

    /**
     * Comments and fun facts come from two requests that share one SRMatchCommentary. Whichever
     * arrives second finds both parts non-null and publishes it. Each response may carry a match
     * record, which is merged before its part is stored.
     */
    private void loadMatchCommentary(boolean synchronousCall) {
        setPropertiesLoading(MATCH_COMMENTARY_PROPERTIES);
        final SRMatchCommentary loadableMatchCommentary = new SRMatchCommentary();
        Callback<SRMatchCommentsResponse<T>> matchCommentsCallback = new Callback<SRMatchCommentsResponse<T>>() {
            @Override
            public void onSuccess(SRMatchCommentsResponse<T> response) {
                if (response.match != null) {
                    merge(response.match);
                }
                loadableMatchCommentary.setComments(response.comments);
                if (loadableMatchCommentary.getComments() != null && loadableMatchCommentary.getFunFacts() != null) {
                    SRMatchCommentary oldMatchCommentary = matchCommentary;
                    matchCommentary = loadableMatchCommentary;
                    SRMatchBase.this.notifyTrackable((T) SRMatchBase.this, SRMatchProperties.Trackable.MatchCommentary, oldMatchCommentary, matchCommentary, null);
                    setPropertiesFinishedLoadingWithTTL(response.getTTLSeconds(), MATCH_COMMENTARY_PROPERTIES);
                }
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, MATCH_COMMENTARY_PROPERTIES);
            }
        };
        Callback<SRMatchCommentsResponse<T>> matchFunFactsCallback = new Callback<SRMatchCommentsResponse<T>>() {
            @Override
            public void onSuccess(SRMatchCommentsResponse<T> response) {
                if (response.match != null) {
                    merge(response.match);
                }
                loadableMatchCommentary.setFunFacts(response.comments);
                if (loadableMatchCommentary.getComments() != null && loadableMatchCommentary.getFunFacts() != null) {
                    SRMatchCommentary oldMatchCommentary = matchCommentary;
                    matchCommentary = loadableMatchCommentary;
                    SRMatchBase.this.notifyTrackable((T) SRMatchBase.this, SRMatchProperties.Trackable.MatchCommentary, oldMatchCommentary, matchCommentary, null);
                    setPropertiesFinishedLoadingWithTTL(response.getTTLSeconds(), MATCH_COMMENTARY_PROPERTIES);
                }
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, MATCH_COMMENTARY_PROPERTIES);
            }
        };

        SRNetworkCall<SRMatchCommentsResponse<T>> matchCommentsCall = new SRNetworkCall<>(new SRMatchCommentsRequest<>(matchId, sport, tournament, category));
        SRNetworkCall<SRMatchCommentsResponse<T>> matchFunFactsCall = new SRNetworkCall<>(new SRMatchFunFactsRequest<>(matchId, sport, tournament, category));
        
        if (synchronousCall) {
            matchCommentsCall.get(matchCommentsCallback);
            matchFunFactsCall.get(matchFunFactsCallback);
        } else {
            matchCommentsCall.enqueue(matchCommentsCallback);
            matchFunFactsCall.enqueue(matchFunFactsCallback);
        }
    }

    /**
     * Once events exist, only an incremental update is fetched, and it is always enqueued.
     * Otherwise the full event list is requested with the flag false, blocking or enqueued as
     * asked.
     */
    private void loadEvents(boolean synchronousCall) {
        setPropertiesLoading(EVENT_PROPERTIES);
        if (events != null) {
            loadEventUpdate();
        } else {
            Callback<SRMatchEventsResponse<T>> callback = new Callback<SRMatchEventsResponse<T>>() {
                @Override
                public void onSuccess(SRMatchEventsResponse<T> eventsResponse) {
                    handleEventsResponse(eventsResponse);
                }

                @Override
                public void onError(Throwable t) {
                    propertiesErrorLoading(t, EVENT_PROPERTIES);
                }
            };
            SRNetworkCall<SRMatchEventsResponse<T>> call = new SRNetworkCall<>(new SRMatchEventsRequest<>(matchId, sport, tournament, category, false));
            if (synchronousCall) {
                call.get(callback);
            } else {
                call.enqueue(callback);
            }
        }
    }

    /**
     * Subclass hook, run after a full events response has fed the point flow and before the point
     * flow is announced.
     */
    protected void handlePostPointFlowCreation() { }

    /**
     * Rebuilds all event state from a full response. The point flow is fed every event, including
     * disabled and ignored ones, before those are filtered out. Then events are mapped to players,
     * and score changes that follow scored penalty shots are folded into the shots and dropped.
     * Whatever remains becomes events, in response order.
     */
    protected void handleEventsResponse(SRMatchEventsResponse<T> eventsResponse) {
        T matchResponse = eventsResponse.match;
        if (matchResponse != null) {
            merge(matchResponse);
        }

        SRConfigManager.ServerTime serverTime = SRConfigManager.getInstance().getServerTime();
        if (serverTime != null) {
            long realTime = (new Date().getTime() / 1000) + serverTime.localDiff;
            lastEventUpdate = realTime;
        }
        if (pointFlowStructure == null) {
            pointFlowStructure = SRPointFlowStructureFactory.initForSport(sportId);
        }
        if (eventsResponse.events != null) {
            pointFlowStructure.update(eventsResponse.events);
        }
        handlePostPointFlowCreation();

        notifyTrackable((T) this, SRMatchProperties.Trackable.PointFlowStructure, null, pointFlowStructure, null);

        List<SREvent> responseEvents = new ArrayList<>(eventsResponse.events);
        Iterator<SREvent> it = responseEvents.iterator();
        while (it.hasNext()) {
            SREvent event = it.next();
            if (event.isDisabled() || event.isIgnored()) {
                it.remove();
            }
        }
        mapEventsByPlayers(responseEvents);
        List<SREvent> eventsToRemove = extractPenaltyShotEvents(responseEvents);
        responseEvents.removeAll(eventsToRemove);

        // A linked set keeps response order and drops equal duplicates; its last element becomes
        // lastEvent.
        Set<SREvent> resultEvents = new LinkedHashSet<>(responseEvents);
        // Null on the first load, so the Events notification has no old set.
        HashSet oldEvents = events != null ? new HashSet<>(events) : null;
        events = resultEvents;
        if (!events.isEmpty()) {
            setLastEvent(new ArrayList<>(events).get(events.size() - 1));
        }

        notifyTrackable((T) this, SRMatchProperties.Trackable.Events, oldEvents, events, null);
        setPropertiesFinishedLoadingWithTTL(eventsResponse.getTTLSeconds(), EVENT_PROPERTIES);
    }

    /**
     * Always enqueued. It requests with the flag true, and the response is applied on top of the
     * existing events.
     */
    private void loadEventUpdate() {
        logger.debug("Loading event update.");

        Callback<SRMatchEventsResponse<T>> callback = new Callback<SRMatchEventsResponse<T>>() {
            @Override
            public void onSuccess(SRMatchEventsResponse<T> eventUpdateResponse) {

                handleEventsUpdateResponse(eventUpdateResponse);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, EVENT_PROPERTIES);
            }
        };

        SRNetworkCall<SRMatchEventsResponse<T>> call = new SRNetworkCall<>(new SRMatchEventsRequest<>(matchId, sport, tournament, category, true));

        call.enqueue(callback);
    }

    /**
     * Subclass hook that receives the update batch after the point flow has seen it, before
     * ignored events are removed.
     */
    protected void handlePostPointFlowUpdate(List<SREvent> responseEvents) { }

    /**
     * Applies an incremental batch to the existing events, which requires events to have been
     * loaded; loadEvents guarantees this. lastEventUpdate moves only when the response's dob is
     * not -1.
     */
    protected void handleEventsUpdateResponse(final SRMatchEventsResponse<T> eventUpdateResponse) {
        T matchResponse = eventUpdateResponse.match;
        if (matchResponse != null) {
            merge(matchResponse);
        }
        SRConfigManager.ServerTime serverTime = SRConfigManager.getInstance().getServerTime();
        if (eventUpdateResponse.dob > -1 && serverTime != null) {
            long realTime = (new Date().getTime() / 1000) + serverTime.localDiff;
            lastEventUpdate = realTime;
        }

        Set<SREvent> oldEvents = new HashSet<>(events);
        boolean anyMerge = false;

        List<SREvent> responseEvents = eventUpdateResponse.events;
        // Removals edit the response's own list. That list then becomes the batch passed to the
        // point flow, the hook and the notification.
        Iterator<SREvent> it = responseEvents.iterator();
        while (it.hasNext()) {
            SREvent event = it.next();
            boolean isMatchSituationEvent = (event instanceof SREventSoccerMatchSituation);
            boolean isMatchBallCoordinateEvent = (event instanceof SREventSoccerBallCoordinate);
            boolean ballPossessionFlag = event.getTypeId() == SRConstEventTypes.EVENTTYPE_BALL_POSSESSION;
            if (!isMatchSituationEvent && !isMatchBallCoordinateEvent && !ballPossessionFlag) {
                // match situation, ball coordinate and ball possession events are always kept
                if (event.isDisabled()) {
                    it.remove();
                } else if (events.contains(event))  {
                    // obsolete event duplicate
                    it.remove();
                }
            }
            // Runs for every response event, dropped or not, so a repeat of a known event still
            // updates the stored one in place. anyMerge records whether any such merge reported a
            // change.
            for (SREvent existingEvent : events) {
                if (existingEvent.getEventId() == event.getEventId()) {
                    if (existingEvent.merge(event)) {
                        anyMerge = true;
                    }
                }
            }
        }

        // The point flow sees the batch before ignored events are removed, the same order as on a
        // full load.
        if (pointFlowStructure != null && !responseEvents.isEmpty()) {
            pointFlowStructure.update(responseEvents);
        }
        handlePostPointFlowUpdate(responseEvents);

        Iterator<SREvent> iter = responseEvents.iterator();
        while (iter.hasNext()) {
            SREvent event = iter.next();
            if (event.isIgnored()) {
                iter.remove();
            }
        }

        // The existing set order is kept and new events are appended after it. Events equal to
        // ones already present are not added twice.
        events.addAll(responseEvents);
        if (!events.isEmpty()) {
            setLastEvent(new ArrayList<>(events).get(events.size() - 1));
        }
        // The notification carries the batch and the merge flag in addition to the old and new
        // sets.
        notifyTrackable((T) this, SRMatchProperties.Trackable.Events, oldEvents, events, responseEvents, anyMerge);

        // Player events and the penalty shootout are rebuilt from the full event set.
        List<SREvent> allEvents = new ArrayList<>(events);
        mapEventsByPlayers(allEvents);
        // Only the side effect of rebuilding penaltyShootout is used here; the score-change events
        // it returns stay in events.
        extractPenaltyShotEvents(allEvents);
        setPropertiesFinishedLoadingWithTTL(eventUpdateResponse.getTTLSeconds(), EVENT_PROPERTIES);
    }

    /**
     * Builds a fresh player-to-events map from the given list and replaces playerEvents with it.
     * Players are compared by their own equality and each player's events keep list order.
     */
    private void mapEventsByPlayers(List<SREvent> events) {
        Map<SRPlayer, Set<SREvent>> playerEvents = new HashMap<>();
        for (SREvent event : events) {
            if (event instanceof ISRPlayerAwareEvent) {
                SRPlayer[] players = ((ISRPlayerAwareEvent) event).getPlayers();
                if (players != null) {
                    for (SRPlayer player : players) {
                        Set<SREvent> currentEvents = playerEvents.get(player);
                        if (currentEvents == null) {
                            currentEvents = new LinkedHashSet<>();
                            playerEvents.put(player, currentEvents);
                        }
                        currentEvents.add(event);
                    }
                }
            }
        }
        Map<SRPlayer, Set<SREvent>> oldPlayerEvents = this.playerEvents;
        this.playerEvents = playerEvents;
        notifyTrackable((T) this, SRMatchProperties.Trackable.PlayerEvents, oldPlayerEvents, this.playerEvents, null);
    }

    // sum up events on penalty shootout
    private List<SREvent> extractPenaltyShotEvents(List<SREvent> events) {
        // Walks events in order. A penalties-started event opens a new shootout, and a shot with
        // no open shootout opens one at the shot's time. A scored shot absorbs the next score
        // change: the change's result is attached to the shot and the change is returned for
        // removal. A missed shot cancels that pairing. For example, a scored shot followed by a
        // 4-3 score change gives the shot 4-3 and drops the change. With no penalty events,
        // penaltyShootout becomes null and the notification still fires.
        List<SREvent> eventsToRemove = new ArrayList<>();
        SREventPenaltyShot lastScoredPenaltyShot = null;
        SRPenaltyShootout penaltyShootout = null;
        for (SREvent e : events) {
            if (e.getTypeId() == SRConstEventTypes.EVENTTYPE_PENALTIES_STARTED) {
                penaltyShootout = new SRPenaltyShootout(this, e.createdDateTime);
            } else if (e instanceof SREventPenaltyShot) {
                if (penaltyShootout == null) {
                    penaltyShootout = new SRPenaltyShootout(this, e.createdDateTime);
                }
                penaltyShootout.addPenaltyShoot((SREventPenaltyShot) e);

                if (((SREventPenaltyShot)e).goalScored) {
                    lastScoredPenaltyShot = (SREventPenaltyShot) e;
                } else {
                    lastScoredPenaltyShot = null;
                }
            } else if (e instanceof SREventScoreChange) {
                if (lastScoredPenaltyShot != null) {
                    eventsToRemove.add(e);
                    lastScoredPenaltyShot.setResult(((SREventScoreChange) e).result);
                    lastScoredPenaltyShot = null;
                }
            }
        }
        SRPenaltyShootout oldPenaltyShootout = this.penaltyShootout;
        this.penaltyShootout = penaltyShootout;
        notifyTrackable((T) this, SRMatchProperties.Trackable.PenaltyShootout, oldPenaltyShootout, this.penaltyShootout, null);

        return eventsToRemove;
    }

    /**
     * No network request is made. An empty response is produced so that MatchTime gets a 1-second
     * TTL and a notification through the same blocking or enqueued path the other loaders use.
     * Errors are ignored.
     */
    private void loadMatchTime(boolean isSynchronousCall) {
        Callback<SRResponse> callback = new Callback<SRResponse>() {
            @Override
            public void onSuccess(SRResponse srResponse) {
                setPropertiesFinishedLoadingWithTTL(1, SRMatchProperties.OnlyTrackable.MatchTime);
                SRMatchBase.this.notifyTrackable((T) SRMatchBase.this, SRMatchProperties.OnlyTrackable.MatchTime, null, SRMatchBase.this.matchTime, SRMatchBase.this.matchTime);
            }

            @Override
            public void onError(Throwable t) {

            }
        };
        SRCall<SRResponse> call = new SRCall<>(new SRRequest<SRResponse>() {
            @Override
            public SRResponse getResponse() {
                return new SRObjectResponse<>(null);
            }
        });
        if (isSynchronousCall) {
            // A blocking get only returns the response, so the callback is invoked here by hand.
            SRResponse response = call.get();
            callback.onSuccess(response);
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * True when any requested property belongs to a loadable group or is MatchTime, meaning it
     * would trigger a load. Properties that sit in no group, such as the result, do not count
     * against the tracking limit.
     */
    private boolean isAnyDetailTrackingProperty(ISRTrackableProperty<? super T> ...properties) {
        boolean found = false;
        for (ISRTrackableProperty<? super T> prop : properties) {
            if (SRUtils.contains(MATCH_INFO_PROPERTIES, prop)
                    || SRUtils.contains(STATISTICS_PROPERTIES, prop)
                    || SRUtils.contains(LINEUPS_PROPERTIES, prop)
                    || SRUtils.contains(LIVE_TABLE_ITEMS_PROPERTIES, prop)
                    || SRUtils.contains(MATCH_COMMENTARY_PROPERTIES, prop)
                    || SRUtils.contains(H2H_PROPERTIES, prop)
                    || SRUtils.contains(EVENT_PROPERTIES, prop)
                    || prop == SRMatchProperties.OnlyTrackable.MatchTime) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Before kick-off, properties expire at the match date. For a live match with a finite TTL
     * they expire that many seconds after the accurate clock, so a TTL of 10 gives now plus 10 000
     * ms. In every other case they never expire. The flag passed along is true for a positive TTL.
     * Requires status, and matchDate for a match that has not started.
     */
    private void setPropertiesFinishedLoadingWithTTL(long ttlSeconds, Enum... properties) {
        long expireTime;
        if (status.getId() == SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) {
            expireTime = matchDate.getTime();
        } else if (liveMatch && ttlSeconds < Long.MAX_VALUE) {
            expireTime = SRConfigManager.getInstance().getAccurateTime().getTime() + 1000 * ttlSeconds;
        } else {
            expireTime = Long.MAX_VALUE;
        }
        setPropertiesExpireTime(expireTime, ttlSeconds > 0 ? true : false, properties);
    }


    /**
     * A null callback is ignored entirely. A match not yet in the static list is refused when it
     * asks for detail properties while five other matches hold slots: the error goes to every
     * requested property and nothing is tracked. Otherwise, a request for detail properties takes
     * a slot once, and tracking is delegated. For example, with five matches already tracking
     * events, a sixth may still track Result but not Events.
     */
    @Override
    public void trackProperties(Callback<SRPropertyChange> callback, ISRTrackableProperty<? super T>... properties) {
        if (callback != null) {
            boolean anyDetailTrackingProperty = isAnyDetailTrackingProperty(properties);

            if (anyDetailTrackingProperty && !detailLiveMatchTrackingMatches.contains(matchId) && detailLiveMatchTrackingMatches.size() >= MAX_DETAIL_LIVE_MATCH_TRACKING) {
                // max limit of listening matches with match detail properties reached
                Throwable t = new IllegalStateException("Maximum number of listening matches reached. You need to remove listeners on some other matches.");
                Enum[] enumProperties = new Enum[properties.length];
                for (int i = 0; i < properties.length; i++) {
                    enumProperties[i] = properties[i].getProperty();
                }
                propertiesErrorLoading(t, enumProperties);
            } else {
                if (anyDetailTrackingProperty && !detailLiveMatchTrackingMatches.contains(matchId)) {
                    detailLiveMatchTrackingMatches.add(matchId);
                }

                super.trackProperties(callback, properties);
            }
        }
    }

    @Override
    protected void stopTracking() {
        super.stopTracking();
        // The id is boxed so that List.remove(Object) removes the value, instead of remove(int)
        // removing by index.
        detailLiveMatchTrackingMatches.remove((Integer) matchId);
    }

    /**
     * Sorts the requested properties into groups to load (expired and not loading) and groups to
     * re-announce (already loaded and not loading). It then runs each group's loader once and
     * handles MatchTime separately. Re-announcing happens only on the initial call, so a new
     * listener receives values loaded earlier. Properties outside every group trigger nothing
     * here.
     */
    @Override
    protected void loadRequired(boolean isSynchronousCall, boolean initialCall, Enum... properties) {
        Set<Enum[]> markForLoading = new HashSet<>();
        Set<Enum[]> markForNotifyOnly = new HashSet<>();
        boolean markLoadMatchTime = false;

        for (Enum property : properties) {
            boolean propertyNeedsLoading = hasPropertyExpired(property) && !isPropertyBeingLoaded(property);
            boolean propertyAlreadyLoaded = !propertyNeedsLoading && isPropertyAlreadyLoaded(property) && !isPropertyBeingLoaded(property);

            // The groups are disjoint, so the first group that contains the property is the only
            // one.
            for (Object propertyGroup : ALL_PROPERTY_GROUPS) {
                Enum[] enumPropertyGroup = (Enum[]) propertyGroup;
                if (SRUtils.contains(enumPropertyGroup, property)) {
                    if (propertyNeedsLoading) {
                        markForLoading.add(enumPropertyGroup);
                    } else if (propertyAlreadyLoaded) {
                        markForNotifyOnly.add(enumPropertyGroup);
                    }
                    break;
                }
            }

            if (property == SRMatchProperties.OnlyTrackable.MatchTime) {
                markLoadMatchTime = true;
            }
        }

        for (Enum[] propertyGroup : markForLoading) {
            if (propertyGroup == MATCH_INFO_PROPERTIES) {
                loadMatchInfo(isSynchronousCall);
            } else if (propertyGroup == LINEUPS_PROPERTIES) {
                loadLineups(isSynchronousCall);
            } else if (propertyGroup == EVENT_PROPERTIES) {
                loadEvents(isSynchronousCall);
            } else if (propertyGroup == STATISTICS_PROPERTIES) {
                loadStatistics(isSynchronousCall);
            } else if (propertyGroup == LIVE_TABLE_ITEMS_PROPERTIES) {
                loadLiveTableItems(isSynchronousCall);
            } else if (propertyGroup == MATCH_COMMENTARY_PROPERTIES) {
                loadMatchCommentary(isSynchronousCall);
            } else if (propertyGroup == H2H_PROPERTIES) {
                loadH2H(isSynchronousCall);
            }
        }
        if (markLoadMatchTime) {
            loadMatchTime(isSynchronousCall);
        }

        if (initialCall) {
            for (Enum[] propertyGroup : markForNotifyOnly) {
                logger.debug("Properties already loaded: {}", Arrays.asList(propertyGroup));
                notifyLoadable(propertyGroup);
            }
        }
    }

    /**
     * Serializes only the id and puts this instance into the cache, so readResolve can hand back
     * the cached instance for that id.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        SRCacheManager.getInstance().put(matchId, this);
        oos.writeInt(matchId);
    }

    /**
     * Only the id is restored; readResolve then replaces this half-built object with whatever the
     * cache holds for that id.
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        matchId = ois.readInt();
    }
    private Object readResolve() throws ObjectStreamException {
        return SRCacheManager.getInstance().get(SRMatchBase.class, matchId);
    }

    /**
     * Subscription identity: the tag is "match", the id is the match id as a decimal string, and
     * the sport is sportId.
     */
    @Override
    public final String getTagName() {
        return "match";
    }

    @Override
    public final String getTagId() {
        return String.valueOf(matchId);
    }

    @Override
    public final SRConstSports getSportIdent() {
        return sportId;
    }

    /**
     * Reports this match's live flag and timestamp to the shared counter. Only when the counter
     * reports a change are the live counts pushed to the attached tournament, category and sport,
     * each skipped when absent. Called from the constructor and from every merge.
     */
    private void updateLiveMatchCounters() {
        SRLiveMatchCounter liveMatchCounter = SRLiveMatchCounter.getInstance();
        boolean liveMatchCountChange = liveMatchCounter.put(matchId, tournamentId, categoryId, sportId.getSportId(), liveMatch, timestamp);
        if (liveMatchCountChange) {
            if (tournament != null) {
                tournament.setNumberOfLiveMatches(liveMatchCounter.getTournamentLiveCount(tournament.getTournamentId()));
            }
            if (category != null) {
                category.setNumberOfLiveMatches(liveMatchCounter.getCategoryLiveCount(category.getCategoryId()));
            }
            if (sport != null) {
                sport.setNumberOfLiveMatches(liveMatchCounter.getSportLiveCount(sport.getSportId().getSportId()));
            }
        }
    }
}
