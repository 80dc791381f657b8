/*
 * Holds what a host hands to a service running inside it: the Service that acts for it, given
 * through setService, a Context, given through setDynamicContext, and a path string. Subclasses
 * read these fields, so both setters need to run before the subclass does its work. Binding is not
 * supported.
 */
package com.huawei.digital.payment.dynamic.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.ambp.ability.log.Logger;

public class BaseService extends Service {

    private static final String TAG = "BaseService";

    protected String dexPath;

    protected Context dynamicContext;

    protected Service hostService;

    protected Service proxyService;

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    public void setDynamicContext(Context context) {
        Logger.d(TAG, "setDynamicContext");
        this.dynamicContext = context;
    }

    /**
     * Stores the one given service as both proxyService and hostService.
     */
    public void setService(Service service, String path) {
        Logger.d(TAG, "setProxy: proxyService= " + service + ", dexPath= " + path);
        this.proxyService = service;
        this.hostService = service;
        this.dexPath = path;
    }

}
