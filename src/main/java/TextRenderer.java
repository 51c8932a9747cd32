import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from one sprite sheet row, with glyphs side by side in glyphWidths order.
 */
public final class TextRenderer {

    public char currentChar;
    public int charIndex;
    
    public static int charWidth = 8;
    public static int lineHeight = 10;
    private int[] glyphWidths ={8,8,8, 8, 7,6,8,8,5, 6,8,6,9, 7, 7, 7, 8,8,6, 7, 8,8,11,9, 8, 7,4,7,6,6, 7, 7, 7
    		
    };
    public Image sheet;

    public final void drawText(Image sheet, Graphics g,
                                 String s, int x, int y, int anchor) {
        this.sheet     = sheet;
        int width        = 0;
      
        this.charIndex = 0;

        while(charIndex<s.length()) {
            this.currentChar = s.charAt(this.charIndex);
            
            // Pen x is the sum of the earlier widths. A letter adds its glyph width, and any other
            // character, which drawChar leaves blank, adds charWidth.
            if(this.charIndex!=0){
            	char prevChar;
            	if((prevChar = s.charAt(this.charIndex-1))>='A' && prevChar<='Z')
                	width += glyphWidths[prevChar-'A'];
                else
                	width += charWidth;
            }
            
            drawChar(g, this.currentChar, x+width, y, anchor);

            ++this.charIndex;
        }
    }

    /**
     * Draws one line of the text pages in the system font, white for their black page.
     */
    public final void drawText(Graphics g, String s, int x, int y) {
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    private void drawChar(Graphics g, char c, int x, int y, int anchor) {

        // Other characters, space included, draw nothing.
        if (c >= 'A' && c <= 'Z') {
            // the 'Q' glyph is one pixel taller than the others
            int height;
            if(c=='Q')
            	height = lineHeight+1;
            else 	
            	height = lineHeight;

            drawGlyph(g, this.sheet, x, y,
                      glyphWidths[c-'A'], height,
                      this.glyphOffset( c-'A' ), 0);
        }
    }

    /**
     * Sheet x of glyph i, e.g. 'C' gives 8 + 8 = 16.
     */
    private int glyphOffset(int i) {
        int k = 0;
        for (int j = 0; j < i; j++)
            k += this.glyphWidths[j];
        return k;
    }

    private static void drawGlyph(Graphics g, Image sheet,
                                  int x, int y, int width, int height,
                                  int offset, int row) {
        // Anchor 20 is TOP|LEFT.
        g.drawRegion(sheet, offset,row, width, height, 0, x, y, 20);
    }
}
