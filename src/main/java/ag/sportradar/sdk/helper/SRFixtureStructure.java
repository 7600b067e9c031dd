/*
 * Groups a season's matches by tournament and round in one pass at construction. Matches go into
 * lists keyed by SRFixtureStructureGroup, so the grouping depends on that class's equals and
 * hashCode. Each group then collects its matches' dates, and the group list is sorted by the
 * group's own ordering. The map keeps the first-seen order, while getGroups gives the sorted
 * order.
 */
package ag.sportradar.sdk.helper;

import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchRound;
import ag.sportradar.sdk.models.SRObject;
import ag.sportradar.sdk.models.SRTournament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A season's fixtures grouped by tournament and round. Matches keep the order they were given
 * in (by date), groups are sorted.
 */
public class SRFixtureStructure extends SRObject {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(SRFixtureStructure.class);

    private final List<SRFixtureStructureGroup> groups;
    /**
     * Keys in first-seen order; each list holds that group's matches in input order.
     */
    private final Map<SRFixtureStructureGroup, List<SRMatchBase>> matches = new LinkedHashMap<>();

    /**
     * @param fixtureMatches the season's matches
     * @param tournaments    the season's tournaments the matches belong to
     */
    public SRFixtureStructure(List<SRMatchBase> fixtureMatches, List<SRTournament> tournaments) {
        Map<Integer, SRTournament> tournamentsById = new HashMap<>();
        if (tournaments != null) {
            for (SRTournament tournament : tournaments) {
                // If two tournaments share an id, the last one wins.
                tournamentsById.put(tournament.getTournamentId(), tournament);
            }
        }

        if (fixtureMatches != null) {
            for (SRMatchBase match : fixtureMatches) {
                SRTournament tournament = tournamentsById.get(match.getTournamentId());
                // Matches whose tournament is not in the given list are dropped rather than
                // grouped.
                if (tournament == null) {
                    logger.debug("Match {} has no tournament among the fixtures, skipped.", match.getMatchId());
                    continue;
                }

                SRMatchRound matchRound = match.getMatchRound();
                // A match with no round info falls into round 0.
                int round = matchRound != null ? matchRound.getRound() : 0;
                // An empty round name is replaced by the round number; for example, round 3
                // becomes "3".
                String name = matchRound != null && !matchRound.getName().isEmpty() ? matchRound.getName() : String.valueOf(round);

                SRFixtureStructureGroup key = new SRFixtureStructureGroup(tournament, round, name);
                // Later matches with an equal key find the list built for the first one.
                List<SRMatchBase> groupMatches = matches.get(key);
                if (groupMatches == null) {
                    groupMatches = new ArrayList<>();
                    matches.put(key, groupMatches);
                }
                groupMatches.add(match);
            }
        }

        // Copy of the keys in first-seen order, sorted below; the map itself keeps the first-seen
        // order.
        groups = new ArrayList<>(matches.keySet());
        for (SRFixtureStructureGroup group : groups) {
            for (SRMatchBase match : matches.get(group)) {
                // Dates are added in match order, so each group sees its matches' dates in input
                // order.
                group.addMatchDate(match.getMatchDate());
            }
        }
        // Sorting happens after the dates are added, so the ordering can use them.
        Collections.sort(groups);
    }

    /**
     * @return the groups, sorted
     */
    public List<SRFixtureStructureGroup> getGroups() {
        // Read-only view; the groups in it are the same objects used as map keys.
        return Collections.unmodifiableList(groups);
    }

    /**
     * @return the group's matches, or null for a group of another structure
     */
    public List<SRMatchBase> getMatches(SRFixtureStructureGroup group) {
        // Returns null for any group that is not among the keys; the lookup uses the group's
        // equals and hashCode.
        return matches.get(group);
    }
}
