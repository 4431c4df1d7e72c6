package com.dravaza.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable data holder for one team. Every field is a wrapper type, so each getter except
 * getApplyCount can return null and callers must check. The nested MemberListDTO must stay
 * Serializable too, or a TeamInfo holding a member list cannot be serialized.
 */
public class TeamInfo implements Serializable {
    private String alias;
    private String announcement;
    private Integer applyCount;
    private Integer count;
    private Double fee;
    private Boolean feeSwitch;
    private Boolean friendSwitch;
    private String icon;
    private String identity;
    private String intro;
    private Boolean inviteSwitch;
    private Integer memberLimit;
    private List<MemberListDTO> memberList;
    private Boolean mute;
    private Boolean muteSwitch;
    private String muteTime;
    private String name;
    private Integer remind;
    private Boolean showName;
    private Long teamId;
    private String teamStatus;
    private String teamType;
    /**
     * vipExpireTime and muteTime are plain strings with no parsing here, so their format is
     * whatever the data source supplies.
     */
    private String vipExpireTime;
    private String vipLv;
    private Boolean vipSwitch;

    public String getAlias() {
        return alias;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public Integer getApplyCount() {
        // A null applyCount reads as 0, so callers can display or compare it without a null check.
        // The setter still stores null, so the field and the getter can disagree.
        if (applyCount != null) {
            return applyCount;
        }
        return 0;
    }

    public Integer getCount() {
        return count;
    }

    public Double getFee() {
        return fee;
    }

    public Boolean getFeeSwitch() {
        return feeSwitch;
    }

    public Boolean getFriendSwitch() {
        return friendSwitch;
    }

    public String getIcon() {
        return icon;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIntro() {
        return intro;
    }

    public Boolean getInviteSwitch() {
        return inviteSwitch;
    }

    public Integer getMemberLimit() {
        return memberLimit;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<MemberListDTO> getMemberList() {
        return memberList;
    }

    public Boolean getMute() {
        return mute;
    }

    public Boolean getMuteSwitch() {
        return muteSwitch;
    }

    public String getMuteTime() {
        return muteTime;
    }

    public String getName() {
        return name;
    }

    public Integer getRemind() {
        return remind;
    }

    public Boolean getShowName() {
        return showName;
    }

    public Long getTeamId() {
        return teamId;
    }

    public String getTeamStatus() {
        return teamStatus;
    }

    public String getTeamType() {
        return teamType;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public String getVipLv() {
        return vipLv;
    }

    public Boolean getVipSwitch() {
        return vipSwitch;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setApplyCount(Integer applyCount) {
        this.applyCount = applyCount;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public void setFeeSwitch(Boolean feeSwitch) {
        this.feeSwitch = feeSwitch;
    }

    public void setFriendSwitch(Boolean friendSwitch) {
        this.friendSwitch = friendSwitch;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setInviteSwitch(Boolean inviteSwitch) {
        this.inviteSwitch = inviteSwitch;
    }

    public void setMemberLimit(Integer memberLimit) {
        this.memberLimit = memberLimit;
    }

    public void setMemberList(List<MemberListDTO> memberList) {
        this.memberList = memberList;
    }

    public void setMute(Boolean mute) {
        this.mute = mute;
    }

    public void setMuteSwitch(Boolean muteSwitch) {
        this.muteSwitch = muteSwitch;
    }

    public void setMuteTime(String muteTime) {
        this.muteTime = muteTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemind(Integer remind) {
        this.remind = remind;
    }

    public void setShowName(Boolean showName) {
        this.showName = showName;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public void setTeamStatus(String teamStatus) {
        this.teamStatus = teamStatus;
    }

    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public void setVipLv(String vipLv) {
        this.vipLv = vipLv;
    }

    public void setVipSwitch(Boolean vipSwitch) {
        this.vipSwitch = vipSwitch;
    }

    /**
     * Short member summary carried inside TeamInfo.memberList. It must implement Serializable
     * because the enclosing class does.
     */
    public static class MemberListDTO implements Serializable {
        private String aesId;
        private String avatar;
        private Integer beanId;
        private String identity;
        private String nickName;
        private String vipLv;

        public String getAesId() {
            return aesId;
        }

        public String getAvatar() {
            return avatar;
        }

        public Integer getBeanId() {
            return beanId;
        }

        public String getIdentity() {
            return identity;
        }

        public String getNickName() {
            return nickName;
        }

        public String getVipLv() {
            return vipLv;
        }

        public void setAesId(String aesId) {
            this.aesId = aesId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBeanId(Integer beanId) {
            this.beanId = beanId;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setVipLv(String vipLv) {
            this.vipLv = vipLv;
        }

        /**
         * Only nickName and identity go into the text. aesId, avatar, beanId and vipLv are left
         * out.
         */
        @Override
        public String toString() {
            return "{" +
                    "nickName='" + nickName + '\'' +
                    ", identity='" + identity +
                    '}';
        }
    }
}
