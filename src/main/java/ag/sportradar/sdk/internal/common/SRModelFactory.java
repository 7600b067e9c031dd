/*
 * Turns feed JSON objects into team, tournament, match, event and player models, picking a
 * concrete subclass from the sport or the event type id. Team, tournament and player parsing, and
 * match parsing when asked, go through the shared SRCacheManager singleton. Each of these first
 * builds a fresh object, then looks up a cached one of the same id; if one exists, the fresh data
 * is merged into it and the cached instance is returned, so older references see the update. Event
 * parsing and the three-argument parseMatch never touch the cache.
 */
package ag.sportradar.sdk.internal.common;

import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventFreeThrowsAwarded;
import ag.sportradar.sdk.models.SREventGoalCanceled;
import ag.sportradar.sdk.models.SREventGoalUnderReview;
import ag.sportradar.sdk.models.SREventGoalkeeperSave;
import ag.sportradar.sdk.models.SREventPenaltyRewarded;
import ag.sportradar.sdk.models.SREventPenaltyShot;
import ag.sportradar.sdk.models.SREventPeriodScoreChange;
import ag.sportradar.sdk.models.SREventPeriodStarted;
import ag.sportradar.sdk.models.SREventPlayer;
import ag.sportradar.sdk.models.SREventPlayerSteal;
import ag.sportradar.sdk.models.SREventScoreAttemptMissed;
import ag.sportradar.sdk.models.SREventScoreChange;
import ag.sportradar.sdk.models.SREventShotBlocked;
import ag.sportradar.sdk.models.SREventSoccer;
import ag.sportradar.sdk.models.SREventSoccerBallCoordinate;
import ag.sportradar.sdk.models.SREventSoccerCard;
import ag.sportradar.sdk.models.SREventSoccerCorner;
import ag.sportradar.sdk.models.SREventSoccerInjuryTime;
import ag.sportradar.sdk.models.SREventSoccerMatchSituation;
import ag.sportradar.sdk.models.SREventSoccerSubstitution;
import ag.sportradar.sdk.models.SREventSuspension;
import ag.sportradar.sdk.models.SREventSuspensionOver;
import ag.sportradar.sdk.models.SREventTennisScore;
import ag.sportradar.sdk.models.SRMatch;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchCricket;
import ag.sportradar.sdk.models.SRMatchService;
import ag.sportradar.sdk.models.SRMatchSoccer;
import ag.sportradar.sdk.models.SRMatchSuspensible;
import ag.sportradar.sdk.models.SRMatchTennis;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRPlayerRole;
import ag.sportradar.sdk.models.SRPlayerSoccer;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTeam;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamSoccer;
import ag.sportradar.sdk.models.SRTeamTennis;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentTennis;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A holder of static factory methods whose only state is the logger; all shared state lives in the
 * cache manager.
 */
public class SRModelFactory {
    /**
     * Used only by parseEvent, to report JSON read failures before it returns null.
     */
    private static final Logger logger = LoggerFactory.getLogger(SRModelFactory.class);

    /**
     * sportId must be non-null, since the switch below would throw a NullPointerException on null.
     * The returned team may be an older cached instance rather than the one built here.
     */
    public static SRTeamBase parseTeam(JSONObject jsonData, SRConstSports sportId) {
        if(sportId == SRConstSports.SPORT_UNKNOWN){
            // optInt with a default of -1 means a missing or non-numeric "_sid" does not throw.
            // For example, with no "_sid" the value is -1, sportId stays SPORT_UNKNOWN, and the
            // default branch builds a plain SRTeam with SPORT_UNKNOWN.
            int sid = jsonData.optInt("_sid", -1);
            if(sid > -1){
                sportId = SRConstSports.parse(sid);
            }
        }

        SRTeamBase result;
        switch(sportId) {
            case SPORT_SOCCER:
                result = new SRTeamSoccer(jsonData);
                break;
            case SPORT_TENNIS:
                result = new SRTeamTennis(jsonData);
                break;
            default:
                result = new SRTeam(jsonData, sportId);
                break;
        }

        // The lookup is keyed by class and team uid, so two parses of the same uid from different
        // sports' data still land on one cached object.
        SRTeamBase cachedTeam = SRCacheManager.getInstance().get(SRTeamBase.class, result.getTeamUid());
        if (cachedTeam == null) {
            cachedTeam = result;
        } else {
            cachedTeam.merge(result);
        }

        // The entry is written back under its uid whether it was just created or merged into.
        SRCacheManager.getInstance().put(cachedTeam.getTeamUid(), cachedTeam);

        return cachedTeam;
    }

