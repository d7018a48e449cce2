import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

/**
 * Finds the codes of a screen's left and right soft keys, which differ between devices.
 */
public class KeyMapper {
	/**
	 * Usual soft-key codes, left and right in pairs, the most common first.
	 */
	private static final int[] SOFT_KEYS = { -6, -7, -21, -22, 21, 22, -1, -4, -202, -203, 57345, 57346 };

	private static final Hashtable softKeys = new Hashtable();

	/**
	 * Records the soft keys of the screen: the first pair whose names both say "soft", else
	 * -6 and -7.
	 */
	public static void register(Canvas screen) {
		int[] keys = { SOFT_KEYS[0], SOFT_KEYS[1] };
		for (int i = 0; i < SOFT_KEYS.length; i += 2) {
			if (isSoftKey(screen, SOFT_KEYS[i]) && isSoftKey(screen, SOFT_KEYS[i + 1])) {
				keys[0] = SOFT_KEYS[i];
				keys[1] = SOFT_KEYS[i + 1];
				break;
			}
		}
		softKeys.put(screen, keys);
	}

	private static boolean isSoftKey(Canvas screen, int keyCode) {
		try {
			String name = screen.getKeyName(keyCode);
			return name != null && name.toUpperCase().indexOf("SOFT") >= 0;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * @return the left soft key of a registered screen
	 */
	public static int getExitKey(Canvas screen) {
		return ((int[]) softKeys.get(screen))[0];
	}

	/**
	 * @return the right soft key of a registered screen
	 */
	public static int getLikeKey(Canvas screen) {
		return ((int[]) softKeys.get(screen))[1];
	}
}
