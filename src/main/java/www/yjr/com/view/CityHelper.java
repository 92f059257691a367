/*
 * Parses the raw addresses XML once into a map from each province item to its list of city items,
 * held in a process-wide singleton. init builds it from a Context and must run before getInstance,
 * which throws otherwise. The parser walks pull events: a province start tag opens a new key and
 * list, each city start tag adds to that list, and the province end tag stores the pair.
 */
package www.yjr.com.view;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import www.yjr.com.R;
import www.yjr.com.entity.ProvinceCityItem;

public class CityHelper {

    /**
     * A HashMap, so provinces iterate in no set order, not in the order they appear in the XML.
     */
    private Map<ProvinceCityItem, List<ProvinceCityItem>> map = new HashMap<ProvinceCityItem,
            List<ProvinceCityItem>>();

    private static CityHelper sInstance;

    /**
     * Parse state for the province currently open; both this field and key are null between
     * provinces.
     */
    private List<ProvinceCityItem> list;

    private ProvinceCityItem key;

    private CityHelper(Context context) {

        InputStream rawResource = context.getResources().openRawResource(R.raw.addresses);

        // try-with-resources closes the raw stream after parsing, or when an exception is thrown.
        try (rawResource) {
            XmlPullParserFactory pullParserFactory;
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(rawResource, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("province".equals(nodeName)) {
                            list = new ArrayList<ProvinceCityItem>();
                            key = new ProvinceCityItem();
                            // Attributes are read without a namespace; a missing attribute gives
                            // null.
                            key.setId(parser.getAttributeValue(null, "id"));
                            key.setName(parser.getAttributeValue(null, "name"));

                        } else if ("city".equals(nodeName)) {
                            ProvinceCityItem city = new ProvinceCityItem();
                            city.setId(parser.getAttributeValue(null, "id"));
                            // nextText returns the element's text and leaves the parser on the
                            // city end tag, so the following next() continues after it.
                            city.setName(parser.nextText());
                            list.add(city);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("province".equals(nodeName)) {
                            map.put(key, list);
                            key = null;
                            list = null;
                        }
                        break;

                    default:
                        break;
                }

                eventType = parser.next();
            }

        } catch (Exception e) {
            // Any parse error is printed and swallowed; provinces whose end tag was already
            // reached stay in the map.
            e.printStackTrace();
        }

    }

    public static CityHelper init(Context context) {
        if (sInstance == null) {
            // Later calls return the first instance and ignore their context.
            sInstance = new CityHelper(context);
        }
        return sInstance;
    }

    public static CityHelper getInstance() {
        if (sInstance == null) {
            throw new IllegalArgumentException("You must init it first");
        }
        return sInstance;
    }

    public Map<ProvinceCityItem, List<ProvinceCityItem>> getMap() {
        return map;
    }
}