    /**
     * Creates tournament from given json data. If the SDK has a cached tournament instance with same id, it
     * merges the info into it and returns it, otherwise caches and returns the new instance.
     * @param jsonData The data to parse
     * @param sport sport instance (optional)
     * @param category category instance (optional)
     * @return instance of the tournament
     */
    public static SRTournamentBase parseTournament(JSONObject jsonData, SRSport sport, SRCategory category) {
        SRTournamentBase tournament;
        // A null sport is allowed and falls through to SRTournament, so a tennis tournament parsed
        // without its sport becomes a plain SRTournament.
        if (sport != null && sport.getSportId() == SRConstSports.SPORT_TENNIS) {
            tournament = new SRTournamentTennis(jsonData, sport, category);
        } else {
            tournament = new SRTournament(jsonData, sport, category);
        }

        // The cache key is the tournament id read by the freshly built object, so it must already
        // be set by the constructor.
        SRTournamentBase cachedTournament = SRCacheManager.getInstance().get(SRTournamentBase.class, tournament.getTournamentId());
        if (cachedTournament == null) {
            cachedTournament = tournament;
        } else {
            cachedTournament.merge(tournament);
        }

        SRCacheManager.getInstance().put(cachedTournament.getTournamentId(), cachedTournament);

        return cachedTournament;
    }

    /**
     * Builds a match with no sport, category or tournament attached and returns it without caching
     * or merging. The specific sports are tested before the suspensible and service predicates, so
     * soccer, tennis and cricket always get their own classes; suspensible is tested before
     * service, so a sport matching both gets SRMatchSuspensible.
     */
    public static SRMatchBase parseMatch(JSONObject json, long timestamp, SRConstSports sportId) {
        // Check match type by sport which can be different for every sport
        SRMatchBase m;

        if (sportId == SRConstSports.SPORT_SOCCER) {
            m = new SRMatchSoccer(json, timestamp, null, null, null);
        } else if (sportId == SRConstSports.SPORT_TENNIS) {
            m = new SRMatchTennis(json, timestamp, null, null, null);
        } else if (sportId == SRConstSports.SPORT_CRICKET) {
            m = new SRMatchCricket(json, timestamp, null, null, null);
        } else if (sportId.isSuspensibleSport()) {
            m = new SRMatchSuspensible(json, timestamp, null, null, null);
        } else if (sportId.isServiceSport()) {
            m = new SRMatchService(json, timestamp, null, null, null);
        } else {
            m = new SRMatch(json, timestamp, null, null, null);
        }

        return m;
    }

    /**
     * Shorthand that both caches the result and merges into any cached match.
     */
    public static SRMatchBase parseMatch(JSONObject json, long timestamp, SRSport sport, SRCategory category, SRTournamentBase<?> tournament) {
        return parseMatch(json, timestamp, sport, category, tournament, true, true);
    }

    /**
     * Lets the caller skip caching while keeping merge on for when caching is enabled.
     */
    public static SRMatchBase parseMatch(JSONObject json, long timestamp, SRSport sport, SRCategory category, SRTournamentBase<?> tournament, boolean cacheResult) {
        return parseMatch(json, timestamp, sport, category, tournament, cacheResult, true);
    }

