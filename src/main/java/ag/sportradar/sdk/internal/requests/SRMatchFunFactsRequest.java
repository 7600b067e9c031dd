/*
 * Reuses the match comments request unchanged except for three values: the JSON tag read from the
 * response becomes "facts", and the URL path and sub-identifier point at match_funfacts for the
 * same match.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;

public class SRMatchFunFactsRequest<T extends SRMatchBase<T, ?, ?>> extends SRMatchCommentsRequest<T>{
	public SRMatchFunFactsRequest(int matchId, SRSport sport, SRTournamentBase<?> tournament, SRCategory category) {
		super(matchId, sport, tournament, category);
	}

	@Override
	protected String getJsonTag() {
		return "facts";
	}

	@Override
	public String getUrlPath()  { return "match_funfacts/" + matchId; }
	
	@Override
	public String getSubIdent() { return "match_funfacts"; }
}
