package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstPitchConditions;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.responses.SRMatchEventsResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SRMatchSoccer defines extended SRMatch properties for Soccer sport.
 */
public class SRMatchSoccer extends SRMatchBase<SRMatchSoccer, SRTeamSoccer, SRTournament>
{
	private static final long serialVersionUID = 1L;
	private static final Logger	logger = LoggerFactory.getLogger(SRMatchSoccer.class);
	
	private List<SRSoccerBallPosition> currentBallCoordinates;
	
	protected SRConstPitchConditions pitchCondition = SRConstPitchConditions.PITCH_CONDITION_UNKNOWN;
	protected double hotnessFactor;
	protected SRPlayer referee;
	protected SRSoccerCardCount team1CardsCount;
	protected SRSoccerCardCount team2CardsCount;
	
	/**
	 * Constructor for SRMatchSoccer
	 * @param jsonData JSON object to create SRMatchSoccer from
	 * @param statusTimeStamp SRMatch status timestamp
	 * @param sport SRSport this match is played on
	 * @param category SRCCategory this match is part of
	 * @param tournament SRTournament this match is part of
	 */
	public SRMatchSoccer(JSONObject jsonData, long statusTimeStamp, SRSport sport, SRCategory category, SRTournament tournament)
	{
		super(jsonData, statusTimeStamp, sport, category, tournament);
		
		try
		{
			this.hotnessFactor = jsonData.optDouble("hf", 0);
			if(jsonData.has("pitchcondition") && !jsonData.isNull("pitchcondition"))
				this.pitchCondition = parsePitchConditions(jsonData.getInt("pitchcondition"));
			if (jsonData.has("cards"))
			{
				JSONObject cardsJson = jsonData.getJSONObject("cards");
				team1CardsCount = new SRSoccerCardCount(cardsJson.getJSONObject("home"));
				team2CardsCount  = new SRSoccerCardCount(cardsJson.getJSONObject("away"));
			}
		}
		catch(JSONException e)
		{
			logger.error("JSON parsing error in SRMatchSoccer. Details: {}", e.getMessage());
		}
	}
	
	/**
	 * Private helper method for parsing pitch conditions.
	 * @param pitchConditionId value of an entry from SRConstPitchConditions to be parsed
	 * @return pitch condition as SRConstPitchConditions
	 */
	private SRConstPitchConditions parsePitchConditions(int pitchConditionId)
	{
		// Only ids 1 to 3 map to a known condition; any other id, including 0 or a negative value,
		// yields PITCH_CONDITION_UNKNOWN.
		return pitchConditionId == 1 ? SRConstPitchConditions.PITCH_CONDITION_BAD :
				pitchConditionId == 2 ? SRConstPitchConditions.PITCH_CONDITION_MEDIUM :
					pitchConditionId == 3 ? SRConstPitchConditions.PITCH_CONDITION_GOOD :
						SRConstPitchConditions.PITCH_CONDITION_UNKNOWN;
	}
	
	/**
	 * Merges SRMatch object contents with new copy of same match object.
	 * @param other new copy of the same {@link SRMatch} object to merge with
	 */
	@Override
	public void merge(SRMatchSoccer other)
	{
		super.merge(other);
		
		// Card counts are not copied here, so a merged match keeps the card counts it was
		// constructed with.
		this.pitchCondition = other.pitchCondition;
		this.hotnessFactor = other.hotnessFactor;
		// The referee is overwritten even when the other copy has none, so a null referee in the
		// newer copy clears the known one.
		this.referee = other.referee;
	}
	
	/**
	 * Handles initial soccer match events response.
	 * Extends the SRMatch events responde handler in Soccer with caching the latest ball position coordinates event.
	 * @param eventsResponse raw events response to be parsed
	 */
	@Override
	protected void handleEventsResponse(SRMatchEventsResponse<SRMatchSoccer> eventsResponse)
	{
		ListIterator<SREvent> eventsIterator = eventsResponse.events.listIterator(eventsResponse.events.size());
		// Only the latest (last) ball coordinate event is cached, and nothing is cached if
		// coordinates were already known from an earlier response.
		while(eventsIterator.hasPrevious() && this.currentBallCoordinates == null)
		{
			SREvent event = eventsIterator.previous();
			if(event instanceof SREventSoccerBallCoordinate)
			{
				// The list is copied so later changes to the event's list do not alter the cached
				// coordinates.
				currentBallCoordinates = new ArrayList<SRSoccerBallPosition>(((SREventSoccerBallCoordinate) event).getCoordinates());

				// On the initial response every coordinate counts as new, since there is nothing
				// earlier to compare against.
				for(SRSoccerBallPosition coordinate : currentBallCoordinates)
					coordinate.setNewPosition(true);
			}
		}
		
		// Coordinates are cached before the base handler runs, so they are in place by the time it
		// processes the events.
		super.handleEventsResponse(eventsResponse);
	}
	
