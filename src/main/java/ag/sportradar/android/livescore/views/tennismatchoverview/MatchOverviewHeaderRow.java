/*
 * Fills the header row of a tennis-style score overview with one label per period of a match. Each
 * label is named and coloured by whether its period is the current one, an earlier one or a later
 * one. populateView first resizes the container through prepareView, then writes text, background
 * colour, text colour and alpha into each child.
 */
package ag.sportradar.android.livescore.views.tennismatchoverview;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.MatchHelper;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPeriod;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MatchOverviewHeaderRow extends MatchOverviewBaseRow {

	public MatchOverviewHeaderRow(LinearLayout container) {
		super(container);
	}
	
	public MatchOverviewHeaderRow(LinearLayout container, @Nullable TextView teamNameTextView,
										   @Nullable View serveIconView)
	{
		super(container, teamNameTextView, serveIconView);
	}

	@Override
	protected void init() {
		// INVISIBLE hides the team name and serve icon but keeps their space in the layout.
		if (serveIcon != null) {
			serveIcon.setVisibility(View.INVISIBLE);
		}

		if (teamNameText != null) {
			teamNameText.setVisibility(View.INVISIBLE);
		}
	}

	public void populateView(SRMatchBase<?, ?, ?> match) {
		if (match.getPeriods() != null) {
			prepareView(match.getPeriods().size());

			// With no current period, the index equals the period count, so no label is
			// highlighted or dimmed; a current period missing from the list gives -1, which dims
			// every label.
			int currentSetIdx = match.getPeriods().size();
			if (match.getCurrentPeriod() != null) {
				currentSetIdx = match.getPeriods().indexOf(match.getCurrentPeriod());
			}

			for (int i = 0; i < match.getPeriods().size(); i++) {
				SRMatchPeriod period = match.getPeriods().get(i);
				String setName;

				// Overtime and penalty periods get a name from MatchHelper; every other period is
				// numbered from 1.
				switch (period.getPeriodType()) {
					case MATCHSTATUS_OVERTIME:
					case MATCHSTATUS_AFTER_PENALTIES:
					case MATCHSTATUS_AFTER_PENALTIES_ICE_HOCKEY:
					case MATCHSTATUS_AFTER_PENALTIES_NOT_SOCCER:
						setName = MatchHelper.getPeriodName(period.getPeriodType(), scoresContainer.getContext());
						break;
					default:
						setName = String.valueOf(i + 1);
				}

				// The casts expect the inflated layout root to be a TextView and its background to
				// be the GradientDrawable set in inflateItemView.
				TextView setNameText = (TextView) scoresContainer.getChildAt(i);
				setNameText.setText(setName);

				if (i == currentSetIdx) {
					((GradientDrawable) setNameText.getBackground()).setColor(
						ContextCompat.getColor(scoresContainer.getContext(), R.color.app_live));
					setNameText.setTextColor(ContextCompat.getColor(scoresContainer.getContext(), R.color.score_board_text));
				} else {
					((GradientDrawable) setNameText.getBackground()).setColor(
							ContextCompat.getColor(scoresContainer.getContext(), R.color.app_tertiary));
					setNameText.setTextColor(ContextCompat.getColor(scoresContainer.getContext(), R.color.app_text_secondary));
				}

				// For 3 periods with the current one at index 1, label 0 stays fully opaque on the
				// tertiary colour, label 1 gets the live colour, and label 2 is tertiary at half
				// opacity.
				if (i > currentSetIdx) {
					setNameText.setAlpha(0.5f);
				} else {
					setNameText.setAlpha(1.0f);
				}
			}
		}
	}

	@Override
	protected View inflateItemView(LayoutInflater inflater, ViewGroup container) {
		View child = inflater.inflate(R.layout.match_details_panel_timeline_tennis_match_overview_row_header_item,
				container, false);

		// Each child gets its own drawable with 3 dp corners, so setColor in populateView changes
		// only that label.
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setCornerRadius(Utils.convertDpToPixels(3, scoresContainer.getResources()));
		Utils.setBackgroundDrawable(child, bg);

		return child;
	}
}
