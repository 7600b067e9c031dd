package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstStatistics;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRMatchStat;
import ag.sportradar.sdk.responses.SRMatchStatisticResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the request for match statistics.
 */
public class SRMatchStatisticRequest extends SRFishnetRequest<SRMatchStatisticResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRMatchStatisticRequest.class);
    private SRMatchStatisticResponse requestResponse;

    private int matchId;
    private SRConstSports sportId;
    private int currentPeriod;
    private int periodCount;

    /**
     * Creates a match statistic request.
     *
     * @param matchId       the match id for statistics.
     * @param sportId       the sport id of the match.
     * @param currentPeriod the current period of the match.
     * @param periodCount   the number of periods of the match.
     */
    public SRMatchStatisticRequest(int matchId, SRConstSports sportId, int currentPeriod, int periodCount) {
        super();
        this.matchId = matchId;
        this.sportId = sportId;
        this.currentPeriod = currentPeriod;
        this.periodCount = periodCount;
    }

    /**
     * Parses the json response and creates a match statistic response.
     *
     * @param response the json response.
     */
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {

            // Statistics keep the order of the feed keys until sortStatisticsList runs, which only
            // happens when data has "index".
            List<SRMatchStat> statistics = new ArrayList<SRMatchStat>();

            // A LinkedHashMap keeps the periods in the order they were first seen, and that order
            // is kept in the response.
            Map<Integer, List<SRMatchStat>> periodStatistics = new LinkedHashMap<Integer, List<SRMatchStat>>();

            int[] periodDurations = null;

            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                JSONObject stats = data.optJSONObject("values");
                if ( stats != null ) {
                    for(int i = 0; stats.names() != null && i < stats.names().length(); i++) {
                        String key = stats.names().getString(i);
                        SRConstStatistics type = SRConstStatistics.parse(key, sportId);

                        // "1741" holds the durations of the periods
                        if ( key.equals("1741")) {
                            JSONObject durationJson = stats.getJSONObject(key);

                            // The period durations are read only when "value" is an object holding
                            // a "periods" array; otherwise periodDurations stays null and reaches
                            // the response as null.
                            if ( durationJson.has("value") && durationJson.get("value") instanceof JSONObject ) {
                                JSONObject valueJson = durationJson.getJSONObject("value");
                                if ( valueJson.has("periods") && valueJson.get("periods") instanceof JSONArray) {

                                    JSONArray durationsJson = valueJson.getJSONArray("periods");
                                    // The array length follows the feed, so the number of
                                    // durations need not match periodCount or currentPeriod.
                                    periodDurations = new int[durationsJson.length()];

                                    for (int d=0; d < durationsJson.length(); d++) {
                                        periodDurations[d] = durationsJson.getInt(d);
                                    }
                                }
                            }
                        } else
                        if (type != SRConstStatistics.STATISTICS_UNKNOWN) {

                            boolean isPeriodStatistics = SRConstStatistics.isPeriodStatistics(key);
                            if ( isPeriodStatistics == false ) {
                                SRMatchStat stat = new SRMatchStat(stats.getJSONObject(key), sportId, type);
                                statistics.add(stat);
                            } else {
                                Map<Integer, SRMatchStat> periodStats = SRMatchStat.getPeriodStatistics(stats.getJSONObject(key), sportId, periodCount, type);

                                Iterator<Map.Entry<Integer, SRMatchStat>> iterator = periodStats.entrySet().iterator();

                                while (iterator.hasNext() ) {
                                    Map.Entry<Integer, SRMatchStat> entry = iterator.next();
                                    int period = entry.getKey().intValue();

                                    // Periods after the current one are dropped, so a match in
                                    // progress only lists the periods that have started.
                                    if ( period <= currentPeriod ) {
                                        List<SRMatchStat> periodList = periodStatistics.get(period);
                                        if ( periodList == null ) {
                                            periodList = new ArrayList<SRMatchStat>();
                                            periodStatistics.put(period, periodList);
                                        }

                                        periodList.add(entry.getValue());
                                    }
                                }
                            }
                        }
                    }
                } else
                if ( data.has("types") && data.get("types") instanceof JSONObject ) {

                    JSONObject types = data.getJSONObject("types");

                    for (int i=0; i < types.length(); i++) {

                        String key = types.names().getString(i);
                        String name = types.getString(key);

                        SRConstStatistics type = SRConstStatistics.parse(key, sportId);

                        boolean isPeriodStatistics = SRConstStatistics.isPeriodStatistics(key);
                        // The "types" branch builds name-only statistics and skips period
                        // statistics, so periodStatistics stays empty in that case.
                        if ( isPeriodStatistics == false ) {
                            SRMatchStat stat = new SRMatchStat(name, sportId, type);
                            statistics.add(stat);
                        }
                    }
                }

                Map<SRConstStatistics, SRMatchStat> fullStatistics = new HashMap<SRConstStatistics, SRMatchStat>();

                // add the initial list of statistics to the map
                for (SRMatchStat s : statistics) {
                    // Types are unique in the map; if two statistics share a type, the later one
                    // replaces the earlier, but both stay in the list.
                    fullStatistics.put(s.getType(), s);
                }

                // add the initial list of statistic types
                Set<SRConstStatistics> fullStatsConstants = new HashSet<SRConstStatistics>(fullStatistics.keySet());

                // Each entry maps a percentage type to its count type; when both are present only
                // the percentage is kept.
                Map<SRConstStatistics, SRConstStatistics> duplicates = new HashMap<SRConstStatistics, SRConstStatistics>();
                duplicates.put(SRConstStatistics.STATISTICS_GOALS_SHORT_HANDED_PERCENT, SRConstStatistics.STATISTICS_GOALS_SHORT_HANDED);
                duplicates.put(SRConstStatistics.STATISTICS_GOALS_POWERPLAY_PERCENT, SRConstStatistics.STATISTICS_GOALS_IN_POWERPLAY);

                for (Map.Entry<SRConstStatistics, SRConstStatistics> entry : duplicates.entrySet() ) {
                    if (fullStatsConstants.contains(entry.getKey()) && fullStatsConstants.contains(entry.getValue()) ) {
                        // This removes the count entry from the full-time list only;
                        // fullStatsConstants still holds its type, so the period lists are filled
                        // with it and trimmed later.
                        statistics.remove(fullStatistics.get(entry.getValue()));
                    }
                }

                //
                // merge period statistics with the full time match statistics. The statistic values per period
                // may have different statistic types, so we try to fill in potentially missing statistics.
                //
                if ( data.has("index")) {
                    JSONArray indices = data.getJSONArray("index");

                    Iterator<Map.Entry<Integer, List<SRMatchStat>>> iterator = periodStatistics.entrySet().iterator();

                    while (iterator.hasNext()) {
                        List<SRMatchStat> periodStats = iterator.next().getValue();

                        Set<SRConstStatistics> periodStatsConstants = new HashSet<SRConstStatistics>();

                        // add to the full match list the statistics that are missing there
                        for (SRMatchStat periodStat : periodStats) {
                            periodStatsConstants.add(periodStat.getType());

                            // A type that appears only in a period is added once to the full-time
                            // list, using the first period that has it.
                            if (fullStatsConstants.contains(periodStat.getType()) == false) {
                                statistics.add(periodStat);
                                fullStatsConstants.add(periodStat.getType());
                                fullStatistics.put(periodStat.getType(), periodStat);
                            }
                        }

                        // add to each period list statistics so it contains all of the keys accumulated
                        for (SRConstStatistics s : fullStatsConstants) {
                            if (periodStatsConstants.contains(s) == false) {
                                // A type added from a period is also put into fullStatistics, so
                                // this lookup finds it as well.
                                SRMatchStat existing = fullStatistics.get(s);
                                periodStats.add(new SRMatchStat(existing.getName(), sportId, s));
                            }
                        }

                        // remove duplicates found in the periodStatsConstants
                        List<SRMatchStat> toRemove = new ArrayList<SRMatchStat>();
                        for (SRMatchStat s : periodStats) {
                            for (Map.Entry<SRConstStatistics, SRConstStatistics> e : duplicates.entrySet() ) {
                                SRConstStatistics type = e.getKey();
                                SRConstStatistics duplicateType = e.getValue();

                                // Drops the count statistic from a period when that period also
                                // has the matching percentage type.
                                if (s.getType() == duplicateType && periodStatsConstants.contains(type)) {
                                    toRemove.add(s);
                                }
                            }
                        }
                        periodStats.removeAll(toRemove);

                        sortStatisticsList(indices, periodStats);
                    }

                    sortStatisticsList(indices, statistics);
                }

            } catch (JSONException e) {
                logger.error("Error while parsing match statistics response. Details: {}", e.getMessage());
            }
            this.requestResponse = new SRMatchStatisticResponse(statistics, periodStatistics, periodDurations, mMaxAge);
        }
    }

    /**
     * Returns the match statistics response.
     *
     * @return Returns the match statistics response.
     */
    public SRMatchStatisticResponse getResponse() {
        return requestResponse;
    }

    /**
     * Sorts the list in place by position in the "index" array; types that are not listed come
     * last.
     */
    private void sortStatisticsList(JSONArray indexesJSON, List<SRMatchStat> statistics) {
        try {
            final ArrayList<SRConstStatistics> indexes = new ArrayList<SRConstStatistics>();
            for (int i = 0; i < indexesJSON.length(); i++) {
                String key = indexesJSON.getString(i);
                SRConstStatistics type = SRConstStatistics.parse(key, sportId);
                indexes.add(type);
            }
            Collections.sort(statistics, new Comparator<SRMatchStat>() {
                @Override
                public int compare(SRMatchStat stat1, SRMatchStat stat2) {

                    int index1 = indexes.indexOf(stat1.getType());
                    int index2 = indexes.indexOf(stat2.getType());


                    // Types missing from the index become MAX_VALUE so they sort after every
                    // listed type; subtracting two large values stays in the int range because
                    // both indexes are 0 or more.
                    if (index1 == -1) {
                        index1 = Integer.MAX_VALUE;
                    }

                    if (index2 == -1) {
                        index2 = Integer.MAX_VALUE;
                    }

                    // Equal indexes usually mean neither type is listed; in that case they are
                    // ordered by name, ignoring case, when both names are set.
                    boolean bothDontHaveIndex = index1 == index2;
                    boolean bothHaveNames = stat1.getName() != null && stat2.getName() != null;
                    // Subtracting works here because both values lie between 0 and MAX_VALUE, so
                    // the difference can never overflow.
                    return bothDontHaveIndex && bothHaveNames ? stat1.getName().compareToIgnoreCase(stat2.getName()) : index1 - index2;

                }
            });

        } catch (JSONException e) {

            logger.error("Error while parsing match statistics response. Details: {}", e.getMessage());
        }
    }

    protected boolean isTimezoneIndependentRequest() {
        return true;
    }

    /**
     * Returns the url path for this request.
     *
     * @return Returns the url path for this request.
     */
    public String getUrlPath() {
        return "match_detailsextended/" + this.matchId;
    }

    /**
     * Returns the name of the main identifier used by this request.
     *
     * @return Returns the name of the main identifier used by this request.
     */
    public String getMainIdent() {
        return "match";
    }

    /**
     * Returns the name of the sub identifier used by this request.
     *
     * @return Returns the name of the sub identifier used by this request.
     */
    public String getSubIdent() {
        return "match_detailsextended";
    }

    /**
     * Returns the id of the main or sub identifier for this request.
     *
     * @return Returns the id of the main or sub identifier for this request.
     */
    public int getContentId() {
        return this.matchId;
    }
}
