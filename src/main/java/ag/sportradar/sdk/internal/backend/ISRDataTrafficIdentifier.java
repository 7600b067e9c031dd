package ag.sportradar.sdk.internal.backend;

/**
 * Identifies manager data traffic for JSON serialization
 */
public interface ISRDataTrafficIdentifier {
	/**
	 * Identification string of the manager. Each manager may provide unique string as requested by the backend api.
	 *
     * @return identification string for a this data manager.
     */
    public String getDataTrafficIdent();
}
