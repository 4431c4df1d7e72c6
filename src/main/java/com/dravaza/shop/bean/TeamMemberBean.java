package com.dravaza.shop.bean;

import java.io.Serializable;

/**
 * Serializable record for one team member. beanId and mute are primitives, so an absent value
 * reads as 0 and false rather than null, unlike the wrapper fields next to them.
 */
public class TeamMemberBean implements Serializable {
    private Integer addType;
    private String aesId;
    private Integer age;
    private String avatar;
    private Boolean banTypeOs;
    private Boolean banTypeRose;
    private long beanId;
    private String city;
    private String createTime;
    private String identity;
    private String inviterName;
    private String leaveId;
    private boolean mute;
    private String muteTime;
    private String nickName;
    private String sex;
    private String vipLv;

    public Integer getAddType() {
        return addType;
    }

    public String getAesId() {
        return aesId;
    }

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Boolean getBanTypeOs() {
        return banTypeOs;
    }

    public Boolean getBanTypeRose() {
        return banTypeRose;
    }

    /**
     * Never null. It returns 0 when no value was set.
     */
    public long getBeanId() {
        return beanId;
    }

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIdentity() {
        return identity;
    }

    public String getInviterName() {
        return inviterName;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public String getMuteTime() {
        return muteTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getVipLv() {
        return vipLv;
    }

    /**
     * The primitive boolean uses the is- prefix and defaults to false when unset.
     */
    public boolean isMute() {
        return mute;
    }

    public void setAddType(Integer addType) {
        this.addType = addType;
    }

    public void setAesId(String aesId) {
        this.aesId = aesId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBanTypeOs(Boolean banTypeOs) {
        this.banTypeOs = banTypeOs;
    }

    public void setBanTypeRose(Boolean banTypeRose) {
        this.banTypeRose = banTypeRose;
    }


    public void setBeanId(long beanId) {
        this.beanId = beanId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setMuteTime(String muteTime) {
        this.muteTime = muteTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setVipLv(String vipLv) {
        this.vipLv = vipLv;
    }
}
