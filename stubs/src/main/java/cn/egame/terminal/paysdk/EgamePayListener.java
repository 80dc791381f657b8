/*
 * Stand-in for the carrier billing SDK's (egame) pay listener: the outcomes of EgamePay.pay.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
    void paySuccess(Map<String, String> params);

    void payFailed(Map<String, String> params, int errorInt);

    void payCancel(Map<String, String> params);
}
