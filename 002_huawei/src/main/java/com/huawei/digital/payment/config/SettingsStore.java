/*
 * Keeps settings as key/value pairs in one private SharedPreferences file, through static
 * getter/setter pairs that reopen that file from the given Context on every call. Every method
 * checks the Context first: setters return without writing and getters return a fixed fallback,
 * usually an empty string, when it is null. Setters write through an Editor and commit
 * synchronously. The auth token is the one value with extra handling: it is stored either plain or
 * AES-encrypted, and the encrypted form goes under a key suffixed with the stored encryption
 * version. That version must therefore be set before the encrypted token is written and left
 * unchanged until it is read back.
 */
package com.huawei.digital.payment.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sdk.payment.framework.aes.AES;
import com.sdk.payment.framework.util.StringUtil;

/**
 * All members are static, so the class is never instantiated for use. Every value shares the same
 * preference file, so key strings must stay distinct across methods.
 */
public class SettingsStore {
    /**
     * Values for the runmode entry; getRunMode falls back to RUN_MODE_RELEASE when nothing is
     * stored.
     */
    public static final String RUN_MODE_RELEASE = "release";
    public static final String RUN_MODE_DEBUG = "debug";
    /**
     * These key names are public, so code outside the class can reach the same entries through
     * getPref/setPref under the names the typed accessors use.
     */
    public static final String APP_KEY_NAME = "AppKey";
    public static final String MATCHED_AREA_ADDRESS_KEY = "MatchedAreaAddress";
    public static final String ADDRESS_KEY = "Address";
    /**
     * Name of the single preference file that every accessor opens in MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "epay";
    /**
     * Lookups use the exact key string, so changing any key here makes values already saved under
     * the old string unreadable.
     */
    private static final String IS_INIT_KEY = "isinit";
    private static final String ORIENTATION_KEY = "Orientation";
    private static final String RUN_MODE_KEY = "runmode";
    private static final String SMS_RULE_KEY = "smsRule";
    private static final String SMS_SENDER_KEY = "smsSender";
    private static final String DEVICE_ID_KEY = "deviceId";
    private static final String AUTH_TOKEN_KEY = "authToken";
    /**
     * Every method overwrites this with the file for the Context just passed in before any read or
     * write, so no method depends on a value left by an earlier call.
     */
    private static SharedPreferences prefs;
    private static final String EXPIRE_TIME_KEY = "expireTime";
    private static final String CACHE_PHONE_NUMBER_KEY = "cachePhoneNumber";
    private static final String OTP_RULES_KEY = "otprules";
    private static final String FORCE_UPGRADE_KEY = "isForceUpgrade";
    private static final String FAKE_IMEI_KEY = "fakeIMEI";
    private static final String UPDATE_TIME_KEY = "updateTime";
    private static final String LANGUAGE_KEY = "language";
    private static final String LANGUAGE_RES_KEY = "languageRes";
    private static final String REQUEST_LANGUAGE_CODE_KEY="requestLanguageCode";
    private static final String REINIT_ADDRESS_KEY="reinitAddress";
    private static final String REMINDER_STATE_KEY = "remiderState";
    private static final String CURRENT_UPDATE_VERSION_KEY = "currentUpdateVersion";
    /**
     * Supplies the version suffix for the encrypted auth token's key; both setAuthToken and
     * getDecryptedAuthToken read it.
     */
    private static final String ENCRYPT_AUTH_TOKEN_VER_KEY = "encryptAuthTokenVer";

