/*
 * Timeline row for a text commentary entry: it has no icon and no title, and reports the phrase's
 * sentence as its subtitle.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;

import android.graphics.drawable.Drawable;
import android.view.View;

public class TimelineItemComment extends TimelineItemEvent {

  private String comment;

  public TimelineItemComment(View itemView) {
    super(itemView);
  }

  @Override
  public void populateView(SRMatchBase match, SREvent event, SRMatchPhrase description,
                           SRPointFlowStructureGroup pointFlowGroup,
                           SRPenaltyShootout penaltyShootout) {
    // Stored before delegating so that getSubtitle already returns this row's sentence if the
    // superclass calls it. description must not be null.
    comment = description.getSentence();
    super.populateView(match, event, description, pointFlowGroup, penaltyShootout);
  }

  @Override
  protected Drawable getIcon(SREvent event) {
    return null;
  }

  @Override
  protected String getTitle(SREvent event) {
    return null;
  }

  @Override
  protected String getSubtitle(SREvent event) {
    return comment;
  }

}
