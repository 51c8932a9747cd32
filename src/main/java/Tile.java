/*
 * Draws one cell of a PuzzleBoard: it finds the cell's top-left corner from its row-major
 * position, draws the board image when highlighted is 1, and centres the label of the tile the
 * board holds at that position.
 */
import javax.microedition.lcdui.Graphics;

public final class Tile {
    public String label;
    public int homeIndex;
    public int highlighted;
    
    

    private int cellX(int n) {
	// Multiplies before dividing, so with 4 columns and a width of 168, n = 6 gives 84 pixels in.
	return board.boardX + n % board.columns * board.boardWidth / board.columns;
    }

    private int cellY(int n) {
	return board.boardY + n / board.columns * board.boardHeight / board.rows;
    }

    public final void draw(Graphics g, int n) {
        int x0 = cellX(n);
        int y0 = cellY(n);
        
       
        if(this.highlighted == 1){
            g.setColor(0xFFFFFF);
            g.drawImage(board.boardImage,(x0+board.imageHeight/10-2),(y0+board.imageWidth/10-2-2),20);
        }
        g.setColor(0,0,128);
        g.drawString(board.getTile(n).label, (x0+board.tileWidth/2-1),
            (y0+board.tileHeight/6-5), Graphics.HCENTER | Graphics.TOP);
        
     }
    private final PuzzleBoard board; 

        public Tile(PuzzleBoard board, String s, int number, int b) {
            this.board = board;
            this.label = s;
            this.homeIndex = number;
            this.highlighted = b;
        }
}
