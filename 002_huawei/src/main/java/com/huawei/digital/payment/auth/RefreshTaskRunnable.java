/*
 * Task that startRefreshTask posts on the service's handler; each run sends one refresh request
 * through refreshAuthToken.
 */
package com.huawei.digital.payment.auth;

import com.huawei.ambp.ability.log.Logger;

class RefreshTaskRunnable implements Runnable {
    final RefreshAuthTokenService service;

    RefreshTaskRunnable(RefreshAuthTokenService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Logger.d("RefreshAuthTokenService", "runnable run");
        this.service.refreshAuthToken();
    }
}
