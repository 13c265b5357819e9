/*
 * Drives the whole MIDlet as a user would, each test on a fresh start with an empty store:
 * Phone.choose walks the menus and GameCanvas.keyPressed sends game keys, including the raw codes
 * 21 and 22 that the tests use as soft keys. Because the host switches screens asynchronously and
 * the game thread advances the round on its own, each outcome is awaited with Phone.waitFor
 * instead of being asserted straight away. What a test saves is read back through GameStore under
 * the store name JumpingBall.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * One test for each job of shared/JOBS.md, driving the MIDlet started in its host.
 */
public class JobsTest
{
	JumpingBall midlet;

	@Before
	public void start() throws Exception
	{
		midlet = Phone.start();
	}

	/**
	 * Launches the ball with one life left and parks the paddle at 24, then waits for the game
	 * thread to reach the lost state 3 while gameFinished is still false.
	 */
	static void loseLastBall(GameCanvas game) throws InterruptedException
	{
		game.lives = 1;
		game.keyPressed(Canvas.KEY_NUM5);
		game.paddleY = 24;
		Phone.waitFor(() -> game.gameState == 3 && !game.gameFinished);
	}

	/**
	 * Launches the ball on stage 5 and empties all six grid rows, then waits for the won state 4
	 * with the round paused.
	 */
	static void winLastStage(GameCanvas game) throws InterruptedException
	{
		game.level = 5;
		game.keyPressed(Canvas.KEY_NUM5);
		for (int i = 0; i < 6; i++) Arrays.fill(game.grid[i], (byte) 0);
		Phone.waitFor(() -> game.gameState == 4 && game.paused);
	}

	@Test
	public void j1StartShowsSplashThenMainMenu()
	{
		// Phone.start records the first screen it sees before the menu appears.
		assertTrue(Phone.firstScreen instanceof SplashCanvas);
		// A non-null player shows that the splash screen's welcome sound played.
		assertNotNull(midlet.player);
		// An empty store has no saved round, so the menu has no Resume entry.
		assertEquals(Arrays.asList("New Game", "Levels", "Info", "Settings", "About us"), midlet.menuList.items);
	}

	@Test
	public void j2NewGameStartsStageOneAndPlays() throws Exception
	{
		GameCanvas game = Phone.newGame();
		Phone.shows(game);
		assertTrue(Arrays.deepEquals(game.levelOne, game.grid));
		assertEquals(5, game.lives);
		assertEquals(0, game.score);
		int paddleY = game.paddleY;
		game.keyPressed(Canvas.KEY_NUM8);
		// The paddle moves in the game thread while the key is held, so the test waits for it.
		Phone.waitFor(() -> game.paddleY > paddleY);
		game.keyReleased(Canvas.KEY_NUM8);
		game.keyPressed(Canvas.KEY_NUM5);
		assertTrue(game.ballMoving);
		loseLastBall(game);
		assertEquals(0, game.lives);
	}

	@Test
	public void j3LevelStartsThatStageAndDropsTheSavedGame() throws Exception
	{
		GameCanvas game = Phone.newGame();
		game.score = 900;
		game.lives = 2;
		// Key 22 pauses and saves the round; choosing a level afterwards must discard that save
		// and start with five lives and no score.
		game.keyPressed(22);
		Phone.choose("Levels");
		Phone.choose("Level3");
		Phone.shows(game);
		assertTrue(Arrays.deepEquals(game.levelThree, game.grid));
		assertEquals(5, game.lives);
		assertEquals(0, game.score);
		assertEquals(0, GameStore.getResumeState("JumpingBall"));
	}

	@Test
	public void j4ClearedGridShowsNextLevelThenWin() throws Exception
	{
		GameCanvas game = Phone.newGame();
		game.keyPressed(Canvas.KEY_NUM5);
		for (int i = 0; i < 6; i++) Arrays.fill(game.grid[i], (byte) 0);
		// Clearing the grid takes the round to state 2, paused between stages; key 21 then starts
		// stage 2 with the ball back at x 108.
		Phone.waitFor(() -> game.gameState == 2 && game.paused && !game.gameFinished);
		game.keyPressed(21);
		assertEquals(1, game.gameState);
		assertEquals(108, game.ballX[0]);
		assertTrue(Arrays.deepEquals(game.levelTwo, game.grid));
		winLastStage(game);
	}

