package ag.sportradar.sdk.internal.backend;

import ag.sportradar.sdk.SRConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends the base configuration with values filled in later through the package-private setters;
 * app key, language and timezone are copied once at construction.
 */
public final class SRExtConfiguration extends SRConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(SRExtConfiguration.class);

    private final SRConfiguration baseConfiguration;

    private String feedUrl;
    private String clientId;
    private String configId;
    private String serviceId;
    private String gcmSender;
    private boolean playerImagesEnabled;
    private String playerImagesUrlFormat;
    private String teamCrestUrlFormat;
    private String preMatchOddsBookmaker;
    private Filter filter;

    /**
     * Later changes to the base configuration's app key, language or timezone are not seen here,
     * because they are copied rather than delegated.
     */
    public SRExtConfiguration(SRConfiguration baseConfiguration) {
        this.baseConfiguration = baseConfiguration;
        this.appKey = baseConfiguration.getAppKey();
        this.languageCode = baseConfiguration.getLanguageCode();
        this.timezone = baseConfiguration.getTimezone();
    }

    /**
     * Fetches feed URL
     * @return The feed URL
     */
    public String getFeedUrl() {
        return feedUrl;
    }

    void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    /**
     * Fetches client id
     * @return client id
     */
    public String getClientId() {
        return clientId;
    }

    void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Fetches config id
     * @return config id
     */
    public String getConfigId() {
        return configId;
    }

    void setConfigId(String configId) {
        this.configId = configId;
    }

    /**
     * Fetches service id
     * @return service id
     */
    public String getServiceId() {
        return serviceId;
    }

    void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Fetches google cloud messaging id
     * @return GCM id
     */
    public String getGcmSender() {
        return gcmSender;
    }

    void setGcmSender(String gcmSender) {
        this.gcmSender = gcmSender;
    }

    /**
     * Returns whether player images are enabled or not.
     * @return True if player images should be used, false otherwise.
     */
    public boolean getPlayerImagesEnabled() {
        return playerImagesEnabled;
    }

    void setPlayerImagesEnabled(boolean enabled) {
        playerImagesEnabled = enabled;
    }

    /**
     * Returns the player images url format if enabled
     * @return The player image url
     */
    public String getPlayerImagesUrlFormat() {
        return playerImagesUrlFormat;
    }

    /**
     * A null format leaves both the flag and the old format untouched, so this can only turn
     * player images on, never off.
     */
    void setPlayerImagesEnabledWithUrlFormat(String playerImagesUrlFormat) {
        if (playerImagesUrlFormat != null) {
            this.playerImagesEnabled = true;
            this.playerImagesUrlFormat = playerImagesUrlFormat;
        }
    }

    /**
     * Returns the team crest url format if enabled
     * @return The team crest url
     */
    public String getTeamCrestUrlFormat() {
        return teamCrestUrlFormat;
    }

    void setTeamCrestUrlFormat(String teamCrestUrlFormat) {
        this.teamCrestUrlFormat = teamCrestUrlFormat;
    }

    public String getPreMatchOddsBookmaker() {
        return preMatchOddsBookmaker;
    }

    void setPreMatchOddsBookmaker(String preMatchOddsBookmaker) {
        this.preMatchOddsBookmaker = preMatchOddsBookmaker;
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * Returns base configuration
     * @return The base configuration
     */
    public SRConfiguration getBaseConfiguration() {
        return baseConfiguration;
    }

    /**
     * Each entry may carry any of "sid", "cid" and "tid"; a missing key or a value of zero or less
     * adds nothing to that list.
     */
    void buildFilter(JSONArray filterArray) {
        // On a malformed entry the filter field is left as it was, null if no earlier call
        // succeeded, so callers of getFilter must allow for null.
        try {
            List<Integer> sportFilter = new ArrayList<>();
            List<Integer> categoryFilter = new ArrayList<>();
            List<Integer> tournamentFilter = new ArrayList<>();
            // Duplicate ids are kept as is; they only make the contains lookup do slightly more
            // work.
            for (int i = 0; i < filterArray.length(); ++i) {
                JSONObject filterObject = filterArray.getJSONObject(i);
                final int sportId = filterObject.optInt("sid");
                if (sportId > 0) {
                    sportFilter.add(sportId);
                }
                final int categoryId = filterObject.optInt("cid");
                if (categoryId > 0) {
                    categoryFilter.add(categoryId);
                }
                final int tournamentId = filterObject.optInt("tid");
                if (tournamentId > 0) {
                    tournamentFilter.add(tournamentId);
                }
            }

            filter = new Filter(sportFilter, categoryFilter, tournamentFilter);
        } catch (JSONException e) {
            logger.error("Error parsing filter.");
        }
    }

    /**
     * An empty id list lets every id through, so a filter array holding only sport ids puts no
     * limit on categories or tournaments.
     */
    public static class Filter {

        private List<Integer> sportIds;
        private List<Integer> categoryIds;
        private List<Integer> tournamentIds;

        private Filter(List<Integer> sportIds, List<Integer> categoryIds, List<Integer> tournamentIds) {
            this.sportIds = sportIds;
            this.categoryIds = categoryIds;
            this.tournamentIds = tournamentIds;
        }

        /**
         * Tests whether provided sport ID is allowed by the filter
         * @param sportId The sport ID to test
         * @return true if ID is allowed, false otherwise.
         */
        public boolean testSportId(int sportId) {
            // For example, with sport ids [1, 2], sport 3 fails; with no sport ids at all, every
            // sport passes.
            return sportIds.isEmpty() || sportIds.contains(sportId);
        }

        /**
         * Tests whether provided category ID is allowed by the filter
         * @param categoryId The category ID to test
         * @return true if ID is allowed, false otherwise.
         */
        public boolean testCategoryId(int categoryId) {
            return categoryIds.isEmpty() || categoryIds.contains(categoryId);
        }

        /**
         * Tests whether provided tournament ID is allowed by the filter
         * @param tournamentId The tournament ID to test
         * @return true if ID is allowed, false otherwise.
         */
        public boolean testTournamentId(int tournamentId) {
            return tournamentIds.isEmpty() || tournamentIds.contains(tournamentId);
        }
    }
}
