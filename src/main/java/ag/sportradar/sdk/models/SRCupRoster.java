/*
 * Parses a cup's whole bracket: the cup metadata, a uid-to-team map built from "teams", and the
 * rounds under "rounds" in a sport-dependent order. Each round is built with the previously
 * processed round as its parent, which lets SRCupRound pair its blocks with that round's blocks.
 * Only rounds that have both a start and an end date, meaning at least one match, end up in
 * cupRounds.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRCupRoster extends SRObject {
    private static final Logger logger = LoggerFactory.getLogger(SRCupRoster.class);
    private static final long serialVersionUID = 1L;

    protected int cupId;
    protected String name;
    protected boolean active;
    protected List<SRCupRound> cupRounds;

    public SRCupRoster(JSONObject jsonData, SRTournamentBase<?> tournament, long serverTime) {
        try {
            JSONObject cupJson = jsonData.getJSONObject("cup");

            this.cupId = cupJson.getInt("_id");

            final int sportId = cupJson.getInt("_sid");

            this.name = cupJson.getString("name");

            this.active = cupJson.getBoolean("active");

            // Filled before any round is parsed because every block looks up its teams here. It
            // stays empty when "teams" is not an object, and a missing "teams" key throws from
            // get, which aborts the whole roster.
            Map<Integer, SRTeamBase> teamsMap = new HashMap<Integer, SRTeamBase>();

            if (jsonData.get("teams") instanceof JSONObject) {

                JSONObject teamsJson = jsonData.getJSONObject("teams");

                for (int i = 0; i < teamsJson.length(); i++) {
                    int teamUid = teamsJson.names().getInt(i);

                    JSONObject teamJson = teamsJson.getJSONObject(String.valueOf(teamUid));

                    SRTeamBase team = SRModelFactory.parseTeam(teamJson, SRConstSports.parse(sportId));

                    teamsMap.put(team.getTeamUid(), team);
                }
            }

            SRCupRound parentCupRound = null;

            this.cupRounds = new ArrayList<SRCupRound>();

            if (jsonData.get("rounds") instanceof JSONObject) {

                JSONObject roundsJson = jsonData.getJSONObject("rounds");
                final SRConstSports sportConst = SRConstSports.parse(sportId);

                // Round keys are collected as integers so they can be ordered numerically rather
                // than by the JSON object's unspecified key order.
                List<Integer> roundKeys = new ArrayList<Integer>();

                Iterator iterator = roundsJson.keys();
                while(iterator.hasNext()){
                    Integer roundKey = Integer.parseInt((iterator.next()).toString());
                    roundKeys.add(roundKey);
                }

                final int sortOrder;

                // Tennis sorts round keys ascending; every other sport sorts them descending.
                if (sportId == SRConstSports.SPORT_TENNIS.getSportId()) {
                    sortOrder = -1;
                } else {
                    sortOrder = 1;
                }


                // The comparator returns a positive result when lhs maps lower, so a sortOrder of
                // 1 gives descending order. Soccer example: keys 1, 3 and 50 map to 1, 3 and 2,
                // and sort as 3, 50, 1. Collections.sort is stable, so keys that map equal keep
                // their iteration order.
                Collections.sort(roundKeys, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        Integer oLhs = getMagicNumberMapping(sportConst, lhs);
                        Integer oRhs = getMagicNumberMapping(sportConst, rhs);

                        return oLhs < oRhs ? 1 * sortOrder : (oLhs > oRhs ? -1 * sortOrder : 0);
                    }
                });

                int[] roundIds = new int[roundKeys.size()];
                int idx = 0;

                for (Integer keyVal: roundKeys) {
                    roundIds[idx] = keyVal;
                    idx += 1;
                }

                // parentCupRound is updated even for rounds left out of cupRounds, so a dateless
                // round still becomes the parent of the next one.
                for (int roundIndex = 0; roundIndex < roundIds.length; roundIndex++) {

                    int roundId = roundIds[roundIndex];

                    String key = String.valueOf(roundId);
                    if ((roundsJson.has(key))) {
                        JSONObject roundJson = roundsJson.getJSONObject(
                                key);
                        SRCupRound cupRound = new SRCupRound(roundJson, serverTime, parentCupRound, teamsMap, tournament);

                        if (cupRound.getStartDate() != null && cupRound.getEndDate() != null) {
                            cupRounds.add(cupRound);
                        }
                        parentCupRound = cupRound;
                    }
                }

            }

        } catch (JSONException e) {
            logger.error("Error while parsing SRCup. Details: {}", e.getMessage());
        }
    }

    /**
     * Maps the soccer round key 50 to 2 for sorting; other keys are returned unchanged.
     */
    private Integer getMagicNumberMapping(SRConstSports sport, Integer input) {
        // The mapping affects only the sort comparison; the original key, such as 50, is still
        // used to look up the round.
        if (sport == SRConstSports.SPORT_SOCCER) {
            switch (input) {
                case 50:
                    input = 2;
                    break;
            }
        }

        return input;
    }

    public int getCupId() {
        return cupId;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public List<SRCupRound> getCupRounds() {
        return cupRounds;
    }
}
