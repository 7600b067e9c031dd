package ag.sportradar.android.livescore.base.dataproviders;

import ag.sportradar.android.livescore.matchlist.fragments.TournamentMatchListFragment;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentStructure;

import android.content.Context;

import java.util.List;

/**
 * Interface for providing data needed by the application on startup
 */
public interface AppDataProvider
{

    /**
     * Type of app request
     */
    enum AppRequestDataType
    {
        /**
         * Sports list request.
         */
        SPORTS,
        /**
         * Global tournament structure request.
         */
        TOURNAMENT_STRUCTURE,
        /**
         * Tournament request.
         */
        TOURNAMENT,
        /**
         * Request handled entirely by the app's own loading code.
         */
        CUSTOM
    }

    /**
     * Callback interface for the requested type
     */
    interface OnAppDataProviderCallback
    {
        /**
         * Method will be called with requested data type by the user, in order to continue the execution of the
         * application and not stall the UI.
         *
         * @param requestType Type of request
         * @param success     If the operation was successful
         */
        void onRequestCallback(int requestType, boolean success);
    }


    /**
     * Method called on startup and should return a list of the types of data to be loaded.
     *
     * @return Returns a list of the types of data to be loaded
     */
    List<AppRequestDataType> getRequests();


    /**
     * Returns a list of {@link SRSport} objects that will be used for various purposes in the application.
     *
     * @return List of {@link SRSport} objects
     */
    List<SRSport> getSports();


    /**
     * Returns a list of {@link SRTournamentBase} objects that will be shown on the List activity screen.
     * If you want to have the special tournaments on top or all the general information about tournaments
     * you need to return it here.
     *
     * @return List of {@link SRTournamentBase} objects
     */
    List<SRTournamentBase> getTournaments();


    /**
     * Returns {@link SRTournamentStructure} object that represents global non detailed tournament structure
     * and contains information about the sports and countries available in the application.
     * This object will be needed for filtering and other purposes.
     *
     * @return {@link SRTournamentStructure} object that represents global non detailed tournament structure
     */
    SRTournamentStructure getTournamentStructure();


    /**
     * Returns {@link SRTournament} object that represents a tournament with all the details needed for filtering.
     * Usually a detailed tournament is given when {@link SRTournamentBase} is selected.
     * For details check the documentation.
     *
     * @param tournamentBase Base tournament representation for which you need to return a detailed tournament
     * @return {@link SRTournament} object that represents a tournament with all the details needed for filtering
     */
    SRTournament getUniqueTournament(SRTournamentBase tournamentBase);


    /**
     * Called when the imprint entry is selected; the context is what the implementation should use
     * to open it.
     */
    void imprintClicked(Context context);


    /**
     * Method that will be called when any request for data is processed.
     *
     * @param requestDataType Type of app request
     * @return Mandatory data needed by the detail screen.
     */
    String loadAppData(AppRequestDataType requestDataType, OnAppDataProviderCallback callback);


    /**
     * Should return a specified comparator specifying the default group by value for the match list.
     * {@link TournamentMatchListFragment.GroupBy#SPORT}, {@link TournamentMatchListFragment.GroupBy#COUNTRY}
     * and {@link TournamentMatchListFragment.GroupBy#CATEGORY}
     *
     * @return Value for the default group by value
     */
    TournamentMatchListFragment.GroupBy getDefaultGroupBy();


    /**
     * Initial list of favorite tournament IDs
     *
     * @return List of favorite tournament IDs
     */
    List<Integer> getInitialFavoriteTournamentIds();


    /**
     * Initial list of favorite team IDs
     *
     * @return List of favorite team IDs
     */
    List<Integer> getInitialFavoriteTeams();
}
