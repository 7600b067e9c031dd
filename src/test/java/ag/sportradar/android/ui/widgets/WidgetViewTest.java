/*
 * Builds ScoreboardWidgetView two ways and reads back, through Robolectric's ShadowWebView, the
 * last page the view loaded with a base URL. Before each test the widget source URL is set in the
 * SDK configuration. The tests then check the base URL, the loader address, the language and theme
 * settings, and the data-sr attributes inside the sr-widgetview div. Attributes left unset must
 * not appear at all, and calling loadData again must rebuild the page from the current properties.
 */
package ag.sportradar.android.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.ui.widgets.match.ScoreboardWidgetView;
import ag.sportradar.android.ui.widgets.theme.ThemeManager;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.models.SRMatchBase;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * Web widget views: the page each builds for the widget loader and loads into its WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetViewTest {

    /**
     * The page must include this loader address enclosed in double quotes.
     */
    private static final String LOADER = "https://widgets.sir.sportradar.com/sportradar/widgetloader";

    private URL sourceUrl;

    @Before
    public void startSdkWithWidgetSource() throws Exception {
        StandIns.sdk();
        // The page's origin is a setting, as in the app (LivescoreApp reads the same property).
        sourceUrl = new URL(System.getProperty("livescore.widgetSourceUrl", StandIns.servers().feed.url()));
        // The source is set before any view is built, and the tests require it to come back as the
        // page's base URL.
        SRConfigManager.getInstance().getConfiguration().getBaseConfiguration().setWidgetSourceUrl(sourceUrl);
    }

    @Test
    public void builderLoadsThePageOfTheWidgetWithItsProperties() {
        // The first match of today's list. If the list is empty, get(0) throws.
        SRMatchBase match = StandIns.await(SRMatchList.getForDay(0)).matches.get(0);
        ScoreboardWidgetView view = new ScoreboardWidgetView.Builder()
                .setMatchId(match.getMatchId())
                .setShowMatchInfo(false)
                .setLanguage("de")
                .setTheme(ThemeManager.SRTheme.DARK)
                .build(RuntimeEnvironment.getApplication());

        // build() loads the page by itself, with no loadData call needed. The shadow keeps only
        // the most recent load.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
        assertEquals(sourceUrl.toString(), page.baseUrl);
        assertTrue(page.data.contains("\"" + LOADER + "\""));
        assertTrue(page.data.contains("language: 'de'"));
        assertTrue(page.data.contains("theme: 'dark'"));
        String tag = widgetTag(page.data);
        assertTrue(tag, tag.contains("data-sr-widget=\"match.scoreboard\""));
        assertTrue(tag, tag.contains("data-sr-match-id=\"" + match.getMatchId() + "\""));
        assertTrue(tag, tag.contains("data-sr-show-match-info=\"false\""));
        // Goalscorers were never set, yet they appear as true, the default the page writes for
        // them.
        assertTrue(tag, tag.contains("data-sr-show-goalscorers=\"true\""));
    }

    @Test
    public void aPropertyLeftUnsetStaysOffThePage() {
        // As inflated from XML: the defaults, loaded when the caller asks.
        ScoreboardWidgetView view = new ScoreboardWidgetView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // A view inflated from an attribute set loads nothing until loadData is called.
        view.loadData();

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
        String tag = widgetTag(page.data);
        // Unset properties are absent entirely. The widget header defaults to true, the language
        // to en, and the theme to false.
        assertFalse(tag, tag.contains("data-sr-match-id"));
        assertFalse(tag, tag.contains("data-sr-small-layout"));
        assertTrue(tag, tag.contains("data-sr-show-widget-header=\"true\""));
        assertTrue(page.data.contains("language: 'en'"));
        assertTrue(page.data.contains("theme: false"));

        // Changing the match id and loading again rebuilds the page, and the new id now appears in
        // the tag.
        view.setMatchId(42);
        view.loadData();
        assertTrue(widgetTag(shadowOf(view).getLastLoadDataWithBaseURL().data).contains("data-sr-match-id=\"42\""));
    }

    private static String widgetTag(String page) {
        int start = page.indexOf("<div id=\"sr-widgetview\"");
        assertTrue(page, start >= 0);
        // The tag runs from the opening div to the first closing div after it. If that closing div
        // were missing, indexOf would return -1 and substring would throw.
        return page.substring(start, page.indexOf("</div>", start));
    }
}
