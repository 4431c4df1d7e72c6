/*
 * Told by HttpClient whenever a request or download times out, on the main thread.
 */
package com.garvetro.marriage.api;

public interface OnTimeOutListener {

    void onTimeout();
}
