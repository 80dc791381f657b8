/*
 * Tests the server-page payment path. uniPay makes the SDK start a page activity, openPage builds
 * it as the system would, and the test then calls the page's JavaScript bridge methods directly.
 * Results come back through the listener queue, through the last javascript: URL the WebView
 * loaded, or through dialogs and started intents. Inbox serves as the SMS content provider that
 * the OTP listener reads.
 */
package com.huawei.digital.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;

import com.huawei.digital.payment.dialog.CustomProgressDialog;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.sms.SmsCallback;
import com.huawei.digital.payment.sms.SmsHelp;
import com.huawei.digital.payment.stats.StatEventReport;
import com.sdk.payment.ProxyActivity;
import com.sdk.payment.TestHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.epay.PaymentServer;

/** Paying through the server's payment page, its script played through the page's bridge. */
public class PagePayTest extends SdkTestBase {
    private static final String ORDER = "{\"tradeNo\":\"order-1\",\"amount\":\"6.00\"}";

    /** The phone's SMS inbox, holding the one message that just arrived. */
    public static class Inbox extends ContentProvider {
        /**
         * Static so that the test can set the message while Robolectric creates the provider
         * instance.
         */
        static String address;
        static String body;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row fills id, address, body and date in that order; MatrixCursor needs the
            // projection to have exactly these four columns.
            cursor.addRow(new Object[] {1, address, body, "1700000000000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void payOnPage() throws Exception {
        initSdk();
        payment.uniPay(host, ORDER, results::add);
        openPage();
    }

    private void sendSms(int status) throws Exception {
        js("sendSMS", "PAY 6.00", PaymentServer.smsSender, "1");
        SmsManager sms = SmsManager.getDefault();
        assertEquals("PAY 6.00", shadowOf(sms).getLastSentTextMessageParams().getText());
        // Firing the captured sent-intent with status plays the radio's delivery report; idling
        // the looper lets the SDK's receiver handle it.
        shadowOf(sms).getLastSentTextMessageParams().getSentIntent().send(host, status, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagePayResultReachesTheListener() throws Exception {
        payOnPage();
        assertEquals("http://" + PaymentServer.address + "/PaymentSDKServer/initPay/v1", pageUrl);
        // The order's fields reach the page as hw-epay request headers, next to the auth token
        // from init.
        assertEquals("order-1", pageHeaders.get("hw-epay-tradeNo"));
        assertEquals("6.00", pageHeaders.get("hw-epay-amount"));
        assertEquals(PaymentImpl.getInstance().getAuthToken(), pageHeaders.get("hw-epay-authToken"));
        assertNotNull(page.get().findViewById(R.id.loginwebview));
        // The progress dialog is showing while the page loads.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        js("notifyPayResult", "{\"resultCode\":\"000000\",\"tradeNo\":\"order-1\"}");
        // The page's result JSON reaches the listener unchanged.
        assertEquals("{\"resultCode\":\"000000\",\"tradeNo\":\"order-1\"}", awaitResult());
    }

    @Test
    public void aPageUrlWithoutAQueryLoadsAsItIs() throws Exception {
        initSdk();
        String url = "http://" + PaymentServer.address + "/PaymentSDKServer/payResult/v1";
        // The URL has no query string and must be loaded exactly as given.
        Robolectric.buildActivity(ProxyActivity.class, new Intent(host, ProxyActivity.class)
                .putExtra("extra.class", "com.huawei.digital.payment.ui.WebviewActivity").putExtra("url", url)).create();
        assertEquals(url, shadowOf(TestHelper.getInstance().getActiveWebview()).getLastLoadedUrl());
    }

    @Test
    public void closeDialogConfirmCancelsThePayment() throws Exception {
        initSdk();
        payment.uniPayExt1(host, ORDER, results::add);
        openPage();
        // Stat events sent from the page are recorded by name in StatEventReport.eventTimes.
        js("onStatEvent", "b_inipay", null, "{}");
        js("onStatEvent", "b_inipay_ok", null, "{}");
        assertTrue(StatEventReport.eventTimes.containsKey("b_inipay_ok"));
        js("saveData", "{\"key\":\"consumeStreamId\",\"value\":\"cs-1\",\"cacheType\":\"2\"}");
        // With "0" the page asks first in a dialog; its cancel button confirms, which ends the
        // payment with "000302", finishes the page and sends cancelPay.
        js("closePayView", "0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_button_logout_cancel).performClick();

        assertEquals("000302", code(awaitResult()));
        assertTrue(page.get().isFinishing());
        assertTrue(PaymentServer.served.contains("cancelPay/v1"));
    }

    @Test
    public void smsSentAndFailedStatusReachThePage() throws Exception {
        payOnPage();
        sendSms(Activity.RESULT_OK);
        // The second argument reports success as "1" and failure as "0".
        assertEquals("javascript: notifySendSmsResult('0', '1')", web.getLastLoadedUrl());

        sendSms(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals("javascript: notifySendSmsResult('0', '0')", web.getLastLoadedUrl());
        // A failed send also opens the SMS composer, addressed to the same number.
        Intent composer = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, composer.getAction());
        assertEquals("smsto:" + PaymentServer.smsSender, composer.getDataString());

        int[] failures = new int[1];
        // With a null first argument the failure callback runs once, before the call returns.
        SmsHelp.getInstance().sendMsgInBackground(null, page.get(), new SmsCallback() {
            public void onSuccess() {
            }

            public void onFailure() {
                failures[0]++;
            }
        }, false, false);
        assertEquals(1, failures[0]);
    }

    @Test
    public void otpFromAnIncomingSmsReachesThePage() throws Exception {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        payOnPage();
        // The rule is a regex with one capture group of six digits; the JSON doubles its
        // backslashes.
        js("listenOtpSMS", "{\"rules\":{\"rule\":[\"Your code is (\\\\d{6})\\\\.\"]}}");
        Inbox.address = PaymentServer.smsSender;
        Inbox.body = "Your code is 123456.";
        // The change notice on the inbox URI wakes the SDK's observer; three seconds of looper
        // time let any delayed read run before the captured "123456" is checked.
        page.get().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("javascript: notifyGetOtpSuccess('123456')", web.getLastLoadedUrl());
    }
}
