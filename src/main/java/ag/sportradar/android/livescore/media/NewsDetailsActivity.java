/*
 * Base screen for a news article. onCreate sets the layout and a toolbar with an up arrow, and
 * caches the content, loading and empty views. It then calls the subclass's collectData before
 * inflateView, so values read from the launch intent are ready when the article views are built.
 * changeState makes exactly one of the three views visible. For the empty case it also picks an
 * offline or a no-data message from the current network state.
 */
package ag.sportradar.android.livescore.media;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseActivity;
import ag.sportradar.android.livescore.views.SREmptyView;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class NewsDetailsActivity extends BaseActivity {

    protected enum State {
        READY,
        EMPTY,
        LOADING
    }

    private SREmptyView emptyView;
    private LinearLayout newsContent;
    private RelativeLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newsContent = (LinearLayout) findViewById(R.id.layout_news_content);
        loadingView = (RelativeLayout) findViewById(R.id.loadingAnimation);
        emptyView = (SREmptyView) findViewById(R.id.emptyView);


        // Must run before inflateView, because subclasses fill fields here that inflateView then
        // puts into views.
        collectData();

        inflateView(newsContent);
    }

    protected abstract void collectData();

    protected abstract void inflateView(LinearLayout newsContent);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    protected void changeState(State state) {
        int contentVisibility = View.GONE;
        int loadingVisibility = View.GONE;
        int emptyVisibility = View.GONE;

        switch (state) {
            case READY:
                contentVisibility = View.VISIBLE;
                loadingVisibility = View.GONE;
                emptyVisibility = View.GONE;
                break;
            case LOADING:
                contentVisibility = View.GONE;
                loadingVisibility = View.VISIBLE;
                emptyVisibility = View.GONE;
                break;
            case EMPTY:
                contentVisibility = View.GONE;
                loadingVisibility = View.GONE;
                emptyVisibility = View.VISIBLE;
                // The message is chosen at the moment the state changes: offline shows the
                // connection-unavailable mode, otherwise the no-data mode.
                if (!livescore.isConnectedToNetwork()) {
                    emptyView.setConnectionUnavailableMode();
                } else {
                    emptyView.setNoDataMode();
                }
                break;

        }

        newsContent.setVisibility(contentVisibility);
        loadingView.setVisibility(loadingVisibility);
        emptyView.setVisibility(emptyVisibility);
    }
}
