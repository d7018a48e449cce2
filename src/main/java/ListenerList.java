import java.util.Vector;

/**
 * Listeners in the order they were added.
 */
public class ListenerList {
	private final Vector listeners = new Vector();

	public void add(Object listener) {
		listeners.addElement(listener);
	}

	/**
	 * @return a snapshot of the listeners
	 */
	public Object[] toArray() {
		synchronized (listeners) {
			Object[] all = new Object[listeners.size()];
			listeners.copyInto(all);
			return all;
		}
	}
}
