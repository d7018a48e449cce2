import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Measures, lays out and paints a label's text in place of the label's own code. A library
 * caller hands one in through style id 88.
 */
public abstract class LayoutEngine {
	/**
	 * A shared engine is not used directly: each label makes its own instance of its class.
	 */
	public boolean shared;

	public abstract void attach(MarqueeLabel label);

	public abstract void init();

	public abstract void detach(MarqueeLabel label);

	public abstract void release();

	public abstract void setStyle(Style style);

	public abstract void applyStyle(Style style, boolean screenAttach);

	public abstract void update(MarqueeLabel label, long time, FrameTime frameTime);

	public abstract int measureText(String text);

	public abstract int getFontHeight();

	public abstract void layoutText(MarqueeLabel label, String text, int textColor, Font font,
			int firstLineWidth, int width, int maxHeight, String pat, int tabSize, LineList lines);

	public abstract int calcTextHeight(LineList lines, int lineHeight, int spacing);

	public abstract void paint(MarqueeLabel label, LineList lines, int textColor, int x, int y,
			int left, int right, int lineHeight, int width, int anchor, Graphics g);
}
