/*
 * Tests MarqueeLabel wrapping, alignment, clipping, scrolling, reading its style, relayout and
 * handing work to a LayoutEngine, inside the emulator so that fonts and images work.
 * RecordingLabel replaces drawText so that each line is logged as "x,y text", along with the clip
 * in force, instead of being drawn, and the assertions compare positions as strings. Labels are
 * attached the way a screen attaches them, setStyle then onAttach. layoutText then fills
 * textLines, width and height, and paint draws at a given x and y between left and right bounds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MarqueeLabelTest {
	private static final String TEXT = "The quick brown fox jumps over the lazy dog again and again";

	@BeforeClass
	public static void startEmulator() throws Exception {
		// Fonts and images need the emulator's device.
		Emulator.start("ExampleMidlet");
	}

	/** A label that records each line it draws as "x,y text", and the clip it draws in. */
	static class RecordingLabel extends MarqueeLabel {
		final Vector drawn = new Vector();
		String clip;

		RecordingLabel(String text, Style style) {
			super("label", text, style);
		}

		public void drawText(String text, int x, int y, int flags, Graphics g) {
			drawn.addElement(x + "," + y + " " + text);
			// The clip is read at draw time, so the scroll test can check that the label narrows
			// it to its own box.
			clip = g.getClipX() + "," + g.getClipY() + "," + g.getClipWidth() + "," + g.getClipHeight();
		}
	}

	/** A label with the style set, as a screen attaches it. */
	private static RecordingLabel attached(String text, Style style) {
		RecordingLabel label = new RecordingLabel(text, style);
		label.setStyle(style);
		label.onAttach();
		return label;
	}

	private static Style style(int id, Object value) {
		Style style = new Style();
		style.set(id, value);
		return style;
	}

	private static Graphics graphics() {
		return Image.createImage(200, 200).getGraphics();
	}

	@Test
	public void wrapsToTheWidthsAndAlignsEachLine() {
		int[] aligns = { Graphics.LEFT, Graphics.HCENTER, Graphics.RIGHT };
		for (int a = 0; a < aligns.length; a++) {
			Style style = style(Style.ALIGN, new Integer(Graphics.TOP | aligns[a]));
			style.set(Style.SPACING, new Integer(2));
			RecordingLabel label = attached(TEXT, style);
			label.layoutText(40, 100, 0);

			LineList lines = label.textLines;
			Font font = label.getFont();
			// Each line takes the font height plus the spacing of 2, and the last line has no
			// spacing after it. So 5 lines of 14 px give 5*16-2 = 78.
			int lineHeight = font.getHeight() + 2;
			assertTrue(lines.size() > 3);
			assertEquals(lines.size() * lineHeight - 2, label.height);
			assertEquals(lines.getMaxWidth(), label.width);

			label.paint(10, 20, 10, 110, graphics());
			assertEquals(lines.size(), label.drawn.size());
			StringBuffer joined = new StringBuffer();
			for (int i = 0; i < lines.size(); i++) {
				String line = (String) lines.getLines()[i];
				int width = font.stringWidth(line);
				assertEquals(width, lines.getLineWidth(i));
				// The first line must fit 40 px and the later ones 100, the two widths passed to
				// layoutText.
				assertTrue(width <= (i == 0 ? 40 : 100));
				joined.append(i == 0 ? "" : " ").append(line);
				// Left, centre and right alignment between left 10 and right 110 give x as 10, as
				// the midpoint 60 less half the width, or as 110 less the width. A 30 px centred
				// line starts at 45.
				int x = a == 0 ? 10 : a == 1 ? 60 - width / 2 : 110 - width;
				// y is the line's bottom edge: the top of 20 plus one font height, then one line
				// height further for each line.
				assertEquals(x + "," + (20 + font.getHeight() + i * lineHeight) + " " + line, label.drawn.elementAt(i));
			}
			// Joining the lines with single spaces must give back the text, so each break drops
			// exactly the space where it falls.
			assertEquals(TEXT, joined.toString());
		}
	}

	@Test
	public void wrapsAtLineBreaksSplitsLongWordsAndStopsAtMaxHeight() {
		RecordingLabel label = attached("Hi\nSupercalifragilisticexpialidocious", new Style());
		// The line break ends "Hi" even though more would fit. The long word has no space in it,
		// so it is cut between characters into lines of at most 50 px.
		label.layoutText(50, 50, 0);
		Object[] lines = label.textLines.getLines();
		assertEquals("Hi", lines[0]);
		StringBuffer word = new StringBuffer();
		for (int i = 1; i < lines.length; i++) {
			assertTrue(label.textLines.getLineWidth(i) <= 50);
			word.append(lines[i]);
		}
		assertTrue(lines.length > 2);
		assertEquals("Supercalifragilisticexpialidocious", word.toString());

		LineList two = new LineList();
		Font font = label.getFont();
		// A maxHeight of two font heights plus one leaves room for two lines only, since a third
		// would need three heights.
		TextRenderer.render(TEXT, font, 40, 40, 2 * font.getHeight() + 1, null, 0, two);
		assertEquals(2, two.size());
	}

	@Test
	public void paintSkipsLinesOutsideTheClip() {
		RecordingLabel label = attached(TEXT, new Style());
		label.layoutText(40, 40, 0);
		int lineHeight = label.getLineHeight();
		Graphics g = graphics();
		g.setClip(0, 3 * lineHeight, 200, 2 * lineHeight);
		label.paint(0, 0, 0, 40, g);
		// Line 2 ends where the clip starts and is still drawn; lines 0, 1 and 5 on are skipped.
		assertEquals(3, label.drawn.size());
		assertTrue(((String) label.drawn.elementAt(0)).endsWith(" " + label.textLines.getLines()[2]));
	}

	@Test
	public void scrollsOverflowingTextBackAndForthWithinItsClip() {
		RecordingLabel label = attached(TEXT, style(150, Boolean.FALSE));
		label.layoutText(100, 100, 0);
		assertEquals(1, label.textLines.size());
		assertEquals(100, label.width);
		// overflow is how far the text runs past the 100 px box. The label's width stays at 100,
		// not the width of the text.
		int overflow = label.getFont().stringWidth(TEXT) - 100;

		FrameTime frame = new FrameTime();
		// Each update moves the offset one pixel and marks the frame dirty, so the first step
		// gives -1.
		label.update(0, frame);
		assertTrue(frame.isDirty());
		assertEquals(-1, label.scrollOffset);
		while (!label.scrollBackward) {
			label.update(0, frame);
		}
		// Forward scrolling goes one pixel past the overflow before turning back, so an overflow
		// of 40 turns at -41.
		assertEquals(-overflow - 1, label.scrollOffset);
		while (label.scrollBackward) {
			label.update(0, frame);
		}
		// Backward scrolling stops at 0, and the next update starts forward again, leaving the
		// offset at -1.
		assertEquals(0, label.scrollOffset);
		label.update(0, frame);

		Graphics g = graphics();
		g.setClip(0, 0, 150, 150);
		label.paint(10, 20, 10, 110, g);
		// During paint the clip is cut to the label's box at x 10 with width 100. The -1 offset
		// shifts the text to x 9, and afterwards the caller's 150 px clip is back in place.
		assertEquals("10,20,100," + label.height, label.clip);
		assertTrue(((String) label.drawn.elementAt(0)).startsWith("9,"));
		assertEquals(150, g.getClipWidth());

		RecordingLabel fits = attached("Hi", style(150, Boolean.FALSE));
		fits.layoutText(100, 100, 0);
		FrameTime still = new FrameTime();
		fits.update(0, still);
		// Text that fits never scrolls, so update leaves the frame clean and the width is the
		// text's own.
		assertFalse(still.isDirty());
		assertEquals(fits.getFont().stringWidth("Hi"), fits.width);
	}

	@Test
	public void takesColourFontAndPaddingFromTheStyleAndClearsOnNullText() {
		Font big = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		Style style = style(Style.TEXT_COLOR, new ColorValue(0x123456));
		style.set(Style.FONT, big);
		// Id 83 adds 3 to x (10+3 = 13) and id 84 adds 5 to y, so the bottom lands at 25 plus the
		// font height.
		style.set(83, new Integer(3));
		style.set(84, new Integer(5));
		RecordingLabel label = attached("Hello", style);
		assertEquals(0x123456, label.textColor);
		assertSame(big, label.getFont());
		label.layoutText(100, 100, 0);
		label.paint(10, 20, 10, 110, graphics());
		assertEquals("13," + (25 + big.getHeight()) + " Hello", label.drawn.elementAt(0));

		// -17 takes the place of the TEXT_COLOR value, both through setStyle and when onAttach
		// applies the style again.
		style.set(-17, new ColorValue(0xFF0000));
		label.setStyle(style);
		assertEquals(0xFF0000, label.textColor);
		label.onAttach();
		assertEquals(0xFF0000, label.textColor);

		// Null text clears the lines at once. Layout then gives zero width and height, and paint
		// draws nothing.
		label.setText(null);
		assertEquals(0, label.textLines.size());
		label.layoutText(100, 100, 0);
		assertEquals(0, label.width + label.height);
		label.drawn.removeAllElements();
		label.paint(10, 20, 10, 110, graphics());
		assertTrue(label.drawn.isEmpty());
	}

	@Test
	public void relaysOutOnlyWhenDirtyOrTheWidthChanges() {
		RecordingLabel label = attached(TEXT, new Style());
		label.layoutText(100, 100, 0);
		int width = label.width, height = label.height, lines = label.textLines.size();

		// A marker line and a false size reveal whether a relayout happens: with the same widths,
		// both must be kept.
		label.textLines.add("kept", 1);
		label.width = label.height = 1;
		label.layoutText(100, 100, 0);
		assertEquals(lines + 1, label.textLines.size());
		assertEquals(width, label.width);
		assertEquals(height, label.height);

		// A new width for later lines forces a relayout, which rebuilds the lines without the
		// marker.
		label.layoutText(100, 120, 0);
		assertFalse(label.textLines.getLines()[label.textLines.size() - 1].equals("kept"));

		label.textLines.add("kept", 1);
		// The widths stay the same here, so only setText can force this relayout, even though the
		// new String has equal content.
		label.setText(new String(TEXT));
		label.layoutText(100, 120, 0);
		assertFalse(label.textLines.getLines()[label.textLines.size() - 1].equals("kept"));
	}

	/** A caller's engine that records what the label asks of it. */
	public static class RecordingEngine extends LayoutEngine {
		static final StringBuffer calls = new StringBuffer();

		public void attach(MarqueeLabel label) { calls.append("attach "); }
		public void init() { calls.append("init "); }
		public void detach(MarqueeLabel label) { calls.append("detach "); }
		public void release() { calls.append("release "); }
		public void setStyle(Style style) { calls.append("setStyle "); }
		public void applyStyle(Style style, boolean screenAttach) { calls.append("applyStyle "); }
		public void update(MarqueeLabel label, long time, FrameTime frameTime) { calls.append("update "); }
		/**
		 * Fixed results let the test trace what the label does with them: width 70 comes from the
		 * line that layout adds, and height 33 from calcTextHeight.
		 */
		public int measureText(String text) { calls.append("measure "); return 500; }
		public int getFontHeight() { calls.append("fontHeight "); return 10; }
		public int calcTextHeight(LineList lines, int lineHeight, int spacing) { calls.append("height "); return 33; }

		public void layoutText(MarqueeLabel label, String text, int textColor, Font font, int firstLineWidth,
				int width, int maxHeight, String pat, int tabSize, LineList lines) {
			calls.append("layout ");
			lines.add(text, 70);
		}

		public void paint(MarqueeLabel label, LineList lines, int textColor, int x, int y, int left, int right,
				int lineHeight, int width, int anchor, Graphics g) {
			calls.append("paint " + x + "," + y + "," + anchor + " ");
		}
	}

	@Test
	public void delegatesToTheCallersLayoutEngine() {
		RecordingEngine given = new RecordingEngine();
		given.shared = true;
		RecordingEngine.calls.setLength(0);
		RecordingLabel label = attached("Hello", style(88, given));
		// The label holds its own instance of the caller's class rather than the instance it was
		// given.
		assertNotSame(given, label.layoutEngine);
		assertSame(RecordingEngine.class, label.layoutEngine.getClass());

		label.layoutText(100, 100, 0);
		assertEquals(70, label.width);
		assertEquals(33, label.height);
		label.paint(10, 20, 10, 110, graphics());
		label.update(0, new FrameTime());
		label.onDetach();
		// Both engine instances write to the one static buffer, so the log mixes their calls.
		// paint reaches the engine at y 30, which is 20 plus font height 10, with LEFT|BOTTOM, and
		// the label's own drawText is never called.
		assertEquals("attach setStyle applyStyle attach init layout fontHeight height fontHeight "
				+ "fontHeight paint 10,30," + (Graphics.LEFT | Graphics.BOTTOM) + " update detach release ",
				RecordingEngine.calls.toString());
		assertTrue(label.drawn.isEmpty());

		RecordingEngine.calls.setLength(0);
		// A style without id 88 drops the engine; the log shows it is detached, with no release
		// call.
		label.setStyle(new Style());
		assertNull(label.layoutEngine);
		assertEquals("detach ", RecordingEngine.calls.toString());
	}
}
