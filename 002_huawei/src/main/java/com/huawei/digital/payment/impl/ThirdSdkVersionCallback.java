/*
 * Handles a third-party SDK existence check: when the JSON result carries resultCode 100003, it
 * stores that SDK's version on PaymentImpl, choosing the field by the provider id given at
 * construction.
 */
package com.huawei.digital.payment.impl;

import cn.cmgame.billing.api.MiguPartnersdkVersion;
import cn.egame.terminal.paysdk.EgamePartnersdkVersion;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;
import com.sdk.payment.framework.util.StringUtil;
import com.unicom.dcLoader.WoPartnersdkVersion;

import mm.purchasesdk.MMPartnersdkVersion;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdSdkVersionCallback implements PartnerApiCallback {

    final PaymentImpl payment;
    /**
     * Selects which version field is written; the providerId argument of onResult shadows it and
     * is only logged.
     */
    final String providerId;

    ThirdSdkVersionCallback(PaymentImpl paymentImpl, String providerId) {
        this.payment = paymentImpl;
        this.providerId = providerId;
    }

    @Override
    public void onResult(int apiTye, String providerId, String jsonParams) {
        Logger.i("PaymentImpl", "ThirdSDK isExist facade invokeapi result:apiTye="
                + apiTye + ",providerId:" + providerId + ",jsonParams:" + jsonParams);
        // Left null when jsonParams is not valid JSON or lacks resultCode, and then no version is
        // recorded.
        String resultCode = null;
        try {
            JSONObject json = new JSONObject(jsonParams);
            if (json.has("resultCode")) {
                resultCode = json
                        .getString("resultCode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtil.isEmpty(resultCode)) {

            if ("100003".equals(resultCode)) {
                // 记录对应第三方SDK的版本
                if ("ydmm".equals(this.providerId)) {
                    payment.mmSdkVersion = MMPartnersdkVersion.getVersion();
                } else if ("xwkj".equals(this.providerId)) {
                    payment.woSdkVersion = WoPartnersdkVersion
                            .getVersion();
                } else if ("migu".equals(this.providerId)) {
                    payment.miguSdkVersion = MiguPartnersdkVersion.getVersion();
                } else if ("egame".equals(this.providerId)) {
                    payment.egameSdkVersion = EgamePartnersdkVersion.getVersion();
                }
            }
        }
    }
}
