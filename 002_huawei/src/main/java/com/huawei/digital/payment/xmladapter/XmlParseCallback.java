/*
 * Receives tags from XmlParserAdapter.parseXml, plus a single onError when parsing fails or finds
 * no start tag.
 */
package com.huawei.digital.payment.xmladapter;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface XmlParseCallback {

    /**
     * An exception thrown here ends the parse and turns into onError.
     */
    void onStartTag(XmlPullParser pullParser, String tag) throws IOException, XmlPullParserException;

    void onEndTag(XmlPullParser pullParser, String tag);

    void onError();

}
