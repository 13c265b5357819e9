/*
 * Draws a menu over a background image, or over black when the image failed to load: the heading
 * centred at the top, then each item centred on its own row, with the cursor image left of the
 * selected row. Down or 8 and up or 2 move selectedIndex within the list, and fire or 5 passes
 * selectCommand to the listener, which decides what the choice means. The three commands are
 * public fields so that the listener can tell them apart.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's menu screen: a heading and a list of items over a background image, with a cursor
 * image beside the selected item.
 */
public final class MenuList
  extends Canvas
{
  public Command selectCommand = new Command("Select", Command.SCREEN, 1);
  public Command backCommand = new Command("Back", Command.BACK, 1);
  public Command exitCommand = new Command("Exit", Command.EXIT, 1);
  boolean running = true;
  CommandListener listener;
  String title;
  Vector items = new Vector();
  int selectedIndex;
  int padding = 6;
  Font txtFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  /**
   * Row height is the font's height plus padding, so with a 13-pixel font each row starts 19
   * pixels below the one before.
   */
  int lineSpacing = txtFont.getHeight() + padding;
  Image background;
  Image cursor;

  /**
   * An image that fails to load leaves its field null; paint then fills the screen black or draws
   * no cursor.
   */
  public MenuList(CommandListener listener, String title, String bg, String cursor, JumpingBall midlet)
  {
    this.listener = listener;
    this.title = title;
    try {
      this.background = Image.createImage(bg);
    }
    catch (Exception e) {}
    try {
      this.cursor = Image.createImage(cursor);
    }
    catch (Exception e) {}
  }

  public final void setHeading(String title)
  {
    this.title = title;
    repaint();
  }

  public final void append(String item, Image image)
  {
    items.addElement(item);
    repaint();
  }

  public final void delete(int index)
  {
    items.removeElementAt(index);
    // Keeps the selection in range after the list shrinks: deleting item 2 of three while 2 is
    // selected leaves two items, and 2 >= 2 resets the selection to 0.
    if (selectedIndex >= items.size()) {
      selectedIndex = 0;
    }
    repaint();
  }

  public final int size()
  {
    return items.size();
  }

  public final int getSelectedIndex()
  {
    return selectedIndex;
  }

  public final void setSelectedIndex(int index, boolean selected)
  {
    // Calls with selected false, or with an index outside the items, are ignored.
    if (selected && index >= 0 && index < items.size()) {
      selectedIndex = index;
      repaint();
    }
  }

  public final void paint(Graphics g)
  {
    g.setFont(txtFont);
    if (background == null) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    else {
      g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    g.setColor(255, 255, 255);
    if (title != null) {
      g.drawString(title, (getWidth() - txtFont.stringWidth(title)) / 2, padding, Graphics.TOP | Graphics.LEFT);
    }
    // Items start two rows below the top padding, which leaves the first row to the heading.
    int yAxis = padding + lineSpacing * 2;
    for (int i = 0; i < items.size(); i++) {
      String item = (String) items.elementAt(i);
      g.drawString(item, (getWidth() - txtFont.stringWidth(item)) / 2, yAxis, Graphics.TOP | Graphics.LEFT);
      if (i == selectedIndex && cursor != null) {
        // The cursor's right edge sits padding pixels left of where the item's centred text
        // begins.
        g.drawImage(cursor, (getWidth() - txtFont.stringWidth(item)) / 2 - cursor.getWidth() - padding, yAxis, Graphics.TOP | Graphics.LEFT);
      }
      yAxis += lineSpacing;
    }
  }

  public final void keyPressed(int keyCode)
  {
    if ((getGameAction(keyCode) == DOWN) || (keyCode == KEY_NUM8)) {
      if (selectedIndex < items.size() - 1) {
        selectedIndex++;
      }
    }
    else if ((getGameAction(keyCode) == UP) || (keyCode == KEY_NUM2)) {
      if (selectedIndex > 0) {
        selectedIndex--;
      }
    }
    else if ((getGameAction(keyCode) == FIRE) || (keyCode == KEY_NUM5)) {
      listener.commandAction(selectCommand, this);
    }
    // Repaints after any key, even one that changed nothing.
    repaint();
  }
}
