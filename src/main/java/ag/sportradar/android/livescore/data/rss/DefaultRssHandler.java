/*
 * Builds one RssDataItem per item element and collects the items in a list. Values are stored only
 * while an item is open. Descriptions become plain text via Html.fromHtml, content stays as styled
 * Spanned text, and dates are tried against two patterns. An instance keeps its items across
 * parses, so a second parse with the same handler would append to the first.
 */
package ag.sportradar.android.livescore.data.rss;

import android.text.Html;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DefaultRssHandler extends BaseRssHandler {
        /**
         * The patterns cover a date led by a weekday name and a year-month-day date, both parsed
         * with US names.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
        private final SimpleDateFormat timestampDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        /**
         * Null outside an item; a non-null value turns on text collection and value storage.
         */
        private RssDataItem currentItem;
        private List<RssDataItem> items = new ArrayList<>();

        @Override
        protected void onAddItem() {
                // A closing item tag without a matching opening one adds nothing.
                if (currentItem != null) {
                        items.add(currentItem);
                }
                // Clearing after the add means values between items are ignored until the next
                // opening item tag.
                currentItem = null;
        }

        @Override
        protected void onNewItem() {
                currentItem = new RssDataItem();
        }

        @Override
        protected void parseElement(ItemProperty itemProperty, String value) {
                if (currentItem != null) {
                        switch (itemProperty) {
                                case GUID:
                                        currentItem.setGuid(value);
                                        break;
                                case TITLE:
                                        currentItem.setTitle(value);
                                        break;
                                case LINK:
                                        currentItem.setLink(value);
                                        break;
                                case DESCRIPTION:
                                        // Html.fromHtml parses the markup and the toString call
                                        // keeps only its text, so the description is stored
                                        // without tags.
                                        currentItem.setDescription(Html.fromHtml(value).toString());
                                        break;
                                case IMAGE_URL:
                                        currentItem.setThumbnailUrl(value);
                                        break;
                                case ENCLOSURE:
                                        currentItem.addEnclosure(value);
                                        break;
                                case CONTENT:
                                        currentItem.setContent(Html.fromHtml(value));
                                        break;
                                case DATE:
                                        try {
                                                // DateFormat.parse(String) needs only a prefix to
                                                // match, so a value with a trailing time and zone is
                                                // accepted, its time is dropped, and the result is
                                                // midnight in the default time zone.
                                                currentItem.setPublishDate(dateFormat.parse(value));
                                                return;
                                        } catch (ParseException e) {
                                                // fall back to the timestamp format
                                        }
                                        try {
                                                currentItem.setPublishDate(timestampDateFormat.parse(value));
                                        } catch (ParseException e) {
                                                // A value matching neither pattern is logged and
                                                // leaves the date as it was.
                                                Log.e("SRLivescoreLog", "RssHandler:: date parsing error::" + e.getMessage());
                                        }
                                        break;
                        }
                }
        }

        @Override
        protected boolean canParseElement() {
                return currentItem != null;
        }

        public List<RssDataItem> getItems() {
                return items;
        }
}
