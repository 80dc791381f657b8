/*
 * Stand-in for the carrier billing SDK (egame, China Telecom), which is not served here. It keeps
 * the SDK's calls and answers unpaid: pay fails with UNPAID unless a test's own call to
 * setPaidForTest(true) says the purchase is paid. It checks its input as the SDK does.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public final class EgamePay {
    static final String VERSION = "stub-1.0";

    /** Error codes given to payFailed. */
    public static final int NOT_INITIALIZED = -100;
    public static final int NO_ALIAS = -101;
    public static final int UNPAID = -102;

    private static Activity initialized;
    private static boolean paidForTest;

    private EgamePay() {
    }

    public static void init(Activity activity) {
        initialized = activity;
    }

    /** Opens the carrier's game list for this app. */
    public static void moreGame(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("egame://moregame?package=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Asks whether to leave the game; the two buttons answer the listener. */
    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        String alias = params == null ? null : params.get("toolsAlias");
        if (initialized == null) {
            listener.payFailed(params, NOT_INITIALIZED);
        } else if (alias == null || alias.length() == 0) {
            listener.payFailed(params, NO_ALIAS);
        } else if (paidForTest) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, UNPAID);
        }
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
