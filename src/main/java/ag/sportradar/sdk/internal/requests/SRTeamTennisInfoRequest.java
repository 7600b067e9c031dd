/*
 * Fetches a tennis player's profile and flattens the data object into the fourteen arguments of
 * SRTeamTennisInfoResponse. It uses the same URL path and identifiers as the general team info
 * request. Each value starts at a default (0 for numbers, null for strings and the date) and keeps
 * it when its key is absent. A JSONException or ParseException stops reading, but the response is
 * still built from what was read.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.responses.SRTeamTennisInfoResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTeamTennisInfoRequest extends SRFishnetRequest<SRTeamTennisInfoResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRTeamTennisInfoRequest.class);
    /**
     * SimpleDateFormat is not thread-safe and this single instance is shared by all requests,
     * hence the synchronized block around parse.
     */
    private static final SimpleDateFormat DATE_FORMATER = new SimpleDateFormat("yyyy-MM-dd");

    private SRTeamTennisInfoResponse requestResponse;

    private int teamUid = 0;

    public SRTeamTennisInfoRequest(int teamUid) {
        this.teamUid = teamUid;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            int ranking = 0;
            int points = 0;
            String turnedPro = null;
            String preferredHand = null;
            Date birthDate = null;
            int height = 0;
            int weight = 0;
            int singlesRanking = 0;
            int doublesRanking = 0;
            int ageStartedPlaying = 0;
            String ageTurnedPro = null;
            String coachName = null;
            String favouriteSurface = null;
            String playerImage = null;
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                // Requiring both has and !isNull leaves the value null for a missing key and for
                // an explicit JSON null alike.
                if (data.has("turnedpro") && !data.isNull("turnedpro")) {
                    turnedPro = data.getString("turnedpro");
                }

                if (data.has("ageturnedpro") && !data.isNull("ageturnedpro")) {
                    ageTurnedPro = data.getString("ageturnedpro");
                }

                if (data.has("plays") && !data.isNull("plays")) {
                    preferredHand = data.getString("plays");
                }

                // A date not in yyyy-MM-dd form throws ParseException. Because this step runs
                // before the numeric fields, height, weight, the rankings and everything after
                // them then stay at 0 or null.
                if (data.has("dateofbirth") && !data.isNull("dateofbirth")) {
                    synchronized (DATE_FORMATER) {
                        birthDate = DATE_FORMATER.parse(data.getString("dateofbirth"));
                    }
                }

                height = data.optInt("height");
                weight = data.optInt("weight");
                singlesRanking = data.optInt("singlesrank");
                doublesRanking = data.optInt("doublesrank");
                ageStartedPlaying = data.optInt("agestarted");

                // isNull is also true for a missing key, so the name is set only when the key
                // holds a non-null value.
                if (!data.isNull("coachname")) {
                    coachName = data.optString("coachname");
                }

                if (!data.isNull("favouritesurface")) {
                    favouriteSurface = data.optString("favouritesurface");
                }

                // optString with a null fallback keeps a missing headshot URL as null rather than
                // an empty string.
                playerImage = data.optString("headshoturl", null);

                // Rank and points come from a nested "ranking" object; if "ranking" is present but
                // not an object, getJSONObject throws and both stay 0.
                if (data.has("ranking")) {
                    JSONObject rankingJson = data.getJSONObject("ranking");
                    ranking = rankingJson.optInt("ranking", 0);
                    points = rankingJson.optInt("points", 0);
                }
            } catch (JSONException e) {
                logger.error("Exception in SRTeamTennisInfoRequest for team {}. Details: {}", teamUid, e.getMessage());
            } catch (ParseException e) {
                logger.error("Error while parsing SRTournamentTennis. Details: {}", e.getMessage());
            }
            requestResponse = new SRTeamTennisInfoResponse(ranking, points, turnedPro, preferredHand, birthDate, height, weight, singlesRanking, doublesRanking, ageStartedPlaying, ageTurnedPro, coachName, favouriteSurface, playerImage);
        }
    }

    @Override
    public SRTeamTennisInfoResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        return "stats_team_info/" + this.teamUid;
    }

    @Override
    public String getMainIdent() {
        return "team";
    }

    @Override
    public String getSubIdent() {
        return "stats_team_info";
    }

    @Override
    public int getContentId() {
        return teamUid;
    }
}
