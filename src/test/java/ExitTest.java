/*
 * Walks the menu's last row: UP from row 0 wraps to row 4, whose FIRE or left soft opens screen
 * 105; right soft returns to the menu, and left soft on 105 ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends MidletHarness {

	@Test
	public void exitRowAsksAndYesEndsTheMidlet() throws Exception {
		waitForMenu();
		press(Canvas.UP);
		press(Canvas.FIRE);
		assertEquals(105, canvas.currentScreen);
		press(Canvas.DOWN);
		assertEquals(105, canvas.currentScreen);
		key(RIGHT_SOFT);
		assertEquals(0, canvas.currentScreen);
		assertNotNull(MIDletBridge.getMIDletContext(canvas.midlet));
		press(Canvas.UP);
		key(LEFT_SOFT);
		assertEquals(105, canvas.currentScreen);
		// Calls keyPressed directly, skipping the repaint that key adds.
		canvas.keyPressed(LEFT_SOFT);
		assertNull(MIDletBridge.getMIDletContext(canvas.midlet));
	}
}
