/*
 * Base for the backend managers, holding the configuration and bridge provider that every subclass
 * uses. It builds request headers from the app key in the configuration plus a stored access
 * token, and it has small conversion helpers for id sets, JSON bodies and ISO 8601 dates. One
 * static date formatter serves both date helpers across all subclasses.
 */
package ag.sportradar.sdk.manager;

import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;

import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public abstract class SRAbstractManager
{
    private static final ISO8601DateFormat ISO_8601_DATE_FORMAT = new ISO8601DateFormat();
    protected final BridgeProvider bridgeProvider;
    protected final SRExtConfiguration config;

    public SRAbstractManager( SRExtConfiguration config, final BridgeProvider bridgeProvider )
    {
        this.bridgeProvider = bridgeProvider;
        this.config = config;
    }

    /**
     * Reads the token stored under "accessToken", defaulting to null, so with no stored token the
     * Authorization header holds null.
     */
    protected String getAccessToken()
    {
        return bridgeProvider.getString( "accessToken", null );
    }

    /**
     * The TreeSet sorts the ids as strings, not numbers: {9, 10} becomes ["10", "9"].
     */
    protected Set<String> toStringSet( Set<Integer> integerSet )
    {
        Set<String> result = new TreeSet<>();
        for ( Integer integer : integerSet )
        {
            result.add( String.valueOf( integer ) );
        }
        return result;
    }

    /**
     * A new map is built on each call, so callers may change it without touching later headers.
     */
    protected Map<String, String> getAuthHeader()
    {
        Map<String, String> headers = new HashMap<>();

        headers.put( "X-Api-Key", config.getAppKey() );
        headers.put( "Authorization", getAccessToken() );

        return headers;
    }

    protected JSONObject getJsonObject( Map<String, Object> map )
    {
        return new JSONObject( map );
    }

    protected static String getISO8601StringForDate( Date date )
    {
        return ISO_8601_DATE_FORMAT.format( date );
    }

    /**
     * Returns null both for null input and for text the formatter cannot parse, so callers cannot
     * tell the two cases apart.
     */
    protected static Date getDateFromISO8601String( String stringDate )
    {
        Date date = null;

        if ( stringDate != null )
        {
            try
            {
                date = ISO_8601_DATE_FORMAT.parse( stringDate );
            }
            catch ( ParseException e )
            {
                // We return null if a date cannot be parsed
            }
        }

        return date;
    }
}
