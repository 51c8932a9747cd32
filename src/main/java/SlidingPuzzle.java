/*
 * Runs a timed sliding-tile puzzle on a columns-by-rows grid: the constructor sizes a square board
 * inside the canvas, builds the tiles with the last cell blank and shuffles them. The tiles array
 * is the board in row-major order, and blankIndex marks the empty cell; every move swaps the blank
 * with a neighbour through neighbor, swapTiles and slideTile. keyPressed turns keys into moves,
 * resets and menu exits, while a Timer started by shuffle counts seconds and repaints. paint picks
 * one of three screens from the timer and the solved flag: time up, solved with a bonus score, or
 * the board in play.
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

public final class SlidingPuzzle {
    public int columns;

    public int rows;
    
    /**
     * seconds and minutes are the clock shown in paint; the tick task rolls seconds over into
     * minutes at 60.
     */
    public int seconds;
    public int minutes;
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Set by slideTile when a player move completes the puzzle; keyPressed clears it when FIRE
     * starts a new game.
     */
    public boolean solved = false;
    public int boardHeight, boardWidth, boardX, boardY, cellWidth,
            cellHeight;

    public int tileCount;

    public Random random;

    /**
     * Row-major index of the empty cell; neighbor measures every move from it and swapTiles
     * updates it.
     */
    public int blankIndex;

    public PuzzleTile[] tiles;

    public String menuLabel = "MENU";
    public String resetLabel = "RESET";

    /**
     * 0 while shuffle makes random moves, 1 during play, 2 once solved; keys move tiles, and moves
     * are checked for a win, only in state 1.
     */
    public int state;

    public String message;
    public Image winImage = null; 
	public Image tileImage=null;
	public int tileImageHeight,tileImageWidth;
    public GameCanvas canvas;
    public Image gameOverImage=null;
 
    /**
     * Seconds of play counted by the tick task; paint shows the time-up screen once this reaches
     * timeLimit, 900 seconds.
     */
    public int elapsed;
    public int timeLimit = 15*60;
    public Timer timer;
    public TimerTask tickTask;
    public long bonusScore;
    public SlidingPuzzle(int x, int y, GameCanvas theCanvas, Display display,
            Graphics g, BlitzMIDlet f) {
		try{
        winImage = Image.createImage( "/images1.png");
        tileImage = Image.createImage( "/myimage.png");
        gameOverImage = Image.createImage( "/gameover.png");
        tileImageHeight = tileImage.getHeight();
        tileImageWidth = tileImage.getWidth();
        }catch(IOException e){
        System.out.println("i am here"+e);
        }
        message = "";

        canvas = theCanvas;
        random  = new Random();
        columns = x;
        rows = y;
        tileCount = columns * rows;
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        boardWidth = canvasWidth;
        boardHeight= canvasHeight;
        // The board is a square whose side is the shorter canvas side minus 5, and each side is
        // then trimmed to a multiple of the column or row count so cells divide evenly; a 176 by
        // 208 canvas with a 4 by 4 grid gives 171, trimmed to 168, placed at (4, 20) with 42-pixel
        // cells.
        if (boardWidth < boardHeight) {
            boardWidth = boardWidth - 5;
            boardHeight = boardWidth;
        } else {
            boardHeight = boardHeight - 5;
            boardWidth = boardHeight;
        }
        boardWidth -= boardWidth % columns;
        boardHeight   -= boardHeight % rows;
        boardX = (canvasWidth - boardWidth) / 2;
        boardY = (canvasHeight - boardHeight) / 2;
        cellWidth = boardWidth / columns;
        cellHeight  = boardHeight / rows;
        blankIndex = tileCount - 1;
        tiles = new PuzzleTile[tileCount];
        
        // Each tile is built with its home position i; every tile but the last gets label i+1 and
        // flag 1, and the last is the blank with an empty label and flag 0.
        for (int i = 0; i < tileCount; i++) {
            if (i != blankIndex) {
                tiles[i] = new PuzzleTile(this, (i + 1) + "", i, 1,this);
            } else {
                tiles[i] = new PuzzleTile(this, "", i, 0,this);
            }
        }
        // shuffle also resets the clock and starts the timer.
        shuffle(50);
    }

    public final void paint( Graphics g) {

    	// Time up takes priority over solved: the time-limit image replaces the board, the bonus
    	// is zero and the clock stops.
    	if(elapsed >= timeLimit){
            g.drawImage(winImage,canvas.imageX,canvas.imageY,3);
            canvas.repaint();
            bonusScore = 0;
            if(timer!=null){
            	timer.cancel();
            }
        }else if(solved){
            g.setColor(0xFFFF00);
            long runningTime = System.currentTimeMillis();
            bonusScore = 0;
            // The bonus is ten points per second left; solving after 300 seconds gives (900 - 300)
            // * 10 = 6000.
            bonusScore = (timeLimit -  elapsed) * 10;
            if(timer!=null){
            	timer.cancel();
            }
            g.drawImage(gameOverImage,canvas.imageX,canvas.imageY,3);
            g.drawString(""+bonusScore,canvasWidth/2-35,(canvasHeight/2-38),Graphics.BOTTOM|Graphics.HCENTER);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
        }else{
            g.setColor(150,190,225);
            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            g.setColor(0,0,128);
            drawBoard(g);
            g.setColor(0,0,128);
            g.drawString(message, boardX, boardY, Graphics.TOP|Graphics.LEFT);
            String timerString = "Time: " + minutes + ":" + seconds;
            g.drawString(timerString,0,0, Graphics.TOP | Graphics.LEFT);
            // The limit label is fixed text and does not read timeLimit.
            g.drawString("TimeOut: " +"15" + ": " + "00",58,0, Graphics.TOP | Graphics.LEFT);
    	}
    }

    public final PuzzleTile tileAt(int i) {
        return tiles[i];
    }

    private void drawBoard(Graphics g) {
        g.setColor(150,190,225);
        g.fillRect(boardX,boardY,boardWidth,boardHeight);
        g.drawRect(boardX,boardY,boardWidth,boardHeight);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE));
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].draw(g,i);
        }
        
        g.setColor(0,0,128);
        g.fillRect(0,canvas.height-canvas.softKeyHeight,canvas.width,canvas.softKeyHeight);
        g.setColor(0x00B9B9FF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
        // RESET is right-aligned by estimating its width as its length times the width of 'M',
        // then shifted 4 pixels to the right.
        g.drawString(this.resetLabel,((canvas.width-(this.resetLabel.length()*canvas.font.charWidth('M')))+4),canvas.height-canvas.softKeyHeight+2,Graphics.TOP| Graphics.LEFT);
        g.drawString(this.menuLabel,2,canvas.height-canvas.softKeyHeight+1, Graphics.TOP| Graphics.LEFT);
    }

    private static final int LEFT = 1;
    private static final int UP = 2;
    private static final int RIGHT = 3;
    private static final int DOWN = 4;

    /**
     * Returns the index of the cell next to the blank in direction d, or -1 when the blank sits on
     * that edge. With 4 columns and the blank at 7 (row 1, last column), RIGHT gives 8, whose
     * remainder 0 means a wrap, so -1; LEFT gives 6, UP 3 and DOWN 11.
     */
    private int neighbor(int d) {
        int i = -1; int last=tileCount-1;
        switch (d) {
            case LEFT:
                i = (blankIndex % columns == 0) ? -1 : blankIndex - 1;
                break;
            case RIGHT:
                i = ((i = blankIndex + 1) % columns == 0) ? -1 : i;
                break;
            case UP:
                i = blankIndex - columns;
                i = (i < 0) ? -1 : i;
                break;
            case DOWN:
                i = blankIndex + columns;
                i = (i > last) ? -1 : i;
                break;
            default:
        }
        return i;
    }

    /**
     * Callers pass the blank's cell as j, so after the swap the blank sits at i and blankIndex
     * follows it.
     */
    private int swapTiles(int i, int j) {
        PuzzleTile a = tiles[i];
        PuzzleTile b = tiles[j];
        tiles[j] = a; tiles[i] = b;  blankIndex = i;
        return 1;
    }

    /**
     * Moves the tile lying in direction dir from the blank into the blank, returning 0 when there
     * is no such tile. Win checks run only in state 1, so random shuffle moves never mark the
     * puzzle solved.
     */
    private int slideTile(int dir) {
        int i=0;
        if ((i = neighbor(dir)) == -1) return 0;

        swapTiles(i, blankIndex);
        if(state ==1){
            if (isSolved()) {
                state=2;
                solved = true;
                canvas.repaint();
            }
            else canvas.repaint();
        }
        return 1;
    }

    /**
     * Solved means each tile is back at the position it was built with.
     */
    private boolean isSolved() {
        for (int i = 0; i < tileCount; i++)
            if (tiles[i].index != i) return false;
        return true;
    }

    private int randomDirection(int limit) {
        // Yields 1 to limit, so randomDirection(4) picks one of the four direction constants.
        return Math.abs(random.nextInt()) % limit + 1;
    }

    /**
     * Moves that hit an edge return 0 and are skipped, so fewer than times moves may take effect.
     * Afterwards play state and the clock reset, and any running timer is cancelled before a new
     * one starts, so only one tick task runs.
     */
    private void shuffle(int times) {
        this.state =0;
        for (int i = 0; i < times ; i++) {
            slideTile(randomDirection(4));
        }
        this.state = 1;
        this.elapsed = 0;
        this.minutes = 0;
        this.seconds = 0;
        long currentTime = System.currentTimeMillis();
        if(timer!=null) timer.cancel();
        timer = null;
        tickTask = new TimerTask() {
            public final void run()  {
                // Ticks while the canvas is paused are dropped, so paused time does not count
                // toward the limit.
                if(canvas.paused)return;
                elapsed += 1;
                seconds += 1;
                if (seconds >= 60) {
                    seconds = 0;
                    minutes += 1;
                }
                canvas.repaint();
            }
        };
        timer= new Timer();
        // The first tick comes one second after the shuffle, then one every second.
        timer.schedule(tickTask, 1000, 1000);

    }

    public final void keyPressed(int keyCode){
        // FIRE after a win or after time runs out starts a new shuffled game; shuffle itself
        // resets elapsed and the clock.
        if(solved && keyCode==Canvas.FIRE)
        {
            this.elapsed = 0;
            shuffle(40);
            solved = false;
            canvas.repaint();
        }else if(elapsed>=this.timeLimit&&keyCode==Canvas.FIRE)
        {
            shuffle(40);
            elapsed = 0;
            canvas.repaint();
        }else{
            if(state!=1){
                return;
            }
            try {
            // Each arrow moves the tile on the opposite side of the blank toward it: UP uses DOWN,
            // so the tile below the blank slides up.
            switch (keyCode) {
                case Canvas.UP:
                slideTile(4);
                break;
                case Canvas.LEFT:
                slideTile(3);
                break;
                case Canvas.DOWN:
                slideTile(2);
                break;
                case Canvas.RIGHT:
                slideTile(1);
                break;
                case -7: // right soft key: reset
                shuffle(40);
                break;
                case -6: // left soft key: back to the menu
                canvas.menuState = 0;
                break;
                default:
            }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        canvas.repaint();
        afterKeyPressed(keyCode);
    }

    private void afterKeyPressed(int keyCode) {
        if (state != 1) return;

    }
}
