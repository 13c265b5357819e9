/*
 * Runs a brick-breaking game in which a vertical paddle at the right edge returns balls that
 * travel left and right through a six-by-six tile grid on the left. A thread in run repeats a tick
 * about every 40 ms: it moves the paddle from held-key flags, moves the balls, resolves tile and
 * ball-to-ball hits, checks for a cleared grid and forces a paint. paint also changes state: it
 * sets paddle length and ball size from the special mode, clears explosion tiles and steps the
 * lost-ball message. Keys and commands on the UI thread launch balls, advance levels, or save the
 * round to GameStore and open the menu, and loadSavedGame reads a saved round back.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fields are shared by the game thread and the UI thread that delivers keys, commands and paint
 * calls. No lock guards them, and this object's monitor is used only for the wait and notify that
 * pause and wake the game thread.
 */
final class GameCanvas extends Canvas implements Runnable, CommandListener {
	Image tile1Image;
	Image tile2Image;
	Image tile3Image;
	Image tile4Image;
	Image ballImage;
	Image ball2Image;
	Image bombImage;
	Image upLineImage;
	Image explosionImage;
	Image contractImage;
	Image expandImage;
	Image backImage2;
	javax.microedition.lcdui.Image plus2Image;
	javax.microedition.lcdui.Image questionImage;
	javax.microedition.lcdui.Image x2Image;
	javax.microedition.lcdui.Image bigBallImage;
	javax.microedition.lcdui.Image tripleBallImage;
	javax.microedition.lcdui.Image magnetImage;
	javax.microedition.lcdui.Image bigBallFrame1;
	javax.microedition.lcdui.Image bigBallFrame2;
	javax.microedition.lcdui.Image backImage1;
	javax.microedition.lcdui.Image numbersImage;
	javax.microedition.lcdui.Image endOneImage;
	javax.microedition.lcdui.Image endTwoImage;
	javax.microedition.lcdui.Image topImage;
	javax.microedition.lcdui.Image topEmptyImage;
	javax.microedition.lcdui.Image middleEmptyImage;
	javax.microedition.lcdui.Image middleImage;
	javax.microedition.lcdui.Image bottomImage;
	javax.microedition.lcdui.Image bottomEmptyImage;
	javax.microedition.lcdui.Font scoreFont ;	
	/**
	 * False while the ball rests against the paddle waiting for a launch; run calls moveBalls,
	 * checkCollisions and checkLevelComplete only while it is true.
	 */
	boolean ballMoving = false;
	boolean upPressed;
	boolean downPressed;
	/**
	 * Toggled for each ball drawn, so paint alternates between the two ball images, or the two
	 * big-ball frames.
	 */
	boolean animFrame;
	/**
	 * Set on launch and on paddle contact; paint then draws the hollow paddle images for one frame
	 * and clears it.
	 */
	boolean paddleFlash;
	/**
	 * Chooses which of the two lost-ball images paint shows; set back to true each time a life is
	 * lost.
	 */
	boolean showFirstMessage = true;
	/**
	 * Cell [i][j] is drawn and hit-tested at x = i * colStep + gridOffsetX and y = j * rowStep +
	 * gridOffsetY, so the first index is the column. With these values cell [5][5] sits at (71,
	 * 108), and the grid spans x 1 to 85 and y 38 to 122.
	 */
	int gridOffsetX = 1;
	int rowStep = 14;
	int colStep = 14;
	/**
	 * The paddle is vertical: paddleX is only ever assigned 120, and paddleY is its top edge,
	 * moved by paddleStep within the bounds in movePaddleUp and movePaddleDown.
	 */
	int paddleX = 120;
	int paddleY = 60;
	int paddleOffset;
	int tileX;
	int tileY;
	int gridOffsetY = 38;
	/**
	 * Edge of the ball's square box in pixels, 12 normally and 14 in big-ball mode, set by paint
	 * each frame; ballX and ballY hold the box's top-left corner.
	 */
	int ballSize = 12;
	/*
	 * 1 : running
	 * 2 : pass the stage
	 * 3 : lost game
	 * 4 : won the game 
	 */
	int gameState;
	/*
	 * holds the level that the player is currently in
	 */
	int level;
	/**
	 * Horizontal positions of two copies of backImage1; paint moves each by 2 pixels per frame and
	 * sends it back to -175 once it reaches 175, giving a scrolling strip.
	 */
	int scrollX;
	int scrollX2;
	int score = 0;
	/*
	 * the special mode can be:
	 * 0 : none
	 * 1 : explosion
	 * 3 : 3 balls
	 * 4 : big ball
	 * 5 : magnet
	 * 8 : expand the paddle
	 * 9 : contract the paddle
	 */
	int specialMode;
	/**
	 * Paddle height in pixels, matching the drawn pieces: a top, n middles and a bottom at 12
	 * pixels each give 48 for n = 2, 60 for the expanded paddle and 36 for the contracted one.
	 * paint resets it from specialMode each frame.
	 */
	int paddleLength = 48;
	/**
	 * Number of live balls, held in slots 0 to ballCount - 1 of the ball arrays; moveBalls packs
	 * survivors into the low slots when balls are lost in multi-ball play.
	 */
	int ballCount = 1;
	/**
	 * Ticks counted after every ball is lost; at 20 moveBalls puts a fresh resting ball on the
	 * paddle.
	 */
	int roundTimer = 0;
	Command exitCommand;
	Command menuCommand;
	Command pauseCommand;
	Command nextCommand;
	/**
	 * Per-ball flag that checkCollisions found a ball-to-ball contact; on the next tick moveBalls
	 * reflects that ball using targetX and targetY and clears the flag.
	 */
	boolean[] collisionPending = new boolean[3];
	boolean paused ;
	/**
	 * While true, paint fills the screen white and returns; set when leaving for the menu and
	 * cleared by showNotify.
	 */
	boolean blanked = false;
	/**
	 * Set when a save to the menu starts so keyPressed ignores further keys; cleared when the
	 * canvas is shown again.
	 */
	boolean inputLocked = false;
	/**
	 * Three slots because at most three balls play at once.
	 */
	short[] ballX ;
	short[] ballY ;
	/**
	 * Centre of the other ball at the moment of contact, stored per ball by setTarget.
	 */
	short[] targetX ;
	short[] targetY;
	byte[] ballVelX ;
	byte[] ballVelY ;
	/**
	 * 1 once a ball has passed the paddle's line above or below the paddle; after that it no
	 * longer bounces off the paddle or the left wall.
	 */
	byte[] ballDone ;
	/**
	 * Balls counted as lost in the current round; compared with ballCount to decide between losing
	 * a life and packing the surviving balls.
	 */
	byte ballsLost ;
	/**
	 * Level layouts use tile codes 1 to 4 for bricks, where 4 takes two hits, and 5 for a bomb;
	 * checkCollisions also writes 6 to 13 for power-ups, 14 for an explosion frame and 0 for an
	 * empty cell.
	 */
	byte[][] levelOne = { { 2, 2, 2, 2, 2, 2 }, { 2, 1, 2, 1, 2, 2 }, { 2, 2, 2, 2, 1, 2 }, { 2, 2, 2, 2, 1, 2 },
			{ 2, 1, 2, 1, 2, 2 }, { 2, 2, 2, 2, 2, 2 } };

	byte[][] levelTwo = { { 5, 1, 1, 1, 1, 5 }, { 1, 5, 1, 1, 5, 1 }, { 1, 1, 5, 5, 1, 1 },

			{ 1, 1, 5, 5, 1, 1 }, { 1, 5, 1, 1, 5, 1 }, { 5, 1, 1, 1, 1, 5 } };

	byte[][] levelThree = { { 4, 2, 2, 2, 2, 4 }, { 0, 4, 2, 2, 4, 0 }, { 1, 0, 4, 4, 0, 1 },

			{ 1, 0, 4, 4, 0, 1 }, { 0, 4, 2, 2, 4, 0 }, { 4, 2, 2, 2, 2, 4 } };

	byte[][] levelFour = { { 4, 4, 4, 4, 4, 4 }, { 4, 1, 1, 1, 5, 4 }, { 4, 1, 1, 5, 2, 4 },

			{ 4, 1, 5, 2, 2, 4 }, { 4, 5, 2, 2, 2, 4 }, { 4, 4, 4, 4, 4, 4 } };
	byte[][] levelFive = { { 1, 1, 0, 0, 1, 1 }, { 5, 5, 5, 5, 5, 5 }, { 1, 1, 0, 0, 1, 1 },
			{ 4, 4, 0, 0, 4, 4 }, { 4, 4, 3, 3, 4, 4 }, { 4, 4, 0, 0, 4, 4 } };
	/**
	 * The current level's tiles, filled by copying a template in loadLevel or from a save in
	 * loadSavedGame, and changed as tiles are hit; it stays all zero until one of those fills it.
	 */
	byte[][] grid ;
  byte  paddleStep = 5;
  /**
   * 1 while paint plays the two-stage lost-ball message; moveBalls skips paddle, wall, ceiling and
   * floor bounces while it is set.
   */
  byte lostBallMessage = 0;
  byte gridSize = 6;
  byte lives = 5;
  /**
   * Counts frames within each stage of that message, three frames per stage.
   */
  byte messageFrame;
	/**
	 * Blocks keyPressed from the moment the grid is cleared or the last life is lost until paint
	 * draws the next-level or end screen, which clears it.
	 */
	boolean gameFinished = false;
	/**
	 * The thread running run; run keeps looping only while this field refers to it.
	 */
	Thread gameThread;

