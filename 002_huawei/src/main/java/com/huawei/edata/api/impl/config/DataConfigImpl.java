/*
 * Holds, for one StatLogic, the values DataComposeImpl copies into every record, and the
 * page-tracking state that run records read. Plain fields with getters and setters and no locking,
 * so reads and writes happen on whatever thread the owner uses. Unset fields stay null and are
 * therefore missing from records rather than sent empty.
 */
package com.huawei.edata.api.impl.config;

import android.content.Context;

import com.huawei.edata.api.impl.StatLogic;

/**
 * The settings of one StatLogic that every record carries, and the state of the current page.
 */
public class DataConfigImpl {

    /**
     * Sent with every record as "uid".
     */
    private String uid;
    private String appName;
    private String appVersionName;
    private String appVersionNumber;
    /**
     * Sent with every record as "ci".
     */
    private String channleId;
    private String it;
    /**
     * Page data for run records: packRunInfo sends currentPageName as "page", lastPageName as
     * "lastPage" and startPageTime as "startTime".
     */
    private String currentPageName;
    private String lastPageName;
    private String startPageTime;
    /**
     * Start of the current page, on the same clock as the endTime passed to packRunInfo, which
     * sends their difference as "duration", e.g. endTime 90000 and firstInPageTime 30000 give
     * "60000".
     */
    private long firstInPageTime;
    // Crashes are reported unless switched off; uploads go over any network unless wifi-only.
    private boolean openAutoErrorReport = true;
    private boolean openWifiDataReport = false;

    public DataConfigImpl(StatLogic statLogic, Context context) {
        // The app name defaults to the host package until setParam("AN") names it.
        appName = context.getPackageName();
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppVersionName() { return appVersionName; }
    public void setAppVersionName(String appVersionName) { this.appVersionName = appVersionName; }
    public String getAppVersionNumber() { return appVersionNumber; }
    public void setAppVersionNumber(String appVersionNumber) { this.appVersionNumber = appVersionNumber; }
    public String getChannleId() { return channleId; }
    public void setChannleId(String channleId) { this.channleId = channleId; }
    public String getIt() { return it; }
    public void setIt(String it) { this.it = it; }
    public String getCurrentPageName() { return currentPageName; }
    public void setCurrentPageName(String currentPageName) { this.currentPageName = currentPageName; }
    public String getLastPageName() { return lastPageName; }
    public void setLastPageName(String lastPageName) { this.lastPageName = lastPageName; }
    public String getStartPageTime() { return startPageTime; }
    public void setStartPageTime(String startPageTime) { this.startPageTime = startPageTime; }
    public long getFirstInPageTime() { return firstInPageTime; }
    public void setFirstInPageTime(long firstInPageTime) { this.firstInPageTime = firstInPageTime; }
    public boolean isOpenAutoErrorReport() { return openAutoErrorReport; }
    public void setOpenAutoErrorReport(boolean open) { this.openAutoErrorReport = open; }
    public boolean isOpenWifiDataReport() { return openWifiDataReport; }
    public void setOpenWifiDataReport(boolean open) { this.openWifiDataReport = open; }
}
