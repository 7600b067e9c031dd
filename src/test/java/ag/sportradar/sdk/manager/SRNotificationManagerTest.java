/*
 * Two tests against the shared SDK's notification manager. The first subscribes a match and a
 * team, checks the id lists and per-type maps the manager reports, and then unsubscribes both. The
 * second sets a time-window mute, a mute for one match and a delay, reads the mute state back from
 * the backend, and clears it. Each call is awaited before the next, so every read sees the writes
 * made before it.
 */
package ag.sportradar.sdk.manager;

import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_MATCH_STARTED;
import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_SCORE_CHANGED;
import static ag.sportradar.sdk.enums.SRConstEventTypes.EVENTTYPE_YELLOW_CARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstNotificationDelay;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRNotificationsMuteStatus;
import ag.sportradar.sdk.models.SRTeamBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Push subscriptions: the backend accepts them and the SDK lists them until they are removed;
 * mutes are kept by the backend and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRNotificationManagerTest {

    @Test
    public void subscriptionsAreListedUntilUnsubscribed() {
        // Cast to the concrete SRNotificationManager, whose subscription getters are used below.
        SRNotificationManager notifications = (SRNotificationManager) StandIns.sdk().getNotificationManager();
        // a soccer match (league 17, today) and an ice hockey team (261's Frostvik IK)
        SRMatchBase<?, ?, ?> match = StandIns.await(SRMatchBase.getById(1100502)).getObject();
        SRTeamBase<?, ?> team = StandIns.await(SRTeamBase.getById(301)).getObject();

        // The delay is set for this subscription; the team overload below takes none.
        StandIns.await(notifications.subscribe(match, EnumSet.of(EVENTTYPE_SCORE_CHANGED, EVENTTYPE_MATCH_STARTED),
                SRConstNotificationDelay.DELAY_5_SEC));
        // ice hockey has no card notifications: only the score change is kept
        StandIns.await(notifications.subscribe(Collections.singletonList(team), EnumSet.of(EVENTTYPE_SCORE_CHANGED, EVENTTYPE_YELLOW_CARD)));

        // Read synchronously, with no await, from what the manager holds after the subscribe
        // calls.
        assertTrue(notifications.getSubscribedMatches().getIdList().contains(match.getMatchId()));
        assertTrue(notifications.getSubscribedTeams().getIdList().contains(301));
        Map<SRConstEventTypes, Boolean> types = notifications.getSubscriptionTypes(match);
        assertTrue(types.get(EVENTTYPE_SCORE_CHANGED) && types.get(EVENTTYPE_MATCH_STARTED));
        // assertFalse unboxes the value, so the match's map must hold an entry set to false for
        // yellow cards; a missing entry would throw NullPointerException.
        assertFalse(types.get(EVENTTYPE_YELLOW_CARD));
        assertEquals(Boolean.TRUE, notifications.getSubscriptionTypes(team).get(EVENTTYPE_SCORE_CHANGED));
        // For the hockey team, the yellow card type is absent from the map, unlike the match's
        // false entry.
        assertFalse(notifications.getSubscriptionTypes(team).containsKey(EVENTTYPE_YELLOW_CARD));

        StandIns.await(notifications.unsubscribe(match));
        StandIns.await(notifications.unsubscribe(Collections.singletonList(team)));
        assertFalse(notifications.getSubscribedMatches().getIdList().contains(match.getMatchId()));
        assertFalse(notifications.getSubscribedTeams().getIdList().contains(301));
    }

    @Test
    public void mutesAreKeptByTheBackend() {
        ISRNotificationManager notifications = StandIns.sdk().getNotificationManager();
        // Now, truncated to a whole second and moved one hour ahead: 5123 ms becomes 3605000 ms.
        // assertEquals below compares the exact millisecond values that are read back.
        Date from = new Date((System.currentTimeMillis() / 1000 + 3600) * 1000);
        // A two-hour window that starts at from.
        Date to = new Date(from.getTime() + 7200 * 1000);

        StandIns.await(notifications.muteNotifications(from, to));
        StandIns.await(notifications.muteMatchNotifications(1100501));
        StandIns.await(notifications.setNotificationsDelay(SRConstNotificationDelay.DELAY_10_SEC));
        SRNotificationsMuteStatus muted = StandIns.await(notifications.getNotificationsMute()).getObject();
        assertEquals(from, muted.getAllMutedFromDate());
        assertEquals(to, muted.getAllMutedToDate());
        // Only match 1100501 is muted, so the list equals exactly that one id.
        assertEquals(Arrays.asList(1100501), muted.getMutedMatches());

        StandIns.await(notifications.unmuteNotifications());
        StandIns.await(notifications.unmuteMatchNotifications(1100501));
        muted = StandIns.await(notifications.getNotificationsMute()).getObject();
        // Unmuting all clears the window, so its start reads back null.
        assertNull(muted.getAllMutedFromDate());
        assertTrue(muted.getMutedMatches().isEmpty());
    }
}
