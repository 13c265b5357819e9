/*
 * Tests single game rules on a GameCanvas that is never shown, so no game thread runs and every
 * step is made by hand. One MIDlet is started for the whole class; each test gets a new canvas
 * loaded as a fresh stage 1. The private collision check is called through reflection, and
 * painting into an offscreen image applies the effects that paint carries out, such as clearing a
 * blast tile or settling the ball count.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on. The game canvas here is never shown, so no game thread runs and each
 * test steps it by hand.
 */
public class RulesTest
{
	static JumpingBall midlet;
	GameCanvas game;
	/**
	 * Offscreen 176 by 220 graphics that the paint calls draw into.
	 */
	Graphics screen = Image.createImage(176, 220).getGraphics();

	@BeforeClass
	public static void start() throws Exception
	{
		midlet = Phone.start();
	}

	@Before
	public void freshRound()
	{
		// Clears the saved state so that loadSavedGame starts fresh instead of resuming an earlier
		// test's round.
		GameStore.saveGameState("JumpingBall", 0);
		JumpingBall.level = 1;
		game = new GameCanvas(midlet);
		game.loadSavedGame();
	}

	/** Leaves only the given cell at (5, 3) and sends the ball into its right side. */
	void aimAt(int cell)
	{
		// The ball starts at (81, 80) and moves left at 7 pixels per step with no vertical speed.
		for (int i = 0; i < 6; i++) Arrays.fill(game.grid[i], (byte) 0);
		game.grid[5][3] = (byte) cell;
		game.ballX[0] = 81;
		game.ballY[0] = 80;
		game.ballVelX[0] = -7;
		game.ballVelY[0] = 0;
	}

	void checkCollisions() throws Exception
	{
		// checkCollisions is private, so it is reached through reflection.
		Method method = GameCanvas.class.getDeclaredMethod("checkCollisions");
		method.setAccessible(true);
		method.invoke(game);
	}

	@Test
	public void brickHitScoresAndBreaksByValue() throws Exception
	{
		// A cell of value 4 scores 100, drops to 2, and turns the ball back to the right.
		aimAt(4);
		checkCollisions();
		assertEquals(100, game.score);
		assertEquals(2, game.grid[5][3]);
		assertEquals(7, game.ballVelX[0]);
		// Cells of value 1 to 3 break at random, so 300 hits check every outcome: cleared, turned
		// into a bonus tile from 8 to 13, or into tile 6 only while lives are below 5; lives
		// alternate between 4 and 5.
		for (int i = 0; i < 300; i++) {
			game.lives = (byte) (4 + i % 2);
			aimAt(1 + i % 3);
			checkCollisions();
			byte cell = game.grid[5][3];
			assertTrue("became " + cell, cell == 0 || cell >= 8 && cell <= 13 || cell == 6 && game.lives < 5);
		}
	}

	@Test
	public void bombClearsItsCrossAndBlastsOnPaint() throws Exception
	{
		// A bomb tile 5 clears the four cells beside it but not the diagonals, becomes blast tile
		// 14 and sets specialMode 1; the next paint clears the blast.
		for (int i = 0; i < 6; i++) Arrays.fill(game.grid[i], (byte) 1);
		game.grid[2][2] = 5;
		game.ballX[0] = 39;
		game.ballY[0] = 66;
		game.ballVelX[0] = -7;
		checkCollisions();
		assertEquals(0, game.grid[1][2] + game.grid[3][2] + game.grid[2][1] + game.grid[2][3]);
		assertEquals(1, game.grid[1][1]);
		assertEquals(14, game.grid[2][2]);
		assertEquals(1, game.specialMode);
		game.paint(screen);
		assertEquals(0, game.grid[2][2]);
		for (int i = 0; i < 6; i++) Arrays.fill(game.grid[i], (byte) 0);
		game.grid[2][2] = 5;
		// The second hit, with tile 9 at (3, 3), must end in specialMode 5, the mode that tile 9
		// gives in bonusTilesTakeEffect.
		game.grid[3][3] = 9;
		game.ballX[0] = 37;
		game.ballY[0] = 74;
		checkCollisions();
		assertEquals(5, game.specialMode);
		game.paint(screen);
		assertEquals(0, game.grid[2][2]);
	}

