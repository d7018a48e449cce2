/**
 * Told when a displayable's size changes.
 */
public interface SizeListener {
	void sizeChanged(int width, int height);
}
