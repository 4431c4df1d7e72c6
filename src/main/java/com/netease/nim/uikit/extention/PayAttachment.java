/*
 * Reads a bill's title, time, amount, type, remark and order id from the inner data and packs them
 * back under the same keys.
 */
package com.netease.nim.uikit.extention;

import com.alibaba.fastjson.JSONObject;

/**
 * A wallet bill: billType 1 recharge, 2 withdrawal, 12 a remark only.
 */
public class PayAttachment extends CustomAttachment {

    private String title;
    private long createTime;
    private String amount;
    private int billType;
    private String remark;
    private String orderId;

    public PayAttachment() {
        super(CustomAttachmentType.Pay);
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        // getLongValue and getIntValue give 0 for a missing key, so a bill without createTime or
        // billType reads as 0 rather than failing.
        createTime = data.getLongValue("createTime");
        // The amount stays a string, so its text passes through unchanged rather than being parsed
        // as a number.
        amount = data.getString("amount");
        billType = data.getIntValue("billType");
        remark = data.getString("remark");
        orderId = data.getString("orderId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("createTime", createTime);
        data.put("amount", amount);
        data.put("billType", billType);
        data.put("remark", remark);
        data.put("orderId", orderId);
        return data;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }

    public int getBillType() {
        return billType;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrderId() {
        return orderId;
    }
}
