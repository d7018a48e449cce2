/**
 * What one frame must repaint: the union of the areas that components ask for during update.
 * The code that drives the frames reads it and repaints.
 */
public class FrameTime {
	public int x;
	public int y;
	public int width;
	public int height;

	public void repaint(int x, int y, int width, int height) {
		if (this.width == 0 || this.height == 0) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		} else {
			int right = Math.max(this.x + this.width, x + width);
			int bottom = Math.max(this.y + this.height, y + height);
			this.x = Math.min(this.x, x);
			this.y = Math.min(this.y, y);
			this.width = right - this.x;
			this.height = bottom - this.y;
		}
	}

	/**
	 * @return true when some area must be repainted
	 */
	public boolean isDirty() {
		return width > 0 && height > 0;
	}
}
