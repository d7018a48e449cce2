/*
 * Starts a fresh ExampleMidlet in the emulator before each test and checks it through the
 * emulator's DisplayAccess. The tests cover what it paints, that the marquee moves on its own
 * thread, that key 5 toggles the checkbox, and that a ResizableForm shown on the same display
 * keeps its title through a size change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;

/**
 * Starts the library's example MIDlet in MicroEmulator.
 */
public class ExampleMidletTest {
	private ExampleMidlet example;
	private DisplayAccess display;

	@Before
	public void startExample() throws Exception {
		example = (ExampleMidlet) Emulator.start("ExampleMidlet");
		display = Emulator.display(example);
	}

	/** Waits up to five seconds for the checkbox to be in the given state. */
	private boolean checked(boolean selected) throws InterruptedException {
		// 250 polls of 20 ms give the five seconds. The key is handled on the emulator's event
		// thread, so the state changes without this thread doing anything.
		for (int i = 0; i < 250 && example.checkbox.selected != selected; i++) {
			Thread.sleep(20);
		}
		return example.checkbox.selected == selected;
	}

	@Test
	public void showsTheComponentsMovesTheMarqueeAndSwitchesTheCheckboxOnFive() throws Exception {
		assertSame(example.screen, display.getCurrent());
		Image image = Image.createImage(example.screen.getWidth(), example.screen.getHeight());
		display.paint(image.getGraphics());
		// The checkbox's blue box sits at x 4, below the marquee and the wrapped label. The three
		// 4 px margins above it make 12, plus the two heights.
		assertEquals(0x0000CC, Emulator.pixel(image, 4, 12 + example.marquee.height + example.wrapped.height));
		assertTrue(example.wrapped.textLines.size() > 1);

		int offset = example.marquee.scrollOffset;
		Thread.sleep(300);
		// The marquee thread steps every 50 ms, so 300 ms is enough for the offset to change.
		assertNotEquals(offset, example.marquee.scrollOffset);

		// KEY_NUM4 also goes through the bus but must not toggle the checkbox.
		display.keyPressed(Canvas.KEY_NUM4);
		display.keyPressed(Canvas.KEY_NUM5);
		assertTrue(checked(true));
		display.keyPressed(Canvas.KEY_NUM5);
		assertTrue(checked(false));
	}

	@Test
	public void resizableFormKeepsItsTitleWhenToldOfANewSize() throws Exception {
		ResizableForm form = new ResizableForm("Settings");
		DisplayManager.getInstance(example).setCurrent(form);
		Emulator.settle(example);
		display.sizeChanged();
		assertSame(form, display.getCurrent());
		assertEquals("Settings", form.getTitle());
		assertFalse(example.checkbox.selected);
	}
}
