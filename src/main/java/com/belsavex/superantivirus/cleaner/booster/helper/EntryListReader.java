/*
 * Reads an XML resource file of named string arrays into VirusEntry objects, keeping only those
 * whose API range contains the given version. parse sets up a non-namespaced pull parser, moves to
 * the root tag and hands it to parseRules, which walks the children of resources. parseStringArray
 * and readItem read each string-array, and skipElement passes over any other element whole. Each
 * array is read as minimum API, maximum API and description, in that order. The input stream is
 * closed whether parsing succeeds or throws.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.util.Log;
import android.util.Xml;

import com.belsavex.superantivirus.cleaner.booster.blacklist.VirusEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EntryListReader {

    private static final String NAMESPACE = null;
    private static String TAG = "XML_PARSER";

    List<String> parseStringArray(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "string-array");
        List<String> items = new ArrayList<>();
        // Loops until the end tag of string-array itself, because readItem and skipElement consume
        // nested elements entirely.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("item")) {
                items.add(readItem(parser));
            } else {
                skipElement(parser);
            }
        }

        return items;
    }

    private List<VirusEntry> parseRules(XmlPullParser parser, int currentVersion) throws IOException, XmlPullParserException {
        List<String> items = new ArrayList<>();
        List<VirusEntry> entryList = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, NAMESPACE, "resources");

        int minAPI, maxAPI;
        String name = null, description;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("string-array")) {
                name = parser.getAttributeValue(null, "name");
                Log.d(TAG, "Read string-array: " + name);
                items = parseStringArray(parser);
            } else {
                skipElement(parser);
            }

            try {
                // Runs after every child element, not only string-arrays. An array whose first two
                // items are not integers is logged and dropped. Example: items 21, 28 and a
                // description with currentVersion 26 yield an entry, while version 29 does not.
                minAPI = Integer.parseInt(items.get(0));
                maxAPI = Integer.parseInt(items.get(1));
                description = items.get(2);

                VirusEntry virusEntry = new VirusEntry(name, description, minAPI, maxAPI);
                if (currentVersion >= minAPI && currentVersion <= maxAPI) {
                    entryList.add(virusEntry);
                }
            } catch (NumberFormatException numberFormatException) {
                System.out.println("Could not parse " + numberFormatException);
            }
        }

        return entryList;
    }

    private String readItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "item");
        String item = null;
        // An item with no text produces no TEXT event, so it yields null.
        if (parser.next() == XmlPullParser.TEXT) {
            item = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, NAMESPACE, "item");
        return item;
    }

    void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth starts at one for the current start tag. For a containing an empty b, the events
        // go b start to 2, b end to 1, a end to 0, leaving the parser on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    public List<VirusEntry> parse(InputStream in, int currentVersion) throws IOException,
            XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // nextTag skips the prolog and whitespace to the root element, which parseRules
            // requires to be resources.
            parser.nextTag();
            return parseRules(parser, currentVersion);
        } finally {
            in.close();
        }
    }
}
