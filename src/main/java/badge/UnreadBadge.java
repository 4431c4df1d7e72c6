/*
 * Singleton that forwards each unread count to one registered IntConsumer; setBadge replaces any
 * earlier consumer, and counts sent before one is set are dropped.
 */
package badge;

import java.util.function.IntConsumer;

/**
 * The unread-message count shown on the messages tab.
 */
public class UnreadBadge {

    private static final UnreadBadge instance = new UnreadBadge();

    private IntConsumer badge;

    public static UnreadBadge getInstance() {
        return instance;
    }

    public void setBadge(IntConsumer badge) {
        this.badge = badge;
    }

    public void setUnreadCount(int unreadCount) {
        if (badge != null) {
            badge.accept(unreadCount);
        }
    }
}
