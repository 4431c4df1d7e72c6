package com.dravaza.shop.bean;

/**
 * Parsed from the user search response in ChatFragment, where only the first entry's aesId is
 * read. Unlike the other beans, it is not Serializable.
 */
public class UserBean {
    private String aesId;
    private String avatar;
    private Long beanId;
    private String nickName;
    private Long teamId;
    private String teamType;

    public String getAesId() {
        return aesId;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getBeanId() {
        return beanId;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getTeamId() {
        return teamId;
    }

    public String getTeamType() {
        return teamType;
    }

    public void setAesId(String aesId) {
        this.aesId = aesId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBeanId(Long beanId) {
        this.beanId = beanId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }
}
