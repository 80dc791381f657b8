/*
 * Declares the statistics calls an app makes; StatSDK.create returns StatLogic as the
 * implementation. Most calls come in overloads where the longer form adds a HashMap cx of extra
 * key-value pairs, the kind DataComposeImpl nests under "cx" in a record. The two keys taken by
 * init match the appKey and exAppKey that DataComposeImpl writes into every record.
 */
package com.huawei.edata.api;

import android.content.Context;

import java.util.HashMap;

/**
 * Usage statistics: records events, page runs, feedback and errors into a local cache, which is
 * uploaded at an interval.
 */
public interface IStatLogic {

    void setLogInfo(boolean isOpenLog, int logLevel);

    void init(Context context, String appKey, String exAppKey);

    void init(Context context, String appKey, String exAppKey, boolean isAutoLoadLibrary);

    void destory();

    void setParam(String key, String value);

    void setParam(String key, int value);

    void setAutoErrorReportEnable(boolean isOpen);

    String getSDKVersion();

    void startPage(String pageName);

    void stopPage();

    void onEvent(String eventId);

    void onEvent(String eventId, String label);

    void onEvent(String eventId, String label, HashMap<String, String> cx);

    void sendFeedback(String content, String age, String gender);

    void sendFeedback(String content, String age, String gender, HashMap<String, String> cx);

    void onError(String errorDetail);

    void onError(String errorDetail, HashMap<String, String> cx);

    void setWifiReportDataEnable(boolean isOpen);

    void setDebugMode(boolean isDebug);
}
