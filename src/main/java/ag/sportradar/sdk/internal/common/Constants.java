/*
 * Holds the JSON key names read from feed responses, each built once from a byte array into a
 * String when the class loads. The parser uses jsonRealCategories, jsonTournaments and jsonMatches
 * to check for and read its nested arrays.
 */
package ag.sportradar.sdk.internal.common;

public class Constants {

	//CHECKSTYLE:OFF
    public static final String jsonQueryUrl = new String(new byte[]{113, 117, 101, 114, 121, 85, 114, 108});
    public static final String jsonDoc = new String(new byte[]{100, 111, 99});
    public static final String jsonFeed = new String(new byte[]{101, 118, 101, 110, 116});
    public static final String jsonDob = new String(new byte[]{95, 100, 111, 98});

    public static final String jsonMaxAge = new String(new byte[]{95, 109, 97, 120, 97, 103, 101});

    public static final String jsonData = new String(new byte[]{100, 97, 116, 97});
    public static final String jsonRealCategories = new String(new byte[]{114, 101, 97, 108, 99, 97, 116, 101, 103, 111, 114, 105, 101, 115});
    public static final String jsonTournaments = new String(new byte[]{116, 111, 117, 114, 110, 97, 109, 101, 110, 116, 115});
    public static final String jsonMatches = new String(new byte[]{109, 97, 116, 99, 104, 101, 115});

}
