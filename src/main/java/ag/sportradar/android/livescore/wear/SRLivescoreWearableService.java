/*
 * Declares the class with no fields or methods of its own.
 */
package ag.sportradar.android.livescore.wear;

public class SRLivescoreWearableService {
}