	/**
	 * Handles update match events response.
	 * Marks ball position coordinates that were not known before as new and caches the latest ones.
	 * @param eventUpdateResponse raw events response to be parsed
	 */
	@Override
	protected void handleEventsUpdateResponse(SRMatchEventsResponse<SRMatchSoccer> eventUpdateResponse)
	{
		List<SREvent> allNewEvents = eventUpdateResponse.events;
		SREventSoccerBallCoordinate newEventBallCoordinate = null;
		
		ListIterator<SREvent> eventsIterator = allNewEvents.listIterator(allNewEvents.size());
		while(eventsIterator.hasPrevious() && newEventBallCoordinate == null)
		{
			SREvent event = eventsIterator.previous();
			if(event instanceof SREventSoccerBallCoordinate)
			{
				newEventBallCoordinate = (SREventSoccerBallCoordinate) event;
			}
		}

		if(newEventBallCoordinate != null)
		{
			int newBallScoordinatesCount = 0;
			for(SRSoccerBallPosition ballCoordinate : newEventBallCoordinate.getCoordinates())
			{
				// Membership is decided by the coordinate's equals, so a position equal to a
				// cached one is marked as not new; with no cache, every position is new.
				boolean isNewPosition = !(currentBallCoordinates != null && currentBallCoordinates.contains(ballCoordinate)); 
				
				ballCoordinate.setNewPosition(isNewPosition);
				if(isNewPosition)
					newBallScoordinatesCount++;
			}
			
			if(newBallScoordinatesCount > 0)
				logger.debug("There are new ball position coordinates: " + newBallScoordinatesCount);
			
			// The cache is replaced by the full latest list, not merged, so only the most recent
			// event's coordinates are compared next time.
			this.currentBallCoordinates = new ArrayList<SRSoccerBallPosition>(newEventBallCoordinate.getCoordinates());
		}
		
		// Drops stale coordinates when ball spotting is off and this update brought no coordinate
		// event.
		if(!hasBallspotting() && currentBallCoordinates != null && newEventBallCoordinate == null)
			currentBallCoordinates = null;
		
		super.handleEventsUpdateResponse(eventUpdateResponse);
	}
	
	/**
	 * @return current {@link SRConstPitchConditions} for this match. Can be PITCH_CONDITION_UNKNOWN.
	 */
	public SRConstPitchConditions getPitchCondition()
	{
		return this.pitchCondition;
	}
	
	/**
	 * @return current hotness factor for this match.
	 */
	public double getHotnessFactor()
	{
		return this.hotnessFactor;
	}
	
	
	/**
	 * @return current referee for this match or null
	 */
	public SRPlayer getReferee()
	{
		return this.referee;
	}
	
	/**
	 * @return cards count for this match or null, if info about this match is not available yet
	 */
	public SRSoccerCardCount getTeam1CardsCount()
	{
		return this.team1CardsCount;
	}
	
	/**
	 * @return cards count for this match or null, if info about this match is not available yet
	 */
	public SRSoccerCardCount getTeam2CardsCount()
	{
		return this.team2CardsCount;
	}
	
	/**
	 * Only the match id is serialized; the full object is put in the cache so that deserialization
	 * can look it back up.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		SRCacheManager.getInstance().put(this.matchId, this);
		out.writeInt(matchId);
	}
	
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException
	{
		this.matchId = in.readInt();
	}
	
	/**
	 * Deserialization returns the cached instance for this id rather than the mostly empty object
	 * read from the stream; if the cache has no entry for the id, the result is whatever the cache
	 * returns.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		return SRCacheManager.getInstance().get(SRMatchBase.class, this.matchId);
	}
}
