/*
 * Season model with an id, name, start and end dates, plus sport, category and tournament
 * references supplied by the caller. The JSON constructor reads the fields from the payload. The
 * id-only constructor leaves the name and dates null.
 */
package ag.sportradar.sdk.models;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRSeason extends SRObject {

    private static final Logger logger = LoggerFactory.getLogger(SRSeason.class);

    protected int seasonId;
    private SRSport sport;
    private SRCategory category;
    private SRTournament tournament;
    protected String seasonName;
    protected Date startDate;
    protected Date endDate;

    public SRSeason(JSONObject jsonData, SRSport sport, SRCategory category, SRTournament tournament) {
        try {
            seasonId = jsonData.getInt("_id");
            seasonName = jsonData.getString("name");
            // The "uts" value is treated as seconds and multiplied by 1000 for Date's
            // milliseconds; for example, 1500000000 becomes 1500000000000.
            startDate = new Date(jsonData.getJSONObject("start").getLong("uts")*1000);
            endDate = new Date(jsonData.getJSONObject("end").getLong("uts")*1000);

            // The references are assigned only after all parsing succeeds. A parse error therefore
            // leaves sport, category and tournament null even though the caller passed them.
            this.sport = sport;
            this.category = category;
            this.tournament = tournament;
        } catch (JSONException e) {
            // seasonId shows as 0 here if reading "_id" itself failed.
            logger.error("JSON parsing error in SRSeason ({}). Details: {}", seasonId, e.getMessage());
        }
    }

    public SRSeason(int seasonId, SRSport sport, SRCategory category, SRTournament tournament) {
        this.seasonId = seasonId;

        this.sport = sport;
        this.category = category;
        this.tournament = tournament;
    }

    public int getSeasonId() { return seasonId; }

    public String getSeasonName() {
        return seasonName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    
    public SRSport getSport() {
        return sport;
    }

    
    public SRCategory getCategory() {
        return category;
    }

    
    public SRTournament getTournament() {
        return tournament;
    }
}
