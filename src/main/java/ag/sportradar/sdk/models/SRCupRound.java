/*
 * Parses one cup round: its id and names, then its bracket blocks. Each block is linked to a block
 * of the parent round, and the earliest and latest match dates become the round's start and end.
 * Blocks are paired with parent blocks in order, two per parent, so the parent round must be fully
 * built before this one.
 */
package ag.sportradar.sdk.models;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRCupRound extends SRObject {
    private static final Logger logger = LoggerFactory.getLogger(SRCupRound.class);
    private static final long serialVersionUID = 1L;

    private SRCupRound parentCupRound;
    protected int cupRoundId;
    protected String name;
    protected String shortName;
    protected List<SRCupBlock> blocks;
    protected Date startDate;
    protected Date endDate;

    public SRCupRound(JSONObject dataJson, long serverTime, SRCupRound parentCupRound, Map<Integer, SRTeamBase> teamsMap, SRTournamentBase<?> tournament) {

        // Set before parsing, so the link survives a JSONException.
        this.parentCupRound = parentCupRound;

        try {
            final JSONObject roundJson = dataJson.getJSONObject("round");

            this.cupRoundId = roundJson.getInt("_id");

            this.name = roundJson.getString("name");

            this.shortName = roundJson.getString("shortname");

            // Walks the parent round's blocks in step with this round's blocks; it stays null for
            // the first round.
            Iterator<SRCupBlock> parentCupBlockIterator = null;
            if (parentCupRound != null) {
                parentCupBlockIterator = parentCupRound.getBlocks().iterator();
            }

            this.blocks = new LinkedList<SRCupBlock>();
            SRCupBlock parentCupBlock = null;

            JSONArray blocksArray = dataJson.getJSONArray("blocks");
            for (int i = 0; i < blocksArray.length(); i++) {

                JSONObject blockJson = blocksArray.getJSONObject(i);

                // Only entries with type 1 become blocks; other entries are skipped and do not
                // count toward the pairing below.
                boolean actualBlock = blockJson.getInt("type") == 1;

                if (actualBlock) {

                    // Advances to the next parent block whenever the count is even, so blocks 0
                    // and 1 share parent block 0, and blocks 2 and 3 share parent block 1. Once
                    // the parent round runs out of blocks, the parent is null.
                    if (blocks.size() % 2 == 0) {
                        parentCupBlock = parentCupBlockIterator != null && parentCupBlockIterator.hasNext() ? parentCupBlockIterator.next() : null;
                    }

                    SRCupBlock cupBlock = new SRCupBlock(blockJson, serverTime, teamsMap, tournament);
                    cupBlock.setParent(parentCupBlock);

                    blocks.add(cupBlock);

                    for (SRMatchBase match : cupBlock.getMatches()) {

                        // startDate and endDate become the minimum and maximum match dates, and
                        // they stay null if no block has a match.
                        if (this.startDate == null || match.getMatchDate().before(this.startDate)) {
                            this.startDate = match.getMatchDate();
                        }

                        if (this.endDate == null || match.getMatchDate().after(this.endDate)) {
                            this.endDate = match.getMatchDate();
                        }
                    }

                }
            }

        } catch (JSONException e) {

            logger.error("Error while parsing SRCupRound. Details: {}", e.getMessage());
        }
    }

    public int getCupRoundId() {
        return cupRoundId;
    }

    public SRCupRound getParentCupRound() {
        return parentCupRound;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public List<SRCupBlock> getBlocks() {
        return blocks;
    }
}
