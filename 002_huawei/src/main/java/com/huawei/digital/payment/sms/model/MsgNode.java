/*
 * Plain record of one message; receiver and content start null and locked starts 0, so a new node
 * is an unlocked sent-box entry until changed.
 */
package com.huawei.digital.payment.sms.model;

import android.provider.Telephony;

/**
 * One short message: receiver number, text, SMS provider box type and locked flag.
 */
public class MsgNode {

    public String receiver;

    public String content;

    /**
     * Box of the SMS provider ("type" column); messages this SDK sends go to the sent box, 2.
     */
    public int boxType = Telephony.Sms.MESSAGE_TYPE_SENT;

    /**
     * "locked" column of the SMS provider, 0 or 1.
     */
    public int locked;
}
