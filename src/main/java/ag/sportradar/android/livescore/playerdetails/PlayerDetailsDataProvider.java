/*
 * Supplies the panels and header setting for the player details screen. For an SRPlayer it returns
 * a single panel, which builds a PlayerInfoPanel fragment with the player in its arguments and
 * shows the info icon. For null or any other object it returns an empty list, so the screen gets
 * no tabs. hasHeaderInfo returns true, which keeps the header's info block visible.
 */
package ag.sportradar.android.livescore.playerdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.android.livescore.base.dataproviders.PlayerDetailsScreenDataProvider;
import ag.sportradar.android.livescore.playerdetails.panels.PlayerInfoPanel;
import ag.sportradar.sdk.models.SRObject;
import ag.sportradar.sdk.models.SRPlayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PlayerDetailsDataProvider implements PlayerDetailsScreenDataProvider {

    @Override
    public boolean hasHeaderInfo() {
        return true;
    }

    @Override
    public List<PanelBuilder> getPanels(final SRObject object) {
        List<PanelBuilder> panelBuilderList = new ArrayList<>();

        // instanceof is false for null as well, so null and non-player objects both return the
        // empty list.
        if (object != null && object instanceof SRPlayer) {
            final SRPlayer player = (SRPlayer) object;

            // The anonymous builder captures the player, so each call to buildPanel creates a new
            // fragment that carries the same player.
            panelBuilderList.add(new PanelBuilder() {
                @Override
                public PanelBuilder.SpecificPanelType getType() {
                    return PanelBuilder.SpecificPanelType.NONE;
                }

                @Override
                public Fragment buildPanel() {
                    PlayerInfoPanel playerInfoPanel = new PlayerInfoPanel();

                    Bundle args = new Bundle();
                    // The player is stored under "sr_args_player", the same key the activity reads
                    // from its intent.
                    args.putSerializable("sr_args_player", player);

                    playerInfoPanel.setArguments(args);
                    return playerInfoPanel;
                }

                @Override
                public boolean isSelectedByDefault() {
                    // This panel does not ask to be the selected tab by default.
                    return false;
                }

                @Override
                public int getPanelIcon() {
                    return R.drawable.ico_info;
                }
            });
        }

        return panelBuilderList;
    }
}
