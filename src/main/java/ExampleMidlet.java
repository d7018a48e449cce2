/*
 * Builds a full-screen Screen with three components stacked top to bottom, sends every key press
 * through EventBus back to itself so that the 5 key toggles the checkbox, and runs a background
 * thread that steps the marquee and refreshes the screen when a frame asks for it. startApp sets
 * up the components before it starts the thread, and destroyApp stops the loop by clearing the
 * running flag.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Example of the UI library: a scrolling label, a wrapped centred label and a checkbox that the
 * 5 key toggles through EventBus.
 */
public class ExampleMidlet extends MIDlet implements Runnable, EventListener {
	private static final int MARGIN = 4;

	Screen screen;
	MarqueeLabel marquee;
	MarqueeLabel wrapped;
	CheckItem checkbox;
	private boolean running;

	protected void startApp() {
		// startApp can run again after pauseApp, and this check keeps the components and the
		// thread from being built a second time.
		if (screen != null) {
			return;
		}
		screen = new Screen() {
			protected void paint(Graphics g) {
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, getWidth(), getHeight());
				int right = getWidth() - MARGIN;
				int y = MARGIN;
				marquee.paint(MARGIN, y, MARGIN, right, g);
				// Each component is placed below the previous one, using the height that its
				// layoutText computed plus the margin.
				y += marquee.height + MARGIN;
				wrapped.paint(MARGIN, y, MARGIN, right, g);
				y += wrapped.height + MARGIN;
				checkbox.paint(MARGIN, y, MARGIN, right, g);
			}

			protected void handleKey(int keyCode) {
				EventBus.dispatch("key", this, new Integer(keyCode));
			}

			protected void handlePointer(int x, int y) {
			}
		};
		// The text width leaves MARGIN on both sides, which matches the left and right bounds that
		// paint receives.
		int width = screen.getWidth() - 2 * MARGIN;

		Style scrolling = new Style();
		scrolling.set(150, Boolean.FALSE);
		marquee = new MarqueeLabel("marquee", "This line is too long for the screen, so it scrolls back and forth.", scrolling);

		Style centered = new Style();
		centered.set(Style.ALIGN, new Integer(Graphics.TOP | Graphics.HCENTER));
		wrapped = new MarqueeLabel("wrapped", "This text is wrapped over several lines and centred on each of them.", centered);

		Style blue = new Style();
		blue.set(Style.TEXT_COLOR, new ColorValue(0x0000CC));
		checkbox = new CheckItem("Press 5 to switch", null, 2, blue);

		// CheckItem is used here as a MarqueeLabel, so all three components go through the same
		// attach order: setStyle, onAttach, then layoutText at the content width.
		MarqueeLabel[] all = { marquee, wrapped, checkbox };
		for (int i = 0; i < all.length; i++) {
			all[i].setStyle(all[i].style);
			all[i].onAttach();
			all[i].layoutText(width, width, 0);
		}

		EventBus.getInstance().addListener("key", this);
		screen.setVisible(true);
		DisplayManager.getInstance(this).setCurrent(screen);
		running = true;
		new Thread(this).start();
	}

	public void onEvent(String event, Object target, Object data) {
		// Every "key" event carries the Integer key code from handleKey, and only KEY_NUM5 toggles
		// the checkbox.
		if (((Integer) data).intValue() == Canvas.KEY_NUM5) {
			checkbox.setSelected(!checkbox.selected);
			screen.repaint();
		}
	}

	/**
	 * Moves the marquee a step every 50 ms and repaints when it asks to.
	 */
	public void run() {
		while (running) {
			// A fresh FrameTime each step collects only the area that this step's update asks to
			// repaint.
			FrameTime frame = new FrameTime();
			marquee.update(System.currentTimeMillis(), frame);
			if (frame.isDirty()) {
				screen.refresh();
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		running = false;
	}
}
