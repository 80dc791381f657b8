/*
 * Holds the SDK's process-wide settings in mutable static fields and fills them from encrypted,
 * hex-encoded properties files. loadAllConfig is the layered path: loadRawConfig sets the fields
 * from the packaged config (debugconfig in debug mode), loadFilesDirConfig overrides them with
 * non-empty values from the app's private files directory, and loadEdataConfig sets edataOpened.
 * loadSystemConfig is a standalone path that reads either the private file or the packaged one,
 * never both. Every path pushes a scheme-prefixed portal address and the port into HostConfig, so
 * setDebugMode must be called before loading.
 */
package com.huawei.digital.payment.config;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.Payment;
import com.huawei.digital.payment.R;
import com.huawei.digital.payment.xmladapter.HostConfig;
import com.sdk.payment.framework.aes.AES;
import com.sdk.payment.framework.aes.AESKEY;
import com.sdk.payment.framework.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 系统配置类。
 * 
 */
public class SdkConfig {
    
    public static String platformName;
    
    /**
     * 日志标识.
     */
    private static final String logTag = "SDKConfig";
    /**
     * Chooses the debug files in loadSystemConfig and loadRawConfig; loadFilesDirConfig always
     * reads configPath whatever this is.
     */
    private static boolean debugMode = false;
    public static final String emptyValue = "{EMPTY}";
    
    public static String cipherKeyHex = "YOUR_CIPHER_KEY_HEX";
    
    /**
     * SdkVersion.
     */
    public static String sdkVersion = "";
    
    /**
     * PHONENUMBER.
     */
    public static String phoneNumber = "";
    
    /**
     * ISMI.
     */
    public static String imsi = "";
    
    /**
     * EdataReportInterval.
     */
    public static String edataReportInterval = "";
    
    /**
     * IsHttps.
     */
    public static String isHttps = "1";
    
    /**
     * Language.
     */
    public static String language = "";
    
    /**
     * PortalONEAddr.
     */
    public static String portalOneAddr = "";
    
    /**
     * PortalONEPort.
     */
    public static String portalOnePort = "";
    
    public interface ProductCodes {
        String code001 = "001";
        String code002 = "002";
        String code003 = "003";
        String code004 = "004";
        String code005 = "005";
        String code006 = "006";
        String code007 = "007";
        String code101 = "101";
        String code102 = "102";
        String code111 = "111";
        String code112 = "112";
        String code121 = "121";
        String code131 = "131";
    }
    
    /**
     * This array lists "007" before "006" and leaves out the three-digit codes above "100" that
     * ProductCodes also defines.
     */
    public static final String[] productCodes = { "001", "002", "003", "004", "005", "007", "006" };
    
    /**
     * 渠道编码.
     */
    public interface ChannelCodes {
        String channel01 = "01";
        String channel02 = "02";
    }
    
    /**
     * 错误码.
     */
    public interface ErrorCodes {
        String error15603 = "15603";
        String error15601 = "15601";
        String error15602 = "15602";
    }
    
    /**
     * 状态码.
     */
    public interface StatusCodes {
        String statusZero = "0";
        String statusOne = "1";
        String statusTwo = "2";
        String statusThree = "3";
        String statusFour = "4";
    }
    
    /**
     * 模块版本.
     */
    public interface ModuleVersions {
        String version = "2.2.3";
    }
    
    /**
     * 插件版本.
     */
    public interface PluginVersions {
        String version210 = "2.1.0";
        String version211 = "2.1.1";
    }
    
    /**
     * API版本.
     */
    public interface ApiVersions {
        String version = "4.1.6";
    }
    
    /**
     * 库版本.
     */
    public interface LibraryVersions {
        String version313 = "3.1.3";
        String version941 = "9.4.1";
    }
    
    public interface ModeConstants {
        String type1 = "1";
        String type2 = "2";
    }
    
    public static Map<String, String> extraConfig = new HashMap<String, String>();
    public static final String enabledValue = "1";
    public static final String disabledValue = "0";
    public static final String edataOpenedKey = "isEdataOpened";
    public static final String baseDirName = "base";
    public static final String walletDirName = "hw_wallet";
    
