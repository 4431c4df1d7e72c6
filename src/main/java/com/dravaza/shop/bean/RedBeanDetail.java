/*
 * Plain data holder read through getters. Only id is numeric; amount and afterAmount stay strings,
 * and billType uses the codes listed in the class comment.
 */
package com.dravaza.shop.bean;

/**
 * One balance bill. billType: "1" recharge, "2" withdraw, "3"/"4" red bean.
 */
public class RedBeanDetail {
    public int id;
    public String billName;
    public String afterAmount;
    public String amount;
    public String createTime;
    public String billType;
    public String orderId;

    public int getId() {
        return id;
    }

    public String getBillName() {
        return billName;
    }

    public String getAfterAmount() {
        return afterAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBillType() {
        return billType;
    }

    public String getOrderId() {
        return orderId;
    }
}
