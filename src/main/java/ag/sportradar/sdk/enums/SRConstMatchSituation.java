/*
 * Match situations from invalid through attacking, safe and dangerous, coded 0 to 3.
 */
package ag.sportradar.sdk.enums;

public enum SRConstMatchSituation {
	SITUATION_INVALID(0),
	SITUATION_ATTACKING(1),
	SITUATION_SAFE(2),
	SITUATION_DANGEROUS(3);
	
	private int val;
	private SRConstMatchSituation(int type) {
		this.val = type;
	}
}
