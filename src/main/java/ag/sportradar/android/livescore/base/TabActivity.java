/*
 * Base activity that builds the shared tab layout: a toolbar with up navigation, title and
 * subtitle text views, a ViewPager and a TabLayout that subclasses fill. Through changeState it
 * shows exactly one of three areas (loading animation, page content, empty view), and in the empty
 * case it picks a connection-unavailable or no-data message from the current network state.
 */
package ag.sportradar.android.livescore.base;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.SREmptyView;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Activity with tab navigation
 */
public abstract class TabActivity extends SDKActivity {
    private SREmptyView emptyView;
    private LinearLayout contentView;
    private RelativeLayout loadingView;
    /**
     * Null until the first changeState call, so that first call always applies its visibility
     * changes.
     */
    private State state;

    protected TabLayout tabLayout;
    private Toolbar toolbar;
    protected TextView titleText;
    protected TextView subtitleText;
    protected ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDKActivity superclass may restart the app here when the SDK is not initialized,
        // before any views are set up.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_tabs);

        loadingView = (RelativeLayout) findViewById(R.id.loadingAnimation);
        contentView = (LinearLayout) findViewById(R.id.containerPage);
        emptyView = (SREmptyView) findViewById(R.id.emptyView);
        // The empty view starts hidden in no-data mode; the loading and content views keep their
        // visibility from the layout until changeState runs.
        emptyView.setVisibility(View.GONE);
        emptyView.setNoDataMode();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        subtitleText = (TextView) findViewById(R.id.toolbar_subtitle);

        // The title is cleared on the toolbar itself because titleText and subtitleText carry the
        // text instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

    }

    //region State changing

    protected void changeState(State state) {
        // A repeated call with the same state does nothing, so EMPTY followed by EMPTY does not
        // re-check the network or update the empty view's mode.
        if (this.state != state) {
            int contentVis = View.GONE;
            int emptyVis = View.GONE;
            int loadingVis = View.VISIBLE;
            switch (state) {
                case EMPTY:
                    contentVis = View.GONE;
                    emptyVis = View.VISIBLE;
                    loadingVis = View.GONE;
                    // The empty view's mode is chosen at the moment of the change: offline shows
                    // connection-unavailable, online shows no-data.
                    if (!livescore.isConnectedToNetwork()){
                        emptyView.setConnectionUnavailableMode();
                    }else{
                        emptyView.setNoDataMode();
                    }
                    break;
                case READY:
                    contentVis = View.VISIBLE;
                    emptyVis = View.GONE;
                    loadingVis = View.GONE;
                    break;
                case LOADING:
                    contentVis = View.GONE;
                    emptyVis = View.GONE;
                    loadingVis = View.VISIBLE;
                    break;
            }
            contentView.setVisibility(contentVis);
            emptyView.setVisibility(emptyVis);
            loadingView.setVisibility(loadingVis);
            // Recorded only after all three visibilities are applied, so the next call compares
            // against the state actually on screen.
            this.state = state;
        }
    }

    //endregion

    protected void centerTabs() {
        if (tabLayout != null){
            // Fixed mode spreads the tabs over the full width instead of letting them scroll; it
            // does nothing before tabLayout is found.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }


    protected enum State {
        LOADING,
        READY,
        EMPTY
    }
}
