package com.huawei.digital.payment.model2;

/**
 * 订单参数（uniPay/uniPayExt1）
 */
public class OrderModel {
    private String orderId;

    private String orderNo;

    private String orderStatus;

    private String orderTime;

    private String payStatus;

    private String payTime;

    private String productId;

    private String productName;

    private String refundAmount;

    private String refundStatus;

    private String buyerId;

    private String sellerId;

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getOrderNo() { return orderNo; }

    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }

    public String getOrderStatus() { return orderStatus; }

    public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }

    public String getOrderTime() { return orderTime; }

    public void setOrderTime(String orderTime) { this.orderTime = orderTime; }

    public String getPayStatus() { return payStatus; }

    public void setPayStatus(String payStatus) { this.payStatus = payStatus; }

    public String getPayTime() { return payTime; }

    public void setPayTime(String payTime) { this.payTime = payTime; }

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }

    public void setProductName(String productName) { this.productName = productName; }

    public String getRefundAmount() { return refundAmount; }

    public void setRefundAmount(String refundAmount) { this.refundAmount = refundAmount; }

    public String getRefundStatus() { return refundStatus; }

    public void setRefundStatus(String refundStatus) { this.refundStatus = refundStatus; }

    public String getBuyerId() { return buyerId; }

    public void setBuyerId(String buyerId) { this.buyerId = buyerId; }

    public String getSellerId() { return sellerId; }

    public void setSellerId(String sellerId) { this.sellerId = sellerId; }

    @Override
    public String toString() {
        return "OrderModel[orderId=" + orderId + ", orderStatus=" + orderStatus + ", orderNo=" + orderNo
            + ", payTime=" + payTime + ", payStatus=" + payStatus + "]";
    }
}
