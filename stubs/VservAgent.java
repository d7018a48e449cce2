import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK's agent, which can't be had here: it shows no ad, and
 * showAtEnd ends the MIDlet as the end-of-game ad does when it closes.
 */
public class VservAgent implements Runnable {
	/**
	 * The MIDlet that an agent has already ended; a second agent at the end leaves it be.
	 */
	private static MIDlet ended;

	private final MIDlet midlet;

	public VservAgent(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	/**
	 * Ends the MIDlet once the events and repaints already asked for are served.
	 */
	public void showAtEnd() {
		Display.getDisplay(midlet).callSerially(this);
	}

	public void run() {
		if (ended != midlet) {
			ended = midlet;
			midlet.notifyDestroyed();
		}
	}
}