	JumpingBall midlet;

	Image nextLevelImage;
	Image gameOverImage;
	Image congratsImage;
	/**
	 * Sizes the ball arrays for three balls and the grid for six by six, reads the starting level
	 * from JumpingBall.level and loads every image in one try block. An exception stops loading at
	 * the failing image, so that image and every later one stay null; draw calls that test for
	 * null then skip them.
	 */
	public      GameCanvas(JumpingBall midlet) {
		ballMoving = false;
		ballX = new short[3];
		ballY = new short[3];
		targetX = new short[3];
		targetY = new short[3];
		ballVelX = new byte[3];
	 ballVelY = new byte[3];
	 ballDone = new byte[3];
   grid = new byte[gridSize ][gridSize ];
		this.midlet = midlet;
		midlet.enterFullScreen(this);
		this.level = JumpingBall.level;
		scoreFont = javax.microedition.lcdui.Font.getFont(
				javax.microedition.lcdui.Font.FACE_MONOSPACE,
				javax.microedition.lcdui.Font.STYLE_BOLD,
				javax.microedition.lcdui.Font.SIZE_SMALL);
		menuCommand = new Command("Menu", Command.SCREEN, 2);
		exitCommand = new Command("Exit", Command.EXIT, 1);
		pauseCommand = new Command("Pause", Command.OK, 1);
		nextCommand = new Command("Next", Command.BACK, 1);

		try {
			bombImage = javax.microedition.lcdui.Image.createImage("/bomb.png");
			javax.microedition.lcdui.Image.createImage("/line-2.png");
			javax.microedition.lcdui.Image.createImage("/line.png");
			javax.microedition.lcdui.Image.createImage("/animline.png");
			javax.microedition.lcdui.Image.createImage("/line-3.png");
			ballImage = javax.microedition.lcdui.Image.createImage("/ball.png");
			ball2Image = javax.microedition.lcdui.Image.createImage("/ball-2.png");
			bigBallFrame1 = javax.microedition.lcdui.Image.createImage("/bigbal1.png");
			bigBallFrame2 = javax.microedition.lcdui.Image.createImage("/bigbal2.png");
			upLineImage = javax.microedition.lcdui.Image.createImage("/up-line.png");
			javax.microedition.lcdui.Image.createImage("/1-direct.png");
			javax.microedition.lcdui.Image.createImage("/2-direct.png");
			javax.microedition.lcdui.Image.createImage("/1-OPP.png");
			javax.microedition.lcdui.Image.createImage("/2-OPP.png");
			javax.microedition.lcdui.Image.createImage("/bla-1.png");
			explosionImage = javax.microedition.lcdui.Image.createImage("/bla-2.png");
			plus2Image = javax.microedition.lcdui.Image.createImage("/+2.png");
			questionImage = javax.microedition.lcdui.Image.createImage("/q.png");
			x2Image = javax.microedition.lcdui.Image.createImage("/x2.png");
			bigBallImage = javax.microedition.lcdui.Image.createImage("/big-ball.png");
			tripleBallImage = javax.microedition.lcdui.Image.createImage("/3-ball.png");
			magnetImage = javax.microedition.lcdui.Image.createImage("/magnet.png");
			contractImage = javax.microedition.lcdui.Image.createImage("/contrast.png");
			expandImage = javax.microedition.lcdui.Image.createImage("/expand.png");
			nextLevelImage = javax.microedition.lcdui.Image.createImage("/next-level.png");
			gameOverImage = javax.microedition.lcdui.Image.createImage("/game-over.png");
			congratsImage = javax.microedition.lcdui.Image.createImage("/congrates.png");
			numbersImage = javax.microedition.lcdui.Image.createImage("/numbers.png");
			endOneImage = javax.microedition.lcdui.Image.createImage("/end-1.png");
			endTwoImage = javax.microedition.lcdui.Image.createImage("/end-2.png");

			topImage = javax.microedition.lcdui.Image.createImage("/Top.png");
			topEmptyImage = javax.microedition.lcdui.Image.createImage("/Top-0.png");
			bottomImage = javax.microedition.lcdui.Image.createImage("/Bot.png");
			bottomEmptyImage = javax.microedition.lcdui.Image.createImage("/Bot-0.png");
			middleImage = javax.microedition.lcdui.Image.createImage("/Mid.png");
			middleEmptyImage = javax.microedition.lcdui.Image.createImage("/Mid-0.png");
			tile1Image = javax.microedition.lcdui.Image.createImage("/1.png");
			tile2Image = javax.microedition.lcdui.Image.createImage("/2.png");
			tile3Image = javax.microedition.lcdui.Image.createImage("/3.png");
			tile4Image = javax.microedition.lcdui.Image.createImage("/4.png");
		} catch (Exception ex) {

		}
		// Set even when image loading failed, since the exception above is swallowed.
		midlet.started = true;
	}

	/**
	 * Restores play from GameStore by the stored resume state, which uses the gameState codes plus
	 * 0 for a new game. State 1 rebuilds the whole round; 2 keeps only level, score and lives,
	 * because the Next action reloads the level; 3 and 4 keep the score for the end screen; 0 sets
	 * up the first round of JumpingBall.level. Any other value changes nothing.
	 */
	public final void loadSavedGame() {
		byte[] tempGrid;
		if (GameStore.getResumeState("JumpingBall") == 1) {
			int q = 0;
			int h = 0;
			// The grid is stored as 36 bytes, row after row of the first index, matching the
			// flattening in keyPressed and commandAction.
			tempGrid = GameStore.loadBytes("JumpingBall", 9);
			roundTimer = GameStore.loadRoundTimer("JumpingBall");
			// z walks 0 to 35 while h wraps at 6 and q advances; for example z = 7 lands at
			// grid[1][1].
			for (int z = 0; z < 36; ++z) {
				grid[q][h] = tempGrid[z];
				++h;
				if (h == 6) {
					h = 0;
					++q;
				}
			}
			ballX = GameStore.loadShorts("JumpingBall", 3, 10);
			ballY = GameStore.loadShorts("JumpingBall", 3, 11);
			targetX = GameStore.loadShorts("JumpingBall", 3, 12);
			targetY = GameStore.loadShorts("JumpingBall", 3, 13);
			ballVelX = GameStore.loadBytes("JumpingBall", 14);
			ballVelY = GameStore.loadBytes("JumpingBall", 15);
			ballDone = GameStore.loadBytes("JumpingBall", 16);
			level = GameStore.getLevel("JumpingBall");
			score = GameStore.loadScore("JumpingBall");
			lives = (byte)GameStore.loadLives("JumpingBall");
			gameState = GameStore.getResumeState("JumpingBall");
			specialMode = GameStore.loadSpecialMode("JumpingBall");
			// ballCount is not stored: a round saved in three-ball mode resumes with three balls.
			if (specialMode == 3) ballCount = 3;
			lostBallMessage = 0;
			paddleY = GameStore.loadPaddleY("JumpingBall");
			if (GameStore.loadBallMoving("JumpingBall") == 1) {
				ballMoving = true;
			} else {
				ballMoving = false;
			}
			scrollX = 0;
			scrollX2 = -175;
			// While the post-loss countdown is running, the paddle goes back to its start position
			// instead of the saved one; moveBalls then places the new ball against it when the
			// count reaches 20.
			if (roundTimer > 0) {
				paddleX = 120;
				paddleY = 60;
			}
		} else if (GameStore.getResumeState("JumpingBall") == 2) {
			// Between levels the grid and balls are not restored; the Next command or key code 21
			// rebuilds them from level.
			scrollX = 0;
			scrollX2 = -175;
			gameState = GameStore.getResumeState("JumpingBall");
			level = GameStore.getLevel("JumpingBall");
			score = GameStore.loadScore("JumpingBall");
			lives = (byte)GameStore.loadLives("JumpingBall");
		} else if (GameStore.getResumeState("JumpingBall") == 3) {
			scrollX = 0;
			scrollX2 = -175;
			gameState = GameStore.getResumeState("JumpingBall");
			score = GameStore.loadScore("JumpingBall");
		} else if (GameStore.getResumeState("JumpingBall") == 4) {
			scrollX = 0;
			scrollX2 = -175;
			gameState = GameStore.getResumeState("JumpingBall");
			score = GameStore.loadScore("JumpingBall");
		} else if (GameStore.getResumeState("JumpingBall") == 0 ) {
			// New game: ball 0 rests against the paddle's left side at its vertical middle. With
			// paddleX 120, paddleY 60, length 48 and size 12 this gives ballX 108 and ballY 78.
			ballsLost = 0;
			paddleX = 120;
			paddleY = 60;
			ballSize = 12;
			ballX[0] = (short)(paddleX - ballSize);
			ballY[0] = (short)(paddleY + paddleLength / 2 - ballSize / 2);
			specialMode = 0;
			upPressed = false;
			downPressed = false;
			level = JumpingBall.level;
			gameState = 1;
			scrollX = 0;
			scrollX2 = -175;
			// A negative x velocity sends the ball left, away from the paddle; the launch in
			// keyPressed sets the vertical speed.
			ballVelX[0] = -7;
			ballDone[0] = 0;
			lostBallMessage = 0;
			ballMoving = false;
			loadLevel(level);
			roundTimer = 0;
		}
	}

