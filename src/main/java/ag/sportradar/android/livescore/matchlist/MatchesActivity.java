/*
 * Hosts the match list screen. It sets up a toolbar with a title and subtitle, a left drawer
 * holding the livescore menu fragment, and a banner ad. It then swaps the main content fragment
 * under a single tag as menu entries are chosen. A menu selection either runs the item's own click
 * handler, which may return a fragment to show, or picks a fragment or activity from the item's
 * data type. Match clicks open MatchDetailsActivity and odds clicks open a betting app or deep
 * link, sending user tracking to livescore on the way, while fragments report their titles back
 * through updateTitle.
 */
package ag.sportradar.android.livescore.matchlist;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.ads.AdLayout;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.SDKActivity;
import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.matchdetails.MatchDetailsActivity;
import ag.sportradar.android.livescore.matchlist.fragments.MatchListFragment;
import ag.sportradar.android.livescore.matchlist.fragments.containers.MainContentFragment;
import ag.sportradar.android.livescore.matchlist.fragments.containers.SportMatchesContainerFragment;
import ag.sportradar.android.livescore.matchlist.fragments.containers.TournamentMatchesContainerFragment;
import ag.sportradar.android.livescore.media.fragments.RssFragment;
import ag.sportradar.android.livescore.media.fragments.VideosFragment;
import ag.sportradar.android.livescore.menu.interfaces.OnMenuGlobalListener;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsActivity;
import ag.sportradar.sdk.models.SRLiveTableItem;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchOdd;
import ag.sportradar.sdk.models.SRMatchOddOutcome;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTournamentBase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class MatchesActivity extends SDKActivity implements MatchListFragment.MatchListFragmentDelegate,
        OnMenuGlobalListener, BaseFragment.FragmentTitleCallback, MainContentFragment.MatchesContainerDelegate {
    /**
     * Tag under which the current main content fragment is stored; refreshContent looks it up to
     * decide whether to remove old content and add a back stack entry.
     */
    private static final String MAIN_CONTENT_FRAGMENT_TAG = "mainContentFragment";

    /**
     * Banner ad view; its ad id is chosen in initAdView and it is cleaned up in onDestroy.
     */
    private AdLayout adLayout;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView titleText;
    private TextView subtitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);

        //setup title and toolbar
        adLayout = (AdLayout) findViewById(R.id.ad_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The Toolbar's own title is blanked so that only titleText and subtitleText from the
        // custom layout show text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        titleText = (TextView) findViewById(R.id.toolbar_sport_title);
        subtitleText = (TextView) findViewById(R.id.toolbar_sport_subtitle);
        // The activity title is the starting subtitle until updateTitle replaces both texts.
        subtitleText.setText(getTitle());

        //setup left menu
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.common_open_on_phone, R.string.common_open_on_phone) {
            // Besides the standard toggle behaviour, opening the drawer hides the soft keyboard if
            // a view has focus; with no focused view there is no window token, so nothing is done.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                //hide the soft keyboard when the drawer opens
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState sets the toggle indicator to match whether the drawer is currently open.
        actionBarDrawerToggle.syncState();

        // After a configuration change the fragment manager restores the menu under this tag, so
        // the menu is added only when none exists, which avoids a duplicate.
        Fragment menu = getSupportFragmentManager().findFragmentByTag("livescore_menu");
        if (menu == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_content, livescore.getMenu(), "livescore_menu").commit();
        }

        initAdView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because adLayout is only assigned in onCreate.
        if (adLayout != null) {
            adLayout.cleanup();
        }
    }


    /**
     * This method handles back button press.
     * In case the left menu is opened, it will close it
     */
    @Override
    public void onBackPressed() {
        // The options menu is rebuilt on every back press, whether the press closes the drawer,
        // pops the back stack or leaves the activity.
        invalidateOptionsMenu();

        // A back press that closes an open drawer is consumed; only with the drawer already closed
        // does the default back handling run.
        if (!closeDrawer()) {
            super.onBackPressed();
        }
    }

    /**
     * Closes drawer and returns true in case it was open
     *
     * @return true if it was open
     */
    private boolean closeDrawer() {
        boolean closed = false;
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            closed = true;
        }
        return closed;
    }

    /**
     * Clears current fragment in main content and replaces it with new one.
     *
     * @param newContentFragment - new fragment used as main content in the activity
     */
    private void refreshContent(MainContentFragment newContentFragment) {
        // A MainContentFragment is shown only if it is also a support Fragment; anything else is
        // ignored and the content stays as it is.
        if (newContentFragment instanceof Fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // The previous content fragment, if any, is removed in the same transaction as the
            // replace.
            Fragment existingMainContent = getSupportFragmentManager().findFragmentByTag(MAIN_CONTENT_FRAGMENT_TAG);
            if (existingMainContent != null) {
                transaction.remove(existingMainContent);
            }

            transaction.replace(R.id.content, (Fragment) newContentFragment, MAIN_CONTENT_FRAGMENT_TAG);

            // Only a swap of existing content goes on the back stack, so back returns to the
            // previous content, while the first content has no entry and back from it uses the
            // default handling.
            if (existingMainContent != null) {
                transaction.addToBackStack(null);
            }

            transaction.commit();
            // The options menu is rebuilt so it reflects the newly committed content.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void updateTitle(String title, String subtitle) {
        titleText.setText(title);
        subtitleText.setText(subtitle);
        // The subtitle view is hidden when the subtitle is null or empty, e.g.
        // updateTitle("Football", null) shows a single line; otherwise it is shown.
        subtitleText.setVisibility(subtitle == null || "".equals(subtitle) ? View.GONE : View.VISIBLE);
    }

    private void initAdView() {
        // Both ids come from the shared settings singleton, and at most one of them is applied.
        String mopubAdUnitID = SRLivescoreSettings.getInstance().getMopubBannerMatchList();
        String publisherAdUnitID = SRLivescoreSettings.getInstance().getDoubleClickPubBannerMatchList();

        //Find and populate a valid advertising id (MoPub has priority)
        if (mopubAdUnitID != null && !mopubAdUnitID.isEmpty()) {
            adLayout.setMoPubId(mopubAdUnitID);
        } else if (publisherAdUnitID != null && !publisherAdUnitID.isEmpty()) {
            adLayout.setDoubleClickId(publisherAdUnitID);
        }
    }

    //MatchListFragmentDelegate implementation

    /**
     * Call this method to send event tracking to livescore SDK
     *
     * @param match match clicked by the user (subsequently opening match detail page)
     */
    @Override
    public void matchClicked(SRMatchBase match) {
        // Tracking is sent only when the match has both a tournament and a sport; the detail
        // screen is opened either way.
        if (match.getTournament() != null && match.getSport() != null) {
            // track users tournament
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("tournament_name", match.getTournament().getName());
            livescore.trackUserActivity(SRLivescore.USER_EVENT_TOURNAMENT_CHANGED, eventParams);

            // The same map is cleared so that the second event is built with only sport_name.
            eventParams.clear();
            // track users sport
            eventParams.put("sport_name", match.getSport().getName());
            livescore.trackUserActivity(SRLivescore.USER_EVENT_SPORT_CHANGED, eventParams);
        }

        // The detail screen receives the match id and the numeric sport id as extras, not the
        // match object.
        Intent matchDetails = new Intent(getBaseContext(), MatchDetailsActivity.class);
        matchDetails.putExtra("sr_args_match_id", match.getMatchId());
        matchDetails.putExtra("sr_args_sportid", match.getSportId().getSportId());

        startActivityForResult(matchDetails, 2);
    }

    /**
     * This method opens third party application/URL in order to allow user to place a bet.
     * OddsClick event will be tracked.
     *
     * @param match    match that user clicked on
     * @param matchOdd detail about the odd
     * @param outcome  actual odd that user wants to use => opened link will redirect to the following bet
     */
    @Override
    public void matchOddsClicked(SRMatchBase match, SRMatchOdd matchOdd, SRMatchOddOutcome outcome) {
        // Without both an odd and an outcome, the click is treated as a plain match click and
        // opens match details instead.
        if (outcome != null && matchOdd != null) {
            Map<String, String> params = new HashMap<>();
            // The tracked label joins both team names, e.g. "Team A - Team B"; the match id
            // becomes a string by concatenation with "".
            params.put("match", match.getTeam1().getName() + " - " + match.getTeam2().getName());
            params.put("matchId", "" + match.getMatchId());
            params.put("option", outcome.getName());
            params.put("tbid", outcome.getTbid());

            livescore.trackUserActionString("Match list odds", params);

            String deepLinkURL = SRLivescoreSettings.getInstance().getPrematchOddsDeeplink();
            String appLink = SRLivescoreSettings.getInstance().getPrematchOddsAppLink();

            // A configured app package takes priority over the deep link;
            // getLaunchIntentForPackage returns null when that package cannot be launched.
            if (appLink != null && !appLink.isEmpty()) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(appLink);
                //app not installed, fall back to the deep link
                if (intent == null) {
                    // If the fallback deep link is not a valid URL, nothing is opened, although
                    // the click has already been tracked.
                    if (!URLUtil.isValidUrl(deepLinkURL)) {
                        return;
                    }
                    intent = new Intent(Intent.ACTION_VIEW);
                    // The {bookmaker_id} placeholder is filled in the same way as in the branch
                    // below.
                    intent.setData(Uri.parse(deepLinkURL.replace("{bookmaker_id}", matchOdd.getBookmakerBetId() + "")));
                }
                //add flag in order to open app in a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is applied to whichever intent this branch ends up with,
                // the app launch or the fallback deep link.
                startActivity(intent);
            } else if (URLUtil.isValidUrl(deepLinkURL)) {
                // The {bookmaker_id} placeholder becomes the odd's bookmaker bet id, e.g. a link
                // ending bet={bookmaker_id} with id 42 becomes bet=42; with no app link and an
                // invalid URL the click does nothing beyond tracking.
                deepLinkURL = deepLinkURL.replace("{bookmaker_id}", matchOdd.getBookmakerBetId() + "");

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(deepLinkURL));
                startActivity(i);
            }
        } else {
            matchClicked(match);
        }
    }
    //End MatchListFragmentDelegate implementation

    @Override
    public void onMenuHeaderClicked() {

    }

    @Override
    public void onMenuVersionClicked() {
        // The version entry delegates to the app data provider's imprint handling, passing this
        // activity.
        livescore.getAppDataProvider().imprintClicked(this);
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        // args starts empty and is either replaced by the returned fragment's arguments or filled
        // with a title for built-in content.
        Bundle args = new Bundle();

        // An item with its own click listener takes priority; the listener may return a fragment
        // to show or null to keep the current content, and the drawer closes either way.
        if (item.getClickListener() != null) {  //execute entry click event
            BaseFragment fragment = item.getClickListener().handleClick(item, this);

            if (fragment != null) {
                args = fragment.getArguments();
                // A fragment without arguments gets a new Bundle; the item title is used only when
                // no title key exists, and any subtitle the fragment set is kept.
                if (args == null) {
                    args = new Bundle();
                }

                //put default title, if none provided
                if (args.get("title") == null) {
                    args.putString("title", item.getTitle());
                }

                // The toolbar is updated right away from the arguments, before the fragment is
                // committed.
                updateTitle(args.getString("title", null), args.getString("subtitle", null));

                fragment.setArguments(args);
                refreshContent(fragment);
            }

            closeDrawer();
        } else if (item.getViewType() != MenuItem.ViewType.GROUP) {
            Map<String, String> eventParams = new HashMap<>();
            switch (item.getDataType()) {
                case NEWS:
                    // News and videos get only a title argument from resources; the toolbar is not
                    // updated here, unlike in the listener branch.
                    args.putString("title", getResources().getString(R.string.menu_news));
                    RssFragment rss = new RssFragment();
                    rss.setArguments(args);
                    refreshContent(rss);
                    break;
                case VIDEOS:
                    args.putString("title", getResources().getString(R.string.menu_videos));
                    VideosFragment videos = new VideosFragment();
                    videos.setArguments(args);
                    refreshContent(videos);
                    break;
                case MATCHES:
                    SRSport sport = (SRSport) item.getData();
                    // A sport with no id or name is skipped with no content change or tracking,
                    // though the drawer still closes.
                    if (sport != null && sport.getSportId() != null && sport.getName() != null) {
                        int sportId = sport.getSportId().getSportId();
                        refreshContent(SportMatchesContainerFragment.newInstance(sportId, sport.getName(), item.isSetSubtitle()));
                        eventParams.put("sport_name", sport.getName());
                        livescore.trackUserActivity(SRLivescore.USER_EVENT_SPORT_CHANGED, eventParams);
                    }
                    break;
                case TOURNAMENT:
                    SRTournamentBase uniqueTournament = (SRTournamentBase) item.getData();
                    // The item data is expected to be an SRTournamentBase; the container receives
                    // the tournament and tracking sends its name as tournament_name.
                    refreshContent(TournamentMatchesContainerFragment.newInstance(uniqueTournament));
                    eventParams.put("tournament_name", uniqueTournament.getName());
                    livescore.trackUserActivity(SRLivescore.USER_EVENT_TOURNAMENT_CHANGED, eventParams);
                    break;
                case TEAM:
                    // Team items carry a live table row; the team from it is passed as an extra
                    // together with its uid.
                    SRTeamBase team = ((SRLiveTableItem) item.getData()).getTeam();
                    if (team != null) {
                        Intent teamDetails = new Intent(getBaseContext(), TeamDetailsActivity.class);
                        teamDetails.putExtra("sr_args_team", team);
                        teamDetails.putExtra("sr_args_team_id", team.getTeamUid());
                        startActivity(teamDetails);
                    } else {
                        // Returning here skips closeDrawer, so a row with no team leaves the
                        // drawer open.
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Every non-group data type, including ones that reach default, closes the drawer
            // afterwards.
            closeDrawer();
        }
    }

    @Override
    public void onTitleChanged(String title, String subtitle) {
        // Fragments report title changes through FragmentTitleCallback, which reuses the same
        // toolbar update.
        updateTitle(title, subtitle);
    }
}
