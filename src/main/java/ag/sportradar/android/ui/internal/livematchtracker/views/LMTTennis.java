/*
 * Draws a tennis court on the shared service-position pitch and turns tennis match events into
 * renderers for the live tracker. When a match is set, or tracked game opportunities or statistics
 * change, it refreshes the server and receiver labels for break, game, set and match points and
 * rebuilds the statistics shown during breaks. Before each event render it syncs the second-serve
 * flag and those labels. After rendering, if no event renderer is active and a break is in
 * progress, it shows the break statistics, and it stops them once that no longer holds.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.internal.common.EventUtils;
import ag.sportradar.android.ui.internal.common.TranslationHelper;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.ScoreEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.SimpleEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.StatisticsRenderer;
import ag.sportradar.sdk.enums.SRConstGameOpportunity;
import ag.sportradar.sdk.enums.SRConstGameServicePosition;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventTennisScore;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchTennis;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRMatchProperties.ServiceTrackable;
import ag.sportradar.sdk.propertychange.SRMatchProperties.TennisTrackable;
import ag.sportradar.sdk.propertychange.SRMatchProperties.Trackable;
import ag.sportradar.sdk.propertychange.SRPropertyChange;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class LMTTennis extends LMTServicePositions {
	/**
	 * Set only by afterSetMatch when the match is an SRMatchTennis; most tennis logic below reads
	 * it and checks it for null only in some places.
	 */
	protected SRMatchTennis matchTennis;

	protected float[] centerServiceLine = new float[4];
	/**
	 * Distance of each vertical service line from the centre, as a fraction of half the outer line
	 * width.
	 */
	protected float serviceLineFactor = 0.538f;
	
	private String tennisGamePointString;
	private String tennisBreakPointString;
	private String tennisMatchPointString;
	private String tennisSetPointString;
	
	private StatisticsRenderer breakStatisticsRenderer;
	
	/**
	 * Makes init and show run once per break, and stop run once when the break display ends.
	 */
	private boolean breakStatisticRendererShown = false;
	
	public LMTTennis(Context context) {
		super(context);
	}
	
	public LMTTennis(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Builds the break renderer and the point-label strings; the null check in initPitch keeps
		// a repeated call from replacing the renderer.
		initPitch();
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if(breakStatisticsRenderer != null) {
			breakStatisticsRenderer.destroy();
			// Nulled so a later destroy or updateBreakStatisticRenderers skips it.
			breakStatisticsRenderer = null;
		}
	}
	
	@Override
	protected void initPitch(){
		super.initPitch();
		if(breakStatisticsRenderer == null) {
			breakStatisticsRenderer = new StatisticsRenderer(LMTTennis.this, null);
			// The break overlay is titled with the translated "paused" match status.
			breakStatisticsRenderer.setTitle(TranslationHelper.getTranslation(getResources(), R.string.match_status_paused));
		}
		
		tennisGamePointString = TranslationHelper.getTranslation(getResources(), R.string.tennis_game_point);
		tennisBreakPointString = TranslationHelper.getTranslation(getResources(), R.string.tennis_break_point);
		tennisMatchPointString = TranslationHelper.getTranslation(getResources(), R.string.tennis_match_point);
		tennisSetPointString = TranslationHelper.getTranslation(getResources(), R.string.tennis_set_point);
	}
	
	@Override
	protected void afterSetMatch(SRMatchBase match) {
		// A non-tennis match only logs an error; matchTennis keeps its earlier value and the match
		// still goes to super.
		if(match instanceof SRMatchTennis) {
			matchTennis = (SRMatchTennis)match;
			updateGameOpportunities();
			updateBreakStatisticRenderers();
		}
		else
		{
			Log.e("LMT", "match set to LMTTennis must be an instance of SRMatchTennis");
		}
		
		super.afterSetMatch(match);
	}
	
	@Override
	protected void calculateDimensions() {
		super.calculateDimensions();
		
		int serviceDelta = (int)(serviceLineFactor*(outerLine.width() / 2));
		
		leftServiceLine[0] = centerX - serviceDelta;
		// Each service line is vertical, with x fixed and y running from the top single line to
		// the bottom single line.
		leftServiceLine[1] = topSingleLine[1];
		leftServiceLine[2] = leftServiceLine[0];
		leftServiceLine[3] = bottomSingleLine[1];
		
		rightServiceLine[0] = centerX + serviceDelta;
		rightServiceLine[1] = topSingleLine[1];
		rightServiceLine[2] = rightServiceLine[0];
		rightServiceLine[3] = bottomSingleLine[1];
		
		// The centre service line joins the two service lines horizontally at centerY.
		centerServiceLine[0] = leftServiceLine[0];
		centerServiceLine[1] = centerY;
		centerServiceLine[2] = rightServiceLine[0];
		centerServiceLine[3] = centerY;
	}
	
	@Override
	protected void drawPitch(Canvas canvas, boolean rtl) {
		super.drawPitch(canvas, rtl);
		
		// Drawn after the base pitch, so it lies on top of it.
		canvas.drawLines(centerServiceLine, _pLines);
	}

	
	@Override
	protected int getServiceIconResourceId() {
		return R.drawable.ico_tennis;
	}
	
	@Override
	protected void updateServicePositions(boolean init) {
    	TeamServicePosition position = TeamServicePosition.NONE;
    	SRConstGameServicePosition servicePosition = matchService.getServicePosition();
    	// LEFT and RIGHT map directly; any other value leaves NONE, and the same position is
    	// passed for both arguments.
    	if(servicePosition == SRConstGameServicePosition.LEFT)
    		position = TeamServicePosition.LEFT;
    	else if(servicePosition == SRConstGameServicePosition.RIGHT)
    		position = TeamServicePosition.RIGHT;
    	
    	updateTeamServicePositions(position, position, init);
	}
	
	@Override
	public EventRenderer createSpecificEventRenderer(SREvent event) {
		EventRenderer renderer = super.createSpecificEventRenderer(event);

		// A base renderer is kept unless it is missing or a ScoreEventRenderer. In that case the
		// tennis switch decides, and an event type not listed there ends as null, even if super
		// had returned a score renderer.
		if (renderer != null && !(renderer instanceof ScoreEventRenderer)) {
			return renderer;
		}
		
		switch (event.getTypeId()) {
		case EVENTTYPE_TENNIS_SCORE_CHANGED:
			SREventTennisScore scoreEvent = (SREventTennisScore)event;
			renderer = new ScoreEventRenderer(this, scoreEvent);				
			
			String subtitle = EventUtils.getEventSubtitle(event);
			String title = TranslationHelper.getTranslation(getResources(), R.string.tennis_point);
			
			// The title defaults to "point". Ace and double fault replace it, and a double fault
			// also swaps the subtitle for the name taken from the event's service.
			switch(scoreEvent.getScoreType()){
			case ACE:
				title = TranslationHelper.getTranslation(getResources(), R.string.tennis_ace);
				break;
			case DOUBLE_FAULT:
				title = TranslationHelper.getTranslation(getResources(), R.string.tennis_double_fault);
				subtitle = scoreEvent.getService().getName();
				break;
			default:
				break;
			}

			String score1 = "";
			String score2 = "";
			
			List<SRConstGameOpportunity> opportunities = scoreEvent.getWonOpportunities();
			
			
			// Within a game, the side holding advantage shows the translated advantage label,
			// while the other side shows its numeric game-point score.
			switch (scoreEvent.getGamePoints().getAdvantage()) {
			case ADVANTAGE_TEAM1:
				score1 = TranslationHelper.getTranslation(getResources(), R.string.score_tennis_advantage);
				score2 = ""+scoreEvent.getGamePoints().getTeam2Score();
				break;
			case ADVANTAGE_TEAM2:
				score1 = ""+scoreEvent.getGamePoints().getTeam1Score();
				score2 = TranslationHelper.getTranslation(getResources(), R.string.score_tennis_advantage);
				break;
			default:
				score1 = ""+scoreEvent.getGamePoints().getTeam1Score();
				score2 = ""+scoreEvent.getGamePoints().getTeam2Score();
				break;
			}
			

			// The four checks run in this order and each overwrites title and scores, so the last
			// one present wins. If both GAME_POINT and SET_POINT are won, the renderer shows "set
			// won" with the set score.
			if(opportunities.contains(SRConstGameOpportunity.GAME_POINT)){
				score1 = ""+scoreEvent.getGameScore().getTeam1Int();
				score2 = ""+scoreEvent.getGameScore().getTeam2Int();
				title = TranslationHelper.getTranslation(getResources(), R.string.tennis_game_won);
			}
				
			if(opportunities.contains(SRConstGameOpportunity.BREAK_POINT)){
				score1 = ""+scoreEvent.getGameScore().getTeam1Int();
				score2 = ""+scoreEvent.getGameScore().getTeam2Int();
				title = TranslationHelper.getTranslation(getResources(), R.string.tennis_break_won);
			}
			
			if(opportunities.contains(SRConstGameOpportunity.SET_POINT)){
				score1 = ""+scoreEvent.getSetScore().getTeam1Int();
				score2 = ""+scoreEvent.getSetScore().getTeam2Int();
				title = TranslationHelper.getTranslation(getResources(), R.string.tennis_set_won);
			}
			
			if(opportunities.contains(SRConstGameOpportunity.MATCH_POINT)){
				// Match won shows the whole match result from matchTennis, not from the event, so
				// matchTennis must be set by this point.
				score1 = ""+matchTennis.getResult().getTeam1Int();
				score2 = ""+matchTennis.getResult().getTeam2Int();
				title = TranslationHelper.getTranslation(getResources(), R.string.tennis_match_won);
			}
			
			((ScoreEventRenderer) renderer).setTitle(title);
			((ScoreEventRenderer) renderer).setSubtitle(subtitle);
			((ScoreEventRenderer) renderer).setScore(score1, score2);
			
			break;
			
		case EVENTTYPE_MATCH_STARTED:
		case EVENTTYPE_PERIOD_STARTED:		
		case EVENTTYPE_MATCH_ENDED:
		case EVENTTYPE_TENNIS_FIRST_SERVE_FAULT:
		case EVENTTYPE_TENNIS_SERVICE_TAKEN:
			// These event types get a plain renderer with no score.
			renderer = new SimpleEventRenderer(this, event, true);
			break;
			
		default:
			renderer = null;
		}
		
		return renderer;
	}
	
	@Override
	protected void onPreEventRender(Canvas canvas) {
		// While a break is in progress, or before a tennis match is set, the base pre-render is
		// skipped.
		if(matchTennis != null && matchTennis.isBreakTimeInProgress() == false) {
			super.onPreEventRender(canvas);
		}
	
		if(matchTennis != null) {
			// Refreshed every frame, so the second-serve flag and point labels follow the match
			// even between property callbacks.
			setSecondServe(matchTennis.isSecondServe());
			updateGameOpportunities();
		}
	}
	
	@Override
	public void onPostEventRender(Canvas canvas) {
		// Break statistics only appear when no event renderer is playing.
		if(getCurrentRenderer() == null && matchTennis != null && matchTennis.isBreakTimeInProgress()) {
			if(breakStatisticRendererShown == false) {
				breakStatisticsRenderer.init(null, isRTL());
				breakStatisticsRenderer.show();
				breakStatisticRendererShown = true;
			}
			breakStatisticsRenderer.render(canvas);
		}
		else if(breakStatisticRendererShown) {
			breakStatisticsRenderer.stop();
			breakStatisticRendererShown = false;
		}
	}
	
	@Override
	protected void onPropertiesLoaded(Enum[] properties) {
		super.onPropertiesLoaded(properties);

		if(getMatch() != null) {
			List<Enum> props = Arrays.asList(properties);

			if(props.contains(Trackable.Statistics) || props.contains(Trackable.PeriodStatistics)) {
				updateBreakStatisticRenderers();
			}
		}
	}

	private void updateBreakStatisticRenderers() {
		// Rebuilt only once statistics exist, so empty statistics leave the previous set of
		// renderers in place.
		if(matchTennis != null && matchTennis.getMatchStatistics() != null && breakStatisticsRenderer != null) {
			breakStatisticsRenderer.setRenderers(createStatRenderers(matchTennis));
		}
	}
	
	
	@Override
	protected void updateService() {
		// No service team gives NONE, a service team equal to team1 gives TEAM1, and anything else
		// gives TEAM2. matchTennis must be non-null here.
		ServiceType serviceType = matchTennis.getServiceTeam() == null ? ServiceType.NONE : matchTennis.getServiceTeam().equals(matchTennis.getTeam1()) ? ServiceType.TEAM1 : ServiceType.TEAM2;
		
		setSecondServe(matchTennis.isSecondServe());
		
		updateServiceType(serviceType);
	}
	
	private void updateGameOpportunities() {
		// Clears both labels first, so with no service team or no listed opportunity nothing is
		// shown.
		setServerReceiverEmpty();

		if(matchTennis.getServiceTeam() != null) { 
			List<SRConstGameOpportunity> opportunities = matchTennis.getGameOpportunities();
		
			// Only one label is set, by priority: break point beats game point, which beats set
			// point, which beats match point. Break and set point go to the receiver and game
			// point to the server.
			if(opportunities.contains(SRConstGameOpportunity.BREAK_POINT)) {
				setReceiverAdditionalText(tennisBreakPointString);
				setReceiverAdditionalCount(""+matchTennis.getGameOpportunityCount());
			}
			else if(opportunities.contains(SRConstGameOpportunity.GAME_POINT)) {
				setServerAdditionalText(tennisGamePointString);
				setServerAdditionalCount(""+matchTennis.getGameOpportunityCount());
			}
			else if(opportunities.contains(SRConstGameOpportunity.SET_POINT)) {
				setReceiverAdditionalText(tennisSetPointString);
				setReceiverAdditionalCount(""+matchTennis.getGameOpportunityCount());			
			}
			else if(opportunities.contains(SRConstGameOpportunity.MATCH_POINT)) {
				String title = tennisMatchPointString;
				String count = ""+matchTennis.getGameOpportunityCount();
				// Match point is labelled on the server side when the opportunity team's id equals
				// the serving team's id, and on the receiver side otherwise.
				if(matchTennis.getGameOpportunityTeam().getTeamId() == matchTennis.getServiceTeam().getTeamId())
				{
					setServerAdditionalText(title);
					setServerAdditionalCount(count);
				}
				else
				{
					setReceiverAdditionalText(title);
					setReceiverAdditionalCount(count);
				}
			}
		}
	}
	
	@Override
	public void onSuccess(SRPropertyChange change) {
		super.onSuccess(change);
		
		if(getMatch() != null) {
			// Only game opportunity and statistics changes need work beyond super; other tracked
			// properties are left to the base class.
			if(change.getProperty() == TennisTrackable.GameOpportunities) {
				updateGameOpportunities();
			} else if(change.getProperty() == Trackable.Statistics ||
					change.getProperty() == Trackable.PeriodStatistics) {
				updateBreakStatisticRenderers();
			}
		}
	}
	
	@Override
	protected ISRTrackableProperty<? super SRMatchBase>[] getPropertiesToTrack() {
		// Changes to these properties arrive through onSuccess. The statistics entries drive the
		// break overlay, and GameOpportunities drives the point labels.
		return new ISRTrackableProperty[] {
			Trackable.Events, 
			Trackable.Statistics,
			Trackable.PeriodStatistics,
			ServiceTrackable.ServiceTeam,
			ServiceTrackable.ServicePosition,
			TennisTrackable.GameOpportunities
		};
	}
}
