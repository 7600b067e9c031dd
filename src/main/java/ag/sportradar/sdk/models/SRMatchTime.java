/*
 * Holds a match's clock and turns raw timing data into displayable hours, minutes, seconds and
 * injury time. The constructor picks per-sport period lengths and, for soccer and handball, a
 * table that maps each match status to how many regular and extra periods come before it. It also
 * reads started, running, remaining and played from JSON. merge copies newer timing values into an
 * existing instance, and updateTime recomputes the display fields from server-adjusted current
 * time. The two string methods format whatever updateTime last stored. Both merge and updateTime
 * zero the display fields first, so the getters read zeros until updateTime has computed them
 * again.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.internal.common.SRConfigManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SRMatchTime extends SRObject {

    private static final long serialVersionUID = 1L;
    /**
     * Seconds without an event update after which updateTime treats the clock as stopped: 180.
     */
    private static final int MAX_NO_UPDATE_SECONDS_BEFORE_WATCH_STOP = 3 * 60;
    /**
     * Seconds without an event update after which updateTime skips all computation, leaving every
     * display field at zero: 7200.
     */
    private static final int MAX_NO_UPDATE_SECONDS_BEFORE_WATCH_FORCE_STOP = 120 * 60;
    private SRMatchBase mMatch;
    protected int mHours = 0;
    protected int mMinutes = 0;
    protected int mSeconds = 0;
    /**
     * mRemaining and mPlayed are seconds left and seconds played as read from JSON. They are -1
     * when the key is absent, and they keep the int default 0 when no JSON was given at all.
     */
    protected int mRemaining;
    protected int mPlayed;
    protected int mInjuryTime = 0;
    protected boolean mTimeCountdown = false;
    /**
     * Start time in seconds, compared against realTime in the racket and net sports branch of
     * updateTime; -1 means unknown.
     */
    protected long mStarted = -1;
    protected boolean mRunning = false;
    /**
     * realTime at which updateTime first saw the clock running. 0 means no reference yet, so the
     * next running updateTime stamps it and extrapolation starts from zero.
     */
    private long mLastRunningStarted = 0;
    /**
     * Stays null for sports other than soccer, handball and ice hockey, in which case
     * getPeriodLength returns -1.
     */
    private TimeHelper mTimeHelper = null;

    /**
     * Row of the status table: how many regular and extra periods are finished before this status,
     * and whether the clock advances in it. Example: Period(2, 1, true) for soccer's second extra
     * half means 2*45 + 1*15 = 105 minutes already elapsed.
     */
    private static class Period extends SRObject {
        private static final long serialVersionUID = 1L;

        /**
         * @var int
         */
        public int previousPeriods;

        /**
         * @var int
         */
        public int previousExtras;

        /**
         * @var bool
         */
        public boolean timeRunning;

        /**
         * @param PreviousPeriods int
         * @param PreviousExtras  int
         * @param TimeRunning     bool
         */
        public Period(int PreviousPeriods, int PreviousExtras, boolean TimeRunning) {
            previousPeriods = PreviousPeriods;
            previousExtras = PreviousExtras;
            timeRunning = TimeRunning;
        }
    }

    /**
     * Per-sport period and extra-period lengths in minutes, plus the status-to-Period table read
     * by the soccer branch of updateTime.
     */
    private static class TimeHelper extends SRObject {
        private static final long serialVersionUID = 1L;

        /**
         * @var int
         */
        public int periodLength;

        /**
         * @var int
         */
        public int extraLength;

        /**
         * @var Map of Period by match status
         */
        public Map<SRConstMatchStatuses, Period> periods;

        /**
         * @param PeriodLength int
         * @param ExtraLength  int
         */
        public TimeHelper(int PeriodLength, int ExtraLength) {
            periodLength = PeriodLength;
            extraLength = ExtraLength;
            periods = new HashMap<SRConstMatchStatuses, Period>();
        }
    }

    /**
     * SRMatchTime constructor
     *
     * @param match
     * @param rawTimeInfoData
     */
    public SRMatchTime(SRMatchBase match, JSONObject rawTimeInfoData) {
        mMatch = match;
        // Only these three sports get a TimeHelper. Ice hockey gets lengths but no status table,
        // and it is the only sport marked as counting down.
        switch (match.getSportId()) {
            case SPORT_SOCCER:
                mTimeHelper = new TimeHelper(45, 15);
                mTimeCountdown = false;

                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_FIRST_HALF, new Period(0, 0, true));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_HALFTIME, new Period(1, 0, false));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_SECOND_HALF, new Period(1, 0, true));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_AWAITING_EXTRA_TIME, new Period(2, 0, false));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_FIRST_EXTRA, new Period(2, 0, true));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_EXTRA_TIME_HALFTIME, new Period(2, 1, false));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_SECOND_EXTRA, new Period(2, 1, true));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_AWAITING_PENALTIES, new Period(2, 2, false));
                // Penalties reuse the awaiting-penalties row, so the displayed minutes stay frozen
                // at 2*45 + 2*15 = 120 with no running seconds.
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_PENALTIES, new Period(2, 2, false));
                break;
            case SPORT_HANDBALL:
                mTimeHelper = new TimeHelper(30, 5);
                mTimeCountdown = false;
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_FIRST_HALF, new Period(0, 0, true));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_HALFTIME, new Period(1, 0, false));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_SECOND_HALF, new Period(1, 0, true));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_AWAITING_EXTRA_TIME, new Period(2, 0, false));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_FIRST_EXTRA, new Period(2, 0, true));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_EXTRA_TIME_HALFTIME, new Period(2, 1, false));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_SECOND_EXTRA, new Period(2, 1, true));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_AWAITING_PENALTIES, new Period(2, 2, false));
                mTimeHelper.periods.put(SRConstMatchStatuses.MATCHSTATUS_PENALTIES, new Period(2, 2, false));
                break;
            case SPORT_ICE_HOCKEY:
                mTimeCountdown = true;
                mTimeHelper = new TimeHelper(20, 17);
                break;
            default:
        }

        // Missing keys fall back to -1, or false for running; toCountingString relies on these
        // values to detect a live match with no timing data yet.
        if (rawTimeInfoData != null) {

            mStarted = rawTimeInfoData.optLong("started", -1);
            mRunning = rawTimeInfoData.optBoolean("running", false);
            mRemaining = rawTimeInfoData.optInt("remaining", -1);
            mPlayed = rawTimeInfoData.optInt("played", -1);
        }

    }

    /**
     * Takes the match and the running, played and remaining values from a newer instance; mStarted
     * and the countdown flag keep their old values. Because the display fields are zeroed here,
     * updateTime must run again before the getters mean anything.
     */
    public void merge(SRMatchTime matchTime) {
        if (matchTime != null) {
            mMatch = matchTime.mMatch;
            mHours = 0;
            mMinutes = 0;
            mSeconds = 0;
            mInjuryTime = 0;
            // Values are copied only when something changed, so a clock that keeps running
            // unchanged keeps its mLastRunningStarted reference and goes on extrapolating.
            if (mRunning != matchTime.mRunning || mPlayed != matchTime.mPlayed || mRemaining != matchTime.mRemaining) {
                mRunning = matchTime.mRunning;
                if (mRemaining != matchTime.mRemaining) {
                    mRemaining = matchTime.mRemaining;
                    // décompte avancé suite à la poursuite du match
                    // forcer une relecture des informations d'heure écoulée au prochain appel à updateTime
                    if (mRunning)
                        mLastRunningStarted = 0;
                }
                mPlayed = matchTime.mPlayed;
            }

        }
    }

    /**
     * SRMatchTime getter method
     *
     * @return int
     */
    public int getHours() {
        return mHours;
    }

    /**
     * SRMatchTime getter method
     *
     * @return int
     */
    public int getInjuryTime() {
        return mInjuryTime;
    }

    /**
     * SRMatchTime getter method
     *
     * @return int
     */
    public int getMinutes() {
        return mMinutes;
    }

    /**
     * SRMatchTime getter method
     *
     * @return int
     */
    public int getSeconds() {
        return mSeconds;
    }

    /**
     * SRMatchTime getter method
     *
     * @return boolean
     */
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * SRMatchTime getter method
     *
     * @return boolean
     */
    public boolean isTimeCountdown() {
        return mTimeCountdown;
    }

    // on considére que l'horloge n'est plus lancée si le temps écoulé depuis la dernière modification est > 3 mn
    // si l'on dépasse les 2 heures depuis la dernière mise à jour, on considere que le match est abandonné
    void updateTime(long periodStartTime, long lastEventUpdate) {

        boolean iConnectionLess;
        boolean iConnectionLessForceStop;

        // Zeroing first means any early exit leaves 0:00 with no injury time. Early exits happen
        // when there is no match, no period start, no server time, or more than two hours without
        // updates.
        mHours = 0;
        mMinutes = 0;
        mSeconds = 0;
        mInjuryTime = 0;

        // The guard requires time.server and periodStartTime to be at least 1. Current time is
        // local epoch seconds plus time.localDiff.
        SRConfigManager.ServerTime time = SRConfigManager.getInstance().getServerTime();

        if (mMatch != null && periodStartTime >= 1 && time.server >= 1) {
            long realTime = ((new Date()).getTime() / 1000) + time.localDiff;
            // A lastEventUpdate of -1 disables both staleness checks. Example: a last update 200 s
            // ago sets iConnectionLess, since 200 is over 180, but not the force stop, which needs
            // over 7200.
            iConnectionLessForceStop = lastEventUpdate > -1 && ((realTime - lastEventUpdate) > MAX_NO_UPDATE_SECONDS_BEFORE_WATCH_FORCE_STOP); // 120mn without any update => match is abandoned most probably

            if (!iConnectionLessForceStop) {
                iConnectionLess = lastEventUpdate > -1 && ((realTime - lastEventUpdate) > MAX_NO_UPDATE_SECONDS_BEFORE_WATCH_STOP); // 3mn without any update => watch stopped

                // The first call that sees the clock running stamps the reference, so that call
                // adds no extra time. A stopped clock clears the reference so the next start
                // restamps it.
                if (mRunning && mLastRunningStarted == 0) {
                    mLastRunningStarted = realTime;
                } else if (!mRunning) {
                    mLastRunningStarted = 0;
                }


                switch (mMatch.getSportId()) {
                    case SPORT_SOCCER:
                        // Soccer ignores the running flag and the remaining/played values; elapsed
                        // time comes only from periodStartTime and the status table.
                        mRunning = true;
                        int timeDiff = (int) (realTime - periodStartTime);
                        int periodMinutes = timeDiff / 60;
                        int periodSeconds = timeDiff % 60;

                        int injuryTime = 0;

                        // Statuses absent from the table leave minutes and seconds at zero.
                        Period iPeriod = mTimeHelper.periods.get(mMatch.getStatus().getId());
                        if (iPeriod != null) {

                            // Example: a second half that started 50 min 20 s ago gives timeDiff
                            // 3020, periodMinutes 50 and periodSeconds 20. iPreTime is 45 and the
                            // nominal 45 applies, so the minutes become 90, the seconds 0 and
                            // injuryTime 5*60 + 20 = 320 seconds.
                            int iPreTime = iPeriod.previousPeriods * mTimeHelper.periodLength + iPeriod.previousExtras * mTimeHelper.extraLength;

                            if (!iPeriod.timeRunning) {
                                periodMinutes = 0;
                                periodSeconds = 0;
                            } else {
                                int iNominalTime = -1;
                                // Regular halves cap at the period length as soon as it is
                                // reached. Extra halves cap only once it is strictly exceeded, so
                                // at exactly 15 extra minutes no injury time is reported yet.
                                if (iPeriod.previousExtras == 0 && periodMinutes >= mTimeHelper.periodLength)
                                    iNominalTime = mTimeHelper.periodLength;
                                else if (iPeriod.previousExtras > 0 && periodMinutes > mTimeHelper.extraLength)
                                    iNominalTime = mTimeHelper.extraLength;

                                if (iNominalTime != -1) {
                                    int iInj = periodMinutes - iNominalTime;
                                    periodMinutes = iNominalTime;
                                    injuryTime = periodSeconds + iInj * 60;
                                    periodSeconds = 0;
                                }
                            }

                            mMinutes = iPreTime + periodMinutes;
                            mSeconds = periodSeconds;

                            // Injury time is suppressed when updates are stale, while the minute
                            // count still advances.
                            if (!iConnectionLess)
                                mInjuryTime = injuryTime;

                        }

                        break;
                    case SPORT_HANDBALL:
                        // Handball counts up from mPlayed plus the seconds since the clock
                        // reference. Stale data clears mRunning on the instance itself, so the
                        // clock stays stopped until merge copies a different value.
                        if (iConnectionLess) {
                            mRunning = false;
                        }

                        int iActualPlayed = mPlayed;
                        if (mRunning && realTime - mLastRunningStarted > 0) {
                            iActualPlayed += realTime - mLastRunningStarted;
                        }

                        // on ne peut pas dépasser la durée totale de la période
                        if (iActualPlayed > mPlayed + mRemaining)
                            iActualPlayed = mPlayed + mRemaining;

                        // Example: played 600, remaining 1200 and 30 s running since the reference
                        // give 630, shown as 10 minutes 30 seconds; the cap at this point is 1800.
                        mMinutes = (int) Math.floor(iActualPlayed / 60);
                        mSeconds = iActualPlayed - mMinutes * 60;
                        break;
                    case SPORT_ICE_HOCKEY:
                    case SPORT_BASKETBALL:

                        // Ice hockey and basketball count down from mRemaining by the seconds
                        // since the reference, clamped at zero. As in handball, stale data stops
                        // the clock.
                        if (iConnectionLess) {
                            mRunning = false;
                        }
                        int iActualRemaining = mRemaining;
                        if (mRunning && realTime - mLastRunningStarted > 0) {
                            iActualRemaining -= realTime - mLastRunningStarted;
                            if (iActualRemaining < 0) {
                                iActualRemaining = 0;
                            }
                        }

                        mMinutes = (int) Math.floor(iActualRemaining / 60);
                        mSeconds = iActualRemaining - mMinutes * 60;

                        break;
                    case SPORT_FUTSAL:
                        // Futsal shows mRemaining exactly as received, with no extrapolation from
                        // the running clock.
                        mMinutes = (int) Math.floor(mRemaining / 60);
                        mSeconds = mRemaining - mMinutes * 60;
                        // pas de temps additionnel
                        break;
                    case SPORT_TENNIS:
                    case SPORT_BADMINTON:
                    case SPORT_BEACH_VOLLEY:
                    case SPORT_VOLLEYBALL:
                        // Elapsed time comes from mPlayed, else from mStarted, else from the match
                        // date. Only hours (mod 24) and minutes (mod 60) are set and seconds stay
                        // zero; for example, 5400 elapsed seconds give 1 hour and 30 minutes.
                        mRunning = true;
                        int elapsedSeconds;
                        if (mPlayed != -1) {
                            elapsedSeconds = mPlayed;
                        } else if (mStarted != -1) {
                            elapsedSeconds = (int) (realTime - mStarted);
                        } else {
                            elapsedSeconds = (int) (realTime - mMatch.matchDate.getTime() / 1000);
                        }

                        mHours = elapsedSeconds / 3600 % 24;
                        mMinutes = (elapsedSeconds / 60) % 60;
                        break;
                    default:
                        mRunning = true;
                        // Other sports show the time since the match date, computed in
                        // milliseconds and split into hours mod 24, minutes mod 60 and seconds mod
                        // 60.
                        timeDiff = (int) (realTime * 1000 - mMatch.getMatchDate().getTime());

                        mHours = timeDiff / (60 * 60 * 1000) % 24;
                        mMinutes = timeDiff / (60 * 1000) % 60;
                        mSeconds = timeDiff / 1000 % 60;
                        break;
                }

            }

        }
    }

    /**
     * SRMatchTime method
     *
     * @return string
     */
    public String toFriendlyString() {
        // Tennis shows hh:mm built from hours and minutes. Every other sport, soccer included,
        // shows the minute count followed by an apostrophe.
        switch (mMatch.getSportId()) {
            case SPORT_SOCCER:
                return mMinutes + "'";
            case SPORT_TENNIS:
                return String.format("%02d:%02d", mHours, mMinutes);
            default:
                return mMinutes + "'";
        }
    }

    /**
     * SRMatchTime method
     *
     * @return string
     */
    public String toCountingString() {
        String str;

        // A live match that is not running and whose JSON carried no started, remaining or played
        // values shows placeholder dashes.
        if (mMatch.liveMatch && mStarted == -1 && mRemaining == -1 && mPlayed == -1 && !mRunning) {
            str = "--:--";
        } else {
            switch (mMatch.getSportId()) {
                case SPORT_RUGBY:
                case SPORT_AMERICAN_FOOTBALL:
                    // Hours appear only when nonzero, so the display is 05:09 rather than 0:05:09,
                    // and 1:05:09 once an hour has passed.
                    if (mHours == 0) {
                        str = String.format("%02d:%02d", mMinutes, mSeconds);
                    } else {
                        str = String.format("%d:%02d:%02d", mHours, mMinutes, mSeconds);
                    }
                    break;
                case SPORT_TENNIS:
                case SPORT_BADMINTON:
                case SPORT_BEACH_VOLLEY:
                case SPORT_VOLLEYBALL:
                    str = String.format("%02d:%02d", mHours, mMinutes);
                    break;
                case SPORT_BASEBALL:
                    str = String.format("%d:%02d:%02d", mHours, mMinutes, mSeconds);
                    break;
                default:
                    str = String.format("%02d:%02d", mMinutes, mSeconds);
                    break;
            }
        }
        return str;
    }

    /**
     * Regular period length in seconds, for example 2700 for soccer, 1800 for handball and 1200
     * for ice hockey.
     */
    int getPeriodLength() {
        if (mTimeHelper != null)
            return mTimeHelper.periodLength * 60;
        else
            return -1;
    }
}
