/*
 * Soccer event carrying a list of ball positions, each built as an SRSoccerBallPosition from one
 * element of the "coordinates" array together with the match.
 */
package ag.sportradar.sdk.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventSoccerBallCoordinate extends SREventSoccer {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(SREventSoccerBallCoordinate.class);

    protected List<SRSoccerBallPosition> coordinates;

    public SREventSoccerBallCoordinate(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            // The list is created before the array is read, so a missing "coordinates" key leaves
            // an empty list rather than null.
            this.coordinates = new ArrayList<SRSoccerBallPosition>();

            JSONArray coordinatesJson = jsonData.getJSONArray("coordinates");
            for (int i = 0; i < coordinatesJson.length(); i++) {
                // A non-object element throws and ends the loop, keeping the positions added
                // before it.
                JSONObject coordinateJson = coordinatesJson.getJSONObject(i);

                SRSoccerBallPosition coordinate = new SRSoccerBallPosition(coordinateJson, match);
                this.coordinates.add(coordinate);
            }

        } catch (JSONException e) {
            logger.error("Error while parsing SREventSoccerBallCoordinate. Details: {}", e.getMessage());
        }

    }

    /**
     * @return the coordinates
     */
    public List<SRSoccerBallPosition> getCoordinates() {
        return this.coordinates;
    }

}