	@Test
	public void bonusTilesTakeEffect() throws Exception
	{
		// Pairs each bonus tile with the specialMode it must set.
		int[][] modes = { { 7, 3 }, { 12, 8 }, { 13, 9 }, { 8, 4 }, { 9, 5 } };
		for (int i = 0; i < modes.length; i++) {
			aimAt(modes[i][0]);
			checkCollisions();
			assertEquals(modes[i][1], game.specialMode);
			assertEquals(0, game.grid[5][3]);
			game.paint(screen);
			// Only mode 3 leaves three balls after paint; every other mode leaves one.
			assertEquals(modes[i][1] == 3 ? 3 : 1, game.ballCount);
		}
		// Effects still in place after the loop: a paddle length of 48, ball 2 at ball 0's x, and
		// vertical speeds of -5 and 5.
		assertEquals(48, game.paddleLength);
		assertEquals(game.ballX[0], game.ballX[2]);
		assertEquals(-5, game.ballVelY[1]);
		assertEquals(5, game.ballVelY[2]);
		aimAt(6);
		checkCollisions();
		// Tile 6 adds a life, taking 5 to 6.
		assertEquals(6, game.lives);
		game.score = 1000;
		aimAt(11);
		checkCollisions();
		// Tile 11 takes a score of 1000 to 2200.
		assertEquals(2200, game.score);
		// Tile 10 always turns into another bonus tile from 8 to 13.
		for (int i = 0; i < 200; i++) {
			game.lives = 5;
			aimAt(10);
			checkCollisions();
			assertTrue(game.grid[5][3] >= 8 && game.grid[5][3] <= 13);
		}
	}

	@Test
	public void ballBouncesOffPaddleWallCeilingAndFloor()
	{
		// Hitting the paddle at x 104 clamps the ball to 108, reverses its x speed and sets its y
		// speed to 7.
		game.ballMoving = true;
		game.ballX[0] = 104;
		game.ballY[0] = 90;
		game.ballVelX[0] = 7;
		game.ballVelY[0] = 0;
		game.moveBalls();
		assertEquals(108, game.ballX[0]);
		assertEquals(-7, game.ballVelX[0]);
		assertEquals(7, game.ballVelY[0]);
		// The left wall clamps x 3 to 1; the floor at 130 and the ceiling at 24 clamp to 127 and
		// 21, each reversing the y speed.
		game.ballX[0] = 3;
		game.moveBalls();
		assertEquals(1, game.ballX[0]);
		assertEquals(7, game.ballVelX[0]);
		game.ballY[0] = 130;
		game.moveBalls();
		assertEquals(127, game.ballY[0]);
		assertEquals(-7, game.ballVelY[0]);
		game.ballY[0] = 24;
		game.moveBalls();
		assertEquals(21, game.ballY[0]);
		assertEquals(7, game.ballVelY[0]);
		// In specialMode 5 the ball stops on the paddle.
		game.specialMode = 5;
		game.ballX[0] = 104;
		game.ballY[0] = 90;
		game.moveBalls();
		assertFalse(game.ballMoving);
	}

	/** Sends ball i past the paddle's lower end. */
	void passPaddle(int i)
	{
		// x 120 puts the ball beyond the paddle at 108.
		game.ballX[i] = 120;
		game.ballY[i] = 120;
		game.ballVelX[i] = 7;
		game.ballVelY[i] = 0;
	}

	@Test
	public void lostBallsCostALifeOnlyWhenNoneIsLeft()
	{
		// With three balls out, losing one drops the count to 2 and costs no life.
		game.ballMoving = true;
		game.specialMode = 3;
		game.ballCount = 3;
		game.ballY[0] = game.ballY[2] = 90;
		passPaddle(1);
		game.moveBalls();
		assertEquals(5, game.lives);
		assertEquals(2, game.ballCount);
		game.paint(screen);
		assertEquals(2, game.ballCount);
		game.specialMode = 0;
		game.ballCount = 1;
		game.lives = 2;
		// Losing the only ball costs a life, and within 30 steps the ball stops back at x 108.
		passPaddle(0);
		game.moveBalls();
		assertEquals(1, game.lives);
		for (int i = 0; i < 30 && game.ballMoving; i++) game.moveBalls();
		assertFalse(game.ballMoving);
		assertEquals(108, game.ballX[0]);
		game.ballMoving = true;
		// The final loss must leave 0 lives and the lost state 3.
		game.lostBallMessage = 0;
		passPaddle(0);
		game.moveBalls();
		assertEquals(0, game.lives);
		assertEquals(3, game.gameState);
	}

