package badge;

/**
 * The unread-message count shown on the messages tab.
 */
public class ActionConfig {

    private static final ActionConfig instance = new ActionConfig();

    private int unreadCount;

    public static ActionConfig getInstance() {
        return instance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
