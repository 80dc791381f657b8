/*
 * Factory: each create() call returns a new, separate StatLogic typed as IStatLogic.
 */
package com.huawei.edata.api.impl;

import com.huawei.edata.api.IStatLogic;

public class StatSDK {

    public static IStatLogic create() {
        return new StatLogic();
    }
}
