package ag.sportradar.android.livescore.base;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.dataproviders.AppDataProvider;
import ag.sportradar.android.livescore.matchlist.fragments.TournamentMatchListFragment;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentStructure;
import ag.sportradar.sdk.responses.SRObjectListResponse;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SRTournamentResponse;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds data information requests and data that is used by the application. The data is loaded in sequence,
 * step by step. Current requests are handled in {@link #requests}; by default:<br/>
 *
 * <ol>
 *     <li>sport list</li>
 *     <li>sport, tournament category information</li>
 * </ol>
 *
 * A set of standard tournaments can additionally be loaded with {@link AppRequestDataType#TOURNAMENT}.<br/>
 * See {@link AppDataProvider} for full description of sequence operations<br/>
 */
public class LivescoreAppDataProvider implements AppDataProvider {

	//reqs
	protected List<AppRequestDataType> requests;

	//data
	private List<SRSport> sports = new ArrayList<>();
	private SRTournamentStructure tournamentStructure;
	private List<SRTournamentBase> tournaments = new ArrayList<>();
	private Map<SRTournamentBase, SRTournament> uniqueTournaments = new HashMap<>();

	//loading texts
	private String loadingSports = "";
	private String loadingTournaments = "";

	//basic request status
	private int tournamentCallbacksReceived = 0;
	private int totalTournamentCallbacks = 0;

	public LivescoreAppDataProvider(@NonNull Context context) {
		loadingSports = context.getString(R.string.intro_welcome_loading_sports);
		loadingTournaments = context.getString(R.string.intro_welcome_loading_tournaments);
		initRequests();
	}

	/**
	 * Allows initialization of data request
	 */
	protected void initRequests() {
		// The order of this list defines the request indexes passed back through
		// onRequestCallback.
		requests = new ArrayList<>(Arrays.asList(AppRequestDataType.SPORTS, AppRequestDataType.TOURNAMENT_STRUCTURE));
	}

	/**
	 * Checks if all tournaments requested have been received. If all are, returns
	 * request callback
	 *
	 * @param cb                    callback
	 * @param tournamentRequestType id of standard tournament request
	 */
	private void tournamentReceived(OnAppDataProviderCallback cb, int tournamentRequestType) {
		tournamentCallbacksReceived++;

		// Fires once when the last response arrives, whether it succeeded or failed. It reports
		// success if at least one tournament came back.
		if (tournamentCallbacksReceived >= totalTournamentCallbacks) {
			if (!tournaments.isEmpty()) {
				cb.onRequestCallback(tournamentRequestType, true);
			} else {
				cb.onRequestCallback(tournamentRequestType, false);
			}
		}
	}

	/**
	 * Provides standard tournaments ids
	 *
	 * @return
	 */
	protected List<Integer> getTournamentIds() {
		// The default is empty, so a TOURNAMENT request reports success immediately without any
		// network call.
		return new ArrayList<>();
	}

	/**
	 * Imprint clicked event
	 */
	@Override
	public void imprintClicked(Context context) {

	}

	/**
	 * @return initial favorite teams
	 */
	@Override
	public List<Integer> getInitialFavoriteTeams() {
		return new ArrayList<>();
	}

	/**
	 * @return initial favorite tournament
	 */
	@Override
	public List<Integer> getInitialFavoriteTournamentIds() {
		return new ArrayList<>();
	}

	/**
	 * @return types of requested information
	 */
	@Override
	public List<AppRequestDataType> getRequests() {
		return requests;
	}

	/**
	 * Loads sdk information
	 *
	 * @param reqType type of requested information
	 * @param cb      callback where to return request status
	 * @return name of requested information
	 */
	@Override
	public String loadAppData(final AppRequestDataType reqType, final OnAppDataProviderCallback cb) {
		String requestName = "";
		// With a null callback nothing is requested, but the request name is still returned
		// (empty).
		if (cb != null) {
			switch (reqType) {
				case SPORTS:
					requestName = loadingSports;
					//request a list of sports. If callback is successful sports can be retrieved using getSports()
					SRSport.getSports().enqueue(new Callback<SRObjectListResponse<SRSport>>() {
						@Override
						public void onSuccess(SRObjectListResponse<SRSport> response) {
							List<SRSport> sportList = response.getDataList();
							sports.clear();
							sports.addAll(sportList);
							// The reported id is the position of reqType in requests. If reqType
							// is not in the list, it is -1.
							cb.onRequestCallback(requests.indexOf(reqType), sports.size() > 0);
						}

						@Override
						public void onError(Throwable t) {
							cb.onRequestCallback(requests.indexOf(reqType), false);
						}
					});
					break;
				case TOURNAMENT_STRUCTURE:
					requestName = loadingTournaments;
					//request tournament structure. If callback is successful srObject can be retrieved using
					//getTournamentStructure()
					SRTournament.getTournamenStructure().enqueue(new Callback<SRObjectResponse<SRTournamentStructure>>() {
						@Override
						public void onSuccess(SRObjectResponse<SRTournamentStructure> response) {
							tournamentStructure = response.getObject();
							cb.onRequestCallback(requests.indexOf(reqType), tournamentStructure != null);
						}

						@Override
						public void onError(Throwable t) {
							cb.onRequestCallback(requests.indexOf(reqType), false);
						}
					});
					break;
				case TOURNAMENT:
					requestName = loadingTournaments;
					//request information about default load tournaments. This callback can be requested multiple
					//times if needed.
					final List<Integer> tournamentIds = getTournamentIds();
					// Resets the tournament lists and counters before sending. A second TOURNAMENT
					// load before the first completes mixes the two sets of counts.
					if (tournamentIds != null && tournamentIds.size() >= 1) {
						tournaments.clear();
						uniqueTournaments.clear();
						totalTournamentCallbacks = tournamentIds.size();
						tournamentCallbacksReceived = 0;
						// The index is captured once so every per-tournament callback reports the
						// same request id.
						final int requestType = requests.indexOf(reqType);
						for (Integer tournamentId : tournamentIds) {
							SRTournament.getById(tournamentId).enqueue(new Callback<SRTournamentResponse>() {
								@Override
								public void onSuccess(SRTournamentResponse response) {
									SRTournamentBase tournament = response.getTournament();
									SRTournament uniqueTournament = response.getUniqueTournament();
									// A response without a tournament still counts toward the
									// total, so completion is still reached.
									if (tournament != null) {
										tournaments.add(tournament);
										uniqueTournaments.put(tournament, uniqueTournament);
									}
									tournamentReceived(cb, requestType);
								}

								@Override
								public void onError(Throwable t) {
									tournamentReceived(cb, requestType);
								}
							});
						}
					} else {
						cb.onRequestCallback(requests.indexOf(reqType), true);
					}
					break;
				default:
					cb.onRequestCallback(requests.indexOf(reqType), false);
			}
		}
		return requestName;
	}

	/**
	 * @return sport object
	 */
	@Override
	public List<SRSport> getSports() {
		return sports;
	}

	/**
	 * @return tournament structure object
	 */
	@Override
	public SRTournamentStructure getTournamentStructure() {
		return tournamentStructure;
	}

	/**
	 * Returns a list of tournaments that are displayed. Can be requested only after
	 * {@link #loadAppData(AppRequestDataType, OnAppDataProviderCallback)} has been
	 * called with {@link AppRequestDataType#TOURNAMENT}.
	 *
	 * @return list of tournaments
	 */
	@Override
	public List<SRTournamentBase> getTournaments() {
		return tournaments;
	}

	/**
	 * Returns unique tournament object for a specified tournament.
	 * Can be requested only after
	 * {@link #loadAppData(AppRequestDataType, OnAppDataProviderCallback)} has been
	 * called with {@link AppRequestDataType#TOURNAMENT}.
	 *
	 * @param tournament
	 * @return
	 */
	@Override
	public SRTournament getUniqueTournament(SRTournamentBase tournament) {
		// The key is the tournament object itself, so lookup depends on SRTournamentBase equality
		// and hashing. Absent keys give null.
		return uniqueTournaments.get(tournament);
	}

	/**
	 * @return default group by for the application
	 */
	@Override
	public TournamentMatchListFragment.GroupBy getDefaultGroupBy() {
		return TournamentMatchListFragment.GroupBy.ROUND;
	}
}
