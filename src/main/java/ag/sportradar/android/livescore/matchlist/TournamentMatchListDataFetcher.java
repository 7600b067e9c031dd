/*
 * Loads the data behind a tournament's match list and hands it to a listener. The constructor
 * requests the cup roster and, for an SRTournament, the season fixture structure. When the
 * fixtures arrive, their groups are collected with their matches, and for soccer the cup rosters
 * of related tournaments from the structure tree are also requested. seasonFixturesLoading and
 * runningCupRosterRequests track pending loads, and once both are clear the cup rounds replace
 * this tournament's fixture groups and everything is sorted by date and delivered. cleanup cancels
 * loading and drops the listener.
 */
package ag.sportradar.android.livescore.matchlist;

import ag.sportradar.android.livescore.common.CollectionUtils;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.helper.SRFixtureStructure;
import ag.sportradar.sdk.helper.SRFixtureStructureGroup;
import ag.sportradar.sdk.models.SRCupRoster;
import ag.sportradar.sdk.models.SRCupRound;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRObject;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentStructure;
import ag.sportradar.sdk.propertychange.ISRLoadableProperty;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRTournamentProperties;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TournamentMatchListDataFetcher implements Callback<Enum[]> {
    /**
     * Orders groups by date: two fixture groups use their own compareTo, otherwise a fixture
     * group's date or a cup round's start date is compared, e.g. a round starting a day before a
     * group sorts first.
     */
    private static final Comparator<SRObject> GROUPS_COMPARATOR = new Comparator<SRObject>() {
        @Override
        public int compare(SRObject lhs, SRObject rhs) {
            int compareResult;

            if (lhs instanceof SRFixtureStructureGroup && rhs instanceof SRFixtureStructureGroup) {
                compareResult = ((SRFixtureStructureGroup) lhs).compareTo((SRFixtureStructureGroup) rhs);
            } else {
                Date leftDate = null;
                Date rightDate = null;
                if (lhs instanceof SRFixtureStructureGroup) {
                    leftDate = ((SRFixtureStructureGroup) lhs).getDate();
                } else if (lhs instanceof SRCupRound) {
                    leftDate = ((SRCupRound) lhs).getStartDate();
                }

                if (rhs instanceof SRFixtureStructureGroup) {
                    rightDate = ((SRFixtureStructureGroup) rhs).getDate();
                } else if (rhs instanceof SRCupRound) {
                    rightDate = ((SRCupRound) rhs).getStartDate();
                }
                compareResult = leftDate.compareTo(rightDate);
            }
            return compareResult;
        }
    };


    //variables
    private ISRLoadableProperty fixturesLoadable = SRTournamentProperties.Loadable.SeasonFixtureStructure;
    private ISRLoadableProperty cupRosterLoadable = SRTournamentProperties.BaseLoadable.CupRoster;
    /**
     * The group last passed to loadProperties; cleanup cancels with it, and seasonFixturesReceived
     * overwrites it for each extra cup roster request.
     */
    private SRLoadableGroup propertiesToLoad;
    private TournamentMatchListDataHolderListener listener;
    private SRTournamentBase uniqueTournament;
    /**
     * Tournaments listed from the structure tree for this category and unique tournament; it stays
     * empty when no tree is given, so no extra cup roster loads happen.
     */
    private List<SRTournament> filteredTournaments = new ArrayList<>();

    private boolean seasonFixturesLoading = false;
    /**
     * Together with seasonFixturesLoading this counts outstanding loads; delivery waits until the
     * flag is false and the counter is zero.
     */
    private int runningCupRosterRequests;
    /**
     * groups gains fixture groups and later cup rounds; matches maps each fixture group to its
     * matches, and cup rounds get no entry.
     */
    private List<SRObject> groups = new ArrayList<>();
    private Map<SRObject, List<SRMatchBase>> matches = new HashMap<>();
    private List<SRCupRound> cupRosterRounds = new ArrayList<>();

    public TournamentMatchListDataFetcher(@NonNull SRTournamentBase uniqueTournament,
                                          @Nullable SRTournamentStructure tournamentTree, @NonNull TournamentMatchListDataHolderListener listener) {
        this.listener = listener;
        this.uniqueTournament = uniqueTournament;

        if (tournamentTree != null) {
            filteredTournaments.addAll(tournamentTree.listTournaments(uniqueTournament.getCategory(), uniqueTournament, false));
        }

        Set<ISRLoadableProperty> propertiesToLoadSet = new HashSet<>();
        if (uniqueTournament.hasCupRoster()) {
            propertiesToLoadSet.add(cupRosterLoadable);
            ++runningCupRosterRequests;
        }
        // Only an SRTournament has a season fixture structure; a plain SRTournamentBase notifies
        // the listener at once with null groups and matches, and a pending cup roster load can
        // still deliver to it later.
        if (uniqueTournament instanceof SRTournament) {
            propertiesToLoadSet.add(fixturesLoadable);
            seasonFixturesLoading = true;
        } else {
            listener.tournamentMatchListDataLoaded(uniqueTournament, null, null);
        }

        // With nothing to load, propertiesToLoad stays null, no callback is requested and cleanup
        // has nothing to cancel.
        propertiesToLoad = !propertiesToLoadSet.isEmpty() ? new SRLoadableGroup<ISRLoadableProperty>(propertiesToLoadSet.toArray(new ISRLoadableProperty[0])) : null;
        if (propertiesToLoad != null) {
            uniqueTournament.loadProperties(this, propertiesToLoad);
        }
    }

    private void allDataReceived() {
        // Delivery waits for all cup roster requests, and the listener is cleared after use so
        // later callbacks cannot deliver again.
        if (runningCupRosterRequests <= 0) {
            groups.addAll(cupRosterRounds);
            Collections.sort(groups, GROUPS_COMPARATOR);
            if (listener != null) {
                listener.tournamentMatchListDataLoaded(uniqueTournament, groups, matches);
                listener = null;
            }
        }
    }

    public void cleanup() {
        if (propertiesToLoad != null) {
            // Cancels loading for the group in propertiesToLoad; with the listener cleared, any
            // later callback delivers nothing.
            uniqueTournament.cancelLoading(this, propertiesToLoad);
        }
        listener = null;
    }

    private void cupRosterReceived() {
        SRCupRoster cupRoster = uniqueTournament.getCupRoster();
        // Without rounds, the fixture groups are kept as they are.
        if (cupRoster == null || cupRoster.getCupRounds() == null || cupRoster.getCupRounds().isEmpty()) {
            return;
        }
        cupRosterRounds.addAll(cupRoster.getCupRounds());

        //cup rounds replace the fixture groups of this tournament
        Iterator<SRObject> iterator = groups.iterator();
        while (iterator.hasNext()) {
            SRObject obj = iterator.next();
            // Only fixture groups whose tournament id equals this tournament's are dropped; groups
            // of other tournaments stay.
            if (obj instanceof SRFixtureStructureGroup && ((SRFixtureStructureGroup) obj).getTournament().getTournamentId() == uniqueTournament.getTournamentId()) {
                iterator.remove();
            }
        }
    }

    private void seasonFixturesReceived() {
        if (uniqueTournament instanceof SRTournament) {
            SRFixtureStructure fixtureStructure = ((SRTournament) uniqueTournament).getSeasonFixtureStructure();
            // Each fixture group is added in structure order and mapped to its matches; sorting
            // happens later in allDataReceived.
            for (SRFixtureStructureGroup group : fixtureStructure.getGroups()) {
                groups.add(group);
                matches.put(group, fixtureStructure.getMatches(group));
            }

            // For soccer, each related tournament with a cup roster adds one pending request, e.g.
            // two such tournaments raise runningCupRosterRequests by two before their callbacks
            // arrive.
            if (uniqueTournament.getSportIdent() == SRConstSports.SPORT_SOCCER) {
                for (SRTournament tournament : filteredTournaments) {
                    if (tournament.hasCupRoster()) {
                        runningCupRosterRequests++;
                        propertiesToLoad = new SRLoadableGroup<>(cupRosterLoadable);
                        tournament.loadProperties(this, propertiesToLoad);
                    }
                }
            }
        }
    }


    @Override
    public void onSuccess(Enum[] enums) {
        // One callback may report several properties, and each recognised one updates its own
        // pending state.
        if (CollectionUtils.arrayContains(enums, SRTournamentProperties.Loadable.SeasonFixtureStructure)) {
            //A tournament
            seasonFixturesLoading = false;
            // seasonFixturesReceived may start more cup roster loads and raise the counter before
            // the completion check below, so delivery waits for them.
            seasonFixturesReceived();
        }

        if (CollectionUtils.arrayContains(enums, (SRTournamentProperties.BaseLoadable.CupRoster))) {
            // Each cup roster callback lowers the counter by one, whichever tournament it came
            // from.
            --runningCupRosterRequests;
        }

        //all async loadings done
        if (!seasonFixturesLoading && runningCupRosterRequests == 0) {
            cupRosterReceived();
            allDataReceived();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The failed property is not known, so pending loads are treated as finished and what
        // has arrived so far is delivered.
        seasonFixturesLoading = false;
        runningCupRosterRequests = 0;
        cupRosterReceived();
        allDataReceived();
    }

    /**
     * Receives the tournament, its sorted groups and the matches per fixture group; groups and
     * matches are null on the early call for a tournament that is not an SRTournament.
     */
    public interface TournamentMatchListDataHolderListener {
        void tournamentMatchListDataLoaded(SRTournamentBase uniqueTournament, List<SRObject> groups,
                                           Map<SRObject, List<SRMatchBase>> matches);
    }
}
