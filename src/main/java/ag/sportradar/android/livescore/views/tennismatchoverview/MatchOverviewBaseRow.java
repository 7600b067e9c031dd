/*
 * Keeps a row of per-set views in a LinearLayout, one child per set, and lets subclasses decide
 * how each child is inflated and filled. prepareView adds or removes children so the count matches
 * the number of sets before a subclass writes into them.
 */
package ag.sportradar.android.livescore.views.tennismatchoverview;

import ag.sportradar.android.livescore.common.Utils;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class MatchOverviewBaseRow {
	
	protected final LinearLayout scoresContainer;
	@Nullable
	protected final TextView teamNameText;

	@Nullable
	protected final View serveIcon;

	protected boolean useNarrowItems = false;

	protected MatchOverviewBaseRow(LinearLayout container) {
		this(container, null, null);
	}
	
	public MatchOverviewBaseRow(LinearLayout container,
			@Nullable TextView teamNameTextView,
			@Nullable View serveIconView)
	{
		this.scoresContainer = container;
		this.teamNameText = teamNameTextView;
		this.serveIcon = serveIconView;
		
		// init is called from this constructor, before a subclass's own constructor body and field
		// initializers run, so it may only use the fields set here.
		init();
	}

	public void setUseNarrowItems(boolean use) {
		this.useNarrowItems = use;
	}

	protected abstract void init();

	protected void prepareView(int numberOfSets) {
		// With 5 children and 3 sets, the 2 children from index 3 on are removed; with 2 children
		// and 5 sets, 3 are inflated.
		if (scoresContainer.getChildCount() > numberOfSets) { // We need to remove some child views
			scoresContainer.removeViews(numberOfSets, scoresContainer.getChildCount() - numberOfSets);
		} else if (scoresContainer.getChildCount() < numberOfSets) { // We need to add some child views
			LayoutInflater inflater = LayoutInflater.from(scoresContainer.getContext());

			int len = numberOfSets - scoresContainer.getChildCount();

			for (int i = 0; i < len; i++) {
				View child = inflateItemView(inflater, scoresContainer);

				scoresContainer.addView(child);

				// The narrow width of 25 dp and the zero left margin apply only to children
				// inflated now, so setUseNarrowItems must be called before those children are
				// created.
				if (useNarrowItems) {
					ViewGroup.LayoutParams lp = child.getLayoutParams();
					if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
						ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
						marginLayoutParams.leftMargin = 0;
						marginLayoutParams.width = Utils.convertDpToPixels(25, scoresContainer.getResources());
					}
				}
			}
		}
	}

	protected abstract View inflateItemView(LayoutInflater inflater, ViewGroup container);
}
