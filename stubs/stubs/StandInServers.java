// Stand-in launcher for the two servers the SDK talks to (mobile backend and live-score feed, not available here).
package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Executors;

import stubs.backend.BackendServer;
import stubs.feed.FeedServer;

/**
 * Starts the feed and backend stand-ins on this machine and sets the system properties that point
 * the SDK and the app at them. Settings read here: {@code standin.host} (default localhost),
 * {@code standin.feed.port} and {@code standin.backend.port} (0, the default, takes a free port),
 * {@code standin.data} (the data file, default {@code stubs/data/feed-data.json}) and
 * {@code standin.bompClientId} (the ad library's client id handed to the app in the settings, default 1;
 * 0 leaves the ad library off). The ad library's service is the feed stand-in's {@code /bomp}.
 */
public final class StandInServers {

    public final FeedServer feed;
    public final BackendServer backend;

    private StandInServers(FeedServer feed, BackendServer backend) {
        this.feed = feed;
        this.backend = backend;
    }

    public static StandInServers start() throws IOException {
        String host = System.getProperty("standin.host", "localhost");
        FeedServer feed = new FeedServer(host, Integer.getInteger("standin.feed.port", 0),
                Paths.get(System.getProperty("standin.data", "stubs/data/feed-data.json")));
        Map<String, Object> settings = Json.obj("feedUrl", feed.url(), "feedClientId", "standin",
                "feedServiceId", feed.data().service, "gcmProjectNumber", "100000000001", "playerImagesEnabled", "true",
                "bookmakerId", "standin", "bompClientId", Integer.getInteger("standin.bompClientId", 1),
                "applicationSettings", Json.obj("crests_enabled", true, "prematch_odds_enabled", true,
                        "mopub_match_list", "standin-match-list", "mopub_ad_display_time", 2000, "mopub_ad_hide_time", 2000));
        BackendServer backend = new BackendServer(host, Integer.getInteger("standin.backend.port", 0), settings,
                feed.data()::matchTeams);
        System.setProperty("SAPI_BACKEND_URL", backend.url());
        System.setProperty("livescore.news.url", feed.url() + "/media/news.rss");
        System.setProperty("livescore.teamNews.url", feed.url() + "/media/news/team/%d.rss");
        System.setProperty("livescore.youtube.playlistId", "standin");
        System.setProperty("livescore.youtube.apiUrl", feed.url() + "/media/youtube/v3");
        System.setProperty("livescore.youtube.thumbnailUrl", feed.url() + "/media/img/%s.png");
        System.setProperty("bomp.serviceUrl", feed.url() + "/bomp");
        return new StandInServers(feed, backend);
    }

    /**
     * Starts an HTTP server on the host and port (0 takes a free one) that hands every request to
     * the handler on daemon threads with the given name.
     */
    public static HttpServer serve(String host, int port, String threadName, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public void stop() {
        backend.stop();
        feed.stop();
    }

    public static void main(String[] args) throws IOException {
        StandInServers s = start();
        System.out.println("feed    " + s.feed.url());
        System.out.println("backend " + s.backend.url());
        for (String key : new String[]{"SAPI_BACKEND_URL", "livescore.news.url", "livescore.teamNews.url",
                "livescore.youtube.playlistId", "livescore.youtube.apiUrl", "livescore.youtube.thumbnailUrl", "bomp.serviceUrl"}) {
            System.out.println("-D" + key + "=" + System.getProperty(key));
        }
    }
}
