/*
 * Supplies a top banner drawable resource and the click listener for that banner.
 */
package ag.sportradar.android.livescore.matchlist;

import android.support.annotation.DrawableRes;
import android.view.View;

public interface MatchesDataProvider {

    @DrawableRes
    int getTopBannerDrawable();

    View.OnClickListener onBannerClicked();
}
