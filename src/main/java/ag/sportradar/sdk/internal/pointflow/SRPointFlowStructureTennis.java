/*
 * Builds and maintains the tennis point-flow view: a list of groups, roughly one per game, each
 * mapped in pointItems to its list of point items. update walks the incoming events in order and
 * keeps only tennis score events. For each one it either builds a group for a game in play or
 * closes lastGroup, then hands the event to addItemToGroup, which registers the group, appends the
 * item and keeps the group's timestamp, scores and active flag current. The periodIndex field
 * carries the current set across update calls. addDummyGroup and removeAnyDummyGroup manage a
 * placeholder group that update fills in with the next real game.
 */
package ag.sportradar.sdk.internal.pointflow;

import ag.sportradar.sdk.enums.SRConstGameOpportunity;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.helper.SRTennisHelper;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventTennisScore;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchTennis;
import ag.sportradar.sdk.models.SRPointFlowStructure;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;
import ag.sportradar.sdk.models.SRPointFlowStructureItem;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.propertychange.SRPointFlowProperties;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>SRPointFlowStructure specialization for a tennis match.</p>
 */
public class SRPointFlowStructureTennis extends SRPointFlowStructure {
    /**
     * Zero-based set index, compared with positions in the match's period list. It only grows, by
     * one for each event that update reads as the start of a new set, and it is kept between calls
     * so later batches continue from the same set.
     */
    private int periodIndex;

    @Override
    protected void update(List<SREvent> events, SRPointFlowStructureGroup lastGroup) {
        // The match comes from the first event, so the whole batch is read as one match. An empty
        // list leaves it null, and then every loop and the final cleanup do nothing.
        SRMatchBase match = !events.isEmpty() ? events.get(0).getMatch() : null;
        SREventTennisScore lastScoreEvent = null;

        // For an ended match, remember the last tennis score event so that it counts as the match
        // point even when it carries no MATCH_POINT opportunity.
        if(match != null && match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_ENDED) {
            for (SREvent event : events) {
                if(event instanceof SREventTennisScore) {
                    lastScoreEvent = (SREventTennisScore) event;
                }
            }
        }

        SRTeamBase startingTeam = null;
        for(SREvent event : events) {
            if(!(event instanceof SREventTennisScore)) {
                continue;
            }

            SREventTennisScore tennisScoreEvent = (SREventTennisScore) event;
            // Events are matched by event id, not by reference.
            boolean isMatchPoint =  tennisScoreEvent.getWonOpportunities().contains(SRConstGameOpportunity.MATCH_POINT) ||
                    (lastScoreEvent != null && tennisScoreEvent.getEventId() == lastScoreEvent.getEventId());

            boolean addPointsFromPrevious = false;
            SRPointFlowStructureGroupTennis group;
            // Non-zero game points mean a point inside a game: a group object is built for the
            // event, and addItemToGroup finds any equal group already in pointItems. Game points
            // of 0-0 mean the point finished a game, so the event closes lastGroup instead. With
            // no lastGroup a new group is always built.
            if(tennisScoreEvent.getGamePoints().getTeam1Score() != 0 || tennisScoreEvent.getGamePoints().getTeam2Score() != 0 || lastGroup == null) {
                group = new SRPointFlowStructureGroupTennis(event, periodIndex);
                // The server recorded when an earlier game in this batch closed becomes the new
                // group's starting team.
                if(startingTeam != null) {
                    group.setGroupStartingTeam(startingTeam);
                }
                // A trailing dummy period-change group absorbs the new game's data and takes its
                // place. Its map entry is removed before copyFromGroup and put back afterwards
                // with an empty list. As a result addItemToGroup finds a list, does not add the
                // group to groups again, and announces it as an updated group.
                if(!groups.isEmpty() && ((SRPointFlowStructureGroupTennis)groups.get(groups.size() - 1)).isDummyPeriodChangeGroup()) {
                    SRPointFlowStructureGroupTennis dummyGroup = (SRPointFlowStructureGroupTennis)groups.get(groups.size() - 1);
                    pointItems.remove(dummyGroup);
                    dummyGroup.copyFromGroup(group);
                    pointItems.put(dummyGroup, new LinkedList<>());
                    group = dummyGroup;
                }
            } else {
                // The finishing point is recorded against lastGroup, and its item score is rebuilt
                // from the previous item in addItemToGroup.
                addPointsFromPrevious = true;
                group = (SRPointFlowStructureGroupTennis)lastGroup;
                int existingGroupIndex = groups.indexOf(group);
                if(existingGroupIndex > -1) {
                    SRPointFlowStructureGroupTennis targetGroup = (SRPointFlowStructureGroupTennis) groups.get(existingGroupIndex);
                    int team1Score = tennisScoreEvent.getGameScore().getTeam1Int();
                    int team2Score = tennisScoreEvent.getGameScore().getTeam2Int();
                    // A 0-0 game score right after a finished game means a set just closed, so the
                    // group's closing score is rebuilt rather than taken from the game score.
                    if (team1Score == 0 && team2Score == 0) {
                        // For a match point in a super tie-break, one point is added for the
                        // scorer to the group's own score, counted with tie-break rules.
                        if (isMatchPoint && ((SRMatchTennis)tennisScoreEvent.getMatch()).isSuperTieBreakPeriod(periodIndex)) {
                            if (tennisScoreEvent.getMatch().getTeam1().equals(tennisScoreEvent.getScoringTeam())) {
                                team1Score = SRTennisHelper.addPoint(targetGroup.getTeam1Score(), targetGroup.getTeam2Score(), true);
                                team2Score = targetGroup.getTeam2Score();
                            } else {
                                team1Score = targetGroup.getTeam1Score();
                                team2Score = SRTennisHelper.addPoint(targetGroup.getTeam2Score(), targetGroup.getTeam1Score(), true);
                            }
                        } else {
                            // Otherwise the second-to-last group's score gets one game for the
                            // scorer: for example 5-6 becomes 6-6 when team 1 scored. The > 0 test
                            // needs at least three groups; with fewer, the score stays 0-0.
                            int previousGroupIndex = groups.size() - 2;
                            if (previousGroupIndex > 0) {
                                SRPointFlowStructureGroup previousGroup = groups.get(previousGroupIndex);
                                team1Score = previousGroup.getTeam1Score();
                                team2Score = previousGroup.getTeam2Score();
                                if (tennisScoreEvent.getMatch().getTeam1().equals(tennisScoreEvent.getScoringTeam())) {
                                    team1Score++;
                                } else if (tennisScoreEvent.getMatch().getTeam2().equals(tennisScoreEvent.getScoringTeam())) {
                                    team2Score++;
                                }
                            }
                        }
                    }
                    // The group is closed with its final score and scorer, and the serving team is
                    // remembered so the next group built in this batch starts with it.
                    targetGroup.setGroupScoringTeam(tennisScoreEvent.getScoringTeam());
                    targetGroup.setTeam1Score(team1Score);
                    targetGroup.setTeam2Score(team2Score);
                    targetGroup.setActive(false);
                    group.setActive(false);
                    startingTeam = tennisScoreEvent.getService();
                }
            }

            // Moving lastGroup means the next 0-0-points event in this batch closes this group.
            addItemToGroup(group, tennisScoreEvent, addPointsFromPrevious);
            lastGroup = group;

            // A set counts as new when either team has won a set and both the game score and the
            // game points are 0-0, for example sets 1-0, games 0-0, points 0-0. The index moves
            // only after the item is added, so that event stays in the set it finished.
            boolean isNewPeriodEvent = ( ((tennisScoreEvent.getSetScore().getTeam1Int() > 0 || tennisScoreEvent.getSetScore().getTeam2Int() > 0) && tennisScoreEvent.getGameScore().getTeam1Int() == 0 && tennisScoreEvent.getGameScore().getTeam2Int() == 0&&
                    tennisScoreEvent.getGamePoints().getTeam1Score() == 0 && tennisScoreEvent.getGamePoints().getTeam2Score() == 0) );
            if(isNewPeriodEvent) {
                periodIndex++;
            }
        }

        // Once the match is not live, no group stays active. Inactive dummy placeholders are
        // dropped, while an active dummy is only deactivated and kept.
        if(match != null && !match.isLiveMatch()) {
            Iterator<SRPointFlowStructureGroup> i = groups.iterator();
            while (i.hasNext()) {
                SRPointFlowStructureGroupTennis tennisGroup = (SRPointFlowStructureGroupTennis)i.next();
                if(tennisGroup.isActive()) {
                    tennisGroup.setActive(false);
                } else if (tennisGroup.isDummyPeriodChangeGroup()){
                    i.remove();
                }
            }
        }
    }

