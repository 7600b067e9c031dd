/*
 * Row holder that shows a banner image; both the drawable and the click listener come from the
 * item's MatchesDataProvider, so setup and cleanup have nothing to do.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.android.livescore.R;

import android.view.View;
import android.widget.ImageView;

public class ListItemBanner extends ListItemBase<DataItemBanner> {

    private ImageView banner;

    public ListItemBanner(View itemView) {

        super(itemView);

        banner = (ImageView) itemView.findViewById(R.id.banner_image);
    }

    @Override
    public void setup() {

    }

    @Override
    public void populateView(final DataItemBanner itemData) {

        // getData() is dereferenced twice, so the item must hold a non-null provider.
        banner.setImageResource(itemData.getData().getTopBannerDrawable());
        banner.setOnClickListener(itemData.getData().onBannerClicked());
    }

    @Override
    public void cleanup() {

    }
}
