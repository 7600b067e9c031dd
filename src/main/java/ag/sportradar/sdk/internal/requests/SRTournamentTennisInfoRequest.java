/*
 * Reads the tennis-specific details of one tournament: prize and currency, qualifying draw size,
 * and, from the competition whose "_id" matches the tournament id, the competitor count and last
 * year's winner. The promotional and site names are read with non-breaking spaces turned into
 * plain spaces and trimmed. Each value starts at a default and is overwritten only when the
 * payload holds it. Then all of them go into the response together.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRTeamTennis;
import ag.sportradar.sdk.models.SRTournamentTennis;
import ag.sportradar.sdk.responses.SRTournamentTennisInfoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTournamentTennisInfoRequest extends SRFishnetRequest<SRTournamentTennisInfoResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRTournamentTennisInfoRequest.class);

    private SRTournamentTennisInfoResponse requestResponse;

    private SRTournamentTennis tournament;

    public SRTournamentTennisInfoRequest(SRTournamentTennis tournament) {
        super();
        this.tournament = tournament;
    }

    @Override
    public void parseResponse(org.json.JSONObject response) {
        if (super.parseResponseBase(response)) {
            // Defaults that survive when "tennisinfo" or one of its keys is absent: 0 for the
            // numbers and null for the strings and the winner.
            int numOfCompetitors = 0, qualifyingDrawSize = 0, prize = 0;
            String prizeCurrency = null;
            String promotionalName = null;
            String siteName = null;
            SRTeamTennis lastWinner = null;

            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                if (data.has("tennisinfo")) {
                    JSONObject tennisInfo = data.getJSONObject("tennisinfo");

                    if (tennisInfo.has("prize")) {
                        JSONObject prizeJson = tennisInfo.getJSONObject("prize");
                        // Whitespace is stripped so grouped amounts parse, e.g. "1 000 000"
                        // becomes 1000000. Text such as "1,000", or a value above
                        // Integer.MAX_VALUE, throws NumberFormatException, which the JSONException
                        // handler below does not catch.
                        prize = Integer.valueOf(prizeJson.getString("amount").replaceAll("\\s+", ""));
                        prizeCurrency = prizeJson.getString("currency");
                    }
                    if (tennisInfo.has("competitions")) {
                        JSONArray competitions = tennisInfo.getJSONArray("competitions");
                        for (int i = 0; i < competitions.length(); i++) {
                            JSONObject competition = competitions.getJSONObject(i);
                            // A competition without "_id" reads as -1. Only the first match is
                            // used; break stops the scan there.
                            if (competition.optInt("_id", -1) == tournament.getTournamentId()) {
                                numOfCompetitors = competition.optInt("competitors");
                                // Both checks are needed: a JSON null makes has return true, but
                                // getJSONObject would then throw.
                                if (competition.has("lastyearwinner") && !competition.isNull("lastyearwinner")) {
                                    lastWinner = (SRTeamTennis) SRModelFactory.parseTeam(competition.getJSONObject("lastyearwinner"), SRConstSports.SPORT_TENNIS);
                                }
                                break;
                            }
                        }
                    }
                    // Read whether or not a competition matched; it defaults to 0 when the key is
                    // missing.
                    qualifyingDrawSize = tennisInfo.optInt("drawsheetsize", 0);
                }

                // optString returns "" for a missing key, so the names are empty rather than null
                // unless an exception hit earlier.
                promotionalName = trimWithNonBreakingSpace(data.optString("promotionalname"));
                siteName = trimWithNonBreakingSpace(data.optString("sitename"));

            } catch (JSONException e) {
                // Values parsed before the failure are kept and still passed to the response.
                logger.error("Exception in SRTournamentTennisInfoRequest for tournament {}. Details: {}", tournament.getTournamentId(), e.getMessage());
            }

            this.requestResponse = new SRTournamentTennisInfoResponse(numOfCompetitors, qualifyingDrawSize, prize, prizeCurrency, promotionalName, siteName, lastWinner);
        }
    }

    @Override
    public SRTournamentTennisInfoResponse getResponse() {
        return this.requestResponse;
    }

    @Override
    public String getUrlPath() {
        return "tennis_tournament_info/" + tournament.getTournamentId();
    }

    @Override
    public String getMainIdent() {
        return "tournament";
    }

    @Override
    public String getSubIdent() {
        return "tennis_tournament_info";
    }

    @Override
    public int getContentId() {
        return tournament.getTournamentId();
    }

    private String trimWithNonBreakingSpace(String input) {
        return input.replace(String.valueOf((char) 160), " ").trim();
    }
}
