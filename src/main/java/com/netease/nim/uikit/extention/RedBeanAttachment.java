/*
 * Carries only the packet type, read from and written to the inner data under "packetType".
 */
package com.netease.nim.uikit.extention;

import com.alibaba.fastjson.JSONObject;

/**
 * A red-bean packet: packetType 1 normal, 2 lucky, 3 exclusive.
 */
public class RedBeanAttachment extends CustomAttachment {

    private int packetType;

    public RedBeanAttachment() {
        super(CustomAttachmentType.RedBean);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key gives 0, which matches none of the three listed packet types.
        packetType = data.getIntValue("packetType");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("packetType", packetType);
        return data;
    }

    public int getPacketType() {
        return packetType;
    }
}
