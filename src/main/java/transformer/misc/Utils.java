package transformer.misc;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Objects;

public class Utils {

	/**
	 * Moves the window to the middle of the screen.
	 */
	public static void centerWindowScreen(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// A window larger than the screen gets a negative position. Example: width 1200 on a
		// 1000-wide screen gives x -100.
		window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
	}

	/**
	 * Equal when both are null or a equals b.
	 */
	public static boolean equalsNullSafe(Object a, Object b) {
		return Objects.equals(a, b);
	}
}
