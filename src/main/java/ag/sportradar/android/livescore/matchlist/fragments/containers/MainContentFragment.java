package ag.sportradar.android.livescore.matchlist.fragments.containers;

/**
 * Marker type for the main content fragments; the nested delegate is the contract the hosting
 * activity must meet before any of them can attach.
 */
public interface MainContentFragment
{
    /**
     * Interface definition for the containing Activity.
     */
    interface MatchesContainerDelegate
    {
        /**
         * Called when the fragment loads and wants to update the title in the toolbar.
         * @param title The title to use.
         * @param subtitle The subtitle/description for the title.
         */
        void updateTitle(String title, String subtitle);
    }
}
