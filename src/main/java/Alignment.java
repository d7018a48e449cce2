/**
 * Five identity-compared alignment constants; the protected constructor keeps other instances to
 * subclasses or same-package code.
 */
public class Alignment {
	public final static Alignment LEFT = new Alignment();
	public final static Alignment RIGHT = new Alignment();
	public final static Alignment CENTER = new Alignment();
	public final static Alignment TOP = new Alignment();
	public final static Alignment BOTTOM = new Alignment();

	protected Alignment() {
	}
}
