/*
 * Draws a heading, a separator line and a block of wrapped text on a canvas, with arrow images
 * when the text runs past the screen. setText breaks the text into the lines array by measuring
 * words with the bold small system font. paint draws from startLine down as far as the height
 * allows and records endLine, which keyPressed then uses to limit scrolling. Heading and text can
 * be replaced at any time, so one instance can show many pages.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextScreen
  extends Canvas
  implements CommandListener
{
  public Command okCommand;
  CommandListener listener;
  String title;
  /**
   * Wrapped lines, with five slots at first; ensureCapacity adds five more when the next index
   * would run past the end.
   */
  String[] lines = new String[] { null, null, null, null, null };
  /**
   * A line index while setText runs, and the number of lines after it finishes.
   */
  int currentLineCount;
  /**
   * First line drawn; changed by keyPressed and reset to 0 by setText.
   */
  int startLine;
  /**
   * One past the last line drawn, recorded by paint.
   */
  int endLine;
  int totalLines;
  int txtWidth;
  int txtHeight;
  /**
   * Font height plus padding: the vertical step between text lines.
   */
  int lineSpacing;
  int padding = 6;
  int[] bgColor = { 0, 0, 0 };
  int[] textColor = { 255, 255, 255 };
  Font txtFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  Image background;
  Image upArrow;
  Image downArrow;
  String noDataMessage = "No Data ";
  /**
   * These three are read when the object is built, before the constructor body runs.
   */
  int lineHeight = txtFont.getHeight();
  int screenHeight = getHeight();
  int screenWidth = getWidth();
  /**
   * The separator line under the title starts this far from the left and lies this far, plus 3,
   * below the font height. A screen height of 210 gives 10.
   */
  int separatorInset = screenHeight / 21;

  public TextScreen(CommandListener listener,String title, String bg, JumpingBall midlet)
  {
    this.title=title;
    this.txtWidth = getWidth();
    this.txtHeight = getHeight();
    this.lineSpacing = (this.txtFont.getHeight() + this.padding);
    this.listener = listener;
    // Pressing OK passes the command to the listener with this screen as the source.
    this.okCommand = new Command("Ok", Command.OK, 2);
    // Image load failures are ignored. Without a background, paint fills with bgColor from y 17
    // instead.
    try {
		if(background == null){
			background = Image.createImage(bg);
		}
	}
	catch(Exception e){
	} 	
	
	try 
	{
	    this.upArrow = Image.createImage("/upArrow.png");
		this.downArrow = Image.createImage("/downArrow.png");
	}
	catch(IOException e) {}
    
  }
  
  public final void setHeading(String title){
	    this.title = title;
	  }

  public final void paint(Graphics g)
  {
	    g.setFont(this.txtFont);
	    if(this.background == null ) {
	    	g.setColor(this.bgColor[0],this.bgColor[1],this.bgColor[2]);    	
	    	g.fillRect(0, 17, this.txtWidth, this.txtHeight);
	    }
	    else {    	
	    	g.drawImage(this.background, 0,0 ,Graphics.TOP | Graphics.LEFT);
	    }    
	    
	    int yAxis = 17;       
	    g.setColor(255, 255, 255);    
	    if( this.title != null ) {    	        
	        g.drawString(title, ((this.txtWidth - this.txtFont.stringWidth(title)) / 2)  , 6  , (Graphics.TOP | Graphics.LEFT));        
	        // With a font height of 12, text starts at 12 + 3 + 15 = 30. Without a title it starts
	        // at 17 + 15 = 32.
	        yAxis = this.txtFont.getHeight() + this.padding / 2;
	    }  
	    g.drawLine(this.separatorInset,lineHeight+separatorInset+3,screenWidth,lineHeight+separatorInset+3);
	    yAxis += 15;
    if (currentLineCount == 0)
    {
      g.setColor(textColor[0], textColor[1], textColor[2]);
      g.drawString(noDataMessage, (txtWidth - txtFont.stringWidth(noDataMessage)) / 2, yAxis + padding / 2, Graphics.TOP | Graphics.LEFT);
      
     return;
    }
    else 
    	if (currentLineCount == 1)
    	{
    		
    		// A single line is centred horizontally with its top at mid-screen, outside the
    		// top-down layout.
    		g.drawString(lines[0], txtWidth / 2, txtHeight / 2, Graphics.TOP | Graphics.HCENTER);
    		return;
    	
    	}
    else
    {
      g.setColor(textColor[0], textColor[1], textColor[2]);
      int i = startLine;
      // A line is drawn only while one more spacing still fits above the bottom. With height 200,
      // spacing 18 and start 30, lines go at 30, 48 and so on up to 174, nine lines in all.
      while ((i < currentLineCount) && (yAxis + lineSpacing < txtHeight)) 
    	  {
    		  g.drawString(lines[i], 3, yAxis, Graphics.TOP | Graphics.LEFT);
    		  yAxis += lineSpacing;
    		  i++;
    	  }
      // keyPressed compares this with totalLines to decide whether lines remain below.
      endLine = i;
      // The up arrow shows once scrolled past the first line, and the down arrow shows while lines
      // remain below.
      if (startLine > 0) {
        g.drawImage(upArrow, txtWidth / 2 - 6, txtHeight, Graphics.BOTTOM | Graphics.LEFT );
      }
      if (endLine < currentLineCount)
      {
        g.drawImage(downArrow, txtWidth / 2 - 14, txtHeight, Graphics.BOTTOM | Graphics.LEFT );
      }
    }
  }
  
  public final void commandAction(Command cmd, Displayable s)
  {
    if (cmd == okCommand) {
      listener.commandAction(okCommand, this);
    }
  }
  
  /**
   * Rebuilds lines from text and resets scrolling to the top.
   */
  public final void setText(String text)
  {
    int wordsize = 0;startLine = 0;
    currentLineCount = 0;
    lines[currentLineCount] = "";int lineLength = 0;
    // The added space ends the last word, so the loop places it like any other word.
    text = text + " ";char[] charArray = text.toCharArray();
   for (int n = 0; n < charArray.length; n++) {
      if ((charArray[n] == ' ') || (charArray[n] == '\n'))
      {
        String word = String.valueOf(charArray, n - wordsize, wordsize);
        
        int width = txtFont.stringWidth(word);
        // Each word is charged its width plus 5 for the space. With a width of 100 and words 40
        // wide, the first word fits in 95 and the second in 55, but the third does not fit in 5,
        // so it opens a new line.
        if (width > txtWidth - lineLength - 5) 
        {
        	lineLength = 0; 
        	currentLineCount += 1;
        	// Called after each increment, so the new index exists before it is written.
        	ensureCapacity(currentLineCount);
        	lines[currentLineCount] = "";
        } 
        lines[currentLineCount] = (lines[currentLineCount] + word + " ");
        lineLength = lineLength + width + 5;
        
        // A newline closes the line after its word is placed.
        if (charArray[n] == '\n')
        {
          lineLength = 0;
          currentLineCount += 1;
          
          ensureCapacity(currentLineCount);
          lines[currentLineCount] = "";
        }
        wordsize = 0;
       continue;
      }
      wordsize++;
    }
    // During the loop currentLineCount is an index. Counting the last line only if it holds text,
    // not just the blank the appended space leaves, turns it into a line count, so a trailing
    // newline adds no empty line and empty text has none.
    if (lines[currentLineCount].trim().length() > 0) {
      currentLineCount += 1;
    }
    ensureCapacity(currentLineCount);
    totalLines = currentLineCount;
  }
  
  
  /**
   * Grows only when len equals the length, which is enough because callers raise the index one at
   * a time; five slots grow to ten when index 5 is needed.
   */
  public final void ensureCapacity(int len) {
    if (len == lines.length)
    {
      String[] newTable = new String[lines.length + 5];
      System.arraycopy(lines, 0, newTable, 0, lines.length);
      lines = newTable;
      System.gc();
    }
  }
  /**
   * Moves the view by one line per key press; keypad 8 and 2 act like the DOWN and UP game
   * actions. Every key press repaints.
   */
  public final void keyPressed(int keyCode)
  {
    // Scrolling down stops once the last line is visible.
    if ((getGameAction(keyCode) == DOWN) || (keyCode == KEY_NUM8))
    {
      if (totalLines > endLine) {
        startLine += 1;
      }
    }
    else if ((getGameAction(keyCode) == UP) || (keyCode == KEY_NUM2))
    {
      // Scrolling up stops at the first line.
      if (startLine > 0) {
        startLine -= 1;
      }
    }
    repaint();
  }
  
  /**
   * Repaints each time the screen is shown, so newly set text appears.
   */
  public final void showNotify()
  {
    repaint();
  }
}
