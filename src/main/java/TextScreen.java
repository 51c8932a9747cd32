/*
 * Shows a long text as centred lines on a black page, wrapped to the screen width and scrolled one
 * line at a time. The constructor works out how many lines fit on a page, then wrapText splits the
 * text into lines. draw paints the window from firstLine up to visibleEnd with scroll arrows and
 * an Ok label, and scrollDown and scrollUp slide that window, repainting the owner.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextScreen {
	/**
	 * The number of wrapped lines held in lines.
	 */
	private int lineCount;
    /**
     * Lines that fit on one page: screen height divided by the 11-pixel line step, minus 3; a
     * 160-pixel screen gives 14 - 3 = 11.
     */
    private int linesPerPage;
    private int margin;

    private MainCanvas owner;
    /**
     * firstLine and visibleEnd bound the shown lines as a half-open range whose length stays at
     * most linesPerPage.
     */
    private int visibleEnd;
    private int	firstLine;
    private String text;
    private int textLength;
    public String[] lines;
    private int lineIndex = -1;
    private int wordStart;
    private int charPos;
    private String lineBuffer;
	private Image downArrow;
	private Image upArrow;
	
	
    public TextScreen(MainCanvas canvas,BlitzMIDlet midlet,String text) {
    	
    	  this.owner = canvas;
    	  this.text = text;
    	  try{
    	  	downArrow = Image.createImage("/pointerDown.PNG");
    	  	upArrow = Image.createImage("/pointerUp.PNG");
    	  }catch(Exception e){}
    	  firstLine = 0;
    	  linesPerPage = visibleEnd = lineCount = 0;
    	  
    	  linesPerPage = canvas.screenHeight/11 ;
    	  linesPerPage -= 3;
    	  margin = 7;
        wrapText();
    }

    /**
     * Splits text into words that end at a space, comma, period, question mark or newline, each
     * word keeping its delimiter, and estimates 7 pixels per character. A word that would push the
     * line past the screen width less the margin starts a new line, and a newline ends the line.
     * With a 128-pixel screen the limit is 121, so a line holds at most 17 characters. The lines
     * array holds 200 entries.
     */
    private void wrapText() {
    	lines = new String[200];
       
        // The added space ends the final word so the loop appends it to the buffer.
        text += " ";
        textLength = text.length();
        
        wordStart = 0;
        charPos = -1;
        lineIndex = -1;
        
        lineBuffer = text;
        textLength = lineBuffer.length();
        lineBuffer = "";
        lineIndex++;
        lines[lineIndex] = "";
        
        for(int i=0;i<textLength;i++)
        {
        	charPos++;
        	if(text.charAt(i)==' '||text.charAt(i)==','||text.charAt(i)=='.'||text.charAt(i)=='\n'||text.charAt(i)=='?') {
        		if( (lineBuffer + text.substring(wordStart, charPos+1)).length()*7 > owner.screenWidth - margin)
        		{            				
        			lines[lineIndex] = lineBuffer;
                    lineBuffer = text.substring(wordStart, charPos+1);
                    lineIndex++;
                    if(text.charAt(i)=='\n')
                    {
                    	lines[lineIndex] = lineBuffer;
                    	lineBuffer = "";
                    	lineIndex++;
                    }
        		}
        		else if(text.charAt(i)=='\n')
        		{
        				lines[lineIndex] = lineBuffer+text.substring(wordStart, charPos+1);
        				lineBuffer = "";
        				lineIndex++;						
        		}
        		else
        		{
                    lineBuffer = lineBuffer + text.substring(wordStart, charPos+1);
        		}
        		
                wordStart = charPos+1;
    		}
        }
        // Whatever is left in the buffer becomes the last line.
        lines[lineIndex] = lineBuffer;
        lineCount = lineIndex + 1;
 
    if(lineCount<=linesPerPage){
    	    visibleEnd = lineCount;
        }else{
        	visibleEnd = linesPerPage;
        }
    }
    
    private int centerX(String str){
       // Width is estimated at 7 pixels per character, as in wrapText.
       int strWidthMaybe = str.length()*7;
       int x = (owner.screenWidth 
    		   - strWidthMaybe) /2;
    		   return x;
    }

    public final void draw(Graphics g) {
    	int x=0, y=0;

    	g.setColor(0,0,0);
		g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
		y=15;

		for(int i=firstLine; i<visibleEnd;i++)
		{
			owner.textRenderer.drawText(g,lines[i],
				        centerX(lines[i])+2,(y));
			y+=11;
		}  
		// Arrows appear only when the text is longer than one page: down at the top, up at the
		// end, and both in between.
		if(lineCount > linesPerPage)
		{
			if(visibleEnd == linesPerPage)
				g.drawImage(downArrow,owner.screenWidth/2-5, 
				owner.screenHeight-7, Graphics.TOP | Graphics.LEFT);
			else if(visibleEnd == lineCount)
				g.drawImage(upArrow,owner.screenWidth/2+5, 
				owner.screenHeight-7, Graphics.TOP | Graphics.LEFT);
			else
			{
				g.drawImage(upArrow, (owner.screenWidth/2+5),owner.screenHeight-7,
																  Graphics.TOP | Graphics.LEFT);
                 g.drawImage(downArrow, (owner.screenWidth/2-5),owner.screenHeight-7, 
                		 Graphics.TOP | Graphics.LEFT);				
			}
		}
	    x = owner.screenWidth-16;
	    owner.textRenderer.drawText(g,"Ok",x,
		                        owner.screenHeight-10);		

    }
    
    public final void scrollDown()
    {
    	// Scrolls only while lines remain below the window.
    	if(lineCount > linesPerPage && visibleEnd != lineCount)
		{
			firstLine++;visibleEnd++;
			owner.repaint();
		}
    }
    
    public final void scrollUp()
    {
    	if(lineCount > linesPerPage)
			{
				if(firstLine >0)		{firstLine--;visibleEnd--;}
				owner.repaint();
			}
    }
}