    /**
     * 覆盖配置文件的路径，相对于应用私有目录（Context.getFilesDir()），其他应用不可写。
     */
    public static final String configPath = "epaySDK/conf/config.properties";
    public static final String debugConfigPath = "epaySDK/conf/debugconfig.properties";
    
    /**
     * Starts true and becomes false only when loadEdataConfig reads exactly "0".
     */
    public static boolean edataOpened = true;
    public static String imei = "";
    public static String iccid = "";
    
    /**
     * 加载system信息，优先读取应用私有目录下的配置文件，不存在时读取内置配置。
     * 
     * @param ctx 上下文
     * @return 成功返回0，失败返回-1
     */
    public static int loadSystemConfig(Context ctx) {
        // Returns 0 once the config is parsed and HostConfig is set, and -1 on any exception.
        Properties properties = new Properties();
        File configFile;
        // Debug mode looks for debugconfig.properties under the files directory; otherwise it
        // looks for config.properties.
        if (debugMode) {
            configFile = new File(ctx.getFilesDir(), debugConfigPath);
        }
        else {
            configFile = new File(ctx.getFilesDir(), configPath);
        }
        InputStream configStream = null;
        try {
            // When the private file exists, the packaged resource is skipped entirely, so that
            // file must hold every key, not just the overrides.
            if (configFile.exists()) {
                configStream = new FileInputStream(configFile);
            }
            if (configStream == null) {
                Logger.d(logTag, "loadSystemConfig R.raw.config");
                if (!debugMode) {
                    configStream = Payment.getInstance().getSdkResources().getResources()
                            .openRawResource(R.raw.config);
                }
                else {
                    Logger.d(logTag, "loadSystemConfig R.raw.debugconfig");
                    configStream = Payment.getInstance().getSdkResources().getResources()
                            .openRawResource(R.raw.debugconfig);
                }
            }
            if (configStream == null) {
                return -1;
            }
            // Hex text is turned back into bytes and then AES-128 decrypted with AESKEY.getKey2().
            // The other loaders in this class use the same decoding.
            String configStr = AES.aes128decryptString(
                    AES.hexToByte(PaymentTools.readStreamAsHex(configStream)), AESKEY
                            .getKey2());
            // Each field below takes getProperty's result as is, so a key missing from the file
            // sets its field to null instead of keeping the earlier value.
            properties.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));
            // init system config
            sdkVersion = properties.getProperty("SdkVersion");
            phoneNumber = properties.getProperty("PHONENUMBER");
            imsi = properties.getProperty("ISMI");
            edataReportInterval = properties.getProperty("EdataReportInterval");
            isHttps = properties.getProperty("IsHttps");
            language = properties.getProperty("Language");
            if ("0".equals(isHttps)) {
                properties
                        .setProperty("PortalONEAddr", "http://" + properties.getProperty("PortalONEAddr"));
            }
            else {
                properties
                        .setProperty("PortalONEAddr", "https://" + properties.getProperty("PortalONEAddr"));
            }
            
