/**
 * An RGB colour held in a style.
 */
public class ColorValue {
	private final int value;

	public ColorValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
