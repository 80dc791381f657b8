/*
 * Masks the values of a fixed set of sensitive keys, then hands the text to Logger.d under the
 * given tag. The EncodeType picks the pattern: JSON replaces the value with "***" inside quotes,
 * while URL_QUERY_STR and every other type keep the key= prefix and put *** in place of the value.
 * A null text is passed through unmasked.
 */
package com.huawei.digital.payment.encoding;

import com.huawei.ambp.ability.log.Logger;

import java.util.regex.Pattern;

/**
 * Logs request/response texts with the values of sensitive keys masked.
 */
public class EncodeLog {
    private static final String KEYS = "authToken|lastAuthToken|AppSecretDigest|south_app_secret|imsi|subimsi|imei"
            + "|deviceId|iccid|phoneNumber|subPhoneNum|macAddr|sign|sdkDynamicSign|Nonce";
    // "key":"value" or "key":value
    private static final Pattern JSON = Pattern.compile("(\"(?:" + KEYS + ")\"\\s*:\\s*)(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\]\\s]+)");
    // key=value up to the next '&'
    private static final Pattern QUERY = Pattern.compile("((?:^|[?&])(?:" + KEYS + ")=)([^&]*)");
    // key=value up to the next ',', ';', ' ', '}' or '&'
    private static final Pattern PAIRS = Pattern.compile("(\\b(?:" + KEYS + ")=)([^,;&}\\s]*)");

    public static void log(String tag, String text, EncodeType type) {
        if (text != null) {
            Pattern pattern = type == EncodeType.JSON ? JSON : type == EncodeType.URL_QUERY_STR ? QUERY : PAIRS;
            // Examples: {"imsi":"123"} becomes {"imsi":"***"}, and a=1&imei=9 becomes
            // a=1&imei=***.
            text = pattern.matcher(text).replaceAll(type == EncodeType.JSON ? "$1\"***\"" : "$1***");
        }
        Logger.d(tag, text);
    }
}
