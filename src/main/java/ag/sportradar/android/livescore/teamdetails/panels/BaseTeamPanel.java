/*
 * Abstract base for team-details panels that takes its host activity as a PanelDelegate on attach,
 * so subclasses can ask it for the current team, and drops that reference in cleanup.
 */
package ag.sportradar.android.livescore.teamdetails.panels;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.models.SRTeamBase;

import android.content.Context;

public abstract class BaseTeamPanel extends BaseFragment {
    protected PanelDelegate delegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check runs before the cast, so a host that does not implement PanelDelegate fails on
        // attach rather than later inside a subclass.
        if (!(getActivity() instanceof PanelDelegate)) {
            throw new ClassCastException("The parent activity must implement the PanelDelegate interface!");
        }

        delegate = (PanelDelegate) getActivity();
    }

    @Override
    protected void populateEmptyView(SREmptyView emptyView) {}

    @Override
    protected void cleanup() {
        delegate = null;
    }

    public interface PanelDelegate {
        SRTeamBase getTeam();
    }
}
