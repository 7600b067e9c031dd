/*
 * Declares a Thread subclass that adds nothing to Thread's own behavior.
 */
package ag.sportradar.android.livescore.wear;

public class SendMessage extends Thread {
}
