/*
 * Keeps cached lists of favourite tournament, match and team ids in a single shared instance and
 * mirrors changes to the SDK's favourites backend. The instance is created by start. On the first
 * start, it merges the ids passed in, plus match ids stored in shared preferences, with the
 * backend's lists, re-adds every merged id to the backend and then saves a setup flag. Later
 * starts only replace each cached list with the backend's list. Each type completes separately
 * through mergeComplete, and the listener is called only once all three have completed. After
 * that, add, remove and toggle change the cached list at once, send the matching backend call, and
 * store an expiry time for added matches.
 */
package ag.sportradar.android.livescore.managers;

import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.manager.ISRFavouritesManager;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRObject;
import ag.sportradar.sdk.responses.SRModelIdsResponse;
import ag.sportradar.sdk.responses.SROperationResponse;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FavoritesManager {

    // Singleton pattern
    private static FavoritesManager instance;

    // Favorites manager backend and data cache
    private ISRFavouritesManager backendFavManager;
    /**
     * Cached id lists, one per type, each starting as an empty list. listFavorites returns them by
     * reference, so edits made through it change the cache directly.
     */
    private List<Integer> favoriteTournaments;
    private List<Integer> favoriteMatches;
    private List<Integer> favoriteTeams;

    /**
     * Number of ids the merge sends to the backend for each type. It is compared with the matching
     * answer counter to decide when that type is complete.
     */
    private int totalFavoriteTournaments;
    private int totalFavoriteTeams;
    private int totalFavoriteMatches;
    
    /**
     * Counts answered add calls, successful or failed, during the merge. It is never reset, so it is valid for a
     * single merge per instance.
     */
    private int favoriteTournamentsCounter;
    /**
     * Same answered-call counters for the team and match merges.
     */
    private int favoriteTeamsCounter;
    private int favoriteMatchesCounter;
    
    /**
     * Per-type completion flags set by mergeComplete. Setup counts as finished only once all three
     * are true.
     */
    private boolean savedAllTournaments;
    private boolean savedAllTeams;
    private boolean savedAllMatches;

    /**
     * Set when a first-run backend fetch fails, so the setup flag is not saved and the merge runs
     * again on the next start.
     */
    private boolean setupIncomplete;

    // Application reference
    private SRLivescore app;

    // Favorites types
    public static final int TYPE_TOURNAMENT = 10;
    /**
     * These codes select the list, the preferences key and the backend call in every switch. Any
     * other value matches no case, so it changes nothing, or listFavorites yields null.
     */
    public static final int TYPE_MATCH = 20;
    public static final int TYPE_TEAM = 30;

    // Preferences constants
    public static final String PREFERENCES_FAVORITE_INITIAL_SETUP_FLAG = "SRLivescoreData_Favorite_Initial_Setup_SAPI";

    /**
     * Ids are stored under these keys as a JSON array string. The expiration key is a prefix
     * followed by the match id and holds a time in milliseconds.
     */
    public static final String PREFERENCES_FAVORITE_TOURNAMENTS_KEY = "SRLivescoreData_Favorite_Tournaments";
    public static final String PREFERENCES_FAVORITE_MATCHES_KEY = "SRLivescoreData_Favorite_Matches";
    public static final String PREFERENCES_FAVORITE_MATCHES_EXPIRATION_KEY = "SRLivescoreData_Favorite_Matches_Expires";
    public static final String PREFERENCES_FAVORITE_TEAMS_KEY = "SRLivescoreData_Favorite_Teams";

    /**
     * Called once per start: at once when the manager already exists or cannot be created,
     * otherwise after all three types have completed.
     */
    public interface OnFavoritesManagerListener {
        void favoritesManagerInitialized();
    }

    /**
     * Starts three asynchronous backend fetches, one per type, and returns before they answer. The
     * lists fill in only as the answers arrive.
     */
    private FavoritesManager(Context context, 
                             List<Integer> initialTeams,
                             List<Integer> initialTournamentIds,
                             @NonNull final OnFavoritesManagerListener callback) {
        this.backendFavManager = SRSDK.getInstance().getFavouritesManager();
        this.favoriteTournaments = new ArrayList<>();
        this.favoriteMatches = new ArrayList<>();
        this.favoriteTeams = new ArrayList<>();
        this.favoriteTournamentsCounter = 0;
        this.favoriteTeamsCounter = 0;
        this.favoriteMatchesCounter = 0;
        this.savedAllTournaments = false;
        this.savedAllTeams = false;
        this.savedAllMatches = false;
        // The application context is cast to SRLivescore, which supplies the preferences and
        // default locale used throughout.
        this.app = (SRLivescore)context.getApplicationContext();

        // Do initial setup
        // - check if we have already setup the manager
        boolean initialSetupCompleted = app.getSharedPreferences().getBoolean(PREFERENCES_FAVORITE_INITIAL_SETUP_FLAG, false);
        final List<Integer> oldFavoriteTournamentIds;
        final List<Integer> oldFavoriteTeamIds;
        // The first run merges the legacy ids into the backend. Once the flag is saved, every
        // later start takes the refresh branch below.
        if (!initialSetupCompleted) {
            // - collect old favorites
            oldFavoriteTournamentIds = new ArrayList<>(initialTournamentIds);
            oldFavoriteTeamIds = new ArrayList<>(initialTeams);
            // The lists start empty rather than null, so the match list is cleared first to make
            // this read the stored match ids from preferences.
            favoriteMatches = null;
            final List<Integer> oldFavoriteMatchIds = listFavoritesFromLocalStorage(TYPE_MATCH);

            // - merge old and new favorites
            // -- tournaments
            if (oldFavoriteTournamentIds.size() > 0) {
                // Local copy is cleared only once the backend answers. If the request fails, the
                // setup flag is not saved, so the merge runs again on the next start.
                backendFavManager.getFavouriteTournaments().enqueue(new Callback<SRModelIdsResponse>() {
                    @Override
                    public void onSuccess(SRModelIdsResponse result) {
                        // Clearing the stored string before the merge leaves the legacy ids only
                        // in the merged cache and in the backend.
                        removeFavoritesFromLocalStorage(TYPE_TOURNAMENT);
                        mergeFavorites(oldFavoriteTournamentIds, result.getIdList(), TYPE_TOURNAMENT, callback);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Only first-run failures set this. The error handlers in the refresh
                        // branch leave it unset.
                        setupIncomplete = true;
                        mergeComplete(TYPE_TOURNAMENT, callback);
                    }
                });
            } else {
                // With no legacy ids no fetch is made, so this type is marked complete at once and
                // its cached list stays empty for this start.
                mergeComplete(TYPE_TOURNAMENT, callback);
            }

            // -- teams
            if (oldFavoriteTeamIds.size() > 0) {
                backendFavManager.getFavouriteTeams().enqueue(new Callback<SRModelIdsResponse>() {
                    @Override
                    public void onSuccess(SRModelIdsResponse result) {
                        removeFavoritesFromLocalStorage(TYPE_TEAM);
                        mergeFavorites(oldFavoriteTeamIds, result.getIdList(), TYPE_TEAM, callback);
                    }

                    @Override
                    public void onError(Throwable error) {
                        setupIncomplete = true;
                        mergeComplete(TYPE_TEAM, callback);
                    }
                });

            } else {
                mergeComplete(TYPE_TEAM, callback);
            }

            // -- matches
            if (oldFavoriteMatchIds != null && oldFavoriteMatchIds.size() > 0) {
                backendFavManager.getFavouriteMatches().enqueue(new Callback<SRModelIdsResponse>() {
                    @Override
                    public void onSuccess(SRModelIdsResponse result) {
                        removeFavoritesFromLocalStorage(TYPE_MATCH);
                        mergeFavorites(oldFavoriteMatchIds, result.getIdList(), TYPE_MATCH, callback);
                    }

                    @Override
                    public void onError(Throwable error) {
                        setupIncomplete = true;
                        mergeComplete(TYPE_MATCH, callback);
                    }
                });

            } else {
                mergeComplete(TYPE_MATCH, callback);
            }
        } else {
            savedAllTournaments = false;
            savedAllTeams = false;
            savedAllMatches = false;

            // Update local favorites using SAPI values
            backendFavManager.getFavouriteTournaments().enqueue(new Callback<SRModelIdsResponse>() {
                @Override
                public void onSuccess(SRModelIdsResponse result) {
                    // On success the backend list replaces the cache outright, with no merge. On
                    // error the cache keeps its empty initial list, and the type still counts as
                    // complete.
                    updateLocalFavorites(TYPE_TOURNAMENT, result.getIdList());
                    mergeComplete(TYPE_TOURNAMENT, callback);
                }

                @Override
                public void onError(Throwable error) {
                    mergeComplete(TYPE_TOURNAMENT, callback);
                }
            });

            backendFavManager.getFavouriteTeams().enqueue(new Callback<SRModelIdsResponse>() {
                @Override
                public void onSuccess(SRModelIdsResponse result) {
                    updateLocalFavorites(TYPE_TEAM, result.getIdList());
                    mergeComplete(TYPE_TEAM, callback);
                }

                @Override
                public void onError(Throwable error) {
                    mergeComplete(TYPE_TEAM, callback);
                }
            });

            backendFavManager.getFavouriteMatches().enqueue(new Callback<SRModelIdsResponse>() {
                @Override
                public void onSuccess(SRModelIdsResponse result) {
                    updateLocalFavorites(TYPE_MATCH, result.getIdList());
                    mergeComplete(TYPE_MATCH, callback);
                }

                @Override
                public void onError(Throwable error) {
                    mergeComplete(TYPE_MATCH, callback);
                }
            });
        }
    }

    /**
     * Starts the favoritesManager
     */
    public static synchronized void start(Context context, 
                                          List<Integer> initialTeams,
                                          List<Integer> initialTournamentIds,
                                          @NonNull final OnFavoritesManagerListener callback) {
        // Only the first call builds an instance. Later calls, until stop, just notify the
        // listener.
        if (instance == null) {
            if (SRSDK.getInstance().getFavouritesManager() == null) {
                // No instance is created, so getInstance keeps returning null, but the listener is
                // still called.
                Log.e("FavoritesManager", "SRSDK.getInstance().getFavouritesManager() returned null, cannot start");
                callback.favoritesManagerInitialized();
            } else {
                // The wrapper forwards the single completion notice to the caller's listener.
                instance = new FavoritesManager(context, initialTeams, initialTournamentIds, new OnFavoritesManagerListener() {
                    @Override
                    public void favoritesManagerInitialized() {
                        callback.favoritesManagerInitialized();
                    }
                });
            }
        } else {
            callback.favoritesManagerInitialized();
        }
    }

    /**
     * Stops the favoritesManager
     */
    public static void stop() {
        // Pending backend calls are not cancelled here. The next start builds a new instance and
        // runs the fetches again.
        instance = null;
    }

    /**
     * Returns the favoritesManager instance
     */
    public static FavoritesManager getInstance() {
        return instance;
    }


    // Private favorites data maintenance methods

    private void updateLocalFavorites(int type, List<Integer> result) {
        // Keeps a reference to the given list rather than copying it. An unknown type changes
        // nothing.
        switch (type) {
            case TYPE_TOURNAMENT:
                this.favoriteTournaments = result;
                break;
            case TYPE_MATCH:
                this.favoriteMatches = result;
                break;
            case TYPE_TEAM:
                this.favoriteTeams = result;
                break;
        }
    }

    /**
     * Returns the cached list when one exists. Otherwise it loads the list from preferences and
     * caches it, so the stored string is read only while the cache for that type is null.
     */
    private List<Integer> listFavoritesFromLocalStorage(int type) {
        List<Integer> result = null;
        String prefKey = "";

        switch (type) {
            case TYPE_TOURNAMENT:
                result = favoriteTournaments;
                prefKey = PREFERENCES_FAVORITE_TOURNAMENTS_KEY;
                break;
            case TYPE_MATCH:
                result = favoriteMatches;
                prefKey = PREFERENCES_FAVORITE_MATCHES_KEY;
                break;
            case TYPE_TEAM:
                result = favoriteTeams;
                prefKey = PREFERENCES_FAVORITE_TEAMS_KEY;
                break;
        }

        // Obtain the favourites from local storage
        if (result == null) {
            result = new ArrayList<>();
            // A missing key reads as an empty string, which leaves the result empty.
            String savedData = app.getSharedPreferences().getString(prefKey, "");
            if (!savedData.equals("")) {
                try {
                    List<Integer> removedMatchIds = new ArrayList<>();
                    JSONArray data = new JSONArray(savedData);
                    for (int i = 0; i < data.length(); i++) {
                        // Each element is read as a string and then parsed, so ids stored as JSON
                        // strings or as whole numbers are both accepted.
                        int id = Integer.parseInt(data.getString(i));
                        result.add(id);
                        if (type == TYPE_MATCH) {
                            // Collect expired matches
                            long expiredDate = app.getSharedPreferences().getLong(PREFERENCES_FAVORITE_MATCHES_EXPIRATION_KEY + id, -1);
                            if (expiredDate < (new Date()).getTime()) {
                                // The id was already added to the result above. This list only
                                // decides which expiration entries get deleted.
                                removedMatchIds.add(id);
                            }
                        }
                    }

                    // If we have some removed items do needed dates clean up
                    if (removedMatchIds.size() > 0) {
                        SharedPreferences.Editor editor = app.getSharedPreferences().edit();
                        for (int id : removedMatchIds) {
                            editor.remove(PREFERENCES_FAVORITE_MATCHES_EXPIRATION_KEY + id);
                        }

                        editor.apply();
                    }
                } catch (JSONException e) {
                    // After a parse error, the ids read before the failure stay in the result and
                    // are cached below.
                    Log.e("SRLivescoreLog", "Error while parsing favorites for type " + type + ". Details: " + e.getMessage());
                }
            }

            // Caching the loaded list makes the next call return it without reading preferences.
            switch (type) {
                case TYPE_TOURNAMENT:
                    favoriteTournaments = result;
                    break;
                case TYPE_MATCH:
                    favoriteMatches = result;
                    break;
                case TYPE_TEAM:
                    favoriteTeams = result;
                    break;
            }
        }

        return result;
    }

    /**
     * Writes an empty string instead of removing the key, which listFavoritesFromLocalStorage
     * reads the same as no stored data.
     */
    private void removeFavoritesFromLocalStorage(int type) {
        String prefKey = "";

        switch (type) {
            case TYPE_TOURNAMENT:
                prefKey = PREFERENCES_FAVORITE_TOURNAMENTS_KEY;
                break;
            case TYPE_MATCH:
                prefKey = PREFERENCES_FAVORITE_MATCHES_KEY;
                break;
            case TYPE_TEAM:
                prefKey = PREFERENCES_FAVORITE_TEAMS_KEY;
                break;
        }

        SharedPreferences.Editor editor = app.getSharedPreferences().edit();
        editor.putString(prefKey, "");
        editor.apply();
    }

    /**
     * Builds the union with the legacy ids first, then the backend ids not yet present. For
     * example, old [1, 2] and backend [2, 3] give [1, 2, 3]. It then re-adds every merged id,
     * including ones the backend already had, and completes the type once all add calls have
     * answered. contains is a linear scan, so the merge takes time quadratic in the list size.
     */
    private void mergeFavorites(List<Integer> old, List<Integer> sapi, int type, @Nullable final OnFavoritesManagerListener callback) {
        // - merge two lists
        List<Integer> merged = new ArrayList<>();
        if (old != null) {
            merged.addAll(old);
        }

        if (sapi != null) {
            for (Integer i : sapi) {
                if (!merged.contains(i)) {
                    merged.add(i);
                }
            }
        }

        if (type == TYPE_TOURNAMENT) {
            // - update tournaments
            this.favoriteTournaments = merged;
            // The total is fixed before any add call is sent, so every answer compares against the
            // full count.
            this.totalFavoriteTournaments = merged.size();
            this.savedAllTournaments = false;
            if (totalFavoriteTournaments == 0) {
                mergeComplete(TYPE_TOURNAMENT, callback);
            } else {
                // One backend add is sent per id, all at once. Their answers can arrive in any
                // order, and only their count matters.
                for (int tid : merged) {
                    SRCall<SROperationResponse> call = backendFavManager.addTournamentToFavourites(tid);
                    call.enqueue(new Callback<SROperationResponse>() {
                        @Override
                        public void onSuccess(SROperationResponse result) {
                            favoriteTournamentsCounter++;
                            // Uses >= so completion fires once the answer count reaches the
                            // total. Example: with 3 ids, the third answer completes.
                            if (favoriteTournamentsCounter >= totalFavoriteTournaments) {
                                mergeComplete(TYPE_TOURNAMENT, callback);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // A failed add still counts as answered, so the type completes only
                            // once every add call has answered.
                            favoriteTournamentsCounter++;
                            if (favoriteTournamentsCounter >= totalFavoriteTournaments) {
                                mergeComplete(TYPE_TOURNAMENT, callback);
                            }
                        }
                    });
                }
            }
        } else if (type == TYPE_TEAM) {
            // - update teams
            this.favoriteTeams = merged;
            // Same flow as tournaments, using the team total and counter.
            this.totalFavoriteTeams = merged.size();
            this.savedAllTeams = false;
            if (totalFavoriteTeams == 0) {
                mergeComplete(TYPE_TEAM, callback);
            } else {
                for (int teamId : merged) {
                    SRCall<SROperationResponse> call = backendFavManager.addTeamToFavourites(teamId);
                    call.enqueue(new Callback<SROperationResponse>() {
                        @Override
                        public void onSuccess(SROperationResponse result) {
                            favoriteTeamsCounter++;
                            if (favoriteTeamsCounter >= totalFavoriteTeams) {
                                mergeComplete(TYPE_TEAM, callback);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            favoriteTeamsCounter++;
                            if (favoriteTeamsCounter >= totalFavoriteTeams) {
                                mergeComplete(TYPE_TEAM, callback);
                            }
                        }
                    });
                }
            }
        } else if (type == TYPE_MATCH) {
            // - update matches
            this.favoriteMatches = merged;
            // Same flow again for matches, using the match total and counter.
            this.totalFavoriteMatches = merged.size();
            this.savedAllMatches = false;
            if (totalFavoriteMatches == 0) {
                mergeComplete(TYPE_MATCH, callback);
            } else {
                for (int matchId : merged) {
                    SRCall<SROperationResponse> call = backendFavManager.addMatchToFavourites(matchId);
                    call.enqueue(new Callback<SROperationResponse>() {
                        @Override
                        public void onSuccess(SROperationResponse result) {
                            favoriteMatchesCounter++;
                            if (favoriteMatchesCounter >= totalFavoriteMatches) {
                                mergeComplete(TYPE_MATCH, callback);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            favoriteMatchesCounter++;
                            if (favoriteMatchesCounter >= totalFavoriteMatches) {
                                mergeComplete(TYPE_MATCH, callback);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Marks one type done. When all three are done, it persists the setup flag, unless a first-run
     * fetch failed, so later starts take the refresh path, and notifies the listener.
     */
    private void mergeComplete(int type, @Nullable final OnFavoritesManagerListener callback) {
        // Set additional flags based on the favorites type
        if (type == TYPE_TOURNAMENT) {
            // Setting a flag that is already true has no further effect, so repeated calls for one
            // type are harmless.
            this.savedAllTournaments = true;
        } else if (type == TYPE_TEAM) {
            this.savedAllTeams = true;
        } else if (type == TYPE_MATCH) {
            this.savedAllMatches = true;
        }

        // Once all three flags are true, the flag is saved and the listener is called.
        if (savedAllTournaments && savedAllTeams && savedAllMatches) {
            // Save flag that we have finished initial setup
            if (!setupIncomplete) {
                // apply queues the preferences write without waiting for it to reach disk.
                SharedPreferences.Editor editor = app.getSharedPreferences().edit();
                editor.putBoolean(PREFERENCES_FAVORITE_INITIAL_SETUP_FLAG, true);
                editor.apply();
            }

            // Notify about finished initial setup
            if (callback != null) {
                callback.favoritesManagerInitialized();
            }
        }
    }

    // Public favorites data maintenance methods
    public void addToFavorites(final int type, final int id, final SRObject object) {
        // The live cached list is fetched and edited in place, so the id shows as a favourite at
        // once, before the backend answers.
        final List<Integer> result = listFavorites(type);

        // A duplicate add returns early without a backend call.
        if (result.contains(id)) {
            return;
        }

        result.add(id);

        // Handler method after any of the required calls has finished
        final Callback<SROperationResponse> opFinishedCallback = new Callback<SROperationResponse>() {
            @Override
            public void onSuccess(SROperationResponse response) {
                // Only matches passed with an SRMatchBase object get an expiration entry. Other
                // types, or a null object, skip it.
                if (type == FavoritesManager.TYPE_MATCH && object != null && object instanceof SRMatchBase) {
                    Calendar c = Calendar.getInstance(app.getDefaultLocale());
                    c.setTime(((SRMatchBase)object).getMatchDate());

                    // Add days until match date.
                    int numberOfDays = 8;
                    // Whole days from now until the match, truncated toward zero, are added to the
                    // base of 8, and the total is added to the match date. Example: a match 3.5
                    // days ahead gives 3, so it expires 11 days after the match date. A match 1.5
                    // days past gives -1, so it expires 7 days after the match date.
                    long diff = c.getTimeInMillis() - Calendar.getInstance(app.getDefaultLocale()).getTimeInMillis();
                    numberOfDays += diff / (24 * 60 * 60 * 1000);
                    c.add(Calendar.DAY_OF_MONTH, numberOfDays);

                    SharedPreferences.Editor editor = app.getSharedPreferences().edit();
                    // Stored in milliseconds under the prefix plus the id. The expiry check reads
                    // it back when loading matches from preferences.
                    editor.putLong(PREFERENCES_FAVORITE_MATCHES_EXPIRATION_KEY + id, c.getTime().getTime());
                    editor.apply();
                }

                // Reassigns the field to the list taken at the start of this call. That is the
                // same object edited above unless the cache was replaced in the meantime.
                updateLocalFavorites(type, result);
            }

            // On error nothing is done, and the id added above stays in the cached list.
            @Override
            public void onError(Throwable error) {
            }
        };

        switch (type) {
            case TYPE_TOURNAMENT:
                backendFavManager.addTournamentToFavourites(id).enqueue(opFinishedCallback);
                break;
            case TYPE_MATCH:
                backendFavManager.addMatchToFavourites(id).enqueue(opFinishedCallback);
                break;
            case TYPE_TEAM:
                backendFavManager.addTeamToFavourites(id).enqueue(opFinishedCallback);
                break;
        }
    }


    /**
     * Removes the id from the cached list at once, then asks the backend to remove it. An id not
     * in the list causes no backend call.
     */
    public void removeFromFavorites(final int type, final Integer id) {
        final List<Integer> result = listFavorites(type);

        // Because id is an Integer, List.remove resolves to remove(Object) and deletes by value.
        // An int argument would remove by index instead.
        if (result.remove(id)) {
            // Handler method after any of the required calls has finished
            final Callback<SROperationResponse> opFinishedCallback = new Callback<SROperationResponse>() {
                @Override
                public void onSuccess(SROperationResponse response) {
                    updateLocalFavorites(type, result);
                }

                @Override
                public void onError(Throwable error) {
                }
            };

            switch (type) {
                case TYPE_TOURNAMENT:
                    backendFavManager.removeTournamentFromFavourites(id).enqueue(opFinishedCallback);
                    break;
                case TYPE_MATCH:
                    backendFavManager.removeMatchFromFavourites(id).enqueue(opFinishedCallback);
                    break;
                case TYPE_TEAM:
                    backendFavManager.removeTeamFromFavourites(id).enqueue(opFinishedCallback);
                    break;
            }
        }
    }

    /**
     * Decides from the current cached contents and returns the new state: true when the id was
     * added, false when it was removed. The int id is boxed when passed to removeFromFavorites, so
     * removal is by value.
     */
    public boolean toggleFavorites(int type, final int id, final SRObject object) {
        List<Integer> result = listFavorites(type);
        boolean contains = result.contains(id);

        if (!contains) {
            addToFavorites(type, id, object);
        } else {
            removeFromFavorites(type, id);
        }

        return !contains;
    }

    /**
     * Returns the cached list itself, not a copy, so callers that modify it change the cache. An
     * unknown type returns null. Before the start fetches answer, the lists may not yet match the
     * backend.
     */
    public List<Integer> listFavorites(int type) {
        List<Integer> favorites = null;
        switch (type) {
            case TYPE_TOURNAMENT:
                favorites = favoriteTournaments;
                break;
            case TYPE_MATCH:
                favorites = favoriteMatches;
                break;
            case TYPE_TEAM:
                favorites = favoriteTeams;
                break;
        }
        return favorites;
    }
}