	/**
	 * Copies the chosen template cell by cell, so hits change grid without altering the template
	 * and a level can be reloaded. A level outside 1 to 5 leaves grid as it was. It also puts the
	 * Pause command on the canvas and sets this object as listener.
	 */
	public final void loadLevel(int level) {
		addCommand(pauseCommand);
		setCommandListener(this);
		switch (level) {
		case 1: 
			for (int p = 0; p < gridSize; p++) {
				for (int q = 0; q < gridSize; q++) {
					grid[p][q] = levelOne[p][q];
				}
			}
			break;
		case 2:
			for (int p = 0; p < gridSize; p++) {
				for (int q = 0; q < gridSize; q++) {
					grid[p][q] = levelTwo[p][q];
				}
			}
			break;
		case 3: 
			for (int p = 0; p < gridSize; p++) {
				for (int q = 0; q < gridSize; q++) {
					grid[p][q] = levelThree[p][q];
				}
			}
			break;
		case 4: 
			for (int p = 0; p < gridSize; p++) {
				for (int q = 0; q < gridSize; q++) {
					grid[p][q] = levelFour[p][q];
				}
			}
			break;
		case 5: 
			for (int p = 0; p < gridSize; p++) {
				for (int q = 0; q < gridSize; q++) {
					grid[p][q] = levelFive[p][q];
				}
			}
			break;
		}
	}

	/**
	 * Wakes the game thread from either wait in run: the open-ended wait while paused, or the 40
	 * ms wait between ticks, which it cuts short.
	 */
	public final void resumeThread() {
		synchronized (this) {
			notify();
		}
	}

