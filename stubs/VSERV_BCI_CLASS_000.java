import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK's end-of-game agent, which can't be had here: it shows no ad,
 * and showAtEnd ends the MIDlet as the ad does when it closes.
 */
public class VSERV_BCI_CLASS_000 extends VservAgent {
	public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config) {
		super(midlet, config);
	}
}
