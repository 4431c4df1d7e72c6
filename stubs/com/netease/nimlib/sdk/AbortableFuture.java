// Stand-in for the NetEase IM SDK's AbortableFuture: the pending result of a login or upload
package com.netease.nimlib.sdk;

/**
 * Lacks the SDK's abort() method.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
