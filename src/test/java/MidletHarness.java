import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;

/**
 * Starts BlitzMIDlet in headless MicroEmulator, once per JVM (each test class gets its own), and
 * drives MainCanvas.instance the way the phone does.
 */
public abstract class MidletHarness {

	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	/** The placeholder font sheets' colours. */
	static final int BLUE = 0x0000FF;
	static final int GREEN = 0x00A000;
	static MainCanvas canvas;

	@BeforeClass
	public static void startMidlet() throws Exception {
		if (canvas != null)
			return;
		Headless.main(new String[] {"--appclassloader", "system", "BlitzMIDlet"});
		waitUntil(() -> MainCanvas.instance != null, 5000);
		canvas = MainCanvas.instance;
	}

	/** Waits for the menu, then past the screen timers that extra logo and splash paints leave. */
	static void waitForMenu() throws InterruptedException {
		waitUntil(() -> canvas.currentScreen == 0, 8000);
		Thread.sleep(3000);
	}

	static void waitUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static void press(int gameAction) {
		key(canvas.getKeyCode(gameAction));
	}

	static void key(int keyCode) {
		canvas.keyPressed(keyCode);
		canvas.repaint();
		canvas.serviceRepaints();
	}

	/** What the phone shows once the host has painted the current state, row by row. */
	static int[] screen() {
		canvas.repaint();
		canvas.serviceRepaints();
		MutableImage shown = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		int[] rgb = new int[shown.getWidth() * shown.getHeight()];
		shown.getRGB(rgb, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		return rgb;
	}

	static int pixel(int[] screen, int x, int y) {
		return screen[y * canvas.getWidth() + x] & 0xFFFFFF;
	}

	/** Where a menu row's label starts: labels are centred, so a longer label starts further left. */
	static int labelLeft(int[] screen, int row) {
		for (int x = 30; x < canvas.getWidth(); x++)
			if (labelColour(screen, x, row) != 0)
				return x;
		return -1;
	}

	/** The font sheet's colour at x on a menu row's label, or 0 for none. */
	static int labelColour(int[] screen, int x, int row) {
		int colour = pixel(screen, x, 75 + row * 20);
		return colour == BLUE || colour == GREEN ? colour : 0;
	}
}
