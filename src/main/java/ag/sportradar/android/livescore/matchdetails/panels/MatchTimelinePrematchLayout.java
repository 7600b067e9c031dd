/*
 * Shows how long remains until a match starts, as three two-digit counters, plus the match's
 * commentary fun facts. A TimeToMatchCountdownTimer built with a 15000 ms interval calls
 * updateCountdown on each tick. updateCountdown splits the gap between the match time and the
 * SDK's accurate time into days/hours/minutes, or weeks/days/hours once the gap reaches 100 days.
 * The owner passes the match in through setMatch and receives taps on the notification button
 * through setOnClickListener.
 */
package ag.sportradar.android.livescore.matchdetails.panels;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class MatchTimelinePrematchLayout extends LinearLayout {

    /**
     * Holds the inflated views so updateCountdown can write to them without looking them up again:
     * for each counter, a tens digit (Big), a units digit (Small) and a unit label.
     */
    static class TimeData {
        TextView timerText;

        TextView firstBig;
        TextView firstSmall;
        TextView firstLabel;

        TextView secondBig;
        TextView secondSmall;
        TextView secondLabel;

        TextView thirdBig;
        TextView thirdSmall;
        TextView thirdLabel;
    }

    private SRMatchBase match;

    private TimeData viewData;

    private long firstToMatch;
    private long secondToMatch;
    private long thirdToMatch;
    private long timeDiffToMatchStarts;
    /**
     * True when the counters show weeks/days/hours instead of days/hours/minutes; it picks the
     * labels.
     */
    private boolean usingLargeTimeUnits = false;

    private TimeToMatchCountdownTimer timeToMatchCountdownTimer;

    private RelativeLayout funfacts;
    private LinearLayout funfactsContainer;

    private OnClickListener clickListener;

    public MatchTimelinePrematchLayout(Context context) {
        super(context);
        init();
    }

    public MatchTimelinePrematchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private class TimeToMatchCountdownTimer extends CountDownTimer {

        public TimeToMatchCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick recomputes the counters from the current time instead of counting down a
            // stored value.
            updateCountdown();
        }

        @Override
        public void onFinish() {
            // Do nothing
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The timer started in init is still set here on first attach, so a second one is created
        // only after a detach has cleared it.
        if (timeToMatchCountdownTimer == null) {
            timeToMatchCountdownTimer = new TimeToMatchCountdownTimer(Long.MAX_VALUE, 15000);
            timeToMatchCountdownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancelling on detach stops ticks from updating a layout that is off screen.
        if (timeToMatchCountdownTimer != null) {
            timeToMatchCountdownTimer.cancel();
            timeToMatchCountdownTimer = null;
        }
    }

    private void init() {
        inflate(getContext(), R.layout.match_details_timeline_prematch, this);

        viewData = new TimeData();

        viewData.timerText = (TextView)findViewById(R.id.timerText);

        View first = findViewById(R.id.prematchFirst);
        viewData.firstBig = (TextView)first.findViewById(R.id.timeBig);
        viewData.firstSmall = (TextView)first.findViewById(R.id.timeSmall);
        viewData.firstLabel = (TextView)first.findViewById(R.id.timeLabel);

        View second = findViewById(R.id.prematchSecond);
        viewData.secondBig = (TextView)second.findViewById(R.id.timeBig);
        viewData.secondSmall = (TextView)second.findViewById(R.id.timeSmall);
        viewData.secondLabel = (TextView)second.findViewById(R.id.timeLabel);

        View third = findViewById(R.id.prematchThird);
        viewData.thirdBig = (TextView)third.findViewById(R.id.timeBig);
        viewData.thirdSmall = (TextView)third.findViewById(R.id.timeSmall);
        viewData.thirdLabel = (TextView)third.findViewById(R.id.timeLabel);

        TextView stayNotified = (TextView) findViewById(R.id.btnStayNotified);

        // mutate() gives this icon its own drawable state, so the tint applies only to this
        // button.
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ico_notifications).mutate();
        icon.setColorFilter(
                ContextCompat.getColor(getContext(), R.color.app_text_header_primary),
                PorterDuff.Mode.SRC_IN
        );

        stayNotified.setCompoundDrawablesWithIntrinsicBounds(
                icon,
                null,
                null,
                null
        );
        // Only this button forwards to clickListener; taps elsewhere on the layout do not reach
        // it.
        stayNotified.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        funfacts = (RelativeLayout) findViewById(R.id.funFacts);
        funfactsContainer = (LinearLayout) findViewById(R.id.funFactsContainer);

        // Any earlier timer is cancelled before a new one is started.
        if (timeToMatchCountdownTimer != null) {
            timeToMatchCountdownTimer.cancel();
            timeToMatchCountdownTimer = null;
        }

        timeToMatchCountdownTimer = new TimeToMatchCountdownTimer(Long.MAX_VALUE, 15000);
        timeToMatchCountdownTimer.start();
    }

    private void updateCountdown() {
        if (match != null) {
            timeDiffToMatchStarts = match.getMatchDate().getTime() - SRSDK.getInstance().getAccurateTime().getTime();
            long daysToMatch = TimeUnit.MILLISECONDS.toDays(timeDiffToMatchStarts);
            // Example: 150 days 3 hours gives 150 / 7 = 21 weeks, 150 - 147 = 3 days and 3 hours.
            // Example: 2 days 5 h 30 min gives 2 days, 5 hours and 30 minutes.
            if (daysToMatch >= 100) {
                firstToMatch = daysToMatch / 7;
                secondToMatch = TimeUnit.MILLISECONDS.toDays(timeDiffToMatchStarts - TimeUnit.DAYS.toMillis(firstToMatch * 7));
                thirdToMatch = TimeUnit.MILLISECONDS.toHours(timeDiffToMatchStarts - TimeUnit.DAYS.toMillis(firstToMatch * 7) - TimeUnit.DAYS.toMillis(secondToMatch));
                usingLargeTimeUnits = true;
            } else {
                firstToMatch = daysToMatch;
                secondToMatch = TimeUnit.MILLISECONDS.toHours(timeDiffToMatchStarts - TimeUnit.DAYS.toMillis(firstToMatch));
                thirdToMatch = TimeUnit.MILLISECONDS.toMinutes(timeDiffToMatchStarts - TimeUnit.DAYS.toMillis(firstToMatch) - TimeUnit.HOURS.toMillis(secondToMatch));
                usingLargeTimeUnits = false;
            }

            // After kickoff the difference is negative and toDays/toHours round toward zero.
            // Example: 30 minutes past gives 0, 0 and -30, which is clamped to 0.
            if (firstToMatch < 0) {
                firstToMatch = 0;
            }
            if (secondToMatch < 0) {
                secondToMatch = 0;
            }
            if (thirdToMatch < 0) {
                thirdToMatch = 0;
            }

            // Once the status leaves NOT_STARTED, the ticks stop and the counters keep their last
            // values.
            if (match.getStatus().getId() != SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) {
                timeToMatchCountdownTimer.cancel();
            }

            // All three counters at zero choose the match_starttime_before text; otherwise
            // match_starttime_in is used.
            viewData.timerText.setText(firstToMatch < 1 && secondToMatch < 1 && thirdToMatch < 1 ?
                    getContext().getResources().getString(R.string.match_starttime_before) :
                    getContext().getResources().getString(R.string.match_starttime_in));

            // Each value is split into a tens digit and a units digit. Example: 21 shows "2" and
            // "1", and 5 shows "0" and "5".
            viewData.firstBig.setText("" + firstToMatch / 10);
            viewData.firstSmall.setText("" + firstToMatch % 10);

            viewData.secondBig.setText("" + secondToMatch / 10);
            viewData.secondSmall.setText("" + secondToMatch % 10);

            viewData.thirdBig.setText("" + thirdToMatch / 10);
            viewData.thirdSmall.setText("" + thirdToMatch % 10);

            viewData.firstLabel.setText(usingLargeTimeUnits ? getContext().getString(R.string.match_pitch_time_weeks) : getContext().getString(R.string.match_pitch_time_days));
            viewData.secondLabel.setText(usingLargeTimeUnits ? getContext().getString(R.string.match_pitch_time_days) : getContext().getString(R.string.match_pitch_time_hours));
            viewData.thirdLabel.setText(usingLargeTimeUnits ? getContext().getString(R.string.match_pitch_time_hours) : getContext().getString(R.string.match_pitch_time_minutes));
        }
    }

    /**
     * The match is stored for the next countdown tick, and the fun facts are rebuilt right away.
     */
    public void setMatch(SRMatchBase match) {
        this.match = match;

        int visibility = View.GONE;
        if (match != null &&
                match.getMatchCommentary() != null &&
                match.getMatchCommentary().getFunFacts() != null &&
                match.getMatchCommentary().getFunFacts().size() > 0) {
            visibility = View.VISIBLE;

            // Clearing first means repeated setMatch calls replace the fun facts instead of adding
            // duplicates.
            funfactsContainer.removeAllViews();

            for (SRMatchPhrase phrase : match.getMatchCommentary().getFunFacts()) {
                View ff = View.inflate(getContext(), R.layout.match_details_panel_timeline_funfact, null);
                ((TextView)ff.findViewById(R.id.txtFunFact)).setText(phrase.getSentence());
                funfactsContainer.addView(ff);
            }
        }

        // With no match, no commentary or an empty fun-fact list, the section is hidden.
        this.funfacts.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Overridden so the listener is kept for the notification button instead of being attached
        // to the whole layout.
        clickListener = l;
    }
}
