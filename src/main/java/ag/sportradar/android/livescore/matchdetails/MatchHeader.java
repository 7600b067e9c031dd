/*
 * Draws the collapsible header of a match details screen: match date and time, category and
 * tournament, team names and crests, goal scorers, injury time, aggregate score, a score board, a
 * timeline, and up to three suspension countdown badges per team. setMatch stores the match,
 * creates the two badge groups, wires the score board and timeline, and starts tracking and
 * loading match properties; each callback then runs updateUI or updateSuspensions. After the first
 * layout pass, initUI records starting positions in view tags. onHeaderOffsetChanged later reads
 * those tags to move, scale and fade views between expanded (1) and collapsed (0). cleanup stops
 * the tracking and loading started in setMatch.
 */
package ag.sportradar.android.livescore.matchdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseHeaderLayout;
import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.common.ColorUtils;
import ag.sportradar.android.livescore.common.TeamUtils;
import ag.sportradar.android.livescore.common.ThemeManager;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.android.livescore.views.SRMatchScoreBoard;
import ag.sportradar.android.livescore.views.SRMatchTimelineView;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstEventFlag;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventScoreChange;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchSuspensible;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamSuspension;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the tab bar host, the click handler for both team areas, and the callback for the
 * property load started in setMatch.
 */
public class MatchHeader extends BaseHeaderLayout implements View.OnClickListener, Callback<Enum[]> {

    protected Toolbar toolbar;
    private RelativeLayout headerLayout;
    private RelativeLayout homeTeamWrapper, awayTeamWrapper;
    private TabLayout tabLayout;
    private TextView categoryText, tournamentText, timeText, dateText, homeTeamName, awayTeamName, aggregateScoreText;
    protected CrestView homeTeamCrests, awayTeamCrests;
    protected TextView homeTeamScorers, awayTeamScorers;
    protected ViewGroup teamInfoContainer;
    protected ViewGroup teamInfoWrapper;
    private ViewGroup homeTeamInfo, awayTeamInfo;
    /**
     * Set by setMatch and read by every update path; most of them do nothing while it is null.
     */
    protected SRMatchBase<?, ?, ?> match;
    private MatchHeaderListener listener;
    protected TextView injuryTimeText;
    protected SRMatchScoreBoard matchScoreBoard;
    private SRMatchTimelineView timeline;
    /**
     * Both formatters are reused on every update, so updateUI sets their time zone to the match's
     * own zone before each use.
     */
    private SimpleDateFormat matchTimeFormat = new SimpleDateFormat("HH:mm", Configuration.getInstance().getLocale());
    private SimpleDateFormat matchDateFormat = new SimpleDateFormat("EEE, dd. MMM yyyy",
            Configuration.getInstance().getLocale());
    /**
     * A value of -1 means not yet read; getHeaderMinimumHeight fills it from headerLayout on first
     * use and returns the cached value afterwards.
     */
    private int minHeight = -1;
    private HeaderTeamCountdownViews homeCountdownViews;
    private HeaderTeamCountdownViews awayCountdownViews;
    /**
     * Last expand progress, from 1 (expanded) to 0 (collapsed); the inner countdown class also
     * writes it so setData can place new badges at the current collapse state.
     */
    private float lastProgress = 1;
    /**
     * Used for tracking.
     */
    private Callback<SRPropertyChange> propertyTrackingCallback = new Callback<SRPropertyChange>() {
        @Override
        public void onSuccess(SRPropertyChange property) {
            // Match time changes only move the suspension countdowns, so they refresh just the
            // badges; any other tracked change, here the event list, rebuilds the whole header.
            if (property.getProperty() == SRMatchProperties.OnlyTrackable.MatchTime) {
                updateSuspensions();
            } else {
                updateUI();
            }
        }

        @Override
        public void onError(Throwable throwable) {

        }
    };
    /**
     * Read by HeaderTeamCountdownViews.setData, so a change takes effect at the next suspension
     * update.
     */
    private boolean showSuspensionJerseyNumber;

    /**
     * Subclasses may widen these sets; cleanup calls both methods again to cancel with the same
     * sets, so they should return equal contents on every call.
     */
    protected SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad() {
        return new SRLoadableGroup<>(SRMatchProperties.Trackable.Events);
    }

    /**
     * Events drives the scorer lines and MatchTime drives the suspension countdowns.
     */
    protected ISRTrackableProperty<? super SRMatchBase>[] getPropertiesToTrack() {
        return new ISRTrackableProperty[] {SRMatchProperties.Trackable.Events, SRMatchProperties.OnlyTrackable.MatchTime};
    }

