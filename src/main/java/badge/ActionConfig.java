package badge;

import java.util.function.IntConsumer;

/**
 * The unread-message count shown on the messages tab.
 */
public class ActionConfig {

    private static final ActionConfig instance = new ActionConfig();

    private IntConsumer badge;

    public static ActionConfig getInstance() {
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
