/*
 * Lists the columns of a live league table, most split into total, home and away.
 */
package ag.sportradar.sdk.enums;

public enum SRConstLiveTableItemType {
	POSITION, 
	POSITION_HOME, 
	POSITION_AWAY,	
	MATCHES_PLAYED, 
	MATCHES_PLAYED_HOME, 
	MATCHES_PLAYED_AWAY, 
	WIN_TOTAL,  
	WIN_HOME, 
	WIN_AWAY, 
	DRAW_TOTAL, 
	DRAW_HOME, 
	DRAW_AWAY, 
	LOSS_TOTAL, 
	LOSS_HOME, 
	LOSS_AWAY, 
	GOALS_FOR_TOTAL, 
	GOALS_FOR_HOME, 
	GOALS_FOR_AWAY, 
	GOALS_AGAINST_TOTAL, 
	GOALS_DIFF, 
	GOALS_AGAINST_HOME, 
	GOALS_AGAINST_AWAY, 
	POINTS_TOTAL, 

	/**
	 * Declaration order fixes ordinal values, so inserting or moving a constant shifts every
	 * constant after it.
	 */
	MAX_POINTS_TOTAL,  

	POINTS_HOME, 
	POINTS_AWAY, 
	CHANGE_TOTAL, 
	CHANGE_HOME, 
	CHANGE_AWAY 
}
