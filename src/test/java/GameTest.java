/*
 * Plays the fifteen puzzle with the key presses a phone sends, then checks the static
 * MainCanvas.board and the canvas flags. FIRE or left soft on menu row 0 deals a game on screen 5.
 * Left soft there pauses to the menu, where rows 0 and 3 change label and row 3 then asks before
 * dropping the game. Tests that set the clock either cancel the board's timer first or read
 * elapsedSeconds while it runs.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest extends MidletHarness {

	@BeforeClass
	public static void menuShown() throws Exception {
		waitForMenu();
	}

	/** Starts each test on the main menu with no game. */
	@Before
	public void noGame() {
		// The last test's timer is cancelled before its board is dropped, so each test starts with
		// no game and no earlier clock running.
		if (MainCanvas.board != null)
			MainCanvas.board.timer.cancel();
		MainCanvas.board = null;
		canvas.gameStarted = false;
		canvas.gameActive = false;
		canvas.currentScreen = 0;
	}

	@Test
	public void startDealsAShuffledBoardWithARunningClock() throws Exception {
		press(Canvas.FIRE);
		PuzzleBoard board = MainCanvas.board;
		assertEquals(5, canvas.currentScreen);
		assertTrue(canvas.gameActive);
		// Each home index 0 to 15 must turn up among the dealt tiles.
		boolean[] seen = new boolean[16];
		for (Tile tile : board.tiles)
			seen[tile.homeIndex] = true;
		for (boolean home : seen)
			assertTrue(home);
		assertEquals(15, board.tiles[board.emptyIndex].homeIndex);
		assertEquals(0x000080, pixel(screen(), 0, canvas.getHeight() - 1));
		waitUntil(() -> board.elapsedSeconds >= 1, 2500);
	}

	@Test
	public void lastMoveIntoOrderShowsTheWinScoreAndFireDealsAgain() {
		PuzzleBoard board = nearlySolvedBoard();
		// DOWN moves the blank up to 10 and UP brings it back to 14, so a layout one move from
		// order is not yet solved; LEFT then slides tile 15 into 14.
		press(Canvas.DOWN);
		press(Canvas.UP);
		assertFalse(board.solved);
		press(Canvas.LEFT);
		assertTrue(board.solved);
		// With the clock held at 300 s the win gives a bonus of 6000, and the win screen has a
		// 0xFFD700 pixel just below the centre.
		int[] screen = screen();
		assertEquals(6000, board.bonusScore);
		assertEquals(0xFFD700, pixel(screen, canvas.getWidth() / 2, canvas.getHeight() / 2 + 20));
		press(Canvas.FIRE);
		assertFalse(board.solved);
		assertEquals(0, board.elapsedSeconds);
		assertEquals(1, board.state);
	}

	@Test
	public void arrowsSlideTheNeighbourIntoTheBlankAndEdgesChangeNothing() {
		PuzzleBoard board = nearlySolvedBoard();
		// Each pair is a key and where the blank must be after it, from 14 on a board four cells
		// wide: UP and DOWN move the blank a row down and up, RIGHT and LEFT a cell left and
		// right, and a press off an edge leaves it.
		int[][] steps = {{Canvas.UP, 14}, {Canvas.RIGHT, 13}, {Canvas.RIGHT, 12}, {Canvas.RIGHT, 12},
				{Canvas.DOWN, 8}, {Canvas.DOWN, 4}, {Canvas.DOWN, 0}, {Canvas.DOWN, 0},
				{Canvas.LEFT, 1}, {Canvas.LEFT, 2}, {Canvas.LEFT, 3}, {Canvas.LEFT, 3}, {Canvas.UP, 7}};
		for (int[] step : steps) {
			Tile[] before = board.tiles.clone();
			int blank = board.emptyIndex;
			press(step[0]);
			assertEquals(step[1], board.emptyIndex);
			// An edge press changes no tile; any other press swaps the moved tile into the old
			// blank cell.
			if (step[1] == blank)
				assertArrayEquals(before, board.tiles);
			else
				assertSame(before[step[1]], board.tiles[blank]);
		}
	}

	@Test
	public void resetReshufflesAndZeroesTheClock() throws Exception {
		press(Canvas.FIRE);
		PuzzleBoard board = MainCanvas.board;
		board.elapsedSeconds = 70;
		board.minutes = 1;
		board.seconds = 10;
		key(RIGHT_SOFT);
		assertEquals(5, canvas.currentScreen);
		assertEquals(0, board.elapsedSeconds + board.seconds + board.minutes);
		waitUntil(() -> board.elapsedSeconds >= 1, 2500);
	}

	@Test
	public void timeOutShowsItsPictureStopsTheClockAndFireDealsAgain() throws Exception {
		press(Canvas.FIRE);
		PuzzleBoard board = MainCanvas.board;
		// 900 s, the 15 minutes the help text names, brings up the time-out picture with a
		// 0x800000 pixel at the centre.
		board.elapsedSeconds = 900;
		int[] screen = screen();
		assertEquals(0x800000, pixel(screen, canvas.getWidth() / 2, canvas.getHeight() / 2));
		// After 1.5 s the clock still reads 900, so the time-out stopped it.
		Thread.sleep(1500);
		assertEquals(900, board.elapsedSeconds);
		press(Canvas.FIRE);
		assertEquals(0, board.elapsedSeconds);
		waitUntil(() -> board.elapsedSeconds >= 1, 2500);
	}

	@Test
	public void timeOutWinsOverASolve() {
		PuzzleBoard board = nearlySolvedBoard();
		// Solving at 900 s still shows the time-out picture and leaves bonusScore 0.
		board.elapsedSeconds = 900;
		press(Canvas.LEFT);
		assertTrue(board.solved);
		assertEquals(0x800000, pixel(screen(), canvas.getWidth() / 2, canvas.getHeight() / 2));
		assertEquals(0, board.bonusScore);
		press(Canvas.FIRE);
		assertFalse(board.solved);
		assertEquals(0, board.elapsedSeconds);
	}

	@Test
	public void menuPausesTheGameAndResumeBringsItBack() throws Exception {
		key(LEFT_SOFT);
		PuzzleBoard board = MainCanvas.board;
		Tile[] tiles = board.tiles.clone();
		waitUntil(() -> board.elapsedSeconds >= 1, 2500);
		key(LEFT_SOFT);
		int paused = board.elapsedSeconds;
		assertEquals(0, canvas.currentScreen);
		assertTrue(canvas.gameStarted);
		int[] menu = screen();
		// With a game paused, row 0's label starts at 64 and row 3's at 72, against 68 for both
		// with no game.
		assertEquals(64, labelLeft(menu, 0));
		assertEquals(72, labelLeft(menu, 3));
		Thread.sleep(2200);
		assertEquals(paused, board.elapsedSeconds);
		press(Canvas.FIRE);
		assertEquals(5, canvas.currentScreen);
		assertSame(board, MainCanvas.board);
		assertArrayEquals(tiles, board.tiles);
		waitUntil(() -> board.elapsedSeconds > paused, 2500);
	}

	@Test
	public void menuRowOfAPausedGameAsksBeforeDroppingIt() {
		press(Canvas.FIRE);
		key(LEFT_SOFT);
		// UP twice from row 0 wraps to row 4 and then row 3, which with a paused game opens screen
		// 12.
		press(Canvas.UP);
		press(Canvas.UP);
		press(Canvas.FIRE);
		assertEquals(12, canvas.currentScreen);
		// Right soft keeps the game; left soft later drops the board and restores both labels.
		key(RIGHT_SOFT);
		assertEquals(0, canvas.currentScreen);
		assertTrue(canvas.gameStarted);
		press(Canvas.UP);
		press(Canvas.UP);
		press(Canvas.FIRE);
		key(LEFT_SOFT);
		assertEquals(0, canvas.currentScreen);
		assertFalse(canvas.gameStarted);
		assertNull(MainCanvas.board);
		int[] menu = screen();
		assertEquals(68, labelLeft(menu, 0));
		assertEquals(68, labelLeft(menu, 3));
	}

	@Test
	public void selectOnTheMenuQuestionDropsThePausedGameAndStopsItsClock() throws Exception {
		press(Canvas.FIRE);
		PuzzleBoard board = MainCanvas.board;
		key(LEFT_SOFT);
		press(Canvas.UP);
		press(Canvas.UP);
		press(Canvas.FIRE);
		press(Canvas.DOWN);
		assertEquals(12, canvas.currentScreen);
		press(Canvas.FIRE);
		assertEquals(0, canvas.currentScreen);
		assertNull(MainCanvas.board);
		int stopped = board.elapsedSeconds;
		Thread.sleep(1500);
		assertEquals(stopped, board.elapsedSeconds);
	}

	@Test
	public void hidingTheCanvasDuringAGamePausesItToTheMenu() throws Exception {
		press(Canvas.FIRE);
		Display display = Display.getDisplay(canvas.midlet);
		// Showing a Form hides the canvas; once shown again it is on the menu with the game kept.
		display.setCurrent(new Form("call"));
		waitUntil(() -> !canvas.isShown(), 2000);
		display.setCurrent(canvas);
		waitUntil(() -> canvas.currentScreen == 0, 2000);
		assertTrue(canvas.gameStarted);
		assertNotNull(MainCanvas.board);
	}

	/**
	 * Starts a game, stops its clock at 300 s and lays the tiles in order but for the last two: the
	 * blank at 14, tile 15 at 15.
	 */
	private static PuzzleBoard nearlySolvedBoard() {
		press(Canvas.FIRE);
		PuzzleBoard board = MainCanvas.board;
		// The timer is cancelled so the clock holds at 300 s.
		board.timer.cancel();
		board.elapsedSeconds = 300;
		Tile[] tiles = board.tiles.clone();
		// Putting each tile at its home index lays out the solved order, then cells 14 and 15
		// swap.
		for (Tile tile : tiles)
			board.tiles[tile.homeIndex] = tile;
		Tile blank = board.tiles[15];
		board.tiles[15] = board.tiles[14];
		board.tiles[14] = blank;
		board.emptyIndex = 14;
		return board;
	}
}
