/*
 * Base holder for lineup rows: the constructor runs init once to look up the row's views, and
 * populateView then fills them for each bound entry.
 */
package ag.sportradar.android.livescore.matchdetails.items.lineup;

import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;

import android.view.View;

public abstract class LineupItem extends BaseRecyclerViewHolder {

  public LineupItem(View itemView) {
    super(itemView);
    init(itemView);
  }

  protected abstract void init(View v);

  public abstract void populateView(Object data, Object team1, Object team2);
}
