/*
 * Holds a notification mute setting: a date range during which all notifications are muted, plus a
 * list of integers for muted matches. Constructor and setters store the given references as they
 * are. areAllNotificationsMuted decides from the start date alone.
 */
package ag.sportradar.sdk.models;

import java.util.Date;
import java.util.List;

public class SRNotificationsMuteStatus extends SRObject
{
    private Date allMutedFrom;
    private Date allMutedTo;
    private List<Integer> mutedMatches;

    public SRNotificationsMuteStatus(Date inAllMutedFrom,
                                     Date inAllMutedTo,
                                     List<Integer> inMutedMatches)
    {
        allMutedFrom = inAllMutedFrom;
        allMutedTo = inAllMutedTo;
        mutedMatches = inMutedMatches;
    }

    public Date getAllMutedFromDate(){
        return allMutedFrom;
    }

    public Date getAllMutedToDate() {
        return allMutedTo;
    }

    public List<Integer> getMutedMatches() {
        return mutedMatches;
    }

    public void setAllMutedFrom(Date _allMutedFrom) {
        allMutedFrom = _allMutedFrom;
    }
    public void setAllMutedTo(Date _allMutedTo) {
        allMutedTo = _allMutedTo;
    }

    public void setMutedMatches(List<Integer> _mutedMatches) {
        mutedMatches = _mutedMatches;
    }

    /**
     * Package-private; allMutedTo plays no part in the result.
     */
    boolean areAllNotificationsMuted()
    {
        // a "null" start date means that not all notifications are muted
        return allMutedFrom != null;
    }

}
