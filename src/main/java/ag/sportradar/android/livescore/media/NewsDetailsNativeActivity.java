/*
 * Shows a news article natively from values passed in the launching intent. collectData reads the
 * title, image, HTML content, description, date, link and share flag into fields. inflateView then
 * adds the article layout to the container, fills the header views, loads the image and renders
 * the HTML body in a WebView. A share button appears only when sharing is requested and a link is
 * present.
 */
package ag.sportradar.android.livescore.media;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.common.ImageLoader;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsDetailsNativeActivity extends NewsDetailsActivity {

    protected String guid;
    protected String newsTitle;
    protected String newsImage;
    private Spanned newsContent;
    protected String newsDescription;
    protected String newsDate;
    protected WebView newsWebView;
    private String shareUrl;

    private boolean share = false;

    @Override
    protected void collectData() {
        guid = getIntent().getStringExtra("sr_args_news_item_guid");
        // The title goes through Html.fromHtml, so tags and entities in it become plain text
        // before it is used as the screen title and in the title view.
        newsTitle = String.valueOf(Html.fromHtml(getIntent().getStringExtra("sr_args_news_item_title")));
        newsImage = getIntent().getStringExtra("sr_args_news_item_image");
        newsContent = (Spanned) getIntent().getCharSequenceExtra("sr_args_news_item_content");
        newsDescription = getIntent().getStringExtra("sr_args_news_item_description");
        Date date = (Date) getIntent().getSerializableExtra("sr_args_news_item_date");
        // The pattern gives a two-digit day, a dot, the full month name and a four-digit year in
        // the configured locale. A missing date leaves newsDate null, so the date view shows no
        // text.
        newsDate = date != null ? new SimpleDateFormat("dd. MMMM yyyy", Configuration.getInstance().getLocale()).format(date) : null;
        shareUrl = getIntent().getStringExtra("sr_args_news_item_link");
        // Defaults to false, so the share button stays hidden unless the caller asks for it.
        share = getIntent().getBooleanExtra("sr_args_news_item_share", false);
    }

    @Override
    protected void inflateView(LinearLayout container) {

        setTitle(newsTitle);

        LayoutInflater inflater = LayoutInflater.from(NewsDetailsNativeActivity.this);
        // The layout is attached directly to the container, so the activity-wide findViewById
        // lookups below find the views inside it.
        inflater.inflate(R.layout.fragment_news_item_native, container, true);

        newsWebView = (WebView) findViewById(R.id.newsContent);
        ImageView imgNews = (ImageView) findViewById(R.id.newsImage);
        TextView txtDate = (TextView) findViewById(R.id.newsDate);
        TextView txtTitle = (TextView) findViewById(R.id.newsTitle);
        TextView txtDescription = (TextView) findViewById(R.id.newsDescription);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabShare);
        // Both conditions must hold, since there is nothing to share without a link. Otherwise the
        // button keeps the visibility it has in the layout.
        if (share && shareUrl != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, NewsDetailsNativeActivity.this.newsTitle);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.news_share_news)));
                }
            });

            fab.setVisibility(View.VISIBLE);
        }

        ImageLoader.loadImage(imgNews, newsImage);
        txtDate.setText(newsDate);
        txtTitle.setText(newsTitle);
        txtDescription.setText(newsDescription);

        WebSettings settings = newsWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript is enabled for the article HTML. Pinch zoom stays available while the
        // on-screen zoom buttons are hidden.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // Without content the WebView is left blank. Otherwise the content's text from
        // String.valueOf is loaded as UTF-8 HTML.
        if (newsContent != null) {
            newsWebView.loadData(String.valueOf(newsContent), "text/html; charset=UTF-8", "UTF-8");
        }

    }
}
