/*
 * Shows a news article by loading its link in a web view. collectData reads the title and link
 * from the intent, and inflateView uses them. A title containing HTML is reduced to its text. A
 * missing or empty link gives the empty state. Otherwise the state goes to loading and turns ready
 * once the page has finished loading.
 */
package ag.sportradar.android.livescore.media;

import android.text.Html;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Shows a news article from its link in a web view; the title and link come from the launching
 * intent.
 */
public class NewsDetailsWebActivity extends NewsDetailsActivity {

    protected String newsTitle;
    protected String newsLink;

    @Override
    protected void collectData() {
        String title = getIntent().getStringExtra("sr_args_news_item_title");
        // A missing title becomes an empty string, so setTitle never receives null.
        newsTitle = title != null ? String.valueOf(Html.fromHtml(title)) : "";
        newsLink = getIntent().getStringExtra("sr_args_news_item_link");
    }

    @Override
    protected void inflateView(LinearLayout container) {
        setTitle(newsTitle);

        if (newsLink == null || newsLink.isEmpty()) {
            changeState(State.EMPTY);
            return;
        }

        WebView webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        // JavaScript is on for article pages, and pinch zoom works with the on-screen zoom buttons
        // hidden.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Links inside the article stay in this view; the content shows once the page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including links followed inside the view, so the
                // state ends ready each time.
                changeState(State.READY);
            }
        });
        container.addView(webView);

        changeState(State.LOADING);
        webView.loadUrl(newsLink);
    }
}
