/*
 * Builds a two-pane navigation menu: a first-level list (sports) that snaps to whole rows, and a
 * second list of menu entries for whichever first-level item sits at the selection row. The
 * selected item is always read as the adapter item at the first visible row plus offset, so the
 * first-level list is padded with empty rows to let every real item reach that row. Choosing a
 * first-level item, by tap, fling or default flag, loads its second-level items asynchronously and
 * appends favorite tournaments plus expandable category groups built from the app's tournament
 * structure. Match updates recompute counters and redraw visible rows. Row clicks toggle
 * favorites, expand or collapse groups, or forward the item to the listener.
 */
package ag.sportradar.android.livescore.menu;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.adapters.GenericItemDecoration;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.common.ViewUtils;
import ag.sportradar.android.livescore.menu.adapters.MenuAdapter;
import ag.sportradar.android.livescore.menu.adapters.SportsAdapter;
import ag.sportradar.android.livescore.menu.adapters.SportsNameAdapter;
import ag.sportradar.android.livescore.menu.interfaces.OnMenuDataChangeListener;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.android.livescore.views.SRRotatingImageView;
import ag.sportradar.android.livescore.views.recyclerview.NoTouchRecyclerView;
import ag.sportradar.android.livescore.views.recyclerview.OnListItemClickListener;
import ag.sportradar.android.livescore.views.recyclerview.RecyclerViewHelper;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentStructure;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsMenu extends BaseMenu implements View.OnClickListener, OnListItemClickListener<MenuItem>
{
	/**
	 * Set on both the switch image and the overlay click view, so onClick treats either one as the
	 * display-type toggle.
	 */
	public static final String SPORT_DISPLAY_TYPE_SWITCH_TAG = "SPORT_DISPLAY_TYPE_SWITCH_TAG";

	private SportsAdapter sportAdapter;
	private MenuAdapter menuAdapter;

	/**
	 * Number of empty padding rows placed before the real first-level items; onMenuDataReady
	 * resets it to 2 when a header icon is shown and to 0 otherwise.
	 */
	private int offset = 2;
	private RecyclerView sportList;
	private RecyclerView menuList;
	/**
	 * Holds the first-level items plus the empty padding rows added by createEmptySportListItems.
	 */
	private List<MenuItem> firstLevelItems = new ArrayList<>();
	private List<MenuItem> secondLevelItems = new ArrayList<>();
	/**
	 * The exact list handed to menuAdapter; the index arithmetic in onListItemClick assumes the
	 * order second-level items, section title, favorites or placeholder, then the all-tournaments
	 * title and groups.
	 */
	private List<MenuItem> menuItems = new ArrayList<>();
	/**
	 * One shared placeholder instance; onListItemClick inserts it and removes it by identity.
	 */
	private MenuItem favoriteTournamentsEmptyText;
	private boolean hasSingleSport = false;
	private boolean hasMenuIcon = false;
	/**
	 * Remembered so that, after its second-level items load, the default second-level item is
	 * reported to the listener once; loadMenu then clears it.
	 */
	private MenuItem defaultFirstLevelItem;

	private List<SRMatchBase> matches = new ArrayList<>();
	/**
	 * Each entry is a clone of a tournament row, and the original row keeps that clone in its tag
	 * so unfavoriting can find and remove it.
	 */
	private List<MenuItem<SRTournamentBase>> favoriteTournaments = new ArrayList<>();
	/**
	 * Tournament rows per category, inserted below or removed from under a group row when it is
	 * expanded or collapsed.
	 */
	private Map<SRCategory, List<MenuItem>> categoryTournaments = new HashMap<>();

	private LinearLayout menuListContainer;
	private SRRotatingImageView sportDisplayTypeSwitchImage;

	protected RecyclerView sportNameList;
	protected RelativeLayout menuHeader;
	protected View iconsContainer;
	protected LinearLayout titleContainer;
	
	/**
	 * Sports in this list give tournament rows the TOURNAMENT_NO_FAVORITES view type and give
	 * their groups no country icon.
	 */
	private final List<SRConstSports> flagSports = Arrays.asList(SRConstSports.SPORT_TENNIS);

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Created once per fragment instance, so every rebuilt menu reuses the same placeholder
		// object.
		favoriteTournamentsEmptyText = new MenuItem<>(getResources().getString(R.string.menu_mytournaments_empty));
		favoriteTournamentsEmptyText.setViewType(MenuItem.ViewType.TEXT);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_menu_sport, container, false);

		int year = Calendar.getInstance().get(Calendar.YEAR);
		TextView txtVersion = (TextView) rootView.findViewById(R.id.txtAppVersion);
		TextView txtCopyright = (TextView) rootView.findViewById(R.id.txtCopyright);
		txtCopyright.setText(String.format(String.valueOf(getResources().getText(R.string.general_copyright)), year));
		txtVersion.setText(dataProvider.getAppVersion());
		txtVersion.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onMenuVersionClicked();
				}
			}
		});

		titleContainer = (LinearLayout) rootView.findViewById(R.id.title_container);
		menuHeader = (RelativeLayout) rootView.findViewById(R.id.menuHeader);
		iconsContainer = rootView.findViewById(R.id.sport_icons_container);
		menuHeader.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
				{
					listener.onMenuHeaderClicked();
				}
			}
		});

		ImageView menuIcon = (ImageView) rootView.findViewById(R.id.menu_icon);
		// The header is kept only if either icon resource id is nonzero; the large icon wins and
		// fills the header, otherwise the small icon gets 5dp margins on every side.
		hasMenuIcon = (dataProvider.getHeaderIconLarge() != 0 || dataProvider.getHeaderIcon() != 0);
		if (hasMenuIcon)
		{
			if (dataProvider.getHeaderIconLarge() != 0)
			{
				menuIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				menuIcon.setImageResource(dataProvider.getHeaderIconLarge());
			}
			else
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int marginsInPx = Utils.convertDpToPixels(5, getResources());
				params.setMargins(marginsInPx, marginsInPx, marginsInPx, marginsInPx);
				menuIcon.setLayoutParams(params);
				menuIcon.setImageResource(dataProvider.getHeaderIcon());
			}
		}
		else
		{
			menuHeader.setVisibility(View.GONE);
		}

		menuAdapter = new MenuAdapter();
		menuAdapter.setListItemClickListener(this);

		// The menu list is built in code and added to its container from the layout.
		menuList = new RecyclerView(getActivity());
		menuList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
		menuList.addItemDecoration(new GenericItemDecoration(getContext()));
		menuList.setAdapter(menuAdapter);

		menuListContainer = (LinearLayout) rootView.findViewById(R.id.menu_list_container);
		menuListContainer.addView(menuList);

		// The name list cannot be touched; it moves only through scrollToPosition calls and the
		// scroll deltas mirrored from sportList in onScrolled.
		sportNameList = new NoTouchRecyclerView(getActivity());
		sportNameList.setHasFixedSize(true);
		sportNameList.setLayoutManager(new LinearLayoutManager(getActivity()));
		sportNameList.setAdapter(new SportsNameAdapter());

		ViewGroup sportTitleContainer = (ViewGroup) inflater.inflate(R.layout.view_menu_sport_title, titleContainer, false);
		ViewGroup sportNameListContainer = (ViewGroup) sportTitleContainer.findViewById(R.id.sport_name_container);

		sportDisplayTypeSwitchImage = (SRRotatingImageView) sportTitleContainer.findViewById(R.id.sport_display_type_switch_image);
		sportDisplayTypeSwitchImage.setTag(SPORT_DISPLAY_TYPE_SWITCH_TAG);
		sportDisplayTypeSwitchImage.setOnClickListener(this);

		sportNameListContainer.addView(sportNameList);
		// A plain view added after the name list with the same tag, so tapping it runs the same
		// toggle as the switch image.
		View clickView = new View(getActivity());
		clickView.setTag(SPORT_DISPLAY_TYPE_SWITCH_TAG);
		sportNameListContainer.addView(clickView);
		clickView.setOnClickListener(this);


		titleContainer.addView(sportTitleContainer);

		sportAdapter = new SportsAdapter(dataProvider.getLiveIcon());
		sportAdapter.setListItemClickListener(new OnListItemClickListener<MenuItem>()
		{
			@Override
			public void onListItemClick(MenuItem item, View view, int position)
			{
				// Computes how many rows to scroll so the tapped row lands at first visible plus
				// offset, the row that firstLevelItemChanged reads as selected.
				LinearLayoutManager sportLayoutMgr = (LinearLayoutManager) sportList.getLayoutManager();
				int delta;
				if (sportLayoutMgr.findFirstVisibleItemPosition() == position)
				{
					// Tapped row is the first visible one: scroll up by offset rows. With offset 2
					// and first visible 5, tapping 5 gives first visible 3, and 3 + 2 selects 5.
					delta = -offset;
				}
				else
				{
					if ((sportLayoutMgr.findFirstVisibleItemPosition() + offset)  > position)
					{
						// Tapped row lies within the first offset rows: scroll up. With first
						// visible 5 and tapping 6, delta is -1, first visible becomes 4, and 4 + 2
						// selects 6.
						delta = sportLayoutMgr.findFirstVisibleItemPosition() - position;
					}
					else
					{
						// Tapped row is further down: scroll down. With first visible 5 and
						// tapping 9, delta is 2, first visible becomes 7, and 7 + 2 selects 9.
						delta = position - sportLayoutMgr.findFirstVisibleItemPosition() - offset;
					}
				}

				// Row height is taken from the tapped view, so all rows are assumed to share that
				// height.
				sportList.scrollBy(0, view.getHeight() * delta);
				firstLevelItemChanged();
			}
		});

		sportList = new RecyclerView(getActivity());
		sportList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		sportList.setLayoutManager(new LinearLayoutManager(getActivity()));
		sportList.setAdapter(sportAdapter);
		sportList.setHasFixedSize(true);
		sportList.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				if (newState == RecyclerView.SCROLL_STATE_IDLE)
				{
					// snap the sport list to the nearest whole item
					LinearLayoutManager sportLayoutMgr = (LinearLayoutManager) sportList.getLayoutManager();
					// firstOffset is how far the first visible row is scrolled past the top. With
					// a 60px row, 20 is under half, so the list moves back 20 to show that row
					// whole; 40 moves forward 20 to the next row.
					float firstOffset = Math.abs(sportLayoutMgr.findViewByPosition(sportLayoutMgr.findFirstVisibleItemPosition()).getY());
					float itemHeight = getResources().getDimension(R.dimen.ui_sport_list_item_size);
					int snapOffset = (int) (firstOffset < (itemHeight / 2) ? -firstOffset : itemHeight - firstOffset);
					sportList.scrollBy(0, snapOffset);
					// Reselects after snapping, so a fling also changes the second-level menu.
					firstLevelItemChanged();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				// Mirrors every scroll delta onto the name list so the names stay aligned with the
				// sport rows.
				sportNameList.scrollBy(dx, dy);
			}
		});

		LinearLayout sportListContainer = (LinearLayout) rootView.findViewById(R.id.sports_list_container);
		sportListContainer.addView(sportList);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Loading starts here rather than in onCreate because the callback needs the lists,
		// adapters and switch image built in onCreateView.
		dataProvider.loadFirstLevelMenuItems(new OnMenuDataChangeListener()
		{
			@Override
			public void onMenuDataReady(List<MenuItem> items)
			{
				firstLevelItems.clear();
				firstLevelItems.addAll(items);

				((SportsNameAdapter) sportNameList.getAdapter()).setData(firstLevelItems);

				// Counted on the unpadded list. offset must be set before
				// createEmptySportListItems, which pads using it.
				hasSingleSport = items.size() < 2;
				sportDisplayTypeSwitchImage.setVisibility(hasSingleSport ? View.GONE : View.VISIBLE);
				offset = hasMenuIcon ? 2 : 0;
				createEmptySportListItems();
				sportAdapter.setData(firstLevelItems);

				// idx is an index into the padded list, so scrolling to idx - offset puts the
				// default item at the selection row. With offset 2 and the default at padded index
				// 4, both lists scroll to 2.
				int idx = 0;
				for (MenuItem item : firstLevelItems)
				{
					if (item.isSelectedByDefault())
					{
						sportList.scrollToPosition(idx - offset);
						sportNameList.scrollToPosition(idx - offset);
						defaultFirstLevelItem = item;
						// Loads the default menu directly instead of waiting for a scroll
						// callback.
						loadMenu(item);
						break;
					}
					idx += 1;
				}

			}
		});
	}

	/**
	 * Orders favorites by category name only when feed sorting is off; otherwise the order in
	 * which they were added is kept. Collections.sort is stable, so equal names keep that order.
	 */
	@SuppressWarnings ("unchecked")
	private void sortFavoriteTournaments()
	{
		if (!SRLivescoreSettings.getInstance().useFeedSorting())
		{
			Collections.sort(favoriteTournaments, new Comparator<MenuItem<SRTournamentBase>>()
			{
				@Override
				public int compare(MenuItem<SRTournamentBase> lhs, MenuItem<SRTournamentBase> rhs)
				{
					SRTournamentBase leftTournament = lhs.getData();
					SRTournamentBase rightTournament = rhs.getData();
					return leftTournament.getCategory().getName().compareTo(rightTournament.getCategory().getName());
				}
			});
		}
	}

	/**
	 * Returns a clone with the FAVORITE_TOURNAMENT view type, so the favorite row renders
	 * differently while the original stays in its category list.
	 */
	private MenuItem<SRTournamentBase> createFavoriteItem(MenuItem<SRTournamentBase> item)
	{
		MenuItem<SRTournamentBase> clone = item.clone();
		clone.setViewType(MenuItem.ViewType.FAVORITE_TOURNAMENT);

		return clone;
	}

	/**
	 * Derives the selected first-level item from the scroll position and loads its menu; the name
	 * list is scrolled to the same first position.
	 */
	private void firstLevelItemChanged()
	{
		LinearLayoutManager sportLayoutMgr = (LinearLayoutManager) sportList.getLayoutManager();

		int firstPosition = sportLayoutMgr.findFirstVisibleItemPosition();
		// findFirstVisibleItemPosition returns a negative value when no row is laid out, so it is
		// clamped to 0.
		if (firstPosition < 0)
		{
			firstPosition = 0;
		}
		sportNameList.scrollToPosition(firstPosition);

		loadMenu(sportAdapter.getItem(offset + firstPosition));
	}

	/**
	 * Asynchronously rebuilds the second pane for firstLevelItem; a null item does nothing.
	 */
	private void loadMenu(final MenuItem firstLevelItem)
	{
		if (firstLevelItem != null)
		{
			// Cleared before the request and again in the callback, which then refills it from the
			// result.
			secondLevelItems.clear();
			dataProvider.loadSecondLevelMenuItems(firstLevelItem, new OnMenuDataChangeListener()
			{
				@Override
				public void onMenuDataReady(List<MenuItem> items)
				{
					secondLevelItems.clear();
					secondLevelItems.addAll(items);
					menuItems.clear();
					menuItems.addAll(items);
					// Tournament sections follow the second-level items, matching the layout the
					// favorite index math depends on.
					menuItems.addAll(createTournamentItems(firstLevelItem));

					updateMenuItemCounters(firstLevelItems, menuItems);
					menuAdapter.setData(menuItems);
					menuList.scrollToPosition(0);

					// Identity check: the default second-level item is reported only for the load
					// started for the default first-level item, and only if the listener is set.
					if (firstLevelItem == defaultFirstLevelItem)
					{
						defaultFirstLevelItem = null;
						if (listener != null)
						{
							for (MenuItem item : menuItems)
							{
								if (item.isSelectedByDefault())
								{
									listener.onMenuItemSelected(item);
									break;
								}
							}
						}
					}
				}
			});
		}
	}

	// pads the sport list with empty items so every sport can be scrolled to the selection position
	private void createEmptySportListItems()
	{
		// Padding count: with a 1920px screen and 120px rows, itemsPerScreen is 16; with an icon,
		// 2 empty rows go in front and 16 - 2 - 1 = 13 go at the end, so the last real item can
		// still reach the selection row.
		int itemHeight = (int) getResources().getDimension(R.dimen.ui_sport_list_item_size);
		DisplayMetrics metrics = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int itemsPerScreen = metrics.heightPixels / itemHeight;

		// The same empty item instance fills every padding slot.
		MenuItem emptyItem = new MenuItem<>(null);

		if (hasMenuIcon)
		{
			for (int i = 0; i < offset; i++)
			{
				firstLevelItems.add(0, emptyItem);
			}
		}

		for (int i = 0; i < itemsPerScreen - offset - 1; i++)
		{
			firstLevelItems.add(emptyItem);
		}
	}

	/**
	 * Builds a tournament row whose subtitle is the category name and whose icon is the category's
	 * country code, or "_eu" when the category has no country.
	 */
	private MenuItem<SRTournamentBase> createMenuItem(SRTournamentBase t, SRSport selectedSport, SRCategory c)
	{
		MenuItem<SRTournamentBase> item = new MenuItem<>(t.getName());

		item.setData(t);
		item.setDataType(MenuItem.DataType.TOURNAMENT);

		if (!flagSports.contains(selectedSport.getSportId()))
		{
			item.setViewType(MenuItem.ViewType.TOURNAMENT);
		}
		else
		{
			item.setViewType(MenuItem.ViewType.TOURNAMENT_NO_FAVORITES);
		}

		item.setSubtitle(c.getName());
		item.setIconAssetName(c.getCountry() == null ? "_eu" : c.getCountry().getCountryCode());

		return item;
	}

	/**
	 * Resets the shared favorite and category collections, since they are rebuilt for each
	 * selected sport; returns an empty list unless a tournament structure exists and the item's
	 * data is an SRSport.
	 */
	private List<MenuItem> createTournamentItems(MenuItem firstLevelItem)
	{
		favoriteTournaments.clear();
		categoryTournaments.clear();

		List<MenuItem> result = new ArrayList<>();

		final SRTournamentStructure tournamentStructure = app.getAppDataProvider().getTournamentStructure();

		if (tournamentStructure != null && firstLevelItem.getData() instanceof SRSport)
		{
			SRSport selectedSport = (SRSport) firstLevelItem.getData();
			List<MenuItem> other = new ArrayList<>();
			Map<SRCategory, List<MenuItem>> categories = new HashMap<>();
			// A mutable copy of the favorite ids; a matched id is removed so later tournaments
			// with the same unique id are not marked too.
			List<Integer> favIds = new ArrayList<>(app.getFavoriteTournaments());
			List<MenuItem<SRTournamentBase>> nonMatchedItems = new ArrayList<>();

			for (SRCategory c : tournamentStructure.listCategories(selectedSport))
			{
				List<? extends SRTournamentBase> list = tournamentStructure.listUniqueTournaments(c, false);
				// Tennis, or a category without unique tournaments, falls back to listTournaments,
				// with the flag true only for tennis.
				if (selectedSport.getSportId() == SRConstSports.SPORT_TENNIS || list.size() < 1)
				{
					list = tournamentStructure.listTournaments(c, selectedSport.getSportId() ==  SRConstSports.SPORT_TENNIS);
				}

				if (!list.isEmpty())
				{
					List<MenuItem> tournamentItems = new ArrayList<>();
					for (SRTournamentBase t : list)
					{
						MenuItem<SRTournamentBase> item = createMenuItem(t, selectedSport, c);
						MenuItem<SRTournamentBase> favItem = createFavoriteItem(item);

						int utid = t.getUniqeTournamentId();
						SRTournamentBase uniqueTournament = tournamentStructure.getUniqueTournamentById(utid);

						// A tournament becomes a favorite right away only if its unique tournament
						// resolves and its id is still unmatched.
						if (uniqueTournament != null && favIds.contains(utid))
						{
							item.setFavorite(true);
							favIds.remove(Integer.valueOf(utid));
							item.setTag(favItem);
							favoriteTournaments.add(favItem);
						}
						else
						{
							item.setFavorite(false);
						}

						// Unresolved favorites are deferred, so a tournament in this category
						// whose unique tournament resolves takes the id first.
						if (uniqueTournament == null && favIds.contains(utid))
						{
							nonMatchedItems.add(item);
						}

						tournamentItems.add(item);
					}

					// nonMatchedItems is never cleared, so items from earlier categories are
					// checked again; their ids were already removed from favIds, so they are
					// skipped.
					for (MenuItem<SRTournamentBase> item : nonMatchedItems)
					{
						SRTournamentBase t = item.getData();

						if (favIds.contains(t.getUniqeTournamentId()))
						{
							MenuItem<SRTournamentBase> favItem = createFavoriteItem(item);
							favoriteTournaments.add(favItem);
							item.setTag(favItem);
							item.setFavorite(true);
							favIds.remove(Integer.valueOf(t.getUniqeTournamentId()));
						}
					}

					// Sorting after each category keeps favoriteTournaments ordered whenever the
					// loop stops.
					sortFavoriteTournaments();

					// Categories with no tournaments were skipped above and get neither a group
					// row nor a map entry.
					categories.put(c, tournamentItems);

					MenuItem<SRCategory> group = new MenuItem<>(c.getName());
					group.setData(c);
					group.setDataType(MenuItem.DataType.GROUP);
					group.setViewType(MenuItem.ViewType.GROUP);
					
					if (!flagSports.contains(selectedSport.getSportId()))
					{
						group.setIconAssetName(c.getCountry() == null ? "_eu" : c.getCountry().getCountryCode());
					}	
					other.add(group);
				}
			}

			this.categoryTournaments.putAll(categories);
			String allTournaments;

			// Tennis gets no my-tournaments section, only its own all-tournaments title.
			if (selectedSport.getSportId() == SRConstSports.SPORT_TENNIS)
			{
				allTournaments = app.getResources().getString(R.string.menu_alltournaments_tennis);
			}
			else
			{
				String myTournaments = app.getResources().getString(R.string.menu_mytournaments);
				allTournaments = app.getResources().getString(R.string.menu_alltournaments);

				MenuItem favoriteTournamentsText = new MenuItem<>(myTournaments);
				favoriteTournamentsText.setViewType(MenuItem.ViewType.SECTION);
				result.add(favoriteTournamentsText);

				if (favoriteTournaments.size() > 0)
				{
					result.addAll(favoriteTournaments);
				}
				else
				{
					// When nothing is a favorite, the placeholder row takes the favorites slot.
					result.add(favoriteTournamentsEmptyText);
				}
			}

			if (other.size() > 0)
			{
				if (!SRLivescoreSettings.getInstance().useFeedSorting())
				{
					Collections.sort(other, new Comparator<MenuItem>()
					{
						@Override
						public int compare(MenuItem lhs, MenuItem rhs)
						{
							// Only GROUP rows with category data are compared by category name;
							// anything else counts as equal.
							if (lhs != null && rhs != null && lhs.getDataType() == MenuItem.DataType.GROUP && rhs.getDataType() == MenuItem.DataType.GROUP)
							{
								SRCategory leftCategory = (SRCategory) lhs.getData();
								SRCategory rightCategory = (SRCategory) rhs.getData();

								if (leftCategory != null && rightCategory != null)
								{
									return leftCategory.getName().compareTo(rightCategory.getName());
								}
							}

							return 0;
						}
					});
				}
				MenuItem otherTournamentsText = new MenuItem<>(allTournaments);
				otherTournamentsText.setViewType(MenuItem.ViewType.SECTION);
				result.add(otherTournamentsText);
				result.addAll(other);
			}
		}

		return result;
	}

	/**
	 * Redraws only the visible rows of both lists, so changed counters and favorite flags show
	 * without a full rebind.
	 */
	private synchronized void refreshListViews()
	{
		RecyclerViewHelper.updateVisibleItems(sportList);
		RecyclerViewHelper.updateVisibleItems(menuList);
	}

	@Override
	public void onClick(View v)
	{
		// Both views registered with this listener carry a String tag.
		String tag = (String) v.getTag();

		if (SPORT_DISPLAY_TYPE_SWITCH_TAG.equals(tag) && !hasSingleSport)
		{
			// STATE_DOWN passes false and STATE_UP passes true to crossFadeView for the menu list,
			// and for the header when an icon is shown; switchState then flips the arrow for the
			// next tap.
			switch (sportDisplayTypeSwitchImage.getCurrentState())
			{
				case SRRotatingImageView.STATE_DOWN:
					if (hasMenuIcon)
					{
						ViewUtils.crossFadeView(menuHeader, false);
					}
					ViewUtils.crossFadeView(menuListContainer, false);
					break;
				case SRRotatingImageView.STATE_UP:
					if (hasMenuIcon)
					{
						ViewUtils.crossFadeView(menuHeader, true);
					}
					ViewUtils.crossFadeView(menuListContainer, true);
					break;
			}

			sportDisplayTypeSwitchImage.switchState();
		}
	}

	@Override
	public void fullUpdateReceived(List<SRMatchBase> matches, List<SRTournamentBase> tournaments, Throwable exception)
	{
		// The match list is kept so partial updates can recompute counters without a full list.
		this.matches.clear();
		this.matches.addAll(matches);

		calculateCounters(matches);
		updateMenuItemCounters(firstLevelItems, menuItems);

		refreshListViews();
	}

	@Override
	public void partialUpdateReceived(List<SRMatchBase> matches, List<SREvent> events, Throwable exception)
	{
		// Counters are recomputed from the list stored by the last full update.
		calculateCounters(this.matches);
		updateMenuItemCounters(firstLevelItems, menuItems);

		refreshListViews();
	}

	/**
	 * Handles second-pane row clicks: an image tap on a TOURNAMENT row toggles its favorite, a
	 * GROUP row expands or collapses, and any other row goes to the listener. Rows with DataType
	 * NONE do nothing.
	 */
	@SuppressWarnings ("unchecked")
	@Override
	public void onListItemClick(MenuItem item, View view, final int position)
	{
		if (item.getDataType() != MenuItem.DataType.NONE)
		{
			boolean favoriteClicked = item.getViewType() == MenuItem.ViewType.TOURNAMENT && view instanceof ImageView;

			if (favoriteClicked)
			{
				item.setFavorite(!item.isFavorite());

				SRTournament t = (SRTournament) item.getData();
				app.toggleTournament(t.getUniqeTournamentId(), t);

				if (!item.isFavorite())
				{
					MenuItem tag = (MenuItem) item.getTag();
					item.setTag(null);
					// Favorites start after the second-level items and one section title. With 3
					// second-level items and the clone at favorites index 1, the row is at 3 + 1 +
					// 1 = 5; it is computed before the clone is removed.
					int index = secondLevelItems.size() + 1 + favoriteTournaments.indexOf(tag);
					favoriteTournaments.remove(tag);

					if (favoriteTournaments.size() > 0)
					{
						menuItems.remove(index);
						// Same argument order as the collapse branch: count first, then start
						// index.
						menuAdapter.removeItems(1, index);
					}
					else
					{
						menuItems.remove(index);
						// When the last favorite goes, the placeholder takes its row and is
						// updated in place, so the row count stays the same.
						menuItems.add(index, favoriteTournamentsEmptyText);
						menuAdapter.updateItem(favoriteTournamentsEmptyText, index);
					}
				}
				else
				{
					MenuItem<SRTournamentBase> tag = createFavoriteItem(item);
					item.setTag(tag);
					favoriteTournaments.add(tag);
					sortFavoriteTournaments();

					// Computed after sorting. With 2 second-level items and the new clone sorted
					// to index 0, it goes to 2 + 0 + 1 = 3.
					int startIndex = secondLevelItems.size() + favoriteTournaments.indexOf(tag) + 1;
					// Removes the placeholder if present; this runs before the insert so
					// startIndex lines up.
					menuItems.remove(favoriteTournamentsEmptyText);
					menuItems.add(startIndex, tag);

					// The first favorite replaces the placeholder row in place instead of
					// inserting a new row.
					if (favoriteTournaments.size() == 1)
					{
						menuAdapter.updateItem(tag, startIndex);
					}
					else
					{
						menuAdapter.insertItems(Arrays.asList(new MenuItem[]{tag}), startIndex);
					}
				}
			}
			else if (item.getViewType() == MenuItem.ViewType.GROUP)
			{
				item.setExpanded(!item.isExpanded());
				int startIndex = position + 1;
				// The category's tournament rows go right under the group row, at position + 1.
				final List<MenuItem> newItems = categoryTournaments.get(item.getData());

				if (!item.isExpanded())
				{
					// Collapse removes rows by equality, then tells the adapter a block of that
					// size starting below the group is gone.
					menuItems.removeAll(newItems);
					menuAdapter.removeItems(newItems.size(), startIndex);
				}
				else
				{
					menuItems.addAll(startIndex, newItems);
					menuAdapter.insertItems(newItems, startIndex);
					updateMenuItemCounters(firstLevelItems, menuItems);

					// Delayed so it runs after the inserted rows are laid out. If the last new row
					// falls past the last fully visible one, the group row scrolls to the top; for
					// example group 10 with 5 rows gives 15, past a last visible 12.
					menuList.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							LinearLayoutManager mgr = (LinearLayoutManager) menuList.getLayoutManager();

							int lastPosition = mgr.findLastCompletelyVisibleItemPosition();
							int newLastPosition = position + newItems.size();
							if (newLastPosition > lastPosition)
							{
								mgr.scrollToPositionWithOffset(position, 0);
							}
						}
					}, 1);
				}

				// Redraws the group row itself so its expanded state shows.
				menuAdapter.notifyItemChanged(position);
			}
			else
			{
				listener.onMenuItemSelected(item);
			}

			// Runs after every click type so favorite flags and counters on visible rows are
			// redrawn.
			refreshListViews();
		}
	}
}
