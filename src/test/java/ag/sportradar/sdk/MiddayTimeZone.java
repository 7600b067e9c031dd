/*
 * Pins each test JVM's default time zone so that the local clock reads between 12:00 and 12:59
 * when the run starts, which keeps the match-day window the same whenever the tests run.
 */
package ag.sportradar.sdk;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's run listener: before any test of a test JVM runs, sets that JVM's time zone to the
 * whole-hour offset in which it is now about midday. The stand-in feed plays today's matches out
 * around the moment it starts (some ended, some live, some to come), and so does the app's day in
 * the same zone, so the tests find all three at any time of the machine's day.
 */
public class MiddayTimeZone extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // UTC hour 15 gives offset -3, so 15:xx UTC is 12:xx locally. Hour 0 gives +12 and hour 23
        // gives -11, and both lie within the range that ofHours accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - hour)));
    }
}
