/*
 * Callback for a click on a list row, with the row's adapter position.
 */
package ag.sportradar.android.livescore.views.recyclerview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
