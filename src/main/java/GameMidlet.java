import javax.microedition.midlet.MIDlet;

/**
 * Start of the suite: shows the game's end screen.
 */
public class GameMidlet extends MIDlet {
	private AdScreen adScreen;

	protected void startApp() {
		if (adScreen == null) {
			adScreen = new AdScreen(this);
			new Thread(adScreen).start();
			adScreen.showScreen(this, adScreen);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
