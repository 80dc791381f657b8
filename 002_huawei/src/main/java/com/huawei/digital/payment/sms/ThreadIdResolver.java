/*
 * Wraps Telephony.Threads.getOrCreateThreadId behind one shared static instance, so package code
 * looks up threads through threads.
 */
package com.huawei.digital.payment.sms;

import android.content.Context;
import android.provider.Telephony;

/**
 * Finds the SMS provider's conversation (thread) of a recipient, creating it when missing.
 */
class ThreadIdResolver {

    static final ThreadIdResolver threads = new ThreadIdResolver();

    long getThreadId(Context context, String recipient) {
        return Telephony.Threads.getOrCreateThreadId(context, recipient);
    }
}
