/*
 * Built with all five values when sending, or built empty and filled by parseData when received;
 * packData writes back the same keys that parseData reads.
 */
package com.netease.nim.uikit.extention;

import com.alibaba.fastjson.JSONObject;

/**
 * A receipt: name (beanId) took the red beans that sendId sent, in team teamId ("0" for none).
 */
public class ReceiverAttachment extends CustomAttachment {

    private String name;
    private String beanId;
    private String sendId;
    private String teamId;
    private String receiverType;

    /**
     * Package-private, so only code in this package can create an empty receipt for parseData to
     * fill.
     */
    ReceiverAttachment() {
        super(CustomAttachmentType.Receiver);
    }

    public ReceiverAttachment(String name, String beanId, String sendId, String teamId, String receiverType) {
        this();
        this.name = name;
        this.beanId = beanId;
        this.sendId = sendId;
        this.teamId = teamId;
        this.receiverType = receiverType;
    }

    @Override
    protected void parseData(JSONObject data) {
        name = data.getString("name");
        beanId = data.getString("beanId");
        sendId = data.getString("sendId");
        teamId = data.getString("teamId");
        // Inside data, the key "type" holds receiverType; it is separate from the outer "type"
        // that carries CustomAttachmentType.Receiver.
        receiverType = data.getString("type");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("name", name);
        data.put("beanId", beanId);
        data.put("sendId", sendId);
        data.put("teamId", teamId);
        data.put("type", receiverType);
        return data;
    }

    /**
     * No getter exposes receiverType; it only travels through parseData and packData.
     */
    public String getName() {
        return name;
    }

    public String getBeanId() {
        return beanId;
    }

    public String getSendId() {
        return sendId;
    }

    public String getTeamId() {
        return teamId;
    }
}
