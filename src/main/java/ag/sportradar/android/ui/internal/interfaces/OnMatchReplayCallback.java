package ag.sportradar.android.ui.internal.interfaces;

/**
 * Replay controls forwarded from the pitch; LiveMatchTrackerQueue implements this to drive its
 * queue from user input.
 */
public interface OnMatchReplayCallback {

    /***
     * Callback fired when the user presses the play button in replay mode.
     */
    void onPlay();

    /***
     * Callback fired when the user presses the pause button in replay mode.
     */
    void onPause();

    /***
     * Callback fired when the user presses the stop button in replay mode.
     */
    void onStop();

    /***
     * Callback fired when the user presses the next event button.
     */
    void onNextEvent();

    /***
     * Callback fired when the user presses the previous event button
     */
    void onPreviousEvent();
}
