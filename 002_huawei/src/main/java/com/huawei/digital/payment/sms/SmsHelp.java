/*
 * Sends an SMS either silently through SmsManager or by opening the system message composer, and
 * reports the outcome to an SmsCallback and to statistics events. sendMsgInBackground stores the
 * callback and options in the singleton's fields, registers MyServiceReceiver for a per-send
 * action, and sends with a PendingIntent that carries the message and a token. The receiver then
 * reads the send status, may write the message into the SMS provider, may fall back to the
 * composer, and unregisters itself. Because this state lives in the one shared instance, a new
 * send replaces the callback and options of a send still waiting for its result.
 */
package com.huawei.digital.payment.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.encoding.EncodeLog;
import com.huawei.digital.payment.encoding.EncodeType;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.sms.model.MsgNode;
import com.huawei.digital.payment.sms.reset.SmsDefaultReset;
import com.huawei.digital.payment.stats.StatEventReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class SmsHelp {

    private static final String TAG = "SmsHelp";

    /**
     * Base action name; a counter suffix gives each send its own action, e.g. sms_send_action0,
     * then sms_send_action1.
     */
    private static final String SEND_ACTION = "sms_send_action";

    private static final String KEY_RECEIVER = "msg_receiver";

    private static final String KEY_CONTENT = "msg_content";

    private static final String KEY_TYPE = "msg_type";

    private static final String KEY_TOKEN = "msg_token";

    /**
     * Random per instance; it is put into every send intent and checked in onReceive, so
     * broadcasts without it are ignored.
     */
    private final String sendToken = UUID.randomUUID().toString();

    private static SmsHelp instance;

    /**
     * The callback, the context and the two flags below are set by each valid sendMsgInBackground
     * call and read later by the receiver.
     */
    private SmsCallback callback;

    private Context context;

    /**
     * Created on demand and reset to null by unregisterReceiver, so the next send builds a fresh
     * receiver with isSendInBackground true.
     */
    private MyServiceReceiver receiver;

    private boolean saveToDb;

    private boolean  fallbackToSystem;

    /**
     * Incremented after each use, so the first send uses suffix 0.
     */
    private int requestCode = 0;
    /**
     * Lazily created singleton; synchronized so that concurrent first calls get the same instance.
     */
    public static synchronized SmsHelp getInstance() {
        if (instance == null) {
            instance = new SmsHelp();
        }
        return instance;
    }

    /**
     * Writes a sent message into the system SMS provider, but only when SmsDefaultReset reports
     * isSupported() as false; otherwise it does nothing. The date column is the time of insertion,
     * not the time of sending.
     */
    private void saveSms2Db(MsgNode msgNode) {
        ContentValues values = null;

        Logger.d(TAG, "SmsHelp saveSms2DB start");

        if (!new SmsDefaultReset(context).isSupported()) {
            try {
                values = new ContentValues();
                values.put("address", msgNode.receiver);
                values.put("thread_id", ThreadIdResolver.threads.getThreadId(context, msgNode.receiver));
                values.put("type", msgNode.boxType);
                values.put("body", msgNode.content);
                values.put("locked", msgNode.locked);
                values.put("date", System.currentTimeMillis());
                Logger.d(TAG, "saveSms2DB convert MsgNode to ContentValues end");
                if (values.size() > 0) {
                    Uri uriSms = Uri.parse("content://sms/");
                    context.getContentResolver().insert(uriSms, values);
                    Logger.d(TAG, "SmsHelp saveSms2DB insert " + values.toString());
                }
            } catch (Exception e) {
                Logger.e(TAG, "SmsHelp saveSms2DB error = " + e.toString(), e);
                PaymentImpl.reportError(Log.getStackTraceString(e));
            }
            Logger.d(TAG, "SmsHelp saveSms2DB end");
        }
    }

    /**
     * send message in background through SmsManager
     *
     * @param msgNode
     * @param activity
     */
    public void sendMsgInBackground(MsgNode msgNode, Activity activity, SmsCallback smsCallback, boolean needSaveToDB,
            boolean needFallbackToSystem) {
        // The b_mo_send event is reported before any validation, so an invalid message is still
        // counted as a send attempt.
        EncodeLog.log(TAG, "sendMsgInBackgroud msgNode = " + msgNode, EncodeType.STRING);
        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(), PaymentImpl.getInstance().getProviderId()));
        eventData.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
        eventData.put("D5", PaymentTools.getSdkType(activity));
        StatEventReport.reportEvent("b_mo_send", null, eventData);

        // A null message, or an empty receiver or content, fails at once through the callback,
        // without registering a receiver or changing the stored state.
        if (msgNode != null &&!TextUtils.isEmpty(msgNode.receiver)
                &&!TextUtils.isEmpty(msgNode.content)) {
            callback = smsCallback;
            saveToDb = needSaveToDB;
            fallbackToSystem = needFallbackToSystem;
            // Keeps the application context because the receiver, the database write and
            // unregisterReceiver use it after this call returns.
            context = activity.getApplicationContext();
            if (receiver == null) {
                Logger.d(TAG, "sendMsgReceiver = null");
                receiver = new MyServiceReceiver();
            }
            //注册一个BroadcastReceiver，用来接受短信状态信息
            //每次发送递增计数，用于区分收到的广播
            int tempRequestCode = requestCode++;
            context.registerReceiver(receiver, new IntentFilter(SEND_ACTION + tempRequestCode));
            SmsManager smsManager = SmsManager.getDefault();
            Intent intent = new Intent(SEND_ACTION + tempRequestCode);
            // Restricts the status broadcast to this app's package.
            intent.setPackage(context.getPackageName());
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TOKEN, sendToken);
            bundle.putString(KEY_RECEIVER, msgNode.receiver);
            bundle.putString(KEY_CONTENT, msgNode.content);
            bundle.putInt(KEY_TYPE, msgNode.boxType);
            intent.putExtras(bundle);
            // Every send uses request code 0 and no flags, but since each send has a different
            // action, each gets its own PendingIntent.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);

            // 判断是否是长短信
            if (msgNode.content.length() > 70) {
                //把一条短信分成多个分片发出去
                ArrayList<String> divideContents = smsManager.divideMessage(msgNode.content);
                // Content longer than 70 characters is split by divideMessage, and every part gets
                // the same PendingIntent, so each part's status goes to this send's action.
                ArrayList<PendingIntent> sendIntentList = new ArrayList<PendingIntent>();

                for (int i = 0; i < divideContents.size(); i++) {
                    sendIntentList.add(pi);
                }
                try {
                    // If sending throws, no status broadcast will come, so the callback gets
                    // onFailure and the receiver is unregistered before the optional fallback; the
                    // caller sees onFailure even when the composer then opens.
                    smsManager.sendMultipartTextMessage(msgNode.receiver, null, divideContents, sendIntentList, null);
                } catch (Exception e) {
                    Logger.e(TAG, "sendMultipartTextMessageInBackgroud failed, Exception = " + e.toString(), e);
                    PaymentImpl.reportError(Log.getStackTraceString(e));
                    if (smsCallback != null) {
                        smsCallback.onFailure();
                    }
                    unregisterReceiver();
                    if (fallbackToSystem) {
                        // The caller's Activity is used here, so the new-task flag isn't needed.
                        sendMsgInSystem(msgNode, activity, false);
                    }
                }
            } else {
                try {
                    smsManager.sendTextMessage(msgNode.receiver, null, msgNode.content, pi, null);
                } catch (Exception e) {
                    if (smsCallback != null) {
                        smsCallback.onFailure();
                    }
                    Logger.e(TAG, "sendMsgInBackgroud failed, Exception = " + e.toString(), e);
                    PaymentImpl.reportError(Log.getStackTraceString(e));
                    unregisterReceiver();
                    if (fallbackToSystem) {
                        sendMsgInSystem(msgNode, activity, false);
                    }
                }
            }
            // Logged whenever this branch runs, even after a caught send exception; the real
            // outcome arrives in MyServiceReceiver.
            Logger.d(TAG, "sendMsgInBackgroud success");
        } else if (smsCallback != null) {
            smsCallback.onFailure();
        }
    }

    /**
     * send message through system
     *
     * @param msgNode
     * @param context
     * @param isNeedFlag
     */
    private void sendMsgInSystem(MsgNode msgNode, Context context, boolean isNeedFlag) {
        // Marks the current receiver so that any status it handles later is reported as a
        // foreground send, then opens the composer prefilled with the content; this call does not
        // send the message itself.
        if (msgNode != null) {
            // the receiver is already unregistered when the background send threw
            if (receiver != null) {
                receiver.isSendInBackground = false;
            }
            Logger.d(TAG, "sendMsgInSysterm Start");
            Uri smsToUri = Uri.parse("smsto:" + msgNode.receiver);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", msgNode.content);
            Logger.d(TAG, "sendMsgInSysterm isNeedFlag = " + isNeedFlag);
            // Needed when context is not an Activity, as when called from the receiver; Android
            // requires FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
            if (isNeedFlag) {
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(sendIntent);
        }
    }

    /**
     * Public variant that always adds FLAG_ACTIVITY_NEW_TASK, so any Context works; it leaves the
     * receiver, the callback and the statistics alone.
     */
    public void sendMsgWithSystem(MsgNode msgNode, Context context) {
        if (msgNode != null) {
            Logger.d(TAG, "sendMsgWhitSysterm Start");
            Uri smsToUri = Uri.parse("smsto:" + msgNode.receiver);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", msgNode.content);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);
        }
    }

    /**
     * The null check turns a second call into a no-op; it uses the context saved by the last send.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            Logger.d(TAG, "unRegistReceiver");
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Handles the status broadcast for one registration; isSendInBackground only chooses between
     * the bgsend and fgsend event names.
     */
    public class MyServiceReceiver extends BroadcastReceiver {

        boolean isSendInBackground = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "sendMsgReceiver resultCode = " + getResultCode());
            Bundle bundle = intent.getExtras();
            // Broadcasts without this instance's token are dropped before anything else, and the
            // receiver stays registered after them.
            if (bundle == null || !sendToken.equals(bundle.getString(KEY_TOKEN))) {
                Logger.d(TAG, "sendMsgReceiver ignore unknown broadcast");
                return;
            }
            // Rebuilds the message from the intent extras, since the shared fields don't hold the
            // message itself.
            MsgNode msgNode = new MsgNode();
            msgNode.content = bundle.getString(KEY_CONTENT);
            msgNode.receiver = bundle.getString(KEY_RECEIVER);
            msgNode.boxType = bundle.getInt(KEY_TYPE);
            // getResultCode holds the send status; only RESULT_OK counts as success, and every
            // other code goes to the failure branch.
            switch (getResultCode()) {
            case Activity.RESULT_OK:
                //短信成功发送
                Logger.d(TAG, "sendMsgReceiver success | isSendInBackground = " + isSendInBackground);
                if (isSendInBackground) {
                    HashMap<String, String> eventData = new HashMap<String, String>();
                    eventData.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                            PaymentImpl.getInstance().getProviderId()));
                    eventData.put("C5", PaymentTools.getOrCreateUuid(context, "pay"));
                    eventData.put("D3", PaymentTools.getUserInfoSummary(context));
                    // C2 is the milliseconds since the time stored under b_mo_send.
                    eventData.put("C2", String.valueOf(System.currentTimeMillis()
                            - StatEventReport.eventTimes.get("b_mo_send")));
                    StatEventReport.reportEvent("b_mo_bgsend_ok", null, eventData);
                } else {
                    HashMap<String, String> eventData = new HashMap<String, String>();
                    eventData.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                            PaymentImpl.getInstance().getProviderId()));
                    eventData.put("C5", PaymentTools.getOrCreateUuid(context, "pay"));
                    eventData.put("D3", PaymentTools.getUserInfoSummary(context));
                    eventData.put("C2", String.valueOf(System.currentTimeMillis()
                            - StatEventReport.eventTimes.get("b_mo_send")));
                    StatEventReport.reportEvent("b_mo_fgsend_ok", null, eventData);
                }
                // The message is saved only after a confirmed send, and only if the caller asked
                // for it.
                if (msgNode != null && saveToDb) {
                    saveSms2Db(msgNode);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            default:
                //短信发送失败
                Logger.d(TAG, "sendMsgReceiver failed | isSendInBackground = " + isSendInBackground);
                if (isSendInBackground) {
                    HashMap<String, String> eventData = new HashMap<String, String>();
                    eventData.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                            PaymentImpl.getInstance().getProviderId()));
                    eventData.put("C5", PaymentTools.getOrCreateUuid(context, "pay"));
                    eventData.put("D3", PaymentTools.getUserInfoSummary(context));
                    eventData.put("C2", String.valueOf(System.currentTimeMillis()
                            - StatEventReport.eventTimes.get("b_mo_send")));
                    StatEventReport.reportEvent("b_mo_bgsend_fail", null, eventData);
                } else {
                    HashMap<String, String> eventData = new HashMap<String, String>();
                    eventData.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                            PaymentImpl.getInstance().getProviderId()));
                    eventData.put("C5", PaymentTools.getOrCreateUuid(context, "pay"));
                    eventData.put("D3", PaymentTools.getUserInfoSummary(context));
                    eventData.put("C2", String.valueOf(System.currentTimeMillis()
                            - StatEventReport.eventTimes.get("b_mo_send")));
                    StatEventReport.reportEvent("b_mo_fgsend_fail", null, eventData);
                }

                // With fallback on, the composer is opened from the receiver's context, which is
                // why the new-task flag is passed; onFailure is still delivered afterwards.
                if (fallbackToSystem) {
                    sendMsgInSystem(msgNode, context, true);
                }

                if (callback != null) {
                    callback.onFailure();
                }

                break;
            }
            // Every broadcast that passes the token check ends the registration, so one status is
            // processed per send.
            unregisterReceiver();
        }

    }
}
