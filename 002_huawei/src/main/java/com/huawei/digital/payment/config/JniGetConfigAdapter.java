/*
 * A lazily created singleton parses XML through the inherited parseXml. An XmlConfigCallback
 * copies the SdkVersion element text into a new Pair. getInstance is synchronized so that
 * concurrent first calls share one instance.
 */
package com.huawei.digital.payment.config;

import com.huawei.digital.payment.model.Pair;
import com.huawei.digital.payment.xmladapter.XmlParseCallback;
import com.huawei.digital.payment.xmladapter.XmlParserAdapter;

/**
 * 获取配置文件内容的适配器。
 * 
 */
public class JniGetConfigAdapter extends XmlParserAdapter {
    
    /**
     *  日志标识.
     */
    private static final String logTag = "JniGetConfigAdapter";
    
    /**
     * 实例.
     */
    private static JniGetConfigAdapter instance;
    
    /**
     * JniGetConfigAdapter的单例
     * @return instance 适配器实例
     */
    public static synchronized JniGetConfigAdapter getInstance() {
        if (instance == null) {
            instance = new JniGetConfigAdapter();
        }
        return instance;
    }
    
    /**
     * 解析返回结果。
     * @param response response
     * @param xmlBytes 待解析的数据
     * @return first=SdkVersion的value
     */
    public Pair parseConfig(Object response, byte[] xmlBytes) {
        
        // Each call gets its own Pair, so separate parses share no state. first is set only when
        // an SdkVersion tag is seen.
        Pair sdkVersionPair = new Pair();
        XmlParseCallback xmlConfigCallback = 
                new XmlConfigCallback(this, sdkVersionPair);
        parseXml(response, xmlBytes, xmlConfigCallback);
        return sdkVersionPair;
    }
    
}
