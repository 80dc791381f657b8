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
     * @param list 待解析的数据
     * @return pair2first=SdkVersion的value
     */
    public Pair parseConfig(Object response, byte[] list) {
        
        Pair pair2first = new Pair();
        XmlParseCallback xmlConfigCallback = 
                new XmlConfigCallback(this, pair2first);
        parseXml(response, list, xmlConfigCallback);
        return pair2first;
    }
    
}
