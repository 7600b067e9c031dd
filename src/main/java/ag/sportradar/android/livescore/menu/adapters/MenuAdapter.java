/*
 * Turns a list of MenuItem rows into menu views for a RecyclerView, using one of seven holder
 * classes. getItemViewType converts each item's own view type into one of the adapter's int codes.
 * onCreateViewHolder uses that code to pick a layout and a holder class, and doBindViewHolder
 * passes the item to the holder's populateView. Holders that show an icon share the loadIcon
 * routine from MenuViewItem. That routine resets the drawable, tint and visibility on each bind
 * because holders are reused for other rows.
 */
package ag.sportradar.android.livescore.menu.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.ColorUtils;
import ag.sportradar.android.livescore.common.ImageLoader;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewItemsAdapter;
import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.models.SRLiveTableItem;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class MenuAdapter extends BaseRecyclerViewItemsAdapter<MenuAdapter.MenuViewItem, MenuItem> {

            /**
             * Adapter-side view type codes returned by getItemViewType. They are plain ints,
             * separate from the item's own type values even where the names match.
             */
            final int ITEM = 0, GROUP = 1, TABLE_ROW = 2, TEXT = 3, TOURNAMENT = 4, SECTION = 5,
                    TOURNAMENT_NO_FAVORITE = 6, ITEM_NO_COUNTER = 7;

            /**
             * Codes 0 to 7 each get a holder. Several codes share a layout and differ only in
             * holder class or constructor flag.
             */
            @Override public MenuViewItem onCreateViewHolder(ViewGroup parent, int viewType) {
                MenuViewItem vh = null;
                if (viewType == ITEM) {

                    // ITEM and ITEM_NO_COUNTER inflate the same layout and differ only in the
                    // boolean. With false, the holder hides the counters container on every bind.
                    vh = new ViewItem(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_listitem_menu_item, parent, false), true);
                } else if (viewType == ITEM_NO_COUNTER) {

                    vh = new ViewItem(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_listitem_menu_item, parent, false), false);
                } else if (viewType == GROUP) {

                    vh = new ViewItemGroup(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_listitem_menu_group, parent, false));
                } else if (viewType == TOURNAMENT) {

                    // TOURNAMENT and TOURNAMENT_NO_FAVORITE reuse the group layout but bind it
                    // with the follow/unfollow holders instead of the expand/collapse holder.
                    vh = new ViewItemFavorite(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_listitem_menu_group, parent, false));
                }
                else if (viewType == TOURNAMENT_NO_FAVORITE) {

                    vh = new ViewItemNoFavorite(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_listitem_menu_group, parent, false));
                } else if (viewType == TABLE_ROW) {

                    vh = new ViewItemTableRow(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_listitem_menu_tablerow, parent, false));
                } else if (viewType == TEXT) {

                    vh = new ViewItemText(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_listitem_menu_text, parent, false));
                } else if (viewType == SECTION) {

                    vh = new ViewItemSection(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_listitem_menu_section, parent, false));
                }
                // Stays null only for a code outside the eight handled above. getItemViewType
                // never produces such a code.
                return vh;
            }

            @Override public void doBindViewHolder(MenuViewItem holder, int position) {
                holder.populateView(getItem(position));
            }

            /**
             * Called by RecyclerView before the holder is created, so the code chosen here decides
             * which branch of onCreateViewHolder runs.
             */
            @Override public int getItemViewType(int position) {
                int type = 0;

                // The case labels are the item type's enum constants, not the int fields of the
                // same name. An item type with no case keeps the initial 0, which is ITEM.
                switch (getItem(position).getViewType()) {
                    case ITEM:
                    // Favorite tournaments share the plain item row, counters included.
                    case FAVORITE_TOURNAMENT:

                        type = ITEM;
                        break;
                    case TOURNAMENT_NO_COUNTER:
                        type = ITEM_NO_COUNTER;
                        break;
                    case GROUP:

                        type = GROUP;
                        break;
                    case LIVETABLE_ITEM:

                        type = TABLE_ROW;
                        break;

                    case TEXT:
                        type = TEXT;
                        break;
                    case TOURNAMENT:
                        type = TOURNAMENT;
                        break;

                    case TOURNAMENT_NO_FAVORITES:
                        type = TOURNAMENT_NO_FAVORITE;
                        break;
                    case SECTION:
                        type = SECTION;
                        break;
                }

                return type;
            }

            /**
             * Live-table row showing an icon, the team title, its table position and its total
             * points.
             */
            public class ViewItemTableRow extends MenuViewItem {
                public ImageView icon;
                public TextView position;
                public TextView title;
                public TextView points;

                public ViewItemTableRow(View v) {
                    super(v);
                    this.icon = (ImageView) v.findViewById(R.id.imgIcon);
                    this.title = (TextView) v.findViewById(R.id.txtTitle);
                    this.position = (TextView) v.findViewById(R.id.txtPosition);
                    // Dims the position number to 40% opacity. This is set once at creation, so
                    // every bind keeps it.
                    this.position.setAlpha(.4f);
                    this.points = (TextView) v.findViewById(R.id.txtTotalPoints);
                }

                @Override public void populateView(MenuItem itemData) {

                    title.setText(itemData.getTitle());

                    loadIcon(itemData, icon);
                    // Position and points are filled only when the payload is an SRLiveTableItem.
                    // Otherwise they keep whatever a previous bind of this holder wrote.
                    if (itemData.getData() instanceof SRLiveTableItem) {

                        Map<SRConstLiveTableItemType, Integer> values =
                                ((SRLiveTableItem) itemData.getData()).getValues();
                        // Prefixes the position with a hash, so position 3 shows as "#3".
                        position.setText(
                                "#" + String.valueOf(values.get(SRConstLiveTableItemType.POSITION)));
                        points.setText("" + String.valueOf(
                                values.get(SRConstLiveTableItemType.POINTS_TOTAL)));
                    }
                }
            }

            /**
             * The inflated root view is itself the TextView, hence the direct cast below.
             */
            public class ViewItemText extends MenuViewItem {
                private TextView text;

                public ViewItemText(View v) {
                    super(v);
                    // Text color is computed once by ColorUtils from the menu_text color and a
                    // half-alpha white.
                    text = ((TextView) v);
                    text.setTextColor(ColorUtils.getColorWithOverlay(
                            ContextCompat.getColor(v.getContext(), R.color.menu_text),
                            ColorUtils.getWhiteWithAlpha(0.5f)));
                }

                @Override public void populateView(MenuItem itemData) {
                    text.setText(itemData.getTitle());
                }
            }

            /**
             * General menu row with an icon, title, optional subtitle and an optional "partial /
             * total" counter block.
             */
            public class ViewItem extends MenuViewItem {
                public ImageView icon;
                public TextView title;
                public TextView subtitle;
                public TextView total;
                public TextView partial;
                public TextView extraSeparator;
                public ImageView nextIcon;
                public LinearLayout extraData;
                /**
                 * Fixed at construction from the ITEM or ITEM_NO_COUNTER code, so a holder never
                 * switches modes.
                 */
                public boolean hideCounters = false;

                public ViewItem(View v, boolean showLiveCounters) {
                    super(v);
                    this.icon = (ImageView) v.findViewById(R.id.imgIcon);
                    this.nextIcon = (ImageView) v.findViewById(R.id.imgNext);
                    this.title = (TextView) v.findViewById(R.id.txtTitle);
                    this.subtitle = (TextView) v.findViewById(R.id.txtSubtitle);
                    subtitle.setTextColor(ColorUtils.getColorWithOverlay(
                            ContextCompat.getColor(subtitle.getContext(),
                                    R.color.app_menu_favorites), ColorUtils.getWhiteWithAlpha(0.5f)));
                    this.extraData = (LinearLayout) v.findViewById(R.id.extraContainer);
                    this.partial = (TextView) v.findViewById(R.id.txtPartial);
                    this.extraSeparator = (TextView) v.findViewById(R.id.txtExtraSeparator);
                    this.total = (TextView) v.findViewById(R.id.txtTotal);
                    hideCounters = !showLiveCounters;
                }

                @Override public void populateView(MenuItem itemData) {

                    title.setText(itemData.getTitle());

                    String s = itemData.getSubtitle();
                    subtitle.setText(s);
                    // The subtitle takes space only when it is non-null and non-empty; otherwise
                    // it is GONE.
                    if (s != null && !s.equals("")) {
                        subtitle.setVisibility(View.VISIBLE);
                    } else {
                        subtitle.setVisibility(View.GONE);
                    }
                    loadIcon(itemData, icon);

                    // The two counters are controlled separately. An empty extraText1 hides the
                    // partial value and its separator. An empty extraText2 hides the whole
                    // container. For example, "2" and "5" show both values, while "" and "5" show
                    // only the total.
                    if (!hideCounters) {
                        int vis = View.VISIBLE;
                        if (itemData.getExtraText1() == null || itemData.getExtraText1()
                                .equals("")) {
                            vis = View.GONE;
                        }
                        partial.setVisibility(vis);
                        extraSeparator.setVisibility(vis);
                        partial.setText(itemData.getExtraText1());
                        total.setText(itemData.getExtraText2());
                        // Reset before checking the second text so the first check's result does
                        // not carry over.
                        vis = View.VISIBLE;
                        if (itemData.getExtraText2() == null || itemData.getExtraText2()
                                .equals("")) {
                            vis = View.GONE;
                        }
                        extraData.setVisibility(vis);
                    } else {
                        extraData.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * Tournament row without the follow button. It inherits all binding and only hides the
             * icon, once, at creation.
             */
            public class ViewItemNoFavorite extends ViewItemFavorite {

                public ViewItemNoFavorite(View v) {
                    super(v);
                    // populateView still sets the follow image, but nothing makes the icon visible
                    // again.
                    imgIcon.setVisibility(View.GONE);
                }
            }

            /**
             * Tournament row whose icon acts as a follow/unfollow button and whose arrow is fixed.
             */
            public class ViewItemFavorite extends MenuViewItem {
                public TextView title;
                public TextView gamesCount;
                public ImageView imgIcon;
                public ImageView imgExpand;

                public ViewItemFavorite(View v) {
                    super(v);
                    this.imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
                    this.gamesCount = (TextView) v.findViewById(R.id.gamesCount);
                    imgIcon.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.menu_text));
                    // Taps on the follow icon go through triggerClick, so they reach the adapter's
                    // click handling instead of being consumed by the icon.
                    imgIcon.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            triggerClick(view);
                        }
                    });
                    this.imgExpand = (ImageView) v.findViewById(R.id.imgExpand);
                    // The arrow image and its tint are set once here, unlike ViewItemGroup, which
                    // swaps the arrow on every bind.
                    imgExpand.setImageResource(R.drawable.ico_arrow);
                    imgExpand.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.menu_text));
                    this.title = (TextView) v.findViewById(R.id.txtTitle);
                }

                @Override public void populateView(MenuItem itemData) {
                    title.setText(itemData.getTitle());

                    gamesCount.setText(itemData.getExtraText2());

                    // A favorite shows the unfollow image and any other item shows the follow
                    // image, so the button always offers the opposite action.
                    if (itemData.isFavorite()) {
                        imgIcon.setImageResource(R.drawable.btn_unfollow);
                    } else {
                        imgIcon.setImageResource(R.drawable.btn_follow);
                    }
                }
            }

            /**
             * Expandable group header. The arrow shows the item's current expanded state.
             */
            public class ViewItemGroup extends MenuViewItem {
                public TextView title;
                public TextView gamesCount;
                public ImageView imgIcon;
                public ImageView imgExpand;

                public ViewItemGroup(View v) {
                    super(v);
                    this.imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
                    this.imgExpand = (ImageView) v.findViewById(R.id.imgExpand);
                    this.title = (TextView) v.findViewById(R.id.txtTitle);
                    this.gamesCount = (TextView) v.findViewById(R.id.gamesCount);
                }

                @Override public void populateView(MenuItem itemData) {
                    title.setText(itemData.getTitle());
                    gamesCount.setText(itemData.getExtraText2());
                    loadIcon(itemData, imgIcon);
                    // Up arrow when expanded, down arrow when collapsed. It is re-chosen each bind
                    // because the holder may have shown a different group.
                    if (itemData.isExpanded()) {
                        imgExpand.setImageResource(R.drawable.ico_arrow_up);
                    } else {
                        imgExpand.setImageResource(R.drawable.ico_arrow_down);
                    }
                    // The tint is reapplied on every bind, using the menu_arrow_background color.
                    imgExpand.setColorFilter(ContextCompat.getColor(title.getContext(), R.color.menu_arrow_background));
                }
            }

            /**
             * Section heading. Its title color is computed once from app_menu_favorites overlaid
             * with half-alpha white.
             */
            public class ViewItemSection extends MenuViewItem {
                public TextView title;

                public ViewItemSection(View v) {
                    super(v);
                    this.title = (TextView) v.findViewById(R.id.txtTitle);
                    title.setTextColor(ColorUtils.getColorWithOverlay(
                            ContextCompat.getColor(title.getContext(), R.color.app_menu_favorites),
                            ColorUtils.getWhiteWithAlpha(0.5f)));
                }

                @Override public void populateView(MenuItem itemData) {
                    title.setText(itemData.getTitle());
                }
            }

            /**
             * Base for all holders in this adapter. Each subclass must implement populateView,
             * which doBindViewHolder calls.
             */
            public abstract class MenuViewItem extends BaseRecyclerViewHolder {
                /**
                 * Same object as the root view passed to the constructor.
                 */
                public View container;

                public MenuViewItem(View v) {

                    super(v);
                    container = v;
                }

                public abstract void populateView(MenuItem itemData);

                /**
                 * Chooses one icon source in priority order: resource id, then asset name, then
                 * URL. If none is present the icon is hidden. Every branch sets the drawable or
                 * filter itself so nothing from a reused holder leaks through.
                 */
                protected void loadIcon(MenuItem itemData, ImageView icon) {
                    int vis = View.VISIBLE;
                    // Resource icons are tinted with icons_color in SRC_IN mode, which recolors
                    // the image while keeping its shape.
                    if (itemData.getIcon() != MenuItem.INVALID_ICON) {
                        icon.setImageResource(itemData.getIcon());
                        icon.setColorFilter(ContextCompat.getColor(icon.getContext(), R.color.icons_color),
                                PorterDuff.Mode.SRC_IN);
                    } else if (itemData.getIconAssetName() != null) {
                        // The old drawable and filter are cleared before the asset load, so the
                        // previous row's icon is not shown in the meantime.
                        icon.setImageDrawable(null);
                        icon.setColorFilter(null);
                        ImageLoader.loadAssetImage(icon, itemData.getIconAssetName(), 101);
                    } else if (itemData.getIconUrl() != null) {
                        // Replaces any tint a previous bind left with a white MULTIPLY filter
                        // before the remote image is loaded.
                        icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        ImageLoader.loadImage(icon, itemData.getIconUrl());
                    } else {
                        // With no source the icon is GONE. The loader still gets a call, and the
                        // drawable and filter are cleared.
                        vis = View.GONE;
                        ImageLoader.loadImage(icon, "");
                        icon.setImageDrawable(null);
                        icon.setColorFilter(null);
                    }
                    // Visibility is applied once at the end, so only the no-source branch hides
                    // the icon.
                    icon.setVisibility(vis);
                }
            }
        }
