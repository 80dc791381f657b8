/*
 * Keeps the host and port as static strings and joins them into an address. While host is blank,
 * the SDK config is loaded first.
 */
package com.huawei.digital.payment.xmladapter;

import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SdkConfig;
import com.huawei.digital.payment.impl.PaymentImpl;

/**
 * 主机地址配置信息
 */
public class HostConfig {

    private static String host = "";
    private static String port = "";

    public static String getAddress() {
        if (PaymentTools.isBlank(host)) {
            SdkConfig.loadAllConfig(PaymentImpl.getInstance().getAppContext());
        }

        if (PaymentTools.isBlank(port)) {
            return host;
        }
        // Host "pay" with port "8080" gives "pay:8080", and a blank port gives "pay" alone.
        return host + ":" + port;
    }

    /**
     * Blank values are ignored, so a host or port that has been set is never cleared.
     */
    public static void setHost(String host) {
        if (!PaymentTools.isBlank(host)) {
            HostConfig.host = host;
        }
    }

    public static void setPort(String port) {
        if (!PaymentTools.isBlank(port)) {
            HostConfig.port = port;
        }
    }

}
