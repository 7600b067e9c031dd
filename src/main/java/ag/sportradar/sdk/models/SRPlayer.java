package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.requests.SRPlayerFactsRequest;
import ag.sportradar.sdk.internal.requests.SRRequest;
import ag.sportradar.sdk.propertychange.SRPlayerProperties;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SRPlayerFactsResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class representing a player.
 * <p>This class could be used to obtain player's information like name, nationality,
 * etc. It could also be used to obtain player's statistics.</p>
 */
@SuppressWarnings("serial")
public class SRPlayer extends SRLoadableObject<SRPlayer> {
    private static final Logger logger = LoggerFactory.getLogger(SRPlayer.class);

    /** List of properties that the SRPlayer object can load. */
    private static final Enum<?>[] PLAYER_FACTS_PROPERTIES = {
            SRPlayerProperties.Loadable.PlayerRoles,
            SRPlayerProperties.Loadable.PlayerStatistics};

    protected int playerId;
    protected SRCountry nationality;
    protected SRCountry secondaryNationality;
    protected String fullname;
    protected Date birthDate;
    protected int height;
    protected int weight;
    protected int shirtNumber;
    protected List<SRPlayerRole> playerRoles;
    protected SRPlayerStatistics playerStatistics;
    protected SRPlayerPosition position;

    /**
     * Class constructor: Parse a player from the provided JSONObject
     * @param jsonData object describing player's properties
     */
    public SRPlayer(JSONObject jsonData) {
        this(jsonData, null);
    }

    /**
     * Class constructor: Parse a player from the provided JSONObject and update with the provided roles
     * @param jsonData object describing player's properties
     * @param playerRoles List of player's roles
     */
    public SRPlayer(JSONObject jsonData, List<SRPlayerRole> playerRoles) {
        super();

        this.playerRoles = playerRoles;

        try {
            // A missing "_id" leaves -1, which is also what the parse-error log reports if a later
            // field fails.
            playerId = jsonData.optInt("_id", -1);

            if (jsonData.has("nationality")) {
                nationality = new SRCountry(jsonData.getJSONObject("nationality"));
            }

            if (jsonData.has("secondarynationality")){
                secondaryNationality = new SRCountry(jsonData.getJSONObject("secondarynationality"));
            }

            // "name" is required; if absent the JSONException skips every field after it, so
            // height, weight, shirt number and position stay at defaults.
            fullname = jsonData.getString("name");

            if (jsonData.has("birthdate") && !jsonData.isNull("birthdate")) {
                // The server sends Unix seconds; Date wants milliseconds, e.g. 946684800 becomes
                // 946684800000.
                birthDate = new Date(jsonData.getJSONObject("birthdate").getLong("uts") *1000);
            }

            height = jsonData.optInt("height");
            weight = jsonData.optInt("weight");
            
            // Without "shirtnumber" the field stays 0, which merge treats as "no value".
            if(jsonData.has("shirtnumber")) {
	            shirtNumber = jsonData.optInt("shirtnumber");
            }
            
            if (jsonData.has("position")) {
            	position = new SRPlayerPosition(jsonData.getJSONObject("position"));
            }

        } catch (JSONException e) {
            logger.error("JSON parsing error in SRPlayer ({}). Details: {}",
                    playerId, e.getMessage());
        }
    }

