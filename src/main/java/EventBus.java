/*
 * Process-wide event dispatcher. Listeners register either for one event name or, with a null
 * name, for all events. The static dispatch call sends each event first to the global listeners
 * and then to the ones registered for that name. If eventTargets maps the event to extra targets,
 * the same event is sent again once per target. A listener that throws is skipped so the rest
 * still run.
 */
import java.util.Hashtable;

public class EventBus {
	private static EventBus instance = new EventBus();

	private final Hashtable listeners = new Hashtable();
	private final ListenerList globalListeners = new ListenerList();
	private Hashtable eventTargets;

	private EventBus() {
	}

	public static EventBus getInstance() {
		return EventBus.instance;
	}

	public static void dispatch(String event, Object target, Object data) {
		instance.notifyListeners(event, target, data);
		if (instance.eventTargets != null) {
			Object[] targeted = (Object[])instance.eventTargets.get(event);
			if (targeted != null) {
				for (int i = 0; i < targeted.length; ++i) {
					instance.notifyListeners(event, targeted[i], data);
				}
			}
		}
	}

	private void notifyListeners(String event, Object target, Object data) {
		Object[] listeners = this.globalListeners.toArray();
		for (int i = 0; i < listeners.length; ++i) {
			EventListener listener = (EventListener)listeners[i];
			// The loop stops at the first null slot in the snapshot array.
			if (listener == null) {
				break;
			}
			try {
				listener.onEvent(event, target, data);
			}
			catch (Exception e) {
			}
		}

		EventListener[] eventListeners = (EventListener[])this.listeners.get(event);
		if (eventListeners != null) {
			for (int i = 0; i < eventListeners.length; ++i) {
				EventListener listener = eventListeners[i];
				try {
					listener.onEvent(event, target, data);
				}
				catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Listen to event dispatched. It will receive all events with this identifier,
	 * or all events if the identifier is null.
	 * 
	 * @param event
	 * @param listener
	 */
	public void addListener(String event, EventListener listener) {
		if (event == null) {
			this.globalListeners.add(listener);
		} else {
			EventListener[] listeners = (EventListener[])this.listeners.get(event);
			if (listeners == null) {
				this.listeners.put(event, new EventListener[] { listener });
			} else {
				// Copy-on-write: a new array replaces the old one, so a dispatch already looping
				// over the old array does not see this listener.
				EventListener[] newValues = new EventListener[listeners.length + 1];
				System.arraycopy(listeners, 0, newValues, 0, listeners.length);
				newValues[listeners.length] = listener;
				this.listeners.put(event, newValues);
			}
		}
	}
}
