package ag.sportradar.android.livescore;

import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.data.media.news.RssDataProvider;
import ag.sportradar.android.livescore.data.media.video.IVideosDataProvider;
import ag.sportradar.android.livescore.data.rss.BaseRssDataProvider;
import ag.sportradar.android.livescore.data.video.DefaultYouTubeVideoItemParser;
import ag.sportradar.android.livescore.data.video.YouTubePlaylistVideoProvider;
import ag.sportradar.android.livescore.menu.interfaces.MenuDataProvider;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsDataProvider;
import ag.sportradar.android.livescore.welcomescreen.WelcomeStep;
import ag.sportradar.sdk.SRConfiguration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The livescore app. Everything it configures comes from system properties, so the same build
 * runs against any backend; the SDK reads its backend address itself and gets the feed address
 * from the backend.
 */
public class LivescoreApp extends SRLivescore {

    public static final String PROP_APP_KEY = "livescore.appKey";
    public static final String PROP_LOCALE = "livescore.locale";
    public static final String PROP_TIMEZONE = "livescore.timezone";
    public static final String PROP_WIDGET_SOURCE_URL = "livescore.widgetSourceUrl";
    public static final String PROP_CRASHLYTICS = "livescore.crashlytics";
    public static final String PROP_MOPUB = "livescore.mopub";
    public static final String PROP_NEWS_URL = "livescore.news.url";
    /** Team news feed address with one integer placeholder for the team uid. */
    public static final String PROP_TEAM_NEWS_URL = "livescore.teamNews.url";
    public static final String PROP_YOUTUBE_API_KEY = "livescore.youtube.apiKey";
    public static final String PROP_YOUTUBE_PLAYLIST = "livescore.youtube.playlistId";

    private RssDataProvider newsDataProvider;
    private IVideosDataProvider videosDataProvider;

    @Override
    protected boolean isCrashlyticsEnabled() {
        return Boolean.getBoolean(PROP_CRASHLYTICS);
    }

    @Override
    protected boolean isMopubEnabled() {
        return Boolean.getBoolean(PROP_MOPUB);
    }

    @Override
    protected Locale loadDefaultLocale() {
        String tag = System.getProperty(PROP_LOCALE);
        if (tag == null || tag.isEmpty()) {
            return Locale.getDefault();
        }
        // "de" or "de-AT" / "de_AT"
        String[] parts = tag.split("[-_]");
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
    }

    @Override
    public SRConfiguration getSRSDKConfiguration() {
        SRConfiguration configuration = new SRConfiguration()
                .setAppKey(System.getProperty(PROP_APP_KEY, ""))
                .setLanguageCode((getDefaultLocale() != null ? getDefaultLocale() : loadDefaultLocale()).getLanguage());

        String timezone = System.getProperty(PROP_TIMEZONE);
        if (timezone != null && !timezone.isEmpty()) {
            configuration.setTimezone(TimeZone.getTimeZone(timezone));
        }

        String widgetSourceUrl = System.getProperty(PROP_WIDGET_SOURCE_URL);
        if (widgetSourceUrl != null && !widgetSourceUrl.isEmpty()) {
            try {
                configuration.setWidgetSourceUrl(new URL(widgetSourceUrl));
            } catch (MalformedURLException e) {
                Log.w(LOG_TAG, "Invalid widget source URL: " + widgetSourceUrl);
            }
        }
        return configuration;
    }

    @Nullable
    @Override
    public String getYouTubeAPIKey() {
        return System.getProperty(PROP_YOUTUBE_API_KEY);
    }

    /**
     * The welcome pages a new user sees once, each with a picture in the phone; the last one's
     * button leads to the matches.
     */
    @Override
    protected List<WelcomeStep> createWelcomeSteps() {
        List<WelcomeStep> steps = new ArrayList<>();
        steps.add(WelcomeStep.create().withTitle(getString(R.string.welcome_scores_title))
                .withText(getString(R.string.welcome_scores_text)).withImage(R.drawable.welcome_scores));
        steps.add(WelcomeStep.create().withTitle(getString(R.string.welcome_favourites_title))
                .withText(getString(R.string.welcome_favourites_text)).withImage(R.drawable.welcome_favourites));
        steps.add(WelcomeStep.create().withTitle(getString(R.string.welcome_notifications_title))
                .withText(getString(R.string.welcome_notifications_text)).withImage(R.drawable.welcome_notifications)
                .withButton(true).withButtonText(getString(R.string.welcome_start)));
        return steps;
    }

    /**
     * No custom splash image: the intro shows the logo on its default background.
     */
    @Override
    public int getSplashScreen() {
        return -1;
    }

    /**
     * One shared provider, since the news panels set their feed address on it before each request.
     */
    @Nullable
    @Override
    public RssDataProvider getNewsDataProvider() {
        String url = System.getProperty(PROP_NEWS_URL);
        if (newsDataProvider == null && url != null && !url.isEmpty()) {
            newsDataProvider = new BaseRssDataProvider(this, url);
        }
        return newsDataProvider;
    }

    @Nullable
    @Override
    public IVideosDataProvider getVideoDataProvider() {
        String playlistId = System.getProperty(PROP_YOUTUBE_PLAYLIST);
        if (videosDataProvider == null && playlistId != null && !playlistId.isEmpty()) {
            videosDataProvider = new YouTubePlaylistVideoProvider(getYouTubeAPIKey(), playlistId,
                    new DefaultYouTubeVideoItemParser());
        }
        return videosDataProvider;
    }

    /**
     * The sports menu with the app's teams, news and videos entries.
     */
    @Nullable
    @Override
    public MenuDataProvider getMenuDataProvider() {
        return new LivescoreMenuDataProvider(this);
    }

    @NonNull
    @Override
    public TeamDetailsDataProvider getTeamDetailsDataProvider() {
        return new TeamDetailsDataProvider(System.getProperty(PROP_TEAM_NEWS_URL));
    }
}
