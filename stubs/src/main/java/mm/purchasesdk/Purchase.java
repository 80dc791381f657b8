/*
 * Stand-in for the carrier billing SDK (China Mobile MM purchase), which is not served here. It
 * keeps the SDK's calls and answers unpaid: order fails with ORDER_FAILED unless a test's own
 * call to setPaidForTest(true) says the purchase is paid. It checks its input as the SDK does.
 * Results arrive later on the main thread, as the SDK's do.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class Purchase {
    static final String VERSION = "stub-1.0";

    /** Codes given to onInitFinish and onBillingFinish. */
    public static final String INIT_OK = "1010000";
    public static final String INIT_FAILED = "1010001";
    public static final String ORDER_OK = "1030000";
    public static final String ORDER_FAILED = "1030001";
    public static final String NOT_INITIALIZED = "1030002";
    public static final String BAD_PAYCODE = "1030003";

    private static Purchase instance;
    private static boolean paidForTest;

    private String appId;
    private String appKey;
    private boolean initialized;

    private Purchase() {
    }

    public static synchronized Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    /** The MM app id and key; the program id is not checked. Call before init. */
    public void setAppInfo(String programId, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void init(Context context, final OnPurchaseListener listener) {
        initialized = context != null && appId != null && appId.length() > 0
                && appKey != null && appKey.length() > 0;
        final String code = initialized ? INIT_OK : INIT_FAILED;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinish(code);
            }
        });
    }

    public void order(Context context, String paycode, int quantity, String tradeId, boolean isNextStep,
            final OnPurchaseListener listener) {
        final String code;
        if (!initialized) {
            code = NOT_INITIALIZED;
        } else if (paycode == null || paycode.length() == 0 || quantity < 1) {
            code = BAD_PAYCODE;
        } else {
            code = paidForTest ? ORDER_OK : ORDER_FAILED;
        }
        final HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("Paycode", paycode);
        extra.put("TradeID", tradeId);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingFinish(code, extra);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** For tests only: whether the next purchases are paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** For tests only: forgets app info and init. */
    public static synchronized void resetForTest() {
        instance = null;
        paidForTest = false;
    }
}
