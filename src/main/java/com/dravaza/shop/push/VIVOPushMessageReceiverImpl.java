/*
 * Empty subclass of the vivo push receiver, inheriting all of its behaviour.
 */
package com.dravaza.shop.push;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
}
