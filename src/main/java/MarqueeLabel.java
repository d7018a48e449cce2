import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Simple label component that scrolls if text overflow available width.
 */
public class MarqueeLabel extends BaseComponent {
	/**
	 * Displayed text
	 */
	protected String text;
	/**
	 * Formatted (line-wrapped) text
	 */
	protected final LineList textLines;
	protected int textColor;
	/**
	 * Text font
	 */
	protected Font font;
	/**
	 * Set from the style in applyStyle; while true, layoutText keeps the text on one unwrapped
	 * line instead of wrapping it.
	 */
	protected boolean scrolling;
	/**
	 * Only layoutText's scrolling branch sets this, and only when the measured text is wider than
	 * the available width.
	 */
	protected boolean overflowing;

	/**
	 * Horizontal shift added to the text x; update keeps it between 0 and about maxWidth -
	 * textWidth, so it is zero or negative.
	 */
	protected int scrollOffset;

	protected int textWidth;
	protected boolean scrollBackward;
	protected boolean scrollEnabled=true;
	protected int maxWidth;
    protected int padding;
    protected int topPad; 
    protected LayoutEngine layoutEngine;
    protected boolean dirty;
    private int cachedMaxWidth;
    private int cachedBoundsWidth;
    private int cachedBoundsHeight;

	/**
	 * Create new marquee label. Text may be null
	 * 
	 * @param name Unique label name
	 */
	public MarqueeLabel(String name, String text) {
		this(name, text, 0);
	}

	public MarqueeLabel(String name, String text, Style style) {
		this(name, text, 0, style);
	}

	/**
	 * Create new label with text that scrolls if overflow available width.
	 * 
	 * @param name Unique label name
	 * @param text Text to display
	 * @param width Label width
	 */
	public MarqueeLabel(String name, String text, int width)
	{
		this(name, text, width, null);
	}

	/**
	 * Create new label with text that scrolls if overflow available width.
	 * 
	 * @param name Unique label name
	 * @param text Text to display
	 * @param width Label width
	 */
	public MarqueeLabel(String name, String text, int width, Style style)
	{
		super(name, 0, width, style);

		this.text = text;
		this.textLines = new LineList();
	}

	/**
	 * Update animation offsets.
	 */
	public void update(long time, FrameTime frameTime)
	{
		// Ping-pongs the offset one pixel per call. Example: textWidth 150, maxWidth 100 moves the
		// offset down to -51, where offset + 150 < 100 flips direction, then back up to 0.
		super.update(time, frameTime);
		if (scrollEnabled) {
			if (this.scrolling && this.overflowing) {
				int step = 1;

				if (this.scrollBackward) {
					this.scrollOffset += step;
					if (this.scrollOffset >= 0) {
						this.scrollBackward = false;
					}
				} else {
					this.scrollOffset -= step;
					if (this.scrollOffset + this.textWidth < this.maxWidth) {
						this.scrollBackward = true;
					}
				}

				// The whole bounds are repainted because every glyph moves on each step.
				repaint(frameTime, 0, 0, this.width, this.height);
			}
		}
		// The layout engine is updated even when scrolling is off or the text fits.
		if (layoutEngine != null) {
			layoutEngine.update(this, time, frameTime);
		}
	}

	protected void onStyleApplied(Style attributes) {
		super.onStyleApplied(attributes);

		// Restarts the marquee from the left edge whenever a new style arrives.
		if (this.overflowing) {
			this.scrollOffset = 0;
		}
	}

	protected void onDetach() {
		// Detach and release happen before the base class detaches; onAttach mirrors this with
		// attach and init.
		if (layoutEngine != null) {
			layoutEngine.detach(this);
			layoutEngine.release();
		}
		super.onDetach();
	}

	protected void onAttach() {
		if (layoutEngine != null) {
			layoutEngine.attach(this);
			layoutEngine.init();
		}
		super.onAttach();
	}

	/**
	 * Get current text value.
	 * 
	 * @return Text value
	 */
	public String getText()
	{
		return this.text;
	}

    public void setText(String text) {
        setText(text, null);
    }

	public void setText(String text, Style attributes) {
        if (attributes != null) {
            setStyle(attributes);
        }
		// Reference comparison, not equals: equal text in a new String instance still marks the
		// label dirty.
		if (text != this.text) {
			this.text = text;
            if (text == null) {
                // With no text the wrapped lines are cleared, so paint returns without drawing.
                textLines.clear();
            }
			dirty = true;

			// Force layout invalidation in all cases.
			invalidateLayout();
		}

		// Reached on every call, even when the text reference did not change.
		setValue(text);
	}

	/**
	 * Get font used for text drawing.
	 * 
	 * @return Drawing font
	 */
	public Font getFont()
	{
		// Resolved lazily and cached: style font first, then the platform default. Later style
		// changes reach it only through applyStyle.
		if (this.font == null) {
			if (this.style != null) {
				this.font = this.style.getFont();
			}
			if (this.font == null) {
				this.font = Font.getDefaultFont();
			}
		}
		return this.font;
	}

