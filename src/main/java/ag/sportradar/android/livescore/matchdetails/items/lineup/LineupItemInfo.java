/*
 * Lineup row showing a fixed info bubble whose text is set once in init, so populateView has
 * nothing to update and ignores all its arguments.
 */
package ag.sportradar.android.livescore.matchdetails.items.lineup;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.InfoBubble;

import android.view.View;

public class LineupItemInfo extends LineupItem {

  private InfoBubble infoBubble;

  public LineupItemInfo(View itemView) {
    super(itemView);
  }

  @Override
  protected void init(View v) {
    infoBubble = (InfoBubble) v.findViewById(R.id.lineup_info);
    infoBubble.setText(v.getResources().getString(R.string.lineups_possible));
  }

  @Override
  public void populateView(Object data, Object team1, Object team2) {
  }

}
