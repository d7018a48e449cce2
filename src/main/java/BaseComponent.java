import javax.microedition.lcdui.Graphics;

/**
 * Base of the library's components: size, style, alignment and the hooks that a screen calls.
 */
public abstract class BaseComponent implements Updatable {
	protected String name;
	/**
	 * Component kind, read by getTagName
	 */
	protected int kind;
	protected int width;
	protected int height;
	protected Style style;
	/**
	 * The component that holds this one, or null
	 */
	protected Object owner;
	/**
	 * Graphics anchor bits; TOP | BOTTOM centres vertically
	 */
	protected int alignment = Graphics.TOP | Graphics.LEFT;
	protected boolean centered;
	protected boolean rightAligned;
	/**
	 * Space between lines
	 */
	protected int spacing;
	protected boolean hasBorder;
	protected Border border;
	protected boolean layoutValid;
	protected Object value;

	public BaseComponent(String name, int kind, int width, Style style) {
		this.name = name;
		this.kind = kind;
		this.width = width;
		this.style = style;
	}

	public void setStyle(Style style) {
		this.style = style;
		applyStyle(style, false);
		onStyleApplied(style);
	}

	/**
	 * Reads the alignment and the line spacing from the style.
	 * 
	 * @param screenAttach true when the component goes onto a screen
	 */
	public void applyStyle(Style style, boolean screenAttach) {
		Integer align = style.getInt(Style.ALIGN);
		if (align != null) {
			this.alignment = align.intValue();
		}
		this.centered = (this.alignment & Graphics.HCENTER) != 0;
		this.rightAligned = (this.alignment & Graphics.RIGHT) != 0;
		Integer lineSpacing = style.getInt(Style.SPACING);
		if (lineSpacing != null) {
			this.spacing = lineSpacing.intValue();
		}
	}

	protected void onStyleApplied(Style style) {
	}

	protected void onAttach() {
		if (this.style != null) {
			applyStyle(this.style, true);
		}
	}

	protected void onDetach() {
	}

	public void update(long time, FrameTime frameTime) {
	}

	/**
	 * Adds an area of this component to what the frame must repaint.
	 */
	protected void repaint(FrameTime frameTime, int x, int y, int width, int height) {
		frameTime.repaint(x, y, width, height);
	}

	public void invalidateLayout() {
		this.layoutValid = false;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
