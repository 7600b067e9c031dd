/*
 * Exposes a sport identifier plus a tag id and tag name for notification subscriptions.
 */
package ag.sportradar.sdk.backend;

import ag.sportradar.sdk.enums.SRConstSports;

public interface ISRNotificationSubscribable {
    SRConstSports getSportIdent();
    String getTagId();
    String getTagName();
}