	@Test
	public void j5PauseSavesAndResumeRestoresTheRound() throws Exception
	{
		GameCanvas game = Phone.newGame();
		// Values that do not fit in one byte, such as 300 and -600, check GameStore's two-byte
		// encoding: -600 is stored as the bytes -3 and 168, and loading gives -3 << 8 | 168 = -768
		// | 168 = -600.
		game.grid[0][0] = 0;
		game.grid[5][4] = 12;
		game.score = 1200;
		game.lives = 3;
		game.paddleY = 80;
		game.specialMode = 3;
		game.ballX = new short[] { 50, 60, 70 };
		game.ballY = new short[] { 30, 40, 300 };
		game.targetX = new short[] { 1, -2, 3 };
		game.targetY = new short[] { 4, 5, -600 };
		game.ballVelX = new byte[] { -7, 7, -7 };
		game.ballVelY = new byte[] { 7, -5, 0 };
		game.ballDone = new byte[] { 0, 1, 0 };
		byte[][] grid = new byte[6][];
		// The rows are copied because loadLevel below rewrites the live grid.
		for (int i = 0; i < 6; i++) grid[i] = (byte[]) game.grid[i].clone();
		game.keyPressed(22);
		Phone.shows(midlet.menuList);
		assertEquals("Resume", midlet.menuList.items.elementAt(0));
		// Scrambles the live round, so that only values restored from the store can pass the
		// asserts that follow.
		game.loadLevel(4);
		game.score = game.lives = 0;
		game.specialMode = game.paddleY = 0;
		game.ballX = new short[3];
		Phone.choose("Resume");
		Phone.shows(game);
		assertTrue(Arrays.deepEquals(grid, game.grid));
		assertEquals(1200, game.score);
		assertEquals(3, game.lives);
		assertEquals(1, game.level);
		assertEquals(80, game.paddleY);
		assertEquals(3, game.specialMode);
		assertEquals(3, game.ballCount);
		assertArrayEquals(new short[] { 50, 60, 70 }, game.ballX);
		assertArrayEquals(new short[] { 30, 40, 300 }, game.ballY);
		assertArrayEquals(new short[] { 1, -2, 3 }, game.targetX);
		assertArrayEquals(new short[] { 4, 5, -600 }, game.targetY);
		assertArrayEquals(new byte[] { -7, 7, -7 }, game.ballVelX);
		assertArrayEquals(new byte[] { 7, -5, 0 }, game.ballVelY);
		assertArrayEquals(new byte[] { 0, 1, 0 }, game.ballDone);
	}

	@Test
	public void j6AfterGameOverAndWinTheSoftKeysLeaveTheRound() throws Exception
	{
		GameCanvas game = Phone.newGame();
		loseLastBall(game);
		// After a loss, key 21 returns to a main menu without Resume.
		game.keyPressed(21);
		Phone.shows(midlet.menuList);
		assertEquals("New Game", midlet.menuList.items.elementAt(0));
		game = Phone.newGame();
		winLastStage(game);
		// After a win, key 22 ends the MIDlet.
		game.keyPressed(22);
		assertTrue(Phone.ended());
	}

	@Test
	public void j7HighScoreShowsTheBestStored() throws Exception
	{
		Phone.choose("Info");
		Phone.choose("High Score");
		Phone.shows(midlet.infoScreen);
		// The store starts zero-filled, so the first high score reads 0.
		assertEquals("0", Phone.text(midlet.infoScreen).trim());
		midlet.commandAction(midlet.infoScreen.okCommand, midlet.infoScreen);
		midlet.commandAction(midlet.menuList.backCommand, midlet.menuList);
		GameCanvas game = Phone.newGame();
		game.score = 1500;
		// Pausing the round is what records its score as the high score.
		game.keyPressed(22);
		Phone.choose("Info");
		Phone.choose("High Score");
		assertEquals("1500", Phone.text(midlet.infoScreen).trim());
	}

