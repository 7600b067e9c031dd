/*
 * Gender categories, each built with an integer code from 0 to 3.
 */
package ag.sportradar.sdk.enums;

public enum SRConstGender {
	GENDER_UNKNOWN(0),
	GENDER_MALE(1),
	GENDER_FEMALE(2),
	GENDER_MIXED(3);
	
	private int val;	
	private SRConstGender(int type) {
		this.val = type;
	}
}
