/*
 * Fetches a tennis ranking list for one gender and one tournament type, limited by count.
 * getUrlPath encodes these three values, and parseResponse turns each entry of the data's "teams"
 * array into an SRTeamTennis. On each one it sets the request's gender and the entry's ranking and
 * points. The list is returned together with mDob in an SRObjectListResponse.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstGender;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstTennisTournamentType;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRTeamTennis;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTennisRankingRequest extends SRFishnetRequest<SRObjectListResponse<SRTeamTennis>> {
    private static final Logger logger = LoggerFactory.getLogger(SRTennisRankingRequest.class);

    private SRObjectListResponse<SRTeamTennis> requestResponse;

    private SRConstGender gender;
    private SRConstTennisTournamentType tennisTournamentType;
    private int count;

    public SRTennisRankingRequest(SRConstGender gender, SRConstTennisTournamentType tennisTournamentType, int count) {
        this.gender = gender;
        this.tennisTournamentType = tennisTournamentType;
        this.count = count;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            List<SRTeamTennis> teamsList = new ArrayList<>();
            try {
                JSONArray teamsArray = mDoc.getJSONObject(Constants.jsonData).getJSONArray("teams");

                for (int i = 0; i < teamsArray.length(); i++) {
                    JSONObject teamItemJson = teamsArray.getJSONObject(i);
                    // The result of parseTeam with SPORT_TENNIS is cast to SRTeamTennis so that
                    // the tennis setters below can be called on it.
                    SRTeamTennis team = (SRTeamTennis) SRModelFactory.parseTeam(teamItemJson.getJSONObject("team"), SRConstSports.SPORT_TENNIS);
                    team.setGender(gender);

                    // optInt gives 0 when "ranking" or "points" is missing, so such an entry is
                    // still added with zero values.
                    int ranking = teamItemJson.optInt("ranking");
                    team.setRanking(ranking);

                    int points = teamItemJson.optInt("points");
                    team.setPoints(points);

                    teamsList.add(team);
                }
            } catch (JSONException e) {
                // A JSONException is logged, and the teams parsed before it are still returned.
                logger.error("Exception in SRTennisRankingRequest. Details: {}", e.getMessage());
            }

            requestResponse = new SRObjectListResponse<>(teamsList, mDob);
        }
    }

    @Override
    public SRObjectListResponse<SRTeamTennis> getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // Any gender other than GENDER_FEMALE, including null, maps to 0, and any type other than
        // singles maps to 2. For example, a female ranking of a non-singles type with count 100
        // gives "tennis_ranking/1/2/100".
        int genderParam = SRConstGender.GENDER_FEMALE == gender ? 1 : 0;
        int i = SRConstTennisTournamentType.TENNIS_TOURNAMENT_SINGLES == tennisTournamentType ? 1 : 2;//singles

        return (String.format("tennis_ranking/%d/%d/%d", genderParam, i, count));
    }

    @Override
    public String getMainIdent() {
        return "player";
    }

    @Override
    public String getSubIdent() {
        return "tennis_ranking";
    }

    @Override
    public int getContentId() {
        return 0;
    }
}
