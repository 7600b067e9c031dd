package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstGender;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.requests.SRNationalTeamsRequest;
import ag.sportradar.sdk.internal.requests.SRRequest;
import ag.sportradar.sdk.internal.requests.SRTeamInfoRequest;
import ag.sportradar.sdk.internal.requests.SRTeamMatchesRequest;
import ag.sportradar.sdk.internal.requests.SRTournamentTeamsRequest;
import ag.sportradar.sdk.propertychange.SRTeamProperties;
import ag.sportradar.sdk.responses.SRMatchesResponse;
import ag.sportradar.sdk.responses.SRObjectListResponse;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SRTeamInfoResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A general base class for teams containing common information for all sports 
 *
 */
public abstract class SRTeamBase<T extends SRTeamBase<T, U>, U extends SRMatchBase<U, ?, ?>> extends SRLoadableObject<T> implements ISRNotificationSubscribable {

	/**
	 * Marks a teamId that was not present in the received data
	 */
	protected static final int UNKNOWN_ID = Integer.MIN_VALUE;
	
	private static final Logger logger = LoggerFactory.getLogger(SRTeamBase.class);

	/**
	 * Team's id. Note: this ID is used only by Sportradar to identify a team, not for external use.
	 */
	protected int teamId;
	
	/**
	 * Team's unique Uid. Do NOT use teamId to identify teams or participants as it cannot be ensured that the ID is unique for all sports. Use teamUId instead. 
	 */
	protected int teamUid;
	
	/**
	 * Country to which this team belongs to.
	 */
	protected SRCountry country;
	
	/**
	 * Specifies if team is national team
	 */
	protected boolean isCountry;
	
	/**
	 * Team's regular name (e.g. Real Madrid)
	 */
	protected String name;
	
	/**
	 * Team's longer name (e.g. Real madrid CF)
	 */
	protected String longName;

	/**
	 * Team's abbreviation
	 */
	protected String abbr;

	/**
	 * team's suffix
	 */
	protected String suffix;

	/**
	 * Team's gender
	 */
	protected SRConstGender gender;

	/**
	 * Team's sport id
	 */
	protected SRConstSports sportId;
	
	/**
	 * Team's last matches. Loaded on demand as a loadable property.
	 */
	protected List<U> lastMatches;
	
	/**
	 * Team's next matches. Loaded on demand as a loadable property.
	 */
	protected List<U> nextMatches;
	
	/**
	 * Without a sport id the sport is taken from "_sid" when present.
	 */
	public SRTeamBase(JSONObject jsonData) {
		this(jsonData, SRConstSports.SPORT_UNKNOWN);
	}
	
	public SRTeamBase(JSONObject jsonData, SRConstSports sportId) {
		this.sportId = sportId;
		
		try {
			teamId = jsonData.getInt("_id");
			
			// "_sid" is only honoured when the caller did not supply a sport; the local sportId is
			// updated too so the tennis check below sees the parsed sport.
			if (jsonData.has("_sid") && sportId == SRConstSports.SPORT_UNKNOWN)
				this.sportId = sportId = SRConstSports.parse(jsonData.getInt("_sid"));
			
			// When "uid" is absent the plain id becomes the uid and teamId is set to UNKNOWN_ID,
			// so getTeamId then returns Integer.MIN_VALUE.
			if (jsonData.has("uid")) {
				teamUid = jsonData.getInt("uid");
			} else {
				// Value is not present so use teamId instead.
				teamUid = teamId;
				// Mark teamId as unknown
				teamId = UNKNOWN_ID;
			}
				
			if (jsonData.has("cc")) 
				country = new SRCountry(jsonData.getJSONObject("cc"));
				   
			// optBoolean yields false when "iscountry" is missing.
			isCountry = jsonData.optBoolean("iscountry");
				
			// Ignore isCountry property for tennis
			if (sportId == SRConstSports.SPORT_TENNIS)
				isCountry = true;
				
			// "name" and "abbr" are required; a missing one aborts parsing and leaves the later
			// fields, including gender, unset.
			name = jsonData.getString("name");
			longName = jsonData.optString("mediumname");
			abbr = jsonData.getString("abbr");
			// isNull is true for both a missing key and an explicit JSON null, so suffix stays
			// null in either case.
			if (!jsonData.isNull("suffix")) {
				suffix = jsonData.getString("suffix");
			}
			
			// Only "m" and "f" map to a gender; missing or any other value becomes GENDER_UNKNOWN.
			String genderString = jsonData.optString("sex", null);
			if (genderString == null)
				gender = SRConstGender.GENDER_UNKNOWN;
			else if (genderString.equals("m"))
				gender = SRConstGender.GENDER_MALE;
			else if (genderString.equals("f"))
				gender = SRConstGender.GENDER_FEMALE;
			else
				gender = SRConstGender.GENDER_UNKNOWN;
			
		} catch (JSONException e) {
			logger.error("Error parsing SRTeam. Details: {}", e.getMessage());
		}
	}
	
