/*
 * Shows a flat list of group header rows, each followed by its match rows, in a RecyclerView that
 * can expand and collapse groups and filter by text and live state.
 * `setAdapterDataAndCloseKeyboard` replaces `allItems` and re-runs `LiveFilter`.
 * `performFiltering` copies `allItems` under the adapter lock and returns a filtered flat list.
 * `publishResults` stores that list in `filteredItems`, recounts each group's children into
 * `numberOfChildrenPerGroup`, then builds `displayedItems` without the children of collapsed
 * groups. Expand and collapse edit `displayedItems` in place from `filteredItems` and those
 * counts. Clicks on match rows go to the listener.
 */
package ag.sportradar.android.livescore.matchlist.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.matchlist.fragments.TournamentMatchListFragment;
import ag.sportradar.android.livescore.matchlist.items.DataItem;
import ag.sportradar.android.livescore.matchlist.items.DataItemGroup;
import ag.sportradar.android.livescore.matchlist.items.ListItemBanner;
import ag.sportradar.android.livescore.matchlist.items.ListItemBase;
import ag.sportradar.android.livescore.matchlist.items.ListItemGroup;
import ag.sportradar.android.livescore.matchlist.items.ListItemMatch;
import ag.sportradar.android.livescore.matchlist.items.ListItemMatchPeriods;
import ag.sportradar.android.livescore.matchlist.items.ListItemText;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewAdapter;
import ag.sportradar.sdk.enums.SRConstMatchOddType;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchOdd;
import ag.sportradar.sdk.models.SRMatchOddOutcome;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTournamentBase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchListAdapter extends BaseRecyclerViewAdapter<ListItemBase> implements Filterable {

	/**
	 * Full unfiltered list; replaced under the adapter's lock and copied under the same lock by
	 * `performFiltering`.
	 */
	@NonNull
	private final List<DataItem> allItems = new ArrayList<>();

	/**
	 * Last filter result, which still holds the children of collapsed groups; `expandSection`
	 * copies children from here.
	 */
	@NonNull
	private final List<DataItem> filteredItems = new ArrayList<>();

	/**
	 * Number of match children each group has after filtering; rebuilt on every publish and read
	 * by display construction, expand and collapse.
	 */
	@NonNull
	private Map<DataItemGroup, Integer> numberOfChildrenPerGroup = new HashMap<>();

	/**
	 * Exactly the rows the RecyclerView shows, in order.
	 */
	@NonNull
	private List<DataItem> displayedItems = new ArrayList<>();

	private LiveFilter filter = new LiveFilter();

	@NonNull
	private final MatchListListener listener;

	@NonNull
	private final FilterAdapterDelegate delegate;

	private TournamentMatchListFragment.GroupBy groupBy = TournamentMatchListFragment.GroupBy.ROUND;

	@NonNull
	private final SRLivescoreSettings appConfig = SRLivescoreSettings.getInstance();

	/**
	 * Remembers the expand state per tournament id, but only from user toggles; nothing here
	 * clears it.
	 */
	private Map<Integer, Boolean> expandedTournamentIds = new HashMap<>();

	public MatchListAdapter(@NonNull MatchListListener listener, @NonNull FilterAdapterDelegate delegate) {
		this.listener = listener;
		this.delegate = delegate;
	}

	@Override
	public ListItemBase onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ListItemBase result;
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		switch (viewType) {
			case DataItem.VIEW_TYPE_GROUP:
				result = new ListItemGroup(inflater.inflate(R.layout.view_listitem_matches_group, viewGroup, false));
				break;
			case DataItem.VIEW_TYPE_MATCH:
				// `groupBy` is read when the holder is created, so `setGroupBy` affects only
				// holders created after it.
				result = new ListItemMatch(appConfig.arePrematchOddsEnabled(), inflater.inflate(R.layout.view_listitem_match, viewGroup, false), groupBy == TournamentMatchListFragment.GroupBy.MONTH);
				break;
            case DataItem.VIEW_TYPE_MATCH_PERIODS:
                result = new ListItemMatchPeriods(appConfig.arePrematchOddsEnabled() , inflater.inflate(R.layout.view_listitem_match_periods, viewGroup, false));
                break;
			case DataItem.VIEW_TYPE_BANNER:
				result = new ListItemBanner(inflater.inflate(R.layout.view_listitem_banner, viewGroup, false));
				break;
			default:
				// Any view type not listed above gets a text holder.
				result = new ListItemText(inflater.inflate(R.layout.view_listitem_matches_text, viewGroup, false));
				break;
		}

		return result;
	}

	@Override
	public void doBindViewHolder(ListItemBase viewHolder, int position) {
		viewHolder.populateView(displayedItems.get(position));
	}

	@Override
	public int getItemCount() {
		return displayedItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		return displayedItems.get(position).getViewType();
	}

	/**
	 * A negative position is ignored.
	 */
	@Override
	public void onItemClick(View view, int position) {
		if (position >= 0) {
			DataItem selectedItem = displayedItems.get(position);
			SRMatchBase<?, ?, ?> match;
			switch (selectedItem.getViewType()) {
				case DataItem.VIEW_TYPE_GROUP:
					DataItemGroup groupItem = (DataItemGroup) selectedItem;
					// Groups that are not expandable ignore clicks.
					if (groupItem.expandable) {
						if (groupItem.isExpanded) {
							collapseSection(groupItem, position);
						} else {
							expandSection(groupItem, position);
						}
					}
					break;
				case DataItem.VIEW_TYPE_MATCH:
				case DataItem.VIEW_TYPE_MATCH_PERIODS:
                case DataItem.VIEW_TYPE_MATCH_CRICKET:
					match = (SRMatchBase<?, ?, ?>) selectedItem.getData();

					// With a three-way prematch odd, the clicked child view picks outcome 0, 1 or
					// 2 for home, draw or away; a click anywhere else on the row still calls
					// `matchOddsClicked`, with a null outcome.
					if (appConfig.arePrematchOddsEnabled()) {
						SRMatchOdd matchOdd = null;
						if(match.getPreMatchOdds() != null) {
							matchOdd = match.getPreMatchOdds().get(SRConstMatchOddType.MATCH_ODD_TPYE_THREE_WAY);
						}
						SRMatchOddOutcome oddOutcome = null;

						if (matchOdd != null) {
							if (view.getId() == R.id.layoutPrematchOddsHome) {
								oddOutcome = matchOdd.getOdds().get(0);
							} else if (view.getId() == R.id.layoutPrematchOddsDraw) {
								oddOutcome = matchOdd.getOdds().get(1);
							} else if (view.getId() == R.id.layoutPrematchOddsAway) {
								oddOutcome = matchOdd.getOdds().get(2);
							}

							listener.matchOddsClicked(match, matchOdd, oddOutcome);
						} else {
							listener.matchClicked(match);
						}
					} else {
						listener.matchClicked(match);
					}
					break;
			}
		}
	}

	/**
	 * Synchronized so the worker-thread copy in `performFiltering` never sees `allItems` half
	 * replaced. `filter(null)` keeps the last text constraint and live flag.
	 */
	public synchronized void setAdapterDataAndCloseKeyboard(List<? extends DataItem> items, Activity activity) {
		allItems.clear();
		allItems.addAll(items);
		filter.filter(null);

		View view = activity.getCurrentFocus();
		if (view != null) {
			// Hide the keyboard.
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void setGroupBy(TournamentMatchListFragment.GroupBy groupBy) {
		this.groupBy = groupBy;
	}

	/**
	 * Adds each group followed by its next N children only if the group is expanded, and skips
	 * those N either way. For example, [G1(2, collapsed), a, b, G2(1, expanded), c] becomes [G1,
	 * G2, c]. Every group must already have a count in the map.
	 */
	private List<DataItem> constructDisplayData(List<DataItem> notGroupedItems) {
		List<DataItem> result = new ArrayList<>(notGroupedItems.size());
		for (int i = 0; i < notGroupedItems.size(); i++) {
			DataItem item = notGroupedItems.get(i);
			result.add(item);
			if (item.getViewType() == DataItem.VIEW_TYPE_GROUP) {
				int numberOfChildren = numberOfChildrenPerGroup.get(item);
				if (((DataItemGroup) item).isExpanded) {
					result.addAll(notGroupedItems.subList(i + 1, i + 1 + numberOfChildren));
				}
				i += numberOfChildren;
			}
		}
		return result;
	}

	/**
	 * Removes the N rows right after the header's displayed position; a header at 4 with 3
	 * children drops rows 5 to 7. The header is then notified so it rebinds with the new state.
	 */
	private void collapseSection(DataItemGroup section, int sectionDisplayedPosition) {
		if (section.isExpanded) {
			if (section.expandable) {
				displayedItems.subList(sectionDisplayedPosition + 1, sectionDisplayedPosition + 1 + numberOfChildrenPerGroup.get(section)).clear();
				notifyItemRangeRemoved(sectionDisplayedPosition + 1, numberOfChildrenPerGroup.get(section));
				notifyItemChanged(sectionDisplayedPosition);
				section.isExpanded = false;

                if(section.getData() instanceof SRTournamentBase) {
                    SRTournamentBase tournament = (SRTournamentBase) section.getData();
                    expandedTournamentIds.put(tournament.getTournamentId(), false);
                }
            }
		}

	}

	/**
	 * Finds the header's index in `filteredItems` and copies its next N children in after the
	 * header's displayed position. With filtered index 10, displayed position 4 and 3 children,
	 * items 11 to 13 become rows 5 to 7. The list then scrolls to the header.
	 */
	private void expandSection(DataItemGroup section, int sectionDisplayedPosition) {
		if (!section.isExpanded) {
			if (section.expandable) {
				int sectionIndex = filteredItems.indexOf(section);
				displayedItems.addAll(sectionDisplayedPosition + 1, filteredItems.subList(sectionIndex + 1, sectionIndex + 1 + numberOfChildrenPerGroup.get(section)));
				notifyItemRangeInserted(sectionDisplayedPosition + 1, numberOfChildrenPerGroup.get(section));
				notifyItemChanged(sectionDisplayedPosition);

				section.isExpanded = true;

				listener.scrollToPosition(sectionDisplayedPosition);

                if(section.getData() instanceof SRTournamentBase) {
                    SRTournamentBase tournament = (SRTournamentBase) section.getData();
                    expandedTournamentIds.put(tournament.getTournamentId(), true);
                }
            }
		}
	}

    /**
     * Tournaments never toggled by the user report false.
     */
    public boolean isTournamentSectionExpanded(int tournamentId) {
        return expandedTournamentIds.get(tournamentId) != null ? expandedTournamentIds.get(tournamentId) : false;
    }

	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * Re-runs the filter at once, keeping the stored text constraint.
	 */
	public void setLiveFilter(boolean liveFilter) {
		filter.setLiveFilter(liveFilter);
	}

	public interface MatchListListener {

		void matchClicked(SRMatchBase match);

		void matchOddsClicked(SRMatchBase match, SRMatchOdd matchOdd, SRMatchOddOutcome oddOutcome);

		void scrollToPosition(int position);
	}

	/**
	 * Called after every publish with the displayed row count, so children of collapsed groups are
	 * not counted.
	 */
	public interface FilterAdapterDelegate {
		public void adapterFinishedDisplayingData(int dataItemsSize, boolean liveFilter, String filter);
	}

	/**
	 * Keeps the last non-null text constraint and the live flag between runs. Android's `Filter`
	 * calls `performFiltering` on a worker thread and `publishResults` on the UI thread.
	 */
	private class LiveFilter extends Filter {

		private CharSequence constraint;
		private boolean liveFilter;

		public void setLiveFilter(boolean liveFilter) {
			this.liveFilter = liveFilter;
			filter(null);
		}

		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			List<DataItem> filteredItems = new ArrayList<>();
			List<DataItem> allItems;
			synchronized (MatchListAdapter.this) {
				allItems = new ArrayList<>(MatchListAdapter.this.allItems);
			}

			// Convert constraint to string.
			String stringConstraint = "";
			if (charSequence != null) {
				stringConstraint = charSequence.toString();
			} else if (this.constraint != null) {
				stringConstraint = this.constraint.toString();
			}

			FilterResults filterResults = new FilterResults();

			// No text constraint and no live filter -> return everything
			if (stringConstraint.equals("") && !liveFilter) {
				filteredItems.addAll(allItems);
			} else {
				for (int i = 0; i < allItems.size(); i++) {
					DataItem item = allItems.get(i);
					// Each group scans its next `totalCount` entries of the unfiltered list and
					// keeps only matching match rows. A group with no match left is removed, and
					// the loop then jumps past all of its original children.
					if (item.getViewType() == DataItem.VIEW_TYPE_GROUP) {
						// Matches are children of groups
						DataItemGroup groupItem = (DataItemGroup) item;
						filteredItems.add(groupItem);
						int groupIndex = filteredItems.size() - 1;

						int t = i + 1;
						final int relativePartSize = i + 1 + groupItem.totalCount;
						while (t < relativePartSize) {
							DataItem child = allItems.get(t);
							if (isChildValidMatchItem(child)) {
								SRMatchBase match = (SRMatchBase) child.getData();
								// Equivalent to (not live-only, or the match is live) and the text
								// matches. With live-only on and "ars", a live Arsenal match stays
								// and a finished one goes.
								if (!liveFilter && matchesFilter(match, stringConstraint) || liveFilter && match.isLiveMatch() && matchesFilter(match, stringConstraint)) {
									filteredItems.add(child);
								}
							}
							t++;
						}

						if ((filteredItems.size() - 1) == groupIndex) { // No matches added under the group
							filteredItems.remove(groupItem);
						}

						// Skip over children
						i += groupItem.totalCount;

					} else {
						// Rows outside any group, such as text or banners, are dropped while
						// nothing has been kept yet.
						if (!filteredItems.isEmpty()) {
							filteredItems.add(item);
						}
					}
				}

				// Drop a trailing text item
				if (!filteredItems.isEmpty()) {
					// Only one trailing text row is removed.
					if (filteredItems.get(filteredItems.size() - 1).getViewType() == DataItem.VIEW_TYPE_TEXT) {
						filteredItems.remove(filteredItems.size() - 1);
					}
				}
			}

			// The local list is passed as the result; publishResults copies it into the
			// filteredItems field that expandSection later uses.
			filterResults.count = filteredItems.size();
			filterResults.values = filteredItems;
			return filterResults;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults filterResults) {
			// Counts must be in the map before `constructDisplayData` runs, because it reads them;
			// null results leave the list empty.
			displayedItems.clear();
			numberOfChildrenPerGroup.clear();
			if (filterResults != null) {
				List<DataItem> nonGroupedItems = (List<DataItem>) filterResults.values;
				filteredItems.clear();
				filteredItems.addAll(nonGroupedItems);
				int pos = 0;
				for (DataItem item : nonGroupedItems) {
					if (item.getViewType() == DataItem.VIEW_TYPE_GROUP) {
						// totalCount changed if we filter items
						Point childrenCount = getFilteredChildrenCount(pos, nonGroupedItems);

						int newPartialCount = childrenCount.x;
						int newTotalCount = childrenCount.y;

						((DataItemGroup) item).partialCountFiltered = newPartialCount;
						((DataItemGroup) item).totalCountFiltered = newTotalCount;
						numberOfChildrenPerGroup.put((DataItemGroup) item, newTotalCount);
					}
					pos++;
				}
				displayedItems.addAll(constructDisplayData(nonGroupedItems));
			}
			// A null constraint keeps the previous text, so `filter(null)` calls do not erase a
			// search.
			if (constraint != null) {
				this.constraint = constraint;
			}

			notifyDataSetChanged();
			delegate.adapterFinishedDisplayingData(displayedItems.size(), filter.liveFilter, filter.constraint != null ? filter.constraint.toString() : null);
		}

		/**
		 * Only the match view types carry an SRMatchBase as data.
		 */
		private boolean isChildValidMatchItem(DataItem item) {
			int childType = item.getViewType();
			return childType == DataItem.VIEW_TYPE_MATCH
					|| childType == DataItem.VIEW_TYPE_MATCH_PERIODS
					|| childType == DataItem.VIEW_TYPE_MATCH_CRICKET;
		}

		/**
		 * A group in the last slot, or a null entry after it, gives (0, 0).
		 */
		private Point getFilteredChildrenCount(int groupPosition, List<DataItem> items) {
			// X Position in Point holds live items
			// Y Position holds total items
			if (groupPosition < items.size() - 1) {
				int countLive = 0;
				int countTotal = 0;
				for (int i = groupPosition + 1; i < items.size(); i++) {
					if (items.get(i) == null) {
						return new Point(0, 0);
					}
					if (items.get(i).getViewType() == DataItem.VIEW_TYPE_GROUP) {
						break;
					}
					if (isChildValidMatchItem(items.get(i))) {
						if (((SRMatchBase) items.get(i).getData()).isLiveMatch()) {
							countLive += 1;
						}
						countTotal += 1;
					}
				}

				return new Point(countLive, countTotal);
			}

			return new Point(0, 0);
		}

		/**
		 * An empty or null constraint accepts every match; otherwise a match passes if either
		 * team, the tournament or the category name contains the text.
		 */
		private boolean matchesFilter(SRMatchBase match, String constraint) {
			return constraint == null || constraint.isEmpty()
					|| matchesQueryString(match.getTeam1(), constraint)
					|| matchesQueryString(match.getTeam2(), constraint)
					|| matchesQueryString(match.getTournament(), constraint)
					|| matchesQueryString(match.getCategory(), constraint);
		}

		private boolean matchesQueryString(SRTeamBase team, String query) {
			return team != null && matchesQueryString(team.getName(), query);
		}

		private boolean matchesQueryString(SRTournamentBase tournament, String query) {
			return tournament != null && matchesQueryString(tournament.getName(), query);
		}

		private boolean matchesQueryString(SRCategory category, String query) {
			return category != null && matchesQueryString(category.getName(), query);
		}

		/**
		 * Returns false when the name or the query is empty or null.
		 */
		private boolean matchesQueryString(String name, String query) {
			// Both the name and the query are lowercased, so matching ignores case.
			return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(query) && name.toLowerCase().contains(query.toLowerCase());
		}
	}
}
