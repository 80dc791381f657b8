/*
 * Declares the app-facing payment calls: init with an Activity, payment, payment-result query and
 * price-point check, plus setup of the dex path, resources and debug mode. The calls that produce
 * a result are void and take a listener for it. ProxyActivity and ProxyService read the dex path
 * through Payment.getInstance().getDexPath() when they wire up a plug-in.
 */
package com.sdk.payment;

import android.app.Activity;
import android.content.Context;

import com.sdk.payment.framework.util.SdkResources;
import com.sdk.payment.listener.OnCheckPricePointListener;
import com.sdk.payment.listener.OnInitListener;
import com.sdk.payment.listener.OnPayListener;
import com.sdk.payment.listener.OnQueryPayListener;

/**
 * What an app calls on the payment SDK; the dynamic SDK's Payment implements it.
 */
public interface PaymentInterface {
    String getDexPath();

    String getSDKVersion(Context context);

    SdkResources getSdkResources();

    void init(Activity activity, String param, OnInitListener onInitListener);

    void onAppCreate(Context context, String deviceId);

    void queryPayResult(Context context, String param, OnQueryPayListener onQueryPayListener);

    void setDebugMode(Context context, boolean openDebug);

    void setDexPath(String dexPath);

    void setResource(SdkResources sdkResource);

    void uniPay(Context context, String param, OnPayListener onPayListener);

    void uniPayExt1(Context context, String param, OnPayListener onPayListener);

    void validatePricePoint(Context context, String param, OnCheckPricePointListener onCheckPricePointListener);
}
