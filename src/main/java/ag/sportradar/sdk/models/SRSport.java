/*
 * Sport model with an id, name and live match count, with property-change tracking. getSports
 * builds a network call that lists sports. merge copies fields from another instance and fires a
 * notification only when the live count differs. Serialization writes just the id and registers
 * the instance in SRCacheManager. readResolve then swaps any deserialized copy for the cached
 * instance with that id.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.CacheRetainable;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.requests.SRSportRequest;
import ag.sportradar.sdk.propertychange.SRSportProperties;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CacheRetainable(isPermanent = true)
public class SRSport extends SRTrackableOnlyObject<SRSport> {

    private static final Logger logger = LoggerFactory.getLogger(SRSport.class);

    protected SRConstSports sportId;
    protected String name;
    private int numberOfLiveMatches;

    public static SRCall<SRObjectListResponse<SRSport>> getSports() {
        return new SRNetworkCall<>(new SRSportRequest());
    }

    public SRSport(JSONObject jsonData) {
        try {
            // SRConstSports.parse turns the numeric "_id" into the sport enum.
            sportId = SRConstSports.parse(jsonData.getInt("_id"));
            name = jsonData.getString("name");
        } catch (JSONException e) {
            logger.error("JSON parsing error in SRSport. Details: {}", e.getMessage());
        }
    }

    /**
     * Package-private, so only code in this package can change the count.
     */
    void setNumberOfLiveMatches(int numberOfLiveMatches) {
        int oldNumberOfLiveMatches = this.numberOfLiveMatches;
        this.numberOfLiveMatches = numberOfLiveMatches;
        // The notification carries old, new and difference; for example, going from 3 to 5 sends a
        // difference of 2.
        notifyTrackable(this, SRSportProperties.Trackable.NumberOfLiveMatches, oldNumberOfLiveMatches, this.numberOfLiveMatches, this.numberOfLiveMatches - oldNumberOfLiveMatches);
    }

    
    public SRConstSports getSportId() {
        return sportId;
    }

    
    public String getName() {
        return name;
    }

    
    public int getNumberOfLiveMatches() {
        return numberOfLiveMatches;
    }

    public void merge(SRSport sport) {
        this.sportId = sport.sportId;
        this.name = sport.name;
        // Skips the setter when the counts are equal, so no notification fires without a change.
        if (this.numberOfLiveMatches != sport.numberOfLiveMatches) {
            setNumberOfLiveMatches(sport.numberOfLiveMatches);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SRSport srSport = (SRSport) o;

        // Enum values are compared by identity.
        if (sportId != srSport.sportId) return false;
        return name != null ? name.equals(srSport.name) : srSport.name == null;

    }

    @Override
    public int hashCode() {
        // Hashes only sportId, which stays consistent with equals because equal objects share it.
        return sportId != null ? sportId.hashCode() : 0;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Writing has a side effect: it caches this instance so readResolve can find it. sportId
        // must be non-null here.
        SRCacheManager.getInstance().put(sportId, this);
        oos.writeInt(sportId.getSportId());
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        // Only the id is restored, and name and count keep their defaults on this temporary
        // object.
        sportId = SRConstSports.parse(ois.readInt());
    }

    private Object readResolve()  throws ObjectStreamException {
        // Returns whatever the cache holds for this id in place of the freshly read object.
        return SRCacheManager.getInstance().get(SRSport.class, sportId);
    }
}
