package ag.sportradar.android.livescore.base;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * Handles scroll / offset changes and toolbar data.
 */
public abstract class BaseHeaderLayout extends AppBarLayout {

	private SRLivescore livescore;

	public BaseHeaderLayout(Context context) {
		super(context);
		init();
	}

	public BaseHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initUI();
		addOnOffsetChangedListener(new OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

				// maxScroll is the collapsible range. Returning when it is 0 avoids dividing by
				// zero.
				int maxScroll = appBarLayout.getHeight() - getHeaderMinimumHeight();
				if (maxScroll == 0) {
					return;
				}

				// percentage is 1 when fully expanded and 0 when fully collapsed. With maxScroll
				// 200 and an offset of -50 it is 0.75.
				float percentage = 1 - (float) Math.abs(verticalOffset) / maxScroll;
				onHeaderOffsetChanged(Math.abs(verticalOffset), percentage);
			}
		});
		// Assigned after initUI, so getLivescore returns null while initUI runs.
		livescore = (SRLivescore) getContext().getApplicationContext();
	}

	protected SRLivescore getLivescore(){
		return livescore;
	}

	protected abstract int getHeaderMinimumHeight();

	protected abstract void initUI();

	/**
	 * Called when the header offset changes
	 *
	 * @param position scroll position
	 */
	protected abstract void onHeaderOffsetChanged(int position, float percentage);

	/**
	 * Cleanup header
	 */
	public abstract void cleanup();

	/**
	 * @return toolbar reference, so it can be used in other places
	 */
	protected abstract Toolbar getToolbar();
}
