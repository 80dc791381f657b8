/*
 * Front end of a statistics SDK. init loads native libraries, prepares the native database, builds
 * the config, compose and report helpers around this object and starts periodic reporting. Page,
 * event, feedback, error and setter calls then check isInit, pack data through the compose helper
 * or update config, and queue packed strings in the native cache under a kind name. destory
 * cancels reporting and clears all three helpers, so the object returns to its uninitialised state
 * and guarded calls return quietly.
 */
package com.huawei.edata.api.impl;

import android.content.Context;
import android.util.Log;

import com.huawei.edata.api.IStatLogic;
import com.huawei.edata.api.impl.config.DataConfigImpl;
import com.huawei.edata.api.impl.parse.DataComposeImpl;
import com.huawei.edata.api.impl.report.DataReportImpl;
import com.huawei.edata.api.log.Logger;
import com.huawei.edata.config.EdataSdkUncaughtExceptionHandler;
import com.huawei.edata.config.EdataTools;
import com.huawei.edata.config.SDKConstant;
import com.huawei.edata.jni.EdataJniUtils;

import java.util.HashMap;

public class StatLogic implements IStatLogic {
    
    private static final String TAG = "StatLogic";
    
    /**
     * Packs page, event, feedback and error data into strings; null before init and after destory.
     */
    DataComposeImpl mDataComposeImpl;
    
    /**
     * Holds settings such as uid, app name and page names; null before init and after destory.
     */
    DataConfigImpl mDataConfigImpl;
    
    /**
     * Drives periodic reporting, where init takes the interval and cancel stops it.
     */
    DataReportImpl mDataReportImpl;
    
    /**
     * Protected, so instances come from this package or a subclass.
     */
    protected StatLogic() {
        
    }
    
    /**
     * File logging and logcat get the same switch, with a fixed log directory. The native side
     * gets logLevel minus one, so Log.DEBUG (3) is passed as 2.
     */
    @Override
    public void setLogInfo(boolean isOpenLog, int logLevel) {
        
        Logger.d(TAG, "StatLogic | setLogInfo");
        Logger.setLogLevel(logLevel);
        
        Logger.setLogCommonDir(SDKConstant.Path.LOG_DEFALUT_PATH);
        Logger.setLogable(isOpenLog);
        
        Logger.setLogCatable(isOpenLog);
        
        EdataJniUtils.initLogInfo(isOpenLog, SDKConstant.Path.LOG_DEFALUT_PATH, logLevel - 1);
    }
    
    @Override
    public void init(Context context, String appKey, String exAppKey) {
        
        // The shorter overload always loads the native libraries itself.
        init(context, appKey, exAppKey, true);
    }
    
    @Override
    public void init(Context context, String appKey, String exAppKey, boolean isAutoLoadLibrary) {
        
        Logger.i(TAG, "StatLogic | init isAutoLoadLibrary=" + isAutoLoadLibrary);
        
        // Callers passing false must have loaded these libraries already, since the EdataJniUtils
        // calls below need them.
        if (isAutoLoadLibrary) {
            Logger.d(TAG, "load libstatcore.so");
            System.loadLibrary("nability");
            System.loadLibrary("dbhelper");
            System.loadLibrary("statcore");
        }
        
        // The directory is created before the native layer is handed the same path.
        EdataTools.createDbPath(SDKConstant.Path.DB_DEFALUT_PATH);
        
        EdataJniUtils.init(SDKConstant.Path.DB_DEFALUT_PATH);
        
        // A repeated init first stops the earlier report timer.
        destory();

        // isInit needs all three helpers, so if a constructor throws, the fields set before it
        // stay set but isInit still reports false.
        mDataConfigImpl = new DataConfigImpl(this, context);
        mDataComposeImpl = new DataComposeImpl(this, context, appKey, exAppKey);
        mDataReportImpl = new DataReportImpl(this, context);
        
        // Starts reporting at the default interval; setParam with key intervals calls this same
        // init with a caller's value.
        mDataReportImpl.init(SDKConstant.SDKConfig.REPORT_INTERVAL);
        
        // Overrides any earlier setLogInfo call: logging is on at DEBUG level after each init.
        setLogInfo(true, Log.DEBUG);
        
        initAutoExceptionHandler();
    }
    
    
    @Override
    public void destory() {
        Logger.i(TAG, "StatLogic | destory");
        
        // The guard stops a destory before init, or a second destory, from touching null fields;
        // in those cases isInit also logs the warning.
        if (isInit()) {
            mDataReportImpl.cancel();
            
            mDataConfigImpl = null;
            mDataComposeImpl = null;
            mDataReportImpl = null;
        }
    }
    
