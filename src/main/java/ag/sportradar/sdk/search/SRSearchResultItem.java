/*
 * Value object built from one JSON search result. The constructor reads the type, id, name and
 * sport keys, with a default for each missing one, and the getters and toString expose them.
 */
package ag.sportradar.sdk.search;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRObject;

import org.json.JSONObject;

/**
 * One hit of a feed search: what kind of object it is (e.g. "team", "player",
 * "uniquetournament"), its id, name and sport.
 */
public class SRSearchResultItem extends SRObject {

    private static final long serialVersionUID = 1L;

    private final String type;
    private final int id;
    private final String name;
    private final SRConstSports sport;

    public SRSearchResultItem(JSONObject json) {
        // A missing _doc or name becomes an empty string, never null; a missing _id becomes 0
        // through optInt.
        type = json.optString("_doc", "");
        id = json.optInt("_id");
        name = json.optString("name", "");
        // When _sid is missing, -1 is passed to SRConstSports.parse.
        sport = SRConstSports.parse(json.optInt("_sid", -1));
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SRConstSports getSport() {
        return sport;
    }

    @Override
    public String toString() {
        // Produces the type, id and name joined by single spaces; the sport is left out.
        return type + " " + id + " " + name;
    }
}
