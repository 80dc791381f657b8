package com.huawei.digital.payment.xmladapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class XmlParserAdapterTest {
    private int errors;
    private int startTags;

    private void parse(String xml) {
        errors = 0;
        startTags = 0;
        new XmlParserAdapter() {
        }.parseXml(null, xml.getBytes(), new XmlParseCallback() {
            public void onStartTag(XmlPullParser pullParser, String tag) {
                startTags++;
            }

            public void onEndTag(XmlPullParser pullParser, String tag) {
            }

            public void onError() {
                errors++;
            }
        });
    }

    @Test
    public void aBrokenOrEmptyDocumentIsReportedOnceAndAGoodOneNot() {
        parse("<config version>");
        assertEquals(1, errors);
        parse("");
        assertEquals(1, errors);
        parse("<config><SdkVersion>2.2.3</SdkVersion></config>");
        assertEquals(0, errors);
        assertEquals(2, startTags);
    }
}
