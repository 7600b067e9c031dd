/*
 * Generic list response that also records a dob value. Callers with no birth time use the
 * one-argument constructor, and the TTL is the unlimited default.
 */
package ag.sportradar.sdk.responses;

import java.util.List;

/**
 * Response holding a list of objects and, for feed data, the document's birth time (dob, in
 * seconds; -1 when not known).
 *
 * @param <T> type of the listed objects
 */
public class SRObjectListResponse<T> extends SRResponse {

    private final List<T> dataList;
    public final long dob;

    public SRObjectListResponse(List<T> dataList) {
        // Chains to the two-argument constructor with -1, the value that marks an unknown dob.
        this(dataList, -1);
    }

    public SRObjectListResponse(List<T> dataList, long dob) {
        this.dataList = dataList;
        this.dob = dob;
    }

    public List<T> getDataList() {
        return dataList;
    }
}
