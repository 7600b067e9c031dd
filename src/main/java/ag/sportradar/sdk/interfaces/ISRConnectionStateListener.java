package ag.sportradar.sdk.interfaces;

/**
 * Listener registered on the SDK for changes of the network connection.
 */
public interface ISRConnectionStateListener {

    /**
     * @param connectionAvailable true when the connection is back, false when it was lost
     */
    void connectionStateChange(boolean connectionAvailable);
}
