import javax.microedition.lcdui.Image;

/**
 * A label with an image beside its text.
 */
public class ItemBase extends MarqueeLabel {
	protected Image image;
	/**
	 * Space between the image and the text
	 */
	protected int gap = 4;

	public ItemBase(String label, Image image, Style style) {
		super(null, label, style);
		this.image = image;
	}
}
