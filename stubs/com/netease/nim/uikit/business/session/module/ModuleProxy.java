// Stand-in for the NetEase UIKit chat screen's callbacks to its parts; the stand-in chat screen needs none.
package com.netease.nim.uikit.business.session.module;

/**
 * Empty here; the UIKit interface declares callbacks such as sendMessage.
 */
public interface ModuleProxy {
}
