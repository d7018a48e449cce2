import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the images that a style names.
 */
public class ImageLoader {
	/**
	 * @param url resource path of the image
	 * @param component the component that shows the image
	 * @param flag passed by the callers, unused here
	 * @throws IOException where the image can't be read
	 */
	public static Image load(String url, BaseComponent component, boolean flag) throws IOException {
		return Image.createImage(url);
	}
}
