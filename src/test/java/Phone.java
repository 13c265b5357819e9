import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's in-process host, as the phone does, and drives
 * its screens. Each start gets an empty record store.
 */
final class Phone
{
	static JumpingBall midlet;
	static Displayable firstScreen;

	static JumpingBall start() throws Exception
	{
		if (midlet != null && MIDletBridge.getCurrentMIDlet() == midlet) {
			midlet.destroyApp(true);
			midlet.quit();
		}
		JumpingBall.display = null;
		firstScreen = null;
		Headless.main(new String[] { "--appclassloader", "system", "JumpingBall" });
		waitFor(() -> {
			if (firstScreen == null) firstScreen = current();
			return current() instanceof MenuList;
		});
		midlet = (JumpingBall) ((MenuList) current()).listener;
		return midlet;
	}

	/** The host's next start of the same MIDlet: its record store is kept, its game canvas is not. */
	static void restart() throws Exception
	{
		midlet.destroyApp(true);
		midlet.gameCanvas = null;
		midlet.startApp();
		waitFor(() -> current() instanceof SplashCanvas);
		waitFor(() -> current() == midlet.menuList);
	}

	/** Waits until the screen is on the display: the host makes a screen current asynchronously. */
	static void shows(Displayable screen) throws InterruptedException
	{
		waitFor(() -> current() == screen);
	}

	static Displayable current()
	{
		return JumpingBall.display == null ? null : JumpingBall.display.getCurrent();
	}

	/** Moves the menu's highlight to the named item with the 2 and 8 keys and presses fire. */
	static void choose(String item) throws InterruptedException
	{
		MenuList menu = midlet.menuList;
		shows(menu);
		int index = menu.items.indexOf(item);
		if (index < 0) throw new AssertionError(item + " is not on the menu: " + menu.items);
		for (int i = 0; i < 9 && menu.getSelectedIndex() < index; i++) menu.keyPressed(Canvas.KEY_NUM8);
		for (int i = 0; i < 9 && menu.getSelectedIndex() > index; i++) menu.keyPressed(Canvas.KEY_NUM2);
		menu.keyPressed(Canvas.KEY_NUM5);
	}

	/** Chooses New Game and waits until the game canvas is shown and running. */
	static GameCanvas newGame() throws InterruptedException
	{
		choose("New Game");
		GameCanvas game = midlet.gameCanvas;
		waitFor(() -> current() == game && !game.paused);
		return game;
	}

	static String text(TextScreen screen)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < screen.currentLineCount; i++) text.append(screen.lines[i]);
		return text.toString();
	}

	static boolean ended()
	{
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(5);
		}
	}
}
