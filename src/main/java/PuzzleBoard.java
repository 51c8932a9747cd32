/*
 * Runs a sliding-tile puzzle of columns by rows tiles with one blank slot. The constructor sizes a
 * square board to the screen, fills the slots in solved order with the blank last, then shuffles
 * through startNewGame. Key presses reach handleKey, which calls moveTile; moveTile finds the
 * blank's neighbour with findEmptyNeighbor, swaps the two, and tests for a win. emptyIndex always
 * tracks the blank, and state is 0 while shuffling, 1 while playing and 2 once solved. A Timer
 * ticks each second to advance the clock and repaint, and draw picks the time-out screen, the
 * solved screen with its bonus, or the live board.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PuzzleBoard
{
  public Image backgroundImage = null;
  public Image boardImage = null;
  public Image gameOverImage = null;
  
  public int imageHeight;
  public int imageWidth;
  public String leftSoftLabel = "MENU";
  public String rightSoftLabel = "RESET";
  public long lastMoveTime = 0L;
  public boolean needsRefresh = true;
  public boolean solved = false;
  public long bonusScore;
  public Timer timer;
  public TimerTask tickTask;
  public int seconds;
  public int minutes;
  public int elapsedSeconds;
  /**
   * 900 seconds is 15 minutes, which matches the fixed "TimeOut:15:00" label drawn in draw.
   */
  public int timeLimit = 900;
  
  public Tile[] tiles;
  public int columns;
  public int rows;
  public int tileCount;
  public int screenWidth;
  public int screenHeight;
  public int boardWidth;
  public int boardHeight;
  public int boardX;
  public int boardY;
  public int tileWidth;
  public int tileHeight;
  /**
   * Index in tiles of the blank slot. swapTiles updates it on every move, and findEmptyNeighbor
   * measures from it.
   */
  public int emptyIndex;
  /**
   * 0 while shuffling, 1 while playing, 2 once solved; moveTile checks for a win only in state 1.
   */
  public int state;
  public String message;
  public MainCanvas canvas;
  public Random random;
  
  public PuzzleBoard(int columns, int rows, MainCanvas canvas, Display display, Graphics g, BlitzMIDlet midlet)
  {
    try
    {
      this.backgroundImage = Image.createImage("/images1.png");
      this.boardImage = Image.createImage("/myimage.png");
      this.gameOverImage = Image.createImage("/gameover.png");
      this.imageHeight = this.boardImage.getHeight();
      this.imageWidth = this.boardImage.getWidth();
    }
    catch (IOException e)
    {
      System.out.println("i am here" + e);
    }
    
    this.message = "";
    this.canvas = canvas;
    this.random = new Random();
    this.columns = columns;
    this.rows = rows;
    this.tileCount = (this.columns * this.rows);
    this.screenWidth = this.canvas.getWidth();
    this.screenHeight = this.canvas.getHeight();
    this.boardWidth = this.screenWidth;
    this.boardHeight = this.screenHeight;
    // Square board from the shorter screen side, minus a 5 px margin
    if (this.boardWidth < this.boardHeight)
    {
      this.boardHeight = (this.boardWidth - 5);
      this.boardWidth -= 5;
    }
    else
    {
      this.boardWidth = (this.boardHeight - 5);
      this.boardHeight -= 5;
    }
    // Trims each side down to a multiple of the tile count. For example, on a 176x208 screen with
    // 4 columns, the side is 171, 171 % 4 = 3 gives 168, tiles are 42 px wide, and the board is
    // centred at boardX 4, boardY 20.
    this.boardWidth -= this.boardWidth % this.columns;
    this.boardHeight -= this.boardHeight % this.rows;
    this.boardX = ((this.screenWidth - this.boardWidth) / 2);
    this.boardY = ((this.screenHeight - this.boardHeight) / 2);
    
    this.tileWidth = (this.boardWidth / this.columns);
    this.tileHeight = (this.boardHeight / this.rows);
    // The blank starts in the last slot, so the freshly built array is already in solved order
    // before shuffling.
    this.emptyIndex = (this.tileCount - 1);
    this.tiles = new Tile[this.tileCount];
    for (int i = 0; i < this.tileCount; i++)
    {
      if (i != this.emptyIndex) {
        // Tiles are labelled "1" to tileCount-1 in slot order, while the blank gets an empty label
        // and 0 instead of 1 as its last argument.
        this.tiles[i] = new Tile(this, "" + (i + 1), i, 1);
      } else {
        this.tiles[i] = new Tile(this, "", i, 0);
      }
    }
    // The constructor ends with a shuffled board and a running timer.
    startNewGame(50);
  }
  
  public final Tile getTile(int index)
  {
    return this.tiles[index];
  }
  
  private void drawBoard(Graphics g)
  {
    if (this.canvas.currentScreen == 5)
    {
      long sinceLastMove = System.currentTimeMillis() - this.lastMoveTime;
      if ((sinceLastMove > 1000L) && (this.lastMoveTime != 0L) && (this.canvas.gameActive) && (this.needsRefresh))
      {
        this.lastMoveTime = 0L;
        this.canvas.hideNotify();
        this.canvas.showNotify();
        this.needsRefresh = false;
        this.canvas.gameActive = false;
      }
    }
    g.setColor(150, 190, 225);
    g.fillRect(this.boardX, this.boardY, this.boardWidth, this.boardHeight);
    g.drawRect(this.boardX, this.boardY, this.boardWidth, this.boardHeight);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
    for (int i = 0; i < this.tiles.length; i++) {
      this.tiles[i].draw(g, i);
    }
    g.setColor(0, 0, 128);
    g.fillRect(0, this.canvas.screenHeight - this.canvas.labelHeight, this.canvas.screenWidth, this.canvas.labelHeight);
    g.setColor(185, 185, 255);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    // The right label is placed by subtracting its length times the width of 'M' from the screen
    // width, then adding 10 px.
    g.drawString(this.rightSoftLabel, this.canvas.screenWidth - this.rightSoftLabel.length() * this.canvas.font.charWidth('M') + 10, this.canvas.screenHeight - this.canvas.labelHeight, Graphics.TOP | Graphics.LEFT);
    g.drawString(this.leftSoftLabel, 2, this.canvas.screenHeight - this.canvas.labelHeight + 1, Graphics.TOP | Graphics.LEFT);
  }
  
  /**
   * Returns the slot that will slide into the blank, or -1 when the blank sits on that edge. Code
   * 1 is the left neighbour, 2 the one above, 3 the right and 4 the one below. For example, with 4
   * columns and emptyIndex 7, code 3 gives (7+1) % 4 == 0, so -1, while code 1 gives 6.
   */
  private int findEmptyNeighbor(int direction)
  {
    int neighbor = -1;
    int lastIndex = this.tileCount - 1;
    switch (direction)
    {
    case 3: 
      // The modulo test stops a move from wrapping into the next row: slot 3 and slot 4 are
      // adjacent in the array but not on the board.
      if ((this.emptyIndex + 1) % this.columns != 0) {
        neighbor = this.emptyIndex + 1;
      }
      break;
    case 1: 
      if (this.emptyIndex % this.columns != 0) {
        neighbor = this.emptyIndex - 1;
      }
      break;
    case 2: 
      if (this.emptyIndex - this.columns >= 0) {
        neighbor = this.emptyIndex - this.columns;
      }
      break;
    case 4: 
      if (this.emptyIndex + this.columns <= lastIndex) {
        neighbor = this.emptyIndex + this.columns;
      }
      break;
    }
    return neighbor;
  }
  
  private int swapTiles(int neighbor, int empty)
  {
    Tile neighborTile = this.tiles[neighbor];
    Tile emptyTile = this.tiles[empty];
    this.tiles[empty] = neighborTile;
    this.tiles[neighbor] = emptyTile;
    // After the swap the blank occupies the neighbour's old slot.
    this.emptyIndex = neighbor;
    return 1;
  }
  
  private int moveTile(int direction)
  {
    int moved = 0;
    int neighbor;
    if ((neighbor = findEmptyNeighbor(direction)) == -1) {
      return moved;
    }
    swapTiles(neighbor, this.emptyIndex);
    moved = 1;
    // During the shuffle state is 0, so a random walk that happens to return to solved order
    // cannot end the game.
    if (this.state == 1) {
      if (isSolved())
      {
        this.state = 2;
        this.solved = true;
        this.canvas.repaint();
      }
      else
      {
        this.canvas.repaint();
      }
    }
    return moved;
  }
  
  private boolean isSolved()
  {
    for (int i = 0; i < this.tileCount; i++) {
      // The board is solved when every slot holds the tile whose homeIndex equals that slot.
      if (this.tiles[i].homeIndex != i) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Yields 1..bound, the same range as the direction codes.
   */
  private int randomInt(int bound)
  {
    // For example, nextInt returning 13 with bound 4 gives 13 % 4 + 1 = 2.
    return Math.abs(this.random.nextInt()) % bound + 1;
  }
  
  private void startNewGame(int shuffleMoves)
  {
    this.state = 0;
    // Moves that hit an edge do nothing, so fewer than shuffleMoves moves may actually happen.
    for (int i = 0; i < shuffleMoves; i++) {
      moveTile(randomInt(4));
    }
    this.state = 1;
    this.elapsedSeconds = 0;
    this.minutes = 0;
    this.seconds = 0;
    // Cancelling the old timer on restart keeps two tick tasks from advancing the clock together.
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
    this.tickTask = new TimerTask()
    {
      public final void run()
      {
        // The clock is held still while the canvas reports gameStarted.
        if (PuzzleBoard.this.canvas.gameStarted) {
          return;
        }
        PuzzleBoard.this.needsRefresh = true;
        PuzzleBoard.this.elapsedSeconds += 1;
        PuzzleBoard.this.seconds += 1;
        if (PuzzleBoard.this.seconds >= 60)
        {
          PuzzleBoard.this.seconds = 0;
          PuzzleBoard.this.minutes += 1;
        }
        canvas.repaint();
      }
    };
    this.timer = new Timer();
    // The first tick comes one second after the start, then one every second.
    this.timer.schedule(this.tickTask, 1000L, 1000L);
  }
  
  public final void draw(Graphics g)
  {
    // The time-out check runs before the solved check, so an expired clock shows the time-out
    // image, sets a zero bonus, and keeps requesting repaints.
    if (this.elapsedSeconds >= this.timeLimit)
    {
      g.drawImage(this.backgroundImage, this.canvas.halfWidth, this.canvas.halfHeight, Graphics.HCENTER | Graphics.VCENTER);
      this.canvas.repaint();
      this.bonusScore = 0L;
      if (this.timer != null) {
        this.timer.cancel();
      }
      return;
    }
    if (this.solved)
    {
      g.setColor(255, 255, 0);
      // The bonus is 10 points per second left. For example, a solve at 300 seconds gives (900 -
      // 300) * 10 = 6000.
      this.bonusScore = ((this.timeLimit - this.elapsedSeconds) * 10);
      if (this.timer != null) {
        this.timer.cancel();
      }
      g.drawImage(this.gameOverImage, this.canvas.halfWidth, this.canvas.halfHeight, Graphics.HCENTER | Graphics.VCENTER);
      g.drawString("" + this.bonusScore, this.screenWidth / 2 - 45, this.screenHeight / 2 - 55, Graphics.HCENTER | Graphics.BOTTOM);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
      
      return;
    }
    g.setColor(150, 190, 225);
    g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
    g.setColor(0, 0, 128);
    drawBoard(g);
    g.setColor(0, 0, 128);
    g.drawString(this.message, this.boardX, this.boardY, Graphics.TOP | Graphics.LEFT);
    g.drawString("Time:" + this.minutes + ":" + this.seconds, 0, 1, Graphics.TOP | Graphics.LEFT);
    g.drawString("TimeOut:15:00", 75, 1, Graphics.TOP | Graphics.LEFT);
  }
  
  public final void handleKey(int key)
  {
    // FIRE restarts only after a solve or a time-out.
    if ((this.solved) && (key == Canvas.FIRE))
    {
      this.elapsedSeconds = 0;
      startNewGame(40);
      this.solved = false;
      this.canvas.repaint();
    }
    else if ((this.elapsedSeconds >= this.timeLimit) && (key == Canvas.FIRE))
    {
      startNewGame(40);
      this.elapsedSeconds = 0;
      this.canvas.repaint();
    }
    else
    {
      // Outside play, keys other than the FIRE cases above are dropped here, and no repaint is
      // requested.
      if (this.state != 1) {
        return;
      }
      try
      {
        switch (key)
        {
        case -6: 
          this.canvas.currentScreen = 0;
          break;
        case -7: 
          startNewGame(40);
          break;
        // Each arrow moves the tile on the opposite side of the blank into it, so DOWN pulls the
        // tile above down.
        case Canvas.DOWN: 
          moveTile(2);
          break;
        case Canvas.UP: 
          moveTile(4);
          break;
        case Canvas.LEFT: 
          moveTile(3);
          break;
        case Canvas.RIGHT: 
          moveTile(1);
        }
      }
      catch (Exception e)
      {
        System.out.println(e);
      }
    }
    // Reached after a restart or after any key handled during play, so the screen reflects the
    // move or the reset.
    this.canvas.repaint();
    onKeyHandled(key);
  }
  
  private void onKeyHandled(int key)
  {
    if (this.state != 1) {
      return;
    }
  }
}
