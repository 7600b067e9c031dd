/*
 * Callback that gives renderers a shared RepeatableRendererState and reports when an event
 * renderer is hidden.
 */
package ag.sportradar.android.ui.interfaces;

import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.internal.common.RepeatableRendererState;

public interface OnEventRendererCallback {

    RepeatableRendererState getRepeatableRendererState();

    void onEventHidden(EventRenderer eventRenderer);

}
