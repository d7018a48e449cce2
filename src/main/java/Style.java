import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * A component's properties by numeric id. Ids read by the components: 11 and 12 a radio's
 * selected and unselected image URL, 83 padding, 84 top padding, 88 a LayoutEngine, 150 text
 * wrapping (a Boolean; false scrolls the text on one line), -17 a text colour override (a
 * ColorValue), and those named below.
 */
public class Style {
	/**
	 * Text colour, a ColorValue
	 */
	public static final int TEXT_COLOR = -16;
	/**
	 * Text font, a javax.microedition.lcdui.Font
	 */
	public static final int FONT = 85;
	/**
	 * Alignment, an Integer of Graphics anchor bits
	 */
	public static final int ALIGN = 86;
	/**
	 * Line spacing, an Integer
	 */
	public static final int SPACING = 87;

	private final Hashtable properties = new Hashtable();

	public void set(int id, Object value) {
		properties.put(new Integer(id), value);
	}

	public Object getObject(int id) {
		return properties.get(new Integer(id));
	}

	public String getString(int id) {
		return (String) getObject(id);
	}

	public Integer getInt(int id) {
		return (Integer) getObject(id);
	}

	public Boolean getBoolean(int id) {
		return (Boolean) getObject(id);
	}

	public ColorValue getColor(int id) {
		return (ColorValue) getObject(id);
	}

	/**
	 * @return the text colour, black where unset
	 */
	public int getTextColor() {
		ColorValue color = getColor(TEXT_COLOR);
		return color == null ? 0 : color.getValue();
	}

	/**
	 * @return the text font, null where unset
	 */
	public Font getFont() {
		return (Font) getObject(FONT);
	}
}
