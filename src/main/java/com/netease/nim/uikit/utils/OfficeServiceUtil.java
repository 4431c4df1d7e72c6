/*
 * Returns the two service accounts straight from URLConstant, so callers need not refer to that
 * class.
 */
package com.netease.nim.uikit.utils;

import com.garvetro.marriage.api.URLConstant;

/**
 * The IM accounts of the two customer-service chats.
 */
public class OfficeServiceUtil {

    public static String getRealService1() {
        return URLConstant.SERVICE_1;
    }

    public static String getRealService2() {
        return URLConstant.SERVICE_2;
    }
}
