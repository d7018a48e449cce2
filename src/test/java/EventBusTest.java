/*
 * Checks the order in which EventBus dispatches, and how it handles a failing listener, using
 * listeners that append "name:event:data" to a shared buffer.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventBusTest {
	private static EventListener recorder(final String name, final StringBuffer calls) {
		return new EventListener() {
			public void onEvent(String event, Object target, Object data) {
				calls.append(name + ":" + event + ":" + data + " ");
			}
		};
	}

	private static final EventListener FAILING = new EventListener() {
		public void onEvent(String event, Object target, Object data) {
			throw new IllegalStateException(event);
		}
	};

	@Test
	public void dispatchCallsListenersForAllThenForTheEventAndSurvivesAFailingOne() {
		StringBuffer calls = new StringBuffer();
		EventBus bus = EventBus.getInstance();
		bus.addListener("bus.a", recorder("a", calls));
		bus.addListener("bus.a", FAILING);
		bus.addListener("bus.a", recorder("a2", calls));
		bus.addListener("bus.b", recorder("b", calls));
		// A null event name registers a listener for every event. The expected strings show these
		// run before the event's own listeners, each group in the order added.
		bus.addListener(null, recorder("all", calls));
		bus.addListener(null, FAILING);
		bus.addListener(null, recorder("all2", calls));

		// FAILING throws in both lists, yet the listeners added after it still run.
		EventBus.dispatch("bus.a", this, "1");
		assertEquals("all:bus.a:1 all2:bus.a:1 a:bus.a:1 a2:bus.a:1 ", calls.toString());
		calls.setLength(0);
		EventBus.dispatch("bus.c", this, "2");
		assertEquals("all:bus.c:2 all2:bus.c:2 ", calls.toString());
	}
}
