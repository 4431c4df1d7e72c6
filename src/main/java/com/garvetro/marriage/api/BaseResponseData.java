/*
 * Holds one decoded server reply; HttpClient checks code and passes the whole object on.
 */
package com.garvetro.marriage.api;

/**
 * The server's reply: {code, msg, data}. data is decoded by Gson, so numbers are Double and
 * objects are maps.
 */
public class BaseResponseData {

    int code;
    String msg;
    Object data;

    public Object getData() {
        return data;
    }
}
