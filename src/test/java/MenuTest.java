/*
 * Checks the main menu and the text pages it opens by pressing keys and reading painted pixels.
 * Five rows wrap around, FIRE or left soft picks a row, rows 2 and 3 open screen 85, and right
 * soft leaves it. It also builds a TextScreen directly and draws into a bare image.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest extends MidletHarness {

	@BeforeClass
	public static void menuShown() throws Exception {
		waitForMenu();
	}

	@Before
	public void atMenuTop() {
		canvas.currentScreen = 0;
	}

	@Test
	public void arrowsAndNumberKeysMoveTheHighlightAndWrap() {
		press(Canvas.UP);
		assertEquals(4, canvas.currentScreen);
		int[] screen = screen();
		// The highlighted label comes from the green sheet, the others from the blue; rows sit 20
		// px apart from y 70.
		assertEquals(GREEN, labelColour(screen, labelLeft(screen, 4), 4));
		assertEquals(BLUE, labelColour(screen, labelLeft(screen, 0), 0));
		assertEquals(0xC80000, pixel(screen, 17, 70 + 4 * 20));
		assertEquals(0xE6E6E6, pixel(screen, 17, 70));
		press(Canvas.DOWN);
		assertEquals(0, canvas.currentScreen);
		// Key 8 moves down and key 2 up, both wrapping: 2 twice from row 1 reaches row 4.
		key('8');
		assertEquals(1, canvas.currentScreen);
		key('2');
		key('2');
		assertEquals(4, canvas.currentScreen);
		key('8');
		assertEquals(0, canvas.currentScreen);
	}

	@Test
	public void soundRowTogglesLabelAndMusic() throws Exception {
		Field player = BlitzMIDlet.class.getDeclaredField("backgroundPlayer");
		player.setAccessible(true);
		press(Canvas.DOWN);
		int offLeft = labelLeft(screen(), 1);
		press(Canvas.FIRE);
		assertTrue(canvas.soundOn);
		assertEquals(1, canvas.currentScreen);
		// With sound on, the centred label starts 4 px further right, so it is 8 px narrower.
		assertEquals(offLeft + 4, labelLeft(screen(), 1));
		assertNotNull(player.get(null));
		key(LEFT_SOFT);
		assertFalse(canvas.soundOn);
		assertEquals(offLeft, labelLeft(screen(), 1));
		assertNull(player.get(null));
	}

	@Test
	public void helpOpensWrappedTextAndOkReturnsToHelpRow() {
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		assertEquals(85, canvas.currentScreen);
		assertTrue(text().contains("Time Out of 15 minutes"));
		int[] top = screen();
		// DOWN scrolls the page and UP restores the exact first view; key 8 leaves the page open.
		press(Canvas.DOWN);
		assertFalse(Arrays.equals(top, screen()));
		press(Canvas.UP);
		assertTrue(Arrays.equals(top, screen()));
		key('8');
		assertEquals(85, canvas.currentScreen);
		key(RIGHT_SOFT);
		assertEquals(2, canvas.currentScreen);
	}

	@Test
	public void aboutOpensCreditsAndOkReturnsToAboutRow() {
		press(Canvas.UP);
		press(Canvas.UP);
		key(LEFT_SOFT);
		assertEquals(85, canvas.currentScreen);
		assertTrue(text().contains("CREDITS"));
		key(RIGHT_SOFT);
		assertEquals(3, canvas.currentScreen);
	}

	@Test
	public void textPageWrapsWithinTheScreenAndScrollsOnlyBetweenItsEnds() {
		canvas.currentScreen = 2;
		press(Canvas.FIRE);
		int width = canvas.getWidth(), height = canvas.getHeight();
		String[] lines = canvas.textScreen.lines;
		int count = 0;
		while (lines[count] != null) {
			// Each line fits the width at the 7 px per character that wrapping assumes.
			assertTrue(lines[count], lines[count].length() * 7 <= width);
			count++;
		}
		int[] top = screen();
		// At the top only the down arrow shows: yellow at the bottom centre, black where the up
		// arrow would be.
		assertEquals(0xFFFF00, pixel(top, width / 2, height - 5));
		assertEquals(0, pixel(top, width / 2 + 10, height - 5));
		press(Canvas.UP);
		assertTrue(Arrays.equals(top, screen()));
		int scrolls = 0;
		int[] end = top;
		for (int[] after; !Arrays.equals(end, after = pressDownAndLook()); end = after)
			assertTrue(++scrolls < 100);
		// Scrolling stops after as many presses as lines beyond one page of height / 11 - 3 lines,
		// e.g. 15 at height 208.
		assertEquals(count - (height / 11 - 3), scrolls);
		assertEquals(0, pixel(end, width / 2, height - 5));
		assertEquals(0xFFFF00, pixel(end, width / 2 + 10, height - 5));
	}

	@Test
	public void eachPagerKeepsItsOwnPagesAndEveryNewlineEndsALine() {
		canvas.currentScreen = 2;
		press(Canvas.FIRE);
		int[] top = screen();
		// At width 176: 23 letters and a space make 24 characters, 168 px, within 169; adding
		// "B\n" makes 26, which breaks, and the newline closes B's line at once.
		String full = "A".repeat(canvas.getWidth() / 7 - 2);
		String[] lines = new TextScreen(canvas, canvas.midlet, full + " B\nC").lines;
		assertArrayEquals(new String[] {full + " ", "B\n", "C "}, Arrays.copyOf(lines, 3));
		assertArrayEquals(top, screen());
		press(Canvas.DOWN);
		assertFalse(Arrays.equals(top, screen()));
	}

	@Test
	public void labelLettersAfterADigitOrPunctuationStepOnByCharWidth() {
		Image image = Image.createImage(40, 11);
		// The digit and full stop are not letters, so each advances charWidth, 8 px, and A starts
		// at x 16 with x 15 still white.
		canvas.textRenderer.drawText(canvas.fontBlueImage, image.getGraphics(), "1.A", 0, 0, 20);
		int[] row = new int[40];
		image.getRGB(row, 0, 40, 0, 5, 40, 1);
		assertEquals(0xFFFFFF, row[15] & 0xFFFFFF);
		assertEquals(BLUE, row[16] & 0xFFFFFF);
	}

	private static int[] pressDownAndLook() {
		press(Canvas.DOWN);
		return screen();
	}

	private static String text() {
		StringBuilder text = new StringBuilder();
		for (String line : canvas.textScreen.lines)
			if (line != null)
				text.append(line);
		return text.toString();
	}
}
