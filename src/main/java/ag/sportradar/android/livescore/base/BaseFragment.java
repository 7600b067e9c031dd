package ag.sportradar.android.livescore.base;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.fragments.containers.MainContentFragment;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.interfaces.ISRConnectionStateListener;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Abstract fragment which implements basic control behaviour. Has a loading animation and when
 * this fragment doesn't have any data available will show empty, no data view.
 *
 */
public abstract class BaseFragment extends Fragment implements MainContentFragment {

	protected enum PanelState {
		LOADING, READY, EMPTY
	}

	private String title;
	private String subtitle;

	//state
	private PanelState state;

	//views
	private RelativeLayout loadingView;
	private RelativeLayout emptyViewContainer;
	private SREmptyView emptyView;
	protected LinearLayout contentView;

	protected SRLivescore livescore;
	private FragmentTitleCallback callback;

	/**
	 * Set as a connection state change listener on the SDK. <br/> If the fragment
	 * currently has no data state {@link PanelState#EMPTY} the loading view animation is shown. <br/> Calls
	 * the classes own {@link #requestData()}
	 */
	private ISRConnectionStateListener connectionStateChangeListener = new ISRConnectionStateListener() {
		@Override
		public void connectionStateChange(boolean connectionAvailable) {
			// Only the change to connected is handled; losing the connection changes no state
			// here.
			if (connectionAvailable) {
				initAfterConnectionReestablished();
				// Re-inflates the content before fetching. Only EMPTY switches to LOADING; a READY
				// panel stays visible while it refreshes.
				requestLayout();
				if (state == PanelState.EMPTY) {
					changeState(PanelState.LOADING);
				}

				requestData();
			}
		}
	};

	public BaseFragment() {
		setHasOptionsMenu(true);
	}

	/**
	 * Called by {@link #connectionStateChangeListener} after a successfully internet connection was
	 * established
	 */
	protected void initAfterConnectionReestablished() {

	}

	/**
	 * Initializes SDK listeners on the fragment
	 *
	 * @param context
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		livescore = (SRLivescore) context.getApplicationContext();
		SRSDK sdk = SRSDK.getInstance();
		// The SDK instance can be null here, and then no connection listener is registered.
		if (sdk != null) {
			sdk.addConnectionStateListener(connectionStateChangeListener);
		}

		// obtain arguments
		if (getArguments() != null) {
			title = getArguments().getString("title", null);
			subtitle = getArguments().getString("subtitle", null);
		}

		// check interfaces
		if (getActivity() instanceof FragmentTitleCallback) {
			callback = (FragmentTitleCallback) getActivity();
		}
	}

	/**
	 * Called by the android framework. Maps the components on the fragment and handles the
	 * initial state of the fragment
	 *
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager attaches the returned
		// view.
		View v = inflater.inflate(ag.sportradar.android.livescore.R.layout.fragment_base, container, false);

		loadingView = (RelativeLayout) v.findViewById(R.id.loadingAnimation);
		contentView = (LinearLayout) v.findViewById(R.id.containerPage);
		emptyViewContainer = (RelativeLayout) v.findViewById(R.id.emptyViewContainer);
		emptyViewContainer.setVisibility(View.GONE);
		emptyView = (SREmptyView) v.findViewById(R.id.emptyView);
		emptyView.setNoDataMode();

		// Starts in LOADING. When offline it moves to EMPTY straight away, which shows the
		// connection-unavailable mode, and requestData is not called.
		changeState(PanelState.LOADING);
		if (callback != null && title != null) {
			callback.onTitleChanged(title, subtitle);
		}
		requestLayout();
		// getActivity is assumed non-null here, which holds during onCreateView.
		getActivity().invalidateOptionsMenu();
		if (livescore.isConnectedToNetwork()) {
			requestData();
		} else {
			changeState(PanelState.EMPTY);
		}

		return v;
	}

	/**
	 * Removes layouts from content view
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (contentView != null) {
			contentView.removeAllViews();
		}
	}

	/**
	 * Cleanups fragment. Removes listeners from SDK
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cleanup();

		SRSDK sdk = SRSDK.getInstance();
		if (sdk != null) {
			// Removes the listener added in onAttach, so the SDK does not call back into a
			// destroyed fragment.
			sdk.removeConnectionStateListener(connectionStateChangeListener);
		}
	}

	/**
	 * Changes panel state. Based on the new state
	 *
	 * @param state
	 */
	protected void changeState(PanelState state) {
		this.state = state;

		int contentViewVisibility = View.GONE;
		int emptyViewVisibility = View.GONE;
		// The defaults match LOADING, so the views stay consistent if a state falls through the
		// switch.
		int loadingViewVisibility = View.VISIBLE;

		switch (state) {
			case LOADING:
				contentViewVisibility = View.GONE;
				emptyViewVisibility = View.GONE;
				loadingViewVisibility = View.VISIBLE;
				break;
			case EMPTY:
				contentViewVisibility = View.GONE;
				emptyViewVisibility = View.VISIBLE;
				loadingViewVisibility = View.GONE;
				// With no network, EMPTY shows the connection message and populateEmptyView is
				// skipped. Subclasses customise the empty view only when connected.
				if (!livescore.isConnectedToNetwork()) {
					emptyView.setConnectionUnavailableMode();
				} else {
					emptyView.setNoDataMode();
					populateEmptyView(emptyView);
				}
				break;
			case READY:
				contentViewVisibility = View.VISIBLE;
				emptyViewVisibility = View.GONE;
				loadingViewVisibility = View.GONE;
				break;
		}

		// The view fields are set in onCreateView, so calling this before then throws
		// NullPointerException.
		contentView.setVisibility(contentViewVisibility);
		emptyViewContainer.setVisibility(emptyViewVisibility);
		loadingView.setVisibility(loadingViewVisibility);
	}

	/**
	 * Calls the fragments own {@link #inflateView(LayoutInflater, LinearLayout)}
	 */
	protected void requestLayout() {
		// Does nothing when detached. The old content is removed before inflateView adds new
		// content.
		if(getActivity() != null) {
			contentView.removeAllViews();
			inflateView(LayoutInflater.from(getActivity()), contentView);
		}
	}

	/**
	 * Called when the no content view is displayed. Depending on implementation fragments can
	 * set different behaviour.
	 *
	 * @param emptyView
	 */
	protected abstract void populateEmptyView(SREmptyView emptyView);

	/**
	 * Cleans up the fragment
	 */
	protected abstract void cleanup();

	/**
	 * Called when the view of the fragment is requested to inflate. Used as a middle step when
	 * requesting data
	 *
	 * @param inflater
	 * @param container
	 */
	protected abstract void inflateView(LayoutInflater inflater, LinearLayout container);

	/**
	 * Force fragments own data request
	 */
	protected abstract void requestData();

	public interface FragmentTitleCallback {

		void onTitleChanged(String title, String subtitle);
	}
}
