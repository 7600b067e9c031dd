/*
 * Read-only prediction tally: a map from each SRConstPrediction outcome to its count, plus the
 * user's own outcome. Both are returned through getters exactly as passed in, and the TTL is the
 * unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.enums.virtualstadium.SRConstPrediction;

import java.util.Map;

/**
 * Virtual stadium predictions of a match: the number of predictions per outcome and the user's
 * own prediction (null when none).
 */
public class SRVirtualStadiumPredictionsResponse extends SRResponse {

    /**
     * An outcome that is missing from the map makes get return null, not 0.
     */
    private final Map<SRConstPrediction, Integer> predictions;
    private final SRConstPrediction userPrediction;

    public SRVirtualStadiumPredictionsResponse(Map<SRConstPrediction, Integer> predictions, SRConstPrediction userPrediction) {
        this.predictions = predictions;
        this.userPrediction = userPrediction;
    }

    public Map<SRConstPrediction, Integer> getPredictions() {
        return predictions;
    }

    public SRConstPrediction getUserPrediction() {
        return userPrediction;
    }
}
