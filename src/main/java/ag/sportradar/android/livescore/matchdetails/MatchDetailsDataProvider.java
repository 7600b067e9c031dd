/*
 * Configures the match-details screen for one match. getPanels checks the object is a match, then
 * builds an ordered list of panel builders that all share one argument bundle holding the match
 * id; each builder later creates its own fragment from that bundle. Panels are added according to
 * whether the tournament has a live table, the sport, and SportHelper's deep-coverage check. The
 * remaining overrides return fixed answers or small per-sport tables for statistics and live-table
 * columns, and handball is the only sport with statistic entries here. The protected factory
 * methods can be overridden one at a time to swap a single panel.
 */
package ag.sportradar.android.livescore.matchdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.android.livescore.base.dataproviders.MatchDetailsScreenDataProvider;
import ag.sportradar.android.livescore.common.SportHelper;
import ag.sportradar.android.livescore.matchdetails.panels.MatchInfo;
import ag.sportradar.android.livescore.matchdetails.panels.MatchLineups;
import ag.sportradar.android.livescore.matchdetails.panels.MatchLivetable;
import ag.sportradar.android.livescore.matchdetails.panels.MatchNotifications;
import ag.sportradar.android.livescore.matchdetails.panels.MatchStatistics;
import ag.sportradar.android.livescore.matchdetails.panels.MatchTennisRanking;
import ag.sportradar.android.livescore.matchdetails.panels.MatchTimeline;
import ag.sportradar.android.ui.components.LiveMatchTrackerView;
import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstStatistics;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRObject;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchDetailsDataProvider implements MatchDetailsScreenDataProvider {
    @Override
    public List<PanelBuilder> getPanels(final SRObject match) {
        List<PanelBuilder> panels = new ArrayList<>();

        // Anything that is not a match yields an empty panel list instead of a failed cast.
        if (match == null || !(match instanceof SRMatchBase)) {
            return panels;
        }

        SRMatchBase matchBase = (SRMatchBase)match;

        // The same Bundle instance is handed to every fragment through setArguments. Its key and
        // the -1 default must agree with what MatchPanel.onCreate reads, or panels end up with no
        // match id.
        Bundle args = new Bundle();
        args.putInt("sr_args_match_id", matchBase.getMatchId());

        // Match Info
        panels.add(getMatchInfoPanelBuilder(args));

        // Panel order is fixed by the order of these adds. For example, a soccer match in a
        // tournament with a live table gives Info, Livetable, Lineups, then Timeline if deep
        // coverage applies, then Statistics and Notifications, which is up to six panels.
        if (matchBase.getTournament().hasLiveTable()) {
            // Livetable
            panels.add(getLiveTablePanelBuilder(args));
        }

        // The tennis and soccer checks test the same sport id, so a match gets at most one of
        // Tennis Ranking and Lineups.
        if (matchBase.getSportId() == SRConstSports.SPORT_TENNIS) {
            // Tennis Ranking
            panels.add(getTennisRankingPanelBuilder(args));
        }

        if (matchBase.getSportId() == SRConstSports.SPORT_SOCCER) {
            // Lineups
            panels.add(getLineupsPanelBuilder(args));
        }

        if (SportHelper.hasDeepCoverage(matchBase.getSportId())) {
            // Timeline
            panels.add(getTimelinePanelBuilder(args));
        }

        // Statistics
        panels.add(getStatisticsPanelBuilder(args));

        // Notifications
        panels.add(getNotificationsPanelBuilder(args));

        return panels;
    }

    @Override
    public void setupLMTWidget(final LiveMatchTrackerView lmtWidget) {
        // no lmt widget setup
    }

    @Override
    public List<SRConstStatistics> getStatsToShow(final SRMatchBase matchBase) {
        // A new empty list is created on each call, so a caller that adds to it does not affect
        // later calls.
        return new ArrayList<>();
    }

    @Override
    public boolean showMatchInfoSection() {
        // do not show match info section
        return false;
    }

    @Override
    public boolean onlyShowNonInternationalMatches() {
        // show all matches
        return false;
    }

    @Override
    public boolean showSuspensionJerseyNumber() {
        return false;
    }

    @Override
    public boolean skipZeroStatistics() {
        // do not hide zeros
        return false;
    }

    @Override
    public Map<SRConstSports, List<SRConstStatistics>> getFilteredSportStatistics() {
        // A new map is built on every call. Handball is its only key, so a lookup for any other
        // sport gets null from HashMap.get, and callers must treat a missing entry as no
        // filtering.
        Map<SRConstSports, List<SRConstStatistics>> sportStatsMap = new HashMap<>();
        List<SRConstStatistics> handballIgnoredStats = new ArrayList<SRConstStatistics>();
        handballIgnoredStats.add(SRConstStatistics.STATISTICS_MAX_POINTS);
        handballIgnoredStats.add(SRConstStatistics.STATISTICS_GOALS_IN_POWERPLAY);
        handballIgnoredStats.add(SRConstStatistics.STATISTICS_FOULS);
        handballIgnoredStats.add(SRConstStatistics.STATISTICS_SAVES);
        handballIgnoredStats.add(SRConstStatistics.STATISTICS_YELLOW_CARDS);
        handballIgnoredStats.add(SRConstStatistics.STATISTICS_RED_CARDS);
        handballIgnoredStats.add(SRConstStatistics.STATISTICS_TIMEOUTS);
        sportStatsMap.put(SRConstSports.SPORT_HANDBALL, handballIgnoredStats);
        return sportStatsMap;
    }

    @Override
    public Map<SRConstSports, List<SRConstStatistics>> removeSportStatistics() {
        // ball possession is removed for handball
        Map<SRConstSports, List<SRConstStatistics>> sportStatsMap = new HashMap<>();
        // Kept apart from getFilteredSportStatistics because the two maps are returned through
        // different interface methods. Moving ball possession into the other list changes which
        // caller sees it.
        List<SRConstStatistics> handBallRemovedStats = new ArrayList<SRConstStatistics>();
        handBallRemovedStats.add(SRConstStatistics.STATISTICS_BALL_POSSESSION);
        sportStatsMap.put(SRConstSports.SPORT_HANDBALL, handBallRemovedStats);
        return sportStatsMap;
    }

    @Override
    public List<SRConstLiveTableItemType> getLivetableItemTypesForSport(SRConstSports sportId) {
        // Switching on a null sport throws NullPointerException. The lists have fixed size
        // (singletonList, Arrays.asList), so callers cannot add to them. Tennis gets one column,
        // handball three and every other sport six.
        switch (sportId) {
            case SPORT_TENNIS:
                return Collections.singletonList(SRConstLiveTableItemType.POINTS_TOTAL);
            case SPORT_HANDBALL:
                return Arrays.asList(SRConstLiveTableItemType.MATCHES_PLAYED, SRConstLiveTableItemType.MAX_POINTS_TOTAL, SRConstLiveTableItemType.GOALS_DIFF);
            default:
                return Arrays.asList(SRConstLiveTableItemType.MATCHES_PLAYED, SRConstLiveTableItemType.WIN_TOTAL, SRConstLiveTableItemType.DRAW_TOTAL, SRConstLiveTableItemType.LOSS_TOTAL, SRConstLiveTableItemType.GOALS_AGAINST_TOTAL, SRConstLiveTableItemType.POINTS_TOTAL);
        }
    }

    /**
     * Each factory returns an anonymous PanelBuilder that captures args. Every buildPanel call
     * creates a new fragment, so rebuilding a panel never reuses an old instance.
     */
    protected PanelBuilder getMatchInfoPanelBuilder(final Bundle args) {
        return new PanelBuilder() {
            @Override
            public Fragment buildPanel() {
                Fragment result = new MatchInfo();
                result.setArguments(args);
                return result;
            }

            @Override
            public int getPanelIcon() {
                return R.drawable.ico_info;
            }

            @Override
            public boolean isSelectedByDefault() {
                return false;
            }

            @Override
            public SpecificPanelType getType() {
                return SpecificPanelType.NONE;
            }
        };
    }

    /**
     * The live table and tennis ranking panels use the same icon, ico_livetable.
     */
    protected PanelBuilder getLiveTablePanelBuilder(final Bundle args) {
        return new PanelBuilder() {
            @Override
            public Fragment buildPanel() {
                Fragment result = new MatchLivetable();
                result.setArguments(args);
                return result;
            }

            @Override
            public int getPanelIcon() {
                return R.drawable.ico_livetable;
            }

            @Override
            public boolean isSelectedByDefault() {
                return false;
            }

            @Override
            public SpecificPanelType getType() {
                return SpecificPanelType.NONE;
            }
        };
    }

    protected PanelBuilder getTennisRankingPanelBuilder(final Bundle args) {
        return new PanelBuilder() {
            @Override
            public Fragment buildPanel() {
                Fragment result = new MatchTennisRanking();
                result.setArguments(args);
                return result;
            }

            @Override
            public int getPanelIcon() {
                return R.drawable.ico_livetable;
            }

            @Override
            public boolean isSelectedByDefault() {
                return false;
            }

            @Override
            public SpecificPanelType getType() {
                return SpecificPanelType.NONE;
            }
        };
    }

    protected PanelBuilder getLineupsPanelBuilder(final Bundle args) {
        return new PanelBuilder() {
            @Override
            public Fragment buildPanel() {
                Fragment result = new MatchLineups();
                result.setArguments(args);
                return result;
            }

            @Override
            public int getPanelIcon() {
                return R.drawable.ico_lineups;
            }

            @Override
            public boolean isSelectedByDefault() {
                return false;
            }

            @Override
            public SpecificPanelType getType() {
                return SpecificPanelType.NONE;
            }
        };
    }

    /**
     * A new empty map is returned for any tournament id.
     */
    @Override
    public Map<Integer, List<Integer>> getHighlightedLivetableItems(int tournamentId) {
        // no items are highlighted
        return new HashMap<>();
    }

    @Override
    public boolean livetableHighlightHomeAway() {
        return true;
    }

    /**
     * Timeline is the only builder whose isSelectedByDefault returns true. When deep coverage is
     * absent and this panel is left out, no panel in the list is selected by default.
     */
    protected PanelBuilder getTimelinePanelBuilder(final Bundle args) {
        return new PanelBuilder() {
            @Override
            public Fragment buildPanel() {
                Fragment result = new MatchTimeline();
                result.setArguments(args);
                return result;
            }

            @Override
            public int getPanelIcon() {
                return R.drawable.ico_timeline;
            }

            @Override
            public boolean isSelectedByDefault() {
                return true;
            }

            @Override
            public SpecificPanelType getType() {
                return SpecificPanelType.NONE;
            }
        };
    }

    protected PanelBuilder getStatisticsPanelBuilder(final Bundle args) {
        return new PanelBuilder() {
            @Override
            public Fragment buildPanel() {
                Fragment result = new MatchStatistics();
                result.setArguments(args);
                return result;
            }

            @Override
            public int getPanelIcon() {
                return R.drawable.ico_statistics;
            }

            @Override
            public boolean isSelectedByDefault() {
                return false;
            }

            @Override
            public SpecificPanelType getType() {
                return SpecificPanelType.NONE;
            }
        };
    }

    protected PanelBuilder getNotificationsPanelBuilder(final Bundle args) {
        return new PanelBuilder() {
            @Override
            public Fragment buildPanel() {
                Fragment result = new MatchNotifications();
                result.setArguments(args);
                return result;
            }

            @Override
            public int getPanelIcon() {
                return R.drawable.ico_notifications;
            }

            @Override
            public boolean isSelectedByDefault() {
                return false;
            }

            @Override
            public SpecificPanelType getType() {
                // Notifications is the only panel typed NOTIFICATION; every other builder here
                // reports NONE.
                return SpecificPanelType.NOTIFICATION;
            }
        };
    }
}
