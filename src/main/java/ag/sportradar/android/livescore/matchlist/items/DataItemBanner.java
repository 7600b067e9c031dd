/*
 * Wraps a MatchesDataProvider as a list item whose view type comes from the caller, not fixed to
 * VIEW_TYPE_BANNER.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.android.livescore.matchlist.MatchesDataProvider;

public class DataItemBanner extends DataItem<MatchesDataProvider> {

    public DataItemBanner(MatchesDataProvider data, int bannerViewType) {
        super(data);
        viewType = bannerViewType;
    }
}
