/*
 * A parse callback for JniGetConfigAdapter.parseConfig. On each start tag it checks the parser's
 * current element name, and for SdkVersion it stores the element's text in the Pair's first field,
 * which the adapter then returns. End tags are ignored and parse errors are only logged.
 */
package com.huawei.digital.payment.config;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.model.Pair;
import com.huawei.digital.payment.xmladapter.XmlParseCallback;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlConfigCallback implements XmlParseCallback {
    
    final JniGetConfigAdapter adapter;
    
    final Pair pair;
    
    XmlConfigCallback(JniGetConfigAdapter adapter, Pair pair) {
        this.adapter = adapter;
        this.pair = pair;
    }
    
    @Override
    public void onError() {
        Logger.d("JniGetConfigAdapter", "onParseXmlError");
    }
    
    @Override
    public void onStartTag(XmlPullParser pullParser, String tag)
            throws IOException, XmlPullParserException {
        // The tag argument is ignored and the name comes from the parser. nextText moves the
        // parser past the element's end tag.
        if ("SdkVersion".equals(pullParser.getName()))
            pair.first = pullParser.nextText();
    }
    
    @Override
    public void onEndTag(XmlPullParser pullParser, String tag) {
    }
}
