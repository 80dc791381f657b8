/*
 * Parses a UTF-8 XML byte array with a pull parser and passes each start and end tag to the
 * callback in document order; text and other events are skipped. Any exception, including one
 * thrown by the callback, stops the parse and calls onError once.
 */
package com.huawei.digital.payment.xmladapter;

import android.util.Xml;

import com.huawei.ambp.ability.log.Logger;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class XmlParserAdapter {

    private static final String TAG = "JniXmlAdapter";

    protected void parseXml(Object activity, byte[] xmlByte, XmlParseCallback callback) {
        boolean hasError = false;
        Logger.d(TAG, "parseJniXml begin");
        XmlPullParser pullParser = Xml.newPullParser();
        int event;
        boolean hasStartTag = false;
        try {
            // A null array throws here, inside the try, so it ends in onError.
            pullParser.setInput(new ByteArrayInputStream(xmlByte), "UTF-8");
            // With namespace processing on, getName gives the local name without its prefix.
            pullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);

            event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        hasStartTag = true;
                        callback.onStartTag(pullParser, pullParser.getName());
                        break;
                    case XmlPullParser.END_TAG:
                        callback.onEndTag(pullParser, pullParser.getName());
                        break;
                    default:
                        break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
            Logger.e(TAG, "pullParse Exception", e);
            callback.onError();
            // hasError keeps the no-start-tag check below from calling onError a second time.
            hasError = true;
        }
        // A document without any start tag is an error too, reported once like a parse failure.
        if (!hasError && !hasStartTag) {
            callback.onError();
        }

        Logger.d(TAG, "parseJniXml end");
    }

}
