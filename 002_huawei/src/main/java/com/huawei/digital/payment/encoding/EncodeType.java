/*
 * Chosen by the caller of EncodeLog.log; STRING, like any value other than JSON and URL_QUERY_STR,
 * selects the key=value pattern.
 */
package com.huawei.digital.payment.encoding;

/**
 * How EncodeLog finds the values to mask in a logged text.
 */
public enum EncodeType {
    JSON, STRING, URL_QUERY_STR
}
