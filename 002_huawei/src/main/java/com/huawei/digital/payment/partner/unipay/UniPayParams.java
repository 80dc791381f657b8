/*
 * Plain holder for UniPay order parameters read from a JSON string. parse sets a field only when
 * its lowercase key is present, so any absent key leaves that field null. The getters and setters
 * simply read and write the fields.
 */
package com.huawei.digital.payment.partner.unipay;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Structure of unipay params
 *
 */

public class UniPayParams {

    private static final String TAG = "UniPayParams";

    private String appId;
    private String cpId;
    private String channel;
    private String gameName;
    private String vacCode;
    private String props;
    private String payMoney;
    private String orderId;

    /**
     * Returns null for null or empty input. On malformed JSON the error is logged and an object is
     * still returned, holding whatever was set before the exception. For example, text that isn't
     * JSON yields an object with every field null, and {"appid":"7"} yields appId "7" with the
     * rest null.
     */
    public static UniPayParams parse(String jsonString) {

        if (jsonString == null || "".equals(jsonString)) {
            return null;
        }

        UniPayParams params = new UniPayParams();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            // getString converts non-string values to text, so {"paymoney":100} stores "100".
            if (jsonObject.has("appid"))
                params.setAppId(jsonObject.getString("appid"));
            if (jsonObject.has("cpid"))
                params.setCpId(jsonObject.getString("cpid"));
            if (jsonObject.has("channel"))
                params.setChannel(jsonObject.getString("channel"));
            if (jsonObject.has("gamename"))
                params.setGameName(jsonObject.getString("gamename"));
            if (jsonObject.has("vaccode"))
                params.setVacCode(jsonObject.getString("vaccode"));
            if (jsonObject.has("props"))
                params.setProps(jsonObject.getString("props"));
            if (jsonObject.has("paymoney"))
                params.setPayMoney(jsonObject.getString("paymoney"));
            if (jsonObject.has("orderid"))
                params.setOrderId(jsonObject.getString("orderid"));
        } catch (JSONException e) {
            Log.e(TAG, "e = "+e);
        }
        return params;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getVacCode() {
        return vacCode;
    }

    public void setVacCode(String vacCode) {
        this.vacCode = vacCode;
    }

    public String getProps() {
        return props;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
