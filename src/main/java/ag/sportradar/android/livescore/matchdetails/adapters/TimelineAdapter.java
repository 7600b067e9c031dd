/*
 * Builds a match timeline for a RecyclerView from an SRMatchBase and binds each row to a
 * type-specific holder. updateItems flattens the match into TimelineDataItem rows: allowed events,
 * each followed by its soccer comments, and point-flow rows inserted after the last event created
 * at or before each group's timestamp. The list is then reversed so the newest rows come first, a
 * penalties row is placed after the match-ended row, and pitch, period-score and legend rows are
 * added depending on the flag and the sport. Each row's TimelineType value is its view type, which
 * onCreateViewHolder maps to a layout and holder class. setAllowedEventTypes must run before
 * updateItems, because the allowed list starts empty and then no event rows are made.
 */
package ag.sportradar.android.livescore.matchdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItem;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItemComment;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItemEvent;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItemLMT;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItemLegend;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItemPenalties;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItemPeriods;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItemPointFlow;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItemSuspension;
import ag.sportradar.android.livescore.matchdetails.items.timeline.TimelineItemTennis;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstStatistics;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventPenaltyShot;
import ag.sportradar.sdk.models.SREventPeriodStarted;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineItem> {
    /**
     * getItemViewType returns val and onCreateViewHolder matches on it, so each constant needs its
     * own value.
     */
    public enum TimelineType {
        EVENT(0),
        PITCH(1),
        POINT_FLOW(2),
        COMMENT(3),
        PERIOD_SCORES(4),
        PENALTIES(5),
        TENNIS_GAME(6),
        SUSPENSION(7),
        LEGEND(8);

        private int val;

        private TimelineType(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    private List<TimelineDataItem> items;

    /**
     * Starts empty and is replaced by setAllowedEventTypes; it is read only while updateItems
     * builds rows.
     */
    private List<SRConstEventTypes> allowedEventTypes; // Events which will be displayed on screen

    private boolean showLMT;

    /**
     * One pitch holder is cached for the adapter's lifetime: it is made the first time a PITCH
     * view type is requested and returned for every later request, so its widget is set up through
     * the data provider only once.
     */
    private TimelineItemLMT lmtItem;

    private SRLivescore app;

    private SRConstSports sportId;

    /**
     * The constructor copies the caller's entries with putAll, so later changes to the caller's
     * map are not seen; the copy is handed to the pitch widget when that holder is created.
     */
    Map<SRConstSports, List<SRConstStatistics>> filteredSportStatistics = new HashMap<>();

    public TimelineAdapter(@NonNull SRLivescore app, SRConstSports sportId, boolean showLMT, Map<SRConstSports, List<SRConstStatistics>> filteredSportStatistics) {
        items = new ArrayList<>();
        allowedEventTypes = new ArrayList<>();
        this.app = app;
        this.sportId = sportId;
        this.showLMT = showLMT;
        this.filteredSportStatistics.putAll(filteredSportStatistics);
    }

    @Override
    public TimelineItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // EVENT and COMMENT share one layout, and TENNIS_GAME reuses the penalties layout with its
        // own holder class.
        TimelineItem cell = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TimelineType.EVENT.getVal()) {
            cell = new TimelineItemEvent(inflater.inflate(R.layout.match_details_timeline_item, parent, false));
        } else if (viewType == TimelineType.PITCH.getVal()) {
            if (lmtItem == null) {
                lmtItem = new TimelineItemLMT(inflater.inflate(R.layout.match_details_timeline_pitch, parent, false));
                lmtItem.getLMTWidget().setFilteredSportStatistics(filteredSportStatistics);
                app.getMatchDetailsDataProvider().setupLMTWidget(lmtItem.getLMTWidget());
            }
            cell = lmtItem;
        } else if (viewType == TimelineType.POINT_FLOW.getVal()) {
            cell = new TimelineItemPointFlow(inflater.inflate(R.layout.match_details_timeline_point_flow_line, parent, false));
        } else if (viewType == TimelineType.COMMENT.getVal()) {
            cell = new TimelineItemComment(inflater.inflate(R.layout.match_details_timeline_item, parent, false));
        } else if (viewType == TimelineType.PERIOD_SCORES.getVal()) {
            cell = new TimelineItemPeriods(inflater.inflate(R.layout.match_details_timeline_periods, parent, false), sportId);
        } else if (viewType == TimelineType.PENALTIES.getVal()) {
            cell = new TimelineItemPenalties(inflater.inflate(R.layout.match_details_timeline_penalties, parent, false));
        } else if (viewType == TimelineType.TENNIS_GAME.getVal()) {
            cell = new TimelineItemTennis(inflater.inflate(R.layout.match_details_timeline_penalties, parent, false));
        } else if (viewType == TimelineType.SUSPENSION.getVal()) {
            cell = new TimelineItemSuspension(inflater.inflate(R.layout.match_details_timeline_suspension, parent, false));
        } else if (viewType == TimelineType.LEGEND.getVal()) {
            cell = new TimelineItemLegend(inflater.inflate(R.layout.match_details_panel_timeline_legend, parent, false));
        }

        return cell;
    }

    @Override
    public void onBindViewHolder(TimelineItem holder, int position) {
        TimelineDataItem item = items.get(position);
        // Fields a row type does not use stay null; each holder picks what it needs from the five
        // values.
        holder.populateView(item.getMatch(), item.getEvent(), item.getPhrase(), item.getGroup(), item.getPenaltyShootout());
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().getVal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null match returns false and leaves the current rows as they are. Otherwise every row is
     * rebuilt into a local list and swapped in, and the result tells whether any row exists; for
     * tennis it is always true because the legend row is added.
     */
    public boolean updateItems(SRMatchBase<?, ?, ?> match) {
        if (match == null) {
            return false;
        }

        // Prepare timeline items
        List<TimelineDataItem> items = new ArrayList<>();

        // Map of all comments belonging to each event
        Map<Integer, List<TimelineDataItem>> eventComments = new HashMap<>();
        // Only soccer collects comments; each one is grouped by its event id, and comments with no
        // event are dropped.
        if (hasComments(match) && match.getMatchCommentary() != null && match.getMatchCommentary().getComments() != null) {
            for (SRMatchPhrase comment : match.getMatchCommentary().getComments()) {
                if (comment.getEvent() != null) {
                    List<TimelineDataItem> comments = eventComments.get(comment.getEvent().getEventId());
                    if (comments == null) {
                        comments = new ArrayList<>();
                        eventComments.put(comment.getEvent().getEventId(), comments);
                    }

                    TimelineDataItem commentItem = new TimelineDataItem(TimelineType.COMMENT);
                    commentItem.setMatch(match);
                    commentItem.setEvent(comment.getEvent());
                    commentItem.setPhrase(comment);

                    comments.add(commentItem);
                }
            }
        }

        boolean addPenalties = false;
        if (match.getPenaltyShootout() != null) {
            List<SREventPenaltyShot> team1ps = match.getPenaltyShootout().getTeam1PenaltyShots();
            List<SREventPenaltyShot> team2ps = match.getPenaltyShootout().getTeam2PenaltyShots();

            // Penalties are shown only when both teams have at least one recorded shot.
            if (team1ps != null && team1ps.size() > 0 && team2ps != null && team2ps.size() > 0) {
                addPenalties = true;
            }
        }

        // Add all events
        if (match.getEvents() != null) {
            for (SREvent event : match.getEvents()) {
                // An event becomes a row only if its type is allowed; in American football a
                // period-started event also needs a period below 5.
                if (allowedEventTypes.contains(event.getTypeId())
                        // For American football, period started events are only shown before period 5
                        && (match.getSportId() != SRConstSports.SPORT_AMERICAN_FOOTBALL
                        || event.getTypeId() != SRConstEventTypes.EVENTTYPE_PERIOD_STARTED
                        || (event instanceof SREventPeriodStarted && ((SREventPeriodStarted) event).getPeriod() < 5))) {
                    TimelineType type = TimelineType.EVENT;
                    // Suspensions keep the event data but get their own view type and layout.
                    if (event.getTypeId() == SRConstEventTypes.EVENTTYPE_SUSPENSION) {
                        type = TimelineType.SUSPENSION;
                    }

                    TimelineDataItem item = new TimelineDataItem(type);

                    item.setMatch(match);
                    item.setEvent(event);

                    items.add(item);
                }

                // Comments are added even when their event was filtered out, so a comment can
                // appear without its event row.
                if (eventComments.containsKey(event.getEventId())) {
                    items.addAll(eventComments.get(event.getEventId()));
                }
            }
        }

        // Add point flow items
        if (hasPointFlowStructure(match) && match.getPointFlowStructure().getGroups() != null) {
            // For each group, the loop scans from the end for the last row whose event was created
            // at or before the group timestamp (compareTo below 1) and inserts the group row after
            // it. For example, with events at 10:00, 10:05 and 10:10 and a group stamped 10:07,
            // the row goes in at index 2. A group with no such row, or with no timestamp, is not
            // added. Inserted rows carry that event too, so later groups can land after them.
            for (int j = 0; j < match.getPointFlowStructure().getGroups().size(); j++) {
                SRPointFlowStructureGroup group = match.getPointFlowStructure().getGroups().get(j);
                for (int i = items.size() - 1; i >= 0; i--) {
                    final SREvent event = items.get(i).getEvent();
                    if (group.getTimestamp() != null && event.getCreatedDateTime() != null && event.getCreatedDateTime().compareTo(group.getTimestamp()) < 1) {
                        // Tennis groups use the tennis game holder, and all other point-flow
                        // sports use the point-flow line.
                        TimelineType groupType = match.getSportId() == SRConstSports.SPORT_TENNIS ? TimelineType.TENNIS_GAME : TimelineType.POINT_FLOW;
                        TimelineDataItem item = new TimelineDataItem(groupType);

                        item.setMatch(match);
                        item.setEvent(event);
                        item.setGroup(group);

                        items.add(i + 1, item);
                        break;
                    }
                }
            }
        }

        // Latest update at the top
        Collections.reverse(items);

        if (addPenalties) {
            TimelineDataItem item = new TimelineDataItem(TimelineType.PENALTIES);

            item.setMatch(match);
            item.setPenaltyShootout(match.getPenaltyShootout());

            // The penalty row goes directly after the match ended row, or at index 0 when there is
            // none, so the match ended row is placed before it. All other pairs compare as equal.
            // Collections.sort is stable, so the rest keep their reversed order.
            int penaltiesIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                TimelineDataItem row = items.get(i);
                if (row.getType() == TimelineType.EVENT &&
                        row.getEvent().getTypeId() == SRConstEventTypes.EVENTTYPE_MATCH_ENDED) {
                    penaltiesIndex = i + 1;
                    break;
                }
            }
            items.add(penaltiesIndex, item);

            Collections.sort(items, new Comparator<TimelineDataItem>() {
                @Override
                public int compare(TimelineDataItem lhs, TimelineDataItem rhs) {
                    if (lhs != null && rhs != null) {
                        if (lhs.getType() == TimelineType.PENALTIES &&
                                rhs.getType() == TimelineType.EVENT &&
                                rhs.getEvent().getTypeId() == SRConstEventTypes.EVENTTYPE_MATCH_ENDED) {
                            return 1;
                        }
                        if (rhs.getType() == TimelineType.PENALTIES &&
                                lhs.getType() == TimelineType.EVENT &&
                                lhs.getEvent().getTypeId() == SRConstEventTypes.EVENTTYPE_MATCH_ENDED) {
                            return -1;
                        }
                    }
                    return 0;
                }
            });
        }

        // Add LMT to top
        if (showLMT) {
            // The pitch row carries only the match; its holder is the shared cached pitch holder.
            TimelineDataItem item = new TimelineDataItem(TimelineType.PITCH);

            item.setMatch(match);

            items.add(0, item);
        }

        //
        // Add info depending on sport
        //
        if (shouldAddPeriodScoreItem(match)) {
            // This is inserted at index 0 after the pitch row, so the final order starts with
            // period scores, then the pitch, then the newest timeline rows.
            TimelineDataItem item = new TimelineDataItem(TimelineType.PERIOD_SCORES);

            item.setMatch(match);

            items.add(0, item);
        }

        // The legend is appended after the reverse, so it stays the last row.
        if (match.getSportId() == SRConstSports.SPORT_TENNIS) {
            items.add(new TimelineDataItem(TimelineType.LEGEND));
        }

        // All rows are replaced and notifyDataSetChanged rebinds everything.
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();

        return items.size() > 0;
    }

    /**
     * Only the cached pitch holder is torn down here; the call does nothing if that holder was
     * never created.
     */
    public void cleanup() {
        if (lmtItem != null) {
            lmtItem.destroy();
        }
    }

    /**
     * The given list is kept as is and takes effect on the next updateItems call.
     */
    public void setAllowedEventTypes(List<SRConstEventTypes> allowedEventTypes) {
        this.allowedEventTypes = allowedEventTypes;
    }

    //
    // Helper methods
    //
    private boolean hasComments(SRMatchBase match) {
        // Soccer is the only sport whose commentary is merged into the timeline.
        return match.getSportId() == SRConstSports.SPORT_SOCCER;
    }

    /**
     * These sports get point-flow rows; ice hockey is not in this list but does get a period-score
     * row.
     */
    private boolean hasPointFlowStructure(SRMatchBase match) {
        switch (match.getSportId()) {
            case SPORT_TENNIS:
            case SPORT_HANDBALL:
            case SPORT_BASKETBALL:
            case SPORT_VOLLEYBALL:
            case SPORT_BEACH_VOLLEY:
            case SPORT_TABLE_TENNIS:
            case SPORT_BADMINTON:
            case SPORT_RUGBY:
                return true;

            default:
                return false;
        }
    }

    private boolean shouldAddPeriodScoreItem(SRMatchBase match) {
        switch (match.getSportId()) {
            case SPORT_TENNIS:
            case SPORT_HANDBALL:
            case SPORT_BASKETBALL:
            case SPORT_VOLLEYBALL:
            case SPORT_BEACH_VOLLEY:
            case SPORT_TABLE_TENNIS:
            case SPORT_BADMINTON:
            case SPORT_RUGBY:
            case SPORT_ICE_HOCKEY:
                return true;

            default:
                return false;
        }
    }

    /**
     * Data item containing all relevant data for binding to different timeline UI items
     */
    public static class TimelineDataItem {
        // Type of item
        private TimelineType type;

        // Match to which data item belongs
        private SRMatchBase match;

        // Event relevant for the item - some types do not have it (example type is
        // TimelineType.PITCH)
        private SREvent event;

        // Phrase relevant for the item - only some items have phrases (example type is
        // TimelineType.COMMENT)
        private SRMatchPhrase phrase;

        // Point flow structure group relevant for the item
        private SRPointFlowStructureGroup group;

        // Penalty shootout relevant for the item
        private SRPenaltyShootout penaltyShootout;

        /**
         * The type is fixed here; the other fields stay null until their setters are called.
         */
        public TimelineDataItem(TimelineType type) {
            this.type = type;
        }

        public void setMatch(SRMatchBase match) {
            this.match = match;
        }

        public void setEvent(SREvent event) {
            this.event = event;
        }

        public void setPhrase(SRMatchPhrase phrase) {
            this.phrase = phrase;
        }

        public void setGroup(SRPointFlowStructureGroup group) {
            this.group = group;
        }

        public void setPenaltyShootout(SRPenaltyShootout penaltyShootout) {
            this.penaltyShootout = penaltyShootout;
        }

        public TimelineType getType() {
            return type;
        }

        public SRMatchBase getMatch() {
            return match;
        }

        public SREvent getEvent() {
            return event;
        }

        public SRMatchPhrase getPhrase() {
            return phrase;
        }

        public SRPointFlowStructureGroup getGroup() {
            return group;
        }

        public SRPenaltyShootout getPenaltyShootout() {
            return penaltyShootout;
        }
    }
}