    /**
     * Makes sure group is registered, appends a point item for event unless an equal item is
     * already listed, then updates the group's timestamp, scores, active flag and starting team. A
     * first-seen group deactivates the previous last group and is announced once. An existing
     * group is announced again only when an item was really added, so replaying the same events
     * sends no repeat notifications.
     */
    private void addItemToGroup(SRPointFlowStructureGroup group, SREventTennisScore event, boolean addPointsFromPrevious) {
        List<SRPointFlowStructureItem> items = pointItems.get(group);
        boolean groupAdded = false;
        if(items == null) {
            items = new LinkedList<>();
            if(!groups.isEmpty())
                ((SRPointFlowStructureGroupTennis)groups.get(groups.size() - 1)).setActive(false);
            pointItems.put(group, items);
            groups.add(group);
            groupAdded = true;
            notifyTrackable(this, SRPointFlowProperties.Trackable.PointFlowStructureGroup, null, group, null);
        }
        SRPointFlowStructureItemTennis item = new SRPointFlowStructureItemTennis(event);
        boolean itemAdded = false;
        if(!items.contains(item)) {
            // A closing event has 0-0 game points, so its item score becomes the previous item's
            // score plus one point for the scorer, counted with tie-break rules in a tie-break
            // set. With no previous item, the item keeps its own score.
            if(addPointsFromPrevious && items.size() > 0) {
                SRPointFlowStructureItemTennis previousItem = (SRPointFlowStructureItemTennis)items.get(items.size() - 1);

                item.setTeam1Score(previousItem.getTeam1Score());
                item.setTeam2Score(previousItem.getTeam2Score());
                boolean tieBreakInProgress = ((SRMatchTennis)event.getMatch()).isTieBreakPeriod(periodIndex);
                if(event.getMatch().getTeam1().equals(event.getScoringTeam())) {
                    item.setTeam1Score(SRTennisHelper.addPoint(item.getTeam1Score(), item.getTeam2Score(), tieBreakInProgress));
                } else {
                    item.setTeam2Score(SRTennisHelper.addPoint(item.getTeam2Score(), item.getTeam1Score(), tieBreakInProgress));
                }
            }
            items.add(item);
            itemAdded = true;
        }
        final int existingGroupIndex = groups.indexOf(group);
        if(existingGroupIndex > -1) {
            SRPointFlowStructureGroupTennis actualGroup = (SRPointFlowStructureGroupTennis) groups.get(existingGroupIndex);
            // The group timestamp is kept at the earliest creation time among its events, so
            // events arriving out of order never move it forward.
            if(actualGroup.getTimestamp() == null || item.getEvent().getCreatedDateTime().getTime() < actualGroup.getTimestamp().getTime()){
                actualGroup.setTimestamp(item.getEvent().getCreatedDateTime());
            }

            // Only a still-open group takes these updates. It stays active only while the match is
            // live, and it copies the event's game points unless both are 0, so a 0-0 event does
            // not wipe the shown score.
            if(group.isActive()) {
                actualGroup.setActive(event.getMatch().isLiveMatch());
                boolean bothZero = (event.getGamePoints().getTeam1Score() == 0 && event.getGamePoints().getTeam2Score() == 0);
                if(!bothZero) {
                    actualGroup.setTeam1Score(event.getGamePoints().getTeam1Score());
                    actualGroup.setTeam2Score(event.getGamePoints().getTeam2Score());
                }

                boolean tieBreakInProgress = ((SRMatchTennis)event.getMatch()).isTieBreakPeriod(periodIndex);
                boolean superTieBreakInProgress = ((SRMatchTennis)event.getMatch()).isSuperTieBreakPeriod(periodIndex);
                boolean isCurrentPeriod = event.getMatch().getPeriods().indexOf(event.getMatch().getCurrentPeriod()) == periodIndex;
                // A tie-break game is recognised when the match supports tie-breaks and both teams
                // have at least 6 games.
                boolean isTieBreakGroup = ((SRMatchTennis)event.getMatch()).supportsTieBreaks() && (event.getGameScore().getTeam1Int()) >= 6 && (event.getGameScore().getTeam2Int()) >= 6;
                boolean showTiePreview = (tieBreakInProgress && isTieBreakGroup) || superTieBreakInProgress;
                // During a live tie-break in the current set, the group's starting team follows
                // the match's current server, but only when a starting team was already set.
                if(event.getMatch().isLiveMatch() && isCurrentPeriod && showTiePreview) {
                    SRTeamBase serviceTeam = ((SRMatchTennis) event.getMatch()).getServiceTeam();
                    if(actualGroup.getGroupStartingTeam() != null && !actualGroup.getGroupStartingTeam().equals(serviceTeam)) {
                        actualGroup.setGroupStartingTeam(serviceTeam);
                    }
                }
            }

            if(!groupAdded && itemAdded) {
                notifyTrackable(this, SRPointFlowProperties.Trackable.PointFlowStructureGroup, null, actualGroup, null);
            }
        }
    }

