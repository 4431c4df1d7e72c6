/*
 * Implements LocationProvider and adds no members of its own.
 */
package chat;

import com.netease.nim.uikit.api.model.location.LocationProvider;

public class ImLocationProvider implements LocationProvider {
}
