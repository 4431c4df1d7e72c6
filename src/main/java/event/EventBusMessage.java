/*
 * Immutable event carrying a single string that is fixed when the event is created.
 */
package event;

public class EventBusMessage {

    private final String message;

    public EventBusMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
