/*
 * Runs GameMidlet in the emulator before each test and drives its AdScreen through DisplayAccess.
 * It paints the screen into images to check the colours of the banner and buttons, taps and
 * presses keys to work the like and exit buttons, and counts the emulator messages that report a
 * request for the studio link. Whether the MIDlet has ended is read from MIDletBridge. The last
 * test feeds KeyMapper screens whose key names come from a table, to check how it picks soft keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the suite's MIDlet in MicroEmulator and works its end screen through the emulator's
 * display.
 */
public class GameMidletTest {
	private static final int WHITE = 0xFFFFFF, BANNER = 0x3366CC, LIKE = 0x44AA44, LIKE_ON = 0x115511,
			EXIT = 0xCC4444, EXIT_ON = 0x661111;

	/** How many times the emulator reported a request for the studio link. */
	private static volatile int studioRequests;
	static {
		// The listener is added once for the whole class and counts only messages that end in the
		// studio link. startMidlet resets the count so that each test starts from zero.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				if (text.endsWith(" http://m.social.example/studio")) {
					studioRequests++;
				}
			}
		});
	}

	private MIDlet midlet;
	private DisplayAccess display;
	private AdScreen screen;

	@Before
	public void startMidlet() throws Exception {
		studioRequests = 0;
		midlet = Emulator.start("GameMidlet");
		display = Emulator.display(midlet);
		// GameMidlet makes its AdScreen current in startApp, so once the start has settled the
		// current displayable is that screen.
		screen = (AdScreen) display.getCurrent();
	}

	private void settle() throws Exception {
		Emulator.settle(midlet);
	}

	private Image shown() {
		Image image = Image.createImage(screen.getWidth(), screen.getHeight());
		// Paints straight into a fresh image, on the test thread, to read what the screen would
		// show.
		screen.paint(image.getGraphics());
		return image;
	}

	/** Waits up to five seconds for the MIDlet to end. */
	private boolean midletEnded() throws InterruptedException {
		// Polls up to 250 times at 20 ms. The MIDlet counts as ended once the bridge no longer
		// reports it as the current one.
		for (int i = 0; i < 250 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			Thread.sleep(20);
		}
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	@Test
	public void startShowsButtonsAndBannerAndRefreshes() throws Exception {
		assertTrue(display.isFullScreenMode());
		Image image = shown();
		int w = screen.getWidth(), h = screen.getHeight();
		assertEquals(WHITE, Emulator.pixel(image, 1, 1));
		// The expected layout is a banner across the centre, a 40 px wide exit button at the
		// bottom left and a like button at the bottom right, with white just past each button.
		assertEquals(BANNER, Emulator.pixel(image, w / 2, h / 2));
		assertEquals(EXIT, Emulator.pixel(image, 4, h - 5));
		assertEquals(WHITE, Emulator.pixel(image, 44, h - 5));
		assertEquals(LIKE, Emulator.pixel(image, w - 5, h - 5));
		assertEquals(WHITE, Emulator.pixel(image, w - 45, h - 5));

		boolean refreshing = false;
		// The extra ten slots cover threads started between activeCount and enumerate. Any thread
		// with AdScreen.run on its stack shows that the refresh thread is alive.
		Thread[] threads = new Thread[Thread.activeCount() + 10];
		for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
			StackTraceElement[] stack = threads[i].getStackTrace();
			for (int j = 0; j < stack.length; j++) {
				refreshing |= stack[j].getClassName().equals("AdScreen") && stack[j].getMethodName().equals("run");
			}
		}
		assertTrue(refreshing);
	}

	@Test
	public void likeTapAndLikeKeyRequestTheStudioLink() throws Exception {
		// Taps the centre of the 40 by 20 like button, which should show it pressed and request
		// the link. The -7 key then requests the link a second time.
		display.pointerPressed(screen.likeX + 20, screen.likeY + 10);
		settle();
		assertEquals(LIKE_ON, Emulator.pixel(shown(), screen.likeX + 20, screen.likeY + 10));
		display.keyPressed(-7);
		settle();
		// The requests can reach the emulator after settle returns, so the test polls for up to
		// two seconds until both have arrived.
		for (int i = 0; i < 100 && studioRequests < 2; i++) {
			Thread.sleep(20);
		}
		assertEquals(2, studioRequests);
		// Liking must leave the MIDlet running.
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void exitKeyShowsPressedExitAndEndsTheMidlet() throws Exception {
		display.keyPressed(-6);
		assertTrue(midletEnded());
		// The pressed exit colour must still be painted after the MIDlet has ended.
		assertEquals(EXIT_ON, Emulator.pixel(shown(), screen.exitX + 20, screen.exitY + 10));
		assertEquals(0, studioRequests);
	}

	@Test
	public void tapsOnTheButtonEdgesDoNothingAndInsideExitEnds() throws Exception {
		// These points lie on the edge rows and columns of both buttons, plus the bottom centre
		// between them, and all of them must miss. So a hit lies strictly inside x to x+40 and y
		// to y+20.
		int[][] edges = { { screen.likeX, screen.likeY + 10 }, { screen.likeX + 40, screen.likeY + 10 },
				{ screen.likeX + 20, screen.likeY }, { screen.likeX + 20, screen.likeY + 20 },
				{ screen.exitX, screen.exitY + 10 }, { screen.exitX + 40, screen.exitY + 10 },
				{ screen.exitX + 20, screen.exitY }, { screen.exitX + 20, screen.exitY + 20 },
				{ screen.getWidth() / 2, screen.getHeight() - 10 } };
		for (int i = 0; i < edges.length; i++) {
			display.pointerPressed(edges[i][0], edges[i][1]);
		}
		settle();
		assertFalse(screen.likePressed || screen.exitPressed);
		assertEquals(0, studioRequests);
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());

		// One pixel inside the exit button's corner counts as a hit and ends the MIDlet.
		display.pointerPressed(screen.exitX + 1, screen.exitY + 19);
		assertTrue(midletEnded());
		assertTrue(screen.exitPressed);
	}

	@Test
	public void lettersStandForKeypadKeysWhileNoNumberKeyIsHeld() throws Exception {
		// 'j' stands for '#': lastKeyState is the state of '#', held or not.
		display.keyPressed('j');
		settle();
		assertEquals(0, screen.lastKeyState);
		display.keyPressed(Canvas.KEY_POUND);
		display.keyPressed('j');
		settle();
		assertEquals(1, screen.lastKeyState);
		// With a number key held, 'j' stands for itself, which is held.
		display.keyReleased(Canvas.KEY_POUND);
		display.keyReleased('j');
		// While a number key is held, letters are no longer mapped. Releasing the key must clear
		// its held state.
		display.keyPressed(Canvas.KEY_NUM5);
		display.keyPressed('j');
		settle();
		assertEquals(1, screen.lastKeyState);
		assertEquals(1, screen.getKeyState(Canvas.KEY_NUM5));
		display.keyReleased(Canvas.KEY_NUM5);
		settle();
		assertEquals(0, screen.getKeyState(Canvas.KEY_NUM5));
		assertFalse(screen.likePressed || screen.exitPressed);
	}

	/** A screen whose device names its keys by the given table; other codes are no keys. */
	private static Screen screenNaming(final int[] codes, final String[] names) {
		// Unknown codes throw IllegalArgumentException, as Canvas may for an invalid code, and
		// KeyMapper takes that as "not a soft key".
		return new Screen() {
			public String getKeyName(int keyCode) {
				for (int i = 0; i < codes.length; i++) {
					if (codes[i] == keyCode) {
						return names[i];
					}
				}
				throw new IllegalArgumentException();
			}

			protected void paint(Graphics g) {
			}

			protected void handleKey(int keyCode) {
			}

			protected void handlePointer(int x, int y) {
			}
		};
	}

	@Test
	public void softKeysAreTheFirstPairThatTheDeviceNamesSoft() {
		// The started screen has no key names that the test controls, and the test expects the -6
		// and -7 pair for it.
		assertEquals(-6, KeyMapper.getExitKey(screen));
		assertEquals(-7, KeyMapper.getLikeKey(screen));

		// -6 has no name here, so the -6/-7 pair fails. The first pair whose names both contain
		// SOFT, in any case, is -21 and -22.
		Screen other = screenNaming(new int[] { -7, -21, -22 }, new String[] { "Soft 2", "Left Soft", "RIGHT SOFT" });
		KeyMapper.register(other);
		assertEquals(-21, KeyMapper.getExitKey(other));
		assertEquals(-22, KeyMapper.getLikeKey(other));

		// No name contains SOFT, so no pair matches and register falls back to -6 and -7.
		Screen unnamed = screenNaming(new int[] { -6, -7 }, new String[] { "LEFT", "RIGHT" });
		KeyMapper.register(unnamed);
		assertEquals(-6, KeyMapper.getExitKey(unnamed));
		assertEquals(-7, KeyMapper.getLikeKey(unnamed));
	}
}