    @Override
    public void setParam(String key, String value) {
        
        Logger.d(TAG, "StatLogic | setParam key=" + key);
        
        if (!isInit()) {
            return;
        }
        
        // Only UID is passed through EdataTools.encryptSH256 before storing; other known keys are
        // stored as given and unknown keys are ignored.
        if ("UID".equals(key)) {
            mDataConfigImpl.setUid(EdataTools.encryptSH256(value));
        } else if ("AN".equals(key)) {
            mDataConfigImpl.setAppName(value);
        } else if ("AVN".equals(key)) {
            mDataConfigImpl.setAppVersionName(value);
        } else if ("AVC".equals(key)) {
            mDataConfigImpl.setAppVersionNumber(value);
        } else if ("CI".equals(key)) {
            mDataConfigImpl.setChannleId(value);
        } else if ("IT".equals(key)) {
            mDataConfigImpl.setIt(value);
        } else if ("serverurl".equals(key)) {
            Logger.d(TAG, "The method does not exist");
        }
    }
    
    @Override
    public void setParam(String key, int value) {
        
        Logger.d(TAG, "StatLogic | setParam key=" + key);
        
        if (!isInit()) {
            return;
        }
        
        // Only the intervals key is handled; any other int key is ignored.
        if ("intervals".equals(key)) {
			mDataReportImpl.init(value);
		}
    }
    
    
    @Override
    public void setAutoErrorReportEnable(boolean isOpen) {
        
        Logger.i(TAG, "StatLogic | setAutoErrorReportEnable : " + isOpen);
        
        if (!isInit()) {
            return;
        }
        
        mDataConfigImpl.setOpenAutoErrorReport(isOpen);
    }
    
    @Override
    public String getSDKVersion() {
        // Returns a constant, so it works without init.
        return SDKConstant.SDKConfig.SDK_VERSION;
    }
    
    
    @Override
    public void startPage(String pageName) {
        Logger.i(TAG, "StatLogic | startPage : " + pageName);
        
        if (!isInit()) {
            return;
        }
        
        // Stores the page name with two start times, one from EdataTools.getCurrentTime and one in
        // epoch milliseconds.
        mDataConfigImpl.setCurrentPageName(pageName);
        mDataConfigImpl.setStartPageTime(EdataTools.getCurrentTime());
        mDataConfigImpl.setFirstInPageTime(System.currentTimeMillis());
    }
    
    
    @Override
    public void stopPage() {
        Logger.i(TAG, "StatLogic | stopPage");
        if (!isInit()) {
            return;
        }
        
        // Packs run info with the stop time and queues it under RUNINFO; nothing checks that
        // startPage came first.
        String info = mDataComposeImpl.packRunInfo(System.currentTimeMillis());
        EdataJniUtils.reportCache(SDKConstant.InvokeName.RUNINFO, info);
        
        // Copying after packing means the record is built before the last page name changes.
        mDataConfigImpl.setLastPageName(mDataConfigImpl.getCurrentPageName());
    }
    
    
    @Override
    public void onEvent(String eventId) {
        Logger.i(TAG, "StatLogic | onEvent : " + eventId);
        
        if (!isInit()) {
            return;
        }
        
        // The shorter overloads pass null for label and cx; every overload queues under EVENT.
        String info = mDataComposeImpl.packEventInfo(eventId, null, null);
        EdataJniUtils.reportCache(SDKConstant.InvokeName.EVENT, info);
    }
    
    @Override
    public void onEvent(String eventId, String label) {
        Logger.i(TAG, "StatLogic | onEvent eventId=" + eventId + ",label=" + label);
        
        if (!isInit()) {
            return;
        }
        
        String info = mDataComposeImpl.packEventInfo(eventId, label, null);
        EdataJniUtils.reportCache(SDKConstant.InvokeName.EVENT, info);
    }
    