    /**
     * Returns the stored app key, or an empty string when the Context is null or nothing was
     * saved.
     */
    public static String getAppKey(Context context) {
        String appKey = "";
        if (context == null) {
            return appKey;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        appKey = prefs.getString(APP_KEY_NAME, "");
        return appKey;
    }

    /**
     * Defaults to 1 both for a null Context and for an unset entry; getOrientationWithDefault
     * reads the same key with 2 instead.
     */
    public static int getOrientation(Context context) {
        int orientation = 1;
        if (context == null) {
            return 1;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        orientation = prefs.getInt(ORIENTATION_KEY, 1);
        return orientation;
    }

    /**
     * Setter shape shared by the rest of the class: a null Context means no write; otherwise the
     * value is put and committed, and commit blocks until it reaches disk. A null value passed to
     * putString removes the entry, so the getter then returns its default.
     */
    public static void setDeviceId(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(DEVICE_ID_KEY, deviceId);
        editor.commit();
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";

        if (context == null) {
            return deviceId;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        deviceId = prefs.getString(DEVICE_ID_KEY, "");

        return deviceId;
    }

    public static void setAddress(Context context, String address) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(ADDRESS_KEY, address);
        editor.commit();
    }

    public static String getAddress(Context context) {
        String address = "";

        if (context == null) {
            return address;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        address = prefs.getString(ADDRESS_KEY, "");

        return address;
    }

    /**
     * Reads the raw authToken entry with no decryption. For a token saved with isEncrypt true and
     * a non-empty version, this key holds something else or nothing.
     */
    public static String getAuthToken(Context context) {
        return getDecryptedAuthToken(context, false);
    }

    /**
     * With isEncrypt false, the token is written as given under authToken. With true, it is
     * encrypted with AES.aesCBCencrypt using the key from PaymentTools.getDynamicSecretKey. It
     * goes under authToken_<ver> when a version is stored: version "2" gives key authToken_2. An
     * empty version keeps key authToken, so plain and encrypted writes then overwrite each other.
     */
    public static void setAuthToken(Context context, String authToken, boolean isEncrypt) {
        if (context == null) {
            return;
        }

        String key = AUTH_TOKEN_KEY;
        String value = authToken;
        if (isEncrypt) {
            // encrypted tokens are stored under a key suffixed with the encryption version, if set
            String ver = getEncryptAuthTokenVer(context);
            if (!StringUtil.isEmpty(ver)) {
                key = AUTH_TOKEN_KEY + "_" + ver;
            }
            // The secret key is fetched on each call rather than held, so getDecryptedAuthToken
            // has to obtain the same key from its Context for the stored value to decrypt.
            String aesKey = PaymentTools.getDynamicSecretKey(context);
            value = AES.aesCBCencrypt(authToken, aesKey);
        }

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Shorthand for an unencrypted write, always under the plain authToken key.
     */
    public static void setAuthTokenPlain(Context context, String authToken) {

        setAuthToken(context, authToken, false);

    }

    /**
     * Mirrors setAuthToken. With isDecrypt true, it builds the same versioned key, reads it and
     * decrypts with the dynamic key; with false, it returns the raw authToken entry. Reads and
     * writes must agree on the flag and on the stored version. If the version changes between
     * them, the lookup hits a different key and finds an empty string or an older value.
     */
    public static String getDecryptedAuthToken(Context context, boolean isDecrypt) {
        if (context == null) {
            return "";
        }

        String key = AUTH_TOKEN_KEY;
        String ver = getEncryptAuthTokenVer(context);
        if (isDecrypt && !StringUtil.isEmpty(ver)) {
            key += "_";
            key += ver;
        }

        String value = "";
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An absent entry yields an empty string, and that string is still passed to the decrypt
        // call when isDecrypt is true.
        value = prefs.getString(key, "");
        if (isDecrypt) {
            String aesKey = PaymentTools.getDynamicSecretKey(context);
            value = AES.aesCBCdecryptString(value, aesKey);
        }

        return value;
    }

    /**
     * Stores whatever string the caller supplies; no format is checked here.
     */
    public static void setFakeImei(Context context, String imei) {
        if (context == null) {
            return;
        }

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(FAKE_IMEI_KEY, imei);
        editor.commit();
    }

    public static String getFakeImei(Context context) {
        String fakeIMEI = "";

        if (context == null) {
            return fakeIMEI;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        fakeIMEI = prefs.getString(FAKE_IMEI_KEY, "");

        return fakeIMEI;
    }

    public static void setAppKey(Context context, String appkey) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(APP_KEY_NAME, appkey);
        editor.commit();
    }

    public static void setOrientation(Context context, int orientation) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt(ORIENTATION_KEY, orientation);
        editor.commit();
    }

    /**
     * isInit reports false until this has been committed with true.
     */
    public static void setInit(Context context, boolean init) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(IS_INIT_KEY, init);
        editor.commit();
    }

    public static boolean isInit(Context context) {
        boolean isInit = false;

        if (context == null) {
            return isInit;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        isInit = prefs.getBoolean(IS_INIT_KEY, false);

        return isInit;
    }

    /**
     * Kept as an opaque string; this class does not parse the rule.
     */
    public static void setSmsRule(Context context, String smsRule) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(SMS_RULE_KEY, smsRule);
        editor.commit();
    }

    public static String getSmsRule(Context context) {
        String smsRule = "";

        if (context == null) {
            return smsRule;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        smsRule = prefs.getString(SMS_RULE_KEY, "");

        return smsRule;
    }

    public static void setSmsSender(Context context, String smsSender) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(SMS_SENDER_KEY, smsSender);
        editor.commit();
    }

    public static String getSmsSender(Context context) {
        String smsSender = "";

        if (context == null) {
            return smsSender;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        smsSender = prefs.getString(SMS_SENDER_KEY, "");

        return smsSender;
    }

    public static void setExpireTime(Context context, String etime) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(EXPIRE_TIME_KEY, etime);
        editor.commit();
    }

    /**
     * A null Context returns an empty string, but a missing entry returns "15", so callers see
     * different results for these two cases.
     */
    public static String getExpireTime(Context context) {
        String etime = "15";

        if (context == null) {
            return "";
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        etime = prefs.getString(EXPIRE_TIME_KEY, "15");

        return etime;
    }

    public static void setRunMode(Context context, String runmode) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(RUN_MODE_KEY, runmode);
        editor.commit();
    }

    /**
     * A null Context yields an empty string, which matches neither RUN_MODE_RELEASE nor
     * RUN_MODE_DEBUG, while a missing entry yields RUN_MODE_RELEASE.
     */
    public static String getRunMode(Context context) {
        String runMode = RUN_MODE_RELEASE;

        if (context == null) {
            return "";
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        runMode = prefs.getString(RUN_MODE_KEY, RUN_MODE_RELEASE);

        return runMode;
    }

    public static void setCachePhoneNumber(Context context, String phoneNumber) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(CACHE_PHONE_NUMBER_KEY, phoneNumber);
        editor.commit();
    }

    public static String getCachePhoneNumber(Context context) {
        String number = "";

        if (context == null) {
            return number;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        number = prefs.getString(CACHE_PHONE_NUMBER_KEY, "");

        return number;
    }

    /**
     * Generic read of any string entry in the same file, so a key here can match one used by a
     * typed accessor: getPref(context, APP_KEY_NAME) returns the same value as getAppKey. Asking
     * for a key that holds a boolean or int, such as isinit or Orientation, makes getString throw
     * ClassCastException.
     */
    public static String getPref(Context context, String key) {
        String pref = "";

        if (context == null) {
            return pref;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        pref = prefs.getString(key, "");

        return pref;
    }

    /**
     * Writes into the same namespace as the typed setters, so passing one of their key strings
     * overwrites that entry.
     */
    public static void setPref(Context context, String key, String pref) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, pref);
        editor.commit();
    }

    public static void setOtpRules(Context context, String otpRules) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(OTP_RULES_KEY, otpRules);
        editor.commit();
    }

    public static String getOtpRules(Context context) {
        String otprules = "";

        if (context == null) {
            return otprules;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        otprules = prefs.getString(OTP_RULES_KEY, "");

        return otprules;
    }

    /**
     * The entry key is UPDATE_TIME_KEY with the type appended directly, with no separator: type
     * "otp" gives updateTimeotp. A null type is concatenated as the text null, giving
     * updateTimenull; getUpdateTime must be given the same type to find it.
     */
    public static void setUpdateTime(Context context, String type, String time) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(UPDATE_TIME_KEY+type, time);
        editor.commit();
    }

    public static String getUpdateTime(Context context, String type) {
        String updateTime = "";

        if (context == null) {
            return updateTime;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        updateTime = prefs.getString(UPDATE_TIME_KEY + type, "");

        return updateTime;
    }

    public static void setLanguage(Context context, String lang) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(LANGUAGE_KEY, lang);
        editor.commit();
    }

    public static String getLanguage(Context context) {
        String lang = "";

        if (context == null) {
            return lang;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        lang = prefs.getString(LANGUAGE_KEY, "");

        return lang;
    }
    /**
     * Each language version gets its own entry, LANGUAGE_RES_KEY followed by the version: version
     * "3" gives languageRes3. This class never removes entries for earlier versions.
     */
    public static void setLanguageRes(Context context, String languageVersion, String languageRes) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(LANGUAGE_RES_KEY + languageVersion, languageRes);
        editor.commit();
    }

    public static String getLanguageRes(Context context, String languageVersion) {
        String languageRes = "";

        if (context == null) {
            return languageRes;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        languageRes = prefs.getString(LANGUAGE_RES_KEY + languageVersion, "");

        return languageRes;
    }
    /**
     * Kept separately from the language entry, so the two can hold different values.
     */
    public static void setRequestLanguageCode(Context context, String value) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(REQUEST_LANGUAGE_CODE_KEY, value);
        editor.commit();
    }

    public static String getRequestLanguageCode(Context context) {
        String requestLanguageCode = "";

        if (context == null) {
            return requestLanguageCode;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        requestLanguageCode = prefs.getString(REQUEST_LANGUAGE_CODE_KEY, "");

        return requestLanguageCode;
    }

    /**
     * Uses its own key, so it does not change the value under ADDRESS_KEY returned by getAddress.
     */
    public static void setReinitAddress(Context context,String address) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(REINIT_ADDRESS_KEY, address);
        editor.commit();
    }

    public static String getReinitAddress(Context context) {
        String reinitAddress = "";

        if (context == null) {
            return reinitAddress;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        reinitAddress = prefs.getString(REINIT_ADDRESS_KEY, "");

        return reinitAddress;
    }

    public static void setCurrentUpdateVersion(Context context, String currentUpdateVersion) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(CURRENT_UPDATE_VERSION_KEY, currentUpdateVersion);
        editor.commit();
    }

    public static String getCurrentUpdateVersion(Context context) {
        String currentUpdateVersion = "";

        if (context == null) {
            return currentUpdateVersion;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        currentUpdateVersion = prefs.getString(CURRENT_UPDATE_VERSION_KEY, "");

        return currentUpdateVersion;
    }

    /**
     * The stored flag reads back as false when unset or when the Context is null.
     */
    public static void setForceUpgrade(Context context, boolean isForceUpgrade) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(FORCE_UPGRADE_KEY, isForceUpgrade);
        editor.commit();
    }

    public static boolean isForceUpgrade(Context context) {
        boolean isForceUpgrade = false;

        if (context == null) {
            return isForceUpgrade;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        isForceUpgrade = prefs.getBoolean(FORCE_UPGRADE_KEY, false);

        return isForceUpgrade;
    }
    /**
     * The method name and the stored key both use the spelling remider. Its getter defaults to
     * true, unlike the other boolean flags here, which default to false.
     */
    public static void setRemiderState(Context context, boolean state) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(REMINDER_STATE_KEY, state);
        editor.commit();
    }

    public static boolean getRemiderState(Context context) {
        boolean state = true;

        if (context == null) {
            return state;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        state = prefs.getBoolean(REMINDER_STATE_KEY, true);

        return state;
    }

    /**
     * Reads the same Orientation entry as getOrientation and differs only in the fallback, 2
     * instead of 1, for a null Context or an unset value. With nothing saved, getOrientation
     * returns 1 and this returns 2; once a value is saved, both return it.
     */
    public static int getOrientationWithDefault(Context context) {
        int orientation = 2;
        if (context == null) {
            return orientation;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        orientation = prefs.getInt(ORIENTATION_KEY, 2);
        return orientation;
    }

    /**
     * Changing this value moves where setAuthToken(…, true) writes and where
     * getDecryptedAuthToken(…, true) reads. A token encrypted under the old version stays under
     * its old key and is not carried over.
     */
    public static void setEncryptAuthTokenVer(Context context, String value) {
        if (context == null) {
            return;
        }

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(ENCRYPT_AUTH_TOKEN_VER_KEY, value);
        editor.commit();
    }


    /**
     * Empty when unset, in which case encrypted tokens use the unsuffixed authToken key.
     */
    public static String getEncryptAuthTokenVer(Context context) {
        String value = "";

        if (context == null) {
            return value;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        value = prefs.getString(ENCRYPT_AUTH_TOKEN_VER_KEY, "");

        return value;
    }

}
