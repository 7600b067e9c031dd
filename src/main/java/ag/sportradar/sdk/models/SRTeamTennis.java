package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.enums.SRConstGender;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstTennisTournamentType;
import ag.sportradar.sdk.internal.SRUtils;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.internal.requests.SRTeamGroundStatisticsRequest;
import ag.sportradar.sdk.internal.requests.SRTeamTennisInfoRequest;
import ag.sportradar.sdk.internal.requests.SRTennisRankingRequest;
import ag.sportradar.sdk.propertychange.SRTeamProperties;
import ag.sportradar.sdk.responses.SRObjectListResponse;
import ag.sportradar.sdk.responses.SRTeamGroundStatisticsResponse;
import ag.sportradar.sdk.responses.SRTeamTennisInfoResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTeamTennis extends SRTeamBase<SRTeamTennis,SRMatchTennis> {
    private static final Logger logger = LoggerFactory.getLogger(SRTeamTennis.class);
    private static final Enum[] TEAM_INFO_PROPERTIES = {
            SRTeamProperties.TennisLoadable.Ranking,
            SRTeamProperties.TennisLoadable.SinglesRank,
            SRTeamProperties.TennisLoadable.DoublesRank,
            SRTeamProperties.TennisLoadable.Points,
            SRTeamProperties.TennisLoadable.TurnedPro,
            SRTeamProperties.TennisLoadable.AgeStartedPlaying,
            SRTeamProperties.TennisLoadable.AgeTurnedPro,
            SRTeamProperties.TennisLoadable.PreferredHand,
            SRTeamProperties.TennisLoadable.BirthDate,
            SRTeamProperties.TennisLoadable.Height,
            SRTeamProperties.TennisLoadable.Weight,
            SRTeamProperties.TennisLoadable.CoachName,
            SRTeamProperties.TennisLoadable.FavouriteSurface,
            SRTeamProperties.TennisLoadable.PlayerImage,
    };

    /**
     * Integer.MIN_VALUE marks an int property as not loaded yet; the int getters turn it into 0,
     * so a real 0 and "not loaded" look the same to callers.
     */
    protected int ranking = Integer.MIN_VALUE;
    protected int singlesRank = Integer.MIN_VALUE;
    protected int doublesRank = Integer.MIN_VALUE;
    protected int points = Integer.MIN_VALUE;
    protected String turnedPro;
    protected int ageStartedPlaying = Integer.MIN_VALUE;
    protected String ageTurnedPro;
    protected String preferredHand;
    protected Date birthDate;
    protected int height = Integer.MIN_VALUE;
    protected int weight = Integer.MIN_VALUE;
    protected String coachName;
    protected String favouriteSurface;
    protected String playerImage;
    protected List<SRTeamGroundStatistic> teamGroundStatistics;
    protected List<SRTeamTennis> players = new ArrayList<>();
    protected int carrierPosition;
    protected String qualificationType;

    SRTeamTennis(String teamName, String abbr) {
        super(teamName, abbr);
    }
    public SRTeamTennis(JSONObject jsonData) {
        super(jsonData, SRConstSports.SPORT_TENNIS);
        try {
            if (jsonData.has("children")) {
                JSONArray children = jsonData.getJSONArray("children");

                for (int i = 0; i < children.length(); i++) {
                    JSONObject jsonObject = null;

                    if (!children.isNull(i)) {
                        jsonObject = children.getJSONObject(i);
                    }

                    if (jsonObject != null) {
                        players.add((SRTeamTennis) SRModelFactory.parseTeam(jsonObject, SRConstSports.SPORT_TENNIS));
                    }
                }
            }

            // A team counts as doubles if the feed sends a "children" array or the name holds a
            // slash, as in "Smith J/Jones K".
            boolean isDoublesTeam = jsonData.has("children") || name.contains("/");
            // With two parsed players nothing is added; with zero or one, each slash part of the
            // name is checked against the parsed players, and a placeholder is added for each part
            // that matches none.
            if (isDoublesTeam && players.size() < 2) {
                // Add placeholder players for names in "A/B" that match no parsed player
                String[] playerNames = name.split("/");
                for (String playerName : playerNames) {
                    boolean playerExists = false;
                    for (SRTeamTennis player : players) {
                        // A parsed name is reduced to surname plus initials so it can match a name
                        // part, e.g. "Smith, John" splits into "Smith", "", "John" and becomes
                        // "Smith J"; empty pieces from the comma and space are skipped.
                        String[] nameParts = player.getName().split("[,\\s]");

                        if (nameParts.length > 0) {
                            StringBuilder strippedNameBuilder = new StringBuilder();
                            strippedNameBuilder.append(nameParts[0]);

                            for (int i = 1; i < nameParts.length; ++i) {
                                if(!nameParts[i].isEmpty()) {
                                    strippedNameBuilder.append(" ").append(nameParts[i].substring(0, 1));
                                }
                            }

                            String strippedName = strippedNameBuilder.toString();
                            if (!playerExists && strippedName.equals(playerName.trim())) {
                                playerExists = true;
                            }
                        }
                    }

                    if (!playerExists) {
                        String trimmedName = playerName.trim();
                        // The abbreviation is up to the first three letters in upper case; a
                        // trimmed name part shorter than three characters is used whole.
                        SRTeamTennis dummyTeam = new SRTeamTennis(trimmedName, trimmedName.substring(0, Math.min(3, trimmedName.length())).toUpperCase());

                        players.add(dummyTeam);
                    }
                }
            }

            // "seed" must be a JSON object; a missing, null or scalar value leaves carrierPosition
            // at 0 and qualificationType null.
            if (jsonData.has("seed") && !jsonData.isNull("seed") && jsonData.get("seed") instanceof JSONObject) {
                JSONObject seedJson = jsonData.getJSONObject("seed");

                carrierPosition = seedJson.optInt("seeding");
                // optString would return "null" text or an empty string for a null key, so a JSON
                // null is mapped to a Java null here.
                qualificationType =  !seedJson.isNull("type_short")? seedJson.optString("type_short") : null;
            }

        } catch (JSONException e) {
            logger.error("Error parsing SRTeamTennis. Details: {}",  e.getMessage());
        }
    }

    /**
     * Get tennis ranking list
     * @param gender the gender of tennis players
     * @param tennisTournamentType the type of tennis tournament
     * @param count the number of tennis players
     * @return Object list response with SRTeamTennis list
     */
    public static SRNetworkCall<SRObjectListResponse<SRTeamTennis>> getTennisRanking(SRConstGender gender, SRConstTennisTournamentType tennisTournamentType, int count) {
        return new SRNetworkCall<>(new SRTennisRankingRequest(gender, tennisTournamentType, count));
    }

    /**
     * Returns the list of players included in the doubles team
     * @return a list of {@link SRTeamTennis} of the team's players
     */
    public List<SRTeamTennis> getPlayers() {
        return players;
    }

    /**
     * Indicates whether team played doubles at the match.
     * @return <code>true</code> if team played doubles otherwise <code>false</code>
     */
    public boolean isDoublesTeam () {
        // This checks the player count, not the flag computed while parsing, so a doubles name
        // that yields one or three slash parts reports false.
        return players.size() == 2;
    }

    /**
     * Get ranking of tennis player
     * 0 is returned when property has not been loaded yet.
     * @return ranking of tennis player
     */
    public int getRanking() {
        return ranking == Integer.MIN_VALUE ? 0 : ranking;
    }

    /**
     * Get number of points tennis player has earned
     * 0 is returned when property has not been loaded yet.
     * @return number of points tennis player has earned
     */
    public int getPoints() {
        return points == Integer.MIN_VALUE ? 0 : points;
    }

    /**
     * Get date when tennis player turned pro
     * @return date when tennis player turned pro
     */
    public String getTurnedPro() {
        return turnedPro;
    }

    /**
     * Get preferred hand of tennis player
     * @return preferred hand of tennis player
     */
    public String getPreferredHand() {
        return preferredHand;
    }

    /**
     * Get birth date of tennis player
     * @return birth date of tennis player
     */
    public Date getBirthDate() {
        return birthDate;
    }

    /**
     * Get height of tennis player
     * 0 is returned when property has not been loaded yet.
     * @return height of tennis player
     */
    public int getHeight() {
        return height == Integer.MIN_VALUE ? 0 : height;
    }

    /**
     * Get weight of tennis player
     * 0 is returned when property has not been loaded yet.
     * @return weight of tennis player
     */
    public int getWeight() {
        return weight == Integer.MIN_VALUE ? 0 : weight;
    }

    /**
     * Get singles ranking of tennis player
     * 0 is returned when property has not been loaded yet.
     * @return singles ranking of tennis player
     */
    public int getSinglesRank() {
        return singlesRank == Integer.MIN_VALUE ? 0 : singlesRank;
    }

    /**
     * Get doubles ranking of tennis player
     * 0 is returned when property has not been loaded yet.
     * @return doubles ranking of tennis player
     */
    public int getDoublesRank() {
        return doublesRank == Integer.MIN_VALUE ? 0 : doublesRank;
    }

    /**
     * Get age when tennis player started playing
     * 0 is returned when property has not been loaded yet.
     * @return age when tennis player started playing
     */
    public int getAgeStartedPlaying() {
        return ageStartedPlaying == Integer.MIN_VALUE ? 0 : ageStartedPlaying;

    }

    /**
     * Get age tennis player turned pro
     * @return age tennis player turned pro
     */
    public String getAgeTurnedPro() {
        return ageTurnedPro;
    }

    /**
     * Get tennis player coach's name
     * @return tennis player coach's name
     */
    public String getCoachName() {
        return coachName;
    }

    /**
     * Get tennis player favorite surface
     * @return tennis player favorite surface
     */
    public String getFavouriteSurface() {
        return favouriteSurface;
    }

    /**
     * Get URL of tennis player's image
     * @return URL of tennis player's image
     */
    public String getPlayerImage() {
        return playerImage;
    }

    /**
     * Get tennis player ground statistics
     * @return List with ground statistics
     */
    public List<SRTeamGroundStatistic> getTeamGroundStatistics() {
        return teamGroundStatistics;
    }

    public int getCarrierPosition() {
        return carrierPosition;
    }

    public String getQualificationType() {
        return qualificationType;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Every team info property is marked as loading at once, because one request fills all of them
     * and one success or error settles the whole group.
     */
    private void loadTeamInfo(boolean synchronousCall) {
        setPropertiesLoading(TEAM_INFO_PROPERTIES);

        Callback<SRTeamTennisInfoResponse> callback = new Callback<SRTeamTennisInfoResponse>() {
            @Override
            public void onSuccess(SRTeamTennisInfoResponse result) {
                SRTeamTennis.this.ranking = result.ranking;
                SRTeamTennis.this.singlesRank = result.singlesRanking;
                SRTeamTennis.this.doublesRank = result.doublesRanking;
                SRTeamTennis.this.points = result.points;
                SRTeamTennis.this.turnedPro = result.turnedPro;
                SRTeamTennis.this.ageStartedPlaying = result.ageStartedPlaying;
                SRTeamTennis.this.ageTurnedPro = result.ageTurnedPro;
                SRTeamTennis.this.preferredHand = result.preferredHand;
                SRTeamTennis.this.birthDate = result.birthDate;
                SRTeamTennis.this.height = result.height;
                SRTeamTennis.this.weight = result.weight;
                SRTeamTennis.this.coachName = result.coachName;
                SRTeamTennis.this.favouriteSurface = result.favouriteSurface;
                SRTeamTennis.this.playerImage = result.playerImage;

                // Long.MAX_VALUE keeps the loaded team info from ever expiring, so it is fetched
                // at most once per object unless its state is reset elsewhere.
                setPropertiesExpireTime(Long.MAX_VALUE, true, TEAM_INFO_PROPERTIES);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, TEAM_INFO_PROPERTIES);
            }
        };

        SRNetworkCall<SRTeamTennisInfoResponse> call = new SRNetworkCall<>(new SRTeamTennisInfoRequest(teamUid));

        if (synchronousCall) {
            // In a synchronous call the callback runs directly; an exception from call.get() is
            // reported through onError and then passed on to the caller.
            SRTeamTennisInfoResponse tennisInfoResponse;
            try {
                tennisInfoResponse = call.get();
            } catch (RuntimeException e) {
                callback.onError(e);
                throw e;
            }
            if (tennisInfoResponse != null) {
                callback.onSuccess(tennisInfoResponse);
            } else {
                callback.onError(new IllegalStateException("No team info response"));
            }
        } else {
            call.enqueue(callback);
        }
    }

    private void loadTeamGroundStatistics(boolean synchronousCall) {
        setPropertiesLoading(SRTeamProperties.TennisLoadable.TeamGroundStatistics);

        Callback<SRTeamGroundStatisticsResponse> callback = new Callback<SRTeamGroundStatisticsResponse>() {
            @Override
            public void onSuccess(SRTeamGroundStatisticsResponse result) {
                SRTeamTennis.this.teamGroundStatistics = result.teamGroundStatistics;

                setPropertiesExpireTime(Long.MAX_VALUE, true, SRTeamProperties.TennisLoadable.TeamGroundStatistics);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, SRTeamProperties.TennisLoadable.TeamGroundStatistics);
            }
        };

        SRNetworkCall<SRTeamGroundStatisticsResponse> call = new SRNetworkCall<>(new SRTeamGroundStatisticsRequest(teamUid));
        if(synchronousCall) {
            SRTeamGroundStatisticsResponse teamStatisticsResponse;
            try {
                teamStatisticsResponse = call.get();
            } catch (RuntimeException e) {
                callback.onError(e);
                throw e;
            }
            if (teamStatisticsResponse != null) {
                callback.onSuccess(teamStatisticsResponse);
            } else {
                callback.onError(new IllegalStateException("No ground statistics response"));
            }
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * The base class loads its own properties first; this override then collects the tennis
     * requests so each is sent once, however many of its properties were asked for.
     */
    @Override
    protected void loadRequired(boolean isSynchronousCall, boolean initialCall, Enum... properties) {
        super.loadRequired(isSynchronousCall, initialCall, properties);

        boolean loadTeamInfo = false;
        boolean loadTeamGroundStatistics = false;

        for (Enum property : properties) {
            // A property that is already being loaded counts as neither expired nor loaded, so no
            // second request starts and no notification is sent for it.
            boolean expired = hasPropertyExpired(property) && !isPropertyBeingLoaded(property);
            boolean loaded = !expired && isPropertyAlreadyLoaded(property) && !isPropertyBeingLoaded(property);

            if (SRUtils.contains(TEAM_INFO_PROPERTIES, property)) {
                if (expired) {
                    loadTeamInfo = true;
                } else if (initialCall) {
                    if (loaded) {
                        notifyLoadable(TEAM_INFO_PROPERTIES);
                    }
                }
            }

            if (SRTeamProperties.TennisLoadable.TeamGroundStatistics == property) {
                if (expired) {
                    loadTeamGroundStatistics = true;
                } else if (initialCall) {
                    if (loaded) {
                        notifyLoadable(SRTeamProperties.TennisLoadable.TeamGroundStatistics);
                    }
                }
            }
        }

        if (loadTeamInfo) {
            loadTeamInfo(isSynchronousCall);
        }

        if (loadTeamGroundStatistics) {
            loadTeamGroundStatistics(isSynchronousCall);
        }
    }

    @Override
    public String teamCrestURL(boolean large) {
        return country == null ? null :
                SRConfigManager.getInstance().getCrestBaseUrl() + "/" + (large ? "big" : "medium") + "/" + country.getCountryCode() + ".png";
    }

    @Override
    public void merge(SRTeamTennis teamTennis) {
        super.merge(teamTennis);

        // Only positive values overwrite, so the MIN_VALUE marker or a 0 in the incoming team
        // never clears values already known here.
        if(teamTennis.ranking > 0) {
            ranking = teamTennis.ranking;
        }
        if(teamTennis.points > 0) {
            points = teamTennis.points;
        }
        if(teamTennis.teamGroundStatistics != null) {
            teamGroundStatistics = teamTennis.teamGroundStatistics;
        }
        // An incoming empty player list keeps the current players; a non-empty one replaces the
        // list by reference, so both objects share it afterwards.
        if(teamTennis.players != null && !teamTennis.players.isEmpty()) {
            players = teamTennis.players;
        }
    }

    /**
     * Only teamUid is written; the full object stays in SRCacheManager so readResolve can hand
     * back that instance on reading.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Keep this object in the cache and serialize only its id.
        SRCacheManager.getInstance().put(teamUid, this);
        oos.writeInt(teamUid);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        teamUid = ois.readInt();
    }

    /**
     * The cache lookup uses the SRTeamBase class as key; if nothing is cached for teamUid, the
     * result is whatever the cache returns for a missing entry, not this bare instance with only
     * its id set.
     */
    private Object readResolve() throws ObjectStreamException {
        // Replace this object with one from the cache if exists
        return SRCacheManager.getInstance().get(SRTeamBase.class, teamUid);
    }
}
