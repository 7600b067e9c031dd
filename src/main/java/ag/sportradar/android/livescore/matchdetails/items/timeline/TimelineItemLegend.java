/*
 * Shows a fixed legend for the ace, double fault and break point markers. All the work happens
 * once in init, which tints each label's left drawable. populateView does nothing, because nothing
 * in the legend depends on the match.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * Timeline item which renders icons legend
 */
public class TimelineItemLegend extends TimelineItem {

    public TimelineItemLegend(View itemView) {
        super(itemView);
    }

    //region Implementation

    @Override
    protected void init(View itemView) {
        TextView aceText = (TextView) itemView.findViewById(R.id.text_ace);
        TextView doubleFaultText = (TextView) itemView.findViewById(R.id.text_double_fault);
        TextView breakPointText = (TextView) itemView.findViewById(R.id.text_break_point_won);

        // Index 0 is the left compound drawable, so each of the three labels must define one in
        // the layout. ADD mode adds the colour to the icon's pixels instead of replacing them.
        aceText.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.ace_point), PorterDuff.Mode.ADD);
        doubleFaultText.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.double_fault_point), PorterDuff.Mode.ADD);
        breakPointText.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.app_live), PorterDuff.Mode.ADD);
    }

    @Override
    public void populateView(SRMatchBase match, SREvent event, SRMatchPhrase phrase, SRPointFlowStructureGroup pointFlowGroup, SRPenaltyShootout penaltyShootout) {

    }

    //endregion
}
