import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

/**
 * Base of the game's screens: full-screen canvases that keep which keys are held and hand
 * presses and taps to the subclass. Full screen, the soft keys reach the screen as keys.
 */
public abstract class Screen extends Canvas {
	private final Hashtable heldKeys = new Hashtable();
	private boolean visible;

	protected Screen() {
		setFullScreenMode(true);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Repaints the screen and, while it is visible, waits until the repaint is served.
	 */
	public void refresh() {
		repaint();
		if (visible) {
			serviceRepaints();
		}
	}

	public int getScreenWidth() {
		return getWidth();
	}

	public int getScreenHeight() {
		return getHeight();
	}

	/**
	 * @return 1 while the key is held, else 0
	 */
	public int getKeyState(int keyCode) {
		return heldKeys.containsKey(new Integer(keyCode)) ? 1 : 0;
	}

	protected void keyPressed(int keyCode) {
		heldKeys.put(new Integer(keyCode), Boolean.TRUE);
		handleKey(keyCode);
	}

	protected void keyReleased(int keyCode) {
		heldKeys.remove(new Integer(keyCode));
	}

	protected void pointerPressed(int x, int y) {
		handlePointer(x, y);
	}

	protected abstract void handleKey(int keyCode);

	protected abstract void handlePointer(int x, int y);
}
