/*
 * Plain data holder whose fields are all strings, so the amount and time are shown exactly as
 * given, with no number or date parsing here.
 */
package com.dravaza.shop.bean;

/**
 * Detail of one bill as shown by RechargeDetailActivity.
 */
public class RechargeDetailBean {
    public String title;
    public String amount;
    public String status;
    public String createTime;
    public String payType;
    public String orderId;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderId() {
        return orderId;
    }
}
