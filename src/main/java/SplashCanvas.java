import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The first screen. It plays the welcome sound when shown and, from its own thread, opens the main
 * menu after about two seconds, once the game canvas has been built (midlet.started).
 */
public final class SplashCanvas extends Canvas implements Runnable
{
	JumpingBall midlet;
	Image background;

	public SplashCanvas(JumpingBall midlet)
	{
		this.midlet = midlet;
		midlet.enterFullScreen(this);
		try {
			background = Image.createImage("/watermark.jpg");
		}
		catch (Exception e) {
		}
		new Thread(this).start();
	}

	public final void paint(Graphics g)
	{
		if (background == null) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		else {
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(255, 255, 255);
		g.drawString("Jumping Ball", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}

	public final void showNotify()
	{
		midlet.playSound(1);
	}

	public final void run()
	{
		try {
			Thread.sleep(2000);
			while (!midlet.started) {
				Thread.sleep(100);
			}
		}
		catch (InterruptedException e) {
		}
		midlet.openMenu(1);
	}
}
