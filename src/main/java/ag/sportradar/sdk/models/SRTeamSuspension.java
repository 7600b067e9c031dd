/*
 * Models a player's time suspension on a team, counting down in seconds from a length given in
 * minutes. Equality and hashing use the team, the length and the identifier, while ordering uses
 * the length alone.
 */
package ag.sportradar.sdk.models;

public class SRTeamSuspension extends SRObject implements Comparable<SRTeamSuspension> {

	protected SRTeamBase suspendedTeam;
	protected SRPlayer suspendedPlayer;
	protected int suspensionLength;
	protected int secondsLeft;
	private int suspensionTimestamp;
	private String suspensionIdent;

	SRTeamSuspension(SRTeamBase suspendedTeam, SRPlayer suspendedPlayer, String suspensionIdent, int suspensionLength) {
		super();

		this.suspendedTeam = suspendedTeam;
		this.suspendedPlayer = suspendedPlayer;
		this.suspensionIdent = suspensionIdent;
		this.suspensionLength = suspensionLength;
		// The length is in minutes, so a length of 2 starts the countdown at 120 seconds.
		this.secondsLeft = suspensionLength * 60;
	}

	public SRTeamBase getSuspendedTeam() {
		return suspendedTeam;
	}

	public SRPlayer getSuspendedPlayer() {
		return suspendedPlayer;
	}

	public int getSuspensionLength() {
		return suspensionLength;
	}

	public int getSecondsLeft() {
		return secondsLeft;
	}

	void setSecondsLeft(int secondsLeft) {
		this.secondsLeft = secondsLeft;
	}

	String getSuspensionIdent() {
		return suspensionIdent;
	}

	/**
	 * Player, seconds left and timestamp are not compared, so a running countdown does not change
	 * equality.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SRTeamSuspension that = (SRTeamSuspension) o;

		if (suspensionLength != that.suspensionLength) return false;
		if (suspendedTeam != null ? !suspendedTeam.equals(that.suspendedTeam) : that.suspendedTeam != null)
			return false;
		return suspensionIdent != null ? suspensionIdent.equals(that.suspensionIdent) : that.suspensionIdent == null;

	}

	@Override
	public int hashCode() {
		int result = suspendedTeam != null ? suspendedTeam.hashCode() : 0;
		result = 31 * result + suspensionLength;
		result = 31 * result + (suspensionIdent != null ? suspensionIdent.hashCode() : 0);
		return result;
	}

	int getSuspensionTimestamp() {
		return suspensionTimestamp;
	}

	void setSuspensionTimestamp(int suspensionTimestamp) {
		this.suspensionTimestamp = suspensionTimestamp;
	}

	/**
	 * Orders shorter suspensions first. Equal lengths compare as 0 even when equals is false, for
	 * example two 2-minute suspensions with different identifiers.
	 */
	@Override
	public int compareTo(SRTeamSuspension another) {
		if(this.suspensionLength > another.suspensionLength) {
			return 1;
		} else if(this.suspensionLength < another.suspensionLength) {
			return -1;
		} else {
			return 0;
		}
	}
}
