/*
 * SAX handler skeleton that turns RSS markup into calls on abstract hooks. An opening item tag
 * calls onNewItem and a closing one calls onAddItem. In between, start tags of known elements
 * raise a flag, characters collects text while a flag is set and the subclass allows it, and end
 * tags clear the flag and pass the trimmed text to parseElement. Enclosures are reported straight
 * from their url attribute. The element names are protected fields, so subclasses can point them
 * at other tag names.
 */
package ag.sportradar.android.livescore.data.rss;

import java.io.StringReader;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseRssHandler extends DefaultHandler {

        public enum ItemProperty {
                GUID,
                TITLE,
                LINK,
                DESCRIPTION,
                IMAGE_URL,
                DATE,
                CONTENT,
                ENCLOSURE
        }

        /**
         * Names are compared against qName, so the content:encoded match needs the prefixed name
         * exactly as it appears in the document.
         */
        protected String ELEMENT_GUID = "guid";
        protected String ELEMENT_ITEM = "item";
        protected String ELEMENT_TITLE = "title";
        protected String ELEMENT_LINK = "link";
        protected String ELEMENT_DESCRIPTION = "description";
        protected String ELEMENT_PUBLISH_DATE = "pubDate";
        protected String ELEMENT_PUBLISH_TIME = "publish_time";
        protected String ELEMENT_ENCLOSURE = "enclosure";
        protected String ELEMENT_CONTENT = "content:encoded";

        /**
         * Each flag stays true from a known start tag to its end tag; more than one can be true at
         * once if such elements nest.
         */
        private boolean parsingGuid;
        private boolean parsingTitle;
        private boolean parsingLink;
        private boolean parsingDescription;
        private boolean parsingDate;
        private boolean parsingContent;
        private boolean parsingTime;

        /**
         * Text buffer for the element being read, replaced at every start tag.
         */
        private StringBuilder currentValue;

        // External entities in remote feeds are never resolved
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
                if(ELEMENT_ITEM.equals(qName)) {
                        onNewItem();
                } else if(ELEMENT_GUID.equals(qName)) {
                        parsingGuid = true;
                } else if(ELEMENT_TITLE.equals(qName)) {
                        parsingTitle = true;
                } else if(ELEMENT_LINK.equals(qName)) {
                        parsingLink = true;
                } else if(ELEMENT_DESCRIPTION.equals(qName)) {
                        parsingDescription = true;
                } else if(ELEMENT_PUBLISH_DATE.equals(qName)) {
                        parsingDate = true;
                } else if(ELEMENT_PUBLISH_TIME.equals(qName)) {
                        parsingTime = true;
                } else if(ELEMENT_ENCLOSURE.equals(qName) && atts != null) {
                        // The url attribute is sent both as the item's image URL and as an
                        // enclosure entry, so with several enclosures each one reaches both hooks
                        // in document order.
                        String url = atts.getValue("url").trim();
                        parseElement(ItemProperty.IMAGE_URL, url);
                        parseElement(ItemProperty.ENCLOSURE, url);
                } else if(ELEMENT_CONTENT.equals(qName)) {
                        parsingContent = true;
                }

                // A new buffer at every start tag means text before a nested child element is
                // dropped; only text after the last start tag reaches parseElement.
                currentValue = new StringBuilder();
        }

        @Override
        public void characters(char[] ch, int start, int length) {
                // Subclasses gate collection here, for example to skip text outside an item.
                if(canParseElement()) {
                        String value = new String(ch, start, length);
                        // Text is collected only while one of the listed flags is set.
                        if(parsingTitle || parsingLink || parsingDescription || parsingDate || parsingContent || parsingGuid || parsingTime) {
                                currentValue.append(value);
                        }
                }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
                // Item, guid, title, link, description and content are closed by matching their
                // own tag names.
                if (ELEMENT_ITEM.equals(qName)) {
                        onAddItem();
                } else if (ELEMENT_GUID.equals(qName)) {
                        parsingGuid = false;
                        parseElement(ItemProperty.GUID, currentValue.toString().trim());
                } else if (ELEMENT_TITLE.equals(qName)) {
                        parsingTitle = false;
                        parseElement(ItemProperty.TITLE, currentValue.toString().trim());

                } else if (ELEMENT_LINK.equals(qName)) {
                        parsingLink = false;
                        parseElement(ItemProperty.LINK, currentValue.toString().trim());

                } else if (ELEMENT_DESCRIPTION.equals(qName)) {
                        parsingDescription = false;
                        parseElement(ItemProperty.DESCRIPTION, currentValue.toString().trim());
                } else if (ELEMENT_CONTENT.equals(qName)) {
                        parsingContent = false;
                        parseElement(ItemProperty.CONTENT, currentValue.toString().trim());
                } else if(parsingDate) {
                        parsingDate = false;
                        parseElement(ItemProperty.DATE, currentValue.toString().trim());
                } else if(parsingTime) {
                        parsingTime = false;
                        parseElement(ItemProperty.DATE, currentValue.toString().trim());
                }
        }

        /**
         * getItems returns what was collected, while the other hooks receive values, decide
         * whether text is collected, and mark item boundaries.
         */
        public abstract List<RssDataItem> getItems();
        protected abstract void parseElement(ItemProperty itemProperty, String value);
        protected abstract boolean canParseElement();

        protected abstract void onAddItem();
        protected abstract void onNewItem();
}
