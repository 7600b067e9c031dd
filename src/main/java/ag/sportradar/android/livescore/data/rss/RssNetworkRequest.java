/*
 * Network request that reads the feed stream with a SAX parser driven by the given handler. It
 * then sorts the resulting items newest first and stores them as the response.
 */
package ag.sportradar.android.livescore.data.rss;

import ag.sportradar.sdk.request.SRNetworkRequest;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class RssNetworkRequest extends SRNetworkRequest<SRObjectListResponse<RssDataItem>> {
    private final String url;
    private SRObjectListResponse<RssDataItem> response;

    private final BaseRssHandler rssHandler;

    public RssNetworkRequest(BaseRssHandler rssHandler, String url) {
        this.rssHandler = rssHandler;
        this.url = url;
    }

    @Override
    public String getRequestUrl() {
        return url;
    }

    @Override
    public void parseResponse(InputStream response) {
        // Any parsing exception, or a null handler, leaves this empty list, so the response then
        // holds zero items rather than null.
        List<RssDataItem> resultItems = new ArrayList<>();
        if(rssHandler != null) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser saxParser = factory.newSAXParser();
                saxParser.parse(response, this.rssHandler);
                resultItems = rssHandler.getItems();
            } catch (Exception e) {
                Log.e("SRLivescoreLog", "RssWorker::" + e.getMessage());
            }
        }

        Collections.sort(resultItems, new Comparator<RssDataItem>() {
            @Override
            public int compare(RssDataItem lhs, RssDataItem rhs) {
                // Sorts descending by publish date and places items without a date after all dated
                // ones; two undated items compare equal and keep their order, since
                // Collections.sort is stable.
                return (lhs.getPublishDate() == null && rhs.getPublishDate() == null) ? 0 : (lhs.getPublishDate() == null) ? 1 : (rhs.getPublishDate() == null ) ? -1 :
                        lhs.getPublishDate().compareTo(rhs.getPublishDate()) * -1;
            }
        });
        this.response = new SRObjectListResponse<>(resultItems);
    }

    @Override
    public SRObjectListResponse<RssDataItem> getResponse() {
        // Null until parseResponse has run.
        return response;
    }
}
