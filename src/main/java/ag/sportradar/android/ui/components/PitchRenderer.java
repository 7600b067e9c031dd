package ag.sportradar.android.ui.components;

import android.graphics.Canvas;

/**
 * Interface for pitch drawers
 */
public interface PitchRenderer {

    /**
     * Draw pitch
     * @param canvas canvas for pitch
     * @param isReplayMode is replay enabled
     */
    void drawPitch(Canvas canvas, boolean isReplayMode);
}
