package com.belsavex.superantivirus.cleaner.booster.helper;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a resources XML of string-arrays, read as EntryListReader reads them, into one list
 * holding the text of every item, each item being one line of the list.
 */
public class LineListReader {

    /**
     * Namespaces are not processed, so a null namespace makes require() check only the tag name.
     */
    private static final String NAMESPACE = null;

    public List<String> parse(InputStream in) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, NAMESPACE, "resources");
            EntryListReader arrays = new EntryListReader();
            List<String> lines = new ArrayList<>();
            // The loop stops at the first end tag it meets, which should be </resources>. Each
            // call below must leave the parser past its own element's end tag, or the list ends
            // early. Text and other non-start events are skipped. An empty resources element
            // yields an empty list.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("string-array")) {
                    lines.addAll(arrays.parseStringArray(parser));
                } else {
                    arrays.skipElement(parser);
                }
            }
            return lines;
        } finally {
            // The stream is closed even when parsing throws, so callers must not read it again.
            in.close();
        }
    }
}
