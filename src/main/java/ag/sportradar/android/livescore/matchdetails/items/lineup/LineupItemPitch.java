/*
 * Lineup row that draws the pitch: the item view itself is the tracker view, and populateView
 * hands it the match taken from data.
 */
package ag.sportradar.android.livescore.matchdetails.items.lineup;

import ag.sportradar.android.ui.components.LiveMatchTrackerView;
import ag.sportradar.sdk.models.SRMatchBase;

import android.view.View;

public class LineupItemPitch extends LineupItem {

  private LiveMatchTrackerView liveMatchTrackerView;

  public LineupItemPitch(View itemView) {
    super(itemView);
  }

  @Override
  protected void init(View v) {
    // The cast requires the root view given to the constructor to be a LiveMatchTrackerView.
    liveMatchTrackerView = (LiveMatchTrackerView) v;
  }

  @Override
  public void populateView(Object data, Object team1, Object team2) {
    SRMatchBase m = (SRMatchBase) data;
    liveMatchTrackerView.setMatch(m);
  }
}
