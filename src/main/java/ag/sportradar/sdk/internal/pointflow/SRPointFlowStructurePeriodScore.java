/*
 * Builds point flow groups for the volleyball-like sports, one per period, where each point
 * arrives as a period score change. update opens a group on each period start, hands period score
 * changes to addItemToGroup for the latest group, then sets group scores, leading team and active
 * flag from the match's periods. For a finished match, it empties all groups and items when a
 * group holds too few items for its score. groups and pointItems are inherited and shared by both
 * methods.
 */
package ag.sportradar.sdk.internal.pointflow;

import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventPeriodScoreChange;
import ag.sportradar.sdk.models.SREventPeriodStarted;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPeriod;
import ag.sportradar.sdk.models.SRPointFlowStructure;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;
import ag.sportradar.sdk.models.SRPointFlowStructureItem;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.propertychange.SRPointFlowProperties;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRPointFlowStructurePeriodScore extends SRPointFlowStructure{

    private static final Logger logger = LoggerFactory.getLogger(SRPointFlowStructurePeriodScore.class);

    @Override
    protected void update(List<SREvent> events, SRPointFlowStructureGroup lastGroup) {
        SRTeamBase startingTeam = null;
        for (SREvent event : events) {
            // A first-server event sets the starting team for each later group still without one,
            // since startingTeam carries across iterations.
            if (event.getTypeId() == SRConstEventTypes.EVENTTYPE_FIRST_SERVER) {
                startingTeam = event.getTeam();
            } else if (event.getTypeId() == SRConstEventTypes.EVENTTYPE_PERIOD_STARTED){
                int period = 0;
                if (event instanceof SREventPeriodStarted) {
                    period = ((SREventPeriodStarted) event).getPeriod();
                    // A period value of 10 is read as period 3.
                    if (period == 10)
                        period = 3;
                }
                // If the event is not an SREventPeriodStarted, period stays 0, the duplicate scan
                // is skipped and the size check passes, giving a group with index -1.
                boolean alreadyExists = false;
                if (period > 0) {
                    for (SRPointFlowStructureGroup g : groups) {
                        if (g.getPeriodIndex() == period - 1)
                            alreadyExists = true;
                    }
                }
                // A group is opened only for a period the match lists; with three periods listed,
                // period 4 gives index 3 and is skipped, leaving lastGroup unchanged.
                if (!alreadyExists && period - 1 < event.getMatch().getPeriods().size()) {
                    lastGroup = new SRPointFlowStructureGroupGeneral(event, period - 1);
                    if (!groups.contains(lastGroup)) {
                        ((SRPointFlowStructureGroupGeneral) lastGroup).setTimestamp(event.getCreatedDateTime());
                        groups.add(lastGroup);
                    }
                }
            } else if (event instanceof SREventPeriodScoreChange && lastGroup != null) {
                // Period score changes before the first period start are dropped because no group
                // exists yet.
                addItemToGroup((SRPointFlowStructureGroupGeneral) lastGroup, (SREventPeriodScoreChange) event);
            }
            if (startingTeam != null && lastGroup != null && lastGroup.getGroupStartingTeam() == null) {
                ((SRPointFlowStructureGroupGeneral) lastGroup).setGroupStartingTeam(startingTeam);
            }
        }
        // An empty event list yields no match, so neither pass below runs.
        SRMatchBase<?, ?, ?> match = events.isEmpty() ? null : events.get(0).getMatch();
        // update properties of groups
        if (match != null) {
            // Group i takes the score of period i by list position, not by periodIndex; groups
            // past the end of the period list keep their current score.
            for (int i = 0; i < groups.size(); i++) {
                @SuppressWarnings("unchecked") SRPointFlowStructureGroupGeneral group = (SRPointFlowStructureGroupGeneral) groups.get(i);
                boolean active = match != null && match.isLiveMatch() && match.getCurrentPeriod() != null &&
                        (match.getPeriods().indexOf(match.getCurrentPeriod()) == group.getPeriodIndex());
                group.setActive(active);
                SRMatchPeriod period = i < match.getPeriods().size() ? match.getPeriods().get(i) : null;
                if (period != null) {
                    group.setTeam1Score(period.getPeriodScore().getTeam1Int());
                    group.setTeam2Score(period.getPeriodScore().getTeam2Int());
                }
                // A 25:23 period makes team 1 the scoring team; a tie clears it.
                if (group.getTeam1Score() > group.getTeam2Score()) {
                    group.setGroupScoringTeam(match.getTeam1());
                } else if (group.getTeam2Score() > group.getTeam1Score()) {
                    group.setGroupScoringTeam(match.getTeam2());
                } else {
                    group.setGroupScoringTeam(null);
                }
                // do not activate groups when the match is not live
                if (!match.isLiveMatch() && group.isActive()) {
                    group.setActive(false);
                }
            }
        }
        // Each item counts as one point, and a finished match allows one missing item per group: a
        // period at 25:23 needs at least 47 items, so 46 clears every group and item.
        if (match != null && !match.isLiveMatch()) {
            boolean recalculateGroups = false;
            for (SRPointFlowStructureGroup group : groups) {
                int pointCount = 0;
                List<SRPointFlowStructureItem> itemsForGroup = getItemsForGroup(group);
                if (itemsForGroup != null && !itemsForGroup.isEmpty()) {
                    for (SRPointFlowStructureItem item : itemsForGroup) {
                        if (item.getEvent() instanceof SREventPeriodScoreChange) {
                            pointCount++;
                        }
                    }
                }
                if (pointCount < group.getTeam1Score() + group.getTeam2Score() -1) {
                    recalculateGroups = true;
                    break;
                }
            }
            if (recalculateGroups) {
                logger.warn("Mismatch of events and period score detected. Emptying point flow...");
                groups.clear();
                pointItems.clear();
            }
        }
    }

    /**
     * Files a period-score item under its group; the first time a group is seen, this creates its
     * list, adds the group to groups if needed and sends a notification. An item equal to one
     * already filed is skipped.
     */
    private void addItemToGroup(SRPointFlowStructureGroupGeneral group, SREventPeriodScoreChange event) {
        List<SRPointFlowStructureItem> items = pointItems.get(group);
        boolean groupAddedToComponent = false;
        if (items == null) {
            items = new LinkedList<>();
            pointItems.put(group, items);
            if (!groups.contains(group)) {
                groups.add(group);
            }
            groupAddedToComponent = true;
            notifyTrackable(SRPointFlowStructurePeriodScore.this, SRPointFlowProperties.Trackable.PointFlowStructureGroup, null, group, null);
        }

        SRPointFlowStructureItemPeriodScore item = new SRPointFlowStructureItemPeriodScore(event);
        boolean itemAddedToComponent = false;
        if (!items.contains(item)) {
            items.add(item);
            itemAddedToComponent = true;
        }
        // indexOf matches by equals, so the updates go to the instance kept in groups, which need
        // not be the argument.
        int existingGroupIndex = groups.indexOf(group);
        if (existingGroupIndex > -1) {
            SRPointFlowStructureGroupGeneral actualGroup = (SRPointFlowStructureGroupGeneral) groups.get(existingGroupIndex);
            // Keeps the earliest item creation time; a group stamped at 5000 ms takes an item
            // created at 3000 ms.
            if (actualGroup.getTimestamp() == null || item.getEvent().getCreatedDateTime().getTime() < actualGroup.getTimestamp().getTime()) {
                actualGroup.setTimestamp(item.getEvent().getCreatedDateTime());
            }
            // Only a new item in a group already known carries its period score into the group and
            // sends a second notification; a group's first item leaves the score to update's
            // period pass.
            if (!groupAddedToComponent && itemAddedToComponent) {
                actualGroup.setTeam1Score(item.getTeam1Score());
                actualGroup.setTeam2Score(item.getTeam2Score());
                notifyTrackable(SRPointFlowStructurePeriodScore.this, SRPointFlowProperties.Trackable.PointFlowStructureGroup, null, actualGroup, null);
            }
        }
    }
}