    /**
     * Creates an instance of match class from json data and its related objects
     * @param json the data to parse
     * @param timestamp timestamp key of this match
     * @param sport instance of the sport
     * @param category instance of the category (optional)
     * @param tournament instance of the tournament (optional)
     * @param cacheResult Flag for caching the result (true by default)
     * @param merge Flag for merge (in the memory cache) (true by default)
     * @return Instance of SRMatchBase representing the match
     */
    public static SRMatchBase parseMatch(JSONObject json, long timestamp, SRSport sport, SRCategory category, SRTournamentBase<?> tournament, boolean cacheResult, boolean merge) {
        // sport must be non-null here, because every branch calls getSportId on it, while category
        // and tournament may be null.
        SRMatchBase m;

        // Check match type by sport which can be different for every sport
        if (sport.getSportId() == SRConstSports.SPORT_SOCCER) {
            // The tournament is downcast to match the constructor; a null tournament passes the
            // cast, but a tournament of the other subtype, such as an SRTournamentTennis given for
            // a soccer match, throws ClassCastException.
            m = new SRMatchSoccer(json, timestamp, sport, category, (SRTournament) tournament);
        } else if (sport.getSportId() == SRConstSports.SPORT_TENNIS) {
            m = new SRMatchTennis(json, timestamp, sport, category, (SRTournamentTennis) tournament);
        } else if (sport.getSportId() == SRConstSports.SPORT_CRICKET) {
            m = new SRMatchCricket(json, timestamp, sport, category, (SRTournament) tournament);
        } else if (sport.getSportId().isSuspensibleSport()) {
            m = new SRMatchSuspensible(json, timestamp, sport, category, (SRTournament) tournament);
        } else if (sport.getSportId().isServiceSport()) {
            m = new SRMatchService(json, timestamp, sport, category, (SRTournament) tournament);
        } else {
            m = new SRMatch(json, timestamp, sport, category, (SRTournament) tournament);
        }

        // Cache match for instant merging later
        if(cacheResult) {
            SRMatchBase cachedMatch = SRCacheManager.getInstance().get(SRMatchBase.class, m.getMatchId());
            if (cachedMatch == null) {
                // Nothing cached yet, so the fresh match becomes the cached instance and is also
                // the one returned.
                SRCacheManager.getInstance().put(m.getMatchId(), m);
            } else if (merge) {
                // Return the cached instance, updated with the new information, instead of the freshly parsed one
                cachedMatch.merge(m);
                m = cachedMatch;
            }
        }

        return m;
    }

