/*
 * Stand-in for the carrier billing SDK (China Mobile game billing), which is not served here. It
 * keeps the SDK's calls and answers unpaid: doBilling answers BILLING_FAILED unless a test's own
 * call to setPaidForTest(true) says the purchase is paid. It checks its input as the SDK does.
 * Results arrive later on the main thread, as the SDK's do.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class GameInterface {
    static final String VERSION = "stub-1.0";

    /** Result codes given to IPayCallback.onResult. */
    public static final int BILLING_SUCCESS = 1;
    public static final int BILLING_FAILED = 2;
    public static final int BILLING_CANCELLED = 3;

    private static Activity initialized;
    private static boolean paidForTest;

    private GameInterface() {
    }

    /** Answers the result of one billing; extra is the SDK's own detail (here the reason). */
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object extra);
    }

    public static void initializeApp(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        initialized = activity;
    }

    public static void doBilling(Activity activity, boolean isRepeated, boolean isUseSms,
            final String billingIndex, String cpParam, final IPayCallback callback) {
        final int code;
        final String reason;
        if (initialized == null) {
            code = BILLING_FAILED;
            reason = "not initialized";
        } else if (billingIndex == null || billingIndex.length() == 0) {
            code = BILLING_FAILED;
            reason = "no billing index";
        } else {
            code = paidForTest ? BILLING_SUCCESS : BILLING_FAILED;
            reason = paidForTest ? "paid" : "unpaid";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, billingIndex, reason);
            }
        });
    }

    /** For tests only: whether the next purchases are paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** For tests only: forgets init. */
    public static void resetForTest() {
        initialized = null;
        paidForTest = false;
    }
}
