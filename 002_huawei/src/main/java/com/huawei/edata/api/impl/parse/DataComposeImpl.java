/*
 * Builds the JSON text of each record kind through one shared pack method. The common fields come
 * from the constructor's keys, the Context and the owner's DataConfigImpl, read fresh on each
 * call; after them come the kind's own key-value pairs, then cx. Each packX method only chooses
 * those pairs, and the result is a string ready for the cache.
 */
package com.huawei.edata.api.impl.parse;

import android.content.Context;
import android.os.Build;

import com.huawei.edata.api.log.Logger;
import com.huawei.edata.api.impl.StatLogic;
import com.huawei.edata.api.impl.config.DataConfigImpl;
import com.huawei.edata.config.EdataTools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packs each record as a JSON string: the fields common to all (app keys, uid, app, channel,
 * it, device, time) plus those of its kind and the caller's extra values "cx".
 */
public class DataComposeImpl {

    private static final String TAG = "DataComposeImpl";

    /**
     * Its config is fetched on every pack, so a change to the config shows up in the next record.
     */
    private final StatLogic statLogic;

    private final Context context;

    private final String appKey;

    private final String exAppKey;

    public DataComposeImpl(StatLogic statLogic, Context context, String appKey, String exAppKey) {
        this.statLogic = statLogic;
        this.context = context;
        this.appKey = appKey;
        this.exAppKey = exAppKey;
    }

    public String packEventInfo(String eventId, String label, HashMap<String, String> cx) {
        return pack(cx, "eventId", eventId, "label", label);
    }

    /**
     * endTime must be on the clock of the stored first-in-page time; a run record never carries
     * cx.
     */
    public String packRunInfo(long endTime) {
        DataConfigImpl config = statLogic.getConfigImpl();
        return pack(null, "page", config.getCurrentPageName(), "lastPage", config.getLastPageName(),
            "startTime", config.getStartPageTime(),
            "duration", String.valueOf(endTime - config.getFirstInPageTime()));
    }

    public String packReplyInfo(String content, String age, String gender, HashMap<String, String> cx) {
        return pack(cx, "content", content, "age", age, "gender", gender);
    }

    public String packErrorInfo(String errorDetail, HashMap<String, String> cx) {
        return pack(cx, "error", errorDetail);
    }

    /**
     * keyValues are key, value, key, value...; a null value leaves its key out.
     */
    private String pack(HashMap<String, String> cx, String... keyValues) {
        DataConfigImpl config = statLogic.getConfigImpl();
        JSONObject json = new JSONObject();
        try {
            json.put("appKey", appKey).put("exAppKey", exAppKey).put("pkg", context.getPackageName())
                .put("uid", config.getUid()).put("an", config.getAppName())
                .put("avn", config.getAppVersionName()).put("avc", config.getAppVersionNumber())
                .put("ci", config.getChannleId()).put("it", config.getIt())
                .put("os", "Android " + Build.VERSION.RELEASE).put("model", Build.MODEL)
                .put("time", EdataTools.getCurrentTime());
            // Pairs are read two at a time; with an odd count the last key has no value and is
            // skipped, e.g. a length of 5 puts only pairs 0-1 and 2-3.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
            if (cx != null) {
                // cx becomes a nested object, built from the map's entries at this point.
                json.put("cx", new JSONObject(cx));
            }
        } catch (JSONException e) {
            // A failure keeps the fields put so far, and that partial object is still returned.
            Logger.e(TAG, "pack JSONException!", e);
        }
        return json.toString();
    }
}
