/*
 * One entry of the lineup list: a row type plus the three untyped values that a LineupItem's
 * populateView takes. All four are set once in the constructor and exposed only through getters.
 */
package ag.sportradar.android.livescore.matchdetails.items.lineup;

import ag.sportradar.android.livescore.matchdetails.adapters.LineupsAdapter;

public class LineupsDataItem {

  private LineupsAdapter.LineupsType type;
  private Object data;
  private Object team1;
  private Object team2;

  public LineupsDataItem(LineupsAdapter.LineupsType type, Object data, Object team1, Object team2) {
    this.type = type;
    this.data = data;
    this.team1 = team1;
    this.team2 = team2;
  }

  public LineupsAdapter.LineupsType getType() {
    return type;
  }

  public Object getData() {
    return data;
  }

  public Object getTeam1() {
    return team1;
  }

  public Object getTeam2() {
    return team2;
  }

}
