/*
 * Reads the packaged raw resource named "channel", decodes its hex text, decrypts it with
 * AESKEY.getKey3() and parses the result as properties, keeping only CurrentSdkStaticVersion in a
 * static field. loadChannelConfig must run first; until it succeeds, getChannelVersion returns the
 * empty initial string, and every failure returns -1 without changing the field.
 */
package com.huawei.digital.payment.config;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.sdk.payment.framework.aes.AES;
import com.sdk.payment.framework.aes.AESKEY;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道配置类。
 */
public class ChannelConfig {
    
    /**
     * logTag.
     */
    private static final String logTag = "SDKChannelConfig";
    
    /**
     * channelVersion.
     */
    public static String channelVersion = "";
    
    /**
     * 从内置加载channel信息。
     * 
     * @param ctx 上下文
     * @return 成功返回0，失败返回-1
     */
    public static int loadChannelConfig(Context ctx) {
        Properties properties = new Properties();
        InputStream channelStream = null;
        try {
            Logger.d(logTag, "loadSystemChannelConfig R.raw.channel");
            // The resource is looked up by name in the package ctx belongs to, not through a
            // compiled R constant.
            channelStream = ctx.getResources().openRawResource(ctx.getResources()
                    .getIdentifier("channel", "raw", ctx.getPackageName()));
            if (channelStream == null) {
                return -1;
            }
            String configStr = AES.aes128decryptString(AES.hexToByte(
                    PaymentTools.readStreamAsHex(channelStream)), AESKEY
                    .getKey3());
            Logger.d(logTag, "configStr = " + configStr);
            properties.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));
            // A missing key sets channelVersion to null while the method still returns 0.
            channelVersion = properties.getProperty("CurrentSdkStaticVersion");
            return 0;
        }
        catch (IOException e) {
            Logger.e(logTag, "loadSystemConfig IOException ", e);
            return -1;
        }
        catch (Exception e) {
            Logger.e(logTag, "loadSystemConfig Exception", e);
            return -1;
        }
        finally {
            // The stream is closed on every path, and a close failure is only logged, so the
            // return code is unchanged.
            if (channelStream != null) {
                try {
                    channelStream.close();
                }
                catch (IOException e) {
                    Logger.e(logTag, "close IOException!", e);
                }
            }
        }
    }
    
    /**
     * 获取channelVersion.
     * 
     * @return channelVersion
     */
    public static String getChannelVersion() {
        return channelVersion;
    }
    
}
