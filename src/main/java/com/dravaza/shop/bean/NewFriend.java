/*
 * Plain data holders: each NewFriend is one date together with its applyList of entries, and each
 * entry carries the fields below and exposes them through getters. applyStatus is the only field
 * with a setter.
 */
package com.dravaza.shop.bean;

import java.util.ArrayList;

/**
 * One date group of friend requests and team invites.
 */
public class NewFriend {
    public String date;
    public ArrayList<NewFriendEx> applyList;

    public String getDate() {
        return date;
    }

    public ArrayList<NewFriendEx> getApplyList() {
        return applyList;
    }

    /**
     * type 1 friend request, 2 team invite, 3 notice; applyStatus "0" pending, "1" agreed, "2" refused;
     * auth: the current user decides.
     */
    public static class NewFriendEx {
        public int type;
        public String applyStatus;
        public String applicant;
        public String beanId;
        public String id;
        public String teamId;
        public String avatar;
        public String nickName;
        public String msg;
        public String teamName;
        public boolean auth;

        public int getType() {
            return type;
        }

        public String getApplyStatus() {
            return applyStatus;
        }

        /**
         * Lets an entry's status be updated in place, for example from pending "0" to agreed "1".
         */
        public void setApplyStatus(String applyStatus) {
            this.applyStatus = applyStatus;
        }

        public String getApplicant() {
            return applicant;
        }

        public String getBeanId() {
            return beanId;
        }

        public String getId() {
            return id;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMsg() {
            return msg;
        }

        public String getTeamName() {
            return teamName;
        }

        public boolean isAuth() {
            return auth;
        }
    }
}
