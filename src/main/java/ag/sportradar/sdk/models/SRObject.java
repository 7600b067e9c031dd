/*
 * Common Serializable base that the model classes and their helper types extend.
 */
package ag.sportradar.sdk.models;

import java.io.Serializable;

public abstract class SRObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