    /**
     * Called when the load started in setMatch finishes; a full refresh shows the newly loaded
     * events.
     */
    @Override
    public void onSuccess(Enum[] enums) {
        updateUI();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    /**
     * Receives the team whose area was tapped; see onClick.
     */
    public interface MatchHeaderListener {
        void teamClicked(SRTeamBase team);
    }

    public MatchHeader(Context context) {
        super(context);
    }

    public MatchHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null match only clears the reference, and updateUI then does nothing, so the views keep
     * their previous content.
     */
    public void setMatch(SRMatchBase match) {
        this.match = match;
        // The badge groups must exist before tracking starts, because a MatchTime change calls
        // updateSuspensions, which uses them.
        if (match != null) {
            //Init
            homeCountdownViews =
                    new HeaderTeamCountdownViews(homeTeamWrapper, match, match.getTeam1());
            awayCountdownViews =
                    new HeaderTeamCountdownViews(awayTeamWrapper, match, match.getTeam2());
            //match score board
            matchScoreBoard.setMatch(match);
            //timeline
            timeline.setMatch(match);
            //listeners
            match.trackProperties(propertyTrackingCallback, getPropertiesToTrack());
            //load
            match.loadProperties(this, getPropertiesToLoad());
        }
        // Runs for null as well; updateUI itself skips work when there is no match.
        updateUI();
    }

    public void setListener(MatchHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initUI() {

        // Inflates into this view, so each findViewById below searches the layout just added.
        inflate(getContext(), R.layout.header_layout_match, this);

        homeTeamWrapper = (RelativeLayout) findViewById(R.id.home_team_details);
        awayTeamWrapper = (RelativeLayout) findViewById(R.id.away_team_details);

        // Both wrappers share one listener; onClick tells them apart by reference.
        homeTeamWrapper.setOnClickListener(this);
        awayTeamWrapper.setOnClickListener(this);

        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        categoryText = (TextView) findViewById(R.id.category_name);
        tournamentText = (TextView) findViewById(R.id.tournament_name);
        timeText = (TextView) findViewById(R.id.match_time);
        dateText = (TextView) findViewById(R.id.match_date);
        aggregateScoreText = (TextView) findViewById(R.id.aggregate_score_text);
        homeTeamName = (TextView) findViewById(R.id.home_team_name);
        awayTeamName = (TextView) findViewById(R.id.away_team_name);

        homeTeamInfo = (ViewGroup) findViewById(R.id.home_team_info);
        awayTeamInfo = (ViewGroup) findViewById(R.id.away_team_info);

        homeTeamScorers = (TextView) findViewById(R.id.home_team_scorers);
        awayTeamScorers = (TextView) findViewById(R.id.away_team_scorers);
        teamInfoWrapper = (ViewGroup) findViewById(R.id.team_info_wrapper);
        teamInfoContainer = (ViewGroup) findViewById(R.id.team_info_container);

        homeTeamCrests = (CrestView) findViewById(R.id.home_team_logos);
        awayTeamCrests = (CrestView) findViewById(R.id.away_team_logos);

        injuryTimeText = (TextView) findViewById(R.id.injury_time_text);

        //match score board
        matchScoreBoard = (SRMatchScoreBoard) findViewById(R.id.score_board_container);

        //timeline
        timeline = (SRMatchTimelineView) findViewById(R.id.timeline);

        // Positions are only valid after layout, so the start values are captured on the first
        // global layout and kept in each view's tag: Y for vertical movers, X for the team info
        // blocks, and the crest height.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the start values are captured only once and later animated
                // positions never overwrite them.
                headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // getY and getX box to Float and getHeight boxes to Integer, which matches the
                // float and int casts in onHeaderOffsetChanged and setTeamInfoPosition.
                matchScoreBoard.setTag(matchScoreBoard.getY());
                homeTeamInfo.setTag(homeTeamInfo.getX());
                awayTeamInfo.setTag(awayTeamInfo.getX());
                teamInfoContainer.setTag(teamInfoContainer.getY());
                teamInfoWrapper.setTag(teamInfoWrapper.getY());
                homeTeamCrests.setTag(homeTeamCrests.getHeight());
                // Badge sizes depend on the wrapper width, which is first known here.
                updateSuspensions();
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int getHeaderMinimumHeight() {
        // The -1 sentinel means the layout value is read once and then cached.
        if (minHeight > -1) {
            return minHeight;
        } else {
            minHeight = headerLayout.getMinimumHeight();
            return minHeight;
        }
    }

    @Override
    protected void onHeaderOffsetChanged(int newHeaderOffset, float expandProgress) {
        // Moving the toolbar by the header offset keeps it fixed on screen while the header
        // scrolls.
        toolbar.setY(newHeaderOffset);
        lastProgress = expandProgress;

        if (matchScoreBoard.getTag() != null) {
            float y = (float) matchScoreBoard.getTag();
            // The board moves down as the header collapses; with a stored Y of 100 it sits at 100
            // when expanded and 200 when fully collapsed.
            matchScoreBoard.setY(y + (1 - expandProgress) * y);
        }

        // Both calls are safe before first layout, because setTeamInfoPosition skips views whose
        // start tag is missing.
        setAlphaToTexts(expandProgress);
        setTeamInfoPosition(expandProgress);

        // Crests shrink linearly to half size: progress 1 gives scale 1, 0.5 gives 0.75, and 0
        // gives 0.5.
        float scaleProgress = 1 - (1 - expandProgress) * 0.5f;

        homeTeamCrests.setScaleX(scaleProgress);
        homeTeamCrests.setScaleY(scaleProgress);

        awayTeamCrests.setScaleX(scaleProgress);
        awayTeamCrests.setScaleY(scaleProgress);

        // The tags are null until the first layout listener has run.
        if (teamInfoWrapper.getTag() != null && homeTeamCrests.getTag() != null) {

            float y = (float) teamInfoWrapper.getTag();
            int crestHeight = (int) homeTeamCrests.getTag();
            // Half of the height lost to scaling; with crest height 100 and scale 0.5, yDelta is
            // 25.
            float yDelta = (crestHeight - crestHeight * scaleProgress) / 2;

            // At progress 1 the container goes to Y 0, and as the header collapses it approaches
            // the stored wrapper Y minus a fifth of yDelta.
            teamInfoContainer.setY((y - yDelta / 5) * (1 - expandProgress));
        }

        if (injuryTimeText.getVisibility() == View.VISIBLE) {
            // Centres the injury time badge on the width of its background, then moves it right by
            // up to 200 px as the header collapses.
            injuryTimeText.setX(getWidth() / 2 - injuryTimeText.getBackground().getBounds().width() / 2 + 200 * (1 - expandProgress));
        }

        // Relies on setMatch having created both badge groups with a non-null match.
        updateCountdownViewsProgress(expandProgress);
    }

    @Override
    public void onClick(View view) {
        // Team lookup goes through match, so taps have an effect only with a listener set.
        if (listener != null) {
            if (view == homeTeamWrapper) {
                listener.teamClicked(match.getTeam1());
            } else if (view == awayTeamWrapper) {
                listener.teamClicked(match.getTeam2());
            }
        }
    }

    /**
     * Without a match nothing was tracked or loaded, so nothing is undone.
     */
    @Override
    public void cleanup() {
        if (match != null) {
            // Stopping uses the same callback instance and property set given to trackProperties
            // in setMatch.
            match.stopTracking(propertyTrackingCallback, getPropertiesToTrack());
            match.cancelLoading(this, getPropertiesToLoad());
            // Dropping the callback releases its reference to this header after tracking ends.
            propertyTrackingCallback = null;
        }
    }

    public void inflateTabs(Context context, ViewPager viewPager, List<PanelBuilder> panels) {
        // setupWithViewPager creates one tab per adapter page, and each tab is then given an icon
        // view.
        if (viewPager != null && tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            // Panels are read by tab index, so the list needs at least as many entries as the
            // pager has pages.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                ImageView iv = new ImageView(context);
                Drawable d = ContextCompat.getDrawable(context, panels.get(i).getPanelIcon());
                TypedValue typedValue = new TypedValue();
                // Icons are tinted with the theme's accent colour only when that attribute
                // resolves; otherwise they keep their own colours.
                if (context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true)) {
                    d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);
                }
                // Bounds are set to the intrinsic size so the drawable has a size before the
                // ImageView lays it out.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                iv.setImageDrawable(d);
                tabLayout.getTabAt(i).setCustomView(iv);
            }
        }
    }

