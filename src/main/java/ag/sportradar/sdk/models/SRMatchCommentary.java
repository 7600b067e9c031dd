/*
 * Holds a match's comment phrases and fun-fact phrases as two lists, set only from within the
 * package and compared by value.
 */
package ag.sportradar.sdk.models;

import java.util.List;

public class SRMatchCommentary extends SRObject {
    protected List<SRMatchPhrase> comments;
    protected List<SRMatchPhrase> funFacts;

    public SRMatchCommentary() {
    }

    public List<SRMatchPhrase> getComments() {
        return comments;
    }

    void setComments(List<SRMatchPhrase> comments) {
        this.comments = comments;
    }

    public List<SRMatchPhrase> getFunFacts() {
        return funFacts;
    }

    void setFunFacts(List<SRMatchPhrase> funFacts) {
        this.funFacts = funFacts;
    }

    /**
     * Equal only to an object of exactly the same class whose two lists are equal, with null
     * matching null; comments are compared first, and funFacts only if those match.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                SRMatchCommentary that = (SRMatchCommentary) o;

                if (comments != null ? !comments.equals(that.comments) : that.comments != null) {
                    result = false;
                } else {
                    if (funFacts != null ? !funFacts.equals(that.funFacts) : that.funFacts != null) {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Combines both lists' hashes as comments*31 + funFacts, treating null as 0, which keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return (comments != null ? comments.hashCode() : 0) * 31 + (funFacts != null ? funFacts.hashCode() : 0);
    }
}
