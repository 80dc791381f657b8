/*
 * Stand-in for the carrier billing SDK's (China Mobile MM purchase) listener: the answers of
 * Purchase.init and Purchase.order, and the hooks around its own dialogs and downloads.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
    void onInitFinish(String code);

    void onBillingFinish(String code, HashMap extra);

    void onQueryFinish(String code, HashMap extra);

    void onUnsubscribeFinish(String code);

    void onBeforeApply();

    void onAfterApply();

    void onBeforeDownload();

    void onAfterDownload();
}
