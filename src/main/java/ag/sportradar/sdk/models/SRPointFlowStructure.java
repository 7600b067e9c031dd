/*
 * Abstract base for point-flow data: an ordered list of groups, each mapped to its list of items.
 * The public update creates the collections on its first call and passes null as the latest group.
 * Later calls pass the last group, so a subclass can continue from where it stopped.
 * isErrorDetected checks how many groups are active against the match state.
 */
package ag.sportradar.sdk.models;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class SRPointFlowStructure extends SRTrackableOnlyObject<SRPointFlowStructure> {

    protected List<SRPointFlowStructureGroup> groups;
    protected Map<SRPointFlowStructureGroup, List<SRPointFlowStructureItem>> pointItems;

    
    public List<SRPointFlowStructureGroup> getGroups() { return groups; }

    
    /**
     * Returns null for a group with no entry. Group keys match by name, since that is what group
     * equality uses.
     */
    public List<SRPointFlowStructureItem> getItemsForGroup(SRPointFlowStructureGroup group) {
        return pointItems.get(group);
    }

    
    public boolean hasActiveGroup() {
        // groups is null until update has run once, so update must be called before this.
        for(SRPointFlowStructureGroup group : groups) {
            if (group.active) {
                return true;
            }
        }

        return false;
    }

    
    public void update(List<SREvent> events) {
        boolean isInitialCall = groups == null;
        if(isInitialCall) {
            // Insertion-ordered collections make the last list element the newest group and keep
            // pointItems in group order.
            groups = new LinkedList<>();
            pointItems = new LinkedHashMap<>();
            update(events, null);
        } else if(groups != null && groups.size() > 0){
            update(events, groups.get(groups.size() - 1));
        }
    }

    
    protected abstract void update(List<SREvent> events, SRPointFlowStructureGroup latestKnownGroup);

    public boolean isErrorDetected() {
        int numOfActiveGroups = 0;
        for(SRPointFlowStructureGroup group : groups){
            if(group.isActive()) {
                numOfActiveGroups++;
            }
        }

        // More than one active group counts as an error; for example, two active groups give true.
        Boolean invalidActiveGroupsCount = numOfActiveGroups > 1;
        Boolean liveMatchWithActiveGroups = false;
        // Only the first value list in pointItems is sampled, and the match comes from its first
        // item's event.
        Iterator<List<SRPointFlowStructureItem>> i = pointItems.values().iterator();
        if (i.hasNext()) {
            List<SRPointFlowStructureItem> sampleItems = i.next();
            SRMatchBase sampleMatch = sampleItems.isEmpty() ? null :  sampleItems.get(0).getEvent().getMatch();
            if (sampleMatch != null) {
                // A match whose isLiveMatch is true, combined with at least one active group, is
                // also reported as an error.
                liveMatchWithActiveGroups = sampleMatch.isLiveMatch() && numOfActiveGroups > 0;
            }
        }

        return invalidActiveGroupsCount || liveMatchWithActiveGroups;
    }

}
