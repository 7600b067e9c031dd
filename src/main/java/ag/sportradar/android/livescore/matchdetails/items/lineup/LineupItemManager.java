/*
 * Lineup row showing both teams' managers, read from the match passed as data, with the
 * score_empty string shown for a lineup that has no manager.
 */
package ag.sportradar.android.livescore.matchdetails.items.lineup;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.models.SRMatchBase;

import android.view.View;
import android.widget.TextView;

public class LineupItemManager extends LineupItem {

  private TextView txtHomeManager;
  private TextView txtAwayManager;

  public LineupItemManager(View itemView) {
    super(itemView);
  }

  @Override
  protected void init(View v) {
    txtHomeManager = (TextView) v.findViewById(R.id.home_manager);
    txtAwayManager = (TextView) v.findViewById(R.id.away_manager);
  }

  @Override
  public void populateView(Object data, Object team1, Object team2) {
    // data must be an SRMatchBase, and team1 and team2 are unused. Both lineups are dereferenced
    // without a null check, so each must be present.
    SRMatchBase m = (SRMatchBase) data;

    String homeManager = itemView.getContext().getString(R.string.score_empty);
    if (m.getHomeLineup().getManager() != null) {
      homeManager = m.getHomeLineup().getManager().getFullname();
    }
    txtHomeManager.setText(homeManager);

    String awayManager = itemView.getContext().getString(R.string.score_empty);
    if (m.getAwayLineup().getManager() != null) {
      awayManager = m.getAwayLineup().getManager().getFullname();
    }
    txtAwayManager.setText(awayManager);
  }

}
