package ag.sportradar.sdk.models;

import org.json.JSONObject;

/**
 * Information about the logical phase of the tournament where the match takes place.
 */
public class SRMatchRound extends SRObject {

    protected int round;
    protected String name;
    protected String shortname;

    /**
     * Class constructor which initializes match round details.
     *
     * @param round    Match round.
     * @param jsonData Match round details.
     */
    public SRMatchRound(int round, JSONObject jsonData) {
        // round is supplied by the caller. Only the names come from JSON, and absent names default
        // to an empty string.
        this.round = round;
        this.name = jsonData.optString("name", "");
        this.shortname = jsonData.optString("shortname", "");
    }

    /**
     * Gets match round.
     *
     * @return Match round.
     */
    public int getRound() {
        return round;
    }

    /**
     * Gets match round name.
     *
     * @return Match round name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets match round short name.
     *
     * @return Match round short name.
     */
    public String getShortname() {
        return shortname;
    }

    /**
     * Equal when round, name and shortname all match. Null names are handled, although the
     * constructor never leaves them null.
     */
    @Override
    public boolean equals(Object o) {
        boolean same = true;
        boolean result = false;

        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            SRMatchRound that = (SRMatchRound) o;
            if (round != that.round) {
                result = false;
            } else if (name != null ? !name.equals(that.name) : that.name != null) {
                result = false;
            } else {
                // same is always true here, so the result is just whether shortname matches.
                result = (shortname != null ? !shortname.equals(that.shortname) : that.shortname != null) ? false : same;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = round;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (shortname != null ? shortname.hashCode() : 0);
        return result;
    }
}
