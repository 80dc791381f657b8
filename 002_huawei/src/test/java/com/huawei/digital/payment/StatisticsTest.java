package com.huawei.digital.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.edata.config.SDKConstant;
import com.huawei.edata.jni.EdataJniUtils;
import com.sdk.payment.framework.aes.AES;
import com.sdk.payment.framework.aes.AESKEY;
import com.sdk.payment.framework.util.SdkResources;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** The statistics the jobs report: cached, then uploaded by DataReportImpl at its interval. */
public class StatisticsTest extends SdkTestBase {
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    @After
    public void stopUploads() {
        PaymentImpl.getStatLogic().destory();
        SDKConstant.SDKConfig.SERVER_URL = SDKConstant.SDKConfig.PUBLISH_SERVER_URL;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void eventsAreUploadedAtTheIntervalAndKeptWhenAnUploadFails() throws Exception {
        // the first upload is refused, the next ones are taken
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/edata/report", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(uploads.size() == 1 ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        initSdk();
        SDKConstant.SDKConfig.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/edata/report";
        PaymentImpl.getStatLogic().setParam("intervals", 1);
        await(() -> EdataJniUtils.readCache(1, new JSONArray()) < 0);

        // the records of the refused upload went again in the next one
        assertEquals(new JSONArray(uploads.get(0)).get(0).toString(), new JSONArray(uploads.get(1)).get(0).toString());
        boolean initOk = false;
        for (String upload : uploads.subList(1, uploads.size())) {
            JSONArray records = new JSONArray(upload);
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                initOk |= "a_init_ok".equals(record.optString("eventId")) && "1.0.0-2.2.3".equals(record.get("avn"))
                        && PaymentTools.getOrCreateUuid(host, "init").equals(record.getJSONObject("cx").get("C5"));
            }
        }
        assertTrue(initOk);
    }

    @Test
    public void switchedOffNothingIsCachedAndInitStillAnswers() throws Exception {
        Resources res = host.getResources();
        byte[] off = AES.bytesToHex(AES.aes128encrypt("isEdataOpened=0", AESKEY.getKey2())).getBytes();
        Resources withSwitchOff = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return id == R.raw.edataconfig ? new ByteArrayInputStream(off) : super.openRawResource(id);
            }
        };
        payment.setResource(new SdkResources(host) {
            @Override
            public Resources getResources() {
                return withSwitchOff;
            }
        });
        EdataJniUtils.deleteCache(Long.MAX_VALUE);
        assertEquals("000000", code(initSdk()));
        assertEquals(-1, EdataJniUtils.readCache(1, new JSONArray()));
    }
}
