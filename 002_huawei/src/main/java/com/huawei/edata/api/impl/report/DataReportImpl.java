/*
 * Drives uploads from a daemon Timer: on each tick it takes a process-wide lock and calls report()
 * until that returns false, so a backlog drains in batches of 100 within one tick. report() reads
 * the oldest batch from EdataJniUtils, posts it, and on a 2xx answer deletes the cache up to the
 * batch's last id. init may be called again to change the interval, because the old timer is
 * cancelled first.
 */
package com.huawei.edata.api.impl.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.edata.api.log.Logger;
import com.huawei.edata.api.impl.StatLogic;
import com.huawei.edata.api.impl.config.DataConfigImpl;
import com.huawei.edata.config.SDKConstant;
import com.huawei.edata.jni.EdataJniUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Uploads the cached records every interval: an HTTP POST of a JSON array to
 * SDKConstant.SDKConfig.SERVER_URL. Delivered records are deleted; after a failed upload they
 * stay for the next round.
 */
public class DataReportImpl {

    private static final String TAG = "DataReportImpl";

    private static final int RECORDS_PER_UPLOAD = 100;

    private final StatLogic statLogic;

    private final Context context;

    /**
     * The running Timer, or null while uploads are stopped; guarded by this object's lock.
     */
    private Timer timer;

    public DataReportImpl(StatLogic statLogic, Context context) {
        this.statLogic = statLogic;
        this.context = context;
    }

    /**
     * (Re)starts the uploads every interval seconds; an interval below 1 stops them.
     */
    public synchronized void init(int interval) {
        cancel();
        if (interval < 1) {
            return;
        }
        timer = new Timer("edata-report", true);
        // The first run comes after one interval, then one every interval; the long multiply
        // avoids int overflow, e.g. an interval of 60 gives 60000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // One upload at a time in the process, so no record goes out twice.
                synchronized (DataReportImpl.class) {
                    while (report()) {
                        // a full batch went out: send the next one now
                    }
                }
            }
        }, interval * 1000L, interval * 1000L);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Uploads one batch; true when a full batch was delivered, so more may wait.
     */
    private boolean report() {
        DataConfigImpl config = statLogic.getConfigImpl();
        // With no config the wifi-only rule is not applied; when it is on and there is no wifi,
        // the records simply wait.
        if (config != null && config.isOpenWifiDataReport() && !isWifi()) {
            return false;
        }
        JSONArray records = new JSONArray();
        long lastId = EdataJniUtils.readCache(RECORDS_PER_UPLOAD, records);
        // Nothing is cached, or no cache is open.
        if (lastId < 0) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(SDKConstant.SDKConfig.SERVER_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(records.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            Logger.d(TAG, "report " + records.length() + " records, http " + code);
            // Any 2xx status counts as delivered, e.g. 204 / 100 == 2; other statuses keep the
            // batch for the next tick.
            if (code / 100 == 2) {
                EdataJniUtils.deleteCache(lastId);
                // Rows dropped as bad JSON still count toward lastId and are deleted, but they
                // shorten the array, so such a batch reads as not full and the rest waits for the
                // next tick.
                return records.length() == RECORDS_PER_UPLOAD;
            }
        } catch (Exception e) {
            // Any failure, from connecting to writing, is only logged and the batch stays cached.
            Logger.w(TAG, "report failed " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