	/**
	 * Bare constructor that sets only name and abbr; ids stay 0 and sportId stays null.
	 */
	SRTeamBase(String teamName, String abbr) {
		this.name = teamName;
		this.abbr = abbr;
	}
	
	
	/**
	 * Creates a network call that loads team info by its teamUid
	 * @param teamUId - teamUId of a team to load info for.
	 * @return SRCall with team info in SRObjectResponse
	 */
	public static SRCall<SRObjectResponse<SRTeamBase>> getById(int teamUId) {
		final int finalTeamUId = teamUId;
		SRRequest<SRObjectResponse<SRTeamBase>> request = new SRRequest<SRObjectResponse<SRTeamBase>>() {
			@Override
			public SRObjectResponse<SRTeamBase> getResponse() {
				// Cache is consulted first; the network is hit only on a miss, and the fetched
				// team is returned without being stored here.
				SRTeamBase team = SRCacheManager.getInstance().get(SRTeamBase.class, finalTeamUId);
				
				if (team == null) {
					SRNetworkCall<SRTeamInfoResponse> call = new SRNetworkCall<SRTeamInfoResponse>(
							new SRTeamInfoRequest(finalTeamUId));
					SRTeamInfoResponse response = call.get();
					team = response.team;
				}
				return new SRObjectResponse<SRTeamBase>(team);
			}
		};
		
		return new SRCall<SRObjectResponse<SRTeamBase>>(request);
	}
	

	/**
	 * Loads national teams for given country and sport
	 * @param country - Country to which the requested teams belong to
	 * @param sport - Sport of the requested teams
	 * @return SRCall<SRObjectListResponse<T>>
	 */
	public static <T extends SRTeamBase> SRCall<SRObjectListResponse<T>> getNationalTeamsForSport(SRCountry country, SRSport sport) {
		return new SRNetworkCall<SRObjectListResponse<T>>(new SRNationalTeamsRequest<T>(country, sport));
	}
	
	/**
	 * Loads teams for given tournament
	 * @param tournament - Tournament to which the requested teams belong to
	 * @return SRCall<SRObjectListResponse<T>>
	 */
	public static <T extends SRTeamBase> SRCall<SRObjectListResponse<T>> getTeamsForTournament(SRTournament tournament) {
		return new SRNetworkCall<SRObjectListResponse<T>>(new SRTournamentTeamsRequest<T>(tournament));
	}
	
	/**
	 * Builds url that points to the team crest
	 * @param large - specifies if big or medium image should be loaded
	 * @return - String containing url to team crest image
	 */
	public String teamCrestURL(boolean large) {
		String url;
		
		SRExtConfiguration config = SRConfigManager.getInstance().getConfiguration();
		
		// A configured format string takes precedence and receives only the uid, so the large flag
		// is ignored in that case.
		if (config.getTeamCrestUrlFormat() != null) {
			url = String.format(config.getTeamCrestUrlFormat(), teamUid);
		} else {
			// Example: base "B", large false, uid 7 gives "B/medium/7.png".
			url = SRConfigManager.getInstance().getCrestBaseUrl() + "/" + (large ? "big" : "medium") + "/" + teamUid + ".png";
		}
		
		return url;
	}

