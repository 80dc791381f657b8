package com.huawei.digital.payment.sms.model;

/**
 * One short message: receiver number, text, SMS provider box type and locked flag.
 */
public class MsgNode {

    public String receiver;

    public String content;

    /**
     * Box of the SMS provider ("type" column); messages this SDK sends go to the sent box, 2.
     */
    public int boxType = 2;

    /**
     * "locked" column of the SMS provider, 0 or 1.
     */
    public int locked;
}
