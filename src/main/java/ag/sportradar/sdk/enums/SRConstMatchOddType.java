/*
 * Maps integer odds-market codes to odd types; parse accepts two alias codes and returns UNKNOWN
 * for anything unmatched.
 */
package ag.sportradar.sdk.enums;

public enum SRConstMatchOddType {
	MATCH_ODD_TPYE_UNKNOWN(0),
	MATCH_ODD_TPYE_TWO_WAY(1),
	MATCH_ODD_TPYE_THREE_WAY(2),
	MATCH_ODD_TPYE_OVER_UNDER(3),
	MATCH_ODD_TPYE_HANDICAP(5),
	MATCH_ODD_TPYE_MATCH_WINNER(13),
	MATCH_ODD_TPYE_HALF_TIME(21),
	MATCH_ODD_TPYE_CORRECT_SCORE(22),
	MATCH_ODD_TPYE_TWO_WAY_INC_OT(24);

	private int val;
	private SRConstMatchOddType(int type) {
		this.val = type;
	}

	public int getVal(){
		return val;
	}

	/**
	 * Codes 17 and 52 are checked first as aliases for THREE_WAY and CORRECT_SCORE; otherwise the
	 * first constant with that code is returned, so 5 gives HANDICAP and 4 gives UNKNOWN.
	 */
	public static SRConstMatchOddType parse(int val) {
		if(val == 17) return MATCH_ODD_TPYE_THREE_WAY;
		if(val == 52) return MATCH_ODD_TPYE_CORRECT_SCORE;
		for (SRConstMatchOddType mot : SRConstMatchOddType.values()) {
			if(mot.getVal() == val) return mot;
		}
		return MATCH_ODD_TPYE_UNKNOWN;
	}
}
