/*
 * Sends statistics events to the stat logic held by PaymentImpl when SdkConfig.edataOpened is set
 * and that logic exists; a Throwable from the report is caught and only logged. The static
 * overload also records each event's time and stamps the SDK type under D5, while the instance
 * overload builds its map from key-value pairs.
 */
package com.huawei.digital.payment.stats;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SdkConfig;
import com.huawei.digital.payment.impl.PaymentImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计基础类
 */
public class StatEventReport {
    private final static String TAG = "StatEventReport";

    /**
     * Last report time in milliseconds per event id, kept whether or not eData is on (the result
     * handlers measure from it). A repeated id overwrites the earlier time, and only the static
     * overload writes here.
     */
    public static Map<String, Long> eventTimes = new HashMap();

    /**
     * The time is recorded before the switch is checked. The caller's map gets D5 added in place
     * and is then copied, so later changes by the caller do not reach the stat logic.
     */
    public static void reportEvent(String event_id, String event_name, Map<String, String> dimensionValues) {
        eventTimes.put(event_id, System.currentTimeMillis());
        if (SdkConfig.edataOpened && PaymentImpl.getStatLogic() != null) {
            try {
                if (dimensionValues != null) {
                    dimensionValues.put(StatEventIds.DimensionKeys.DIMENSION_5,
                        PaymentTools.getSdkType(PaymentImpl.getInstance().getAppContext()));
                    PaymentImpl.getStatLogic().onEvent(event_id, event_name, new HashMap<String, String>(dimensionValues));
                } else {
                    PaymentImpl.getStatLogic().onEvent(event_id, event_name);
                }

            } catch (Throwable e) {
                Logger.w(TAG, "eDataOnEventReport failed " + e);
            }
        }

    }

    public void reportEvent(String eventId, String eventLabel, String[][] dimension) {
        if (SdkConfig.edataOpened && PaymentImpl.getStatLogic() != null) {
            try {

                if (dimension != null) {

                    HashMap<String, String> valueMaps = new HashMap<String, String>();
                    for (int i = 0; i < dimension.length; i++) {

                        // Rows that are null or shorter than two are skipped, extra entries are
                        // ignored, and a repeated key keeps the last value, e.g.
                        // {{"a","1"},{"a","2"}} gives a=2.
                        if (dimension[i] != null && dimension[i].length > 1) {
                            valueMaps.put(dimension[i][0], dimension[i][1]);
                        }

                    }

                    PaymentImpl.getStatLogic().onEvent(eventId, eventLabel, valueMaps);
                } else {
                    PaymentImpl.getStatLogic().onEvent(eventId, eventLabel);
                }

            } catch (Throwable e) {
                Logger.w(TAG, "eDataOnEventReport failed " + e);
            }

        }
    }
}
