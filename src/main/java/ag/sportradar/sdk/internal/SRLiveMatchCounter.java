package ag.sportradar.sdk.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Class for counting live matches within a sport
 *
 */
public class SRLiveMatchCounter {

	private static final int CLEANUP_INTERVAL = 180; // in secs
	private static SRLiveMatchCounter instance;
	/**
	 * Value is {Boolean isLive, Long timestamp} of the last accepted status for the match id.
	 */
	private Map<Integer, Object[]> matchMap;
	private Map<Integer, Integer> tournamentLiveCount;
	private Map<Integer, Integer> categoryLiveCount;
	private Map<Integer, Integer> sportLiveCount;
	private long lastCleanup;

	private SRLiveMatchCounter() {
		matchMap = new HashMap<Integer, Object[]>();
		tournamentLiveCount = new HashMap<Integer, Integer>();
		categoryLiveCount = new HashMap<Integer, Integer>();
		sportLiveCount = new HashMap<Integer, Integer>();
	}
	
	/**
	 * Get instance of this singleton
	 * 
	 * @return instance of this singleton
	 */
	public static SRLiveMatchCounter getInstance() {
		// Lazy creation is not synchronized, so concurrent first calls can create two instances.
		if (instance == null) {
			instance = new SRLiveMatchCounter();
		}
		return instance;
	}
	
	/**
	 * Add a match info to counter
	 * 
	 * @param matchId id of match to add
	 * @param tournamentid tournament id of added match
	 * @param categoryId category id of added match
	 * @param sportId sport id of added match
	 * @param isLive is match playing
	 * @param matchTimestamp timestamp of added match information
	 * @return did counts change because of added match
	 */
	public boolean put(int matchId, int tournamentid, int categoryId, int sportId, boolean isLive, long matchTimestamp) {
		// A match not yet seen counts as not live with timestamp 0, so a first non-live report
		// changes nothing.
		Boolean oldStatus = false; // unknown matches are assumed not live
		Long oldStatusTimestamp = (long) 0;
		int diff = 0;
		boolean changed = false;
		
		Object[] storedStatus = matchMap.get(matchId);
		if (storedStatus != null) {
			oldStatus = (Boolean) storedStatus[0];
			oldStatusTimestamp = (Long) storedStatus[1];
		}
		// only a newer status change affects the counts
		if (oldStatus != isLive && oldStatusTimestamp < matchTimestamp) {
			matchMap.put(matchId, new Object[] {isLive, matchTimestamp});
			
			if (isLive) {
				diff = 1;
			} else {
				diff = -1;
			}
		}
		changed = diff != 0;
		if (changed) {
			// update tournament count
			Integer count = tournamentLiveCount.get(tournamentid);
			count = count != null ? count + diff : diff;
			// Counts are clamped at zero, so a stray "not live" after cleanup cannot drive a total
			// negative.
			tournamentLiveCount.put(tournamentid, count < 0 ? 0 : count);

			// update category count
			count = categoryLiveCount.get(categoryId);
			count = count != null ? count + diff : diff;
			categoryLiveCount.put(categoryId, count < 0 ? 0 : count);

			// update sport count
			count = sportLiveCount.get(sportId);
			count = count != null ? count + diff : diff;
			sportLiveCount.put(sportId, count < 0 ? 0 : count);
		}
		
		// Cleanup runs on the first put and then when the incoming match timestamp is at least 180
		// past the last cleanup, e.g. 1000 then 1180; it is driven by match time, not wall clock.
		if (lastCleanup == 0 || matchTimestamp - lastCleanup >= CLEANUP_INTERVAL) {
			cleanup(matchTimestamp);
			lastCleanup = matchTimestamp;
		}
		
		return changed;
	}
	
	/**
	 * Cleans up those matches which are outdated. 180 sec. is a timeout
	 * 
	 * @param matchTimestamp timestamp of currently processed match.
	 */
	private void cleanup(long matchTimestamp) {
		Set<Entry<Integer, Object[]>> entrySet = matchMap.entrySet();
		Iterator<Entry<Integer, Object[]>> i = entrySet.iterator();
		while (i.hasNext()) {
		   Entry<Integer, Object[]> e = i.next();
		   boolean isLive = (Boolean)e.getValue()[0];
		   long lastUpdate = (Long)e.getValue()[1];
		   // Only non-live matches are dropped; live entries stay until they report a newer
		   // non-live status.
		   if (!isLive && matchTimestamp - lastUpdate >= 180) {
			   i.remove();
		   }
		}				
	}
	
	
	/**
	 * Get amount of currently active matches in tournament
	 * 
	 * @param tournamentId id of tournament
	 * @return amount of active matches in tournament
	 */
	public int getTournamentLiveCount(int tournamentId) {
		Integer count = tournamentLiveCount.get(tournamentId);
		// Unknown ids read as zero.
		count = count != null ? count : 0;
		return count;
	}
	
	/**
	 * Get amount of currently active matches in category
	 * 
	 * @param categoryId id of category
	 * @return amount of active matches in category
	 */
	public int getCategoryLiveCount(int categoryId) {
		Integer count = categoryLiveCount.get(categoryId);
		count = count != null ? count :  0;
		return count;
	}

	/**
	 * Get amount of currently active matches in sport
	 * 
	 * @param sportId id of sport
	 * @return amount of active matches in sport
	 */
	public int getSportLiveCount(int sportId) {
		Integer count = sportLiveCount.get(sportId);
		count = count != null ? count : 0;
		return count;
	}
	
}
