/*
 * Pager adapter whose pages are fragments produced by a copied list of PanelBuilders, with page i
 * always built by builder i. It also finds the page a panel type or the default flag maps to.
 */
package ag.sportradar.android.livescore.matchdetails.adapters;

import ag.sportradar.android.livescore.base.PanelBuilder;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailsAdapter extends FragmentStatePagerAdapter {

    private final List<PanelBuilder> panelBuilders = new ArrayList<>();

    public MatchDetailsAdapter(@NonNull FragmentManager fm, @NonNull List<PanelBuilder> panelBuilders) {
        super(fm);
        this.panelBuilders.addAll(panelBuilders);
    }

    @Override
    public int getCount() {
        return panelBuilders.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on every call; the pager decides when it needs one.
        return panelBuilders.get(position).buildPanel();
    }

    /**
     * The first builder flagged as default wins, and page 0 is used when none is flagged.
     */
    public int getDefaultPanelPosition() {
        for (int i = 0; i < panelBuilders.size(); i++) {
            if (panelBuilders.get(i).isSelectedByDefault()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the first matching page, or -1 when no builder has that type.
     */
    public int getPanelTypePosition(PanelBuilder.SpecificPanelType panelType) {
        for (int i = 0; i < panelBuilders.size(); i++) {
            if (panelBuilders.get(i).getType() == panelType) {
                return i;
            }
        }
        return -1;
    }
}