            // This path puts the prefixed address only into properties and HostConfig, so
            // portalOneAddr and logConfig keep their older value.
            HostConfig.setHost(properties.getProperty("PortalONEAddr"));
            HostConfig.setPort(properties.getProperty("PortalONEPort"));
            Logger.d(logTag, "loadSystemConfig R.raw.config" + " and sdkVersion :" + sdkVersion);
            return 0;
        }
        catch (IOException e) {
            // Both catches log and return -1, and fields assigned before the failure keep their
            // new values.
            Logger.e(logTag, "e =" + "," + e);
            return -1;
        }
        catch (Exception e) {
            Logger.e(logTag, "e =" + "," + e);
            return -1;
        }
        finally {
            if (configStream != null) {
                try {
                    configStream.close();
                }
                catch (IOException e) {
                    Logger.e(logTag, "e = ", e);
                }
            }
        }
    }
    
    public static String getSdkVersion() {
        return sdkVersion;
    }
    
    public static void setDebugMode(boolean debugMode) {
        SdkConfig.debugMode = debugMode;
    }
    
    /**
     * Order matters: loadRawConfig resets every field, so running loadFilesDirConfig before it
     * would have its overrides wiped.
     */
    public static void loadAllConfig(Context ctx) {
        // 加载配置
        loadRawConfig(ctx);
        loadFilesDirConfig(ctx);
        loadEdataConfig(ctx);
        // 打印配置
        logConfig();
    }
    
    public static boolean isDebugMode() {
        return debugMode;
    }
    
    /**
     * Joins the current fields into one comma-separated debug line; null fields print as "null".
     */
    private static void logConfig() {
        String configInfo = "";
        configInfo += "portalOneAddr=" + portalOneAddr + ",";
        configInfo += "portalOnePort=" + portalOnePort + ",";
        configInfo += "SdkVersion=" + sdkVersion + ",";
        configInfo += "EdataReportInterval=" + edataReportInterval + ",";
        configInfo += "isHttps=" + isHttps + ",";
        configInfo += "PHONENUMBER=" + phoneNumber + ",";
        configInfo += "IMSI=" + imsi + ",";
        configInfo += "language=" + language + ",";
        Logger.d(logTag, configInfo);
    }
    
    /**
     * Returns nothing, so a failed load shows only in the log and leaves fields assigned before
     * the failure updated.
     */
    public static void loadRawConfig(Context ctx) {
        InputStream configStream = null;
        if (debugMode) {
            configStream = Payment.getInstance().getSdkResources().getResources()
                    .openRawResource(R.raw.debugconfig);
        }
        else {
            configStream = Payment.getInstance().getSdkResources().getResources()
                    .openRawResource(R.raw.config);
        }
        
        if (configStream != null) {
            try {
                Logger.i(logTag, "load config.properties from raw");
                
                String configStr = AES.aes128decryptString(
                        AES.hexToByte(PaymentTools.readStreamAsHex(configStream)), AESKEY
                                .getKey2());
                Properties properties = new Properties();
                properties.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));
                sdkVersion = properties.getProperty("SdkVersion");
                edataReportInterval = properties.getProperty("EdataReportInterval");
                isHttps = properties.getProperty("IsHttps");
                // The device-related fields are cleared here rather than read, so only
                // loadFilesDirConfig can give them values.
                phoneNumber = "";
                imsi = "";
                imei = "";
                iccid = "";
                language = "";
                portalOneAddr = properties.getProperty("PortalONEAddr");
                // The scheme follows the same rule as in loadSystemConfig, but portalOneAddr keeps
                // the bare address and only HostConfig gets the prefix.
                if ("0".equals(isHttps)) {
                    HostConfig.setHost("http://" + portalOneAddr);
                }
                else {
                    HostConfig.setHost("https://" + portalOneAddr);
                }
                portalOnePort = properties.getProperty("PortalONEPort");
                HostConfig.setPort(portalOnePort);
            }
            catch (Exception e) {
                Logger.e(logTag, "load config.properties from raw failed", e);
            }
            finally {
                try {
                    configStream.close();
                }
                catch (Exception e) {
                    Logger.e(logTag, "close input stream failed", e);
                }
            }
        }
    }
    
    public static void loadFilesDirConfig(Context ctx) {
        // Always the non-debug path, relative to the app's private files directory; when it is
        // absent, nothing here runs and the raw values stand.
        File configFile = new File(ctx.getFilesDir(), configPath);
        if (configFile.exists()) {
            InputStream configStream = null;
            try {
                Logger.i(logTag, "load config.properties from files dir");
                configStream = new FileInputStream(configFile);
                String configStr = AES.aes128decryptString(AES.hexToByte(PaymentTools
                        .readStreamAsHex(configStream)), AESKEY.getKey2());
                Properties properties = new Properties();
                properties.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));
                
                // Every decrypted entry goes to the info log before any override is applied.
                Iterator it = properties.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    Object key = pair.getKey();
                    Object value = pair.getValue();
                    Logger.i(logTag, "key=" + key + ";value=" + value);
                }
                
                // 私有目录配置中非空的配置项覆盖内置配置
                String usedKey = "SdkVersion";
                // Every key below follows the same rule: a null or empty value in the file leaves
                // the loadRawConfig value in place. For example, if the file has "IsHttps=" and
                // the raw config had 1, isHttps stays "1".
                String sdkVersionStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(sdkVersionStr)) {
                    sdkVersion = sdkVersionStr;
                }
                
                usedKey = "EdataReportInterval";
                String edataReportIntervalStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(edataReportIntervalStr)) {
                    edataReportInterval = edataReportIntervalStr;
                }
                
                usedKey = "IsHttps";
                String isHttpsStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(isHttpsStr)) {
                    isHttps = isHttpsStr;
                }
                
                usedKey = "PHONENUMBER";
                String phoneNumberStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(phoneNumberStr)) {
                    phoneNumber = phoneNumberStr;
                }
                
                usedKey = "ISMI";
                String imsiStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(imsiStr)) {
                    imsi = imsiStr;
                }
                
                // IMEI and ICCID are read only from this file; the other loaders never take them
                // from properties.
                usedKey = "IMEI";
                String imeiStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(imeiStr)) {
                    imei = imeiStr;
                }
                
                usedKey = "ICCID";
                String iccidStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(iccidStr)) {
                    iccid = iccidStr;
                }
                
                usedKey = "Language";
                String languageStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(languageStr)) {
                    language = languageStr;
                }
                
                usedKey = "PortalONEAddr";
                String portalOneAddrStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(portalOneAddrStr)) {
                    portalOneAddr = portalOneAddrStr;
                }
                // The host is rebuilt from the possibly overridden isHttps and portalOneAddr, so
                // overriding either one changes the host.
                if ("0".equals(isHttps)) {
                    HostConfig.setHost("http://" + portalOneAddr);
                }
                else {
                    HostConfig.setHost("https://" + portalOneAddr);
                }
                
                usedKey = "PortalONEPort";
                String portalOnePortStr = properties.getProperty(usedKey);
                if (!StringUtil.isEmpty(portalOnePortStr)) {
                    portalOnePort = portalOnePortStr;
                }
                // The port is always pushed, carrying the raw value when the file has none.
                HostConfig.setPort(portalOnePort);
            }
            catch (Exception e) {
                Logger.e(logTag, "load config.properties from files dir failed", e);
            }
            finally {
                if (configStream != null) {
                    try {
                        configStream.close();
                    }
                    catch (Exception e) {
                        Logger.e(logTag, "close input stream failed", e);
                    }
                }
            }
        }
    }
    
    /**
     * Reads the packaged edataconfig resource with the same decoding and uses only its
     * isEdataOpened key.
     */
    public static void loadEdataConfig(Context ctx) {
        InputStream configStream = null;
        configStream = Payment.getInstance().getSdkResources().getResources()
                .openRawResource(R.raw.edataconfig);
        if (configStream == null) {
            edataOpened = true;
        }
        Logger.d(logTag, edataOpenedKey + "=" + edataOpened);
        
        try {
            Logger.i(logTag, "load edataconfig.properties from raw");
            String configStr = AES.aes128decryptString(
                    AES.hexToByte(PaymentTools.readStreamAsHex(configStream)), AESKEY
                            .getKey2());
            Properties edataProperties = new Properties();
            edataProperties.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));
            Logger.i(logTag, "load edataconfig.properties from raw");
            // Only the exact value "0" sets edataOpened to false. A missing or empty value, or
            // other text such as "false", keeps it true.
            String isEdataOpenedStr = edataProperties.getProperty(edataOpenedKey);
            
            // 仅当配置为"0"时关闭
            if (StringUtil.isEmpty(isEdataOpenedStr)) {
                edataOpened = true;
            }
            else if (disabledValue.equals(isEdataOpenedStr)) {
                edataOpened = false;
            }
            else {
                edataOpened = true;
            }
        }
        catch (Exception e) {
            // On any failure edataOpened keeps its earlier value, which is true unless a previous
            // call set it false.
            Logger.e(logTag, "load edataconfig.properties from raw failed", e);
        }
        finally {
            if (configStream != null) {
                try {
                    configStream.close();
                }
                catch (Exception e) {
                    Logger.e(logTag, "close input stream failed", e);
                }
            }
        }
    }
    
}