	/**
	 * Builds url that points to the team jersey in svg format
	 * @return - String containing url to team jersey in svg format image
	 */
	public String teamJerseyURL() {
		return String.format("%s/%d.svg", SRConfigManager.getInstance().getJerseysBaseUrl(), teamUid);
	}	
	
	/**
	 * @return the team uid
	 */
	public int getTeamUid() {
		return teamUid;
	}
	
	/**
	 * @return the team id
	 */
	public int getTeamId() {
		return teamId;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the longName
	 */
	public String getLongName() {
		return longName;
	}

	/**
	 * @return the abbr
	 */
	public String getAbbr() {
		return abbr;
	}

	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	public SRConstSports getSportId() {
		return sportId;
	}
	
	/**
	 * @return the country
	 */
	public SRCountry getCountry() {
		return country;
	}
	
	/**
	 * @return the isCountry
	 */
	public boolean isCountry() {
		return isCountry;
	}
	
	/**
	 * @return the gender
	 */
	public SRConstGender getGender() {
		return gender;
	}

	/**
	 * @param gender the gender to set
	 */
	public void setGender(SRConstGender gender) {
		this.gender = gender;
	}

	/**
	 * @return the lastMatches
	 * 
	 * This property is a loadable object property and therefore you should always 
	 * first check and make sure that you are using valid data.
	 */
	public List<U> getLastMatches() {
		return lastMatches;
	}
	
	/**
	 * @return the nextMatches
	 * 
	 * This property is a loadable object property and therefore you should always 
	 * first check and make sure that you are using valid data.
	 */
	public List<U> getNextMatches() {
		return nextMatches;
	}
	
	/**
	 * Loads either last or next matches; a non-null list counts as already loaded and is never
	 * refetched here.
	 */
	private void loadTeamMatches(final boolean loadLastMatches, boolean synchronousCall) {
		if (loadLastMatches && lastMatches != null) {
			logger.debug("Properties already loaded: {}", SRTeamProperties.BaseLoadable.LastMatches);
			return;
		} else if (!loadLastMatches && nextMatches != null) {
			logger.debug("Properties already loaded: {}", SRTeamProperties.BaseLoadable.NextMatches);
			return;
		}
		
		setPropertiesLoading(loadLastMatches ? 
				SRTeamProperties.BaseLoadable.LastMatches : SRTeamProperties.BaseLoadable.NextMatches);
		
		Callback<SRMatchesResponse> callback = new Callback<SRMatchesResponse>() {

			@Override
			public void onSuccess(SRMatchesResponse response) {
				if (loadLastMatches)
					lastMatches = response.getMatches();
				else
					nextMatches = response.getMatches();
				
				// Long.MAX_VALUE expire time means the loaded matches never expire.
				setPropertiesExpireTime(Long.MAX_VALUE, true, loadLastMatches ?
						SRTeamProperties.BaseLoadable.LastMatches : SRTeamProperties.BaseLoadable.NextMatches);
			}

			@Override
			public void onError(Throwable t) {
				propertiesErrorLoading(t, loadLastMatches ? 
						SRTeamProperties.BaseLoadable.LastMatches : SRTeamProperties.BaseLoadable.NextMatches);
			}
		};
		
		SRNetworkCall<SRMatchesResponse> call = new SRNetworkCall<SRMatchesResponse>(
				new SRTeamMatchesRequest(teamUid, loadLastMatches));
		
		// The synchronous path calls onSuccess directly; an exception from call.get() is reported
		// through onError and then propagates to the caller.
		if (synchronousCall) {
			call.get(callback);
		} else 
			call.enqueue(callback);
	}

	/**
	 * @exclude
	 */
	@Override
	protected void loadRequired(boolean isSynchronousCall, boolean initialCall, Enum... properties) {
		for (Enum property : properties) {
			// A property needs loading only when expired and not in flight; it counts as already
			// loaded only when it is neither and no load is in progress.
			boolean propertyNeedsLoading = 
					hasPropertyExpired(property) && !isPropertyBeingLoaded(property) ? true : false;
			
			boolean propertyAlreadyLoaded = 
					!propertyNeedsLoading && isPropertyAlreadyLoaded(property) &&
					!isPropertyBeingLoaded(property) ? true : false;
			
			if (property.equals(SRTeamProperties.BaseLoadable.LastMatches)) {
				if (propertyNeedsLoading)
					loadTeamMatches(true, isSynchronousCall);
				else if (initialCall && propertyAlreadyLoaded)
					notifyLoadable(SRTeamProperties.BaseLoadable.LastMatches);
			} 
			
			if (property.equals(SRTeamProperties.BaseLoadable.NextMatches)) {
				if (propertyNeedsLoading)
					loadTeamMatches(false, isSynchronousCall);
				else if (initialCall && propertyAlreadyLoaded)
					notifyLoadable(SRTeamProperties.BaseLoadable.NextMatches);
			}
		}		
	}
	
	/**
	 * Merges this object with otherTeam object.
	 * It will override the properties that have valid value in otherTeam object.
	 * Team ID and gender will be copied from otherTeam object.
	 * Team Uid will be copied only if otherTeam has valid value.
	 * @param otherTeam
	 */
	public void merge(T otherTeam) {
		// Always copy teamId from incoming object
		this.teamId = otherTeam.teamId;
		
		// Never allow to set invalid uid, if so skip this from updating
		if (otherTeam.teamUid > 0)
			this.teamUid = otherTeam.teamUid;
		
		// Name is replaced when this team has none or the incoming team lacks a long name.
		if (otherTeam.name != null && (this.name == null || otherTeam.longName == null))
			this.name = otherTeam.name;
		if (otherTeam.longName != null)
			this.longName = otherTeam.longName;
		if (otherTeam.abbr != null && !otherTeam.abbr.isEmpty())
			this.abbr = otherTeam.abbr;
		
		if (otherTeam.country != null)
			this.country = otherTeam.country;
		
		// Gender is overwritten unconditionally, including with null.
		this.gender = otherTeam.gender;
		
		if (otherTeam.lastMatches != null) 
			this.lastMatches = otherTeam.lastMatches;
		
		if (otherTeam.nextMatches != null)
			this.nextMatches = otherTeam.nextMatches;
		
		// isCountry can only be switched on by a merge, never off.
		if (otherTeam.isCountry)
			this.isCountry = true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The cast to T is unchecked; any SRTeamBase subclass passes, so teams of different sports
		// can compare equal.
		if (!(obj instanceof SRTeamBase)) {
			return false;
		}
		T other = (T)obj;
		
		// Both objects use teamId
		if (this.teamUid == 0 && other.teamUid == 0) {
			if (this.teamId != other.teamId)
				return false; 
		} 
		// Both objects use teamUid
		else if (this.teamUid != 0 && other.teamUid != 0){
			if (teamUid != other.teamUid)
				return false;
		} 
		// Only one object has a teamUid
		else {
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Hash follows teamUid only; a merge that changes the uid moves the object's bucket in a
		// hash collection.
		return teamUid+prime; // Note: teamUId can change , be carefull about using teamUId in Hashpmap / Hashset
	}
	
    
	// ---------------------------------------------
	// ISRNotificationSubscribable implementation
	// ---------------------------------------------
	
	@Override
	public final String getTagName() {
		// Positive uid selects the unique-team tag; otherwise the plain id is used in getTagId.
		return teamUid > 0 ? "uniqueTeam" :"team";
	}

	@Override
	public final String getTagId() {
		return String.valueOf(teamUid > 0 ? teamUid :teamId);
	}
	
	@Override
	public SRConstSports getSportIdent() {
		return sportId;
	}
	
	
	// ---------------------------------------------
	// Custom serialization
	// ---------------------------------------------
	private void writeObject(ObjectOutputStream oos) throws IOException {
		// Writes only the uid and registers this instance in the cache so readResolve can return
		// it.
		SRCacheManager.getInstance().put(teamUid, this);
		oos.writeInt(teamUid);
	}
	

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		teamUid = ois.readInt();
	}

	private Object readResolve() throws ObjectStreamException
	{
		return SRCacheManager.getInstance().get(SRTeamBase.class, this.teamUid);
	}
	
}
