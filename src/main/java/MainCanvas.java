/*
 * Runs a puzzle game's whole user interface on one MIDP Canvas, as a state machine keyed by the
 * integer currentScreen. paint only draws whatever screen that code names: the logo, the splash
 * image, the five-row main menu with one highlighted row, the yes/no dialogs, the help or about
 * text screen, or the board. The key handlers only change state and ask for a repaint. At startup
 * the constructor selects the logo, run loads images and the font, and painting the logo and
 * splash schedules timers that move 111 to 10 to 0 and then unlock input. Keys flow from
 * keyPressed into onSelect, onLeftSoftKey, onRightSoftKey or straight to the board; gameActive
 * sends arrows to the board, and gameStarted marks a suspended game the menu can resume.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * run must finish before any menu screen paints, because those screens draw backgroundImage,
 * iconImage, the two font strip images and, on the dialogs, the font that run sets.
 */
public final class MainCanvas extends Canvas
implements Runnable {

	/**
	 * Obtained from the midlet in the constructor and handed to every new PuzzleBoard.
	 */
	public Display display;
	private Image iconImage;
	public Image backgroundImage;
	/**
	 * Screen code read by paint and the key handlers: 111 logo, 10 splash, 0 to 4 the menu with
	 * that row highlighted, 5 the board, 12 the back-to-menu dialog, 85 the text screen, 105 the
	 * exit dialog and -10 a screen that draws nothing. On the menu the code doubles as the
	 * selected row index.
	 */
	public int currentScreen = 111;
	/**
	 * Moved by 10 per UP or DOWN press, and only while scrollMode is set and screen 12 is shown.
	 */
	private int scrollOffset = 0;
	/**
	 * True while the board owns the arrow keys; menu navigation by arrows and number keys is
	 * skipped while it is set.
	 */
	public boolean gameActive = false;
	/**
	 * Starts true, so every key is ignored through the logo and splash; the mode 2 timer task
	 * clears it once the menu is reached.
	 */
	private boolean inputLocked = true;
	private boolean scrollMode = false;
	private String selectLabel = "Select";
	private String noLabel = "No";
	private String startLabel = "START";
	private String soundOnLabel = "SOUND ON";
	private String soundOffLabel = "SOUND OFF";
	private String helpLabel = "HELP";
	private String aboutLabel = "ABOUT";
	private String exitLabel = "EXIT";
	private String menuLabel = "MENU";
	private String resumeLabel = "RESUME";
	/**
	 * onRightSoftKey calls equals on this whenever screen 85 is shown, so it must be set before
	 * entering 85; both paths into 85 set it to HELP or ABOUT.
	 */
	private String screenTitle = null;
	private String screenText = null;
	public Image fontBlueImage;
	public Image fontGreenImage;
	/**
	 * Shown on the text screen when the ABOUT row is chosen with no suspended game.
	 */
	private String aboutText = "Mobile - Dr. No's Sequence Maker \u00A9 Sample Studio Dr. No's Sequence Maker is a registered trademark of Sample Studio." +
			"Developed by Sample Studio 2007. All rights reserved. For additional support visit www.samplestudio.example \n" +
			"CREDITS: \n" +
			"Producer:\n" +
			"Alex Carter\n" +
			"Design:\n" +
			"Jordan Lee\n" +
			"Sam Rivera\n" +
			"Programming:\n" +
			"Jordan Lee\n" +
			"Sam Rivera\n" +
			"Taylor Morgan\n" +
			"Graphics:\n" +
			"Casey Brooks\n" +
			"Porting Manager:\n" +
			"Jordan Lee\n" +
			"QA Manager:\n" +
			"Alex Carter\n" +
			"Powered By Sample Studio Technologies.";
	/**
	 * Recomputed on every paint from the canvas size; the shift by one halves it, so a 320 pixel
	 * height gives 160.
	 */
	public int halfHeight;
	public int halfWidth;
	public int screenHeight;
	public int screenWidth;
	/**
	 * Assigned at the end of the constructor; paint and updateLayout read the canvas size through
	 * it.
	 */
	public static MainCanvas instance = null;
	public GameResources resources;
	public BlitzMIDlet midlet;
	/**
	 * When true, showNotify switches to the board, although a pending pausedInGame is checked
	 * afterwards and overrides that choice.
	 */
	private boolean resumeGameOnShow;
	/**
	 * Height of the bottom soft-key bar; 15 until run replaces it, and the bar's labels are drawn
	 * at screenHeight - labelHeight.
	 */
	public int labelHeight;
	public Font font;
	public Graphics graphics;
	public boolean soundOn;
	public TextRenderer textRenderer;
	/**
	 * Vertical gap between menu rows; with 20 the rows sit at y = 70, 90, 110, 130 and 150.
	 */
	private int lineSpacing;
	private String message;
	/**
	 * True while a game is suspended at the menu; it turns START into RESUME and ABOUT into MENU,
	 * and picks the resume path in onSelect.
	 */
	public boolean gameStarted;
	/**
	 * Static so the one live board is shared; a new board replaces it for each new game, and it is
	 * set to null when a game is abandoned.
	 */
	public static PuzzleBoard board = null;
	public TextScreen textScreen;
	/**
	 * Set by hideNotify when the app is hidden during play; showNotify turns it into a suspended
	 * game at the menu.
	 */
	private boolean pausedInGame;
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	/**
	 * Static guard so the exit ad sequence starts at most once, however often the exit key is
	 * pressed.
	 */
	static boolean isEndInstanceRunning;

	/**
	 * Builds the resources and gets the display before anything paints; the 111 screen makes the
	 * first paint show the logo, which starts the timer chain to the menu.
	 */
	public MainCanvas(BlitzMIDlet midlet) {
		resumeGameOnShow = false;
		graphics = null;
		soundOn = false;
		textRenderer = new TextRenderer();
		lineSpacing = 20;
		message = null;
		gameStarted = false;
		pausedInGame = false;
		this.midlet = midlet;
		resources = new GameResources();
		resources.init();
		display = Display.getDisplay(midlet);
		currentScreen = 111;
		labelHeight = 15;
		instance = this;
	}

	/**
	 * Uses the same size arithmetic as paint, so a 240x320 canvas gives halfWidth 120 and
	 * halfHeight 160, and it also reloads the saved sound choice from the midlet.
	 */
	public final void updateLayout() {
		screenHeight = instance.getHeight();
		screenWidth = instance.getWidth();
		halfHeight = screenHeight >> 1;
		halfWidth = screenWidth >> 1;
		soundOn = BlitzMIDlet.loadSoundOptions();
	}

	/**
	 * Loads the images the menu draws, then the font. An IOException skips every later step,
	 * leaving the images not yet loaded and the font null, and labelHeight stays at 15.
	 */
	public final void run() {
		try{
			iconImage = Image.createImage("/ic.png");
			backgroundImage = Image.createImage("/bg.png");
			fontBlueImage = Image.createImage("/font_smallBL.png");
			fontGreenImage = Image.createImage("/font_smallGR.png");
			
			Image.createImage("/pointerUp.PNG");
			Image.createImage("/pointerDown.PNG");
			Image.createImage("/pointerLeft.PNG");
			Image.createImage("/pointerRight.PNG");
			// labelHeight takes this font's height so the soft-key labels fit the bottom bar.
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			labelHeight = font.getHeight();
		}
		catch (IOException ioexception) {
			System.out.println("Unable to locate or read the png file" + ioexception);
		}
		
		// Requests a frame once loading is done, so the first screen that needs these images is
		// drawn with them.
		repaint();
	}

	/**
	 * Draws only from currentScreen and the flags; all screen changes happen in the key handlers
	 * and timer tasks.
	 */
	public final void paint(Graphics gc) {
		screenHeight = instance.getHeight();
		screenWidth = instance.getWidth();
		halfHeight = screenHeight >> 1;
		halfWidth = screenWidth >> 1;
		

		// Kept so that onSelect and onLeftSoftKey can pass the most recent Graphics to a new
		// PuzzleBoard.
		graphics = gc;
		switch (currentScreen) {
                
		// The logo is loaded on every paint of this screen, and each paint schedules another
		// timer; the guard inside the timer task makes the extra timers harmless.
		case 111: 
        try {
            Image imageSplash = Image.createImage("/logo.png"); 
            gc.drawImage(imageSplash, halfWidth, halfHeight,Graphics.HCENTER | Graphics.VCENTER);
            
        } catch (Exception e) {
            System.out.println("Exception......." + e);
        }
        // Mode 1 with one tick: the first and only run of the task moves the logo to the splash
        // screen.
        scheduleScreen(1, 1);
        break;

    case 10:
        try {
            Image img = Image.createImage("/a.png"); 
            gc.drawImage(img, halfWidth, halfHeight,Graphics.HCENTER | Graphics.VCENTER);
            
        } catch (Exception e) {
            System.out.println("Exception......." + e);
        }
        // Mode 2 leads on to the menu and is also the step that unlocks input.
        scheduleScreen(1, 2);
        return;
        
		// Menu with row 0 highlighted. Anchor 3 is HCENTER|VCENTER, which centres the background,
		// and 20 is TOP|LEFT. The highlighted row gets the icon at x 15 and the green font, and
		// every other row is drawn blue.
		case 0:
			gc.setColor(255, 255, 255);
			gc.fillRect(0, 0, screenWidth, screenHeight);
			gc.drawImage(backgroundImage, halfWidth, halfHeight, 3);
			gc.drawImage(iconImage, 15, 68, 20);
			
			// Centres the label from its character count: with a 176 pixel screen and a charWidth
			// of 8, START (5 characters) starts at (176 - 40) / 2 = 68.
			if(gameStarted == true)
				textRenderer.drawText(fontGreenImage, graphics, resumeLabel, (screenWidth-(TextRenderer.charWidth * resumeLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
			else
				textRenderer.drawText(fontGreenImage, graphics, startLabel, (screenWidth-(TextRenderer.charWidth * startLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
		
			//*************sound
			if (soundOn)
            	textRenderer.drawText(fontBlueImage,graphics,soundOnLabel,(screenWidth-(TextRenderer.charWidth * soundOnLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            else
            	 textRenderer.drawText(fontBlueImage,graphics,soundOffLabel,(screenWidth-(TextRenderer.charWidth * soundOffLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            	
          //***************help
            textRenderer.drawText(fontBlueImage,graphics,helpLabel,(screenWidth-(TextRenderer.charWidth * helpLabel.length()))/2,70 + 2 *lineSpacing,Graphics.LEFT|Graphics.TOP);
             //**************about/menu
            
            if(gameStarted == true)
            	textRenderer.drawText(fontBlueImage,graphics,menuLabel,(screenWidth-(TextRenderer.charWidth * menuLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
            else
            	textRenderer.drawText(fontBlueImage,graphics,aboutLabel,(screenWidth-(TextRenderer.charWidth * aboutLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
          //***************exit
            textRenderer.drawText(fontBlueImage,graphics,exitLabel,(screenWidth-(TextRenderer.charWidth * exitLabel.length()))/2,70 + 4 * lineSpacing,Graphics.LEFT|Graphics.TOP);
			// Yellow Select label at the bottom left of the soft-key bar.
			gc.setColor(255, 255, 0);
			gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			gc.drawString(selectLabel, 2, screenHeight - labelHeight, 20);
			break;

		// Same layout with the sound row highlighted; its icon sits 2 pixels above the row, at 70
		// + 20 - 2 = 88.
		case 1:
			gc.setColor(255, 255, 255);
			gc.fillRect(0, 0, screenWidth, screenHeight);
			gc.drawImage(backgroundImage, halfWidth, halfHeight, 3);
			//*************start
			if(gameStarted == true)
				textRenderer.drawText(fontBlueImage, graphics, resumeLabel, (screenWidth-(TextRenderer.charWidth * resumeLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
			else
				textRenderer.drawText(fontBlueImage, graphics, startLabel, (screenWidth-(TextRenderer.charWidth * startLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
			//**************sound
			gc.drawImage(iconImage, 15, 70+lineSpacing-2, 20);
			if (soundOn)
            	textRenderer.drawText(fontGreenImage,graphics,soundOnLabel,(screenWidth-(TextRenderer.charWidth * soundOnLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            else
            	 textRenderer.drawText(fontGreenImage,graphics,soundOffLabel,(screenWidth-(TextRenderer.charWidth * soundOffLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            	
          //***************help
            textRenderer.drawText(fontBlueImage,graphics,helpLabel,(screenWidth-(TextRenderer.charWidth * helpLabel.length()))/2,70 + 2 *lineSpacing,Graphics.LEFT|Graphics.TOP);
             //**************about
            
            if(gameStarted == true)
            	textRenderer.drawText(fontBlueImage,graphics,menuLabel,(screenWidth-(TextRenderer.charWidth * menuLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
            else
            	textRenderer.drawText(fontBlueImage,graphics,aboutLabel,(screenWidth-(TextRenderer.charWidth * aboutLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
          //***************exit
            textRenderer.drawText(fontBlueImage,graphics,exitLabel,(screenWidth-(TextRenderer.charWidth * exitLabel.length()))/2,70 + 4 * lineSpacing,Graphics.LEFT|Graphics.TOP);
			gc.setColor(255, 255, 0);
			gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			gc.drawString(selectLabel, 2, screenHeight - labelHeight, 20);
			break;

		// Same layout with the help row highlighted; the icon goes at 70 + 40 - 2 = 108.
		case 2:
			gc.setColor(255, 255, 255);
			gc.fillRect(0, 0, screenWidth, screenHeight);
			gc.drawImage(backgroundImage, halfWidth, halfHeight, 3);
			//*************start
			if(gameStarted == true)
				textRenderer.drawText(fontBlueImage, graphics, resumeLabel, (screenWidth-(TextRenderer.charWidth * resumeLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
			else
				textRenderer.drawText(fontBlueImage, graphics, startLabel, (screenWidth-(TextRenderer.charWidth * startLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
			//**************sound
			if (soundOn)
            	textRenderer.drawText(fontBlueImage,graphics,soundOnLabel,(screenWidth-(TextRenderer.charWidth * soundOnLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            else
            	 textRenderer.drawText(fontBlueImage,graphics,soundOffLabel,(screenWidth-(TextRenderer.charWidth * soundOffLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            	
          //***************help
            gc.drawImage(iconImage, 15, 70 +  2 *lineSpacing -2, 20);
            textRenderer.drawText(fontGreenImage,graphics,helpLabel,(screenWidth-(TextRenderer.charWidth * helpLabel.length()))/2,70 +  2 *lineSpacing,Graphics.LEFT|Graphics.TOP);
             //**************about
            
            if(gameStarted == true)
            	textRenderer.drawText(fontBlueImage,graphics,menuLabel,(screenWidth-(TextRenderer.charWidth * menuLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
            else
            	textRenderer.drawText(fontBlueImage,graphics,aboutLabel,(screenWidth-(TextRenderer.charWidth * aboutLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
          //***************exit
            textRenderer.drawText(fontBlueImage,graphics,exitLabel,(screenWidth-(TextRenderer.charWidth * exitLabel.length()))/2,70 + 4 * lineSpacing,Graphics.LEFT|Graphics.TOP);
			gc.setColor(255, 255, 0);
			gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			gc.drawString(selectLabel, 2, screenHeight - labelHeight, 20);
			break;

		
		// Row 3 reads MENU when a game is suspended and ABOUT otherwise; choosing MENU leads to
		// the back-to-menu dialog.
		case 3:
			gc.setColor(255, 255, 255);
			gc.fillRect(0, 0, screenWidth, screenHeight);
			gc.drawImage(backgroundImage, halfWidth, halfHeight, 3);
			//*************start
			if(gameStarted == true)
				textRenderer.drawText(fontBlueImage, graphics, resumeLabel, (screenWidth-(TextRenderer.charWidth * resumeLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
			else
				textRenderer.drawText(fontBlueImage, graphics, startLabel, (screenWidth-(TextRenderer.charWidth * startLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
			//**************sound
			if (soundOn)
            	textRenderer.drawText(fontBlueImage,graphics,soundOnLabel,(screenWidth-(TextRenderer.charWidth * soundOnLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            else
            	 textRenderer.drawText(fontBlueImage,graphics,soundOffLabel,(screenWidth-(TextRenderer.charWidth * soundOffLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            	
          //***************help
            textRenderer.drawText(fontBlueImage,graphics,helpLabel,(screenWidth-(TextRenderer.charWidth * helpLabel.length()))/2,70 + 2 *lineSpacing,Graphics.LEFT|Graphics.TOP);
             //**************about
         
            if(gameStarted == true){
            	 gc.drawImage(iconImage, 15, 70 +  3 *lineSpacing -2, 20);
            	textRenderer.drawText(fontGreenImage,graphics,menuLabel,(screenWidth-(TextRenderer.charWidth * menuLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
            }
            else{
            	 gc.drawImage(iconImage, 15, 70 +  3 *lineSpacing -2, 20);
            	textRenderer.drawText(fontGreenImage,graphics,aboutLabel,(screenWidth-(TextRenderer.charWidth * aboutLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
            }
          //***************exit
            textRenderer.drawText(fontBlueImage,graphics,exitLabel,(screenWidth-(TextRenderer.charWidth * exitLabel.length()))/2,70 + 4 * lineSpacing,Graphics.LEFT|Graphics.TOP);
			gc.setColor(255, 255, 0);
			gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			gc.drawString(selectLabel, 2, screenHeight - labelHeight, 20);
			break;

		// Same layout with the exit row highlighted; the icon goes at 70 + 80 - 2 = 148.
		case 4:
			gc.setColor(255, 255, 255);
			gc.fillRect(0, 0, screenWidth, screenHeight);
			gc.drawImage(backgroundImage, halfWidth, halfHeight, 3);
			//*************start
			if(gameStarted == true)
				textRenderer.drawText(fontBlueImage, graphics, resumeLabel, (screenWidth-(TextRenderer.charWidth * resumeLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
			else
				textRenderer.drawText(fontBlueImage, graphics, startLabel, (screenWidth-(TextRenderer.charWidth * startLabel.length()))/2, 70, Graphics.LEFT|Graphics.TOP);
			//**************sound
			if (soundOn)
            	textRenderer.drawText(fontBlueImage,graphics,soundOnLabel,(screenWidth-(TextRenderer.charWidth * soundOnLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            else
            	 textRenderer.drawText(fontBlueImage,graphics,soundOffLabel,(screenWidth-(TextRenderer.charWidth * soundOffLabel.length()))/2,70 + lineSpacing,Graphics.LEFT|Graphics.TOP);
            	
          //***************help
            textRenderer.drawText(fontBlueImage,graphics,helpLabel,(screenWidth-(TextRenderer.charWidth * helpLabel.length()))/2,70 + 2 *lineSpacing,Graphics.LEFT|Graphics.TOP);
             //**************about
            
            if(gameStarted == true)
            	textRenderer.drawText(fontBlueImage,graphics,menuLabel,(screenWidth-(TextRenderer.charWidth * menuLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
             else
            	textRenderer.drawText(fontBlueImage,graphics,aboutLabel,(screenWidth-(TextRenderer.charWidth * aboutLabel.length()))/2,70 + 3 * lineSpacing,Graphics.LEFT|Graphics.TOP);
            //***************exit
            gc.drawImage(iconImage, 15, 70 +  4 *lineSpacing -2, 20);
            textRenderer.drawText(fontGreenImage,graphics,exitLabel,(screenWidth-(TextRenderer.charWidth * exitLabel.length()))/2,70 + 4 * lineSpacing,Graphics.LEFT|Graphics.TOP);
			gc.setColor(255, 255, 0);
			gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			gc.drawString(selectLabel, 2, screenHeight - labelHeight, 20);
			break;

		

		// Back-to-menu dialog. No is placed by counting 'M' widths: on a 240 pixel screen with a
		// 12 pixel 'M', the two letters start at 240 - 24 = 216. It uses the font loaded in run.
		case 12:
			gc.setColor(255, 255, 255);
			gc.fillRect(0, 0, screenWidth, screenHeight);
			gc.drawImage(backgroundImage, halfWidth, halfHeight, 3);
			gc.setColor(255, 0, 0);
			gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			message = "Back to main menu?";
			gc.drawString(message, screenWidth / 2, screenHeight / 2 - labelHeight, Graphics.HCENTER |Graphics.TOP);
			gc.setColor(65, 47, 98);
			gc.fillRect(0, screenHeight - labelHeight, screenWidth, labelHeight);
			gc.setColor(244, 254, 131);
			gc.drawString("Yes", 2, screenHeight - labelHeight, 20);
			gc.drawString(noLabel, screenWidth - noLabel.length()*font.charWidth('M'), screenHeight - labelHeight, 20);
			// Asks for another frame from inside paint, so this dialog keeps redrawing while it is
			// shown.
			repaint();
			break;

		// textScreen is always created just before the switch to 85, by onSelect or onLeftSoftKey.
		case 85:
			textScreen.draw(graphics);
			break;
			
			
		case -10:
	    break;
			
			
		// board can be null after a game is abandoned and before a new one starts, so nothing is
		// drawn then.
		case 5:
			if(board != null)
			board.draw(graphics);
			break;
			
		// Exit dialog, laid out the same way as screen 12 but with a medium font.
		case 105:
			gc.setColor(255, 255, 255);
			gc.fillRect(0, 0, screenWidth, screenHeight);
			gc.drawImage(backgroundImage, halfWidth, halfHeight, 3);
			gc.setColor(255, 0, 0);
			gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			message = "Want to Exit?";
			gc.drawString(message, screenWidth / 2, screenHeight / 2 - labelHeight, Graphics.HCENTER |Graphics.TOP);
			gc.setColor(65, 47, 98);
			gc.fillRect(0, screenHeight - labelHeight, screenWidth, labelHeight);
			gc.setColor(244, 254, 131);
			gc.drawString("Yes", 2, screenHeight - labelHeight, 20);
			gc.drawString(noLabel, screenWidth - noLabel.length()*font.charWidth('M'), screenHeight - labelHeight, 20);
			repaint();
			break;

		}
	}

	/**
	 * Positive codes are number keys, matched by their character codes, and -6 and -7 are the left
	 * and right soft keys. Everything else goes through getGameAction.
	 */
	public final void keyPressed(int keyCode) {
		// Keys are dropped until the splash timer unlocks input.
		if (inputLocked)
			return;
		
	
			// Positive codes are character codes: 50 is '2' (up) and 56 is '8' (down).
			if (keyCode > 0) {
				switch (keyCode) {
				case 50: // '2'
					// Only the menu rows (and the board) move the highlight; other screens ignore it.
					if (!gameActive && currentScreen <= 5) {
						// Moves up with wrap-around: from row 0 the code goes to -1 and is then
						// set to 4, so '2' on START lands on EXIT.
						if(currentScreen != -1)
							currentScreen--;
						if (currentScreen == -1)
							currentScreen = 4;
						repaint();
					}
				// The '2' case falls into this one, which only breaks.
				case 51: // '3'
					break;

				case 52: // '4'
					break;

				case 53: // '5'
					break;

				// '6' only repaints, and only while a game is active.
				case 54: // '6'
					if (gameActive)
						repaint();
					break;

				case 48: // '0'
					break;

				case 49: // '1'
					break;

				case 55: // '7'
					break;

				case 35: // '#'
				case 57: // '9'
					break;

				case 56: // '8'
					if (!gameActive && currentScreen <= 5) {
						// Moves down with wrap-around: from row 4 the code becomes 5 and is then
						// set to 0. Starting at 5 with no active game, it is simply reset to 0.
						if(currentScreen != 5)
							currentScreen++;
						
						if (currentScreen == 5)
							currentScreen = 0;
						repaint();
					}
				}
			} else
				if (keyCode == -6) {
					onLeftSoftKey();
				}
				else if (keyCode == -7) {
					onRightSoftKey();
				} else {
					// Maps the device key code to a Canvas game action; the board receives that
					// action constant, not the raw key code.
					int i = getGameAction(keyCode);
					switch (i) {
					// RIGHT has no menu meaning; it only reaches the board on screen 5, whatever
					// gameActive holds.
					case RIGHT:
						if (currentScreen == 5)
							board.handleKey(getGameAction(keyCode));
						break;
					// Checked in order: scrolling on the text screen, then scrolling on screen 12
					// in scrollMode, then moving between menu rows.
					case UP:
						if (!gameActive) {
							if (currentScreen == 85)
							{
								textScreen.scrollUp();
								currentScreen = 85;
								repaint();
							}
							else if(scrollMode)
							{
								if(currentScreen == 12)
								{
									scrollOffset-=10;
									repaint();
								}
							}
							else if(currentScreen <= 5)
							{
								if(currentScreen != -1)
									currentScreen--;
								if (currentScreen == -1)
									currentScreen = 4;
							}
							// Repaints after any of these branches, even when nothing changed.
							repaint();
							
						}
						else
						{
							// While a game is active, arrows only reach the board on screen 5.
							if (currentScreen == 5)
								board.handleKey(getGameAction(keyCode));
						}
						break;
					case DOWN:
						if (!gameActive) {
							if (currentScreen == 85)
							{
								textScreen.scrollDown();
								currentScreen = 85;
								repaint();
							}
							else if(scrollMode)
							{
								if(currentScreen == 12)
								{
									scrollOffset+=10;
									repaint();
								}
							}
							else if(currentScreen <= 5)
							{
								if(currentScreen != 5)
									currentScreen++;
								if (currentScreen == 5)
									currentScreen = 0;
							}
							repaint();
						
						}
						else
						{
							if (currentScreen == 5)
								board.handleKey(getGameAction(keyCode));
						}
						break;
					// FIRE goes to the board during play and otherwise acts like Select.
					case FIRE:
						if(currentScreen == 5)
							board.handleKey(getGameAction(keyCode));
						else
						{
							onSelect();
						}
						break;
					case LEFT:
						if(currentScreen == 5)
							board.handleKey(getGameAction(keyCode));
						break;
					default:
						break;
					}
				}
		}

	public final void keyReleased(int keyCode) {
	}
	
	/**
	 * Acts on the highlighted menu row or confirms screen 12. It has no branch for screen 105, so
	 * only the soft keys answer the exit dialog.
	 */
	private void onSelect()
	{
		if (currentScreen == 0)
		{
			// Resumes the suspended board rather than making a new one, and clears needsRefresh,
			// which onLeftSoftKey sets when it leaves the board.
			if(gameStarted)
			{
				gameStarted = false;
				gameActive = true;
				currentScreen = 5;
				board.needsRefresh = false;
			}
			else
			{
				// Starts a fresh 4x4 board, passing the canvas, display, the last paint's Graphics
				// and the midlet.
				board = null;
				board = new PuzzleBoard(4, 4, this, display,graphics,midlet);
				gameActive = true;
				currentScreen = 5;
			}
			this.repaint();
		}
		else if(currentScreen == 1)
		{
			// Flips soundOn and starts or stops the music at once; the menu stays on row 1 so the
			// new label shows.
			if (soundOn)
            {
            	soundOn = false;
            	BlitzMIDlet.stopMusic();
            }
            else
            {
            	soundOn = true;
            	BlitzMIDlet.playMusic();
            }
            currentScreen = 1;
			this.repaint();
		}
		else if(currentScreen == 2)
		{
			// screenTitle is set to HELP so that the right soft key returns to row 2 from the text
			// screen.
			screenTitle = "HELP";
			screenText = "Dr. No's Sequence Maker game is where u have to put the Sequence of Number in the right order to make  numbers in sequence." +
					"You can also RESET the number by pressing the RightSoftKey and by pressing the LeftSoftKey the player can return to the menu." +
					"The player who will make the order of the Sequence quickly, will get the HighestScore  otherwise the player will get lowScore " +
					"according to time.The more time the player will  take the less score  he will be awarded.The player have to use up,down,right,left" +
					" key to create the Sequence in Order.There is the Time Out of 15 minutes.Here if the player doesn't finish the game within this time frame then the player will be shown a TimeOut screen." +
					"By pressing Select Key u can return to the game.The player can use LeftSoftKey or Select Key" +
					" to Start the game \n\nGood Luck!";
			textScreen = new TextScreen(this,midlet,screenText);
			currentScreen = 85;
			this.repaint();
		}
		else if(currentScreen == 3)
		{
			// With a suspended game this row means MENU and opens the confirm dialog; otherwise it
			// opens the about text.
			if(gameStarted)
			{
				currentScreen = 12;
			}
			else
			{
				screenTitle = "ABOUT";
				screenText = aboutText;
				textScreen = new TextScreen(this,midlet,screenText);
				currentScreen = 85;
			}
			this.repaint();
		}
		else if(currentScreen == 4)
		{
			// The exit row opens the exit dialog; only a soft key decides it from there.
			currentScreen = 105;
			this.repaint();
		}
		else if(currentScreen == 12)
		{
			// Confirmed return: resetToMenu clears the game flags, and the board's timer is
			// cancelled before the board is dropped so it stops firing.
			currentScreen = 0;
			this.resetToMenu();
			if(board != null)
			{
				if(board.timer != null)
					board.timer.cancel();
				board = null;
			}
			this.repaint();
		}
	}
	
	/**
	 * Mirrors onSelect for rows 0 to 3 and screen 12, and adds confirming exit and leaving the
	 * board. The row checks come first, so the final else only sees the other screens, such as 5,
	 * 85 and 105.
	 */
	private void onLeftSoftKey()
	{
		if (currentScreen == 0)
		{
			if(gameStarted)
			{
				gameStarted = false;
				gameActive = true;
				currentScreen = 5;
				board.needsRefresh = false;
			}
			else
			{
				board = null;
				board = new PuzzleBoard(4, 4, this, display,graphics,midlet);
				gameActive = true;
				currentScreen = 5;
			}
			this.repaint();
		}
		else if(currentScreen == 1)
		{
			if (soundOn)
            {
            	soundOn = false;
            	BlitzMIDlet.stopMusic();
            }
            else
            {
            	soundOn = true;
            	BlitzMIDlet.playMusic();
            }
            currentScreen = 1;
			this.repaint();
		}
		else if(currentScreen == 2)
		{
			screenTitle = "HELP";
			screenText = "Dr. No's Sequence Maker game is where u have to put the Sequence of Number in the right order to make  numbers in sequence." +
					"You can also RESET the number by pressing the RightSoftKey and by pressing the LeftSoftKey the player can return to the menu." +
					"The player who will make the order of the Sequence quickly, will get the HighestScore  otherwise the player will get lowScore " +
					"according to time.The more time the player will  take the less score  he will be awarded.The player have to use up,down,right,left" +
					" key to create the Sequence in Order.There is the Time Out of 15 minutes.Here if the player doesn't finish the game within this time frame then the player will be shown a TimeOut screen." +
					"By pressing Select Key u can return to the game.The player can use LeftSoftKey or Select Key" +
					" to Start the game \n\nGood Luck!";
			textScreen = new TextScreen(this,midlet,screenText);
			currentScreen = 85;
			this.repaint();
		}
		else if(currentScreen == 3)
		{
			if(gameStarted)
			{
				currentScreen = 12;
			}
			else
			{
				screenTitle = "ABOUT";
				screenText = aboutText;
				textScreen = new TextScreen(this,midlet,screenText);
				currentScreen = 85;
			}
			this.repaint();
		}
		else if(currentScreen == 12)
		{
			currentScreen = 0;
			this.resetToMenu();
			if(board != null)
			{
				if(board.timer != null)
					board.timer.cancel();
				board = null;
				
			}
			this.repaint();
		}
		else if(currentScreen == 4)
		{
			// Opening the exit dialog also clears gameActive.
			gameActive = false;
			currentScreen = 105;
			this.repaint();
		}
		
		else
		{
			if(gameStarted)
			{
				if (currentScreen == 105)
				{
					BlitzMIDlet.stopMusic();
	            	// Music stops before the ad sequence; the flag is set before the ad manager is
	            	// built, so a second press returns early here.
	            	vservMidlet = midlet;
	        		if(isEndInstanceRunning)
	        			return;
	        		
	        		isEndInstanceRunning = true;
	        		// settings for the ad shown when the application exits
	        		configHashTable =new Hashtable();
	        		configHashTable.put("staticAdOnlyOnFailure", "false");
	        		configHashTable.put("zoneId", "YOUR_ZONE_ID");
	        		configHashTable.put("viewMandatory","true");
	        		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
	        		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
	        		configHashTable.put("staticAdPosition", "0");
	        		configHashTable.put("staticAdTemplate","staticAd_end.txt");
	        		configHashTable.put("showAds", "true");
	        		
	        		VservManager manager = new VservManager(vservMidlet,configHashTable);
	            	manager.showAtEnd();
				}
				else
				{
					this.repaint();
				}
				
			}
			else
			{
				if (currentScreen == 105)
				{
					BlitzMIDlet.stopMusic();
	            	vservMidlet = midlet;
	        		if(isEndInstanceRunning)
	        			return;
	        		
	        		isEndInstanceRunning = true;
	        		// settings for the ad shown when the application exits
	        		configHashTable =new Hashtable();
	        		configHashTable.put("staticAdOnlyOnFailure", "false");
	        		configHashTable.put("zoneId", "YOUR_ZONE_ID");
	        		configHashTable.put("viewMandatory","true");
	        		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
	        		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
	        		configHashTable.put("staticAdPosition", "0");
	        		configHashTable.put("staticAdTemplate","staticAd_end.txt");
	        		configHashTable.put("showAds", "true");
	        		
	        		VservManager manager = new VservManager(vservMidlet,configHashTable);
	            	manager.showAtEnd();
				}
				else
				{
					// Leaving the board: needsRefresh is set, the board gets -6, and the menu
					// opens with gameStarted true, so row 0 reads RESUME and onSelect can resume
					// the same board.
					if(currentScreen==5)
					{
						board.needsRefresh = true;
						board.handleKey(-6);
						currentScreen = 0;
						gameActive = false;
						gameStarted = true;
					}
				}
				
			}
			
			
		}
	}
	
	/**
	 * Back and cancel key. It returns from the text screen, passes -7 to the board during play,
	 * and cancels both dialogs.
	 */
	private void onRightSoftKey()
	{
		// These codes go back to the menu; the game state is reset only when no game is suspended.
		if(currentScreen == 28 || currentScreen == 86 || currentScreen == 25 || currentScreen == 15)
		{
			if(gameStarted)
			{
				currentScreen = 0;
			}
			else
			{
				currentScreen = 0;
				this.resetToMenu();
			}
			this.repaint();
		}
		
		else if (currentScreen == 85)
		{
			// screenTitle picks the row to return to: 2 for help, otherwise 3 for about.
			if(screenTitle.equals("HELP"))
			{
				currentScreen = 2;
			}
			
			else
			{
				currentScreen = 3;
			}
			
			this.repaint();
		}
		
		else
		{
			
			if(currentScreen==5)
			{
				// During play the board gets -7.
				board.handleKey(-7);
			}
			
			else if (currentScreen == 105)
			{
				// Cancelling exit returns to the menu with gameStarted untouched, so a suspended
				// game can still be resumed.
				if(gameStarted)
				{
					currentScreen = 0;
					gameActive = false;
					this.repaint();
				}
				else
				{
					gameActive = false;
					currentScreen = 0;
					this.repaint();
				}
				
			}
			
			else 
				if(currentScreen == 12)
			{
				// Cancelling the back-to-menu dialog keeps the suspended game and its board.
				currentScreen = 0;
				this.repaint();
			}
			
		}
	}
	
	
	/**
	 * Stops the music while hidden, and on the board records the pause so that showNotify can turn
	 * it into a suspended game.
	 */
	public final void hideNotify() {
		if (soundOn)
			BlitzMIDlet.stopMusic();
		if(currentScreen == 5)
			pausedInGame = true;
	}

	/**
	 * Restarts the music if sound is on. The pausedInGame check runs after resumeGameOnShow, so a
	 * game hidden mid-play always comes back at the menu with RESUME offered.
	 */
	public final void showNotify() {
		if (soundOn)
			BlitzMIDlet.playMusic();
		if (resumeGameOnShow)
			currentScreen = 5;
		if(pausedInGame)
		{
			gameStarted = true;
			pausedInGame = false;
			gameActive = false;
			currentScreen = 0;
		}
		repaint();
	}
	
	/**
	 * Clears only the flags; callers that abandon a game cancel and drop the board themselves.
	 */
	private void resetToMenu()
	    {
	        try
	        {
	        	gameStarted = false;
	            currentScreen = 0;
	            gameActive = false;
	        }
	        catch(Exception e)
	        {
	            System.out.println("Saw the command: " + e);
	        }
	    }
	 
	 // runs the screen change 2.5 seconds from now
	 private void scheduleScreen(int param, int which) {
			// Turns the delay into an absolute time: if the clock reads 10000 ms, the task runs at
			// 12500 ms.
			scheduleScreenAt(System.currentTimeMillis() + 2500L, param, which);
		}

		// mode 1 moves from the logo to the splash screen, mode 2 from the splash screen to the menu
		private void scheduleScreenAt(long l, int ticks, int which) {
			// Timer.schedule with a Date runs the task once at that time, or as soon as possible
			// if the time has already passed.
			Date date = new Date(l);
			// Each call creates its own Timer, which the task cancels after it fires so that
			// Timer's thread ends.
			Timer scheduler = new Timer();
			TimerTask timertask = new TimerTask() {

				// The Timer that runs this task, kept so the task can cancel it.
				private Timer timer;
				private int mode;

				public final void run() {
					if (mode == 1) {
						// Both callers pass one tick, so the first run brings the count to zero
						// and performs the switch.
						--remainingTicks;
						if (remainingTicks == 0) {
							timer.cancel();
							// A timer left by an earlier paint finds the screen already moved on.
							if (currentScreen == 111)
								currentScreen = 10;
							repaint();
						}
					} else if (mode == 2) {
						--remainingTicks;
						if (remainingTicks == 0) {
							timer.cancel();
							// Like mode 1, this only moves on if the splash is still showing, so a
							// stale timer cannot pull the player back to the menu.
							if (currentScreen == 10)
								currentScreen = 0;
							repaint();
							// Input opens only here, after the menu has been reached.
							setInputLocked(outer, false);
						}
					}
				}

				public int remainingTicks;
				private final MainCanvas outer;

				{
					// The instance initializer copies the enclosing canvas, the Timer, the mode
					// and the tick count into the task before it is scheduled.
					outer = MainCanvas.this;
					this.timer = scheduler;
					mode = which;
					remainingTicks = ticks;
				}
			};
			// Hands the task to its own Timer, which runs it once at the given date.
			scheduler.schedule(timertask, date);
		}
		
		/**
		 * Static so that the anonymous timer task can change the private flag through the canvas
		 * it captured; it returns the value just set.
		 */
		public static boolean setInputLocked(MainCanvas c, boolean flag)
	    {
	      return (c.inputLocked = flag);
	    }

}
