/*
 * One test through the shared SDK's virtual stadium manager for match 1100500: each set call is
 * awaited and then read back with the matching get call. Counts are read before each change and
 * compared by difference, because the backend's totals cover every user. Fan and prediction state
 * are set and then removed or overwritten in order, so each read depends on the call just before
 * it.
 */
package ag.sportradar.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.enums.virtualstadium.SRConstPrediction;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.responses.SRVirtualStadiumFansResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumPredictionsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The virtual stadium of a match: the user's fan team, prediction, player rating, player of the
 * match and cheering, counted by the backend over all users (so counts are compared before and after).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRVirtualStadiumManagerTest {

    @Test
    public void usersChoicesAreCountedAndReadBack() {
        ISRVirtualStadiumManager stadium = StandIns.sdk().getVirtualStadiumManager();
        SRMatchBase<?, ?, ?> match = StandIns.await(SRMatchBase.getById(1100500)).getObject();

        // Baseline for team 2's fans; the set call below should add exactly one.
        int fansBefore = StandIns.await(stadium.getFansForMatch(match)).getTeam2Fans();
        StandIns.await(stadium.setFanForMatch(match, match.getTeam2()));
        SRVirtualStadiumFansResponse fans = StandIns.await(stadium.getFansForMatch(match));
        assertEquals(fansBefore + 1, fans.getTeam2Fans());
        assertEquals(match.getTeam2(), fans.getUserFanTeam());
        StandIns.await(stadium.removeFanFromMatch(match));
        // Removing the fan clears the user's fan team, so it reads back null.
        assertNull(StandIns.await(stadium.getFansForMatch(match)).getUserFanTeam());

        StandIns.await(stadium.setPredictionForMatch(match, SRConstPrediction.DRAW));
        SRVirtualStadiumPredictionsResponse predictions = StandIns.await(stadium.getPredictionsForMatch(match));
        assertEquals(SRConstPrediction.DRAW, predictions.getUserPrediction());
        // A second prediction replaces the first rather than adding a new one.
        StandIns.await(stadium.setPredictionForMatch(match, SRConstPrediction.HOME));
        assertEquals(SRConstPrediction.HOME, StandIns.await(stadium.getPredictionsForMatch(match)).getUserPrediction());

        // The player id is built from the home team's uid: uid 101 gives 101 * 100 + 10 = 10110.
        SRPlayer player = StandIns.await(SRPlayer.getById(match.getTeam1().getTeamUid() * 100 + 10)).getObject();
        StandIns.await(stadium.setPlayerRatingForMatch(match, player, 8));
        // The user's first rating is the player just rated, so index 0 is that player.
        assertEquals(player.getPlayerId(), StandIns.await(stadium.getPlayerRatingsForMatch(match)).getUserPlayerRatings().get(0).getPlayerId());
        StandIns.await(stadium.setPlayerOfTheMatch(match, player));
        assertEquals(player.getPlayerId(), StandIns.await(stadium.getPlayersOfTheMatch(match)).getUserPlayerOfTheMatchId());

        int cheeringBefore = StandIns.await(stadium.getCheeringForMatch(match)).getTeam1Cheering();
        StandIns.await(stadium.insertCheeringForMatch(match, match.getTeam1()));
        StandIns.await(stadium.insertCheeringForMatch(match, match.getTeam1()));
        // Two inserts add two to the home team's total, since cheering counts each insert rather
        // than once per user.
        assertEquals(cheeringBefore + 2, StandIns.await(stadium.getCheeringForMatch(match)).getTeam1Cheering());
    }
}