    /**
     * Secondary texts share one colour: the primary colour with 50% white laid over it.
     */
    public void setTheme(ThemeManager.Theme theme) {
        setBackgroundColor(theme.colorPrimary);
        int whiteHalf =
                ColorUtils.getColorWithOverlay(theme.colorPrimary, ColorUtils.getWhiteWithAlpha(0.5f));
        categoryText.setTextColor(whiteHalf);
        dateText.setTextColor(whiteHalf);
        homeTeamScorers.setTextColor(whiteHalf);
        awayTeamScorers.setTextColor(whiteHalf);
        // An image header replaces the plain colour background; setBackground is used only from
        // API 16 on, and setBackgroundDrawable before that.
        if (theme.getImageHeader() != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                setBackground(theme.getImageHeader());
            } else {
                setBackgroundDrawable(theme.getImageHeader());
            }
        }
    }

    /**
     * Both refresh helpers guard against views not yet bound, so they can be called before initUI.
     */
    public void updateMatchTime() {
        if (matchScoreBoard != null) {
            matchScoreBoard.refresh();
        }
    }

    public void updateTimeline() {
        if (timeline != null) {
            timeline.refresh();
        }
    }

    /**
     * Update countdown views based on the new action bar progress value.
     */
    protected void updateCountdownViewsProgress(float progress) {
        // The badge groups move with the header through their own onMoved.
        homeCountdownViews.onMoved(progress);
        awayCountdownViews.onMoved(progress);
    }

    /**
     * Home info slides left and away info right by up to their own measured width, starting from
     * the X stored after the first layout.
     */
    protected void setTeamInfoPosition(float progress) {
        if (homeTeamInfo.getTag() != null) {
            homeTeamInfo.setX((float) homeTeamInfo.getTag() - (1 - progress) * homeTeamInfo.getMeasuredWidth());
            // Y starts from the current crest height and shifts by the same width-based amount as
            // the X movement.
            homeTeamInfo.setY(homeTeamCrests.getHeight() - (1 - progress) * homeTeamInfo.getMeasuredWidth());
        }
        if (awayTeamInfo.getTag() != null) {
            awayTeamInfo.setX((float) awayTeamInfo.getTag() + (1 - progress) * awayTeamInfo.getMeasuredWidth());
            awayTeamInfo.setY(awayTeamCrests.getHeight() - (1 - progress) * awayTeamInfo.getMeasuredWidth());
        }
    }

    /**
     * All descriptive texts fade out together; alpha equals expand progress, so they are hidden
     * when fully collapsed.
     */
    protected void setAlphaToTexts(float progress) {
        categoryText.setAlpha(progress);
        tournamentText.setAlpha(progress);
        timeText.setAlpha(progress);
        dateText.setAlpha(progress);
        homeTeamName.setAlpha(progress);
        awayTeamName.setAlpha(progress);
        homeTeamScorers.setAlpha(progress);
        awayTeamScorers.setAlpha(progress);
        aggregateScoreText.setAlpha(progress);
    }

    /**
     * Rebuilds every text and visibility from the current match state. Called after load, on
     * tracked changes and from setMatch, so each step overwrites or resets what it sets.
     */
    protected void updateUI() {
        if (match != null) {
            String matchTime = "";
            String matchDate = "";

            // Matches still to be announced show empty time and date instead of a placeholder
            // time.
            if (!match.isTobeannounced()) {
                // The formatter is reused, so its zone is reset on every update to show the time
                // in the match's own zone. The date formatter uses the same zone.
                matchTimeFormat.setTimeZone(match.getMatchDateWithTimezone()
                        .getTimeZone());
                matchDateFormat.setTimeZone(match.getMatchDateWithTimezone()
                        .getTimeZone());
                matchTime = matchTimeFormat.format(match.getMatchDateWithTimezone().getTime());

                matchDate = matchDateFormat.format(match.getMatchDateWithTimezone().getTime());
            }
            timeText.setText(matchTime);
            dateText.setText(matchDate);

            // A null category or tournament leaves the previous text in place.
            if (match.getCategory() != null) {
                categoryText.setText(match.getCategory().getName());
            }
            if (match.getTournament() != null) {
                tournamentText.setText(match.getTournament().getName());
            }

            // Multiline mode is only ever switched on here, so a view that once showed a multiline
            // name stays multiline.
            boolean team1NameMultiline = TeamUtils.isTeamNameMultiline(match.getTeam1());
            boolean team2NameMultiline = TeamUtils.isTeamNameMultiline(match.getTeam2());

            if (team1NameMultiline) {
                homeTeamName.setSingleLine(false);
            }

            if (team2NameMultiline) {
                awayTeamName.setSingleLine(false);
            }

            Resources res = getContext().getResources();

            homeTeamName.setText(TeamUtils.getTeamDisplayName(match.getTeam1(), team1NameMultiline, res));

            awayTeamName.setText(TeamUtils.getTeamDisplayName(match.getTeam2(), team2NameMultiline, res));

            // The crest style follows the livescore setting: light crests unless dark crests are
            // enabled.
            if (!getLivescore().isDarkCrest()) {
                homeTeamCrests.loadLargeLightCrest(match.getTeam1());
                awayTeamCrests.loadLargeLightCrest(match.getTeam2());
            } else {
                homeTeamCrests.loadLargeImage(match.getTeam1());
                awayTeamCrests.loadLargeImage(match.getTeam2());
            }

            // The timeline is hidden only for matches not yet started.
            timeline.setVisibility(match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED ? View.GONE
                    : View.VISIBLE);

            // Reset on every update so the badge stays hidden unless the current match time has
            // injury time.
            injuryTimeText.setVisibility(View.INVISIBLE);

            if (match.getMatchTime() != null) {
                int injuryTimeSec = match.getMatchTime().getInjuryTime();
                if (injuryTimeSec > 0) {
                    injuryTimeText.setVisibility(View.VISIBLE);
                    // Seconds are split into minutes and zero-padded seconds; 125 seconds renders
                    // as "+2:05".
                    injuryTimeText.setText(String.format("+%d:%02d", injuryTimeSec / 60, injuryTimeSec % 60));
                }
            }

            // Cleared first so a match without an aggregate result does not keep an earlier value.
            aggregateScoreText.setText("");
            if (match.getAggregateResult() != null) {
                aggregateScoreText.setVisibility(View.VISIBLE);
                aggregateScoreText.setText(getContext().getResources()
                                .getString(R.string.matchlist_aggregate) + " ("
                        + match.getAggregateResult().getTeam1Int() + " : "
                        + match.getAggregateResult().getTeam2Int() + ")");
            }

            //set score board values
            matchScoreBoard.setup();

            //set match time
            updateMatchTime();
            //set timeline
            timeline.refresh();

            //update countdown views
            updateSuspensions();
            //score box update

            if (match.getStatus().getId() != SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) {
                // Scorer lines are rebuilt only for started matches; before kick-off the views
                // keep their previous text.
                String homeScorersText = "";
                String awayScorersText = "";

                if (match.getEvents() != null) {
                    List<String> homePlayers = new ArrayList<>();
                    List<String> awayPlayers  = new ArrayList<>();
                    Map<String, String> homeGoals = new HashMap<>();
                    Map<String, String> awayGoals = new HashMap<>();
                    // Score change events are grouped per scorer and side, with one goal string
                    // per player and first-goal order kept in the player lists.
                    for (SREvent event : match.getEvents()) {
                        if (event.getTypeId() == SRConstEventTypes.EVENTTYPE_SCORE_CHANGED) {
                            SREventScoreChange scoreChange = (SREventScoreChange) event;
                            SRPlayer player = scoreChange.getScorer();
                            int time = event.getTime();
                            // Goals with no named scorer or no team are left out.
                            if(player != null && player.getFullname() != null && !player.getFullname().equals("") &&
                                    event.getTeam() != null){
                                // An event belongs to the home side when its team id equals
                                // team1's; every other team id counts as away.
                                Map<String, String> goalMap = (event.getTeam().getTeamId() == match.getTeam1().getTeamId()) ? homeGoals : awayGoals;
                                List<String> playerList = (event.getTeam().getTeamId() == match.getTeam1().getTeamId()) ? homePlayers : awayPlayers;
                                // Only the text before the first comma is kept, so "Smith, John"
                                // becomes "Smith".
                                String playerName = player.getFullname().split(",")[0].trim();
                                // A missing entry means this player's first goal: they are
                                // appended to the order list, and no separator is needed.
                                String goals = goalMap.get(playerName);
                                if(goals == null){
                                    goals = "";
                                    playerList.add(playerName);
                                } else if(time >= 0){
                                    goals = goals.concat(", ");
                                }
                                if (time >= 0) {
                                    // For example, a penalty at minute 23 renders as "23' "
                                    // followed by the penalty label.
                                    if ((scoreChange.getFlags() & SRConstEventFlag.EVENT_FLAG_PENALTY) == SRConstEventFlag.EVENT_FLAG_PENALTY) {
                                        goals = goals.concat(time + "' ");
                                        goals = goals.concat(getContext().getString(R.string.match_status_penalty));
                                    } else {
                                        goals = goals.concat(time + "'");
                                    }
                                }
                                // The own goal label is appended after any minute, so a 67th
                                // minute own goal reads "67' " plus the label.
                                if ((scoreChange.getFlags() & SRConstEventFlag.EVENT_FLAG_OWN_GOAL) == SRConstEventFlag.EVENT_FLAG_OWN_GOAL) {
                                    goals = goals.concat(" " + getContext().getString(R.string.event_own_goal));
                                }
                                // Two goals at 23 (penalty) and 67 give "23' ", the penalty label,
                                // then ", 67'".
                                goalMap.put(playerName, goals);
                            }
                        }
                    }

                    // Builds "Name (goals), Name (goals)" in first-goal order; a player whose goal
                    // string stayed empty gets no entry of their own.
                    for (String player : homePlayers) {
                        if (homeScorersText.length() > 0) {
                            homeScorersText += ", ";
                        }
                        if (!homeGoals.get(player).equals("")) {
                            homeScorersText += player + " (" + homeGoals.get(player) + ")";
                        }
                    }

                    for (String player : awayPlayers) {
                        if (awayScorersText.length() > 0) {
                            awayScorersText += ", ";
                        }
                        if (!awayGoals.get(player).equals("")) {
                            awayScorersText += player + " (" + awayGoals.get(player) + ")";
                        }
                    }
                }

                // Set even when events are null, which clears both lines.
                homeTeamScorers.setText(homeScorersText);
                awayTeamScorers.setText(awayScorersText);
            }
        }
    }

    /**
     * Only matches that support suspensions show badges; for other matches the badges stay as they
     * are.
     */
    private void updateSuspensions() {
        if (match instanceof SRMatchSuspensible) {
            // Each team's badges are centred on half of its wrapper width.
            homeCountdownViews.calculateInitialDimensions(homeTeamWrapper.getWidth() / 2);
            awayCountdownViews.calculateInitialDimensions(awayTeamWrapper.getWidth() / 2);
            // Both groups receive the full list and each setData keeps only its own team's
            // entries; non-live matches pass null, which hides all badges.
            if (match.isLiveMatch()) {
                //Update suspensions for each team
                homeCountdownViews.setData(((SRMatchSuspensible) match).getActiveSuspensions());
                awayCountdownViews.setData(((SRMatchSuspensible) match).getActiveSuspensions());
            } else {
                homeCountdownViews.setData(null);
                awayCountdownViews.setData(null);
            }
        }
    }

    /**
     * Set if jersey number or suspension duration is to be shown inside of the {@link HeaderTeamCountdownViews}
     * views. If the suspended player's {@link SRPlayer} object is not loaded, jersey number is shown
     * as "-".
     * @param show Should the jersey number or suspension duration be shown in countdown views.
     */
    public void showSuspensionJerseyNumber(boolean show) {
        showSuspensionJerseyNumber = show;
    }

    /**
     * Manages a fixed pool of three countdown badges for one team, filled from the match's active
     * suspensions and moved between a centred row (expanded) and a stacked column at the wrapper's
     * outer edge (collapsed).
     */
    protected class HeaderTeamCountdownViews {

        /**
         * The team this group shows; setData compares suspensions against it with equals.
         */
        private final SRTeamBase team;
        private final boolean isHome;
        // We support only 3 simultaneous suspended players per single team
        private static final int COUNTDOWN_NUMBER_LIMIT = 3;
        /**
         * Created once in the constructor and reused; views are only shown or hidden, never
         * removed.
         */
        private final List<View> countdownViews;
        /**
         * May hold more than three entries; only the first three get a badge.
         */
        private List<SRTeamSuspension> teamSuspensions = new ArrayList<>();
        /**
         * Centre of the badge row when expanded, set by calculateInitialDimensions.
         */
        private float viewsStartCenterX;
        // The end X coordinate of the left-most countdown view if it is collapsed
        private float viewsEndX;
        /**
         * Dimension of the margin in pixels
         */
        private final int horizontalMargin;
        private final int verticalMargin;

        /**
         * Inflates the whole badge pool into the team wrapper, so the views exist before any data
         * arrives.
         */
        private HeaderTeamCountdownViews(RelativeLayout container, SRMatchBase match,
                SRTeamBase team) {
            final LayoutInflater inflater = LayoutInflater.from(container.getContext());

            this.team = team;
            // Home side is decided by equality with team1; isHome picks the badge colour and the
            // side the badges collapse towards.
            isHome = match.getTeam1().equals(team);
            countdownViews = new ArrayList<>(COUNTDOWN_NUMBER_LIMIT);
            for (int i = 0; i < COUNTDOWN_NUMBER_LIMIT; i++) {
                countdownViews.add(addCountdownView(inflater, container));
            }

            final Resources res = container.getResources();
            // Both margins are 2 dp converted to pixels for the current display.
            horizontalMargin = Utils.convertDpToPixels(2, res);
            verticalMargin = Utils.convertDpToPixels(2, res);
        }

        /**
         * The inflated badge starts invisible and carries its holder in its tag, which setData
         * reads back.
         */
        private View addCountdownView(LayoutInflater inflater, RelativeLayout container) {
            final Resources res = container.getResources();
            final int colorHome = ContextCompat.getColor(getContext(), R.color.app_home);
            final int colorAway = ContextCompat.getColor(getContext(), R.color.app_away);

            // Inflated with attachToRoot false and then added explicitly, so the badge view itself
            // is returned.
            final View countdown = inflater.inflate(R.layout.view_team_countdown, container, false);
            countdown.setVisibility(View.INVISIBLE);
            container.addView(countdown);

            final CountdownViewHolder holder = new CountdownViewHolder(countdown);
            countdown.setTag(holder);

            final float countdownRadius = Utils.convertDpToPixels(3, res);
            // Set the shape of the background
            final GradientDrawable backgroundTop = new GradientDrawable();
            // Left part: rounded on its left corners and filled with the home or away team colour.
            backgroundTop.setShape(GradientDrawable.RECTANGLE);
            backgroundTop.setStroke(1, Color.WHITE);
            backgroundTop.setColor(isHome ? colorHome : colorAway);
            // Radii are pairs in the order top-left, top-right, bottom-right, bottom-left, so only
            // the left corners are rounded.
            backgroundTop.setCornerRadii(new float[] {
                    countdownRadius, countdownRadius, 0, 0,
                    0, 0, countdownRadius, countdownRadius
            });
            Utils.setBackgroundDrawable(holder.totalMinutesText, backgroundTop);

            // Set the shape of the background
            final GradientDrawable activeShape = new GradientDrawable();
            activeShape.setShape(GradientDrawable.RECTANGLE);
            activeShape.setColor(ContextCompat.getColor(getContext(), R.color.app_text));
            // Right part: only the top-right and bottom-right corners are rounded, so the two
            // parts join into one pill.
            activeShape.setCornerRadii(new float[] {
                    0, 0, countdownRadius, countdownRadius,
                    countdownRadius, countdownRadius, 0, 0
            });
            Utils.setBackgroundDrawable(holder.remainingTimeText, activeShape);

            return countdown;
        }

        /**
         * Set the data on the countdown views. If {@link #setData(List)} is never called or set to
         * null, countdown views will be in hidden state.
         * @param activeSuspensions active team suspensions
         */
        public void setData(List<SRTeamSuspension> activeSuspensions) {

            // Cleared first so suspensions that ended disappear; null therefore means no
            // suspensions.
            teamSuspensions.clear();
            if (activeSuspensions != null) {
                for (SRTeamSuspension suspension : activeSuspensions) {
                    // Only suspensions of this group's team are kept, in list order.
                    if (team.equals(suspension.getSuspendedTeam())) {
                        teamSuspensions.add(suspension);
                    }
                }
            }

            // Update the label and visibility of the views for active suspensions
            for (int i = 0; i < countdownViews.size(); i++) {
                // Badge i is shown only if a suspension exists for it; with five suspensions only
                // the first three appear.
                final View countdown = countdownViews.get(i);
                countdown.setVisibility(i < teamSuspensions.size() ? View.VISIBLE : View.INVISIBLE);

                if (i < teamSuspensions.size()) {
                    SRTeamSuspension suspension = teamSuspensions.get(i);
                    final CountdownViewHolder holder = (CountdownViewHolder) countdown.getTag();
                    // The label is the shirt number when that option is on, "-" if the player
                    // object is absent, and otherwise the suspension length.
                    final String textLabel = showSuspensionJerseyNumber
                            ? (suspension.getSuspendedPlayer() != null
                                    ? String.valueOf(suspension.getSuspendedPlayer().getShirtNumber()) : "-")
                            : String.valueOf(suspension.getSuspensionLength());
                    holder.totalMinutesText.setText(textLabel);
                    // Remaining seconds render as zero-padded minutes and seconds; 95 seconds
                    // shows as "01:35".
                    holder.remainingTimeText.setText(
                            String.format("%02d:%02d", suspension.getSecondsLeft() / 60, suspension.getSecondsLeft() % 60));
                }
            }
            // Repositions the badges for the current collapse state, so newly shown ones do not
            // wait for the next scroll.
            onMoved(lastProgress);
        }

        /**
         * Reads view widths, so it gives useful values only after layout.
         */
        public void calculateInitialDimensions(float startCenterX) {
            this.viewsStartCenterX = startCenterX;
            final View view = countdownViews.get(0);
            final int padding = Utils.convertDpToPixels(5, view.getResources());
            // Home badges collapse towards the right edge of the wrapper and away badges towards
            // the left edge.
            if (isHome) {
                float parentWidth = 0;
                final ViewParent viewParent = view.getParent();
                if(viewParent != null && viewParent instanceof View) {
                    parentWidth = ((View) viewParent).getWidth();
                } else {
                    Log.w("SRLivescoreLog", "HeaderTeamCountdownViews - "
                            + " countdown view does not have a parent!");
                }
                // Right edge minus one badge width minus 5 dp of padding; with no parent the width
                // falls back to 0.
                viewsEndX = parentWidth - (view.getWidth() + padding);
            } else {
                viewsEndX = padding;
            }
        }

        /**
         * Progress 1 puts the badges in a row centred on viewsStartCenterX; progress 0 stacks them
         * at viewsEndX. Both positions are interpolated linearly.
         */
        public void onMoved(final float progress) {
            lastProgress = progress;
            int viewsCount = Math.min(teamSuspensions.size(), COUNTDOWN_NUMBER_LIMIT);
            // With no suspensions the visible-badge set is empty, so nothing is moved. viewsCount
            // is capped at the pool size so it never overruns countdownViews below.
            if (viewsCount == 0) {
                return;
            }
            // Every badge is assumed to have the size of the first one.
            final View firstView = countdownViews.get(0);
            // Height of the collapsed view
            final float collapsedViewHeight = firstView.getHeight();
            // Width of a single collapsed view
            final float collapsedViewWidth = firstView.getWidth();
            // The final top offset we want to have after the container is collapsed
            final float expandedViewsTopOffset =
                    (collapsedViewHeight * COUNTDOWN_NUMBER_LIMIT + verticalMargin * 2) / 2;
            for (int i = 0; i < viewsCount; i++) {
                View view = countdownViews.get(i);
                // When expanded every badge has y 0 and shares one row; as the header collapses
                // badge i rises by i badge heights plus margins.
                float y =
                        (collapsedViewHeight + verticalMargin) * i * (1 - progress);
                // Measured from the bottom of the team info container, offset by half the height
                // of a full three-badge stack plus margins, and moving with the container's own Y.
                view.setY(teamInfoContainer.getHeight() - (expandedViewsTopOffset + verticalMargin * 2)
                        - (teamInfoContainer.getY() + y));
            }
            // With two badges 40 px wide and a 2 px margin, the row is 82 px wide.
            float viewWidth = viewsCount * collapsedViewWidth + horizontalMargin * (viewsCount - 1);
            // The row is centred, so in that example it starts 41 px left of the centre.
            float startLeftX = viewsStartCenterX - viewWidth / 2;
            for (int i = 0; i < viewsCount; i++) {
                View view = countdownViews.get(i);
                float startX = startLeftX + (collapsedViewWidth + horizontalMargin) * i;
                if (isHome) {
                    view.setX(startX + (viewsEndX - startX) * (1 - progress));
                } else {
                    // Same interpolation as the home branch, but written from the collapsed end:
                    // progress 1 gives startX and 0 gives viewsEndX.
                    view.setX(viewsEndX + (startX - viewsEndX) * progress);
                }
            }
        }

        /**
         * Keeps the two text parts of one badge so setData can reach them without searching the
         * view again.
         */
        private class CountdownViewHolder {
            public final TextView totalMinutesText;
            public final TextView remainingTimeText;

            private CountdownViewHolder(View countdown) {
                totalMinutesText = (TextView) countdown.findViewById(R.id.countdown_total_minutes);
                remainingTimeText = (TextView) countdown.findViewById(R.id.countdown_remaining_time);
            }
        }
    }
}