	@Test
	public void clearedGridEndsTheStageAndStageFiveWins()
	{
		for (int i = 0; i < 6; i++) Arrays.fill(game.grid[i], (byte) 0);
		// A remaining blast tile 14 keeps the stage from counting as cleared.
		game.grid[4][4] = 14;
		game.checkLevelComplete();
		assertEquals(1, game.gameState);
		game.grid[4][4] = 0;
		game.checkLevelComplete();
		assertEquals(2, game.gameState);
		assertEquals(2, game.level);
		game.paint(screen);
		// Neither key 21 nor nextCommand after the stage must change the paddle length from 48.
		game.keyPressed(21);
		assertEquals(48, game.paddleLength);
		game.commandAction(game.nextCommand, game);
		assertEquals(48, game.paddleLength);
		for (int i = 0; i < 6; i++) Arrays.fill(game.grid[i], (byte) 0);
		// Clearing stage 5 gives the won state 4.
		game.level = 5;
		game.checkLevelComplete();
		assertEquals(4, game.gameState);
	}

	@Test
	public void mainMenuIndexShiftsWhenResumeIsAbsent() throws Exception
	{
		// Without a saved round, index 0 is New Game; once state 2 is saved, index 0 is Resume and
		// brings the canvas back between stages.
		midlet.openMenu(1);
		midlet.menuList.setSelectedIndex(0, true);
		midlet.commandAction(midlet.menuList.selectCommand, midlet.menuList);
		Phone.shows(midlet.gameCanvas);
		GameStore.saveGameState("JumpingBall", 2);
		midlet.openMenu(1);
		midlet.menuList.setSelectedIndex(0, true);
		midlet.commandAction(midlet.menuList.selectCommand, midlet.menuList);
		Phone.waitFor(() -> midlet.gameCanvas.gameState == 2);
	}

	@Test
	public void pauseBetweenStagesResumesThereAndNewGameStartsFresh() throws Exception
	{
		midlet.openMenu(1);
		GameCanvas shown = Phone.newGame();
		shown.keyPressed(Canvas.KEY_NUM5);
		for (int i = 0; i < 6; i++) Arrays.fill(shown.grid[i], (byte) 0);
		Phone.waitFor(() -> shown.gameState == 2 && shown.paused && !shown.gameFinished);
		// After pausing between stages, gameState and level are scrambled; Resume must restore
		// state 2 and level 2 from the store.
		shown.keyPressed(22);
		shown.gameState = 1;
		shown.level = 4;
		Phone.choose("Resume");
		Phone.waitFor(() -> Phone.current() == shown && shown.gameState == 2 && !shown.inputLocked);
		assertEquals(2, shown.level);
		shown.keyPressed(22);
		// New Game reuses the shown canvas and resets it to stage 1 with no score and no save.
		assertSame(shown, Phone.newGame());
		assertEquals(1, shown.gameState);
		assertEquals(1, shown.level);
		assertEquals(0, shown.score);
		assertTrue(Arrays.deepEquals(shown.levelOne, shown.grid));
		assertEquals(0, GameStore.getResumeState("JumpingBall"));
	}

	@Test
	public void highScoreKeepsTheBest()
	{
		// A lower score does not overwrite the stored best.
		GameStore.saveScore("JumpingBall", 900);
		GameStore.saveScore("JumpingBall", 400);
		assertEquals(900, GameStore.getHighScore("JumpingBall"));
	}

	@Test
	public void textScreenWrapsToItsWidthAndScrollsWithinItsLines()
	{
		TextScreen text = midlet.infoScreen;
		// A single line ending in a newline counts as one line; empty text has none.
		text.setText("one two\n");
		assertEquals(1, text.totalLines);
		text.setText("");
		assertEquals(0, text.totalLines);
		StringBuffer words = new StringBuffer("one two\n");
		// Every seventh word carries a hyphen, so that wrapping meets hyphenated words too.
		for (int i = 0; i < 60; i++) words.append("word").append(i).append(i % 7 == 0 ? "-hyphenated " : " ");
		text.setText(words.toString());
		// The first line keeps its trailing space.
		assertEquals("one two ", text.lines[0]);
		for (int i = 0; i < text.totalLines; i++) {
			// Each wrapped line fits the text width once trimmed.
			assertTrue(text.lines[i], text.txtFont.stringWidth(text.lines[i].trim()) <= text.txtWidth);
		}
		text.keyPressed(Canvas.KEY_NUM2);
		assertEquals(0, text.startLine);
		// Painting before each key press updates endLine; enough presses bring it to totalLines.
		for (int i = 0; i < text.totalLines; i++) {
			text.paint(screen);
			text.keyPressed(Canvas.KEY_NUM8);
		}
		text.paint(screen);
		assertEquals(text.totalLines, text.endLine);
		// One line back from the end leaves endLine short of totalLines.
		text.startLine--;
		text.paint(screen);
		assertTrue(text.endLine < text.totalLines);
	}
}