    @Override
    public void onEvent(String eventId, String label, HashMap<String, String> cx) {
        Logger.i(TAG, "StatLogic | onEvent eventId=" + eventId + ",label=" + label + ",cx=" + cx);
        
        if (!isInit()) {
            return;
        }
        
        String info = mDataComposeImpl.packEventInfo(eventId, label, cx);
        EdataJniUtils.reportCache(SDKConstant.InvokeName.EVENT, info);
    }
    
    
    @Override
    public void sendFeedback(String content, String age, String gender) {
        Logger.d(TAG, "StatLogic | sendFeedback content=" + content + ",age=" + age + ",gender=" + gender);
        
        if (!isInit()) {
            return;
        }
        
        // The shorter overload passes cx as null; both queue under REPLYINFO.
        String info = mDataComposeImpl.packReplyInfo(content, age, gender, null);
        EdataJniUtils.reportCache(SDKConstant.InvokeName.REPLYINFO, info);
    }
    
    @Override
    public void sendFeedback(String content, String age, String gender, HashMap<String, String> cx) {
        Logger.d(TAG, "StatLogic | sendFeedback content=" + content + ",age=" + age + ",gender=" + gender + ",cx=" + cx);
        
        if (!isInit()) {
            return;
        }
        
        String info = mDataComposeImpl.packReplyInfo(content, age, gender, cx);
        EdataJniUtils.reportCache(SDKConstant.InvokeName.REPLYINFO, info);
    }
    
    
    @Override
    public void onError(String errorDetail) {
        Logger.d(TAG, "StatLogic | onError : " + errorDetail);
        
        if (!isInit()) {
            return;
        }
        
        // The shorter overload passes cx as null; both queue under ERRORINFO.
        String info = mDataComposeImpl.packErrorInfo(errorDetail, null);
        EdataJniUtils.reportCache(SDKConstant.InvokeName.ERRORINFO, info);
    }
    
    
    @Override
    public void onError(String errorDetail, HashMap<String, String> cx) {
        Logger.d(TAG, "StatLogic | onError errorDetail=" + errorDetail + ",cx=" + cx);
        
        if (!isInit()) {
            return;
        }
        
        String info = mDataComposeImpl.packErrorInfo(errorDetail, cx);
        EdataJniUtils.reportCache(SDKConstant.InvokeName.ERRORINFO, info);
    }
    
    /**
     * Returns null before init and after destory.
     */
    public DataConfigImpl getConfigImpl() {
        return mDataConfigImpl;
    }

    public DataComposeImpl getComposeImpl() {
        return mDataComposeImpl;
    }
    
    private void initAutoExceptionHandler() {
        
        Thread.UncaughtExceptionHandler ueHandler = new EdataSdkUncaughtExceptionHandler(this);
        // Replaces any earlier process-wide default handler, so this is set on every init.
        Thread.setDefaultUncaughtExceptionHandler(ueHandler);
    }
    
    /**
     * A partial state, with any helper null, counts as not initialised, and each guarded call then
     * logs the warning.
     */
    private boolean isInit() {
        boolean isInit = false;
        if (mDataComposeImpl != null && mDataConfigImpl != null && mDataReportImpl != null) {
            isInit = true;
        } else {
            Logger.w(TAG, LOG_MSG_NOT_INIT);
        }
        return isInit;
    }
    
    private static final String LOG_MSG_NOT_INIT = "SDK not init, please invoke init function first";
    
    @Override
    public void setWifiReportDataEnable(boolean isOpen) {
        Logger.i(TAG, "StatLogic | setWifiReportDataEnable : " + isOpen);
        
        if (!isInit()) {
            return;
        }
        // Stored in config only; no other code here reads it.
        mDataConfigImpl.setOpenWifiDataReport(isOpen);
    }
    
    @Override
    public void setDebugMode(boolean isDebug) {
        // Skips the isInit guard, so it works before init and changes the static SERVER_URL seen
        // by every reader of SDKConstant.SDKConfig.
        Logger.i(TAG, "StatLogic | setDebugMode : " + isDebug);
        if (isDebug) {
            SDKConstant.SDKConfig.SERVER_URL = SDKConstant.SDKConfig.TEST_SERVER_URL;
        } else {
            SDKConstant.SDKConfig.SERVER_URL = SDKConstant.SDKConfig.PUBLISH_SERVER_URL;
        }
    }
}
