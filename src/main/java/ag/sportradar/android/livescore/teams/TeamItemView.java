/*
 * Binds one TeamItem to a list row: initUI finds the name text, crest and notification icon and
 * resolves the two tint colours, then populateView fills those views for each item bound. The
 * showNotificationsIcon flag is fixed at construction and decides whether the icon is shown and
 * tinted by subscription state or hidden.
 */
package ag.sportradar.android.livescore.teams;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.adapters.items.GenericViewItem;
import ag.sportradar.android.livescore.views.CrestView;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for team item
 *
 */
public class TeamItemView extends GenericViewItem<TeamItem> {

    private TextView name;
    private CrestView crest;
    private ImageView notificationsIcon;
    private boolean showNotificationsIcon = false;

    private int colorDisabled;
    private int colorEnabled;

    public TeamItemView(View itemView, boolean showNotificationsIcon) {
        super(itemView);
        this.showNotificationsIcon = showNotificationsIcon;
    }

    @Override
    protected void initUI(View itemView) {
        name = (TextView) itemView.findViewById(R.id.teamName);
        crest = (CrestView) itemView.findViewById(R.id.teamCrest);
        notificationsIcon = (ImageView) itemView.findViewById(R.id.notification_team_icon);

        // Colours are resolved once here, so populateView, which runs on every bind, only applies
        // them.
        colorEnabled = ContextCompat.getColor(itemView.getContext(), R.color.app_primary);
        colorDisabled = Color.LTGRAY;
    }

    /**
     * Fill in item view
     *
     * @param teamItem item data fill is based on
     */
    @Override
    public void populateView(TeamItem teamItem) {
        crest.loadImage(teamItem.getData());
        name.setText(teamItem.getData().getLongName());
        // Recycled holders keep their old state, so each branch sets visibility and tint
        // explicitly; otherwise a reused row could keep a previous team's icon or colour.
        if (showNotificationsIcon) {
            notificationsIcon.setVisibility(View.VISIBLE);
            if (teamItem.isSubscribed()) {
                notificationsIcon.setColorFilter(colorEnabled);
            }else {
                notificationsIcon.setColorFilter(colorDisabled);
            }
        } else {
            notificationsIcon.setVisibility(View.GONE);
        }
    }
}
