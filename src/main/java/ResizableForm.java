/*
 * Form that receives sizeChanged callbacks and ignores the new width and height.
 */
import javax.microedition.lcdui.Form;

public class ResizableForm extends Form
	implements SizeListener
{
	public ResizableForm(String title) {
		super(title);
	}

	public void sizeChanged(int width, int height) {
	}
}
