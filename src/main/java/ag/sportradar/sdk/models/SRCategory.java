/*
 * Models a sport category parsed from a JSON object (id, sport id, name and an optional country)
 * and offers a network call that fetches all categories of a sport. Identity rests on category id,
 * sport id and name, which equals and hashCode both use. Java serialization writes only the
 * category id and registers the instance in SRCacheManager. On reading, readResolve swaps the stub
 * for the cached instance with that id, so the result depends on the cache holding an entry for
 * it.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.requests.SRCategoryRequest;
import ag.sportradar.sdk.propertychange.SRCategoryProperties;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import java.io.IOException;
import java.io.ObjectStreamException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a category of a sport. Extends SRTrackableOnlyObject.
 */
public class SRCategory extends SRTrackableOnlyObject<SRCategory> implements ISRNotificationSubscribable {
    private static final Logger logger = LoggerFactory.getLogger(SRCategory.class);

    /**
     * Fields are parsed in order. A JSONException, such as a missing "name", is logged and stops
     * parsing, which leaves later fields at their defaults; sport then stays null as well. A
     * country is built only when "cc" is a JSON object.
     */
    public SRCategory(final JSONObject jsonData, final SRSport sport) {
        try {
            this.categoryId = jsonData.getInt("_id");
            this.sportId = jsonData.getInt("_sid");
            this.name = jsonData.getString("name");
            JSONObject cc = jsonData.optJSONObject("cc");
            if (cc != null) {
                this.country = new SRCountry(cc);
            }
            this.sport = sport;
        } catch (final JSONException e) {
            logger.error("Error while parsing SRCategory. Details: {}", e.getMessage());
        }
    }

    /**
     * Returns call for a list of categories for provided sport.
     *
     * @param sport the sport to fetch categories for
     * @return SRCall with list of SRCategory Objects inside a {@link SRObjectListResponse}.
     */
    public static SRCall<SRObjectListResponse<SRCategory>> getCategoriesForSport(final SRSport sport) {
        // Wraps a category request for the given sport in a network call whose result is a list
        // response of categories.
        return new SRNetworkCall<SRObjectListResponse<SRCategory>>(new SRCategoryRequest(sport));
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getSportId() {
        return sportId;
    }

    public SRSport getSport() {
        return sport;
    }

    public String getName() {
        return name;
    }

    public SRCountry getCountry() {
        return country;
    }

    /**
     * Copies the identity and descriptive fields from c in place and keeps this instance's own
     * numberOfLiveMatches.
     */
    public void merge(final SRCategory c) {
        this.categoryId = c.categoryId;
        this.sportId = c.sportId;
        this.name = c.name;
        this.country = c.country;
        this.sport = c.sport;
    }

    /**
     * Trackers receive the old value, the new value and their difference; going from 3 to 5 live
     * matches reports 3, 5 and 2. The notification fires even when the count is unchanged, with a
     * difference of 0.
     */
    void setNumberOfLiveMatches(final int numberOfLiveMatches) {
        final int oldNumberOfLiveMatches = this.numberOfLiveMatches;
        this.numberOfLiveMatches = numberOfLiveMatches;
        notifyTrackable(this, SRCategoryProperties.Trackable.NumberOfLiveMatches, oldNumberOfLiveMatches, this.numberOfLiveMatches, this.numberOfLiveMatches - oldNumberOfLiveMatches);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        final SRCategory that = (SRCategory) o;
        if (categoryId != that.categoryId || sportId != that.sportId) {
            return false;
        }
        // Names compare null-safely: two null names are equal, while a null and a non-null name
        // are not.
        return !((null != name) ? !name.equals(that.name) : (null != that.name));
    }

    @Override
    public int hashCode() {
        // Example: category 1, sport 2 and a null name give (1*31+2)*31+0 = 1023.
        int result = categoryId;
        result = 31 * result + sportId;
        result = 31 * result + ((null != name) ? name.hashCode() : 0);
        return result;
    }

    @Override
    public final String getTagName() {
        return "category";
    }

    @Override
    public final String getTagId() {
        return String.valueOf(categoryId);
    }

    @Override
    public final SRConstSports getSportIdent() {
        return SRConstSports.parse(sportId);
    }

    /**
     * Serialization
     */
    private void writeObject(final java.io.ObjectOutputStream oos) throws IOException {
        // Registers this instance in the cache before writing its id, so readResolve can later
        // find it by that id; no other field goes into the stream.
        SRCacheManager.getInstance().put(categoryId, this);
        oos.writeInt(categoryId);
    }

    /**
     * Deserialization
     */
    private void readObject(final java.io.ObjectInputStream ois) throws ClassNotFoundException, IOException {
        // Only the id is restored; the other fields stay at their defaults because readResolve
        // replaces this object.
        categoryId = ois.readInt();
    }

    private Object readResolve() throws ObjectStreamException {
        return SRCacheManager.getInstance().get(SRCategory.class, categoryId);
    }

    protected int categoryId;
    protected int sportId;
    protected String name;
    protected SRCountry country;
    protected SRSport sport;
    /**
     * Changed only through setNumberOfLiveMatches and not written during serialization.
     */
    private int numberOfLiveMatches;
}
