/*
 * Wraps one team's row in a point-flow layout: the name and score component, a tinted serve icon,
 * the point-flow strip and its right-aligned scroll container. Subclasses supply the serve icon
 * image and fill the row themselves through the protected views.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.RightAlignHorizontalScroll;
import ag.sportradar.android.livescore.views.SRTeamPointFlowView;
import ag.sportradar.android.livescore.views.components.SRMatchGameTeamCmp;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class TimelinePointflowTeam  {

    protected final RightAlignHorizontalScroll rightAlignHorizontalScroll;
    private final SRMatchGameTeamCmp gameCmp;
    protected final SRTeamPointFlowView teamPointFlowView;
    private final ImageView teamServeIcon;

    public TimelinePointflowTeam(View teamLayout) {
        gameCmp = new SRMatchGameTeamCmp((TextView) teamLayout.findViewById(R.id.team_name), (TextView) teamLayout.findViewById(R.id.team_score));
        teamServeIcon = (ImageView) teamLayout.findViewById(R.id.team_serve_icon);
        teamServeIcon.setColorFilter(ContextCompat.getColor(teamLayout.getContext(), R.color.app_secondary));
        teamPointFlowView = (SRTeamPointFlowView) teamLayout.findViewById(R.id.team_point_flow_view);

        // getServeIconDrawable runs inside this constructor, before any subclass constructor body,
        // so implementations must not depend on their own fields.
        teamServeIcon.setImageDrawable(getServeIconDrawable());

        rightAlignHorizontalScroll = (RightAlignHorizontalScroll)teamLayout.findViewById(R.id.team_flow_container);
    }

    protected abstract Drawable getServeIconDrawable();

    public SRMatchGameTeamCmp getGameCmp() {
        return gameCmp;
    }

    public void showServeIcon(boolean show) {
        // INVISIBLE keeps the icon's space, so hiding it does not shift the row's other views.
        teamServeIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public RightAlignHorizontalScroll getHorizontalScroll() {
        return rightAlignHorizontalScroll;
    }
}
