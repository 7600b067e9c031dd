/*
 * Event flags as int constants. Each value is a distinct power of two, so flags combine with | and
 * are tested with &; for example, HEAD | PENALTY is 6.
 */
package ag.sportradar.sdk.enums;

public class SRConstEventFlag {
    public final static int EVENT_FLAG_POST                 =1;
    public final static int EVENT_FLAG_HEAD                 =2;
    public final static int EVENT_FLAG_PENALTY              =4;
    public final static int EVENT_FLAG_OWN_GOAL             =8;
    public final static int EVENT_FLAG_BAR                  =16;
    public final static int EVENT_FLAG_PENALTY_GOAL         =32;
    public final static int EVENT_FLAG_PENALTY_MISS         =64;
}
