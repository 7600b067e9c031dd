/*
 * Keeps the team suspensions running in a live match, built from suspension and suspension-over
 * events and aged against the match clock. The constructor reads per-team suspension values from
 * the feed's timeinfo. When the full events response arrives, those values overwrite the start
 * times of the active suspensions. getActiveSuspensions recomputes the seconds left on each call
 * and drops expired entries. Serialization writes only the match id and resolves back to the
 * instance held in the cache.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.responses.SRMatchEventsResponse;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SRMatchSuspensible extends SRMatchBase<SRMatchSuspensible, SRTeam, SRTournament>
{
    /**
     * Running suspensions in the order they were added; changed by event handling and by
     * getActiveSuspensions, which prunes expired entries.
     */
    protected List<SRTeamSuspension> activeSuspensions = new LinkedList<SRTeamSuspension>();
    
    /**
     * Feed values for home and away suspensions, kept in descending order with negative and
     * non-integer entries dropped. They are null when the match is not live or the feed has no
     * such array, and that skips the correction in handleEventsResponse.
     */
    private List<Integer> initialHomeSuspensions;
    private List<Integer> initialAwaySuspensions;
    
    public SRMatchSuspensible(JSONObject jsonData, long timestamp, SRSport sport, SRCategory category, SRTournament tournament)
    {
        super(jsonData, timestamp, sport, category, tournament);
        
        JSONObject timeinfo = jsonData.optJSONObject("timeinfo");
        if (liveMatch && timeinfo != null)
        {
            JSONObject suspensions = timeinfo.optJSONObject("suspensions");
            if (suspensions != null)
            {
                JSONArray homeArray = suspensions.optJSONArray("home");
                if (homeArray != null)
                {
                    initialHomeSuspensions = new LinkedList<Integer>();
                    Integer val;
                    for (int i = 0; i < homeArray.length(); i++)
                    {
                        // optInt yields -1 for non-numeric entries, so the check below discards
                        // them along with any negative values.
                        val = homeArray.optInt(i, -1);
                        if (val > -1) initialHomeSuspensions.add(val); 
                    }
                    // Descending order lets these values be paired one by one with the active
                    // suspensions, which handleEventsResponse walks in reversed order too.
                    Collections.sort(initialHomeSuspensions);
                    Collections.reverse(initialHomeSuspensions);
                }
                
                JSONArray awayArray = suspensions.optJSONArray("away");
                if (awayArray != null)
                {
                    initialAwaySuspensions = new LinkedList<Integer>();
                    Integer val;
                    for (int i = 0; i < awayArray.length(); i++)
                    {
                        val = awayArray.optInt(i, -1);
                        if (val > -1) initialAwaySuspensions.add(val);
                    }
                    Collections.sort(initialAwaySuspensions);
                    Collections.reverse(initialAwaySuspensions);
                }
            }
        }
    }

    @Override
    protected void handleEventsResponse(SRMatchEventsResponse eventsResponse)
    {
        super.handleEventsResponse(eventsResponse);
        
        // Active suspensions are tracked only for live matches; otherwise the list stays as it
        // was.
        if(liveMatch)
        {
            handleActiveSuspensions(events);
        }
        
        // There is nothing to correct when no suspension is running or the feed gave no values for
        // either team.
        if (activeSuspensions.isEmpty() || (initialHomeSuspensions == null && initialAwaySuspensions == null))
        {
            return;
        }
        
        Iterator<Integer> hIterator = null;
        Iterator<Integer> aIterator = null;
        if (initialHomeSuspensions != null) hIterator = initialHomeSuspensions.iterator();
        if (initialAwaySuspensions != null) aIterator = initialAwaySuspensions.iterator();
        
        // Sorting a copy leaves the order of activeSuspensions unchanged, but the objects are
        // shared, so timestamps set below change the live entries.
        List<SRTeamSuspension> suspensions = new LinkedList<SRTeamSuspension>(activeSuspensions);
        Collections.sort(suspensions);
        Collections.reverse(suspensions);
    
        int suspensionOverTime;
        // Each suspension takes the next unused value of its team's list. Once a list runs out,
        // that team's remaining suspensions keep the timestamp set when their event was handled.
        for (SRTeamSuspension activeSuspension : suspensions)
        {
            // Only team1 is paired with the home values; any other team takes the away values.
            if (activeSuspension.getSuspendedTeam().equals(team1))
            {
                if (hIterator != null && hIterator.hasNext())
                {
                    // Countdown example: played 1800, remaining 1200, feed value 1500 and a
                    // two-minute suspension give 1800 + 1200 - 1500 + 120 = 1620. A clock at zero
                    // in a live match also adds the period length when that length is known.
                    if (matchTime.isTimeCountdown())
                    {
                        suspensionOverTime = matchTime.mPlayed + matchTime.mRemaining - hIterator.next() + 60 * activeSuspension.getSuspensionLength();
                        if (matchTime.mRemaining == 0 && liveMatch && matchTime.getPeriodLength() > -1) suspensionOverTime += matchTime.getPeriodLength();
                    }
                    else
                    {
                        // On a running clock, the feed value minus the length becomes the start,
                        // so seconds left come out as feed value minus match seconds. For example,
                        // value 600 with two minutes gives 480, and at match second 550 that
                        // leaves 480 - 550 + 120 = 50.
                        suspensionOverTime = hIterator.next() - 60 * activeSuspension.getSuspensionLength();
                    }
                    activeSuspension.setSuspensionTimestamp(suspensionOverTime);
                }
            }
            else
            {
                if (aIterator != null && aIterator.hasNext())
                {
                    if (matchTime.isTimeCountdown())
                    {
                        suspensionOverTime = matchTime.mPlayed + matchTime.mRemaining - aIterator.next() + 60 * activeSuspension.getSuspensionLength();
                        if (matchTime.mRemaining == 0 && liveMatch && matchTime.getPeriodLength() > -1) suspensionOverTime += matchTime.getPeriodLength();
                    }
                    else
                    {
                        suspensionOverTime = aIterator.next() - 60 * activeSuspension.getSuspensionLength();
                    }
                    activeSuspension.setSuspensionTimestamp(suspensionOverTime);
                }
            }
        }
    }
    
    @Override
    protected void handleEventsUpdateResponse(SRMatchEventsResponse eventUpdateResponse)
    {
        super.handleEventsUpdateResponse(eventUpdateResponse);
        // Update events are applied on top of the current list; the initial feed values are not
        // reapplied here.
        if (liveMatch) handleActiveSuspensions(eventUpdateResponse.events);
    }
    
    public List<SRTeamSuspension> getActiveSuspensions()
    {
        // Created lazily, so a call with no expired suspension allocates nothing.
        List<SRTeamSuspension> toRemove = null;
        
        SRMatchTime matchTime = getMatchTime();
        for (SRTeamSuspension activeSuspension : activeSuspensions)
        {
            int matchSeconds = matchTime.getMinutes() * 60 + matchTime.getSeconds();
            // Seconds left are the length in seconds plus the distance between start timestamp and
            // clock, with the sign flipped on a countdown clock. Timestamp 300 with length 2 and a
            // running clock at 360 gives 300 - 360 + 120 = 60; a countdown clock at 240 gives
            // -(300 - 240) + 120 = 60.
            int remaining = ((matchTime.isTimeCountdown() ? -1 : 1) * (activeSuspension.getSuspensionTimestamp() - matchSeconds)) + activeSuspension.getSuspensionLength() * 60;            
            // Clamped at zero, so an overdue suspension reads 0 and is removed below.
            remaining = (remaining > 0) ? remaining : 0;  
            activeSuspension.setSecondsLeft(remaining);
            if (activeSuspension.getSecondsLeft() == 0)
            {
                // Collects every expired suspension found, so one call removes all of them.
                if (toRemove == null) toRemove = new LinkedList<SRTeamSuspension>();
                toRemove.add(activeSuspension);
            }
        }
        
        if (toRemove != null)
        {
            // Removal waits until after the loop, because removing from the list inside the
            // for-each would throw ConcurrentModificationException.
            activeSuspensions.removeAll(toRemove);
        }
        
        // Returns the field itself, so callers see later changes, and any change they make alters
        // this match's state.
        return activeSuspensions;
    }
    
    private void handleActiveSuspensions(Collection<SREvent> events)
    {
        // Snapshot of the list before this batch, passed as the old value of the change
        // notification.
        List<SRTeamSuspension> oldSuspensions = new ArrayList<SRTeamSuspension>(activeSuspensions);
            
        for (SREvent event : events)
        {
            if (event instanceof SREventSuspension)
            {
                SREventSuspension suspensionEvent = (SREventSuspension)event;
                SRTeamSuspension suspension = new SRTeamSuspension(suspensionEvent.getSuspendedTeam(), suspensionEvent.getSuspendedPlayer(), suspensionEvent.getSuspensionIdent(), suspensionEvent.getSuspensionDuration());
                // A suspension equal to one already running is not added again, so a repeated
                // event keeps its first start time.
                if (!activeSuspensions.contains(suspension))
                {
                    SRMatchTime matchTime = getMatchTime();
                    // The start time is the match clock when the event is processed, not a time
                    // carried by the event; handleEventsResponse may overwrite it afterwards.
                    int matchSeconds = matchTime.getMinutes() * 60 + matchTime.getSeconds();
                    suspension.setSuspensionTimestamp(matchSeconds);
                    activeSuspensions.add(suspension);
                }
            }
            if (event instanceof SREventSuspensionOver)
            {
                SREventSuspensionOver suspensionOverEvent = (SREventSuspensionOver)event;
                Iterator<SRTeamSuspension> i = activeSuspensions.iterator();
        
                while (i.hasNext())
                {
                    SRTeamSuspension activeSuspension = i.next();
                    // A suspension with no team never matches. Every running suspension with the
                    // same team and ident is removed through the iterator, which keeps removal
                    // valid during the loop.
                    boolean sameTeamFlag = (activeSuspension.getSuspendedTeam() != null && activeSuspension.getSuspendedTeam().equals(suspensionOverEvent.getSuspendedTeam())) ? true : false;
                    boolean equalIdent = (activeSuspension.getSuspensionIdent().equals(suspensionOverEvent.getSuspensionIdent())) ? true : false;
                    if (sameTeamFlag && equalIdent)
                    {
                        i.remove();
                    }
                }
            }
        }
        
        // Fires once per batch, even when the list did not change.
        notifyTrackable(this, SRMatchProperties.SuspenssionTrackable.ActiveSuspensions, oldSuspensions, activeSuspensions, null);
    }
    
    @Override
    public void merge(SRMatchSuspensible match) 
    {
        super.merge(match);
        // Incoming values replace the stored lists only when present, so merging a match whose
        // feed lacked them keeps the earlier lists; the lists are taken by reference.
        if (match.initialHomeSuspensions != null)
        {   
            this.initialHomeSuspensions = match.initialHomeSuspensions;
        }
        if (match.initialAwaySuspensions != null)
        {   
            this.initialAwaySuspensions = match.initialAwaySuspensions;
        }
    }
    
   // Only the match id is serialized; the instance itself is kept in the cache and resolved from there
   private void writeObject(java.io.ObjectOutputStream oos) throws IOException
   {
       SRCacheManager.getInstance().put(matchId, this);
       oos.writeInt(matchId);
   }
   
   /**
    * Restores only the id; the other fields of this temporary object keep their defaults until
    * readResolve replaces it.
    */
   private void readObject(java.io.ObjectInputStream ois) throws ClassNotFoundException, IOException
   {
       matchId = ois.readInt();
   }
   
   /**
    * Returns the match that writeObject registered in the cache under this id in place of the
    * freshly read object.
    */
   private Object readResolve() throws ObjectStreamException
   {
       return SRCacheManager.getInstance().get(SRMatchBase.class, matchId); 
   }
}
