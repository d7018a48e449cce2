/**
 * Receives the events that EventBus dispatches.
 */
public interface EventListener {
	void onEvent(String event, Object target, Object data);
}
