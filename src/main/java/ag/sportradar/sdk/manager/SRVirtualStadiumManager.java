/*
 * Builds the network calls for a match's virtual stadium features (fan allegiance, player ratings,
 * players of the match, outcome predictions and cheering) against backend paths that end in the
 * match id. Each getter creates an anonymous SRBackendRequest whose parseResponse turns the JSON
 * body into a response object and stores it in requestResponse. Each setter or remover sends a PUT
 * with a small JSON body, or a body-less DELETE, through SRBackendEmptyResponseRequest. Every
 * request is wrapped in an SRNetworkCall and handed back to the caller as an SRCall. One shared
 * instance is created by init and read through getInstance, so init must run first.
 */
package ag.sportradar.sdk.manager;

import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.enums.virtualstadium.SRConstPrediction;
import ag.sportradar.sdk.interfaces.virtualstadium.ISRPlayerOfTheMatch;
import ag.sportradar.sdk.interfaces.virtualstadium.ISRPlayerRating;
import ag.sportradar.sdk.interfaces.virtualstadium.ISRUserPlayerRating;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;
import ag.sportradar.sdk.internal.requests.SRBackendEmptyResponseRequest;
import ag.sportradar.sdk.internal.requests.SRBackendRequest;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.responses.SROperationResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumCheeringResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumFansResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumPlayersOfTheMatchResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumPlayersRatingResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumPredictionsResponse;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRVirtualStadiumManager extends SRAbstractManager implements ISRVirtualStadiumManager {

    /**
     * Shared instance assigned by init; it stays null until init has been called.
     */
    private static SRVirtualStadiumManager instance;

    private SRVirtualStadiumManager(SRExtConfiguration configuration, BridgeProvider bridgeProvider) {
        super(configuration, bridgeProvider);
    }

    /**
     * Only the first call builds the instance; later calls keep the first configuration and bridge
     * provider and ignore their arguments.
     */
    public static void init(SRExtConfiguration configuration, BridgeProvider bridgeProvider) {
        if (instance == null) {
            instance = new SRVirtualStadiumManager(configuration, bridgeProvider);
        }
    }

    /**
     * Returns null when init has not run yet, so callers depend on init being called beforehand.
     */
    public static SRVirtualStadiumManager getInstance() {
        return instance;
    }

    private static final Logger logger = LoggerFactory.getLogger(SRVirtualStadiumManager.class);

    @Override
    public SRCall<SRVirtualStadiumFansResponse> getFansForMatch(final SRMatchBase match) {
        // The match id is appended to the path, so match 42 gives "/virtualstadium/fans/42".
        String urlPart = "/virtualstadium/fans/" + match.getMatchId();
        SRBackendRequest<SRVirtualStadiumFansResponse, JSONObject> request = new SRBackendRequest<SRVirtualStadiumFansResponse, JSONObject>(urlPart, SRBackendRequest.Method.Get, getAuthHeader(), JSONObject.class) {
            @Override
            public void parseResponse(JSONObject jsonObject) {
                SRTeamBase userFanTeam = null;
                // optInt yields 0 when "fan" is absent, so userFanTeam then stays null unless a
                // team actually has id 0.
                int userFanTeamId = jsonObject.optInt("fan");

                // The backend reports the user's team as a bare id, which is matched against the
                // two teams of the match passed in; an id matching neither team leaves userFanTeam
                // null.
                if (userFanTeamId == match.getTeam1().getTeamId()) {
                    userFanTeam = match.getTeam1();
                } else if (userFanTeamId == match.getTeam2().getTeamId()) {
                    userFanTeam = match.getTeam2();
                }

                // Counts come from the nested "team1" and "team2" objects; a missing "fans" key
                // reads as 0.
                int team1Fans = jsonObject.optJSONObject("team1").optInt("fans");
                int team2Fans = jsonObject.optJSONObject("team2").optInt("fans");

                // Assigning the inherited requestResponse field is how the parsed result is passed
                // back to the request.
                requestResponse = new SRVirtualStadiumFansResponse(team1Fans, team2Fans, userFanTeam);
            }
        };

        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SROperationResponse> setFanForMatch(SRMatchBase match, SRTeamBase team) {
        String urlPart = "/virtualstadium/fans/" + match.getMatchId();

        Map<String, Object> bodyMap = new LinkedHashMap<>();
        bodyMap.put("teamId", team.getTeamId());
        // PUT with the body {"teamId": id}. The LinkedHashMap keeps keys in insertion order when
        // the map is turned into JSON.
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, SRBackendRequest.Method.Put, getAuthHeader(), getJsonObject(bodyMap));
        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SROperationResponse> removeFanFromMatch(SRMatchBase match) {
        String urlPart = "/virtualstadium/fans/" + match.getMatchId();
        // DELETE carries no body; the match id in the path alone identifies what to remove.
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, SRBackendRequest.Method.Delete, getAuthHeader());
        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SRVirtualStadiumPlayersRatingResponse> getPlayerRatingsForMatch(SRMatchBase match) {
        String urlPart = "/virtualstadium/playerRatings/" + match.getMatchId();
        SRBackendRequest<SRVirtualStadiumPlayersRatingResponse, JSONObject> request = new SRBackendRequest<SRVirtualStadiumPlayersRatingResponse, JSONObject>(urlPart, SRBackendRequest.Method.Get, getAuthHeader(), JSONObject.class) {
            @Override
            public void parseResponse(JSONObject jsonObject) {

                List<ISRPlayerRating> resultPlayerRatings = new LinkedList<>();

                // Each aggregated entry becomes a PlayerRating: the "rating" double is narrowed to
                // float and stored as the rating sum, and "count" becomes the number of ratings.
                // For example, {"playerId":7,"rating":23.5,"count":5} becomes PlayerRating(7,
                // 23.5f, 5).
                JSONArray playerRatings = jsonObject.optJSONArray("playerRatings");
                for (int i = 0; i < playerRatings.length(); i++) {
                    JSONObject playerRating = playerRatings.optJSONObject(i);
                    resultPlayerRatings.add(new PlayerRating(
                            playerRating.optInt("playerId"),
                            (float) playerRating.optDouble("rating"),
                            playerRating.optInt("count")
                    ));
                }

                List<ISRUserPlayerRating> resultUserPlayerRatings = new LinkedList<>();
                // The current user's own ratings carry no count, so they are stored as
                // UserPlayerRating rather than PlayerRating.
                JSONArray userRatings = jsonObject.optJSONArray("userRatings");
                for (int i = 0; i < userRatings.length(); i++) {
                    JSONObject userPlayerRating = userRatings.optJSONObject(i);
                    resultUserPlayerRatings.add(new UserPlayerRating(
                            userPlayerRating.optInt("playerId"),
                            (float) userPlayerRating.optDouble("rating")

                    ));
                }

                // Both lists keep the order of their JSON arrays, because elements are appended in
                // index order.
                requestResponse = new SRVirtualStadiumPlayersRatingResponse(resultPlayerRatings, resultUserPlayerRatings);
            }
        };


        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SROperationResponse> setPlayerRatingForMatch(SRMatchBase match, SRPlayer player, int rating) {
        String urlPart = "/virtualstadium/playerRatings/" + match.getMatchId();

        Map<String, Object> bodyMap = new LinkedHashMap<>();
        // Body is {"playerId": id, "rating": rating}; the rating is sent exactly as passed, with
        // no range check here.
        bodyMap.put("playerId", player.getPlayerId());
        bodyMap.put("rating", rating);
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, SRBackendRequest.Method.Put, getAuthHeader(), getJsonObject(bodyMap));
        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SROperationResponse> removePlayerRatingForMatch(SRMatchBase match, SRPlayer player) {
        // DELETE sends no body, so the player id goes into the path instead; match 42 and player 7
        // give "/virtualstadium/playerRatings/42/7".
        String urlPart = String.format("/virtualstadium/playerRatings/%d/%d", match.getMatchId(), player.getPlayerId());
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, SRBackendRequest.Method.Delete, getAuthHeader());
        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SRVirtualStadiumPlayersOfTheMatchResponse> getPlayersOfTheMatch(SRMatchBase match) {
        // The backend path and JSON keys use "menOfTheMatch", while the SDK types use "players of
        // the match".
        String urlPart = "/virtualstadium/menOfTheMatch/" + match.getMatchId();
        SRBackendRequest<SRVirtualStadiumPlayersOfTheMatchResponse, JSONObject> request = new SRBackendRequest<SRVirtualStadiumPlayersOfTheMatchResponse, JSONObject>(urlPart, SRBackendRequest.Method.Get, getAuthHeader(), JSONObject.class) {
            @Override
            public void parseResponse(JSONObject jsonObject) {
                List<ISRPlayerOfTheMatch> playersOfMatch = new LinkedList<>();
                JSONArray playersArray = jsonObject.optJSONArray("menOfTheMatch");

                // Each array entry pairs a player id with its vote count, which PlayerOfTheMatch
                // exposes as getNumOfVotes.
                for (int i = 0; i < playersArray.length(); i++) {
                    JSONObject playerOfMatchJson = playersArray.optJSONObject(i);
                    playersOfMatch.add(new PlayerOfTheMatch(
                            playerOfMatchJson.optInt("playerId"),
                            playerOfMatchJson.optInt("count")
                    ));
                }

                // This is the current user's chosen player id; optInt gives 0 when the key is
                // absent.
                int usersPlayerOfTheMatchId = jsonObject.optInt("manOfTheMatch");
                requestResponse = new SRVirtualStadiumPlayersOfTheMatchResponse(playersOfMatch, usersPlayerOfTheMatchId);
            }
        };

        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SROperationResponse> setPlayerOfTheMatch(SRMatchBase match, SRPlayer player) {
        String urlPart = "/virtualstadium/menOfTheMatch/" + match.getMatchId();

        Map<String, Object> bodyMap = new LinkedHashMap<>();
        bodyMap.put("playerId", player.getPlayerId());
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, SRBackendRequest.Method.Put, getAuthHeader(), getJsonObject(bodyMap));
        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SROperationResponse> removePlayerOfTheMatch(SRMatchBase match) {
        String urlPart = "/virtualstadium/menOfTheMatch/" + match.getMatchId();
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, SRBackendRequest.Method.Delete, getAuthHeader());
        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SRVirtualStadiumPredictionsResponse> getPredictionsForMatch(SRMatchBase match) {
        String urlPart = "/virtualstadium/predictions/" + match.getMatchId();
        SRBackendRequest<SRVirtualStadiumPredictionsResponse, JSONObject> request = new SRBackendRequest<SRVirtualStadiumPredictionsResponse, JSONObject>(urlPart, SRBackendRequest.Method.Get, getAuthHeader(), JSONObject.class) {

            @Override
            public void parseResponse(JSONObject jsonObject) {

                // The LinkedHashMap iterates in the order DRAW, HOME, AWAY, matching the order of
                // these puts.
                Map<SRConstPrediction, Integer> result = new LinkedHashMap<>();
                result.put(SRConstPrediction.DRAW, jsonObject.optJSONObject("draw").optInt("predictions"));
                result.put(SRConstPrediction.HOME, jsonObject.optJSONObject("team1").optInt("predictions"));
                result.put(SRConstPrediction.AWAY, jsonObject.optJSONObject("team2").optInt("predictions"));

                // Defaulting to -1 keeps a missing "prediction" apart from 0, which means a draw.
                // With team ids 10 and 20, the value 10 maps to HOME, 20 to AWAY, 0 to DRAW, and a
                // missing key maps to -1 and leaves userPrediction null.
                int userPredictionIntVal = jsonObject.optInt("prediction", -1);
                SRConstPrediction userPrediction = null;
                if (userPredictionIntVal == match.getTeam1().getTeamId()) {
                    userPrediction = SRConstPrediction.HOME;
                } else if (userPredictionIntVal == match.getTeam2().getTeamId()) {
                    userPrediction = SRConstPrediction.AWAY;
                } else if (userPredictionIntVal == 0) {
                    userPrediction = SRConstPrediction.DRAW;
                }

                requestResponse = new SRVirtualStadiumPredictionsResponse(result, userPrediction);
            }
        };

        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SROperationResponse> setPredictionForMatch(SRMatchBase match, SRConstPrediction prediction) {
        String urlPart = "/virtualstadium/predictions/" + match.getMatchId();
        int predictionTeamId;
        // This mapping mirrors the parsing in getPredictionsForMatch: DRAW sends 0, HOME sends
        // team1's id and AWAY sends team2's id. The default label falls through into the DRAW
        // branch, so any other constant also sends 0.
        switch (prediction) {
            default:
            case DRAW:
                predictionTeamId = 0;
                break;
            case HOME:
                predictionTeamId = match.getTeam1().getTeamId();
                break;
            case AWAY:
                predictionTeamId = match.getTeam2().getTeamId();
                break;
        }
        Map<String, Object> bodyMap = new LinkedHashMap<>();
        // The prediction travels as a team id under "teamId", the same key that setFanForMatch and
        // insertCheeringForMatch use.
        bodyMap.put("teamId", predictionTeamId);
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, SRBackendRequest.Method.Put, getAuthHeader(), getJsonObject(bodyMap));
        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SROperationResponse> removePredictionForMatch(SRMatchBase match) {
        String urlPart = "/virtualstadium/predictions/" + match.getMatchId();
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, SRBackendRequest.Method.Delete, getAuthHeader());
        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SRVirtualStadiumCheeringResponse> getCheeringForMatch(SRMatchBase match) {
        String urlPart = "/virtualstadium/cheering/" + match.getMatchId();
        SRBackendRequest<SRVirtualStadiumCheeringResponse, JSONObject> request = new SRBackendRequest<SRVirtualStadiumCheeringResponse, JSONObject>(urlPart, SRBackendRequest.Method.Get, getAuthHeader(), JSONObject.class) {
            @Override
            public void parseResponse(JSONObject jsonObject) {
                // Cheering totals come from the nested "team1" and "team2" objects, with 0 when
                // "cheering" is missing.
                int team1Cheering = jsonObject.optJSONObject("team1").optInt("cheering");
                int team2Cheering = jsonObject.optJSONObject("team2").optInt("cheering");

                requestResponse = new SRVirtualStadiumCheeringResponse(team1Cheering, team2Cheering);
            }
        };

        return new SRNetworkCall<>(request);
    }

    @Override
    public SRCall<SROperationResponse> insertCheeringForMatch(SRMatchBase match, SRTeamBase team) {
        String urlPart = "/virtualstadium/cheering/" + match.getMatchId();
        Map<String, Object> bodyMap = new LinkedHashMap<>();
        bodyMap.put("teamId", team.getTeamId());
        // Uses the same PUT shape as setFanForMatch, with the team id in the body and the match id
        // in the path.
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest(urlPart, SRBackendRequest.Method.Put, getAuthHeader(), getJsonObject(bodyMap));
        return new SRNetworkCall<>(request);
    }

    /**
     * Immutable holder for one user rating. As a non-static inner class, each object also keeps a
     * reference to the enclosing manager.
     */
    private class UserPlayerRating implements ISRUserPlayerRating {

        private final int player;
        private final float rating;

        private UserPlayerRating(int player, float rating) {
            this.player = player;
            this.rating = rating;
        }

        @Override
        public int getPlayerId() {
            return player;
        }

        @Override
        public float getRatingSum() {
            // Returns the float that parsing stored from the "rating" field.
            return rating;
        }
    }

    /**
     * Extends the user rating with a count, so the player id and rating-sum getters come from
     * UserPlayerRating.
     */
    private class PlayerRating extends UserPlayerRating implements ISRPlayerRating {

        private final int numOfRatings;

        private PlayerRating(int player, float ratingSum, int numOfRatings) {
            // The sum is stored through the parent's field, so getRatingSum returns it unchanged.
            super(player, ratingSum);
            this.numOfRatings = numOfRatings;
        }

        @Override
        public int getNumOfRatings() {
            return numOfRatings;
        }
    }

    /**
     * Immutable pair of a player id and its vote count, built from one "menOfTheMatch" array
     * entry.
     */
    private class PlayerOfTheMatch implements ISRPlayerOfTheMatch {

        private final int player;
        private final int numOfVotes;

        private PlayerOfTheMatch(int player, int numOfVotes) {
            this.player = player;
            this.numOfVotes = numOfVotes;
        }

        @Override
        public int getPlayerId() {
            return player;
        }

        @Override
        public int getNumOfVotes() {
            return numOfVotes;
        }
    }
}
