/*
 * Flattens a nested feed array into lists of sports, categories and tournaments, plus the matches
 * of one chosen day. It walks sports, then their categories, then tournaments, then matches, and
 * skips any id that the backend manager's filter rejects, together with everything beneath it.
 * Sports, categories and tournaments are stored in the shared cache when their id is absent, and
 * children are built against the cached parents.
 */
package ag.sportradar.sdk.internal.common;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.backend.SRBackendManager;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SRFullResponseParser {
	/**
	 * Sports, categories and tournaments come back with the first cached instance for each id.
	 * Matches are kept only when they fall on today plus {@code day} days in the default time zone.
	 */
	public static FullResponse parse(int day, long dob, JSONArray data) throws JSONException {
		List<SRSport> resultSports = new ArrayList<>();
		List<SRCategory> resultCategories = new ArrayList<>();
		List<SRTournamentBase> resultTournaments = new ArrayList<>();
		List<SRMatchBase> resultMatches = new ArrayList<>();

		Calendar targetCal = Calendar.getInstance();
		// A negative day selects past days; the date is compared by year and day of year only.
		targetCal.add(Calendar.DATE, day);
		Calendar matchCal = Calendar.getInstance();
		// With no backend manager the filter stays null and nothing is filtered out.
		SRExtConfiguration.Filter filter = null;
		SRBackendManager backendManager = SRBackendManager.getInstance();
		if (backendManager != null) {
			filter = backendManager.getFilter();
		}

		for (int i = 0; i < data.length(); i++) {
			// A non-object element makes getJSONObject throw, which aborts the whole parse.
			JSONObject sJson = data.getJSONObject(i);
			SRSport sport = new SRSport(sJson);

			if (sport == null || sport.getSportId() == SRConstSports.SPORT_UNKNOWN) {
				continue;
			}
			if (filter != null && !filter.testSportId(sport.getSportId().getSportId())) {
				continue;
			}
			// The contains check relies on SRSport equality, so a repeated sport is listed once.
			// The list keeps the parsed instance, while the cached one becomes the parent below.
			if (!resultSports.contains(sport)) {
				resultSports.add(sport);
			}

			// The first instance cached for an id stays; later parses do not replace it.
			SRSport cachedSport = SRCacheManager.getInstance().get(SRSport.class, sport.getSportId());
			if (cachedSport == null) {
				cachedSport = sport;
				SRCacheManager.getInstance().put(cachedSport.getSportId(), cachedSport);
			}

			if (sJson.has(Constants.jsonRealCategories)) {
				JSONArray categories = sJson.getJSONArray(Constants.jsonRealCategories);

				for (int j = 0; j < categories.length(); j++) {
					JSONObject cJson = categories.getJSONObject(j);
					SRCategory category = new SRCategory(cJson, cachedSport);
					if (filter != null && !filter.testCategoryId(category.getCategoryId())) {
						continue;
					}
					if (!resultCategories.contains(category)) {
						resultCategories.add(category);
					}
					SRCategory cachedCategory = SRCacheManager.getInstance().get(SRCategory.class, category.getCategoryId());
					if (cachedCategory == null) {
						cachedCategory = category;
						SRCacheManager.getInstance().put(cachedCategory.getCategoryId(), cachedCategory);
					}

					if (cJson.has(Constants.jsonTournaments)) {
						JSONArray tournaments = cJson.getJSONArray(Constants.jsonTournaments);
						for (int k = 0; k < tournaments.length(); k++) {
							JSONObject tJson = tournaments.getJSONObject(k);
							SRTournamentBase tournament = SRModelFactory.parseTournament(tJson, cachedSport, cachedCategory);

							if (filter != null && !filter.testTournamentId(tournament.getTournamentId())) {
								continue;
							}
							SRTournamentBase cachedTournament = SRCacheManager.getInstance().get(SRTournamentBase.class, tournament.getTournamentId());
							if (cachedTournament == null) {
								cachedTournament = tournament;
								SRCacheManager.getInstance().put(cachedTournament.getTournamentId(), cachedTournament);
							}
							// The cached tournament is appended every time it passes the filter,
							// with no contains check, and is marked active.
							resultTournaments.add(cachedTournament);
							cachedTournament.setActive(true);
							if (tJson.has(Constants.jsonMatches)) {
								JSONArray matchesJson = tJson.getJSONArray(Constants.jsonMatches);
								for (int l = 0; l < matchesJson.length(); l++) {
									JSONObject mJson = matchesJson.getJSONObject(l);
									SRMatchBase match;
									// Matches get the response's dob and the cached parents. They
									// are neither cached nor filtered by id.
									match = SRModelFactory.parseMatch(mJson, dob, cachedSport, cachedCategory, cachedTournament, true, false);

									matchCal.setTime(match.getMatchDate());
									// Example: with day 1 on 31 December, the target is 1 January
									// of next year, so a match on 1 January this year fails the
									// year check.
									if (targetCal.get(Calendar.YEAR) == matchCal.get(Calendar.YEAR) && targetCal.get(Calendar.DAY_OF_YEAR) == matchCal.get(Calendar.DAY_OF_YEAR)) {
										resultMatches.add(match);
									}
								}
							}
						}
					}
				}
			}
		}

		return new FullResponse(resultSports, resultCategories, resultTournaments, resultMatches);
	}

	/**
	 * The private constructor limits creation to parse, and the lists are stored as passed,
	 * without copying.
	 */
	public static class FullResponse {
		public final List<SRSport> sports;
		public final List<SRCategory> categories;
		public final List<SRTournamentBase> tournaments;
		public final List<SRMatchBase> matches;

		private FullResponse(List<SRSport> sports, List<SRCategory> categories, List<SRTournamentBase> tournaments, List<SRMatchBase> matches) {
			this.sports = sports;
			this.categories = categories;
			this.tournaments = tournaments;
			this.matches = matches;
		}
	}

}
