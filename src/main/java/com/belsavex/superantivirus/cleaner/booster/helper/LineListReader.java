package com.belsavex.superantivirus.cleaner.booster.helper;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a resources XML of string-arrays into one list holding the text of every item, each item
 * being one line of the list.
 */
public class LineListReader {

    private static final String NAMESPACE = null;

    /**
     * Adds the text of the item children of one string-array; any other child is skipped.
     */
    private void readStringArray(XmlPullParser parser, List<String> lines) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "string-array");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("item")) {
                lines.add(readItem(parser));
            } else {
                skipElement(parser);
            }
        }
    }

    private String readItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "item");
        String item = null;
        if (parser.next() == XmlPullParser.TEXT) {
            item = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, NAMESPACE, "item");
        return item;
    }

    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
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

    public List<String> parse(InputStream in) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, NAMESPACE, "resources");
            List<String> lines = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("string-array")) {
                    readStringArray(parser, lines);
                } else {
                    skipElement(parser);
                }
            }
            return lines;
        } finally {
            in.close();
        }
    }
}