	@Test
	public void j8HelpTextScrollsAndBackReturns() throws Exception
	{
		Phone.choose("Info");
		Phone.choose("Help");
		Phone.choose("Keys");
		TextScreen screen = midlet.infoScreen;
		Phone.shows(screen);
		assertEquals("Keys", screen.title);
		// Painting once into an offscreen image lets the screen work out its visible lines before
		// scrolling is tested.
		screen.paint(Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics());
		screen.keyPressed(Canvas.KEY_NUM8);
		assertEquals(1, screen.startLine);
		screen.keyPressed(Canvas.KEY_NUM2);
		assertEquals(0, screen.startLine);
		midlet.commandAction(screen.okCommand, screen);
		Phone.shows(midlet.menuList);
		// Each back command climbs one menu: Help, then Info, then the main menu.
		assertEquals("Help", midlet.menuList.title);
		midlet.commandAction(midlet.menuList.backCommand, midlet.menuList);
		assertEquals("Info", midlet.menuList.title);
		midlet.commandAction(midlet.menuList.backCommand, midlet.menuList);
		assertEquals("Menu", midlet.menuList.title);
	}

	@Test
	public void j9DisclaimerShowsItsText() throws Exception
	{
		Phone.choose("Info");
		Phone.choose("Disclaimer");
		Phone.shows(midlet.infoScreen);
		assertEquals("Disclaimer", midlet.infoScreen.title);
		assertTrue(Phone.text(midlet.infoScreen).startsWith("By running this application"));
	}

	@Test
	public void j10SoundOffIsStoredAndPreselectedNextTime() throws Exception
	{
		Phone.choose("Settings");
		Phone.choose("Sound");
		assertEquals(0, midlet.menuList.getSelectedIndex());
		Phone.choose("Off");
		assertEquals("Settings", midlet.menuList.title);
		// Clearing the player lets the restart show whether any sound played; with sound off, none
		// should.
		midlet.player = null;
		Phone.restart();
		assertNull(midlet.player);
		Phone.choose("Settings");
		Phone.choose("Sound");
		// The stored Off setting is preselected as index 1.
		assertEquals(1, midlet.menuList.getSelectedIndex());
		Phone.choose("On");
		assertEquals(0, GameStore.getSound("JumpingBall"));
	}

	@Test
	public void j11AboutShowsTextAndOkReturns() throws Exception
	{
		Phone.choose("About us");
		Phone.shows(midlet.infoScreen);
		assertEquals("About Us", midlet.infoScreen.title);
		midlet.commandAction(midlet.infoScreen.okCommand, midlet.infoScreen);
		Phone.shows(midlet.menuList);
	}

	@Test
	public void j12ExitEndsTheMidlet()
	{
		midlet.commandAction(midlet.menuList.exitCommand, midlet.menuList);
		assertTrue(Phone.ended());
		assertFalse(midlet.menuList.running);
	}

	@Test
	public void j13RoundClosedByTheHostIsOfferedOnTheNextStart() throws Exception
	{
		GameCanvas game = Phone.newGame();
		MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
		// A pause and start by the host keeps the same game canvas.
		host.pauseApp();
		host.startApp();
		assertSame(game, midlet.gameCanvas);
		Phone.shows(game);
		game.grid[2][3] = 0;
		game.score = 700;
		game.lives = 4;
		game.paddleY = 90;
		game.ballY[0] = 102;
		// The restart drops the canvas, yet the round changed above must still be offered as
		// Resume and restored value by value.
		Phone.restart();
		assertNotSame(game, midlet.gameCanvas);
		assertEquals("Resume", midlet.menuList.items.elementAt(0));
		Phone.choose("Resume");
		GameCanvas resumed = midlet.gameCanvas;
		Phone.shows(resumed);
		assertTrue(Arrays.deepEquals(game.grid, resumed.grid));
		assertEquals(700, resumed.score);
		assertEquals(4, resumed.lives);
		assertEquals(90, resumed.paddleY);
		assertEquals(102, resumed.ballY[0]);
	}

	@Test
	public void j14SoundsPlayOnlyWhileSoundIsOn() throws Exception
	{
		GameCanvas game = Phone.newGame();
		// The player is cleared so that the sound played on pause can be detected; after sound is
		// set to 1 (Off), pausing must leave it null.
		midlet.player = null;
		game.keyPressed(22);
		assertNotNull(midlet.player);
		GameStore.setSound("JumpingBall", 1);
		midlet.player = null;
		game = Phone.newGame();
		game.keyPressed(22);
		assertNull(midlet.player);
	}
}
