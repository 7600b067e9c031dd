package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.Loadable;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.internal.SRUtils;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.requests.SRTournamentTennisInfoRequest;
import ag.sportradar.sdk.propertychange.SRTournamentProperties;
import ag.sportradar.sdk.responses.SRTournamentTennisInfoResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link SRTournamentTennis} model, which holds information about
 * tennis tournaments, as well as means for loading more specific information,
 * and handling such as caching and automatic (re-)load.
 * <p>
 * Extends {@link SRTournamentBase} to provide own specific functionality
 * and information based on policies for base tournaments.
 */
public class SRTournamentTennis extends SRTournamentBase<SRTournamentTennis> {

    private static final Logger logger = LoggerFactory.getLogger(SRTournamentTennis.class);

    /**
     * SimpleDateFormat is not thread-safe and this instance is shared by all tournaments, so
     * every parse is synchronized on it.
     */
    private static final SimpleDateFormat DATE_FORMATER = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * City where tournament is taking place.
     */
    protected String city;

    /**
     * Number of sets in this tournament.
     */
    protected int sets;

    /**
     * Tournament type. Considering the tournament is singles, doubles or mixed.
     */
    protected SRTournamentTennisType tournamentType;

    /**
     * Gender of the players in this tournament.
     */
    protected SRGender gender;

    /**
     * Country where this tournament takes place.
     */
    protected SRCountry country;

    /**
     * indicates if this tournament is a qualification.
     */
    protected boolean qualification;

    /**
     * Tournament start date.
     */
    protected Date startDate;

    /**
     * Tournament end date.
     */
    protected Date endDate;

    /**
     * Type of the surface this tournament is hosted on.
     */
    protected SRTennisGroundType groundType;

    // TOURNAMENT INFO

    /**
     * Number of competitors in the tournament.
     */
    protected int numOfCompetitors = Integer.MIN_VALUE;

    /**
     * Number of competitors in qualifying draw.
     */
    protected int qualifyingDrawSize = Integer.MIN_VALUE;

    /**
     * Tournament prize.
     */
    protected int prize = Integer.MIN_VALUE;

    /**
     * The currency of the tournament prize.
     */
    protected String prizeCurrency;

    /**
     * Tennis team instance that won the last tournament.
     */
    protected SRTeamTennis lastWinner;

    /**
     * Promotional name of the tournament.
     */
    protected String promotionalName;

    /**
     * Site name of the tournament.
     */
    protected String siteName;

    /**
     * Tournament constructor. Should be instantiated through JSON,
     * which is a retrieved HTTP API response.
     *
     * @param jsonData Tournament {@link JSONObject} data.
     * @param sport    {@link SRSport} where this tournament is available.
     * @param category {@link SRCategory} for this tournament.
     */
    public SRTournamentTennis(JSONObject jsonData, SRSport sport, SRCategory category) {
        // The false flag is passed to the base constructor before any tennis fields are set, so
        // the base must not read them during construction.
        super(jsonData, sport, category, false);

        // Any parse failure is logged and swallowed, leaving the object partly filled: fields set
        // before the failing step keep their values and later ones stay null or 0.
        try {
            if (jsonData.has("tennisinfo")) {
                JSONObject tennisInfo = jsonData.getJSONObject("tennisinfo");
                city = tennisInfo.optString("city");
                sets = tennisInfo.optInt("sets");

                // Type and gender are built from the same tennisinfo object, so they are never
                // null when tennisinfo is present and always null when it is absent.
                tournamentType = new SRTournamentTennisType(tennisInfo);
                gender = new SRGender(tennisInfo);

                if (tennisInfo.has("cc") && !tennisInfo.isNull("cc")) {
                    country = new SRCountry(tennisInfo.getJSONObject("cc"));
                }

                qualification = tennisInfo.optBoolean("qualification");
                // A missing, null or empty start string leaves startDate null instead of throwing;
                // a malformed non-empty string throws and skips every later step, including end
                // date and ground.
                synchronized (DATE_FORMATER) {
                    if (tennisInfo.has("start") && !tennisInfo.isNull("start") && !tennisInfo.optString("start").isEmpty()) {
                        startDate = DATE_FORMATER.parse(tennisInfo.getString("start"));
                    }
                    if (tennisInfo.has("end") && !tennisInfo.isNull("end") && !tennisInfo.optString("end").isEmpty()) {
                        endDate = DATE_FORMATER.parse(tennisInfo.getString("end"));
                    }
                }
            }

            // Ground is read from the top-level JSON, not from tennisinfo, so it is parsed even
            // when tennisinfo is absent.
            if (jsonData.has("ground") && !jsonData.isNull("ground")) {
                groundType = new SRTennisGroundType(jsonData.getJSONObject("ground"));
            }

        } catch (Exception e) {
            logger.error("Error while parsing SRTournamentTennis. Details: {}", e.getMessage());
        }
    }

    /**
     * Get city where this tournament takes place.
     *
     * @return City where this tournament takes place.
     */
    public String getCity() {
        return city;
    }

    /**
     * Get number of sets this tournament consists of.
     *
     * @return Number of sets this tournament consists of.
     */
    public int getNumberOFSets() {
        return sets;
    }

    /**
     * Get country where this tournament takes place.
     *
     * @return Country where this tournament takes place.
     */
    public SRCountry getCountry() {
        return country;
    }

    /**
     * Get gender of the athletes involved in this tournament.
     *
     * @return Gender of the athletes involved in this tournament.
     */
    public SRGender getGender() {
        return gender;
    }

