/*
 * Plain holder of order parameters, every field a string with a getter and setter; nothing is
 * parsed or checked, so amount, currency and country keep whatever text the caller set, null
 * included.
 */
package com.huawei.digital.payment.model2;

/**
 * 订单参数（uniPay/uniPayExt1）
 */
public class OrderModel {
    private String tradeNo;

    private String currency;

    /**
     * Amount as text, e.g. "1.00" stays exactly that string; no scale or rounding is applied here.
     */
    private String amount;

    private String country;

    private String productName;

    private String productId;

    private String note;

    private String notifyUrl;

    private String thirdAppName;

    private String thirdAppKey;

    /**
     * signType and sign are stored as given; this class neither computes nor verifies the sign
     * against the other fields.
     */
    private String signType;

    private String sign;

    public String getTradeNo() { return tradeNo; }

    public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }

    public String getCurrency() { return currency; }

    public void setCurrency(String currency) { this.currency = currency; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getProductName() { return productName; }

    public void setProductName(String productName) { this.productName = productName; }

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public String getNotifyUrl() { return notifyUrl; }

    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    public String getThirdAppName() { return thirdAppName; }

    public void setThirdAppName(String thirdAppName) { this.thirdAppName = thirdAppName; }

    public String getThirdAppKey() { return thirdAppKey; }

    public void setThirdAppKey(String thirdAppKey) { this.thirdAppKey = thirdAppKey; }

    public String getSignType() { return signType; }

    public void setSignType(String signType) { this.signType = signType; }

    public String getSign() { return sign; }

    public void setSign(String sign) { this.sign = sign; }

    /**
     * Names tradeNo, amount, currency, productId and productName only; country, note, notifyUrl,
     * the third app fields, signType and sign stay out, and a new field joins the text only if
     * appended here.
     */
    @Override
    public String toString() {
        return "OrderModel[tradeNo=" + tradeNo + ", amount=" + amount + ", currency=" + currency
            + ", productId=" + productId + ", productName=" + productName + "]";
    }
}
