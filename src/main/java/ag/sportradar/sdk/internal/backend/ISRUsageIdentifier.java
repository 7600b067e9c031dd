package ag.sportradar.sdk.internal.backend;

/**
 * Identifies manager resources to be used for backend API calls.
 */
public interface ISRUsageIdentifier {

    /**
     * After introduction of automatic usage content ident, this method is only used by legacy content.
     * As such, usage of it should be avoided.
     *
     * {@see #getContentId()}
     *
     * @return usage ident for top level content - (Sports, Top competitions, Configurations, ...)
     */
    public String getMainIdent();

    /**
     * After introduction of automatic usage content ident, this method is only used by legacy content.
     * As such, usage of it should be avoided.
     *
     * {@see #getContentId()}
     *
     * @return usage ident for for a single content, or null if not applicable.
     */
    public String getSubIdent();

    /**
     * Primary content identification used in provided API calls. Should be always used to identify backend resources to
     * automatically correctly present movements of the user trough content (pages, tabs) and for calculating usage data.
     *
     * Each backend API specifies template slots where this identification should be inserted into
     * (i.e. SEOURl templates). Or optionaly it can be
     * enum of predefined texts (if only limited number of usage idents are necessary) such as topstories,
     * liveactive, all... etc.
     *
     * contentId is used to replace # symbol.
     *
     * @return content id of this resource
     */
    public int getContentId();
}
