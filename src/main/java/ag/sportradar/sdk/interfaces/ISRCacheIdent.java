package ag.sportradar.sdk.interfaces;

/**
 * Something that can be put into and looked up in the SDK cache by an id of its own.
 */
public interface ISRCacheIdent {

    /**
     * @return the id under which the object is cached.
     */
    int getIdent();
}