    /**
     * Get information about a player only by the ID.
     * @param playerId the player's unique identifier.
     * @return {@link ag.sportradar.sdk.SRCall} representing the request for
     * {@link ag.sportradar.sdk.responses.SRObjectResponse} with {@link ag.sportradar.sdk.models.SRPlayer}
     */
    public static SRCall<SRObjectResponse<SRPlayer>> getById(final int playerId) {
        SRRequest<SRObjectResponse<SRPlayer>> request = new SRRequest<SRObjectResponse<SRPlayer>>() {
            @Override
            public SRObjectResponse<SRPlayer> getResponse() {
                // Cached instance wins; the network is hit only on a cache miss, and the result
                // may still be null if the facts response has no player.
                SRPlayer player = SRCacheManager.getInstance().get(SRPlayer.class, playerId);

                if (player == null) {
                    SRNetworkCall<SRPlayerFactsResponse> call = new SRNetworkCall<>(
                            new SRPlayerFactsRequest(playerId));
                    SRPlayerFactsResponse response = call.get();
                    player = response.player;
                }

                return new SRObjectResponse<>(player);
            }
        };

        return new SRCall<>(request);
    }

    /**
     * Get player's id.
     * @return player's id.
     */
    public int getPlayerId() {
        return playerId;
    }

    /**
     * Get player's nationality.
     * @return player's nationality.
     */
    public SRCountry getNationality() {
        return nationality;
    }

    /**
     * Get player's secondary nationality
     * @return player's secondary nationality
     */
    public SRCountry getSecondaryNationality(){
        return secondaryNationality;
    }

    /**
     * Get player's name.
     * @return player's name.
     */
    public String getFullname() {
        return fullname;
    }

    /**
     * Get player's birth date.
     * @return player's birth date.
     */
    public Date getBirthDate() {
        return birthDate;
    }

    /**
     * Get player's height.
     * @return player's height.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Get player's weight.
     * @return player's weight.
     */
    public int getWeight() {
        return weight;
    }

    /**
     * Get player's shirt number.
     * @return player's shirt number.
     */
    public int getShirtNumber(){
        return shirtNumber;
    }

