/*
 * Adds squad, manager, tournaments, jersey and stadium data to a team model and loads them on
 * demand. loadRequired sorts the requested properties into two groups: the four team-info
 * properties, which share one team-info request, and the squad, which has its own request. Each
 * loader marks its properties as loading before the call. On success it fills the fields and then
 * sets their expiry; on failure it reports the error for the same properties. merge copies over
 * only the non-null fields of another instance. Java serialization writes only the team id and, on
 * reading, resolves it to the instance held in the shared cache.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.SRUtils;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.requests.SRTeamInfoRequest;
import ag.sportradar.sdk.internal.requests.SRTeamSquadRequest;
import ag.sportradar.sdk.propertychange.SRTeamProperties.TeamLoadable;
import ag.sportradar.sdk.responses.SRTeamInfoResponse;
import ag.sportradar.sdk.responses.SRTeamSquadResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"WeakerAccess", "unused", "unchecked"})
public abstract class SRTeamSquadBase<T extends SRTeamSquadBase<T, U, V>, U extends SRMatchBase<U, ?, ?>, V extends SRPlayer> extends SRTeamBase<T, U> {

	private final static Logger logger = LoggerFactory.getLogger(SRTeam.class);

	// These four properties are all filled by a single team-info response, so requesting any one
	// of them triggers that one request.
	private final static Enum[] TEAM_INFO_PROPERTIES = new Enum[]{//
			TeamLoadable.Manager, TeamLoadable.Tournaments, TeamLoadable.TeamJersey, TeamLoadable.Stadium};

	// Properties
	protected SRPlayer manager;
	// Players of type V; the list is replaced as a whole on load or merge.
	protected List<V> squad;
	protected List<SRTournament> tournaments;
	protected SRTeamJerseys teamJersey;
	protected SRStadium stadium;

	public SRTeamSquadBase(final JSONObject jsonData) {
		super(jsonData, SRConstSports.SPORT_UNKNOWN);
	}

	public SRTeamSquadBase(final JSONObject jsonData, final SRConstSports sportId) {
		super(jsonData, sportId);
	}

	public SRStadium getStadium() {
		return stadium;
	}

	public List<V> getTeamSquad() {
		return squad;
	}

	public List<SRTournament> getTournaments() {
		return tournaments;
	}

	public SRPlayer getManager() {
		return manager;
	}

	public SRTeamJerseys getTeamJersey() {
		return teamJersey;
	}

	// Fields that are null on the incoming team keep their current value, and the lists are
	// swapped for the incoming ones rather than merged element by element.
	@Override
	public void merge(final T team) {
		super.merge(team);

		if (team.manager != null) {
			manager = team.manager;
		}

		if (team.stadium != null) {
			stadium = team.stadium;
		}

		if (team.teamJersey != null) {
			teamJersey = team.teamJersey;
		}

		// Lists, always overwrite
		if (team.squad != null) {
			squad = team.squad;
		}

		if (team.tournaments != null) {
			tournaments = team.tournaments;
		}
	}

	private void loadTeamInfo(final boolean synchronousCall) {
		// Marking the properties as loading before the call lets a concurrent loadRequired see
		// isPropertyBeingLoaded and skip a second request.
		setPropertiesLoading(TEAM_INFO_PROPERTIES);

		final Callback<SRTeamInfoResponse> teamInfoCallback = new Callback<SRTeamInfoResponse>() {

			@Override
			public void onSuccess(SRTeamInfoResponse data) {
				manager = data.manager;

				// A null tournament list in the response becomes an empty list, so tournaments is
				// non-null after a successful load; each entry is cast to SRTournament.
				final int size = data.tournaments != null ? data.tournaments.size() : 0;
				final List<SRTournament> responseTournaments = new ArrayList<>(size);
				if (size > 0) {
					for (SRTournamentBase tournament : data.tournaments) {
						responseTournaments.add((SRTournament) tournament);
					}
				}
				tournaments = responseTournaments;
				teamJersey = data.teamJerseys;
				stadium = data.stadium;

				// The expiry is set only after every field has been assigned, so anything that
				// reads these properties once their expiry is set sees complete data.
				setPropertiesExpireTime(Long.MAX_VALUE, true, TEAM_INFO_PROPERTIES);
			}

			@Override
			public void onError(Throwable e) {

				// The error is recorded for all four team-info properties together, because they
				// share one request.
				propertiesErrorLoading(e, TEAM_INFO_PROPERTIES);
			}
		};

		final SRNetworkCall<SRTeamInfoResponse> call = new SRNetworkCall<>(new SRTeamInfoRequest(this.teamUid));

		// On the synchronous path, an exception from get() is reported through onError and then
		// rethrown to the caller.
		if (synchronousCall) {
			call.get(teamInfoCallback);
		} else {
			call.enqueue(teamInfoCallback);
		}
	}

	private void loadTeamSquad(final boolean synchronousCall) {
		setPropertiesLoading(TeamLoadable.Squad);

		final Callback<SRTeamSquadResponse> teamSquadCallback = new Callback<SRTeamSquadResponse>() {

			@Override
			public void onSuccess(SRTeamSquadResponse data) {
				squad = data.squad;

				setPropertiesExpireTime(Long.MAX_VALUE, true, TeamLoadable.Squad);
			}

			@Override
			public void onError(Throwable e) {

				propertiesErrorLoading(e, TeamLoadable.Squad);
			}
		};

		final SRNetworkCall<SRTeamSquadResponse> call = new SRNetworkCall<>(new SRTeamSquadRequest(this.teamUid));

		if (synchronousCall) {
			call.get(teamSquadCallback);
		} else {
			call.enqueue(teamSquadCallback);
		}
	}

	/* Base class implementation */

	@Override
	protected void loadRequired(boolean isSynchronousCall, boolean initialCall, Enum... properties) {
		super.loadRequired(isSynchronousCall, initialCall, properties);

		boolean markLoadTeamInfo = false;
		boolean markLoadTeamSquad = false;

		boolean markTeamInfoLoaded = false;
		boolean markTeamSquadLoaded = false;

		// A property needs loading when it has expired and is not already in flight; it counts as
		// already loaded only when it needs no loading, is loaded and is not in flight. For
		// example, with Manager expired and Squad loaded, one team-info request is sent, and on an
		// initial call the squad is notified without a request.
		for (final Enum property : properties) {
			final boolean propertyNeedsLoading = hasPropertyExpired(property) && !isPropertyBeingLoaded(property);
			final boolean propertyAlreadyLoaded = !propertyNeedsLoading && isPropertyAlreadyLoaded(property) && !isPropertyBeingLoaded(property);

			// team info
			if (SRUtils.contains(TEAM_INFO_PROPERTIES, property)) {
				if (propertyNeedsLoading) {
					markLoadTeamInfo = true;
				} else if (propertyAlreadyLoaded) {
					markTeamInfoLoaded = true;
				}
			}

			// team squad
			if (TeamLoadable.Squad == property) {
				if (propertyNeedsLoading) {
					markLoadTeamSquad = true;
				} else if (propertyAlreadyLoaded) {
					markTeamSquadLoaded = true;
				}
			}
		}

		// load info
		if (markLoadTeamInfo) {
			loadTeamInfo(isSynchronousCall);
		} else if (initialCall && markTeamInfoLoaded) {
			notifyLoadable(TEAM_INFO_PROPERTIES);
		}

		// load squad
		if (markLoadTeamSquad) {
			loadTeamSquad(isSynchronousCall);
		} else if (initialCall && markTeamSquadLoaded) {
			notifyLoadable(TeamLoadable.Squad);
		}
	}

	// Registers this instance in the cache under its team id and writes only that id, so no other
	// field goes into the stream.
	@SuppressWarnings("java:S5993")
	private void writeObject(ObjectOutputStream oos) throws IOException {
		SRCacheManager.getInstance().put(teamUid, this);
		oos.writeInt(teamUid);
	}

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		teamUid = ois.readInt();
	}

	// Replaces the deserialized object, which holds only the id, with the cached instance for that
	// id, looked up under SRTeamBase.class.
	private Object readResolve() throws ObjectStreamException {
		return SRCacheManager.getInstance().get(SRTeamBase.class, teamUid);
	}
}
