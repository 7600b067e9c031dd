/*
 * Checks that the drawer's news entry shows the news feed's item titles in feed order, and that
 * tapping the first item opens an article with its title, description and date. The test fetches
 * the feed itself from the URL in the livescore.news.url system property, pulls the items out with
 * a regular expression, and compares them with each list row's second text. The tap is caught as
 * the next started intent, which is then run as NewsDetailsNativeActivity so the article's texts
 * and its WebView content can be read.
 */
package ag.sportradar.android.livescore.media.fragments;

import static ag.sportradar.android.livescore.matchlist.MainScreen.content;
import static ag.sportradar.android.livescore.matchlist.MainScreen.idleUntil;
import static ag.sportradar.android.livescore.matchlist.MainScreen.pickMenuEntry;
import static ag.sportradar.android.livescore.matchlist.MainScreen.rows;
import static ag.sportradar.android.livescore.matchlist.MainScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.android.livescore.media.NewsDetailsNativeActivity;

import android.content.Intent;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The drawer's news entry lists the news feed; an item opens its article. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class RssFragmentTest {

    static {
        MainScreen.startServers();
    }

    @Test
    public void newsListOpensAnArticle() throws Exception {
        MatchesActivity main = MainScreen.launch();
        pickMenuEntry(main, main.getString(R.string.menu_news));
        assertTrue(content(main) instanceof RssFragment);

        // the stand-in feed's items: title, description, publication day
        String rss = MainScreen.get(System.getProperty("livescore.news.url"));
        // The non-greedy groups take each item's title, description and pubDate; pubDate must
        // follow the description directly, so an item with anything between them is skipped and
        // the title lists then differ.
        Matcher item = Pattern.compile("<item>.*?<title>(.*?)</title>.*?<description>(.*?)</description><pubDate>(.*?)</pubDate>").matcher(rss);
        List<String> titles = new ArrayList<>();
        List<String[]> items = new ArrayList<>();
        while (item.find()) {
            // Title and description are unescaped to match the decoded text on screen; the pubDate
            // stays raw for the date parse below.
            titles.add(unescape(item.group(1)));
            items.add(new String[]{unescape(item.group(1)), unescape(item.group(2)), item.group(3)});
        }
        assertTrue("news in the feed", !titles.isEmpty());
        assertTrue("news shown", idleUntil(() -> MainScreen.list(content(main).getView()) != null
                && MainScreen.list(content(main).getView()).getAdapter().getItemCount() > 0));
        List<String> shown = new ArrayList<>();
        for (List<String> row : rows(content(main).getView())) {
            // Index 1 of each row's texts is compared with the feed titles.
            shown.add(row.get(1));
        }
        assertEquals(titles, shown);

        String[] first = items.get(0);
        // Scrolls to the top and idles briefly so the first row is laid out before click looks it
        // up by its text.
        MainScreen.list(content(main).getView()).scrollToPosition(0);
        MainScreen.idle(100);
        MainScreen.click(content(main).getView(), first[0]);
        Intent open = MainScreen.nextStarted(main);
        NewsDetailsNativeActivity article = MainScreen.start(NewsDetailsNativeActivity.class, open);
        List<String> page = texts(article.getWindow().getDecorView());
        // The pubDate is parsed with an English weekday-day-month-year pattern; parse reads from
        // the start and ignores the time after it, and the result is re-formatted as "dd. MMMM
        // yyyy" in the default locale.
        String day = new SimpleDateFormat("dd. MMMM yyyy").format(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US).parse(first[2]));
        assertTrue(first[0] + " on " + page, page.contains(first[0]));
        assertTrue(first[1] + " on " + page, page.contains(first[1]));
        assertTrue(day + " on " + page, page.contains(day));
        WebView body = article.findViewById(R.id.newsContent);
        // Robolectric's shadow gives the last loadData call on the article's WebView, whose data
        // must include the description.
        assertTrue(shadowOf(body).getLastLoadData().data.contains(first[1]));
    }

    /**
     * Reverses only lt, gt and amp; &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather
     * than "<", and other entities are left as they are.
     */
    private static String unescape(String xml) {
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
