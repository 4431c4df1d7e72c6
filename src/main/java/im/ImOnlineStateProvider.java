/*
 * Declares the OnlineStateContentProvider type without adding any members of its own.
 */
package im;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

public class ImOnlineStateProvider implements OnlineStateContentProvider {
}
