/*
 * Tags a game score as default, ace or double fault, each with a fixed integer code that
 * parseScoreType maps back to its constant.
 */
package ag.sportradar.sdk.enums;

public enum SRConstGameScoreType {
	DEFAULT(0),
	ACE(1),
	DOUBLE_FAULT(2);

	private int type;

	private SRConstGameScoreType(int val){
		this.type = val;
	}

	public int getGameScoreType(){
		return this.type;
	}

	/**
	 * Unmatched codes fall back to DEFAULT; for example, 2 gives DOUBLE_FAULT and 7 gives DEFAULT.
	 */
	public static SRConstGameScoreType parseScoreType(int scoreType) {
		SRConstGameScoreType scType = SRConstGameScoreType.DEFAULT;
		for (SRConstGameScoreType gst : SRConstGameScoreType.values()) {
			if(gst.getGameScoreType() == scoreType){
				scType = gst;
				break;
			}
		}
		return scType;

	}
}
