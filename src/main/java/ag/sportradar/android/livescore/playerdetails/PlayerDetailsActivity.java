/*
 * Runs the player details screen for the player passed in the launching intent. It draws the
 * header from the data the player already has, builds one pager page per panel from the data
 * provider, and gives each tab an icon tinted with the theme accent. It then asks the player to
 * load roles and statistics asynchronously, with this activity as the callback. onSuccess redraws
 * the header once both are present, and onDestroy cancels the same request. Each resume reports
 * the player screen to analytics.
 */
package ag.sportradar.android.livescore.playerdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.android.livescore.base.SDKActivity;
import ag.sportradar.android.livescore.playerdetails.adapters.PlayerDetailsAdapter;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRPlayerProperties;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import java.util.List;

public class PlayerDetailsActivity extends SDKActivity implements Callback<Enum[]> {

    private PlayerHeader playerHeader;
    private ViewPager viewPager;
    private SRPlayer player;

    /**
     * The same group object is passed to loadProperties and to cancelLoading, so the cancel names
     * exactly what was requested.
     */
    private SRLoadableGroup<SRPlayerProperties.Loadable> propertiesToLoad = new SRLoadableGroup<>(
            SRPlayerProperties.Loadable.PlayerRoles,
            SRPlayerProperties.Loadable.PlayerStatistics
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_details);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "player_details");
        }

        // The player comes as a serializable extra under "sr_args_player", the same key the data
        // provider uses for panel arguments.
        player = (SRPlayer) getIntent().getSerializableExtra("sr_args_player");
        playerHeader = (PlayerHeader) findViewById(R.id.player_header);
        // This first draw uses whatever fields the passed player already carries; renderData draws
        // again after roles and statistics arrive.
        playerHeader.update(player);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The action bar is set only when the header supplies a toolbar, and its title is cleared.
        Toolbar toolbar = playerHeader.getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        List<PanelBuilder> panelBuilders = livescore.getPlayerDetailsDataProvider().getPanels(player);
        PlayerDetailsAdapter adapter = new PlayerDetailsAdapter(getSupportFragmentManager(), panelBuilders);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = playerHeader.getTabLayout();
        // setupWithViewPager creates one tab per adapter page, so tab i lines up with
        // panelBuilders.get(i) in the loop below.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ImageView view = new ImageView(this);
            Drawable drawable = ContextCompat.getDrawable(this, panelBuilders.get(i).getPanelIcon());
            TypedValue typedValue = new TypedValue();
            // The icon is tinted only when the theme resolves colorAccent; SRC_IN keeps the icon's
            // shape and replaces its colour with the accent.
            if (getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true)) {
                drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);
            }
            // Bounds are set to the drawable's own intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            view.setImageDrawable(drawable);
            tabLayout.getTabAt(i).setCustomView(view);
        }

        // Starts the asynchronous load; the result arrives through onSuccess or onError on this
        // activity.
        player.loadProperties(this, propertiesToLoad);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is null when the intent carried no player extra.
        if (player != null) {
            player.cancelLoading(this, propertiesToLoad);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (player != null) {
            livescore.getAnalyticsHelper().playerScreen(player);
        }
    }

    private void renderData() {
        // Nothing is redrawn until both roles and statistics are loaded, so the header keeps its
        // first rendering until then.
        if (player.getPlayerRoles() == null || player.getPlayerStatistics() == null) {
            return;
        }

        playerHeader.update(player);
    }

    @Override
    public void onSuccess(Enum[] enums) {
        renderData();
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