	/**
	 * Render label onto graphics canvas.
	 * 
	 * @param g Destination graphics
	 */
	public void paint(int x, int y, int left, int right, Graphics g)
	{
		LineList lines = this.textLines;
		// Returns before the clip is saved, so the restore below is never needed on this path.
		if (lines.size() == 0) {
			return;
		}
		int clipX = 0;
		int clipY = 0;
		int clipWidth = 0;
		int clipHeight = 0;

		// Must use the same condition as the restore at the end of paint, or the caller's clip
		// stays narrowed.
		if (this.scrolling && this.overflowing) {
			clipX = g.getClipX();
			clipY = g.getClipY();
			clipWidth = g.getClipWidth();
			clipHeight = g.getClipHeight();

			g.clipRect(x, y, maxWidth, this.height);
		}

		// Baseline of the first line: the text is drawn BOTTOM-anchored, so y is moved down by
		// topPad plus one font height.
		int textY = y + this.topPad + getFontHeight();
		g.setFont(this.font);
		g.setColor(this.textColor);

		int lineHeight = getLineHeight();
		int textX = x + this.padding;
		int leftX = left + this.padding;
		int rightX = right - this.padding;
        if (layoutEngine != null) {
            if (this.scrolling && this.overflowing) {
                textX += this.scrollOffset;
            }
            // Replace vertical alignment with bottom anchor
            int anchor = this.alignment & ~(Graphics.TOP | Graphics.BOTTOM) | Graphics.BOTTOM;
			layoutEngine.paint(this, lines, textColor, textX, textY, leftX, rightX, lineHeight, width,
                                    anchor, g);
        } else {
			int centerX = 0;
			boolean centered = this.centered;
			boolean rightAligned = this.rightAligned;
			if (centered) {
				centerX = leftX + ((rightX - leftX) / 2);
			}

			int lineX = textX;
			int lineY = textY;

			// when scrolling, disable both centered and rightaligned
			if (this.scrolling && this.overflowing) {
				lineX = textX + this.scrollOffset;
				centered = false;
				rightAligned = false;
			}
			int flags = Graphics.BOTTOM | Graphics.LEFT;

			int firstLine = 0;
			int lineCount = lines.size();

			// Small optimisation for fast drawing of large text: try to not draw invisible elements
			if (lineCount > 2) {
				int top = g.getClipY();
				int height = g.getClipHeight();

				// last line
				if (lineY + lineCount * lineHeight > top + height) {
					lineCount -= (lineY + lineCount * lineHeight - (top + height)) / lineHeight;
				}
				// first line
				if (lineY < top) {
					// Integer division rounds down, so a line partly above the clip is still
					// drawn.
					firstLine = (top - lineY) / lineHeight;
					lineY += firstLine * lineHeight;

					if (firstLine > 0) {
						// No left offset on non-first lines
						lineX = leftX;
						if (hasBorder && border != null) {
							lineX -= border.inset;
						}
					}
				}

				// make inclusive count
				lineCount++;
				// and don't overflow it
				if (lineCount > lines.size()) {
					lineCount = lines.size();
				}
			}

			// make it local
			Object[] all = lines.getLines();

			for (int i = firstLine; i < lineCount; ++i) {
				String line = (String) all[i];
				if (centered || rightAligned) {
					int lineWidth = lines.getLineWidth(i);

					if (centered) {
						lineX = centerX - (lineWidth / 2);
					} else { //right align
						lineX = rightX - lineWidth;
					}
				}

				drawText(line, lineX, lineY, flags, g);
				lineY += lineHeight;

				if (i == 0) {
					// Following lines start at the left bound
					if (textX > leftX) {
						lineX = leftX;
					}

					if (hasBorder && border != null) {
						lineX -= border.inset;
					}
				}
			}
		}
		if (this.scrolling && this.overflowing) {
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}

	/**
	 * Every line is drawn through here, so subclasses can change how a line is rendered.
	 */
	public void drawText(String text, int x, int y, int flags, Graphics g) {
		g.drawString(text, x, y, flags);
	}

	public int getLineHeight() {
		return getFontHeight() + spacing;
	}

	public int measureText(String text) {
		if (layoutEngine != null) {
			return layoutEngine.measureText(text);
		}
		return getFont().stringWidth(text);
	}

	/**
	 * Get supported width of specified character
	 * 
	 * @param ch Character to measure
	 * @return Character width in pixels
	 */
	public int charWidth(char ch)
	{
		// Reads the font field directly, so it fails until getFont, layoutText or applyStyle has
		// set the font.
		return this.font.charWidth(ch);
	}

	public int getFontHeight() {
		if (layoutEngine != null) {
			return layoutEngine.getFontHeight();
		}
		return getFont().getHeight();
	}

	/**
	 * Relayout happens only when dirty or when the available width changes. Otherwise the last
	 * computed bounds are restored, because callers may have changed width and height.
	 */
	protected void layoutText(int firstLineWidth, int availWidth, int lastChildY)
	{
		String text = this.text;
		if (text != null && this.font == null) {
			this.font = Font.getDefaultFont();
		}
		if (text == null) {
			// Reset dimensions
			this.width = this.height = 0;
			// Clean wrapped lines
			this.textLines.clear();
			return;
		}
		if (dirty 
				|| (availWidth != cachedMaxWidth)) {
			dirty = false;
			cachedMaxWidth = availWidth;
			this.textLines.clear();

			// Scrolling text is kept as one line measured at full width, and the label is capped
			// at the available width.
			if (this.scrolling) {
				this.maxWidth = availWidth;

				int textWidth = measureText(text);

				this.textLines.add(text, textWidth);
				if (textWidth > availWidth) {
					this.overflowing = true;
					// Setup scrolling variables
					this.textWidth = textWidth;
					// Each new layout restarts the marquee moving forward; the offset itself is
					// left as it was.
					this.scrollBackward = false;
					this.width = availWidth;
				} else {
					this.overflowing = false;
					this.width = textWidth;
				}
				this.height = getFontHeight();
			} else {
				drawWrapped(text, firstLineWidth, availWidth);

				this.height = calcTextHeight(this.textLines, getLineHeight());
				this.width = this.textLines.getMaxWidth();
			}
			cachedBoundsWidth = this.width;
			cachedBoundsHeight = this.height;
		} else {
			this.width = cachedBoundsWidth;
			this.height = cachedBoundsHeight;
		}
	}

	protected void drawWrapped(String text, int firstLineWidth, int width) {
		// No limit on wrapped text height
		int maxHeight = Integer.MAX_VALUE;
        String pat = null;
        int tabSize = 0;
        if (layoutEngine != null) {
			layoutEngine.layoutText(this, text, textColor, font, firstLineWidth, width, maxHeight, pat, tabSize, textLines);
        }
        else {
			TextRenderer.render(text, font, firstLineWidth, width, maxHeight, pat, tabSize, textLines);
        }
	}

	protected int calcTextHeight(LineList lines, int lineHeight)
	{
		if (layoutEngine != null) {
			return layoutEngine.calcTextHeight(lines, lineHeight, spacing);
		}
		// Lines times line height, minus the spacing after the last line. Example: 3 lines, font
		// 12, spacing 2: 3 * 14 - 2 = 40.
		return lines.size() * lineHeight - this.spacing;
	}

	public void setStyle(Style style) {
		// When the style carries an engine of the same class as the current one, the current
		// engine is reused. A shared engine is replaced by a fresh instance; if that instance
		// cannot be created, the shared engine is kept.
		LayoutEngine engine = (LayoutEngine)style.getObject(88);
		if (engine != null) {
			if (layoutEngine != null && layoutEngine.getClass() == engine.getClass()) {
				engine = layoutEngine;
			} else {
				if (engine.shared) {
					// should clone
					try {
						engine = (LayoutEngine)engine.getClass().newInstance();
					} 
					catch (Exception e) {}
				}
				layoutEngine = engine;
				layoutEngine.attach(this);

			}
			engine.setStyle(style);
			dirty = true;
		}
		else if (layoutEngine != null) {
			// this label is supposed to have null layout engine, clean it:
			layoutEngine.detach(this);
			layoutEngine = null;
			dirty = true;
		}
		// The base style is applied last, after the engine has seen the style.
		super.setStyle(style);
	}

	public void applyStyle(Style style, boolean screenAttach) {
		super.applyStyle(style, screenAttach);
		if (screenAttach) {
			Font oldFont = this.font;
			this.textColor = style.getTextColor();
			this.font = style.getFont();
			// A font change, compared with equals, forces relayout because line widths depend on
			// it.
			this.dirty = this.dirty || (oldFont == null && this.font != null) || (oldFont != null && !oldFont.equals(this.font));
		}
		ColorValue colorValue = style.getColor(-17);
		if (colorValue != null) {
			this.textColor = colorValue.getValue();
		}

		Integer cssValue = style.getInt(83);
		if (cssValue != null) {
            this.padding = cssValue.intValue();
		}

		cssValue = style.getInt(84);
		if (cssValue != null) {
            this.topPad = cssValue.intValue();
		}

		Boolean scrollingParam = style.getBoolean(150);
		if (scrollingParam != null) {
			// The label's scrolling ends up as the opposite of this flag, and it is marked dirty
			// only when that actually changes its value.
			if (scrollingParam.booleanValue() == this.scrolling) {
				this.scrolling = !scrollingParam.booleanValue();
				this.dirty = true;
			}
		} else if (screenAttach && this.scrolling) {
			this.scrolling = false;
			this.dirty = true;
		}
		// The engine receives the style here only outside screen attach.
		if (!screenAttach && layoutEngine != null) {
			layoutEngine.applyStyle(style, false);
		}
	}

	protected String getTagName() {
		return ((kind == 2)?"button":((kind == 1)?"a":"p"));
	}
}
