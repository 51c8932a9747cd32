/*
 * Follows a fresh launch through screens 111, 10 and then the menu at 0; keys pressed on the first
 * screen change nothing, and DOWN moves to row 1 once the menu shows.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest extends MidletHarness {

	@Test
	public void showsLogoThenSplashThenMenuAndIgnoresKeysUntilThen() throws Exception {
		List<Integer> screens = new ArrayList<Integer>();
		screens.add(canvas.currentScreen);
		press(Canvas.DOWN);
		key('8');
		key(LEFT_SOFT);
		assertEquals(111, canvas.currentScreen);
		// Polls every 10 ms, noting each new screen value.
		while (canvas.currentScreen != 0) {
			if (screens.get(screens.size() - 1) != canvas.currentScreen)
				screens.add(canvas.currentScreen);
			Thread.sleep(10);
		}
		screens.add(0);
		assertEquals(List.of(111, 10, 0), screens);
		waitForMenu();
		press(Canvas.DOWN);
		assertEquals(1, canvas.currentScreen);
	}
}
