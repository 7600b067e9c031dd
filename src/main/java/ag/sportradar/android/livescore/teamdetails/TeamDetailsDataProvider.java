/*
 * Decides which panels the team details screen gets and how each one is created. getPanels returns
 * builders in tab order: info, squad when the team is a squad team, news when a feed format is
 * set, and notifications, so a team gets two to four tabs. Each builder is an anonymous
 * PanelBuilder from createPanelBuilder that instantiates its fragment class reflectively whenever
 * it is asked. Panel arguments are fixed when getPanels runs.
 */
package ag.sportradar.android.livescore.teamdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.android.livescore.base.dataproviders.DetailsDataProvider;
import ag.sportradar.android.livescore.teamdetails.panels.RssPanel;
import ag.sportradar.android.livescore.teamdetails.panels.TeamInfoPanel;
import ag.sportradar.android.livescore.teamdetails.panels.TeamNotificationsPanel;
import ag.sportradar.android.livescore.teamdetails.panels.TeamSquadPanel;
import ag.sportradar.sdk.models.SRObject;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamSquadBase;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Gives the team details screen its panels: info with the team's matches, the squad for teams that
 * have one, news when a team news feed is configured, and notifications.
 */
public class TeamDetailsDataProvider implements DetailsDataProvider {

    /**
     * Team news feed address with one integer placeholder for the team uid; null means no news panel.
     */
    private final String newsUrlFormat;

    /**
     * Without a news format the news panel is never added.
     */
    public TeamDetailsDataProvider() {
        this(null);
    }

    public TeamDetailsDataProvider(String newsUrlFormat) {
        this.newsUrlFormat = newsUrlFormat;
    }

    /**
     * Returns an empty list for null or for a non-team object.
     */
    @Override
    public List<PanelBuilder> getPanels(SRObject object) {
        // A fresh list on every call, so callers may change it freely.
        List<PanelBuilder> panels = new ArrayList<>();
        if (!(object instanceof SRTeamBase)) {
            return panels;
        }
        SRTeamBase team = (SRTeamBase) object;

        // Info is the only panel marked as selected by default, so the screen opens on it.
        panels.add(createPanelBuilder(TeamInfoPanel.class, null, R.drawable.ico_info, true,
                PanelBuilder.SpecificPanelType.NONE));

        // The squad panel casts the team to SRTeamSquadBase, so tennis players get no squad tab.
        if (team instanceof SRTeamSquadBase) {
            panels.add(createPanelBuilder(TeamSquadPanel.class, null, R.drawable.ico_lineups, false,
                    PanelBuilder.SpecificPanelType.NONE));
        }

        // An empty format counts as no feed, the same as null.
        if (newsUrlFormat != null && !newsUrlFormat.isEmpty()) {
            Bundle newsArgs = new Bundle();
            // Locale.US keeps the uid digits ASCII whatever the device language. For example, a
            // format ending in "/%d" with uid 42 ends in "/42".
            newsArgs.putString("sr_args_url", String.format(Locale.US, newsUrlFormat, team.getTeamUid()));
            panels.add(createPanelBuilder(RssPanel.class, newsArgs, R.drawable.ico_news, false,
                    PanelBuilder.SpecificPanelType.NONE));
        }

        Bundle notificationArgs = new Bundle();
        // The notifications panel gets the uid under the same key the activity reads its team id
        // from.
        notificationArgs.putInt("sr_args_team_id", team.getTeamUid());
        panels.add(createPanelBuilder(TeamNotificationsPanel.class, notificationArgs, R.drawable.ico_notifications,
                false, PanelBuilder.SpecificPanelType.NOTIFICATION));

        return panels;
    }

    /**
     * Builds a new fragment of the given class on every buildPanel call, with a copy of the arguments.
     */
    protected PanelBuilder createPanelBuilder(final Class<? extends Fragment> panelClass, final Bundle args,
                                              final int icon, final boolean selectedByDefault,
                                              final PanelBuilder.SpecificPanelType type) {
        return new PanelBuilder() {
            @Override
            public SpecificPanelType getType() {
                return type;
            }

            @Override
            public Fragment buildPanel() {
                try {
                    // The panel class needs a public no-argument constructor; otherwise this
                    // reflective call throws.
                    Fragment panel = panelClass.newInstance();
                    if (args != null) {
                        // Each fragment gets its own copy, so a panel that changes its arguments
                        // leaves the builder's Bundle and later panels untouched.
                        panel.setArguments(new Bundle(args));
                    }
                    return panel;
                } catch (Exception e) {
                    // Any reflective failure becomes an unchecked exception naming the class, so
                    // callers need no checked handling.
                    throw new IllegalStateException("Cannot create panel " + panelClass.getName(), e);
                }
            }

            @Override
            public boolean isSelectedByDefault() {
                return selectedByDefault;
            }

            @Override
            public int getPanelIcon() {
                return icon;
            }
        };
    }
}