	/**
	 * Game loop for the thread started in showNotify. Each pass refreshes the commands for
	 * gameState, then either sleeps until resumeThread while paused or runs one tick and waits up
	 * to 40 ms. It returns once gameThread no longer refers to the current thread.
	 */
	public final void run() {
		Thread me = Thread.currentThread();
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		while (me == gameThread) {
			updateCommands();
			if (paused) {
				try {
					synchronized (this) {
						// Testing paused again under the lock means that a resume which cleared
						// paused and called notify before this thread reached wait does not leave
						// it waiting.
						if (paused) wait();
					}

				} catch (InterruptedException e) {
				}
			} else {

				if (!paused) {
					// Held keys move the paddle once per tick; keyPressed and keyReleased only set
					// and clear the flags.
					if (upPressed) {
						movePaddleUp();
					}
                    if (downPressed) {
						movePaddleDown();
					}
					// Balls move first, tile hits are resolved on the new positions, and the grid
					// is checked after those hits, so a level cleared in this tick is noticed at
					// once.
					if (ballMoving) {
						moveBalls();
						checkCollisions();
						checkLevelComplete();
					}
					repaint();
					// serviceRepaints blocks until paint has run, so the state changes paint makes
					// land within this tick, before the next one starts.
					serviceRepaints();
					try {
						synchronized (this) {
							wait(40);
						}
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Draws the frame for gameState. In state 1 it also applies game rules, so the game depends on
	 * it running each tick. States 2 to 4 set paused, which sends the game thread into its wait on
	 * its next pass. An exception is reported in an Alert that returns to this canvas.
	 */
	public final void paint(Graphics g) {
		if (blanked) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			return;
		}
		try {
			// The reset test runs before the 2-pixel step, so a position can be drawn at 176
			// before it wraps to -173.
			if (scrollX >= 175)
				scrollX = -175;

			if (scrollX2 >= 175)
				scrollX2 = -175;
			scrollX += 2;
			scrollX2 += 2;

			if (backImage1 != null) {
				g.drawImage(backImage1, scrollX, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(backImage1, scrollX2, 0, Graphics.TOP | Graphics.LEFT);
			}
			if (backImage2 != null) {
				g.drawImage(backImage2, 0, 44, Graphics.TOP | Graphics.LEFT);
			}
			g.setFont(scoreFont);
			if (gameState == 1) {

				if (upLineImage != null) {

					g.drawImage(upLineImage, 0, 15, Graphics.TOP | Graphics.LEFT);
					g.drawImage(upLineImage, 0, 145, Graphics.TOP | Graphics.LEFT);
				}

				g.setColor(255, 255, 255);
				String scoreText = String.valueOf(score);
				// The digit count comes from the decimal text of score, so drawNumber prints
				// exactly its digits, for example 3 for 250.
				this.drawNumber(g, 1, 3, score, scoreText.length(), this.numbersImage);
				if (ballImage != null) {
					g.drawImage(ballImage, 97, 2, Graphics.TOP | Graphics.LEFT);
				}
				g.drawString("x" + lives, 110, 2, Graphics.TOP | Graphics.LEFT);

				// i is the column and j the row, so each tile appears at (i * 14 + 1, j * 14 +
				// 38).
				for (byte i = 0; i < gridSize; i++) {
					tileX = i * colStep + gridOffsetX
					;
					for (byte j = 0; j < gridSize; j++) {
						tileY = j * rowStep + gridOffsetY;
						
						if ( grid[i][j] == 1) {
							if (tile1Image != null) {
								g.drawImage(tile1Image,tileX,tileY,Graphics.TOP | Graphics.LEFT);
							}
						} else if (grid[i][ j] == 2) {
							if (tile2Image != null) {
								g.drawImage(tile2Image,tileX,tileY,Graphics.TOP | Graphics.LEFT);
							}
						} else if (grid[i][j] == 3) {
							if (tile3Image != null) {
								g.drawImage(tile3Image,tileX,tileY,Graphics.TOP | Graphics.LEFT);
							}
						} else if (grid[i][j] == 4) {
							if (tile4Image != null) {
								g.drawImage(tile4Image,tileX,tileY,Graphics.TOP | Graphics.LEFT);
							}
						} else if (grid[i][j] == 5) {
						
							if (bombImage != null) {
								g.drawImage(bombImage, tileX, tileY, Graphics.TOP | Graphics.LEFT);
							}
						}
						else if (grid[ i][j] == 6) {
							if (plus2Image != null)
								g.drawImage(plus2Image, tileX, tileY, Graphics.TOP | Graphics.LEFT);
						} 
						else if (grid[i][j] == 7) {
							if (tripleBallImage != null)
								g.drawImage(tripleBallImage, tileX, tileY, Graphics.TOP | Graphics.LEFT);
						} else if (grid[i][j] == 8) {
							if (bigBallImage != null) {
								g.drawImage(bigBallImage, tileX, tileY, Graphics.TOP | Graphics.LEFT);
							}
						} 													else if (grid[i][j] == 9) {
							if (magnetImage != null) {
								g.drawImage(magnetImage, tileX, tileY, Graphics.TOP | Graphics.LEFT);
							}
						}else if (grid[i][j] == 10) {
							if (questionImage != null) {
								g.drawImage(questionImage, tileX, tileY, Graphics.TOP | Graphics.LEFT);
								
							}
						} else if (grid[i][j] == 11) {
							if (x2Image != null) {
								g.drawImage(x2Image, tileX, tileY, Graphics.TOP | Graphics.LEFT);
							}
						} else if (grid[i][j] == 12) {
							if (expandImage != null) {
								g.drawImage(expandImage, tileX, tileY, Graphics.TOP | Graphics.LEFT);
								
							}
						} else if (grid[i][j] == 13) {
							if (contractImage != null) {
								g.drawImage(contractImage, tileX, tileY, Graphics.TOP | Graphics.LEFT);
								
							}
						} else if (grid[i ][j] == 14) {
							// Tile 14 is shown once and cleared on the next paint. Until then it
							// counts as non-empty in checkLevelComplete.
							midlet.playSound(6);
							grid[i][j] = 0;
							// The explosion sprite is stamped at several offsets, in multiples of
							// 7 pixels, around the tile, spreading the effect past the cell
							// itself.
							if ( explosionImage != null) {
								g.drawImage(explosionImage,tileX, tileY, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage,tileX - 7, tileY - 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage,tileX - 14, tileY - 14, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage, tileX + 7 + 14,
										tileY - 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage, tileX + 7 + 7 + 14,
										tileY - 14, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage,tileX + 7, tileY - 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage,tileX + 7, tileY - 14, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage, tileX + 7,
										tileY + 14 + 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage, tileX + 7,
										tileY + 14 + 7 + 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage, tileX + 7 + 14,
										tileY + 14 + 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage, tileX + 7 + 7 + 14,
										tileY + 14 + 7 + 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage,tileX - 7, tileY + 14 + 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage,tileX - 14, tileY + 14 + 7 + 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage,tileX - 7, tileY + 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage,tileX - 14, tileY + 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage, tileX + 7 + 14,
										tileY + 7, Graphics.TOP | Graphics.LEFT);
								g.drawImage(explosionImage, tileX + 7 + 7 + 14,
										tileY + 7, Graphics.TOP | Graphics.LEFT);
								
							}
						}
					}
				}
				// Modes 8 and 9 set the paddle length that collision and bounce code use from this
				// frame on, and draw one middle piece more or one fewer than the normal two. After
				// a life is lost moveBalls resets specialMode to 0, so the lost-ball branch below
				// can be reached.
				if (specialMode == 8) {
					paddleLength = 60;
					if (!paddleFlash) {
						drawFilledPaddle(g, 3);
					} else {
						drawEmptyPaddle( g, 3);
						paddleFlash = false;
					}
				} else if (specialMode == 9) {
					paddleLength = 36;
					if (!paddleFlash) {
						drawFilledPaddle( g, 1);
					} else {
						drawEmptyPaddle( g, 1);
						paddleFlash = false;
					}
				} else if (lostBallMessage == 1) {
					if (showFirstMessage) {
						
						if (endOneImage != null)
							g.drawImage(endOneImage, paddleX, paddleY + 27
									- 20, Graphics.TOP | Graphics.LEFT);
						messageFrame++;
						if (messageFrame == 3 ) {
							messageFrame = 0;
							showFirstMessage = false;
						}
					} else {
						if (endTwoImage != null)
							g.drawImage(endTwoImage, paddleX, paddleY + 27
									- 10, Graphics.TOP | Graphics.LEFT);
						messageFrame++;
						// messageFrame is not zeroed at the end of stage two; moveBalls zeroes it
						// where it starts the next message.
						if (messageFrame == 3 ) {
							lostBallMessage = 0;
							paddleX = 120;
							paddleY = 60;
						}
					}
				} else {
					paddleLength = 48;
					if (!paddleFlash) {
						drawFilledPaddle( g, 2);
					} else {
						drawEmptyPaddle(g, 2);
						paddleFlash = false;
					}
				}
				// Outside three-ball mode there is one ball. In it, ballCount is set to 3 where the
				// mode starts and lowered by moveBalls as balls are lost.
				if (specialMode != 3) {
					ballCount = 1;
				}
				for (int j = 0; j < ballCount; j++) {
					// Big-ball mode is where ballSize becomes 14; the new size takes effect in the
					// next tick's movement and collision tests.
					if (specialMode == 4) {
						ballSize = 14;
						if (animFrame) {
							g.drawImage(bigBallFrame1, ballX[j], ballY[j],Graphics.TOP | Graphics.LEFT);
							
							
							animFrame = false;
						} else {
							g.drawImage(bigBallFrame2, ballX[j], ballY[j],Graphics.TOP | Graphics.LEFT);
							
							animFrame = true;
						}
					} else {
						ballSize = 12;
						// A resting ball always shows ballImage; a moving one alternates images
						// through animFrame.
						if (!ballMoving) {
							g.drawImage(ballImage, ballX[j], ballY[j],
									Graphics.TOP | Graphics.LEFT);
						} else if (animFrame && ballMoving) {
							if (ballImage != null) {
								g.drawImage(ballImage, ballX[j], ballY[j],
										Graphics.TOP | Graphics.LEFT);
							}
							animFrame = false;
						} else if (!animFrame && ballMoving) {
							if (ball2Image != null) {
								g.drawImage(ball2Image, ballX[j], ballY[j],
										Graphics.TOP | Graphics.LEFT);
							}
							animFrame = true;
						}
					}

				}
			} else if (gameState == 2) { 
				if (nextLevelImage != null)
					g.drawImage(nextLevelImage, 0, 65, Graphics.TOP
							| Graphics.LEFT);
				g.setColor(255, 255, 0);
				g.drawString("Your Score: " + score, 20, 40, Graphics.TOP
						| Graphics.LEFT);
				// With paused set, run stops ticking after this frame until the Next action or
				// showNotify resumes it.
				paused = true;
				// Re-enables keyPressed, which checkLevelComplete or moveBalls blocked when the
				// round ended.
				gameFinished = false;
			} else if (gameState == 3) {
				// Storing resume state 0 on every end-screen frame makes a later loadSavedGame
				// start a new game.
				GameStore.saveGameState("JumpingBall", 0);
				if (gameOverImage != null)
					g.drawImage(gameOverImage, 0, 65, Graphics.TOP
							| Graphics.LEFT);
				g.setColor(255, 255, 0);
				g.drawString("Your Score: " + score, 20, 40, Graphics.TOP
						| Graphics.LEFT);
				paused = true;
				gameFinished = false;
			} else if (gameState == 4) {
				GameStore.saveGameState("JumpingBall", 0);
				if (congratsImage != null)
					g.drawImage(congratsImage, 0, 65, Graphics.TOP
							| Graphics.LEFT);
				g.setColor(255, 255, 0);
				g.drawString("Your Score: " + score, 20, 40, Graphics.TOP
						| Graphics.LEFT);
				paused = true;
				gameFinished = false;
			}
		} catch (Exception ex) {
			Alert al = new Alert("Title", "error in paint" + ex.getClass(), null,
					AlertType.INFO);
			JumpingBall.display.setCurrent(al, this);
		}
	}

	/**
	 * Rebuilds the soft commands for gameState by removing all four and adding back Pause while
	 * playing, Pause and Next between levels, Menu and Exit after a loss, and none after a win.
	 * run calls it on every pass.
	 */
	public final void updateCommands() {
		removeCommand(pauseCommand);
		removeCommand(nextCommand);
		removeCommand(menuCommand);
		removeCommand(exitCommand);
		if (gameState == 1) {
			addCommand(pauseCommand);
		} else if (gameState == 2) {
			addCommand(pauseCommand);
			addCommand(nextCommand);
		} else if (gameState == 3) {
			addCommand(menuCommand);
			addCommand(exitCommand);
		}
		setCommandListener(this);
	}

	/**
	 * Centre from the top-left corner: ballX 108 with size 12 gives 114.
	 */
	public final int ballCenterX(int n) {
		return this.ballX[n] + this.ballSize / 2;
	}

	public final int ballCenterY(int n) {
		return this.ballY[n] + this.ballSize / 2;
	}

	/**
	 * Clears only the flag for the released direction, so holding both keys and releasing one
	 * keeps the other moving.
	 */
	public final void keyReleased(int keyCode) {
		if (getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			upPressed = false;
		} else if (getGameAction(keyCode) == DOWN || keyCode == Canvas.KEY_NUM8) {
			downPressed = false;
		}
	}

	/**
	 * Handles game keys and the raw key codes 21 and 22, ignoring all of them while inputLocked or
	 * gameFinished is set. UP or 2 and DOWN or 8 set the held-key flags read by run, and FIRE or 5
	 * launches a resting ball. Code 21 starts the next level or returns to the menu from an end
	 * screen; code 22 saves and opens the menu while playing or between levels, and quits from an
	 * end screen.
	 */
	public final void keyPressed(int keyCode) {
		if (!inputLocked && !gameFinished) {
			if (getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2
					) {
				upPressed = true;
			}else if (getGameAction(keyCode) == DOWN || keyCode == Canvas.KEY_NUM8) {
				downPressed = true;
				return;
			} else if ((getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) && !ballMoving && lives >= 1 && !paused) {
				try {
					midlet.playSound(5);
				} catch (Exception ex) {
				}
				// In magnet mode the ball leaves with its old vertical speed and the mode stays
				// on, so the paddle catches it again.
				if (specialMode == 5) {
					ballMoving = true;
					ballVelX[0] = -7;
					return;
				}
				ballVelX[0] = -7;
				// The launch angle depends on where the ball sits against the paddle: straight
				// from the centre, -7 above it, +7 below it. The new-game position puts the ball's
				// centre at 84, the centre of a paddle at 60 with length 48, so that first launch
				// is straight.
				ballVelY[0] = (byte)bounceDirection(0);
				lostBallMessage = 0;
				// A normal launch ends any special mode, including expand, contract and big ball.
				specialMode = 0;
				animFrame = true;
				paddleFlash = true;
				ballMoving = true;
			} else if (keyCode == 21 && !ballMoving && gameState == 2) { 

					// Next level, the same reset as the Next command: paddle and ball 0 go back to
					// the start, with one ball, normal sizes and a fresh copy of the level already
					// advanced by checkLevelComplete. Clearing paused and notifying restarts the
					// ticking.
					midlet.playSound(7);

					scrollX = 0;
					scrollX2 = -175;
					lostBallMessage = 0;
					specialMode = 0;
					paddleX = 120;
					paddleY = 60;
					ballX[0] = (short) (paddleX - ballSize);

					ballY[0] = (short) (paddleY + paddleLength / 2 - ballSize
							/ 2);

					ballCount = 1;
					ballDone[0] = 0;
					paddleLength = 48;
					ballSize = 12;

					loadLevel(level);

					gameState = 1;

					paused = false;
					
					resumeThread();

				} else if ((keyCode == 22 && (gameState == 1)) || (keyCode == 22 && (gameState == 2)) && !inputLocked){
					// inputLocked stops repeated presses while the save runs, and blanked makes
					// paint show a white screen meanwhile.
					inputLocked = true;
					midlet.playSound(7);

					// The save flag is set to 0 before the records are written and to 1 after
					// them, bracketing the writes.
					GameStore.setSaveFlag("JumpingBall",0);
					paused = true;
					blanked = true;
					repaint();

					if (gameState == 1) {

						if (ballMoving) {
							GameStore.saveBallMoving("JumpingBall",1);
						} else {
							GameStore.saveBallMoving("JumpingBall",0);
						}
						GameStore.saveGameState("JumpingBall",1);
						GameStore.saveProgress("JumpingBall",level, score, lives);

						GameStore.saveSpecialMode("JumpingBall",specialMode);
						GameStore.saveScore("JumpingBall",score);
						GameStore.savePaddleY("JumpingBall",paddleY);
						GameStore.saveRoundTimer("JumpingBall",roundTimer);

						// Flattens grid row after row of the first index into 36 bytes, the order
						// loadSavedGame reads back.
						byte[] tempGrid = new byte[36];
						int z = 0;

						for (int w = 0; w < 6; w++) {
							for (int q = 0; q < 6; q++) {
								tempGrid[z] = grid[w][q];
								z++;
							}
						}
						GameStore.saveBytes(tempGrid, "JumpingBall",9,false);

						// These record numbers match the ones loadSavedGame reads.
						GameStore.saveShorts("JumpingBall",ballX, 3,10);
						GameStore.saveShorts("JumpingBall",ballY, 3,11);
						GameStore.saveShorts("JumpingBall",targetX, 3,12);
						GameStore.saveShorts("JumpingBall",targetY, 3,13);
						GameStore.saveBytes(ballVelX, "JumpingBall", 14, false);
						GameStore.saveBytes(ballVelY, "JumpingBall",15, false);
						GameStore.saveBytes(ballDone, "JumpingBall",16, false);

						byte[] empty = new byte[36];

						GameStore.saveBytes(empty, "JumpingBall",17, false);

						midlet.openMenu(1);

					} else if (gameState == 2) {

						

						GameStore.saveGameState("JumpingBall",2);

						
						GameStore.saveScore("JumpingBall",score);
						GameStore.saveProgress("JumpingBall",level, score, lives);

						midlet.openMenu(1);
					}
					GameStore.setSaveFlag("JumpingBall",1);

				} else if (keyCode == 22 && (gameState == 3) || (keyCode == 22 && (gameState == 4))) { 

					// From an end screen, key code 22 stores resume state 0 and the score, then
					// quits.
					midlet.playSound(7);
					GameStore.saveGameState("JumpingBall",0);
					GameStore.saveScore("JumpingBall",score);
					midlet.quit();

				} else if ((keyCode == 21 && (gameState == 3))
						|| (keyCode == 21 && (gameState == 4))) {

					

					// From an end screen, key code 21 blanks the canvas, stores resume state 0 and
					// the score, and opens the menu.
					midlet.playSound(7);

					paused = true;
					blanked = true;
					repaint();
					GameStore.saveGameState("JumpingBall",0);

					GameStore.saveScore("JumpingBall",score);

					midlet.openMenu(1);

				}

		}

	}

	/**
	 * Soft-command counterpart of keyPressed: Pause saves as key code 22 does, Next repeats the
	 * next-level reset of key code 21, Exit stores state 0 and quits, and Menu opens the menu only
	 * after a loss. It does not test inputLocked or gameFinished.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == menuCommand && gameState == 3) {
			midlet.openMenu(1);
		}

		if (c == pauseCommand) {

			
			inputLocked = true;
			midlet.playSound(7);

			GameStore.setSaveFlag("JumpingBall",0);
			paused = true;
			blanked = true;
			repaint();

			if (gameState == 1) {
				if (ballMoving) {
					GameStore.saveBallMoving("JumpingBall",1);
				} else {
					GameStore.saveBallMoving("JumpingBall",0);
				}

				GameStore.saveGameState("JumpingBall",1);
				GameStore.saveProgress("JumpingBall",level, score, lives);

				GameStore.saveSpecialMode("JumpingBall",specialMode);
				GameStore.saveScore("JumpingBall",score);
				GameStore.savePaddleY("JumpingBall",paddleY);
				GameStore.saveRoundTimer("JumpingBall",roundTimer);

				byte[] tempGrid = new byte[36];
				int z = 0;
				for (int h = 0; h < 6; h++) {
					for (int w = 0; w < 6; w++) {
						tempGrid[z] = grid[h][w];
						z++;
					}
				}
				GameStore.saveBytes(tempGrid, "JumpingBall",9, false);
				GameStore.saveShorts("JumpingBall",ballX, 3,10);
				GameStore.saveShorts("JumpingBall",ballY, 3,11);
				GameStore.saveShorts("JumpingBall",targetX, 3,12);
				GameStore.saveShorts("JumpingBall",targetY, 3,13);

				GameStore.saveBytes(ballVelX, "JumpingBall",14, false);
				GameStore.saveBytes(ballVelY, "JumpingBall",15, false);
				GameStore.saveBytes(ballDone, "JumpingBall",16, false);

			
				

				midlet.openMenu(1);

			} else if (gameState == 2) {

				
				System.out.println("show menu");

				GameStore.saveGameState("JumpingBall",2);

				GameStore.saveScore("JumpingBall",score);
				GameStore.saveProgress("JumpingBall",level, score, lives);

				midlet.openMenu(1);

			}

		} else if (c == nextCommand) { 


			midlet.playSound(7);

			scrollX = 0;
			scrollX2 = -175;
			lostBallMessage = 0;
			specialMode = 0;
			paddleX = 120;
			paddleY = 60;
			ballX[0] = (short)(paddleX - ballSize);

			ballY[0] = (short)(paddleY + paddleLength / 2 - ballSize / 2);

			ballCount = 1;
			ballDone[0] = 0;
			paddleLength = 48;
			ballSize = 12;

			loadLevel(level);

			gameState = 1;
			paused = false;

			resumeThread();

		} else if (c == exitCommand) {
			midlet.playSound(7);

			GameStore.saveGameState("JumpingBall",0);
			GameStore.saveScore("JumpingBall",score);
			midlet.quit();
		}
	}

	/**
	 * One movement step for each live ball. In three-ball mode it first applies the ball-to-ball
	 * reflections found last tick. Each ball then moves, is marked done once it gets past the
	 * paddle outside its span, takes its angle and bounce from the paddle, bounces off the left
	 * wall, ceiling and floor, and may be counted as lost. Afterwards it runs the post-loss
	 * countdown or packs surviving balls into the low slots.
	 */
	public final void moveBalls() {
		
        if (specialMode == 3) {
			for (int i = 0; i < ballCount; i++) {
				if (collisionPending[i]) {
					// Vector from this ball's centre to the other ball's centre at contact. Any
					// velocity part that points toward it is reversed: with ballVelX 7 and the
					// target 5 pixels to the right, ballVelX becomes -7.
					int difX = targetX[i] - ballCenterX(i);
					int difY = targetY[i] - ballCenterY(i);
					if ((ballVelX[i] > 0 && difX > 0)
							|| (ballVelX[i] < 0 && difX < 0))
						ballVelX[i] = (byte) (-ballVelX[i]);
					if ((ballVelY[i] > 0 && difY > 0)
							|| (ballVelY[i] < 0 && difY < 0))
						ballVelY[i] = (byte) (-ballVelY[i]);

					collisionPending[i] = false;
				}
			}
		}
		
        
	for (int i = 0; i < ballCount; i++) {
	// the movement of balls
			ballX[i] += ballVelX[i];
			ballY[i] += ballVelY[i];

			// A ball is done when it is right of the paddle line (x above paddleX - ballSize) and
			// either wholly above the paddle or below its bottom. With paddleY 60 and size 12, a
			// ball at y 40 is done (60 - 40 = 20 is at least 12), while one at y 50 still overlaps
			// the paddle.
			if ((paddleY - ballY[i] >= ballSize && ballX[i] > paddleX - ballSize)
					|| (ballY[i] > paddleY + paddleLength
							&& ballX[i] > paddleX - ballSize)) {
				ballDone[i] = 1;
			}
			// direction to the ball upon hit
			if ((ballX[i] > paddleX - ballSize) && ballDone[i] == 0) {
				// A ball at the paddle line that is not done is touching the paddle, so it takes
				// its angle from bounceDirection before the bounce below.
				ballVelY[i] = (byte)bounceDirection(i);
			}
			// bounce off the left wall or the paddle
			if ((((ballX[i] < 1) && lostBallMessage == 0) && (ballDone[i] == 0))
					|| (((ballX[i] > paddleX - ballSize) && lostBallMessage == 0) && (ballDone[i] == 0))) {
				// In magnet mode, touching the paddle stops the ball instead of bouncing it; ball
				// 0 is set against the paddle and keyPressed relaunches it.
				if (((ballX[i] > paddleX - ballSize) && lostBallMessage == 0)
						&& (specialMode == 5)) {
					ballMoving = false;
					ballX[0] = (short) (paddleX - ballSize);
				} else {
					if ((ballX[i] > paddleX - ballSize) && lostBallMessage == 0) {
						try {
							midlet.playSound(5);
						} catch (Throwable ex) {
						}
					}

					if ((ballX[i] >= paddleX - ballSize) && lostBallMessage == 0) {
						// paddleFlash makes paint draw the empty paddle for one frame as a flash
						// on contact.
						paddleFlash = true;
					}
					// Left wall or paddle: the x velocity reverses, and a ball past the left edge
					// is pulled back to x 1.
					ballVelX[i] = (byte)-ballVelX[i];
					if (ballX[i] < 1) {
						ballX[i] = 1;
					}
				}
			}
			// The play area runs vertically from 21 to 145. Past the ceiling the ball is set to
			// 21; past the floor line at 145 - ballSize it is set to 139 - ballSize, which is 127
			// for a normal ball.
			if (((ballY[i] < 21) && lostBallMessage == 0)
					|| ((ballY[i] > 145 - ballSize) && lostBallMessage == 0)) {
				ballVelY[i] = (byte)-ballVelY[i];
				// ball to stick at ceiling
				if (ballY[i] < 21) {
					ballY[i] = 21;
				}
				// ball to stick at floor
				else if (ballY[i] > 145 - ballSize) {
					ballY[i] = (short)(139 - ballSize);
				}
			}
			// ball BEHIND PADDLE

			if (ballDone[i] == 1 && ballX[i] > paddleX + 4) {
				// For ball i, ballsLost can rise only to i + 1, and it is frozen once the round
				// timer runs. A life is lost only when every ball in play is gone.
				if (ballsLost < i + 1 && roundTimer == 0) {
					ballsLost++;
					if (ballsLost == ballCount) {
					
						// Losing the last ball of the round costs a life and starts the lost-ball
						// message; at zero lives the game is lost.
						lives--;
					
						lostBallMessage = 1;
						messageFrame = 0;
						showFirstMessage = true;
						specialMode = 0;
						if (lives == 0) {
							gameState = 3;
							gameFinished = true;
							try {
								midlet.playSound(3);
							} catch (Exception ex) {
							}
						}
					}
				}
			}
			// A ball still touching the paddle is pushed back to the paddle line so it does not
			// overlap the paddle's face.
			if ((ballX[i] > paddleX - ballSize) && ballDone[i] != 1) {
				ballX[i] = (short)(paddleX - ballSize);
			}

		}
		// The countdown starts on the tick all balls are lost with a life left, then advances
		// every tick. A loss at tick t brings roundTimer to 20 at tick t + 19, and the reset below
		// runs.
		if (roundTimer > 0 || (ballsLost == ballCount && lives >= 1)) {

			roundTimer++;

		} else if (lives == 0) {

			// With no lives left the timer jumps straight to 20, but the gameState 3 test below
			// keeps the reset from running.
			roundTimer = 20;

		}

		// Reset: a single resting ball is placed against the middle of the paddle where it now is,
		// with a normal paddle, no special mode and cleared counters.
		if (roundTimer >= 20 && gameState != 3) {

			ballMoving = false;
			specialMode = 0;
			ballCount = 1;
			ballDone[0] = 0;
			paddleLength = 48;
			ballX[0] = (short)(paddleX - ballSize);

			ballY[0] = (short)(paddleY + paddleLength / 2 - ballSize / 2);

			roundTimer = 0;
			ballsLost = 0;

		}

		else if (ballsLost == 2 && ballCount == 3 && gameState != 3) {

			// Two of three balls lost: if balls 0 and 1 are gone, ball 2 is copied to slot 0, and
			// if 0 and 2 are gone, ball 1 is; when 1 and 2 are gone, slot 0 already holds the
			// survivor.
			if (ballDone[0] == 1 && ballDone[1] == 1) {
				ballX[0] = ballX[2];
				ballY[0] = ballY[2];
				ballVelX[0] = ballVelX[2];
				ballVelY[0] = ballVelY[2];

			} else if (ballDone[0] == 1 && ballDone[2] == 1) {
				ballX[0] = ballX[1];
				ballY[0] = ballY[1];
				ballVelX[0] = ballVelX[1];
				ballVelY[0] = ballVelY[1];

			}
			ballCount = ballCount - 2;

			ballDone[0] = 0;

			ballsLost = 0;

		} else if (ballsLost == 1 && ballCount == 2 && gameState != 3) {

			// One of two balls lost: if it was ball 0, ball 1 moves into slot 0; otherwise
			// lowering ballCount drops slot 1.
			if (ballDone[0] == 1) {

				ballX[0] = ballX[1];

				ballY[0] = ballY[1];

				ballVelX[0] = ballVelX[1];

				ballVelY[0] = ballVelY[1];

			}

			ballCount--;

			ballDone[0] = 0;

			ballsLost = 0;

		} else if (ballsLost == 1 && ballCount == 3 && gameState != 3) {

			// One of three balls lost: the two survivors shift into slots 0 and 1. If ball 2 was
			// the one lost, nothing is copied and lowering ballCount drops it.
			if (ballDone[0] == 1) {

				ballX[0] = ballX[1];

				ballY[0] = ballY[1];

				ballVelX[0] = ballVelX[1];

				ballVelY[0] = ballVelY[1];

				ballX[1] = ballX[2];

				ballY[1] = ballY[2];

				ballVelX[1] = ballVelX[2];

				ballVelY[1] = ballVelY[2];

			} else if (ballDone[1] == 1) {

				ballX[1] = ballX[2];

				ballY[1] = ballY[2];

				ballVelX[1] = ballVelX[2];

				ballVelY[1] = ballVelY[2];

			}

			ballsLost = 0;

			ballDone[0] = 0;

			ballDone[1] = 0;

			ballCount--;

		}

	}
 
	/**
	 * Tests ball i's box against the 14-pixel cell at column x, row y, reverses velocity for the
	 * first matching contact and returns true, or returns false when they do not touch. Corner
	 * cases come first: a cell corner strictly inside the ball box reverses both directions. The
	 * four side cases then catch overlaps that hold no corner, which can happen because the ball
	 * is no larger than a cell; each reverses one direction, and only if the ball moves into that
	 * side.
	 */
	public final boolean bounceOffCell(int x, int y, int i) {
		try {
			// TOP-LEFT
			if (ballX[i] < x * colStep + gridOffsetX
					&& ballX[i] + ballSize > x * colStep + gridOffsetX&& ballY[i] < y * rowStep + gridOffsetY&& ballY[i] + ballSize > y * rowStep + gridOffsetY) {
				// Cell (2, 1) has its top-left corner at (29, 52); a normal ball at (20, 45)
				// contains it (20 < 29 < 32 and 45 < 52 < 57), so both directions reverse.
				ballVelX[i] = (byte)-ballVelX[i];
				ballVelY[i] = (byte)-ballVelY[i];
				return true;
			}
			// BOTTOM-LEFT
			if (ballX[i] < x * colStep + gridOffsetX

					&& ballX[i] + ballSize > x * colStep + gridOffsetX
					&& ballY[i] < y * rowStep + gridOffsetY + rowStep
					&& ballY[i] + ballSize > y * rowStep + rowStep
							+ gridOffsetY) {
				ballVelX[i] = (byte)-ballVelX[i];
				ballVelY[i] = (byte)-ballVelY[i];
				return true;

			}
			// TOP-RIGHT
			if (ballX[i] < x * colStep + gridOffsetX + colStep
					&& ballX[i] + ballSize > x * colStep + colStep
							+ gridOffsetX
					&& ballY[i] < y * rowStep + gridOffsetY
					&& ballY[i] + ballSize > y * rowStep + gridOffsetY) {
				ballVelX[i] = (byte)-ballVelX[i];
				ballVelY[i] = (byte)-ballVelY[i];
				return true;

			}
			// BOTTOM-RIGHT
			if (ballX[i] < x * colStep + gridOffsetX + colStep
					&& ballX[i] + ballSize > x * colStep + colStep

							+ gridOffsetX
					&& ballY[i] < y * rowStep + rowStep + gridOffsetY
					&& ballY[i] + ballSize > y * rowStep + rowStep
							+ gridOffsetY) {
				ballVelX[i] = (byte)-ballVelX[i];
				ballVelY[i] = (byte)-ballVelY[i];

				return true;
			}
			// LEFT
			if (ballX[i] > x * colStep + gridOffsetX - ballSize
					&& ballX[i] < x * colStep + gridOffsetX

							) {
				// Left side: the ball reaches into the cell from the left by less than its size,
				// is moving right, and overlaps the cell's row vertically.
				if (ballVelX[i] > 0) {
					if (ballY[i] > y * rowStep + gridOffsetY - ballSize

							&& ballY[i] < y * rowStep + gridOffsetY
									+ rowStep) {
						ballVelX[i] = (byte)-ballVelX[i];
						return true;
					}
				}
			}
			// RIGHT
			if (ballX[i] < x * colStep + gridOffsetX + colStep
					&& ballX[i] > x * colStep + gridOffsetX + colStep
							- ballSize) {
				if (ballVelX[i] < 0) {
					if (ballY[i] > y * rowStep + gridOffsetY - ballSize
							&& ballY[i] < y * rowStep + gridOffsetY
									+ rowStep) {
						ballVelX[i] = (byte)-ballVelX[i];
						return true;
					}
				}
			}
			// TOP
			if (ballY[i] > y * rowStep + gridOffsetY - ballSize
					&& ballY[i] < y * rowStep + gridOffsetY

							) {

				if (ballVelY[i] > 0) {
					if (ballX[i] > x * colStep + gridOffsetX - ballSize

					&& ballX[i] < x * colStep + gridOffsetX + colStep
					) {
						ballVelY[i] = (byte)-ballVelY[i];
						return true;
					}
				}
			}
			// BOTTOM
			if (ballY[i] < y * rowStep + gridOffsetY + rowStep
					&& ballY[i] 
					> y * rowStep + gridOffsetY + rowStep - ballSize) {

				if (ballVelY[i] < 0) {
					if (ballX[i] > x * colStep + gridOffsetX - ballSize
							&& ballX[i] < x * colStep + gridOffsetX + colStep) {
						ballVelY[i] = (byte)-ballVelY[i];
						return true;
					}
				}

			}
		
			return false;
		} catch (Exception ex) {
			// An exception shows its message in an Alert and counts as no hit.
			Alert al = new Alert("Title", ex.getMessage(), null, AlertType.INFO);
			JumpingBall.display.setCurrent(al, this);
			return false;
		}

	}

	/**
	 * Resolves tile hits for each live ball, then in three-ball mode records ball-to-ball
	 * contacts. Each hit scores 100 and changes the tile: a 4 drops to 2, other bricks either
	 * vanish or, on about 29 draws in 100, become a random power-up tile, and a hit on a power-up
	 * tile applies its effect. When a second cell is hit in the same tick, ballVelY is reversed
	 * again after bounceOffCell's own change.
	 */
	private final void checkCollisions() {
		int cellsHit;
		
		Random rand = new Random();
		byte rn;
		for (int h = 0; h < ballCount; h++) {
			cellsHit = 0;
			for (int i = 0; i < gridSize; i++) {
				// at most one cell per row is hit by a ball
				for (int j = 0; j < gridSize; j++) {
				
				// only non-empty cells can be hit
				
				if (grid[i][j] != 0) {
					// The argument order matches bounceOffCell(x, y, i): i is the column and j the
					// row.
					if (bounceOffCell(i, j, h)) {

						cellsHit++;
						
						if (cellsHit == 2) {
							ballVelY[h] = (byte) (-ballVelY[h]);
						}
						score = score + 100;
				            
						// checks if the brick has more than one life and do the associated actions for it
						if( grid[i][j]  <= 4 ) {
					
						if (( grid[i][j]) == 4) {
							grid[i][j]  = 2;
						} else {
							 // rn is 0 to 99, and 71 to 99 gives a power-up. The loop then draws 0
							 // to 13 until it gets 6 to 13; draws of 3 and then 9 end on 9, a
							 // magnet tile.
							 rn = (byte) (Math.abs(rand.nextInt() % 100));
							// if the rn is above 70 it returns a powerup or bomb
							if (rn > 70) {
								 rn = (byte) (Math.abs(rand.nextInt() % 14));
								 // checking that the random number is one of our special cases 
								while (rn <= 5 ) {
									 rn = (byte) (Math.abs(rand.nextInt() % 14));
								}
								// no extra life when there are already 5 lives, and no 3 balls here
								if(  rn == 6 && lives >= 5  || rn == 7   ){
									// An extra-life tile at five or more lives, or a triple-ball
									// tile, becomes an empty cell instead.
									grid[i][j] = 0;
								}else{
									 grid[i][j]  = rn;
								}
								
							} else {
								grid[i][j]  = 0;
							}
						} }else {
							// blow up the current cell and all surrounding cells		
							
							if( grid[i][j] == 5 ){ 														/// hitting cell number ===5
							
							
								// Bomb: clears the cells beside it along the first index and along
								// the second index, within the grid bounds and whatever they hold,
								// then marks itself 14 so paint shows the explosion. At column 0,
								// row 3 this clears (0,3), (1,3), (0,2) and (0,4).
								for (int k = i - 1; k <= i + 1; k++) {
									if (k >= 0 && k < gridSize) {
										grid[k][ j] = 0;
									}
								}
								for (int k = j - 1; k <= j + 1; k++) {
									if (k >= 0 && k < gridSize) {
										grid[i][ k] = 0;
									}
								}
				//  add explosion  image to the current cell
								grid[i][j] = 14;

							// paint has no branch for mode 1, so the paddle is drawn at normal
							// length.
							specialMode = 1;

						
							}else if ( grid[i][j] == 6 ){ 					/// hitting cell number ===6 extra life
							
									grid[i][j ] = 0;
									// The five-life limit applies only when this tile is created,
									// not when it is hit.
									lives = (byte) (lives+1);
									
								


						
						}else if ( grid[i][j] == 7 ){         					/// hitting cell number ===7 3 balls

							
							// Triple ball: slots 1 and 2 copy ball 0's position and x speed, and
							// their y speeds fan out from ball 0's. Ball 0 moving down gives -5
							// and 0, moving up gives 5 and 0, and level gives -5 and 5.
							ballX[1] = ballX[0];
							ballY[1] = ballY[0];
							ballVelX[1] = ballVelX[0];
							
							ballX[2] = ballX[0];
							ballY[2] = ballY[0];
							ballVelX[2] = ballVelX[0];

							ballDone[0] = 0;
							ballDone[1] = 0;
							ballDone[2] = 0;
							
							if (ballVelY[0] > 0) {
								ballVelY[1] = -5;
								ballVelY[2] = 0;
							} else if (ballVelY[0] < 0) {
								ballVelY[1] = 5;
								ballVelY[2] = 0;
							} else if (ballVelY[0] == 0) {
								ballVelY[1] = -5;
								ballVelY[2] = 5;
								
							}
							specialMode = 3;
							ballCount = 3;
								grid[i][j ] = 0;
							
						} else if ( grid[i][j] == 8 ){  /// hitting cell number ===8 big Ball


							
								grid[i][j] = 0;
								specialMode = 4; }
								else if ( grid[i][j] == 9 ){  /// hitting cell number ===9 magnet
								grid[i][j] = 0; specialMode = 5; }
								
								else if (grid[i][j]== 10  ) {									/// hitting cell number ===10 random case
								
									
									 // A question tile turns into another power-up tile (6 to 13,
									 // with the refused cases turned into 8), so it takes one more
									 // hit to act; a draw of 10 leaves it a question tile.
									 rn = (byte) (Math.abs(rand.nextInt() % 14));
									 // checking that the random number is one of our special cases 
									while (rn <= 5 ) {
										 rn = (byte) (Math.abs(rand.nextInt() % 14));
									}
									// no extra life when there are already 5 lives, and no 3 balls here
									if((  rn == 6 && lives >= 5  ) || (rn == 7  )  ){
										grid[i][j] = 8;
									}else{
										 grid[i][j]  = rn;
									}
									
						}
									
								else if ( grid[i][j ] == 11 ) {			/// hitting cell number ===11 double scoring 
									grid[i][j ] = 0;
									// Doubles after the 100 for this hit is added: 1200 becomes
									// 1300, then 2600.
									score = score*2;
									}
								

								else if (grid[i][j]  == 12){				/// hitting cell number ===12 expand the paddle

									grid[i][j] = 0;
									
							// Expand and contract only set the mode; paint changes paddleLength on
							// the next frame.
							specialMode = 8;
							
								
							}
							
								else if (grid[i][j ]== 13 ){			/// hitting cell number ===13 contract the paddle
								
									grid[i][j ] = 0;
									specialMode = 9;
								}
	
						}
						// Ends the scan of this column after a hit, so at most one cell per column
						// is hit per ball in a tick.
						break;
					}
				}
				}
			}
		}
		// Each pair is visited in both orders, and setTarget keeps a ball's first target until
		// moveBalls uses it.
		if (specialMode == 3) {
			for (int k = 0; k < ballCount; k++) {
				for (int l = 0; l < ballCount; l++) {
					if (k != l) {
						if (ballsTouch(k, l)) {
							setTarget(k, l);
							setTarget(l, k);
						}
					}
				}
			}
		}

	}

	/**
	 * Integer square root rounded down: halves a guess until its square is at most v, counts up
	 * until the square reaches v, and steps back one on an overshoot. For 144 the guess goes 72,
	 * 36, 18, 9, then up to 12, an exact root; for 150 it climbs to 13, whose square passes 150,
	 * so 12 is returned. 0 and 1 return themselves.
	 */
	public static final int isqrt(int v) {
		int x = v / 2;
		while (x * x > v)
			x /= 2;
		for (; x * x < v; ++x)
			;
		if (x * x == v)
			return x;
		else
			return x - 1;
	}

	/**
	 * Balls touch when their centres are closer than one ball size, for example 10 pixels apart
	 * with size 12.
	 */
	final boolean ballsTouch(int i, int j) {
		int distanceX = ballCenterX(i) - ballCenterX(j);
		int distanceY = ballCenterY(i) - ballCenterY(j);
		int distanceZ = isqrt(distanceX * distanceX + distanceY * distanceY);
		if (distanceZ < ballSize)
			return true;
		else
			return false;
	}

	/**
	 * Records ball j's current centre as ball i's reflection target unless ball i already has one
	 * pending.
	 */
	public final void setTarget(int i, int j) {
		if (!collisionPending[i]) {
			targetX[i] = (short)ballCenterX(j);
			targetY[i] = (short)ballCenterY(j);
			collisionPending[i] = true;
		}
	}

	/**
	 * The paddle's centre is paddleY + paddleLength / 2, which is 84 for paddleY 60 and length 48.
	 * A ball centre of 90 returns 7 (down), 80 returns -7 (up), and exactly 84 returns 0.
	 */
	final int bounceDirection(int i) {
		int ballCY = ballCenterY(i);
		int requiredDirection = paddleY + paddleLength / 2 - ballCY;
		if (requiredDirection == 0)
			return 0;
		else if (ballCY > paddleY + paddleLength / 2)
			return 7;
		else
			return -7;

	}

	/**
	 * Moves the paddle up while its top is below 24, so from the start position it stops at 20. A
	 * resting ball stays put until the paddle has gone more than paddleLength past its centre,
	 * then moves with it; in magnet mode a resting ball within the paddle's span moves with it.
	 */
	public final void movePaddleUp() {
		if (paddleY > 24) {
			paddleY -= paddleStep;
			// With the ball centre at 84 and a 48-pixel paddle, the ball first moves when paddleY
			// reaches 35 (offset 49), then keeps pace near the paddle's lower end.
			paddleOffset = ballCenterY(0) - paddleY;
			if ((Math.abs(paddleOffset) > paddleLength && !ballMoving)
					|| (specialMode == 5

					&& !ballMoving
							&& (ballY[0] >= paddleY
							&& ballY[0] < paddleY + paddleLength - ballSize
							))) {
				ballY[0] -= paddleStep;
			}

		}

	}

	/**
	 * Moves the paddle down while its bottom stays within 145 with a step to spare: for length 48
	 * the test is paddleY < 92, so from 60 it stops at 95, bottom at 143. A resting ball is pushed
	 * down once the paddle's top has reached the ball's top; the test uses paddleY before the
	 * move.
	 */
	public final void movePaddleDown() {
		if (paddleY < 145 - paddleLength - paddleStep) {
			if ((paddleY >= ballY[0] && !ballMoving)
					|| (specialMode == 5
					&& !ballMoving
							&& (ballY[0] >= paddleY
							&& ballY[0] < paddleY + paddleLength - ballSize
							))) {
				ballY[0] += paddleStep;
			}
			paddleY += paddleStep;
		}
	}

	/**
	 * Draws number right-aligned in numberOfDigits cells of 8 by 13 pixels starting at x, lowest
	 * digit first. numberImage is a strip with digit d at offset d * 8; the clip exposes one cell
	 * while the strip is shifted left by digit * 8. For 250 at x 1: 0 at x 17, 5 at x 9 with the
	 * strip at -31, 2 at x 1. The clip is then reset to 128 by 160.
	 */
	public final void drawNumber(Graphics g, int x, int y, int number,
			int numberOfDigits, Image numberImage) {
		int width = 8;
		int height = 13;
		int digit;
		int currentX = x + (width * (numberOfDigits - 1));
		for (int i = 0; i < numberOfDigits; i++) {
			digit = number % 10;
			g.setClip(currentX, y, width, height);
			if (numberImage != null) {
				g.drawImage(numberImage, currentX - (digit * width), y,
						Graphics.TOP | Graphics.LEFT);
			}
			number = number / 10;
			currentX = currentX - width;
		}
		g.setClip(0, 0, 128, 160);
	}

	/**
	 * Stacks the top, n middle pieces and the bottom 12 pixels apart from paddleY. k ends at n +
	 * 1, so the bottom lands at 12 * (n + 1), 36 for n = 2; if middleImage is null, k stays 0 and
	 * the bottom is drawn at paddleY.
	 */
	public final void drawFilledPaddle(Graphics g, int n) {
		int k = 0;
		if (topImage != null) {

			g.drawImage(topImage, paddleX, paddleY, Graphics.TOP | Graphics.LEFT);

		}
		if (middleImage != null) {
			for (k = 1; k <= n; k++) {
				g.drawImage(middleImage, paddleX, paddleY + (12 * k),
						Graphics.TOP | Graphics.LEFT);
			}
		}
		if (bottomImage != null) {
			g.drawImage(bottomImage, paddleX, paddleY + (12 * k),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Same layout as drawFilledPaddle with the hollow images, used for the one-frame flash.
	 */
	public final void drawEmptyPaddle(Graphics g, int n) {
		int k = 0;
		if (topEmptyImage != null) {
			g.drawImage(topEmptyImage, paddleX, paddleY, Graphics.TOP | Graphics.LEFT);

		}
		if (middleEmptyImage != null) {
			for (k = 1; k <= n; k++) {
				g.drawImage(middleEmptyImage, paddleX, paddleY + (12 * k),
						Graphics.TOP | Graphics.LEFT);
			}
		}
		if (bottomEmptyImage != null) {
			g.drawImage(bottomEmptyImage, paddleX, paddleY + (12 * k),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Runs when the canvas becomes visible: loads the two background images the first time, clears
	 * paused, blanked and inputLocked, and starts the game thread once or wakes it afterwards. A
	 * failed background load leaves that image null, and paint skips it.
	 */
	public final void showNotify() {
		try {
			if (backImage1 == null) {
				backImage1 = Image.createImage("/back1.png");
			}
			if (backImage2 == null) {
				backImage2 = Image.createImage("/back2.png");
			}
		} catch (IOException ex) {
		}

		paused = false;
		blanked = false;
		inputLocked = false;

		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		} else
			resumeThread();

	}

	/**
	 * Only sets the flag; run sees it on its next pass and waits until showNotify wakes it.
	 */
	public final void hideNotify() {
		paused = true;

	}


	/**
	 * Called each tick while a ball moves. Any non-zero cell, including power-ups and a pending
	 * explosion, keeps the level going. A cleared grid saves the score and advances level, ending
	 * in state 4 after level 5.
	 */
	public final void checkLevelComplete() {
		boolean lvlDone = true;
		for (int i = 0; i < gridSize; i++) {
			for (int j = 0; j < gridSize; j++) {
				if (grid[i][j] != 0) {
					lvlDone = false;
				}
			}
		}


		if (lvlDone) {
			// The frame that clears the grid is painted while gameState is still 1, before the
			// next-level screen replaces it.
			repaint();
			serviceRepaints();
			gameState = 2;
			gameFinished = true;
		}
		if (gameState == 2) {
			
			

			GameStore.saveScore("JumpingBall",score);

			// level is advanced here, so Next loads the following level; clearing level 5 gives 6,
			// the win state.
			level++;
			
			if(level == 6){

			
			gameState = 4;
			try {
				midlet.playSound(4);
			} catch (Exception ex) {
			}
			}else{
				try {
					midlet.playSound(2);
				} catch (Exception ex) {
				}
			}
			// Stopping the ball also stops run from calling this method again, so level advances
			// once per cleared grid.
			ballMoving = false;

			

		 
		}
	}
}
