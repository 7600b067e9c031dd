/*
 * Lineup row showing one fixed text. data must be a boxed Integer string resource id, which the
 * cast unboxes and the item's context resolves.
 */
package ag.sportradar.android.livescore.matchdetails.items.lineup;

import ag.sportradar.android.livescore.R;

import android.view.View;
import android.widget.TextView;

public class LineupItemText extends LineupItem {

  private TextView txtTextView;

  public LineupItemText(View itemView) {
    super(itemView);
  }

  @Override
  protected void init(View v) {
    txtTextView = (TextView) v.findViewById(R.id.txt_lineup_text);
  }

  @Override
  public void populateView(Object data, Object team1, Object team2) {
    int resourceId = (int) data;
    txtTextView.setText(itemView.getContext().getString(resourceId));
  }
}