    /**
     * Appends an empty placeholder group led by startingTeam, marking a set change before its
     * first game arrives. It is skipped when an equal group already exists or any group is active;
     * update later fills it with the next real game.
     */
    public void addDummyGroup(SRTeamBase startingTeam) {
        SRPointFlowStructureGroupTennis dummyGroup = SRPointFlowStructureGroupTennis.createDummyPeriodChangeGroup(startingTeam);
        if(groups != null && (!groups.contains(dummyGroup)) && !hasActiveGroup()) {
            pointItems.put(dummyGroup, new LinkedList<>());
            groups.add(dummyGroup);
            notifyTrackable(this, SRPointFlowProperties.Trackable.PointFlowStructureGroup, null, dummyGroup, null);
        }
    }

    /**
     * Drops the trailing dummy group, but only when the first item list in pointItems' iteration
     * order is non-empty and the last group is a dummy. With no items or no groups nothing
     * happens.
     */
    public void removeAnyDummyGroup() {
        if(pointItems != null) {
            Iterator<List<SRPointFlowStructureItem>> i = pointItems.values().iterator();
            if(i.hasNext()) {
                List<SRPointFlowStructureItem> sampleItems = i.next();
                if (!sampleItems.isEmpty() && !groups.isEmpty() && ((SRPointFlowStructureGroupTennis) groups.get(groups.size() - 1)).isDummyPeriodChangeGroup()) {
                    SRPointFlowStructureGroupTennis dummyGroup = (SRPointFlowStructureGroupTennis) groups.get(groups.size() - 1);
                    pointItems.remove(dummyGroup);
                    groups.remove(dummyGroup);
                }
            }
        }
    }
}
