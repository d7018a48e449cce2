import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the suite's MIDlets in MicroEmulator inside the test JVM.
 */
class Emulator {
	static MIDlet start(String midletClass) throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", midletClass });
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		settle(midlet);
		return midlet;
	}

	static DisplayAccess display(MIDlet midlet) {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Waits until the events sent to the MIDlet's display so far have been handled. */
	static void settle(MIDlet midlet) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
