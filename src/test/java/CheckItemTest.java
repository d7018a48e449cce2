/*
 * Tests how CheckItem lays itself out and paints, inside the emulator, which is started once with
 * the example MIDlet so that fonts and images work. Each item gets a drawText override that
 * records where its text lands. It is attached the way a screen attaches it, laid out at 150 px,
 * then painted into a 160 by 80 image whose pixels the tests read. Types 2, 1 and 3 are checked
 * for the room they reserve, the colour of their box or image, and the position of their text.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class CheckItemTest {
	/**
	 * The drawn boxes are shared and take the colour of the first item that draws them: the
	 * example's blue checkbox, so the tests use its colour.
	 */
	private static final int BLUE = 0x0000CC, WHITE = 0xFFFFFF, LIKE_IMAGE = 0x44AA44;

	/** Where the last item painted drew its text: "x,y". */
	private static String textAt;

	@BeforeClass
	public static void startEmulator() throws Exception {
		Emulator.start("ExampleMidlet");
	}

	/**
	 * Follows the screen's attach order: setStyle, onAttach, then layoutText with 150 px for both
	 * the first line and later lines.
	 */
	private static CheckItem item(String label, int type, Style style) {
		CheckItem item = new CheckItem(label, null, type, style) {
			public void drawText(String text, int x, int y, int flags, Graphics g) {
				textAt = x + "," + y;
				super.drawText(text, x, y, flags, g);
			}
		};
		item.setStyle(style);
		item.onAttach();
		item.layoutText(150, 150, 0);
		return item;
	}

	private static Image painted(CheckItem item) {
		Image image = Image.createImage(160, 80);
		item.paint(0, 0, 0, 150, image.getGraphics());
		return image;
	}

	@Test
	public void checkboxReservesRoomAndDrawsItsBoxInTheTextColour() {
		Style style = new Style();
		style.set(Style.TEXT_COLOR, new ColorValue(BLUE));
		CheckItem box = item("Check", 2, style);
		int fontHeight = box.getFontHeight();
		// The expected width is the text plus a 12 px box and a 4 px gap, so a 30 px word gives
		// 46.
		assertEquals(box.getFont().stringWidth("Check") + 12 + 4, box.width);

		Image image = painted(box);
		assertEquals(BLUE, Emulator.pixel(image, 0, 0));
		assertEquals(WHITE, Emulator.pixel(image, 5, 5));
		// The text starts 16 px in, after the box and the gap, and its y is its bottom edge, one
		// font height below the top.
		assertEquals("16," + fontHeight, textAt);
		box.setSelected(true);
		assertEquals(BLUE, Emulator.pixel(painted(box), 5, 5));
	}

	@Test
	public void radioLoadsItsStyleImagesAndNoneHidesOne() {
		Style style = new Style();
		style.set(11, "/like.png");
		style.set(12, "none");
		style.set(Style.ALIGN, new Integer(Graphics.TOP | Graphics.BOTTOM | Graphics.LEFT));
		CheckItem radio = item("Yes", 1, style);
		int fontHeight = radio.getFontHeight();
		// The test expects the loaded image to take 40 by 20 px, so the width is the text plus 40
		// plus the 4 px gap, and the height is 20.
		assertEquals(radio.getFont().stringWidth("Yes") + 40 + 4, radio.width);
		assertEquals(20, radio.height);

		// The unselected image is "none", so nothing is drawn there and the pixel stays white.
		assertEquals(WHITE, Emulator.pixel(painted(radio), 20, 10));
		// The text is centred beside the 20 px image.
		assertEquals("44," + ((20 - fontHeight) / 2 + fontHeight), textAt);
		radio.setSelected(true);
		assertEquals(LIKE_IMAGE, Emulator.pixel(painted(radio), 20, 10));
	}

	@Test
	public void boxBesideTallerTextIsAlignedVertically() {
		Style style = new Style();
		style.set(Style.TEXT_COLOR, new ColorValue(BLUE));
		style.set(Style.ALIGN, new Integer(Graphics.BOTTOM | Graphics.LEFT));
		CheckItem box = item("A label that wraps over a few lines", 2, style);
		// With BOTTOM alignment the 12 px box sits at the foot of the wrapped text, so a height of
		// 45 puts its top row at 33.
		int offset = box.height - 12;
		Image image = painted(box);
		assertEquals(WHITE, Emulator.pixel(image, 0, offset - 1));
		assertEquals(BLUE, Emulator.pixel(image, 0, offset));
		// The text is not shifted: its last line ends at the bottom.
		assertEquals("16," + box.height, textAt);
	}

	@Test
	public void listItemHasNoBox() {
		CheckItem listItem = item("Item", 3, new Style());
		assertEquals(listItem.getFont().stringWidth("Item"), listItem.width);
		painted(listItem);
		// Type 3 reserves no room, so the text starts at x 0.
		assertEquals("0," + listItem.getFontHeight(), textAt);
	}
}
