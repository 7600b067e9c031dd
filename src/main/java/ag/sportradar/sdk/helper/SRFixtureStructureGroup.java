/*
 * Groups a season's matches by round and tournament and keeps the date span those matches cover. A
 * group is created with a fixed tournament, round and name, and addMatchDate is then called once
 * per match to widen the span. getDate and getEndDate stay null until a non-null date has been
 * added. Equality rests only on round and tournament id, while the ordering also looks at the
 * first match date.
 */
package ag.sportradar.sdk.helper;

import ag.sportradar.sdk.models.SRObject;
import ag.sportradar.sdk.models.SRTournament;

import java.util.Date;

/**
 * One round of one tournament in a season's fixtures, spanning the dates of its matches.
 * Groups order by round, then by start date, then by tournament.
 */
public class SRFixtureStructureGroup extends SRObject implements Comparable<SRFixtureStructureGroup> {

    private static final long serialVersionUID = 1L;

    private final SRTournament tournament;
    private final int round;
    private final String name;
    /**
     * Start and end of the span. Both are null until the first non-null match date, and after that
     * date is never later than endDate.
     */
    private Date date;
    private Date endDate;

    public SRFixtureStructureGroup(SRTournament tournament, int round, String name) {
        this.tournament = tournament;
        this.round = round;
        this.name = name;
    }

    /**
     * Widens the group's date span to hold a match on the given date.
     */
    void addMatchDate(Date matchDate) {
        if (matchDate == null) {
            return;
        }
        // Both checks run for every date, so the first date sets start and end alike; dates on the
        // 5th, 2nd and 9th leave a span from the 2nd to the 9th.
        if (date == null || matchDate.before(date)) {
            date = matchDate;
        }
        if (endDate == null || matchDate.after(endDate)) {
            endDate = matchDate;
        }
    }

    public SRTournament getTournament() {
        return tournament;
    }

    public int getRound() {
        return round;
    }

    /**
     * @return the round's name, or its number when the feed gives no name
     */
    public String getName() {
        return name;
    }

    /**
     * @return date of the group's first match
     */
    public Date getDate() {
        return date;
    }

    /**
     * @return date of the group's last match
     */
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public int compareTo(SRFixtureStructureGroup other) {
        if (round != other.round) {
            // Compares rather than subtracts, so extreme round values cannot overflow the result.
            return round < other.round ? -1 : 1;
        }
        // Dates decide only when both groups have one and the two differ; a missing date on either
        // side falls through to the tournament id.
        if (date != null && other.date != null && !date.equals(other.date)) {
            return date.compareTo(other.date);
        }
        int tournamentId = tournament.getTournamentId();
        int otherTournamentId = other.tournament.getTournamentId();
        return tournamentId < otherTournamentId ? -1 : (tournamentId == otherTournamentId ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SRFixtureStructureGroup)) {
            return false;
        }
        SRFixtureStructureGroup that = (SRFixtureStructureGroup) o;
        // Only round and tournament id count; name and dates are ignored, which keeps this in line
        // with hashCode.
        return round == that.round && tournament.getTournamentId() == that.tournament.getTournamentId();
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; tournament id 7 and round 3 give 31 * 7 + 3 = 220.
        return 31 * tournament.getTournamentId() + round;
    }
}
