/*
 * Base Application that concrete apps subclass, wiring app-wide services and exposing factory
 * methods for menus, data providers and analytics. onCreate registers a locale-change receiver,
 * applies the font config, starts the theme, loads the default locale into Configuration, starts
 * Fabric kits when enabled and subscribes to BackgroundManager. initSRSDK starts SRSDK
 * asynchronously, then starts FavoritesManager, and only after that reports success to its caller.
 * Foreground and background transitions resume or pause the SDK and attach or detach a connection
 * listener that toasts on lost connectivity. The isInForeground flag is shared between those
 * transitions and the init callback, so the listener is attached whichever of the two happens
 * first.
 */
package ag.sportradar.android.livescore.base;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.base.dataproviders.AppDataProvider;
import ag.sportradar.android.livescore.base.dataproviders.MatchDetailsScreenDataProvider;
import ag.sportradar.android.livescore.base.dataproviders.MatchListDataProvider;
import ag.sportradar.android.livescore.base.dataproviders.MatchListOptionsMenuProvider;
import ag.sportradar.android.livescore.base.dataproviders.PlayerDetailsScreenDataProvider;
import ag.sportradar.android.livescore.common.AnalyticsHelper;
import ag.sportradar.android.livescore.common.ThemeManager;
import ag.sportradar.android.livescore.data.media.news.RssDataProvider;
import ag.sportradar.android.livescore.data.media.video.IVideosDataProvider;
import ag.sportradar.android.livescore.managers.BackgroundManager;
import ag.sportradar.android.livescore.managers.FavoritesManager;
import ag.sportradar.android.livescore.matchdetails.MatchDetailsDataProvider;
import ag.sportradar.android.livescore.matchlist.BaseMatchListDataProvider;
import ag.sportradar.android.livescore.matchlist.MatchesDataProvider;
import ag.sportradar.android.livescore.menu.BaseMenu;
import ag.sportradar.android.livescore.menu.SportsMenu;
import ag.sportradar.android.livescore.menu.dataproviders.SportsMenuDataProvider;
import ag.sportradar.android.livescore.menu.interfaces.MenuDataProvider;
import ag.sportradar.android.livescore.playerdetails.PlayerDetailsDataProvider;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsDataProvider;
import ag.sportradar.android.livescore.views.FontManager;
import ag.sportradar.android.livescore.welcomescreen.WelcomeStep;
import ag.sportradar.sdk.BuildConfig;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRConfiguration;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.interfaces.ISRConnectionStateListener;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SROperationResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.impl.HandroidLoggerAdapter;

/**
 * Implementation of the Application object which will be used throughout the app<br/>
 * Concrete apps extend SRLivescore
 */
