/*
 * Binds a tournament group header row and keeps its live-match counter current. populateView
 * stores the tournament and the DataItemGroup; setup then subscribes a callback to the
 * tournament's NumberOfLiveMatches property, and cleanup unsubscribes that same callback instance.
 * Each update is posted to the main looper, where it writes the new count into the bound
 * DataItemGroup and refreshes the counter views. setup and cleanup do nothing until populateView
 * has run once.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.ImageLoader;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRPropertyChange;
import ag.sportradar.sdk.propertychange.SRTournamentProperties;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ListItemGroup extends ListItemBase<DataItemGroup> {

    public final ImageView groupIcon;
    public final TextView title;
    public final TextView subtitle;
    public final TextView totalCount;
    public final TextView partialCount;
    public final TextView counterDivider;
    public final ImageView expandableIcon;
    private final Drawable icoArrowUpDrawable;
    private final Drawable icoArrowDownDrawable;
    private final Drawable icoFavouriteDrawable;

    /**
     * One callback instance per holder, so stopTracking in cleanup removes exactly what
     * trackProperties in setup registered.
     */
    private Callback<SRPropertyChange> trackNumberOfLiveMatchesCallback = new ListCallback(this);    private static class ListCallback implements Callback<SRPropertyChange> {
        /**
         * Weak, so a registered callback does not by itself keep the holder and its views
         * reachable; once the holder is collected, the null check drops updates.
         */
        WeakReference<ListItemGroup> itemReference;

        public ListCallback(ListItemGroup listItemGroup) {
            itemReference = new WeakReference<ListItemGroup>(listItemGroup);
        }

        @Override
        public void onSuccess(final SRPropertyChange srPropertyChange) {
            final ListItemGroup listItemGroup = itemReference.get();
            if (listItemGroup != null) {
                // View changes must happen on the main thread, so the update is posted there no
                // matter which thread delivered it.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast assumes the new value is an Integer; a null value would fail
                        // when it is unboxed in the comparison below.
                        Integer newValue = (Integer) srPropertyChange.getNewValue();
                        // Reads the shown count back from the TextView; this parses because
                        // updatePartialCountText always writes a plain integer, e.g. "3".
                        int currentLiveMatchCount = Integer.parseInt(listItemGroup.partialCount.getText().toString());
                        // An unchanged count skips both the model write and the view refresh.
                        if (currentLiveMatchCount != newValue) {
                            // groupData is assigned in populateView, so this branch runs once a
                            // group is bound.
                            if (listItemGroup.groupData != null) {
                                listItemGroup.groupData.partialCount = newValue;
                                listItemGroup.groupData.partialCountFiltered = newValue;
                                listItemGroup.updatePartialCountText(newValue);
                            }
                        }

                    }
                });
            }
        }

        /**
         * Tracking errors are ignored, so the last shown count stays.
         */
        @Override
        public void onError(Throwable throwable) {

        }
    }

    /**
     * The bound item is shared with the callback, so a live update also changes the model that a
     * later rebind of this item will display.
     */
    private DataItemGroup groupData;

    public ListItemGroup(View itemView) {

        super(itemView);

        groupIcon = (ImageView) itemView.findViewById(R.id.imgGroupIcon);
        title = (TextView) itemView.findViewById(R.id.txtGroupTitle);
        subtitle = (TextView) itemView.findViewById(R.id.txtGroupSubtitle);
        totalCount = (TextView) itemView.findViewById(R.id.txtTotalCount);
        partialCount = (TextView) itemView.findViewById(R.id.txtPartialCount);
        counterDivider = (TextView) itemView.findViewById(R.id.txtCountDivider);
        expandableIcon = (ImageView) itemView.findViewById(R.id.imgExpendable);
        // The tint is set once on the ImageView, so it still applies after populateView swaps
        // arrow drawables.
        expandableIcon.setColorFilter(ContextCompat.getColor(this.itemView.getContext(), R.color.app_text_secondary));
        // Drawables are loaded once per holder and reused on every bind.
        icoArrowUpDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_arrow_up);
        icoArrowDownDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_arrow_down);

        icoFavouriteDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_favorite);
        // getDrawable can return null, so tinting is guarded; SRC_IN recolours the icon's shape
        // with app_secondary.
        if (icoFavouriteDrawable != null) {
            icoFavouriteDrawable.setColorFilter(ContextCompat.getColor(itemView.getContext(),  R.color.app_secondary), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void populateView(final DataItemGroup itemData) {

        // setup subscribes and cleanup unsubscribes on whichever tournament is stored here, so
        // cleanup must run before a rebind replaces it, or the old subscription is never removed.
        tournament = itemData.getData();
        groupData = itemData;
        title.setText(itemData.title);

        // A null or empty subtitle hides the line with GONE, so a recycled row does not keep an
        // old subtitle.
        if (itemData.subtitle != null && !itemData.subtitle.equals("")) {
            subtitle.setText(itemData.subtitle);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        // Filtered counts are shown, not the raw totals.
        totalCount.setText(itemData.totalCountFiltered + "");
        updatePartialCountText(itemData.partialCountFiltered);

        // INVISIBLE keeps the arrow's space reserved in the layout, unlike GONE; when expandable,
        // the arrow points up if expanded and down if collapsed.
        if (itemData.expandable) {
            expandableIcon.setVisibility(View.VISIBLE);
            expandableIcon.setImageDrawable(itemData.isExpanded ? icoArrowUpDrawable : icoArrowDownDrawable);
        } else {
            expandableIcon.setVisibility(View.INVISIBLE);
        }

        // The icon is made visible first because the last branch below may have hidden it on a
        // recycled holder.
        groupIcon.setVisibility(View.VISIBLE);
        // The favourite icon wins over an image tag; with neither, the icon is hidden.
        if (itemData.favoriteGroup) {

            groupIcon.setImageDrawable(icoFavouriteDrawable);

        } else if (itemData.imageTag != null) {

            ImageLoader.loadAssetImage(groupIcon, itemData.imageTag, 101);
        } else {
            // Clearing the drawable keeps a recycled row from holding the previous group's icon.
            groupIcon.setVisibility(View.GONE);
            groupIcon.setImageDrawable(null);
        }

    }

    private void updatePartialCountText(int count) {
        partialCount.setText(count + "");
        // A count below 1 hides both the number and its divider, e.g. 0 hides them and 2 shows
        // "2"; both the binding and live updates use this method.
        int select = count < 1 ? View.GONE : View.VISIBLE;
        counterDivider.setVisibility(select);
        partialCount.setVisibility(select);
    }

    @Override
    public void cleanup() {
        // Passes the same callback and property as setup so the subscription matches; nothing
        // happens before a tournament has been bound.
        if (tournament != null) {
            tournament.stopTracking(trackNumberOfLiveMatchesCallback, new ISRTrackableProperty[] { SRTournamentProperties.BaseTrackable.NumberOfLiveMatches });
        }
    }

    /**
     * Tournament of the bound group; null until the first populateView.
     */
    private SRTournamentBase tournament;

    @Override
    public void setup() {
        // Without a prior populateView the tournament is null and nothing is tracked.
        if (tournament != null) {
            tournament.trackProperties(trackNumberOfLiveMatchesCallback, new ISRTrackableProperty[] { SRTournamentProperties.BaseTrackable.NumberOfLiveMatches });
        }
    }
}
