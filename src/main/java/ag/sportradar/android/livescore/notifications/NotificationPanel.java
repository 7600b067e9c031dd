/*
 * Shows notification toggles for the match or model a subclass supplies, and sends the user's
 * changes to NotificationManager after a short debounce. requestData loads subscribedEvents from
 * the manager, and updateUI turns them into selection items plus an estimated count of
 * notifications per match. When the user toggles an item, onNotificationSubscriptionChanged
 * compares the selection with subscribedEvents and, if they differ, posts a delayed subscribe. The
 * manager then calls back onSuccess or onError, which reload or redraw the view. Subclasses
 * provide the model, the sport, availability checks and manageResponse.
 */
package ag.sportradar.android.livescore.notifications;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.common.SportHelper;
import ag.sportradar.android.livescore.managers.NotificationManager;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.android.livescore.views.SRRoundSelectionView;
import ag.sportradar.android.livescore.views.SRRoundSelectionView.RoundSelectionItem;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRException;
import ag.sportradar.sdk.responses.SROperationResponse;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class NotificationPanel extends BaseFragment implements SRRoundSelectionView.OnNotificationChangeListener, Callback<SROperationResponse>
{
	/**
	 * Delay in milliseconds between the last toggle and the subscribe call; each new toggle
	 * restarts it.
	 */
	protected static final int notificationDelay = 1500;

	private SRRoundSelectionView notificationView;
	protected NotificationManager notificationManager;

	// Event types that are shown together as a single selectable item
	private Map<SRConstEventTypes, SRConstEventTypes> notificationMap = new HashMap<>();
	/**
	 * Subscribed flag per event type, as reported by the manager; refreshed in requestData and
	 * onSuccess and used as the baseline for change detection.
	 */
	protected Map<SRConstEventTypes, Boolean> subscribedEvents;
	/**
	 * Items currently shown; rebuilt by updateUI or replaced by the list the view passes to
	 * onNotificationSubscriptionChanged.
	 */
	private List<SRRoundSelectionView.RoundSelectionItem> items;

	/**
	 * Rebuilt by hasSubscriptionChanged as the union of the values of the selected items; this is
	 * the set that subscribeToNotifications sends.
	 */
	private Set<SRConstEventTypes> subscriptionEventTypes;

	private Handler handler;
	private Runnable subscriptionRunnable;
	/**
	 * Set when the latest toggle leaves the subscription unchanged, so a run that fires anyway
	 * does nothing.
	 */
	private boolean cancelSubscription = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		handler = new Handler();
		// One runnable instance is reused so handler.removeCallbacks can find and cancel a pending
		// run.
		subscriptionRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				subscribeToNotifications();
			}
		};

		// The pairing is mapped both ways, so whichever red card type is iterated first creates
		// the item and the other joins it.
		notificationMap.put(SRConstEventTypes.EVENTTYPE_RED_CARD, SRConstEventTypes.EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW);
		notificationMap.put(SRConstEventTypes.EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW, SRConstEventTypes.EVENTTYPE_RED_CARD);

		notificationManager = NotificationManager.getInstance();
	}

	@Override
	protected void inflateView(LayoutInflater layoutInflater, LinearLayout content)
	{
		// The scroll view fills the content area, and fillViewport stretches the inflated layout
		// to its height.
		NestedScrollView scrollView = new NestedScrollView(getContext());
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		scrollView.setFillViewport(true);

		layoutInflater.inflate(R.layout.match_details_notifications, scrollView, true);

		notificationView = (SRRoundSelectionView) scrollView.findViewById(R.id.notificationView);
		notificationView.setCustomFontPath(((SRLivescore) getContext().getApplicationContext()).getCustomFontPath());
		notificationView.setOnNotificationToggleListener(this);

		content.addView(scrollView);
	}

	@Override
	protected void requestData()
	{
		// Order matters: LOADING until the model arrives, then EMPTY if notifications are disabled
		// or unavailable, and only then data.
		if (!isModelReceived()) changeState(PanelState.LOADING);
		else if (!notificationManager.areNotificationsEnabled() || !areNotificationsAvailable()) changeState(PanelState.EMPTY);
		else
		{
			notificationView.hideLoading();
			subscribedEvents = notificationManager.getSubscriptionTypes(getSubscribableData());

			// The chart is loaded only on this first fill; later redraws after responses pass
			// false.
			updateUI(true);
			changeState(PanelState.READY);
		}
	}

	@Override
	protected void populateEmptyView(SREmptyView emptyView) { }

	@Override
	protected void cleanup() { }

	protected void showMessage(String message)
	{
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true if any event type's subscribed flag differs from its item's selection, and also
	 * rebuilds subscriptionEventTypes as a side effect, so it must run before
	 * subscribeToNotifications. The loop keeps going after a change is found so that it still
	 * collects every selected type. Example: a selected red card item whose two types are both
	 * false in subscribedEvents gives true, and both types are added to the set.
	 */
	private boolean hasSubscriptionChanged()
	{
		boolean hasChange = false;

		if (items != null && items.size() >= 1)
		{
			subscriptionEventTypes = new HashSet<>();
			for (RoundSelectionItem item : items)
			{
				if (item.isSelected()) subscriptionEventTypes.addAll(item.getValues());

				if (!hasChange)
				{
					for (SRConstEventTypes evType : item.getValues())
					{
						if (subscribedEvents.get(evType) != item.isSelected())
						{
							hasChange = true; break;
						}
					}
				}
			}
		}

		return hasChange;
	}

	private void subscribeToNotifications()
	{
		// Runs only with a non-empty item list and when the latest toggle did not cancel it.
		if (items != null && items.size() >= 1 && !cancelSubscription)
			notificationManager.subscribeToNotifications(getSubscribableData(), subscriptionEventTypes, this);
	}

	/**
	 * Rebuilds items from subscribedEvents and sums an estimated notification count over the
	 * selected items. Example for soccer with score change (2), yellow card (4) and the red card
	 * item (1) selected: 7. For tennis, the red card item counts getValue instead, which is 3.
	 */
	private void updateUI(boolean loadChart)
	{
		items = getNotificationLevels();

		int avgNotifications = 0;
		for (RoundSelectionItem item : items)
		{
			if (!item.isSelected()) continue;
			// Only the first event type of an item is counted
			Iterator<SRConstEventTypes> values = item.getValues().iterator();
			if (!values.hasNext()) continue;
			SRConstEventTypes val = values.next();
			switch (val)
			{
				case EVENTTYPE_SCORE_CHANGED:
				case EVENTTYPE_YELLOW_CARD:
				case EVENTTYPE_SUBSTITUTION:
					avgNotifications += getValue(val);
					break;
				case EVENTTYPE_RED_CARD:
				case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW:
				case EVENTTYPE_MATCH_STATUS:
					if (getSportId() == SRConstSports.SPORT_TENNIS) avgNotifications += getValue(val);
					else avgNotifications += 1;
					break;
				default:
					avgNotifications += 1;
			}
		}

		notificationView.setData(
				getContext().getString(R.string.notifications_fun_fact_avarage).toUpperCase(),
				items == null ? "0" : avgNotifications + "",
				getContext().getResources().getString(R.string.notifications_fun_fact_per_match).toUpperCase(),
				items,
				loadChart);
	}

	// Estimated number of notifications per match for the given event type
	private int getValue(SRConstEventTypes value)
	{
		// Score change 2, substitution and yellow card 4, every other type 3.
		int avg;
		switch (value)
		{
			case EVENTTYPE_SCORE_CHANGED: avg = 2; break;
			case EVENTTYPE_SUBSTITUTION:
			case EVENTTYPE_YELLOW_CARD: avg = 4; break;
			default: avg = 3;
		}

		return avg;
	}

	/**
	 * Builds one item per event type, except that types paired in notificationMap merge into a
	 * single item created by whichever is met first. Item order follows the key iteration of
	 * subscribedEvents. A merged item takes its selected state from the first type's flag only.
	 */
	private List<RoundSelectionItem> getNotificationLevels()
	{
		List<RoundSelectionItem> items = new ArrayList<>();
		Map<SRConstEventTypes, RoundSelectionItem> joinedNotifications = new HashMap<>();
        for (SRConstEventTypes eventType : subscribedEvents.keySet())
		{
			// Null keys are skipped.
			if (eventType == null) continue;
			RoundSelectionItem item = null;

			if (notificationMap.containsKey(eventType))
			{
				// The partner already has an item, so this type joins it and no new item is added.
				if (joinedNotifications.containsKey(notificationMap.get(eventType)))
				{
					joinedNotifications.get(notificationMap.get(eventType)).addValue(eventType);
				}
				else
				{
					item = new RoundSelectionItem(
							getEventTitle(getSportId(), eventType), eventType, subscribedEvents.get(eventType), getEventIcon(getSportId(), eventType));
					// Keyed by its own type so the partner finds it through its notificationMap
					// entry.
					joinedNotifications.put(eventType, item);
				}
			}
			else
			{
				item = new RoundSelectionItem(
						getEventTitle(getSportId(), eventType), eventType, subscribedEvents.get(eventType), getEventIcon(getSportId(), eventType));
			}

			if (item != null) items.add(item);
		}

		return items;
	}

	private String getEventTitle(SRConstSports sport, SRConstEventTypes eventType)
	{
		int titleId = -1;
		switch (eventType)
		{
			case EVENTTYPE_SCORE_CHANGED:
				switch (sport)
				{
					case SPORT_SOCCER:
					case SPORT_FUTSAL:
					case SPORT_ICE_HOCKEY: titleId = R.string.notifications_event_score_change_goal; break;
					default: titleId = R.string.notifications_event_score_change_generic;
				}
				break;
			case EVENTTYPE_RED_CARD:
			case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW: titleId = R.string.notifications_event_red_cards; break;
			case EVENTTYPE_YELLOW_CARD: titleId = R.string.notifications_event_yellow_cards; break;
			case EVENTTYPE_SUBSTITUTION: titleId = R.string.notifications_event_substitutions; break;
			case EVENTTYPE_MATCH_STATUS:
				switch (sport)
				{
					case SPORT_SOCCER:
					case SPORT_HANDBALL:
					case SPORT_FUTSAL: titleId = R.string.notifications_event_match_period_score_halftime; break;
					case SPORT_TENNIS:
					case SPORT_VOLLEYBALL:
					case SPORT_BEACH_VOLLEY: titleId = R.string.notifications_event_match_period_score_set; break;
					default: titleId = R.string.notifications_event_match_period_score_generic;
				}
				break;
			case EVENTTYPE_MATCH_ABOUT_TO_START: titleId = R.string.notifications_event_match_about_to_start; break;
			case EVENTTYPE_MATCH_STARTED: titleId = R.string.notifications_event_match_started; break;
			case EVENTTYPE_MATCH_ENDED: titleId = R.string.notifications_event_match_ended; break;
		}

		// Types not handled above get an empty title.
		return titleId == -1 ? "" : getContext().getResources().getString(titleId);
	}

	private Drawable getEventIcon(SRConstSports sport, SRConstEventTypes eventType)
	{
		int iconId = -1;
		switch (eventType)
		{
			// Score changes use the sport's own icon instead of an alert drawable.
			case EVENTTYPE_SCORE_CHANGED: return SportHelper.getSportIcon(sport, getResources());
			case EVENTTYPE_RED_CARD:
			case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW: iconId = R.drawable.ico_alert_redcards; break;
			case EVENTTYPE_YELLOW_CARD: iconId = R.drawable.ico_alert_yellowcards; break;
			case EVENTTYPE_SUBSTITUTION: iconId = R.drawable.ico_alert_subst; break;
			case EVENTTYPE_MATCH_STATUS: iconId = R.drawable.ico_alert_periodscore; break;
			case EVENTTYPE_MATCH_ABOUT_TO_START: iconId = R.drawable.ico_alert_prestart; break;
			case EVENTTYPE_MATCH_STARTED: iconId = R.drawable.ico_alert_started; break;
			case EVENTTYPE_MATCH_ENDED: iconId = R.drawable.ico_alert_ended; break;
		}

		// Types not handled above get no icon (null).
		return iconId == -1 ? null : ContextCompat.getDrawable(getContext(), iconId);
	}

	/**
	 * Hooks for subclasses: whether the model has arrived, whether it supports notifications, its
	 * sport, and the object to subscribe for.
	 */
	protected abstract boolean isModelReceived();
	protected abstract boolean areNotificationsAvailable();
	protected abstract SRConstSports getSportId();
	protected abstract ISRNotificationSubscribable getSubscribableData();

	@Override
	public void onNotificationSubscriptionChanged(List<RoundSelectionItem> items)
	{
		// Cancels any pending subscribe so that rapid toggles collapse into one call; two toggles
		// within 1500 ms send a single subscription.
		handler.removeCallbacks(subscriptionRunnable);

		this.items = items;
		// If the selection matches the stored state again, nothing is sent and the view's loading
		// indicator is cleared.
		cancelSubscription = !hasSubscriptionChanged();
		if (cancelSubscription)
		{
			notificationView.hideLoading();
		}
		else
		{
			handler.postDelayed(subscriptionRunnable, notificationDelay);
		}
	}

	@Override
	public void onSuccess(SROperationResponse result)
	{
		// The fragment is no longer attached, so the response is ignored.
		if (getActivity() == null) return;

		// Reloads the state from the manager after success instead of keeping the local selection.
		subscribedEvents = notificationManager.getSubscriptionTypes(getSubscribableData());

		// True if at least one event type is subscribed; passed to manageResponse along with a
		// null exception.
		boolean isSubscribed = isSubscribed();

		manageResponse(getSubscribableData(), subscribedEvents, null, isSubscribed);
		updateUI(false);
		notificationView.hideLoading();
		changeState(PanelState.READY);
	}

	private boolean isSubscribed()
	{
		boolean isSubscribed = false;

		for (Boolean value : subscribedEvents.values())
		{
			if (value) { isSubscribed = true; break; }
		}
		return isSubscribed;
	}

	@Override
	public void onError(Throwable ex)
	{
		// The fragment is no longer attached, so the error is ignored.
		if (getActivity() == null) return;

		notificationView.hideLoading();

		// Redraws from the unchanged subscribedEvents, which puts the toggles back to the last
		// known state.
		updateUI(false);
		showMessage(getString(R.string.notifications_subscribe_error));
	}

	/**
	 * Called from onSuccess with the fresh subscription map, so the subclass can react to the new
	 * subscription state.
	 */
	protected abstract void manageResponse(ISRNotificationSubscribable model, Map<SRConstEventTypes, Boolean> subscribedEvents, SRException ex, boolean isResponseBasedOnSubscription);
}
