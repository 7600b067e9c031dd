package ag.sportradar.android.livescore.playerdetails.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.playerdetails.PlayerStatModel;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;

import android.view.View;
import android.widget.TextView;

/**
 * View holder item for player stats
 */
public class PlayerStatItem extends BaseRecyclerViewHolder{
    public TextView statName;
    public TextView statValue;

    /**
     * Views are looked up once here so binding a row does not search the layout again.
     */
    public PlayerStatItem(View view) {
        super(view);
        statName = (TextView)view.findViewById(R.id.txtStatsName);
        statValue = (TextView)view.findViewById(R.id.txtStatsValue);
    }

    /**
     * Draws the model to the UI components
     * @param itemData Model to be rendered
     */
    public void populateView(PlayerStatModel itemData) {
        // Both fields of the model are set on every bind, so a reused row never shows values from
        // an earlier stat.
        statName.setText(itemData.statName);
        statValue.setText(itemData.statValue);
    }
}
