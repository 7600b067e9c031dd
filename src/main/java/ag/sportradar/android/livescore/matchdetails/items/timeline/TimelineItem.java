/*
 * Base holder for match timeline rows. Both constructors look up the optional timeline_team view
 * before calling init, so subclasses can use it during init, and the second constructor also
 * records the sport first. Subclasses fill rows through populateView and can use the helpers to
 * format player names, color the team indicator and read an event's time.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class TimelineItem extends RecyclerView.ViewHolder {

  public static final int TIMELINE_ICON_COLOR_NEUTRAL = 0;

  public static final int TIMELINE_ICON_COLOR_HOME = 1;

  public static final int TIMELINE_ICON_COLOR_AWAY = 2;

  /**
   * Null when the one-argument constructor is used.
   */
  public SRConstSports sport;

  private View team;

  public TimelineItem(View itemView) {
    super(itemView);
    team = itemView.findViewById(R.id.timeline_team);
    init(itemView);
  }

  public TimelineItem(View itemView, SRConstSports sport) {
    super(itemView);
    team = itemView.findViewById(R.id.timeline_team);
    this.sport = sport;
    init(itemView);
  }

  protected abstract void init(View v);

  /**
   * Reorders comma-separated names: "Last, First" splits into "Last" and " First". These are
   * reversed and joined with trailing spaces as " First Last ", then trimmed to "First Last".
   */
  protected String getPlayerName(String name) {
    if (name == null) {
      return "";
    }

    String result = "";
    if (name.contains(",")) {
      List<String> stringList = Arrays.asList(name.split(","));
      Collections.reverse(stringList);
      for (String tmp : stringList) {
        result += tmp + " ";
      }
      name = result;
    }

    return name.trim();
  }

  protected void setTimelineIcon(View v, int iconColor, boolean small) {
    // Does nothing in layouts without a timeline_team view. small picks the indicator size, and
    // any iconColor other than home or away falls back to the tertiary color.
    if (team != null) {
      int resource = small ? R.drawable.timeline_indicator_small
          : R.drawable.timeline_indicator_big;
      team.setBackgroundResource(resource);
      int color;
      switch (iconColor) {
        case TIMELINE_ICON_COLOR_HOME:
          color = R.color.app_home;
          break;
        case TIMELINE_ICON_COLOR_AWAY:
          color = R.color.app_away;
          break;
        default:
          color = R.color.app_tertiary;
          break;
      }
      // SRC_IN keeps the background drawable's shape and replaces its color with the chosen color.
      team.getBackground().setColorFilter(new PorterDuffColorFilter(
          ContextCompat.getColor(v.getContext(), color), PorterDuff.Mode.SRC_IN));
    }
  }

  public abstract void populateView(SRMatchBase match, SREvent event, SRMatchPhrase description,
                                    SRPointFlowStructureGroup pointFlowGroup,
                                    SRPenaltyShootout penaltyShootout);

  /**
   * -1 stands for a missing event.
   */
  protected int getTime(SREvent event) {
    return event != null ? event.getTime() : -1;
  }
}
