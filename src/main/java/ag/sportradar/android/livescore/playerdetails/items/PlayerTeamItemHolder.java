/*
 * Holds the crest and name views of one team grid cell and fills them from a team entry.
 */
package ag.sportradar.android.livescore.playerdetails.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;

import android.view.View;
import android.widget.TextView;

public class PlayerTeamItemHolder extends BaseRecyclerViewHolder{
    public CrestView teamCrest;
    public TextView teamName;

    public PlayerTeamItemHolder(View view) {
        super(view);
        teamCrest = (CrestView)view.findViewById(R.id.teamCrest);
        teamName = (TextView)view.findViewById(R.id.txtTeamName);
    }

    public void populateView(PlayerTeamItem item) {
        teamName.setText(item.getName());
        // Entries without a team, such as the overall total cell built by the info panel, show the
        // info icon with the app text colour instead of a crest.
        if (item.getTeam() != null) {
            teamCrest.loadImage(item.getTeam());
        }else{
            teamCrest.setCustomLargeCrest(R.drawable.ico_info, R.color.app_text);
        }
    }
}
