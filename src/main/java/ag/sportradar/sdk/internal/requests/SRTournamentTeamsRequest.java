/*
 * Fetches the teams of a unique tournament. parseResponse takes the sport from the tournament's
 * "_sid", parses each entry of the "teams" array into a team of that sport, and wraps the list
 * together with mDob in the response. The unique tournament id drives the URL path and the content
 * id.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTournamentTeamsRequest<T extends SRTeamBase> extends SRFishnetRequest<SRObjectListResponse<T>> {
    private static final Logger logger = LoggerFactory.getLogger(SRTournamentTeamsRequest.class);

    private SRObjectListResponse<T> requestResponse;
    private SRTournament tournament;

    public SRTournamentTeamsRequest(SRTournament tournament) {
        super();
        this.tournament = tournament;
    }

    @Override
    public void parseResponse(org.json.JSONObject response) {
        if (super.parseResponseBase(response)) {
            // Teams parsed before a JSONException stay in this list and still reach the response.
            List<T> teamsList = new ArrayList<T>();

            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                JSONObject tournamentJson = data.getJSONObject("tournament");
                // A missing "_sid" yields -1, which is then passed to SRConstSports.parse.
                int sId = tournamentJson.optInt("_sid", -1);
                SRConstSports sportId = SRConstSports.parse(sId);

                JSONArray teamsArray = data.getJSONArray("teams");
                for (int i = 0; i < teamsArray.length(); ++i) {
                    JSONObject teamsJson = teamsArray.getJSONObject(i);
                    // An unchecked cast: because T is erased, a team of another subtype would only
                    // fail with ClassCastException where a caller reads an element as T.
                    T team = (T) SRModelFactory.parseTeam(teamsJson, sportId);
                    teamsList.add(team);
                }


            } catch (JSONException e) {
                SRTournamentTeamsRequest.logger.error("Exception in SRTournamentTeamsRequest. Details: {}", e.getMessage());

            }

            // mDob is the inherited field, passed through unchanged alongside the list.
            this.requestResponse = new SRObjectListResponse<T>(teamsList, mDob);
        }
    }

    @Override
    public SRObjectListResponse<T> getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // Id 17 gives "uniquetournament_teams/17".
        return "uniquetournament_teams/" + tournament.getUniqeTournamentId();
    }

    @Override
    public String getMainIdent() {
        return "uniqueTournament";
    }

    @Override
    public String getSubIdent() {
        return "uniquetournament_teams";
    }

    @Override
    public int getContentId() {
        return tournament.getUniqeTournamentId();
    }

}