public abstract class SRLivescore extends Application
        implements BackgroundManager.Listener, Callback<SROperationResponse> {
    public static final String LOG_TAG = "SRLiveScore";

    /**
     * Registered in onCreate for ACTION_LOCALE_CHANGED; the process exits on any locale change, so
     * the next launch runs loadDefaultLocale and reloads resources for the new language.
     */
    private BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //exit the app when the language is changed
            System.exit(0);
        }
    };

    private Locale defaultLocale;
    /**
     * Filled once by getWelcomeSteps from createWelcomeSteps, then reused.
     */
    private List<WelcomeStep> welcomeSteps = null;
    /**
     * Set true only when initSRSDK actually starts the SDK and cleared in its success callback;
     * the error path leaves it unchanged.
     */
    protected boolean SDKInitInProgress = false;

    /**
     * Created lazily by getAppDataProvider through createAppDataProvider, which subclasses can
     * override.
     */
    protected AppDataProvider appDataProvider;

    public static final int USER_EVENT_SPORT_CHANGED = 10;
    public static final int USER_EVENT_TOURNAMENT_CHANGED = 20;

    protected AnalyticsHelper analyticsHelper;

    protected abstract boolean isCrashlyticsEnabled();

    protected abstract boolean isMopubEnabled();

    protected abstract Locale loadDefaultLocale();

    private boolean isInForeground = false;

    /**
     * Holds -1 until setActiveMatchId is called; this class only stores it.
     */
    private int activeMatchId = -1;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes
        // outside the primary dex can be loaded from then on.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerReceiver(localeChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

        // Turns off debug output of the slf4j Android logger adapter for the whole process.
        HandroidLoggerAdapter.DEBUG = false;

        FontManager.FontConfig fontConfig = getFontConfig();
        // The default getFontConfig returns null, so FontManager's config is only replaced when a
        // subclass supplies one.
        if (fontConfig != null) {
            FontManager.setFontConfig(fontConfig);
        }

        ThemeManager.start(getBaseContext());
        // The locale is read once per process and also pushed into the Configuration singleton for
        // code that reads it from there.
        this.defaultLocale = loadDefaultLocale();
        Configuration.getInstance().setLocale(defaultLocale);

        // Crashlytics and Answers are added together only when isCrashlyticsEnabled returns true;
        // the tracking methods below check the same flag before using Answers.
        List<io.fabric.sdk.android.Kit> kits = new ArrayList<>();
        if (isCrashlyticsEnabled()) {
            kits.add(new Crashlytics());
            kits.add(new Answers());
        }

        // With no kits, Fabric is still started bare when isMopubEnabled is true; with both flags
        // false, Fabric is not started at all.
        if (kits.size() > 0) {
            Fabric.with(this, kits.toArray(new Kit[kits.size()]));
        } else if (isMopubEnabled()) {
            Fabric.with(this);
        }

        // After this, BackgroundManager calls onBecameForeground and onBecameBackground on this
        // object.
        BackgroundManager backgroundManager = BackgroundManager.init(this);
        backgroundManager.addListener(this);

    }

    @Override
    public void onBecameForeground() {
        // Set even when the SDK does not exist yet, so the init success callback can see that the
        // app is visible and attach the listener itself.
        isInForeground = true;

        SRSDK sdk = SRSDK.getInstance();

        // SRSDK.getInstance() may be null before initSRSDK has completed, in which case nothing is
        // resumed or attached.
        if (sdk != null) {
            SRSDK.getInstance().resume();
            sdk.addConnectionStateListener(connectionStateChangeListener);
        }
    }

    @Override
    public void onBecameBackground() {
        isInForeground = false;

        SRSDK sdk = SRSDK.getInstance();

        if (sdk != null) {
            // Usage is reported and then reset, so each background event reports only the bytes
            // transferred since the previous one.
            if (sdk.getDataUsageTracker() != null) {
                // The tracker's getBytesTransferred() result is sent as the numeric attributes of
                // a "Data usage" event, which is only logged when Crashlytics is enabled.
                trackUserActionNumber("Data usage", sdk.getDataUsageTracker().getBytesTransferred());
                sdk.getDataUsageTracker().reset();
            }

            SRSDK.getInstance().pause();
            // Detaching here pairs with the attach in onBecameForeground or in the init callback,
            // so connection toasts only appear while the app is visible.
            sdk.removeConnectionStateListener(connectionStateChangeListener);
        }

    }

    @Override
    public void onTerminate() {
        if (localeChangeReceiver != null) {
            unregisterReceiver(localeChangeReceiver);
        }
        FavoritesManager.stop();
        super.onTerminate();
    }

    public void setActiveMatchId(int activeMatchId)
    {
        this.activeMatchId = activeMatchId;
    }

    public int getActiveMatchId()
    {
        return activeMatchId;
    }

    //region SDK init
    public abstract SRConfiguration getSRSDKConfiguration();

    /**
     * This should deliver the youtube API key needed for playing videos from youtube
     *
     * @return - youtube API key
     */
    @Nullable
    public abstract String getYouTubeAPIKey();

    public void initSRSDK(final Callback<SROperationResponse> callback, boolean liveMatchTracking) {
        // The in-progress flag is raised only when this call will really start the SDK; an already
        // initialized SDK goes straight to the else branch.
        if (!SRSDK.isInitialized())
            SDKInitInProgress = true;
        if (SRSDK.isInitialized() == false) {
            SRSDK.start(getApplicationContext(), getSRSDKConfiguration(), liveMatchTracking).
                    enqueue(new Callback<SRObjectResponse<SRSDK>>() {
                        @Override
                        public void onSuccess(SRObjectResponse<SRSDK> srSdkSRObjectResponse) {
                            SDKInitInProgress = false;

                            // Covers the case where onBecameForeground ran before the SDK existed
                            // and so could not attach the listener.
                            if (isInForeground) {
                                //corresponds to the onBecameForeground being called before the init
                                SRSDK.getInstance().addConnectionStateListener(connectionStateChangeListener);
                            }

                            // The caller's success is deferred until FavoritesManager reports it
                            // is initialized, so favorites lookups made inside the callback go to
                            // the started manager.
                            FavoritesManager.start(getBaseContext(),
                                    getAppDataProvider().getInitialFavoriteTeams(),
                                    getAppDataProvider().getInitialFavoriteTournamentIds(),
                                    new FavoritesManager.OnFavoritesManagerListener() {
                                        @Override
                                        public void favoritesManagerInitialized() {
                                            callback.onSuccess(new SROperationResponse(SRSDK.isInitialized()));
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // SDK start failures are forwarded unchanged; FavoritesManager is not
                            // started on this path.
                            callback.onError(throwable);
                        }
                    });
        } else {
            // When the SDK is already running, success is reported at once with a true result and
            // FavoritesManager is not started again.
            if (callback != null)
                callback.onSuccess(new SROperationResponse(true));
        }
    }

    public String getVersion() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // For staging builds the name is prefixed, so versionName "2.1" becomes "SAPI 2.1"
            // before being formatted into R.string.menu_version.
            if (BuildConfig.SAPI_STAGING)
                version = "SAPI " + version;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the initial empty version value is formatted instead.
            Log.v("SRLivescoreLog", "Exception in SRLivescore.getVersion, details: " + e.getMessage());
        }
        return String.format(getResources().getString(R.string.menu_version), version);
    }

    /**
     * Default does no extra work and returns false, so the callback is never used here; subclasses
     * override to add work.
     */
    public boolean doAdditionalWork(Activity activity, IAdditionalWorkCallback callback) {
        return false;
    }

    //endregion

    //network

    public boolean isConnectedToNetwork() {
        ConnectivityManager mgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected; a connecting network counts as connected.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    public SharedPreferences getSharedPreferences() {
        // Every caller of the no-argument overload shares this one private preferences file.
        return getSharedPreferences("SRLivescoreData", MODE_PRIVATE);
    }

    public Locale getDefaultLocale() {
        return defaultLocale;
    }

    public void showGooglePlayAlert(final Context ctx) {
        new AlertDialog.Builder(ctx)
                .setTitle(R.string.gpe_missing_title)
                .setMessage(R.string.gpe_missing_description)
                .setPositiveButton(R.string.gpe_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Tries the store app first; when no activity can handle that URI, it
                            // falls back to the store's web page in a browser.
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                        } catch (ActivityNotFoundException anf) {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel only dismisses the dialog.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    //region Welcome Screen support

    public final List<WelcomeStep> getWelcomeSteps() {
        // Double-checked lock on the class object so createWelcomeSteps is called once and all
        // callers receive the same list.
        if (welcomeSteps == null) {
            synchronized (SRLivescore.class) {
                if (welcomeSteps == null) {
                    welcomeSteps = createWelcomeSteps();
                }
            }
        }
        return welcomeSteps;
    }

    /**
     * Default gives an empty list of welcome steps; subclasses override to supply their own.
     */
    protected List<WelcomeStep> createWelcomeSteps() {
        return new ArrayList<>();
    }

    /**
     * Get resource ID used as welcome screen background
     */
    public int getWelcomeBackground() {
        // Default background is the app primary color resource.
        return R.color.app_primary;
    }

    public abstract int getSplashScreen();

    public String getTitleMatchList() {
        // Default match list title is empty; subclasses override.
        return "";
    }

    //endregion

    private ISRConnectionStateListener connectionStateChangeListener = new ISRConnectionStateListener() {
        @Override
        public void connectionStateChange(boolean connectionAvailable) {
            // Only a loss of connection shows the loading error toast; regaining the connection is
            // silent.
            if (connectionAvailable == false) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.loading_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    public boolean isSdkInitialized() {
        // Reads SRSDK's static state directly, unlike SDKInitInProgress, which only tracks calls
        // made through initSRSDK.
        return SRSDK.isInitialized();
    }

    public boolean isInForeground() {
        return isInForeground;
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void activityResumes(Activity activity) {
    }

    protected void activityPauses(Activity activity) {
    }

    /**
     * Default returns null, meaning no custom font path.
     */
    public String getCustomFontPath()
    {
        return null;
    }

    protected FontManager.FontConfig getFontConfig() {
        return null;
    }

    /**
     * Default is false; subclasses override to switch to dark crests.
     */
    public boolean isDarkCrest() {
        return false;
    }

    protected AppDataProvider createAppDataProvider() {
        return new LivescoreAppDataProvider(this);
    }

    //region Analytics

    public AnalyticsHelper getAnalyticsHelper() {
        // Lazily created on first request and reused afterwards.
        if (analyticsHelper == null) {
            analyticsHelper = new AnalyticsHelper();
        }
        return analyticsHelper;
    }

    /**
     * Track custom string attribute user actions
     *
     * @param eventName name of the event
     * @param attribute additional string attributes of the action
     */
    public void trackUserActionString(String eventName, @Nullable Map<String, String> attribute)
    {
        // Events go to Answers only when Crashlytics is enabled, because the Answers kit is only
        // added to Fabric in that case.
        if (isCrashlyticsEnabled()) {
            CustomEvent event = new CustomEvent(eventName);
            if (attribute != null) {
                for (String key : attribute.keySet()) {
                    event.putCustomAttribute(key, attribute.get(key));
                }
            }
            Answers.getInstance().logCustom(event);
        }
    }

    /**
     * Track custom numeric attribute user actions
     *
     * @param eventName name of the event
     * @param attribute additional numeric attributes of the action
     */
    public void trackUserActionNumber(String eventName, @Nullable Map<String, Long> attribute) {
        if (isCrashlyticsEnabled()) {
            CustomEvent event = new CustomEvent(eventName);
            if (attribute != null) {
                for (String key : attribute.keySet()) {
                    // Null keys are skipped, so a map such as {null: 5, "bytes": 10} logs only the
                    // "bytes" attribute.
                    if (key != null)
                        event.putCustomAttribute(key, attribute.get(key));
                }
            }
            Answers.getInstance().logCustom(event);
        }
    }

    /**
     * Track user activity; does nothing by default
     *
     * @param userEventId type of user event
     * @param eventParams event parameters
     */
    public void trackUserActivity(int userEventId, Map<String, String> eventParams) {

    }

    //endregion

    //region Favorites

    public List<Integer> getFavoriteMatches() {
        // When FavoritesManager.getInstance() is null, a new empty list is returned, so callers
        // never receive null.
        return FavoritesManager.getInstance() == null ? new ArrayList<Integer>() : FavoritesManager.getInstance().listFavorites(FavoritesManager.TYPE_MATCH);
    }

    public List<Integer> getFavoriteTournaments() {
        return FavoritesManager.getInstance() == null ? new ArrayList<Integer>() : FavoritesManager.getInstance().listFavorites(FavoritesManager.TYPE_TOURNAMENT);
    }

    public List<Integer> getFavoriteTeams() {
        return FavoritesManager.getInstance() == null ? new ArrayList<Integer>() : FavoritesManager.getInstance().listFavorites(FavoritesManager.TYPE_TEAM);
    }

    public boolean toggleTournament(int id, SRTournament tournament) {
        // Returns false without changing anything when no FavoritesManager instance exists.
        return FavoritesManager.getInstance() == null ? false : FavoritesManager.getInstance().toggleFavorites(FavoritesManager.TYPE_TOURNAMENT, id, tournament);
    }

    //endregion

    @Override
    public void onSuccess(SROperationResponse srOperationResponse) {

    }

    /**
     * Both Callback handlers implemented by this class are empty.
     */
    @Override
    public void onError(Throwable throwable) {

    }

    @NonNull
    public BaseMenu getMenu() {
        // Each call creates a new SportsMenu instance; nothing is cached.
        return new SportsMenu();
    }

    @Nullable
    public MenuDataProvider getMenuDataProvider() {
        return new SportsMenuDataProvider(this);
    }

    @NonNull
    public final AppDataProvider getAppDataProvider() {
        // Created on first use and kept for the life of the Application; the method is final, so
        // subclasses customize through createAppDataProvider.
        if (appDataProvider == null) {
            appDataProvider = createAppDataProvider();
        }
        return appDataProvider;
    }

    @Nullable
    public IVideosDataProvider getVideoDataProvider() {
        // Null by default, meaning no video provider; subclasses override to supply one.
        return null;
    }

    @Nullable
    public MatchesDataProvider getMatchesDataProvider() {
        // Null by default; subclasses override to provide match data.
        return null;
    }

    @Nullable
    public RssDataProvider getNewsDataProvider() {
        // Null by default, meaning no news feed.
        return null;
    }

    @NonNull
    public MatchDetailsScreenDataProvider getMatchDetailsDataProvider() {
        // Each call returns a new provider instance.
        return new MatchDetailsDataProvider();
    }

    @NonNull
    public TeamDetailsDataProvider getTeamDetailsDataProvider() {
        return new TeamDetailsDataProvider();
    }

    @NonNull
    public PlayerDetailsScreenDataProvider getPlayerDetailsDataProvider() {
        return new PlayerDetailsDataProvider();
    }

    @NonNull
    public MatchListDataProvider getMatchListDataProvider() {
        // Each call returns a new BaseMatchListDataProvider.
        return new BaseMatchListDataProvider();
    }

    @NonNull
    public MatchListOptionsMenuProvider getMatchListOptionsMenuProvider() {
        // The default options menu provider handles no items and returns false for every click.
        return new MatchListOptionsMenuProvider() {
            @Override
            public boolean itemClicked(Activity activity, MenuItem item, SRTournamentBase selectedTournament) {
                // Do nothing by default
                return false;
            }
        };
    }
}
