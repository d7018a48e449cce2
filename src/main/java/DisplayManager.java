/*
 * Wraps the Display of the given MIDlet so that a screen can be made current; each getInstance
 * call builds a new wrapper around Display.getDisplay.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Shows screens on a MIDlet's display.
 */
public class DisplayManager {
	private final Display display;

	private DisplayManager(Display display) {
		this.display = display;
	}

	public static DisplayManager getInstance(MIDlet midlet) {
		return new DisplayManager(Display.getDisplay(midlet));
	}

	public void setCurrent(Displayable screen) {
		display.setCurrent(screen);
	}
}
