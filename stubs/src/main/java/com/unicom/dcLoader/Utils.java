/*
 * Stand-in for the carrier billing SDK (China Unicom Wo store), which is not served here. It
 * keeps the SDK's calls and answers unpaid: pay answers PAY_FAILED unless a test's own call to
 * setPaidForTest(true) says the purchase is paid. It checks its input as the SDK does.
 * Results arrive later on the main thread, as the SDK's do.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Utils {
    static final String VERSION = "stub-1.0";

    /** Result codes given to UnipayPayResultListener.PayResult. */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = 2;
    public static final int PAY_CANCELLED = 3;

    private static Utils instance;
    private static boolean paidForTest;

    private Activity initialized;

    private Utils() {
    }

    /** Answers one pay: the charge point (vac code), the result code and a message. */
    public interface UnipayPayResultListener {
        void PayResult(String chargePointId, int resultCode, String resultMsg);
    }

    public static synchronized Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void initSDK(Activity activity, int mode) {
        initialized = activity;
    }

    public void pay(Activity activity, String appId, String cpId, String channelId, String appName,
            final String vacCode, String productName, String amount, String orderId,
            final UnipayPayResultListener listener) {
        final int code;
        final String msg;
        if (initialized == null) {
            code = PAY_FAILED;
            msg = "not initialized";
        } else if (empty(appId) || empty(cpId) || empty(vacCode) || empty(orderId)) {
            code = PAY_FAILED;
            msg = "bad parameter";
        } else {
            code = paidForTest ? PAY_SUCCESS : PAY_FAILED;
            msg = paidForTest ? "paid" : "unpaid";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.PayResult(vacCode, code, msg);
            }
        });
    }

    private static boolean empty(String value) {
        return value == null || value.length() == 0;
    }

    /** For tests only: whether the next purchases are paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** For tests only: forgets init. */
    public static synchronized void resetForTest() {
        instance = null;
        paidForTest = false;
    }
}
