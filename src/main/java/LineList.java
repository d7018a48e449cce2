import java.util.Vector;

/**
 * Lines of wrapped text with their widths in pixels.
 */
public class LineList {
	private final Vector lines = new Vector();
	private final Vector widths = new Vector();
	private int maxWidth;

	public void add(String line, int width) {
		lines.addElement(line);
		widths.addElement(new Integer(width));
		if (width > maxWidth) {
			maxWidth = width;
		}
	}

	public void clear() {
		lines.removeAllElements();
		widths.removeAllElements();
		maxWidth = 0;
	}

	public int size() {
		return lines.size();
	}

	public Object[] getLines() {
		Object[] all = new Object[lines.size()];
		lines.copyInto(all);
		return all;
	}

	public int getLineWidth(int index) {
		return ((Integer) widths.elementAt(index)).intValue();
	}

	/**
	 * @return the width of the widest line
	 */
	public int getMaxWidth() {
		return maxWidth;
	}
}
