package ag.sportradar.android.livescore.views.components;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.common.MatchHelper;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchTennis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Arrays;

/*
    Generic match score board UI layout. This class is base class for more specific design implementation
 */
public abstract class MatchScoreBoardLayout extends RelativeLayout {

    /**
     * Boxed Integer is needed so Arrays.asList gives a list of ids that contains() can match
     * against a boxed sport id.
     */
    final private Integer[] SPORTS_WITH_PERIODS = new Integer[]{SRConstSports.SPORT_SOCCER.getSportId(), SRConstSports.SPORT_AMERICAN_FOOTBALL.getSportId(), SRConstSports.SPORT_RUGBY.getSportId(), SRConstSports.SPORT_ICE_HOCKEY.getSportId()};
    protected SRMatchBase match;
    /**
     * The time zone is set on this shared formatter for each match inside refresh, so calls from
     * other threads would race.
     */
    protected SimpleDateFormat matchTimeFormat = new SimpleDateFormat("HH:mm", Configuration.getInstance().getLocale());

    public MatchScoreBoardLayout(Context context) {
        this(context, null);
    }

    public MatchScoreBoardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchScoreBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initUI runs from the super constructor, before subclass field initialisers, so
        // subclasses must not rely on field initial values there.
        initUI();
    }

    protected abstract void initUI();

    public void setMatch(SRMatchBase match) {
        this.match = match;
    }

    abstract protected void setMatchEnded(String matchStatus);

    abstract protected void setMatchNotStarted(String matchStartTime, String matchStatus);

    abstract protected void setMatchLiveStatus(String matchStatus);

    abstract protected void updateScores();

    public void setup() {
        if (match != null) {
            refresh();
        }
    }

    /**
     * Generic method for refresh scoreboard UI with match information
     */
    public void refresh() {
        if (match == null) {
            return;
        }
        updateScores();

        if (match.isLiveMatch()) {
            // Live is checked before the status id, so a live match never shows the not-started or
            // ended layout.
            setMatchLiveStatus(getMatchStatus().toUpperCase());
        } else if (match.getStatus() != null && match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) {
            // setup timezone for match time and format
            matchTimeFormat.setTimeZone(match.getMatchDateWithTimezone().getTimeZone());
            // To-be-announced matches show an empty start time instead of a clock time.
            String time = "";
            if (!match.isTobeannounced())
                time = matchTimeFormat.format(match.getMatchDateWithTimezone().getTime());
            setMatchNotStarted(time, getMatchStatus().toUpperCase());
        } else {
            // match is already ended
            setMatchEnded(getMatchStatus().toUpperCase());
        }
    }

    /**
     * Get the match status name to be shown on scoreboard (localized)
     * @return match status name
     */
    protected String getMatchStatus() {
        // A null status gives an empty name, so callers can still call toUpperCase on it.
        return (match.getStatus() != null) ? MatchHelper.getPeriodName(match.getStatus(), getContext()) : "";
    }

    /**
     * Get the live time (counting time) for match or period
     * @return live time string (counting) or empty string
     */
    protected String getScoreboardTime() {
        // A null return means there is no match time at all, while an empty string means the time
        // exists but is not counting.
        String timeString = null;

        if (match.getMatchTime() == null)
            return null;

        timeString = "";
        boolean isRunning = match.getMatchTime().isRunning();
        // For these sports the clock is treated as running only while a period is under way,
        // whatever the match time itself reports.
        if (Arrays.asList(SPORTS_WITH_PERIODS).contains(match.getSportId().getSportId())) {
            // check if there is a period play right now
            isRunning = match.getCurrentPeriod() != null;
        } else if (match instanceof SRMatchTennis) {
            final SRMatchTennis matchTennis = (SRMatchTennis) match;
            if (matchTennis.isBreakTimeInProgress()) {
                // we got a break time in progress
                isRunning = false;
                // While a break is in progress the text stays at the break label, because
                // isRunning is false and the counting time is not written over it.
                timeString = getResources().getString(R.string.tennis_break);
            }
        }
        if (isRunning) timeString = match.getMatchTime().toCountingString();
        return timeString;
    }

    /**
     * Get the live time for match headers (minimized match scoreboard)
     * @return live time string (counting) or empty string
     */
    protected String getLiveTime() {
        // Unlike getScoreboardTime this does not check for null, so the match must have a match
        // time before it is called.
        return match.getMatchTime().isRunning() ? match.getMatchTime().toCountingString() : "";
    }

    /**
     * Correctly clean up the scoreboard widget
     */
    public void cleanup() {
        if(match == null) return;
    }
}