    /**
     * Get player's age in years at this point of time
     * @return age in years
     */
    public int getAge(){
        // -1 means the birth date is unknown.
        int years =  -1;
        if (getBirthDate() != null) {
            Calendar dob = Calendar.getInstance();
            dob.setTime(getBirthDate());
            Calendar today = Calendar.getInstance();
            years = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            // Subtract a year when this year's birthday has not come yet, e.g. born 2000-06-15,
            // today 2024-06-10 gives 24 - 1 = 23.
            if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
                years--;
            }
            else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
                years--;
            }
        }
        return years;
    }

    /**
     * Overrides player's shirt number
     * @param shirtNumber new shirt number.
     */
    void setShirtNumber(int shirtNumber){
        this.shirtNumber = shirtNumber;
    }

    /**
     * Get player's roles in teams (optional, null if not loaded).
     * @return player's roles
     */
    public List<SRPlayerRole> getPlayerRoles() {
        return playerRoles;
    }

    /**
     * Get player's stats (optional, null if not loaded).
     * @return player's statistics
     */
    public SRPlayerStatistics getPlayerStatistics() {
        return playerStatistics;
    }

    /**
     * Get current player's position (optional, null if not loaded)
     * @return SRPlayerPosition position object
     */
    public SRPlayerPosition getPosition(){
    	return position;
    }

    /**
     * Load player facts like roles and statistics
     */
    private void loadPlayerFacts(boolean synchronousCall) {
        // Marked as loading before the call so loadRequired does not start a second fetch for the
        // same facts.
        setPropertiesLoading(PLAYER_FACTS_PROPERTIES);

        Callback<SRPlayerFactsResponse> callback = new Callback<SRPlayerFactsResponse>() {
            @Override
            public void onSuccess(SRPlayerFactsResponse response) {
                playerRoles = response.playerRoles;
                playerStatistics = response.playerStatistics;
                // Long.MAX_VALUE keeps roles and statistics from ever expiring once loaded.
                setPropertiesExpireTime(Long.MAX_VALUE, true, PLAYER_FACTS_PROPERTIES);
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, PLAYER_FACTS_PROPERTIES);
            }
        };

        SRNetworkCall<SRPlayerFactsResponse> call = new SRNetworkCall<>(
                new SRPlayerFactsRequest(playerId));

        // In the synchronous path a failure from call.get() is reported through onError and then
        // propagates to the caller.
        if (synchronousCall) {
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    @Override
    protected void loadRequired(boolean isSynchronousCall, boolean initialCall, Enum... properties) {
        boolean markPlayerFactsLoading = false;
        boolean markPlayerFactsLoaded = false;

        for (Enum property : properties) {
            boolean propertyNeedsLoading = hasPropertyExpired(property)
                    && !isPropertyBeingLoaded(property);
            boolean propertyAlreadyLoaded = !propertyNeedsLoading
                    && isPropertyAlreadyLoaded(property)
                    && !isPropertyBeingLoaded(property);

            // Roles and statistics come from one request, so either one needing a load triggers a
            // single fetch for both.
            if (property == SRPlayerProperties.Loadable.PlayerRoles
                    || property == SRPlayerProperties.Loadable.PlayerStatistics) {
                if (propertyNeedsLoading) {
                    markPlayerFactsLoading = true;
                } else if (propertyAlreadyLoaded) {
                    markPlayerFactsLoaded = true;
                }
            }
        }

        if (markPlayerFactsLoading) {
            loadPlayerFacts(isSynchronousCall);
        } else if (initialCall && markPlayerFactsLoaded) {
            notifyLoadable(SRPlayerProperties.Loadable.PlayerRoles,
                    SRPlayerProperties.Loadable.PlayerStatistics);
        }
    }

    /**
     * Merge given player into this instance.
     * @param player for merging with this.
     */
    public void merge(SRPlayer player) {
        // Zero or negative values in the incoming player count as unknown and never overwrite
        // known data; name, roles and statistics are not merged.
        if (player.height > 0) {
            height = player.height;
        }

        if (player.weight > 0) {
            weight = player.weight;
        }

        if (player.birthDate != null) {
            birthDate = player.birthDate;
        }

        if (player.nationality != null) {
            nationality = player.nationality;
        }

        if (player.secondaryNationality != null){
            secondaryNationality = player.secondaryNationality;
        }

        if (player.shirtNumber > 0) {
            shirtNumber = player.shirtNumber;
        }
    }

    /**
     * Generate URL for player's image.
     * @return URL as String. Null, if player's images are disabled
     */
    public String playerImageURL() {
        SRExtConfiguration config = SRConfigManager.getInstance().getConfiguration();
        String clientId = config.getClientId();
        boolean playerImagesEnabled = config.getPlayerImagesEnabled();

        // No image URL without a client id, even when images are enabled.
        if (playerImagesEnabled && clientId != null) {
            if (config.getPlayerImagesUrlFormat() != null) {
                // The configured format receives only the player id.
                return String.format(config.getPlayerImagesUrlFormat(), playerId);
            } else {
                return String.format("%s/%s/%d.png",
                        SRConfigManager.getInstance().getPlayerImageBaseUrl(),
                        clientId,
                        playerId);
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SRPlayer srPlayer = (SRPlayer) o;

        // Equality and hashCode both use id and name only, so they stay consistent.
        if (playerId != srPlayer.playerId) return false;
        return !(fullname != null ? !fullname.equals(srPlayer.fullname) : srPlayer.fullname != null);

    }

    @Override
    public int hashCode() {
        int result = playerId;
        result = 31 * result + (fullname != null ? fullname.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.format("%s ID: %d, name = %s", SRPlayer.class.getSimpleName(), playerId, fullname);
    }

    /**
     * Only the id is written; the full object is parked in the cache so readResolve can return it.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        SRCacheManager.getInstance().put(playerId, this);
        oos.writeInt(playerId);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        playerId = ois.readInt();
    }

    private Object readResolve() throws ObjectStreamException {
        // Deserialization yields the cached instance for this id, or null if the cache no longer
        // holds it.
        return SRCacheManager.getInstance().get(SRPlayer.class, playerId);
    }
}
