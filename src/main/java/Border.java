/**
 * A component's border.
 */
public class Border {
	/**
	 * How far the border reaches into the component, in pixels
	 */
	public int inset;
}