    /**
     * Returns null instead of throwing when a JSONException occurs, so callers must check the
     * result. The match is passed through to every constructor and is not cached or modified here.
     */
    public static SREvent parseEvent(JSONObject jsonObject, SRMatchBase match) {
        SREvent event = null;

        try {
            SRConstEventTypes eventType;
            // getInt throws JSONException if the key is missing or not numeric, which ends the
            // parse with a null result.
            int eventTypeId = jsonObject.getInt("_typeid");
            // Read up front although only the default branch uses it, so an event without "_sid"
            // fails even when its type would not need the sport.
            int sportId = jsonObject.getInt("_sid");

            // Determine correct constructor method based on event
            eventType = SRConstEventTypes.parseEventType(eventTypeId);
            // Each case picks the model class for a type id; several ids can share one class, as
            // the groups below show.
            switch (eventType) {
                case EVENTTYPE_BALL_COORDINATES:
                    event = new SREventSoccerBallCoordinate(jsonObject, match);
                    break;
                case EVENTTYPE_ATTACKING_VIEW:
                    event = new SREventSoccerMatchSituation(jsonObject, match);
                    break;
                case EVENTTYPE_CORNER_KICK_TAKEN:
                    event = new SREventSoccerCorner(jsonObject, match);
                    break;
                case EVENTTYPE_SUBSTITUTION:
                    event = new SREventSoccerSubstitution(jsonObject, match);
                    break;
                // All four card types are built as SREventSoccerCard.
                case EVENTTYPE_YELLOW_CARD:
                case EVENTTYPE_RED_CARD:
                case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW:
                case EVENTTYPE_BLUE_CARD:
                    event = new SREventSoccerCard(jsonObject, match);
                    break;
                case EVENTTYPE_INJURY_TIME_PLAYED:
                case EVENTTYPE_INJURY_TIME_SHOWN:
                    event = new SREventSoccerInjuryTime(jsonObject, match);
                    break;
                case EVENTTYPE_PERIOD_STARTED:
                    event = new SREventPeriodStarted(jsonObject, match);
                    break;
                case EVENTTYPE_TENNIS_SCORE_CHANGED:
                    event = new SREventTennisScore(jsonObject, match);
                    break;
                case EVENTTYPE_SUSPENSION:
                    event = new SREventSuspension(jsonObject, match);
                    break;
                case EVENTTYPE_SUSPENSION_OVER:
                    event = new SREventSuspensionOver(jsonObject, match);
                    break;
                case EVENTTYPE_SCORE_CHANGED:
                    event = new SREventScoreChange(jsonObject, match);
                    break;
                // The nine period-score types share SREventPeriodScoreChange.
                case EVENTTYPE_SCORE_AFTER_PERIOD_1:
                case EVENTTYPE_SCORE_AFTER_PERIOD_2:
                case EVENTTYPE_SCORE_AFTER_PERIOD_3:
                case EVENTTYPE_SCORE_AFTER_PERIOD_4:
                case EVENTTYPE_SCORE_AFTER_PERIOD_5:
                case EVENTTYPE_SCORE_AFTER_PERIOD_6:
                case EVENTTYPE_SCORE_AFTER_PERIOD_7:
                case EVENTTYPE_SCORE_AFTER_PERIOD_8:
                case EVENTTYPE_SCORE_AFTER_PERIOD_9:
                    event = new SREventPeriodScoreChange(jsonObject, match);
                    break;
                case EVENTTYPE_GOAL_CANCELED:
                    event = new SREventGoalCanceled(jsonObject, match);
                    break;
                case EVENTTYPE_PENALTY_REWARDED:
                    event = new SREventPenaltyRewarded(jsonObject, match);
                    break;
                case EVENTTYPE_PENALTY_SHOT:
                    event = new SREventPenaltyShot(jsonObject, match);
                    break;
                case EVENTTYPE_GOAL_UNDER_REVIEW:
                    event = new SREventGoalUnderReview(jsonObject, match);
                    break;
                case EVENTTYPE_SCORE_ATTEMPT_MISSED:
                    event = new SREventScoreAttemptMissed(jsonObject, match);
                    break;
                case EVENTTYPE_FREE_THROW:
                    event = new SREventFreeThrowsAwarded(jsonObject, match);
                    break;
                // These three types get the generic player event class rather than a dedicated
                // one.
                case EVENTTYPE_SHOT_OFF_TARGET:
                case EVENTTYPE_TECHNICAL_BALL_RULE_FAULT:
                case EVENTTYPE_TECHNICAL_RULE_FAULT:
                    event = new SREventPlayer(jsonObject, match);
                    break;
                case EVENTTYPE_STEAL:
                    event = new SREventPlayerSteal(jsonObject, match);
                    break;
                case EVENTTYPE_GOALKEEPER_SAVE:
                    event = new SREventGoalkeeperSave(jsonObject, match);
                    break;
                case EVENTTYPE_SHOT_BLOCKED:
                    event = new SREventShotBlocked(jsonObject, match);
                    break;
                // Any type without a case is split only by sport: an "_sid" equal to the soccer
                // sport id gives SREventSoccer, and anything else gives the base SREvent.
                default:
                    if (sportId == SRConstSports.SPORT_SOCCER.getSportId()) {
                        event = new SREventSoccer(jsonObject, match);
                    } else {
                        event = new SREvent(jsonObject, match);
                    }
                    break;
            }
        } catch (JSONException e) {
            // Only the exception message is logged; event is still null at this point and is
            // returned as such.
            logger.error("Error parsing SRModelFactory, details: {}", e.getMessage());
        }

        return event;
    }

    /**
     * Soccer players get SRPlayerSoccer and every other sport gets SRPlayer; the role list is
     * passed straight to the constructor.
     */
    public static SRPlayer parsePlayer(JSONObject playerJson, SRConstSports sportId, List<SRPlayerRole> playerRoles) {
        SRPlayer player;
        if(sportId == SRConstSports.SPORT_SOCCER) {
            player = new SRPlayerSoccer(playerJson, playerRoles);
        } else {
            player = new SRPlayer(playerJson, playerRoles);
        }

        SRPlayer cachedPlayer;
        // Only ids above -1 take part in caching, so players parsed without a usable id are
        // returned as fresh objects and never merged into one another under a shared key. For
        // example, a second parse of a player with id 42 merges into the cached id-42 object and
        // returns that instance.
        if(player.getPlayerId() > -1) {
            cachedPlayer = SRCacheManager.getInstance().get(SRPlayer.class, player.getPlayerId());
            if (cachedPlayer == null) {
                cachedPlayer = player;
            } else {
                cachedPlayer.merge(player);
            }
            // The merged or new instance is written back under its id, mirroring team and
            // tournament parsing.
            SRCacheManager.getInstance().put(cachedPlayer.getPlayerId(), cachedPlayer);
        } else {
            cachedPlayer = player;
        }

        return cachedPlayer;
    }
}
