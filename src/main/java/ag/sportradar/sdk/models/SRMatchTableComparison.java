/*
 * Holds a slice of live table rows together with the total row count reported by the feed, either
 * parsed from JSON or built directly by code in this package.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchTableComparison extends SRObject 
{
	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(SRMatchTableComparison.class);
	
	protected List<SRLiveTableItem> tableSlice;	
	protected int numberOfRows;
	
	public SRMatchTableComparison(JSONObject jsonData, SRConstSports sportId) 
	{
		// The list is created before parsing, so it is never null. A malformed row raises a
		// JSONException that is logged and ends parsing, which keeps the rows read so far.
		try
		{
			tableSlice = new ArrayList<SRLiveTableItem>();
			// totalrows defaults to 0 and is stored as given, so it need not equal the slice size.
			numberOfRows = jsonData.optInt("totalrows", 0);
			if (jsonData.has("tablerows"))
			{
				JSONArray tableRows = jsonData.getJSONArray("tablerows");
				for (int i = 0; i < tableRows.length(); i++)
				{
					tableSlice.add(new SRLiveTableItem(tableRows.getJSONObject(i), sportId));
				}
			}
		}
		catch (JSONException e)
		{
			logger.error("Error parsing SRMatchTableComparison, details: {}", e.getMessage());
		}
    }
	
	/**
	 * Keeps the given list by reference and does not check the row count against it.
	 */
	SRMatchTableComparison(List<SRLiveTableItem> tableSlice, int numberOfRows) 
	{
		this.tableSlice = tableSlice;
		this.numberOfRows = numberOfRows;
    }
	
	public int getNumberOfRows() {
		return numberOfRows;
	}
	
	public List<SRLiveTableItem> getTableSlice() {
		return tableSlice;
	}
}
