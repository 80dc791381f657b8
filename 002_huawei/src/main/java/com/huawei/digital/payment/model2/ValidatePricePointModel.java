/*
 * Holds an amount and a currency as strings for a price point check; toString prints both, and
 * neither is parsed or validated here.
 */
package com.huawei.digital.payment.model2;

/**
 * 验证计费点参数
 */
public class ValidatePricePointModel {
    private String amount;

    private String currency;

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getCurrency() { return currency; }

    public void setCurrency(String currency) { this.currency = currency; }

    @Override
    public String toString() {
        return "ValidatePricePointModel[amount=" + amount + ", currency=" + currency + "]";
    }
}
