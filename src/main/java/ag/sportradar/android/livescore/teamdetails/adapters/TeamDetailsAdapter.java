/*
 * Supplies a view pager with one fragment per PanelBuilder, in list order, built on demand through
 * buildPanel. It also finds panel indices either by the default flag or by panel type.
 */
package ag.sportradar.android.livescore.teamdetails.adapters;

import ag.sportradar.android.livescore.base.PanelBuilder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamDetailsAdapter extends FragmentStatePagerAdapter {

    private final List<PanelBuilder> panelBuilders = new ArrayList<>();

    public TeamDetailsAdapter(FragmentManager fm, List<PanelBuilder> panelBuilders) {
        super(fm);

        // Copied into this adapter's own list, so later changes to the caller's list do not change
        // the page count.
        this.panelBuilders.addAll(panelBuilders);
    }

    @Override
    public Fragment getItem(int i) {
        return panelBuilders.get(i).buildPanel();
    }

    @Override
    public int getCount() {
        return panelBuilders.size();
    }

    /**
     * Index of the first builder flagged as default, or 0 if none is flagged.
     */
    public int getDefaultPanelPosition() {
        int position = 0;

        for(int i = 0; i < panelBuilders.size(); i++) {
            if (panelBuilders.get(i).isSelectedByDefault()) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Index of the first builder with the given type, or -1 if none has it.
     */
    public int getPanelTypePosition(PanelBuilder.SpecificPanelType panelType) {
        int position = -1;

        for(int i = 0; i < panelBuilders.size(); i++) {
            if (panelBuilders.get(i).getType() == panelType) {
                position = i;
                break;
            }
        }

        return position;
    }
}