    /**
     * Get type of this tournament.
     *
     * @return Type of this tournament.
     */
    public SRTournamentTennisType getType() {
        return tournamentType;
    }

    /**
     * Get type of the ground on which this tournament takes place.
     *
     * @return Type of the ground on which this tournament takes place.
     */
    public SRTennisGroundType getGroundType() {
        return groundType;
    }

    /**
     * @return Number of competitors in the tournament.
     */
    public int getNumOfCompetitors() {
        // Maps the unloaded marker to 0, so callers see 0 both before loading and when the
        // tournament really reports 0.
        return numOfCompetitors == Integer.MIN_VALUE ? 0 : numOfCompetitors;
    }

    /**
     * @return Number of competitors in qualifying draw.
     */
    public int getQualifyingDrawSize() {
        return qualifyingDrawSize == Integer.MIN_VALUE ? 0 : qualifyingDrawSize;
    }

    /**
     * @return Tournament prize. Makes sense in combination with {@link #prizeCurrency} getter method.
     */
    public int getPrize() {
        return prize == Integer.MIN_VALUE ? 0 : prize;
    }

    /**
     * @return The currency which combined with {@link #prize} getter method makes sense.
     */
    public String getPrizeCurrency() {
        return prizeCurrency;
    }

    /**
     * @return Tennis team instance that won the last tournament.
     */
    public SRTeamTennis getLastWinner() {
        return lastWinner;
    }

    /**
     * @return Promotional name of the tournament.
     */
    @Loadable
    public String getPromotionalName() {
        return promotionalName;
    }

    /**
     * @return Site name of the tournament.
     */
    @Loadable
    public String getSiteName() {
        return siteName;
    }

    /**
     * Loads tennis tournament info (an additional endpoint which is specific for tennis tournaments).
     *
     * @param synchronousCall Indicates if the method will be called synchronously or not.
     */
    private void loadTournamentTennisInfo(boolean synchronousCall) {
        // Marks every tennis-info property as loading before the request starts, so that
        // loadRequired sees them as in flight and does not queue a second request.
        setPropertiesLoading(SRTournamentProperties.TennisLoadable.values());

        Callback<SRTournamentTennisInfoResponse> callback = new Callback<SRTournamentTennisInfoResponse>() {

            @Override
            public void onSuccess(SRTournamentTennisInfoResponse response) {
                numOfCompetitors = response.numOfCompetitors;
                qualifyingDrawSize = response.qualifyingDrawSize;
                prize = response.prize;
                prizeCurrency = response.prizeCurrency;
                promotionalName = response.promotionalName;
                siteName = response.siteName;
                lastWinner = response.lastWinner;

                // On success the tennis-info properties are given the maximum expire time, so they
                // are loaded once and never reloaded by the ticker.
                setPropertiesExpireTime(Long.MAX_VALUE, true, SRTournamentProperties.TennisLoadable.values());
            }

            @Override
            public void onError(Throwable t) {
                propertiesErrorLoading(t, SRTournamentProperties.TennisLoadable.values());
            }
        };

        SRNetworkCall<SRTournamentTennisInfoResponse> call = new SRNetworkCall<>(new SRTournamentTennisInfoRequest(this));

        if (synchronousCall) {
            // In the synchronous path an exception from get() is reported through onError and
            // then propagates to the caller.
            call.get(callback);
        } else {
            call.enqueue(callback);
        }
    }

    @Override
    protected void loadRequired(boolean isSynchronousCall, boolean initialCall, Enum... properties) {
        super.loadRequired(isSynchronousCall, initialCall, properties);

        boolean markLoadTournamentTennisInfo = false;
        boolean markTournamentTennisInfoLoaded = false;

        for (Enum property : properties) {
            // A property is loaded only when it has expired and no load for it is already running.
            boolean propertyNeedsLoading = hasPropertyExpired(property) && !isPropertyBeingLoaded(property);

            if ((!propertyNeedsLoading && isPropertyAlreadyLoaded(property) && !isPropertyBeingLoaded(property))) {
            }

            // All tennis-info properties come from one request, so a single flag collects them and
            // at most one request is sent per call.
            if (SRUtils.contains(SRTournamentProperties.TennisLoadable.values(), property)) {
                if (propertyNeedsLoading) {
                    markLoadTournamentTennisInfo = true;
                } else {
                    markTournamentTennisInfoLoaded = true;
                }
            }
        }

        if (markLoadTournamentTennisInfo) {
            loadTournamentTennisInfo(isSynchronousCall);
        } else if (initialCall && markTournamentTennisInfoLoaded) {
            notifyLoadable(SRTournamentProperties.TennisLoadable.values());
        }
    }

    /**
     * Keeps this instance in the cache and serializes only the tournament id.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Only the id is written; the full instance is kept in the cache so readResolve can find
        // it again in the same process.
        SRCacheManager.getInstance().put(tournamentId, this);
        oos.writeInt(tournamentId);
    }

    /**
     * Reads back only the tournament id.
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        this.tournamentId = ois.readInt();
    }

    /**
     * Resolves the deserialized object to the cached instance with the same tournament id.
     */
    private Object readResolve() throws ObjectStreamException {
        // Returns the cached instance, looked up under SRTournament.class; if the cache no longer
        // holds it, the result is whatever get returns for a miss.
        return SRCacheManager.getInstance().get(SRTournament.class, tournamentId);
    }

}
