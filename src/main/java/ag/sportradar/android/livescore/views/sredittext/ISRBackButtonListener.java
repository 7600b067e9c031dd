/*
 * Callback for a back key press in an edit field; returning true consumes it.
 */
package ag.sportradar.android.livescore.views.sredittext;

import android.view.View;

public interface ISRBackButtonListener {
    boolean backButtonClicked(View that);
}
