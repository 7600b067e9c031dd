package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstGameOpportunity;
import ag.sportradar.sdk.enums.SRConstGameServicePosition;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.internal.pointflow.SRPointFlowStructureTennis;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.responses.SRMatchEventsResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchTennis extends SRMatchServiceBase<SRMatchTennis, SRTeamTennis, SRTournamentTennis> {
    public static final int GAME_POINT_ADVANTAGE = 50;
    public static final int GAME_POINT_WIN = 1000;
    /**
     * Default version for serialization and deserialization support.
     */
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRMatchTennis.class);
    /**
     * Contains total break time duration in seconds .
     */
    protected int breakTimeDuration;
    /**
     * Date at which a break time has been started.
     */
    protected Date breakTimeStart;
    /**
     * Get team currently having opportunity to do something (break, get a game, get a set). If null, there is no
     * opportunity.
     */
    protected SRTeamTennis gameOpportunityTeam;
    /**
     * Get number of similar opportunities (i.e. for double game points, second parameter will be 2).
     */
    protected int gameOpportunityCount;
    private boolean waitingForBreakToFinish = false;

    /**
     * Get opportunities present in this match (game point, set point, ...)
     */
    protected List<SRConstGameOpportunity> gameOpportunities = new ArrayList<>();
    private SRConstGameOpportunity lastGameOpportunity = null;

    protected SRGameScore gameScore;
    protected String court;
    // Coverage parameters
    /**
     * Whether game needs advantage to win a game - i.e. Deuce - Advantage - Deuce.
     */
    private boolean coverageNeedAdvantage;
    /**
     * Tiebreak type for this match.
     */
    private int coverageTieBreakType;
    private Map<String, SRGameScore> tieBreakScores;

    /**
     * Indicates if match has livescore.
     */
    private boolean inlivescore;

    /**
     * Indicates if scout is connected for this match.
     */
    private boolean scoutconnected;

    /**
     * Indicates if live score is available for this match.
     */
    private int scoutcoveragestatus;

    public SRMatchTennis(JSONObject jsonData, long lastUpdate, SRSport sport, SRCategory category,
            SRTournamentTennis tournament) {
        super(jsonData, lastUpdate, sport, category, tournament);

        try {
            final JSONObject teamsScore = jsonData.getJSONObject("teams");
            if (teamsScore != null) {
                // A missing or JSON-null side leaves the team null, and the calculations below
                // compare against these references.
                this.team1 = teamsScore.has("home") && !teamsScore.isNull("home") ? (SRTeamTennis)
                        SRModelFactory.parseTeam(teamsScore.getJSONObject("home"), SRConstSports.SPORT_TENNIS) : null;
                this.team2 = teamsScore.has("away") && !teamsScore.isNull("away") ? (SRTeamTennis)
                        SRModelFactory.parseTeam(teamsScore.getJSONObject("away"), SRConstSports.SPORT_TENNIS) : null;
            }

            if (jsonData.has("gamescore")) {
                final JSONObject gameScoreJson = jsonData.getJSONObject("gamescore");
                this.gameScore = new SRGameScore(gameScoreJson);
            }

            if (jsonData.has("court")) {
                this.court = jsonData.getJSONObject("court").optString("name");
            }

            this.coverageNeedAdvantage = false;
            this.coverageTieBreakType = 0;
            if (jsonData.has("coverage")) {
                JSONObject coverageJson = jsonData.getJSONObject("coverage");
                // getString throws when "advantage" is missing; the catch below then logs the
                // error, and any remaining fields, including the tiebreak scores, stay unset.
                final String advantage = coverageJson.getString("advantage");
                if ("1".equals(advantage))
                    this.coverageNeedAdvantage = true;
                this.coverageTieBreakType = coverageJson.optInt("tiebreak");
            }
            if (jsonData.has("tiebreaks")) {
                tieBreakScores = new HashMap<>();
                JSONObject tieBreaks = jsonData.getJSONObject("tiebreaks");
                final JSONArray periodNames = tieBreaks.names();
                // Keys are period names such as "p1"; getTieBreakScore builds the same key from a
                // zero-based index plus one.
                for (int i = 0; i < tieBreaks.length(); i++) {
                    String period = periodNames.getString(i);
                    int team1Score = tieBreaks.getJSONObject(period).getInt("home");
                    int team2Score = tieBreaks.getJSONObject(period).getInt("away");
                    tieBreakScores.put(period, new SRGameScore(team1Score, team2Score));
                }
            }

            final JSONObject coverage = jsonData.optJSONObject("coverage");
            if (coverage != null) {
                this.inlivescore = coverage.optBoolean("inlivescore");
                this.scoutconnected = coverage.optBoolean("scoutconnected");
                // An absent livetable entry defaults to 0. Since isCovered only checks for
                // non-zero, a missing entry does not count as covered.
                this.scoutcoveragestatus = coverage.optInt("livetable", 0);
            }

            // This runs last because it needs the game score, coverage settings and teams parsed
            // above.
            calculateGameState();
        } catch (Exception e) {
            // Parsing errors are only logged, so the object can be left partly initialised.
            logger.error("JSON parsing error in SRMatchTennis. Details: {}", e.getMessage());
        }
    }

    @Override
    protected void handleEventsResponse(SRMatchEventsResponse<SRMatchTennis> eventsResponse) {
        // merge to get the latest GameScore if available
        if (eventsResponse.match != null) {
            // The game score is replaced before the base handler runs, so any point flow
            // processing in that handler sees the current score.
            mergeLiveMatch(eventsResponse.match);
        }
        super.handleEventsResponse(eventsResponse);

        // This runs after the base handler so that the point flow groups already hold the events
        // just received.
        handleSuperTieBreakPeriodScore();
    }

    @Override
    protected void handlePostPointFlowCreation() {
        // adds a dummy group when no group is active and no break is in progress
        if (pointFlowStructure != null && pointFlowStructure.getGroups() != null && liveMatch
                && !pointFlowStructure.getGroups().isEmpty() && !pointFlowStructure.hasActiveGroup()
                && !isBreakTimeInProgress()) {
            ((SRPointFlowStructureTennis) pointFlowStructure).addDummyGroup(serviceTeam);
        }
    }

    @Override
    protected void handleEventsUpdateResponse(SRMatchEventsResponse<SRMatchTennis> eventUpdateResponse) {
        if (eventUpdateResponse.match != null) {
            mergeLiveMatch(eventUpdateResponse.match);
        }
        super.handleEventsUpdateResponse(eventUpdateResponse);

        handleSuperTieBreakPeriodScore();
    }

    @Override
    protected void handlePostPointFlowUpdate(List<SREvent> responseEvents) {
        // check if break of a point event arrived at the same time as event started break time
        if (liveMatch && isBreakTimeInProgress() && !responseEvents.isEmpty()) {
            boolean breakJustStarted = false;
            for (SREvent event : responseEvents) {
                if (event instanceof SREventTennisScore && ((SREventTennisScore) event).hasEventStartedBreakTime()) {
                    breakJustStarted = true;
                }
            }
            // if break didn't just start with the last event we can stop it
            if (!breakJustStarted) {
                stopBreakTime();
            }
        }

        // if break just started set waiting for break to finish
        if (liveMatch && isBreakTimeInProgress() && !waitingForBreakToFinish) {
            waitingForBreakToFinish = true;
        }

        // add a dummy group for upcoming serve when break finished
        if (pointFlowStructure != null && liveMatch && waitingForBreakToFinish && !isBreakTimeInProgress()) {
            ((SRPointFlowStructureTennis) pointFlowStructure).addDummyGroup(serviceTeam);
            waitingForBreakToFinish = false;
        }

        // adds a new dummy group on serve or after first serve fault
        if (pointFlowStructure != null && liveMatch && !waitingForBreakToFinish
                && !pointFlowStructure.getGroups().isEmpty() && !pointFlowStructure.hasActiveGroup()) {
            ((SRPointFlowStructureTennis) pointFlowStructure).addDummyGroup(serviceTeam);
        }

        // adds a dummy group when there are no groups but the game score is already set
        if (pointFlowStructure != null && liveMatch && pointFlowStructure.getGroups().isEmpty() && gameScore != null
                && (gameScore.getTeam1Score() > 0 || gameScore.getTeam2Score() > 0)) {
            ((SRPointFlowStructureTennis) pointFlowStructure).addDummyGroup(serviceTeam);
        }
    }

    /**
     * Handles current SuperTieBreak period's score update in live tennis matches.
     */
    private void handleSuperTieBreakPeriodScore() {
        // During a live super tiebreak, the period score is copied from the active point flow
        // group. mergePeriods skips the server's period scores in the same situation so that they
        // do not overwrite this copy.
        if (liveMatch && currentPeriod != null) {
            int currentPeriodIndex = periods.indexOf(currentPeriod);
            if (currentPeriodIndex > -1 && isSuperTieBreakPeriod(currentPeriodIndex) && pointFlowStructure != null) {
                SRPointFlowStructureGroup group;
                if (!pointFlowStructure.getGroups().isEmpty())
                    group = pointFlowStructure.getGroups().get(pointFlowStructure.getGroups().size() - 1);
                else
                    group = null;
                if (group != null && group.isActive()) {
                    currentPeriod.setPeriodScore(new SRMatchScore(group.getTeam1Score(), group.getTeam2Score()));
                    periods.get(currentPeriodIndex).setPeriodScore(currentPeriod.getPeriodScore());
                }
            }
        }
    }

    @Override
    public void merge(SRMatchTennis match) {
        boolean preMergeLiveStatus = this.liveMatch;
        // The timestamp is compared before super.merge, which may update this object's timestamp;
        // otherwise the game score would never be seen as newer.
        boolean timestampNewer = match.getTimestamp() > this.getTimestamp();
        super.merge(match);
        boolean postMergeLiveStatus = this.liveMatch;

        if (timestampNewer) {
            SRGameScore oldGameScore = this.gameScore;
            this.gameScore = match.gameScore;
            this.notifyTrackable(this, SRMatchProperties.TennisTrackable.GameScore, oldGameScore, gameScore, null);
        }

        if (match.tieBreakScores != null) {
            Map<String, SRGameScore> oldTieBreakScores = this.tieBreakScores;
            this.tieBreakScores = match.tieBreakScores;
            this.notifyTrackable(this, SRMatchProperties.TennisTrackable.TieBreakScores, oldTieBreakScores,
                    tieBreakScores, null);
        }

        // removing any dummy group if the match stopped being live
        if (preMergeLiveStatus && preMergeLiveStatus != postMergeLiveStatus && pointFlowStructure != null && pointFlowStructure instanceof SRPointFlowStructureTennis) {
            ((SRPointFlowStructureTennis) pointFlowStructure).removeAnyDummyGroup();
        }

        calculateGameState();
    }

    @Override
    protected void mergePeriods(SRMatchTennis match) {
        boolean preventPeriodsScoreMerge = false;
        if (liveMatch && currentPeriod != null) {
            int currentPeriodIndex = periods.indexOf(currentPeriod);
            if (currentPeriodIndex > -1 && isSuperTieBreakPeriod(currentPeriodIndex) && pointFlowStructure != null) {
                preventPeriodsScoreMerge = true;
            }
        }

        if (!preventPeriodsScoreMerge) {
            super.mergePeriods(match);
        }
    }

    public void mergeLiveMatch(SRMatchTennis match) {
        SRGameScore oldGameScore = this.gameScore;
        this.gameScore = match.gameScore;
        notifyTrackable(this, SRMatchProperties.TennisTrackable.GameScore, oldGameScore, gameScore, null);
    }

    @Override
    protected void calculateServicePosition() {

    }

    private void calculateGameState() {
        if (isLiveMatch() && gameScore != null && currentPeriod != null) {
            boolean tieBreakInProgress;
            boolean superTieBreakInProgress;

            // get number of total sets, final set and tie break property
            int numOfSets = tournament instanceof SRTournamentTennis ? tournament.getNumberOFSets() : 0;
            // A set counts as final once the sets already decided add up to at least numOfSets -
            // 1; with 5 sets, a 2-1 result (3 sets played) makes the current set final. numOfSets
            // of 0 disables the check, so no set is ever final.
            boolean isFinalSet = numOfSets > 0 && ((result.getTeam1Int() + result.getTeam2Int()) >= (numOfSets - 1));
            boolean tieBreakSupport = !isFinalSet || coverageTieBreakType == 1;
            boolean superTieBreakSupport = coverageTieBreakType == 7 || coverageTieBreakType == 10;

            // check if in tie break is in progress
            tieBreakInProgress = tieBreakSupport && currentPeriod.getPeriodScore().getTeam1Int() >= 6
                    && currentPeriod.getPeriodScore().getTeam2Int() >= 6;

            // check if supertie break is in progress
            superTieBreakInProgress = superTieBreakSupport && isFinalSet;

            // calculate game score number, deducted if necessary in tie break/supertiebreak/normal case
            int team1ScoreCount;
            int team2ScoreCount;
            if (tieBreakInProgress || superTieBreakInProgress) {
                // tie break count
                team1ScoreCount = gameScore.getTeam1Score();
                team2ScoreCount = gameScore.getTeam2Score();
            } else {
                // standard match
                // deduct 1 to get standard game score number
                team1ScoreCount = gameScore.getTeam1Score() > 0 ? (int) Math.ceil(gameScore.getTeam1Score() / 10f) - 1
                        : 0;
                team2ScoreCount = gameScore.getTeam2Score() > 0 ? (int) Math.ceil(gameScore.getTeam2Score() / 10f) - 1
                        : 0;
            }

            // being in left/right position
            boolean isRightPosition = (team1ScoreCount + team2ScoreCount) % 2 == 0;

            // updating service position
            SRConstGameServicePosition oldServicePosition = this.servicePosition;
            this.servicePosition = isRightPosition ? SRConstGameServicePosition.RIGHT : SRConstGameServicePosition.LEFT;
            this.notifyTrackable(this, SRMatchProperties.ServiceTrackable.ServicePosition, oldServicePosition,
                    servicePosition, null);

            // set minScoreToWin parameter with regards to match type
            int minScoreToWin;
            if (tieBreakInProgress) {
                minScoreToWin = 7;
            } else if (superTieBreakInProgress) {
                // The super tiebreak length is taken directly from the coverage tiebreak type, so
                // only the values 7 and 10 that enable superTieBreakSupport reach this line.
                minScoreToWin = coverageTieBreakType;
            } else {
                minScoreToWin = 4;
            }

            // get game score, set score and game opportunity team
            int leadingPointCount = 0;
            int setScore = 0;
            SRTeamTennis oldGameOpportunityTeam = this.gameOpportunityTeam;
            if (team1ScoreCount > team2ScoreCount) {
                leadingPointCount = team1ScoreCount;
                setScore = currentPeriod.getPeriodScore().getTeam1Int();
                gameOpportunityTeam = team1;
            } else if (team2ScoreCount > team1ScoreCount) {
                leadingPointCount = team2ScoreCount;
                setScore = currentPeriod.getPeriodScore().getTeam2Int();
                gameOpportunityTeam = team2;
            }

            // game point advantage
            int pointDiff = Math.abs(team1ScoreCount - team2ScoreCount);

            // A copy of the old list is taken before clearing, because the same list instance is
            // reused and listeners need the previous contents.
            List<SRConstGameOpportunity> oldGameOpportunities = new ArrayList<>(gameOpportunities);
            gameOpportunities.clear();

            // An opportunity exists once the leading side is one point short of the winning
            // minimum; in a normal game that means a count of 3 (40) or more. When both counts are
            // equal, leadingPointCount stays 0 and no opportunity is produced.
            if (leadingPointCount >= (minScoreToWin - 1)) {
                // With advantage scoring, level scores such as deuce give no opportunity. When the
                // scores differ, gameOpportunityTeam has been set in the comparison above, so the
                // dereference below only runs for a leading team.
                if (!coverageNeedAdvantage || pointDiff > 0) {

                    // The count is the point lead, so 40-15 gives 2 (double game point) and 40-0
                    // gives 3.
                    gameOpportunityCount = pointDiff;
                    if (gameOpportunityTeam.getTeamUid() != serviceTeam.getTeamUid()) {
                        // break point
                        gameOpportunities.add(SRConstGameOpportunity.BREAK_POINT);
                        lastGameOpportunity = SRConstGameOpportunity.BREAK_POINT;
                    } else {
                        // game point
                        gameOpportunities.add(SRConstGameOpportunity.GAME_POINT);
                        lastGameOpportunity = SRConstGameOpportunity.GAME_POINT;
                    }

                    // match point
                    if (superTieBreakInProgress) {
                        gameOpportunities.add(SRConstGameOpportunity.MATCH_POINT);
                        lastGameOpportunity = SRConstGameOpportunity.MATCH_POINT;
                    } else {

                        // A set point outside a tiebreak needs the leading game team to also lead
                        // the set and to have at least 5 games; a tiebreak in progress always
                        // counts as a set point.
                        boolean possibleSetForHome = currentPeriod.getPeriodScore().getTeam1Int()
                                - currentPeriod.getPeriodScore().getTeam2Int() > 0 && gameOpportunityTeam.equals(team1);
                        boolean possibleSetForAway = currentPeriod.getPeriodScore().getTeam2Int()
                                - currentPeriod.getPeriodScore().getTeam1Int() > 0 && gameOpportunityTeam.equals(team2);

                        //set point
                        if ((setScore >= 5 && (possibleSetForHome || possibleSetForAway)) || tieBreakInProgress) {
                            gameOpportunities.add(SRConstGameOpportunity.SET_POINT);
                            lastGameOpportunity = SRConstGameOpportunity.SET_POINT;
                        }
                    }

                    // match point
                    if (gameOpportunities.contains(SRConstGameOpportunity.SET_POINT)) {

                        // get required set number (score) for winning
                        int requiredScoreForWinning = (int) Math.ceil(numOfSets / 2f);

                        int currentSet = periods.indexOf(currentPeriod);

                        // get game opp team's currently won sets
                        int numOfWonSets = 0;
                        // Only the sets before the current one are counted, so the set being
                        // played never counts as won. The size guard covers a currentSet index of
                        // -1 or one that runs past the list.
                        for (int i = 0; i < currentSet; i++) {
                            if (i < periods.size()) {
                                SRMatchPeriod period = periods.get(i);
                                boolean isSetWon;
                                isSetWon = (gameOpportunityTeam.equals(team1)
                                        && period.getPeriodScore().getTeam1Int() > period.getPeriodScore().getTeam2Int())
                                        || (gameOpportunityTeam.equals(team2) && period.getPeriodScore().getTeam2Int()
                                        > period.getPeriodScore().getTeam1Int());

                                if (isSetWon)
                                    numOfWonSets++;
                            }
                        }

                        // A match point applies only when winning this set would reach the
                        // required set count.
                        if ((requiredScoreForWinning - numOfWonSets) == 1) {
                            gameOpportunities.add(SRConstGameOpportunity.MATCH_POINT);
                            lastGameOpportunity = SRConstGameOpportunity.MATCH_POINT;
                        }
                    }
                }
            }

            // resetting opportunity team if no occurred opportunities exist
            if (gameOpportunities.isEmpty()) {
                gameOpportunityTeam = null;
            }

            // notify trackable listeners about the changes
            notifyTrackable(this, SRMatchProperties.TennisTrackable.GameOpportunityTeam, oldGameOpportunityTeam,
                    gameOpportunityTeam, null);
            notifyTrackable(this, SRMatchProperties.TennisTrackable.GameOpportunities, oldGameOpportunities,
                    gameOpportunities, null);
        }
    }

    public SRGameScore getGameScore() {
        return gameScore;
    }

    public List<SRConstGameOpportunity> getGameOpportunities() {
        return gameOpportunities;
    }

    public SRTeamTennis getGameOpportunityTeam() {
        return gameOpportunityTeam;
    }

    public int getGameOpportunityCount() {
        return gameOpportunityCount;
    }

    public String getCourt() {
        return court;
    }

    void startBreakTime(Date breakStartTime, int breakDuration) {
        // Repeating the same start time keeps the original duration; a null start time throws.
        if (!breakStartTime.equals(breakTimeStart)) {
            this.breakTimeStart = breakStartTime;
            this.breakTimeDuration = breakDuration;
        }
    }

    void stopBreakTime() {
        this.breakTimeStart = null;
        this.breakTimeDuration = 0;
    }

    /**
     * Indicates if break time period is in progress.
     */
    public boolean isBreakTimeInProgress() {
        boolean inProgress = true;

        if (this.breakTimeStart != null) {
            // server time in seconds (UTC)
            long currentTime = SRConfigManager.getInstance().getServerTime().server;

            // calculate if break time has finished according to it's properties (start time and total duration period)
            boolean breakTimeFinished = (breakTimeStart.getTime() / 1000L + breakTimeDuration) < currentTime;

            // if it has finished reset information
            if (breakTimeFinished) {
                this.breakTimeStart = null;
                this.breakTimeDuration = 0;
            }

            if (breakTimeFinished)
                inProgress = false;

        } else {
            inProgress = false;
        }

        return inProgress;
    }

    /**
     * Indicates if it is the second serve (can be used for live matches).
     */
    public boolean isSecondServe() {
        return (getLastEvent() != null
                && getLastEvent().getTypeId() == SRConstEventTypes.EVENTTYPE_TENNIS_FIRST_SERVE_FAULT);
    }

    /**
     * Indicates if tie breaks are supported for the current match.
     */
    public boolean supportsTieBreaks() {
        return this.coverageTieBreakType > 0;
    }

    /**
     * Indicates if the provided period (set) of this match is a tie break set.
     */
    public boolean isTieBreakPeriod(int periodIndex) {
        boolean isTieBreak = false;
        if (periodIndex >= 0 && periodIndex < getPeriods().size()) {
            SRMatchPeriod period = this.getPeriods().get(periodIndex);

            // get number of total sets, final set and tie break property
            int numOfSets = tournament instanceof SRTournamentTennis ? tournament.getNumberOFSets() : 3;
            // Here the final set is judged by the period index, not by the sets already won.
            boolean isFinalSet = numOfSets > 0 && (periodIndex >= (numOfSets - 1));
            boolean tieBreakSupport = !isFinalSet || coverageTieBreakType == 1;
            boolean superTieBreakSupport = coverageTieBreakType == 7 || coverageTieBreakType == 10;

            // check if in tie break is in progress
            boolean tieBreakInProgress =
                    tieBreakSupport && period.getPeriodScore().getTeam1Int() >= 6 && period.getPeriodScore().getTeam2Int()
                            >= 6;

            // check if supertie break is in progress
            boolean superTieBreakInProgress = superTieBreakSupport && isFinalSet;

            if (tieBreakInProgress || superTieBreakInProgress) {
                isTieBreak = true;
            }
        }

        return isTieBreak;
    }

    /**
     * Indicates if the provided period (set) of this match is a super tie break set.
     */
    public boolean isSuperTieBreakPeriod(int periodIndex) {
        // Indexes out of range give false through the else branch below.
        boolean isSuperTieBreak = true;
        if (periodIndex >= 0 && periodIndex < getPeriods().size()) {
            SRMatchPeriod period = this.getPeriods().get(periodIndex);

            // get number of total sets, final set and tie break property
            int numOfSets = tournament instanceof SRTournamentTennis ? tournament.getNumberOFSets() : 0;
            boolean isFinalSet = numOfSets > 0 && (periodIndex >= (numOfSets - 1));
            boolean superTieBreakSupport = coverageTieBreakType == 7 || coverageTieBreakType == 10;

            // check if supertie break is in progress
            isSuperTieBreak = superTieBreakSupport && isFinalSet;
        } else {
            isSuperTieBreak = false;
        }

        return isSuperTieBreak;
    }

    public SRGameScore getTieBreakScore(int periodIndex) {
        String periodKey = "p" + (periodIndex + 1);
        return tieBreakScores != null && tieBreakScores.containsKey(periodKey) ? tieBreakScores.get(periodKey) : null;
    }

    /**
     * Indicates if scout is covered for this match
     */
    public boolean isCovered() {
        // Any one of these signals is enough to count the match as covered.
        return (this.scoutcoveragestatus != 0 || this.scoutmatch != 0 || this.scoutconnected || this.gameScore != null);
    }

    /**
     * Indicates if status of this match is unavailable
     */
    public boolean isStatusUnavailable() {
        return (!isCovered() && !inlivescore);
    }

    public boolean isScoutConnected() {
        return scoutconnected;
    }

    SRConstGameOpportunity getLastGameOpportunity() {
        return lastGameOpportunity;
    }

    // writeObject and readObject implement custom serialization of the object
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // cache the unresolved object
        SRCacheManager.getInstance().put(this.matchId, this);

        // save only the ID to the stream
        oos.writeInt(this.matchId);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        this.matchId = ois.readInt();
    }

    // this will be used to proxy the 'readObject' created object in the deserialization process
    private Object readResolve() throws ObjectStreamException {
        // try to get the object from cache
        return SRCacheManager.getInstance().get(SRMatchBase.class, this.matchId);
    }
}
