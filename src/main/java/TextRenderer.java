import javax.microedition.lcdui.Font;

/**
 * Wraps text into lines that fit a width.
 */
public class TextRenderer {
	/**
	 * Breaks the text at spaces and line breaks so that the first line fits firstLineWidth and the
	 * others width; a word wider than a line is broken between characters. Stops before a line
	 * that would pass maxHeight.
	 * 
	 * @param pat unused, may be null
	 * @param tabSize unused
	 */
	public static void render(String text, Font font, int firstLineWidth, int width, int maxHeight,
			String pat, int tabSize, LineList lines) {
		int length = text.length();
		int start = 0;
		int lineWidth = firstLineWidth;
		while (start < length && (lines.size() + 1) * font.getHeight() <= maxHeight) {
			// The line runs to the last space that fits, or to the last character that fits.
			int end = start;
			int lastSpace = -1;
			while (end < length && text.charAt(end) != '\n') {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				if (font.substringWidth(text, start, end - start + 1) > lineWidth) {
					break;
				}
				end++;
			}
			int next = end;
			if (end < length && text.charAt(end) != '\n') {
				if (lastSpace >= start) {
					end = lastSpace;
					next = lastSpace + 1;
				} else if (end == start) {
					// Not even one character fits: it takes the line alone.
					end = next = start + 1;
				}
			} else if (end < length) {
				// Skips the line break.
				next = end + 1;
			}
			String line = text.substring(start, end);
			lines.add(line, font.stringWidth(line));
			start = next;
			lineWidth = width;
		}
	}
}
