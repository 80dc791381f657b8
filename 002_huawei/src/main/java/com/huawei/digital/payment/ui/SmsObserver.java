/*
 * Watches a content source and, on each change, reads the newest SMS inbox message. If its address
 * starts with the sender stored in settings, an OTP is taken from the body using the activity's
 * rule list and handed, with the message date, to the activity's delayed notifier. Errors are
 * logged rather than thrown, and the cursor is closed in finally.
 */
package com.huawei.digital.payment.ui;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SettingsStore;

class SmsObserver extends ContentObserver {

    final WebviewActivity activity;

    SmsObserver(WebviewActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            Logger.d("WebviewActivity", "selfChange = " + selfChange);
            Uri inboxUri = Uri.parse("content://sms/inbox");
            String[] projection = {"_id", "address", "body", "date"};
            // Sorting by _id descending puts the newest message first, so moveToFirst picks it.
            String sortOrder = "_id desc";
            cursor = activity.that.getContentResolver().query(inboxUri, projection, null, null, sortOrder);
            Logger.d("WebviewActivity", "cursor = " + cursor);
            Logger.d("WebviewActivity", "cursor length = " + cursor.getCount());
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                cursor.getLong(0);
                String address = cursor.getString(1);
                String body = cursor.getString(2);
                String date = cursor.getString(3);
                // An empty stored sender is rejected here, because every address would start with
                // an empty string and match.
                if (!TextUtils.isEmpty(SettingsStore.getSmsSender(activity.that))
                    && address.startsWith(SettingsStore.getSmsSender(activity.that))) {
                    String otp = activity.extractOtp(body, activity.otpRuleList);
                    // Nothing is notified when no OTP is found in the body.
                    if (!PaymentTools.isBlank(otp)) {
                        activity.delayNotifyGetOtpSuccess(date, otp);
                    }
                }
            }
        } catch (Exception e) {
            // A null cursor makes getCount throw, so that case ends here along with query
            // failures.
            Logger.e("WebviewActivity", "observerSMS  Exception!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
