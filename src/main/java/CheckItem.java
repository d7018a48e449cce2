/*
 * Label item that can draw a radio or check box image to the left of its text. The selected and
 * unselected images either come from style URLs or are drawn once into static caches. setStyle
 * collects the image URLs and the border color, and layoutText reserves room for the image and
 * aligns image and text vertically. paint draws the current image and then the text shifted right.
 * setSelected swaps the current image, and layoutText also picks it from selected. Types 1 and 2
 * get a box; any other type lays out and paints as a plain base item.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CheckItem extends ItemBase {
	/**
	 * These images are shared by every CheckItem. Each is drawn on first need in the border color
	 * of the item that asks first, and later items reuse it whatever their own color.
	 */
	private static Image radioImage;
	private static Image radioEmptyImage;
	private static Image checkboxImage;
	private static Image checkboxEmptyImage;

	private boolean isCheckbox;
	/**
	 * Image of this item for selected state
	 */
	private Image selectedImage;
	/**
	 * Image of this item for unselected state
	 */
	private Image unselectedImage;
	/**
	 * Selected flag of checkbox or radio
	 */
	public boolean selected;
	/**
	 * Current displayed image for this item
	 */
	private Image currentImage;

	private int imageSpace;
	private int imageYOffset;

	public boolean hasBox;
	private int type;

	private int borderColor;

	/**
	 * Set when the style URL is the literal "none", in which case layoutText builds no default
	 * image for that state.
	 */
	private boolean noUnselectedImage;
	private boolean noSelectedImage;

	private int labelYOffset;

	public CheckItem(String label, Image image, int type, Style style)
	{
		super(label, image, style);

		this.type = type;

		// 1 - radio box, 2 - check box
		this.hasBox = (type == 1 || type == 2);
		this.isCheckbox = (type == 2);

		this.kind = 3;
	}

	/**
	 * Type 1 gives radiobox, 2 checkbox and 3 listitem, and any other value gives popup.
	 */
	protected String getTagName() {
		if (this.type == 1) {
			return "radiobox";
		} else if (this.type == 2) {
			return "checkbox";
		} else if (this.type == 3) {
			return "listitem";
		} else {
			return "popup";
		}
	}

	protected void layoutText(int firstLineWidth, int availWidth, int lastChildY) {
		if (this.hasBox == false) {
			layoutBase(firstLineWidth, availWidth, lastChildY);
			return;
		}

		// The built-in images are made here, at layout time, so the borderColor set by setStyle is
		// known before they are drawn.
		if (this.selectedImage == null && !noSelectedImage) {
			this.selectedImage = createSelectedImage();
		}
		if (this.unselectedImage == null && !noUnselectedImage) {
			this.unselectedImage = createUnselectedImage();
		}

		int imageWidth = 0;
		int imageHeight = 0;

		if (this.selectedImage != null) {
			imageWidth = this.selectedImage.getWidth();
		}
		if (!noUnselectedImage && this.unselectedImage.getWidth() > imageWidth) {
			imageWidth = this.unselectedImage.getWidth();
		}
		// Example: a 12 px image with a gap of 2 gives an imageSpace of 14. That amount is taken
		// off both widths before base layout and added back to the width afterwards.
		this.imageSpace = imageWidth + this.gap;

		if (this.selectedImage != null) {
			imageHeight = this.selectedImage.getHeight();
		}
		if (!noUnselectedImage && this.unselectedImage.getHeight() > imageHeight) {
			imageHeight = this.unselectedImage.getHeight();
		}

		layoutBase(firstLineWidth - this.imageSpace, availWidth - this.imageSpace, lastChildY);
		this.width += this.imageSpace;

		// The taller of image and text sets the height. In paint, labelYOffset shifts the image
		// and imageYOffset shifts the text, so only the shorter of the two moves.
		if (this.height < imageHeight) {
			this.labelYOffset = 0;
			// TOP | BOTTOM centers vertically and BOTTOM alone aligns to the bottom. Example: image
			// 12, text 8, centered gives a text shift of 2.
			if ((this.alignment & (Graphics.TOP | Graphics.BOTTOM)) == (Graphics.TOP | Graphics.BOTTOM)) {
				this.imageYOffset = (imageHeight - this.height) / 2;
			} else if ((this.alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
				this.imageYOffset = imageHeight - this.height;
			} else {
				this.imageYOffset = 0;
			}
			this.height = imageHeight;
		} else {
			if ((this.alignment & (Graphics.TOP | Graphics.BOTTOM)) == (Graphics.TOP | Graphics.BOTTOM)) {
				this.labelYOffset = (this.height - imageHeight) / 2;
			} else if ((this.alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
				this.labelYOffset = this.height - imageHeight;
			} else {
				this.labelYOffset = 0;
			}
			this.imageYOffset = 0;
		}

		if (this.selected) {
			this.currentImage = this.selectedImage;
		} else {
			this.currentImage = this.unselectedImage;
		}
	}

	protected void layoutBase(int firstLineWidth, int availWidth, int lastChildY) {
		super.layoutText(firstLineWidth, availWidth, lastChildY);
	}

	private Image createSelectedImage() {
		if (this.isCheckbox) {
			if (checkboxImage == null) {
				// The checked box is 12x12: two nested squares plus both diagonals.
				checkboxImage = Image.createImage(12, 12);
				Graphics g = checkboxImage.getGraphics();

				g.setColor(this.borderColor);
				g.drawRect(0, 0, 11, 11);
				g.drawRect(1, 1, 9, 9);
				g.drawLine(0, 0, 11, 11);
				g.drawLine(11, 0, 0, 11);
			}
			return checkboxImage;
		} else {
			if (radioImage == null) {
				// The radio is an 11x11 square in the border color with a white 9 px disc, plus a
				// 5 px dot in the border color for the selected state.
				radioImage = Image.createImage(11, 11);

				Graphics g = radioImage.getGraphics();
				g.setColor(this.borderColor);
				g.fillRect(0, 0, 12, 12);
				g.setColor(0x00FFFFFF);
				g.fillArc(1, 1, 9, 9, 0, 360);
				g.setColor(this.borderColor);
				g.fillArc(3, 3, 5, 5, 0, 360);
			}
			return radioImage;
		}
	}

	/**
	 * These are the same shapes as createSelectedImage without the diagonals or the center dot.
	 */
	private Image createUnselectedImage() {
		if (this.isCheckbox) {
			if (checkboxEmptyImage == null) {
				checkboxEmptyImage = Image.createImage(12, 12);
				Graphics g = checkboxEmptyImage.getGraphics();

				g.setColor(this.borderColor);
				g.drawRect(0, 0, 11, 11);
				g.drawRect(1, 1, 9, 9);
			}
			return checkboxEmptyImage;
		} else {
			if (radioEmptyImage == null) {
				radioEmptyImage = Image.createImage(11, 11);
				Graphics g = radioEmptyImage.getGraphics();

				g.setColor(this.borderColor);
				g.fillRect(0, 0, 12, 12);
				g.setColor(0x00FFFFFF);
				g.fillArc(1, 1, 9, 9, 0, 360);
			}
			return radioEmptyImage;
		}
	}

	public void paint(int x, int y, int left, int right, Graphics g)
	{
		if (this.hasBox == false) {
			paintBase(x, y, left, right, g);
			return;
		}

		int ix = x;
		int iy = y + this.labelYOffset;

		// Both the start x and the left bound of later lines move past the image, so wrapped lines
		// also stay clear of it.
		x += this.imageSpace;
		left += this.imageSpace;

		if (this.currentImage != null) {
			g.drawImage(this.currentImage, ix, iy, Graphics.TOP | Graphics.LEFT);
		}

		y += this.imageYOffset;

		paintBase(x, y, left, right, g);
	}

	protected void paintBase(int x, int y, int left, int right, Graphics g) {
		super.paint(x, y, left, right, g);
	}

	public void setStyle(Style attrs) {
		super.setStyle(attrs);

		if (this.hasBox) {
			Style ownerStyle = null;
			// The owner's style serves only as a fallback when this item's own style gives no
			// image URL.
			if (this.owner != null) {
				ownerStyle = ((BaseComponent) this.owner).style;
			}
			if (this.type == 1) {
				// Only radio items (type 1) read image URLs: key 11 holds the selected image and
				// key 12 the unselected one.
				String imageUrl = attrs.getString(11);
				if (imageUrl == null && ownerStyle != null) {
					imageUrl = ownerStyle.getString(11);
				}
				if ("none".equals(imageUrl)) {
					this.noSelectedImage = true;
				} else {
					loadImage(imageUrl, false);
				}
			}

			if (this.type == 1) {
				String imageUrl = attrs.getString(12);
				if (imageUrl == null && ownerStyle != null) {
					imageUrl = ownerStyle.getString(12);
				}
				if ("none".equals(imageUrl)) {
					this.noUnselectedImage = true;
				} else {
					loadImage(imageUrl, true);
				}
			}

			// The text color also serves as the color for the drawn boxes.
			this.borderColor = attrs.getTextColor();
		}
	}

	private void loadImage(String url, boolean unselected) {
		// A null URL leaves the image unchanged, and a failed load is ignored the same way. If the
		// image is still null, layoutText later draws a built-in one.
		if (url == null) {
			return;
		}
		try {
			if (unselected) {
				this.unselectedImage = ImageLoader.load(url, this, true);
			} else {
				this.selectedImage = ImageLoader.load(url, this, true);
			}
		} catch (IOException e) {}
	}

	public void setSelected(boolean selected) {
		// Nothing happens when the value is unchanged; otherwise only the displayed image
		// switches, with no new layout.
		if (selected == this.selected) {
			return;
		}
		this.selected = selected;

		if (selected) {
			this.currentImage = this.selectedImage;
		} else {
			this.currentImage = this.unselectedImage;
		}
	}
}
