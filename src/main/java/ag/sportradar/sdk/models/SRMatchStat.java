/*
 * Parses one match statistic from JSON into per-team values, optional extended for/against/total
 * parts and per-player values. The JSON constructor stores player stats keyed by numeric player
 * id. getAllPlayersIds exposes those ids, and mapPlayersByIds later swaps them for player-keyed
 * maps and discards the id maps, so the ids must be read before mapping. parseExtendedValues is
 * shared by the constructor and getPeriodStatistics, which builds one SRMatchStat per period.
 * Parse failures are logged and leave the remaining fields at their defaults.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstMatchStatValueType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstStatistics;
import ag.sportradar.sdk.helper.StatsValue;
import ag.sportradar.sdk.internal.SRUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SRMatchStat holds type, current value and stats by players for a match statistics entry.
 */
public class SRMatchStat extends SRObject
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(SRMatchStat.class);
	
	/**
	 * Only read to choose, through statType.getValueType, between plain integer values and
	 * extended slash-separated values.
	 */
	private SRConstSports sportId;
	
	protected SRConstStatistics type;
	protected String name;
	protected int valueTeam1;
	protected int valueTeam2;
	protected int team1StatFor;
	protected int team2StatFor;
	/**
	 * For two-part extended values this is not read from JSON but derived as total minus for.
	 */
	protected int team1StatAgaints;
	protected int team2StatAgaints;
	protected int team1StatTotal;
	protected int team2StatTotal;
	/**
	 * Null until mapPlayersByIds runs; the JSON constructor only fills the id-keyed maps below.
	 */
	protected Map<SRPlayer, StatsValue> team1StatsByPlayers;
	protected Map<SRPlayer, StatsValue> team2StatsByPlayers;
	
	/**
	 * Filled by the JSON constructor from the "players" object and set back to null by
	 * mapPlayersByIds once converted.
	 */
	private Map<Integer, StatsValue> team1StatsByPlayersIds;
	private Map<Integer, StatsValue> team2StatsByPlayersIds;
	
	/**
	 * Constructor for SRMatchStat
	 * @param jsonObject JSON object to create SRMatchStat from
	 */
	public SRMatchStat(JSONObject jsonObject, SRConstSports sportId, SRConstStatistics statType)
	{
		this.sportId = sportId;
		// Any exception ends parsing with the fields set so far, including a NumberFormatException
		// from Integer.valueOf on a non-numeric player key.
		try
		{
			this.name = jsonObject.getString("name");
			this.type = statType;
			
			// An unknown stat type keeps only its name; all values stay 0 and player maps stay
			// null.
			if (this.type != SRConstStatistics.STATISTICS_UNKNOWN)
			{
				JSONObject valueObject = jsonObject.getJSONObject("value");
				// A missing side becomes an empty string, which the plain path turns into 0.
				String stringVal1 = valueObject.optString("home", "");
				String stringVal2 = valueObject.optString("away", "");

				if(statType.getValueType(this.sportId) != SRConstMatchStatValueType.EXTENDED)
				{
					this.valueTeam1 = !stringVal1.isEmpty() ? SRUtils.getInt(stringVal1) : 0;
					this.valueTeam2 = !stringVal2.isEmpty() ? SRUtils.getInt(stringVal2) : 0;
				}
				else
				{
					// Extended strings are "for/total" or "for/against/total"; for example "3/10"
					// gives for 3, total 10, against 7 and value 30.
					String[] extendedTeam1Values = stringVal1.split("/");
					String[] extendedTeam2Values = stringVal2.split("/");
					// Both sides need at least two parts; a single value such as "3" is rejected
					// here and every numeric field stays 0.
					if(extendedTeam1Values.length > 1 && extendedTeam2Values.length > 1)
					{
						SRMatchStat extStats = SRMatchStat.parseExtendedValues(extendedTeam1Values, extendedTeam2Values);
						this.team1StatFor = extStats.team1StatFor;
						this.team2StatFor = extStats.team2StatFor;
						this.team1StatTotal = extStats.team1StatTotal;
						this.team2StatTotal = extStats.team2StatTotal;
						this.team1StatAgaints = extStats.team1StatAgaints;
						this.team2StatAgaints = extStats.team2StatAgaints;
						this.valueTeam1 = extStats.valueTeam1;
						this.valueTeam2 = extStats.valueTeam2;
					}
					else
						logger.error("Error parsing SRMatchStat. Stat values are in invalid format.");
				}
				
				// Keys of the home and away objects are player ids as strings; entries whose value
				// getStatsValue cannot handle are skipped.
				if(valueObject.has("players"))
				{
					JSONObject playerStats = valueObject.getJSONObject("players");
					if(playerStats.has("home"))
					{
						team1StatsByPlayersIds = new HashMap<Integer, StatsValue>();
						JSONObject homeValues = playerStats.getJSONObject("home");
						
						Iterator<String> i = homeValues.keys();
						while(i.hasNext())
						{
							String playerId = i.next();
							Object valueFromJson = homeValues.get(playerId);
							StatsValue statsValue = getStatsValue(valueFromJson);
							
							if(statsValue != null)
								team1StatsByPlayersIds.put(Integer.valueOf(playerId), statsValue);
						}
					}
					
					if(playerStats.has("away"))
					{
						team2StatsByPlayersIds = new HashMap<Integer, StatsValue>();
						JSONObject awayValues = playerStats.getJSONObject("away");
						
						Iterator<String> i = awayValues.keys();
						while(i.hasNext())
						{
							String playerId = i.next();
							Object valueFromJson = awayValues.get(playerId);
							StatsValue statsValue = getStatsValue(valueFromJson);
							
							if(statsValue != null)
								team2StatsByPlayersIds.put(Integer.valueOf(playerId), statsValue);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Error parsing SRMatchStat. Details: {}", e.getMessage());
		}
	}
	
	/**
	 * Manual constructor for SRMatchStat
	 * @param name of the statistic
	 * @param sportId sport of the statistic
	 * @param type of the statistic
	 */
	public SRMatchStat(String name, SRConstSports sportId, SRConstStatistics type)
	{
		// Values stay 0 and player maps stay null, so hasPlayerStats returns false for such an
		// object.
		this.name = name;
		this.sportId = sportId;
		this.type = type;
	}

	/**
	 * Private empty constructor for SRMatchStat 
	 */
	private SRMatchStat()
	{
		// Used by parseExtendedValues and getPeriodStatistics, which fill the fields directly
		// after construction.
		super();
	}
	
	/**
	 * Private helper method for SRMatchStats poll handling.
	 * Fetches a single int value or a "value/total" string usually set for single player stats.
	 * @param objectValue value from SRMatchStats value <home / away> poll 
	 * @return StatsValue object for a player, or null for non handled StatsValue types.  
	 */
	private StatsValue getStatsValue(Object objectValue)
	{	
		StatsValue value = null;
		
		// A JSON integer becomes a single-value StatsValue; any other non-string type, such as a
		// decimal, is logged and yields null.
		if(objectValue instanceof Integer)
		{
			value = new StatsValue((Integer) objectValue); 
		}
		else if(objectValue instanceof String)
		{
			String stringValueFromJson = (String) objectValue;
			int v1 = 0;
			int v2 = 0;
			// "4/7" yields StatsValue(4, 7), while "5" without a slash yields StatsValue(5, 0).
			if(stringValueFromJson.contains("/"))
			{
				String[] stringValues = stringValueFromJson.split("/");
				if(stringValues.length > 0)
					v1 = SRUtils.getInt(stringValues[0]);
				if(stringValues.length > 1)
					v2 = SRUtils.getInt(stringValues[1]);
			}
			else
			{
				v1 = SRUtils.getInt(stringValueFromJson);
			}
			value = new StatsValue(v1, v2); 
		}
		else
		{
			logger.warn("Not handled StatsValue type.");
		}
		
		return value;
	}
	
	/**
	 * Private helper method for a extended values parsing logic. <br><br>
	 * The values can be: <br>
	 * - value1 (team_stat_for) <br>
	 * - as value1 + value2 (team_stats_for / team_stats_total) <br>
	 * - as value1 + value2 + value3 (team_stats_for / team_stats_againts / team_stats_total) <br>
	 * @param extendedTeam1Values an array of extended values for team1
	 * @param extendedTeam2Values an array of extended values for team2
	 * @return SRMatchStat object containing each of parsed extended values and converted simple value
	 */
	
	private static SRMatchStat parseExtendedValues(String[] extendedTeam1Values, String[] extendedTeam2Values)
	{
		// A null array leaves that team's fields at 0, which getPeriodStatistics relies on when a
		// side is missing.
		SRMatchStat result = new SRMatchStat();
		
		if(extendedTeam1Values != null)
			result.team1StatFor = SRUtils.getInt(extendedTeam1Values[0]);
		if(extendedTeam2Values != null)
			result.team2StatFor = SRUtils.getInt(extendedTeam2Values[0]);
		
		// Only the "for" part is clamped at 0; against and total are taken as parsed.
		if (result.team1StatFor < 0) result.team1StatFor = 0; 
		if (result.team2StatFor < 0) result.team2StatFor = 0;
			
		if (extendedTeam1Values != null)
		{	
			// Two parts mean for/total with against derived, three mean for/against/total, and any
			// other length leaves against and total at 0.
			if(extendedTeam1Values.length == 2)
			{
				result.team1StatTotal = SRUtils.getInt(extendedTeam1Values[1]);
				result.team1StatAgaints = result.team1StatTotal - result.team1StatFor;
			}
			else if(extendedTeam1Values.length == 3)
			{
				result.team1StatAgaints = SRUtils.getInt(extendedTeam1Values[1]);
				result.team1StatTotal = SRUtils.getInt(extendedTeam1Values[2]);
			}
		}	
		if (extendedTeam2Values != null)
		{
			if(extendedTeam2Values.length == 2)
			{
				result.team2StatTotal = SRUtils.getInt(extendedTeam2Values[1]);
				result.team2StatAgaints = result.team2StatTotal - result.team2StatFor;
			}
			else if(extendedTeam2Values.length == 3)
			{
				result.team2StatAgaints = SRUtils.getInt(extendedTeam2Values[1]);
				result.team2StatTotal = SRUtils.getInt(extendedTeam2Values[2]);
			}
		}
		// The value is "for" as a rounded percentage of total, for example 2 of 3 gives 67; the
		// default "0/0/0" divides 0.0 by 0, and Math.round turns that NaN into 0.
		result.valueTeam1 = (int) Math.round((double) result.team1StatFor / result.team1StatTotal * 100);
		result.valueTeam2 = (int) Math.round((double) result.team2StatFor / result.team2StatTotal * 100);
		
		return result;
	}
	
	/**
	 * @return a type of stat from the {@link SRConstStatistics}.
	 */
	public SRConstStatistics getType()
	{
		return this.type;
	}
	
	/**
	 * @return a name of the statistics.
	 */
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * @return a raw stat value 
	 * @see #getTeam1StatFor()
	 * @see #getTeam1StatAgaints()
	 * @see #getTeam1StatTotal()
	 */
	public int getValueTeam1()
	{
		return this.valueTeam1;
	}
	
	/**
	 * @return a raw stat value
	 * @see #getTeam2StatFor()
	 * @see #getTeam2StatAgaints()
	 * @see #getTeam2StatTotal()
	 */
	public int getValueTeam2()
	{
		return this.valueTeam2;
	}
	
	/**
	 * @return first extended team1 stat value
	 * @see #getValueTeam1()
	 */
	public int getTeam1StatFor()
	{
		return this.team1StatFor;
	}
	
	/**
	 * @return second extender team1 stats value
	 * @see #getValueTeam1()
	 */
	public int getTeam1StatAgaints()
	{
		return this.team1StatAgaints;
	}
	
	/**
	 * @return third extended team1 stats value
	 * @see #getValueTeam1()
	 */
	public int getTeam1StatTotal()
	{
		return this.team1StatTotal;
	}
	
	/**
	 * @return first extended team2 stat value
	 * @see #getValueTeam2()
	 */
	public int getTeam2StatFor()
	{
		return this.team2StatFor;
	}
	
	/**
	 * @return second extender team2 stats value 
	 * @see #getValueTeam2()
	 */
	public int getTeam2StatAgaints()
	{
		return this.team2StatAgaints;
	}
	
	/**
	 * @return third extended team2 stats value
	 * @see #getValueTeam2()
	 */
	public int getTeam2StatTotal()
	{
		return this.team2StatTotal;
	}
	
	/**
	 * @return a map of stats for each team1 player
	 */
	public Map<SRPlayer, StatsValue> getTeam1StatsByPlayers()
	{
		return this.team1StatsByPlayers;
	}
	
	/**
	 * @return a map of stats for each team2 player
	 */
	public Map<SRPlayer, StatsValue> getTeam2StatsByPlayers()
	{
		return this.team2StatsByPlayers;
	}
	
	/**
	 * @return true if there are stats by players for the SRMatchStat, otherwise false 
	 */
	public boolean hasPlayerStats()
	{
		// Checks both map kinds so the answer holds before and after mapPlayersByIds; a mapped map
		// counts even if no player was found.
		return this.team1StatsByPlayersIds != null || this.team2StatsByPlayersIds != null || 
				this.team1StatsByPlayers != null || this.team2StatsByPlayers != null;
	}
	
	/**
	 * Collects ids of both teams into one list, keeping an id twice if it appears on both sides,
	 * and returns null instead of an empty list. It must be called before mapPlayersByIds, which
	 * clears the id maps.
	 */
	List<Integer> getAllPlayersIds()
	{
		List<Integer> result = new ArrayList<Integer>();
		
		if(this.team1StatsByPlayersIds != null)
			result.addAll(this.team1StatsByPlayersIds.keySet());
		
		if(this.team2StatsByPlayersIds != null)
			result.addAll(this.team2StatsByPlayersIds.keySet());
		
		if(result.isEmpty())
			result = null;
		
		return result;
	}
	
	/**
	 * Ids missing from playersMap are dropped silently. After the call the id maps are null, so a
	 * second call changes nothing and getAllPlayersIds returns null.
	 */
	void mapPlayersByIds(Map<Integer, SRPlayer> playersMap)
	{
		if(this.team1StatsByPlayersIds != null)
		{
			this.team1StatsByPlayers = new HashMap<SRPlayer, StatsValue>();
			
			for(Map.Entry<Integer, StatsValue> entry : this.team1StatsByPlayersIds.entrySet())
			{
				SRPlayer player = playersMap.get(entry.getKey());
				if(player != null)
					this.team1StatsByPlayers.put(player, entry.getValue());
			}
			this.team1StatsByPlayersIds = null;
		}
		
		if(this.team2StatsByPlayersIds != null)
		{
			this.team2StatsByPlayers = new HashMap<SRPlayer, StatsValue>();
			
			for(Map.Entry<Integer, StatsValue> entry : this.team2StatsByPlayersIds.entrySet())
			{
				SRPlayer player = playersMap.get(entry.getKey());
				if(player != null)
					this.team2StatsByPlayers.put(player, entry.getValue());
			}
			this.team2StatsByPlayersIds = null;
		}
	}
	
	/**
	 * Builds one SRMatchStat per period, keyed 1 to periodCount in insertion order. On an
	 * exception the map holds only the periods added before it, possibly none; a periodCount of 0
	 * or less gives an empty map.
	 */
	public static Map<Integer,SRMatchStat> getPeriodStatistics(JSONObject jsonObject, SRConstSports sportId, int periodCount, SRConstStatistics statType)
	{
		Map<Integer, SRMatchStat> result = new LinkedHashMap<Integer, SRMatchStat>();
		try 
		{
			String name = jsonObject.getString("name");
			String[] homeValues = null;
			String[] awayValues = null;
			
			JSONObject valueObject = jsonObject.getJSONObject("value");
			if(statType.getValueType(sportId) != SRConstMatchStatValueType.EXTENDED)
			{
	    		// The && pairs bind tighter than ||, so a string on either side takes this path; a
	    		// missing side becomes an empty array entry and reads as 0.
	    		if(valueObject.has("home") && valueObject.get("home") instanceof String || valueObject.has("away") && valueObject.get("away") instanceof String)
	    		{
			        String stringVal1 = valueObject.optString("home", "");
			        String stringVal2 = valueObject.optString("away", "");
			        
			        homeValues = stringVal1.split("/");
			        awayValues = stringVal2.split("/");
	    		}
	    		else if(valueObject.get("home") instanceof JSONArray)
	    		{
	    			JSONArray homeArray = valueObject.getJSONArray("home");
	    			JSONArray awayArray = valueObject.getJSONArray("away");
	    			
	    			List<String> tempList = new ArrayList<String>();
	    			for(int i=0; i<homeArray.length(); i++)
	    			{
	    				tempList.add(homeArray.getString(i));
	    			}
	    			homeValues = tempList.toArray(new String[0]);
	    			tempList.clear();
	    			
	    			for(int i=0; i<awayArray.length(); i++)
	    			{
	    				tempList.add(awayArray.getString(i));
	    			}
	    			awayValues = tempList.toArray(new String[0]);
	    		}
	    		
	 	        // When the values are neither strings nor arrays, both stay null and no periods
	 	        // are produced.
	 	        if(homeValues != null && awayValues != null)
				{
					for(int i=0; i<periodCount; i++)
					{ 
						// With home "1/2" and periodCount 3, the periods get 1, 2 and 0, since
						// missing or empty entries count as 0.
						Integer periodHomeValue = i < homeValues.length && !homeValues[i].isEmpty() ? SRUtils.getInt(homeValues[i]) : 0;
						Integer periodAwayValue = i < awayValues.length && !awayValues[i].isEmpty() ? SRUtils.getInt(awayValues[i]) : 0;
						
						if (periodHomeValue < 0) periodHomeValue = 0;
						if (periodAwayValue < 0) periodAwayValue = 0;
						
						SRMatchStat periodStat = new SRMatchStat();
						periodStat.valueTeam1 = periodHomeValue;
						periodStat.valueTeam2 = periodAwayValue;
						periodStat.name = name;
						periodStat.type = statType;
						result.put(i+1, periodStat);
					}
				}
			}
			else
			{
				// Each side may be an array indexed by period or an object keyed "1", "2" and so
				// on; a missing period defaults to "0/0/0", and a missing side or other type
				// leaves that team at 0.
				for(int i=0; i<periodCount; i++)
				{
					String[] extendedHomeValues = null;
					if(valueObject.has("home"))
					{
						if(valueObject.get("home") instanceof JSONArray)
						{
							JSONArray homeArray = valueObject.getJSONArray("home");
							String homePeriodStats = i < homeArray.length() ? homeArray.getString(i) : "0/0/0"; 
							extendedHomeValues = homePeriodStats.split("/");
						}
						else if(valueObject.get("home") instanceof JSONObject)
						{
							JSONObject homeJson = valueObject.getJSONObject("home");
							String homePeriodStats = homeJson.has(String.valueOf(i + 1)) ? homeJson.getString(String.valueOf(i + 1)) : "0/0/0";
							extendedHomeValues = homePeriodStats.split("/");
						}
					}
					
					String[] extendedAwayValues = null;
					if(valueObject.has("away"))
					{
						if(valueObject.get("away") instanceof JSONArray)
						{
							JSONArray awayArray = valueObject.getJSONArray("away");
							String awayPeriodStats = i < awayArray.length() ? awayArray.getString(i) : "0/0/0"; 
							extendedAwayValues = awayPeriodStats.split("/");
						}
						else if(valueObject.get("away") instanceof JSONObject)
						{
							JSONObject awayJson = valueObject.getJSONObject("away");
							String awayPeriodStats = awayJson.has(String.valueOf(i + 1)) ? awayJson.getString(String.valueOf(i + 1)) : "0/0/0";
							extendedAwayValues = awayPeriodStats.split("/");
						}
					} 
					
					// Period stats carry only values, name and type; sportId and player maps are
					// not set.
					SRMatchStat periodStat = SRMatchStat.parseExtendedValues(extendedHomeValues, extendedAwayValues);
					periodStat.name = name;
					periodStat.type = statType;
					result.put(i+1, periodStat);
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Error parsing SRMatchStat. Details: {}", e.getMessage());
		}
		return result;
	}
}
