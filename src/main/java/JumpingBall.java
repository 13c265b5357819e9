/*
 * Runs the game's application lifecycle and its menu screens. startApp builds the splash, game
 * canvas, text screen and menu list once, and destroyApp writes the running round to GameStore
 * according to the canvas's game state. A single MenuList is refilled for each menu: menuState
 * picks the items showMenu puts in it, and commandAction reads menuState and the selected index to
 * open a submenu, a text page on infoScreen, or the game canvas. New games set the static level,
 * lives and score before loadSavedGame is called, and resumes from states 1 and 2 first read the
 * level back from GameStore. playSound keeps one Player field and plays one bundled MIDI or WAV
 * resource per call while the stored sound setting is 0.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Acts as the command listener for the menu list and the text screen, so every menu choice and
 * every OK comes back through commandAction here.
 */
public class JumpingBall extends MIDlet implements CommandListener 
{
	
	/**
	 * Set in startApp; showMenu and commandAction change screens through it.
	 */
	public static  Display	display;
	public GameCanvas	gameCanvas;
	SplashCanvas splashScreen;
    /**
     * The only player playSound holds; each new sound closes it before replacing it.
     */
    Player player = null;
    MenuList menuList;
	/**
	 * Picks the list showMenu builds: 1 main menu, 2 levels, 3 info, 4 settings, 5 sound, 6 help.
	 * commandAction reads it to know what a selection means.
	 */
	static int menuState;
	/**
	 * Level for the next round: 1 for New Game, the picked entry plus one from the Levels list, or
	 * the stored level on a resume of state 1 or 2.
	 */
	static int level = 1;
	/**
	 * Index read from the menu list; in the main menu it is raised by one when no Resume entry is
	 * listed.
	 */
	int selectedIndex;

	/**
	 * One text screen serves About Us, High Score, Disclaimer and the four help pages; each use
	 * sets its heading and text again.
	 */
	TextScreen	infoScreen;

	
	/**
	 * commandAction accepts this as a select, alongside List.SELECT_COMMAND and the menu's own
	 * select command.
	 */
	Command			okCommand = new Command("Select", Command.SCREEN, 2);
	  
	  boolean started = false;
	  
	  public JumpingBall() 
	{
			
	}
	  
	  final void enterFullScreen(Canvas canvas){
		    canvas.setFullScreenMode(true);		      
		  }
  
  
  protected final void startApp() 
  {
	  // startApp runs again when the host resumes the MIDlet after pauseApp. The screens built on
	  // the first start, and the round in the game canvas, are kept.
	  if (gameCanvas != null) return;
	  // A failure to open the store is swallowed, and start-up goes on to the splash anyway.
	  try{
			GameStore.openStore( "JumpingBall" );
		}catch( Exception e ) 

		{
		}
	  display	= Display.getDisplay(this);
	  splashScreen = new SplashCanvas(this);
	  // The splash is put on screen before the game canvas and the other screens are built.
	  display.setCurrent(splashScreen);
		gameCanvas = new GameCanvas( this );
		 
		infoScreen = new TextScreen(this, "About Us","/watermark.jpg", this);
		// A menu list that already exists is kept rather than rebuilt.
		if(menuList == null) menuList = new MenuList(this, "Menu", "/watermark.jpg", "/bigbal1.png", this);
  }
   
  /**
   * Saves the current round when the MIDlet is destroyed. State 1 saves what is needed to rebuild
   * the board, ball, paddle and timer. States 2, 3 and 4 save only the state number, progress and
   * score. Any other state, or a missing canvas, writes nothing.
   */
  protected final void destroyApp( boolean unconditional ) 
  {
			if ( gameCanvas != null ) 
			{
				gameCanvas.gameThread = null;
				
				/**
				 * Management of the current game
				 */
				if ( gameCanvas.gameState == 1 ) 
				{
					if ( gameCanvas.ballMoving ) 
					{
						// ballMoving is stored as 1 when set and 0 otherwise.
						GameStore.saveBallMoving("JumpingBall", 1);
					}
					else 
					{
						GameStore.saveBallMoving("JumpingBall", 0);
					}
					
					GameStore.saveGameState("JumpingBall", 1 );
					GameStore.saveProgress("JumpingBall", gameCanvas.level, gameCanvas.score, gameCanvas.lives );
					GameStore.saveSpecialMode( "JumpingBall", gameCanvas.specialMode );
					GameStore.saveScore( "JumpingBall", gameCanvas.score );
					
					int field = 0;
					// The 6x6 board is flattened row by row, so grid[j][i] lands at j*6+i. For
					// example, grid[2][3] becomes byte 15 of 36.
					byte tileMap[] = new byte [6*6];
			        for (int jIndex = 0;jIndex<6;jIndex++)
			        {
			            for (int iIndex = 0;iIndex<6;iIndex++)
			            {
			            	tileMap[field++] = gameCanvas.grid[jIndex][iIndex];                        
			            }
			        }
					
				    // The tile map gets number 9 and the ball arrays get 10 to 16, one number per
				    // field, so no two fields share a number.
				    GameStore.saveBytes(tileMap,"JumpingBall",9, false);			    
				    GameStore.saveShorts("JumpingBall",gameCanvas.ballX, 3, 10);
				    GameStore.saveShorts("JumpingBall",gameCanvas.ballY, 3, 11);
				    GameStore.saveShorts("JumpingBall",gameCanvas.targetX, 3, 12);
				    GameStore.saveShorts("JumpingBall",gameCanvas.targetY, 3, 13);
					GameStore.saveBytes(gameCanvas.ballVelX,"JumpingBall",14, false);
					GameStore.saveBytes(gameCanvas.ballVelY,"JumpingBall",15, false);
					GameStore.saveBytes(gameCanvas.ballDone,"JumpingBall",16, false);
			        GameStore.savePaddleY("JumpingBall", gameCanvas.paddleY);
			        GameStore.saveRoundTimer("JumpingBall", gameCanvas.roundTimer);
				}
				else if ( gameCanvas.gameState == 2 ) 
				{
					// Outside state 1 the board, ball and paddle are not saved; only the state
					// number, level, score and lives go to the store.
					GameStore.saveGameState("JumpingBall", 2 );
					GameStore.saveProgress("JumpingBall", gameCanvas.level, gameCanvas.score, gameCanvas.lives );
					GameStore.saveScore("JumpingBall", gameCanvas.score);
				}
				else if ( gameCanvas.gameState == 3 ) 
				{
					GameStore.saveGameState("JumpingBall", 3 );
					GameStore.saveProgress("JumpingBall", gameCanvas.level, gameCanvas.score, gameCanvas.lives );
					GameStore.saveScore("JumpingBall", gameCanvas.score);
				}
				else if( gameCanvas.gameState == 4)
				{
					GameStore.saveGameState("JumpingBall", 4);
					GameStore.saveProgress("JumpingBall", gameCanvas.level, gameCanvas.score, gameCanvas.lives );
					GameStore.saveScore("JumpingBall", gameCanvas.score);
				}
			}
  }
  
  /**
   * Ends the MIDlet through notifyDestroyed alone. Under MIDP the platform does not call
   * destroyApp on this path, so the round-saving code there does not run when the player exits
   * from the menu.
   */
  public final void quit()
  {
	    this.notifyDestroyed();
  }
  
  // ---------------------------------------------------------------------------
// Main menu handling.
// ---------------------------------------------------------------------------
public final void openMenu( int type ) 
{ 
// Only type 1 does anything: it switches to the main menu. Any exception while the menu is built
// is swallowed.
try{	
			if( type == 1 ) 
			{
				menuState = 1;
				showMenu();
				
			}
}catch(Exception e){}
}

/**
 * Rebuilds menuList for the current menuState: it clears the items, sets the heading, appends the
 * entries and adjusts the commands, then puts the list on screen.
 */
public final void showMenu() {
	// The size is read once before deleting, because it shrinks with each delete. Deleting index 0
	// repeatedly empties the list as the remaining items shift down; six items take six deletes.
	int size = menuList.size();
	if ( menuState == 1 ) 
	{
		menuList.removeCommand( menuList.backCommand );		
	}	
	
	for ( int i = 0; i < size; i++ )
		menuList.delete(0);
	
	if ( menuState == 1 ) 
	{
		menuList.setHeading("Menu");
		try{
		            
		     // Resume is listed only for stored resume states 1 to 4. It takes index 0 and pushes
		     // the other entries down by one, which commandAction undoes with its index shift.
		     if(GameStore.getResumeState("JumpingBall") == 1 || GameStore.getResumeState("JumpingBall") == 2 ||GameStore.getResumeState("JumpingBall") == 3 || GameStore.getResumeState("JumpingBall") == 4){
		           	menuList.append("Resume", null);
					
		     }    
        
        menuList.append( "New Game", null );		
	    menuList.append( "Levels", null );		
        menuList.append( "Info", null );			
        menuList.append( "Settings", null );		
		menuList.append("About us", null);
	
	}
	catch ( Exception e ) {		
	}
	
		
		// The main menu ends with Select and Exit and no Back.
		menuList.removeCommand( menuList.backCommand );
		menuList.removeCommand( menuList.selectCommand );
		
		menuList.addCommand( menuList.selectCommand );
		menuList.addCommand( menuList.exitCommand );
		
		menuList.setCommandListener( this );
	} 
	else 
		if ( menuState == 2 ) 
		{
			menuList.setHeading( "Levels" );
		
			// Entries Level1 to Level5 sit at indexes 0 to 4; commandAction turns index i into
			// level i + 1.
			for (int i = 1; i <= 5; i++ )
			{
				try
				{
				menuList.append( "Level" + i, null);
				  
				}
				catch ( Exception e)
				{
					
				}
			}

			
			// Levels ends with Select and Back, without Exit.
			menuList.removeCommand( menuList.exitCommand );
			menuList.removeCommand( menuList.selectCommand );
			menuList.addCommand( menuList.selectCommand );
			menuList.addCommand( menuList.backCommand );
			
			menuList.setCommandListener( this  );
		}
		else 
		   if ( menuState == 3 ) 
		   {
			   menuList.setHeading( "Info" );
			   try
				{		   
			          menuList.append( "High Score", null );
			 
			          menuList.append( "Help", null );
				
			          menuList.append( "Disclaimer", null );
				
				}
				catch ( Exception e ) 
				{		
				}
				
			    // Select is left as the previous list had it; only Exit is swapped for Back.
			    menuList.removeCommand( menuList.exitCommand );
			    menuList.addCommand( menuList.backCommand );
			    
			    menuList.setCommandListener( this );
		   }
		   else
		       if ( menuState == 4 ) 
		       {
		    	   menuList.setHeading( "Settings" );
		    	   try
		   		   {		   
		   			   menuList.append( "Sound", null );

		   		   }
		    	   catch ( Exception e ) 
		    	   {		
		    	   }
		    	   
		    	   menuList.removeCommand( menuList.exitCommand );
		    	   menuList.addCommand( menuList.backCommand );		    	   
		    	
		    	   menuList.setCommandListener( this );
		       }
		       else 
		    	   if ( menuState == 5 ) 
					{
						// The Sound and Help lists change no commands, so they keep the Back and
						// Select of the list opened before them.
						menuList.setHeading( "Sound" );
						try
						  {
								 // On is index 0 and Off is index 1. The chosen index is stored as
								 // the sound setting, and playSound plays only when it is 0.
								 menuList.append( "On", null );
								 menuList.append( "Off", null );
								 
						  }
						catch ( Exception e ) 
						{		
						}
					    					    
					}
					else  
						if ( menuState == 6 ) 
						{
							menuList.setHeading( "Help" );
							try
							  {								     
									 menuList.append( "Theme", null );
									 menuList.append( "To Play", null );
									 menuList.append( "Keys", null );
									 menuList.append( "Scoring", null );
									 
							  }
							catch ( Exception e ) 
							{		
							}
						} 
	// Each branch ends here with the menu list on screen; a menuState outside 1 to 6 shows the
	// list emptied.
	display.setCurrent( menuList );
	
}

  /**
   * Does nothing, so a paused round keeps its canvas and fields in memory.
   */
  protected final void pauseApp() 
  {
  }
  
  /**
   * A select is decided by menuState and the selected index. Back, the text screen's OK and Exit
   * are then checked in separate ifs, each independent of the select branch.
   */
  public final void commandAction( Command cmd, Displayable s ) 
  {
	if ((cmd == List.SELECT_COMMAND) || (cmd == okCommand) || (cmd == menuList.selectCommand)) 
	{
		    selectedIndex = menuList.getSelectedIndex();

			switch( menuState ) 
			{
			case 1:				
				// With stored resume state 0 the list has no Resume entry, so the index is raised
				// by one. New Game at position 0 then becomes case 1, the same case it has when
				// Resume is listed first.
				if(GameStore.getResumeState("JumpingBall") == 0)
				{
					selectedIndex++;
				}
				
				switch( selectedIndex ) 
				{
				case 0:
					// Resume reloads by the stored state. Only states 1 and 2 read the level back
					// into the static level before loadSavedGame.
					if(GameStore.getResumeState("JumpingBall") == 1)
				     {
				            
				                     try
				                            {
				                                   
				                                   // A canvas is created if none exists. An exception
				                                   // anywhere here is swallowed before setCurrent, so
				                                   // the menu stays on screen.
				                                   if( this.gameCanvas == null ) 
				                                   
				                                   {
				                                          
				                                          gameCanvas = new GameCanvas( this); 
				                                   }
				                                   level=GameStore.getLevel("JumpingBall");                                 
				                                         
				                                   gameCanvas.loadSavedGame();
				                             display.setCurrent(gameCanvas);                     
				                     }
				                            catch (Exception e){}
				                     }
					
				     
				        else if(GameStore.getResumeState("JumpingBall") == 2 )
				        {
           				      
				                    try
				                            {
				                                   if( this.gameCanvas == null) 
				                                   
				                                   {  
				                                          
				                                          gameCanvas = new GameCanvas( this); 
				                                   }
				                                   level=GameStore.getLevel("JumpingBall");                                 
				                                          
				                                   gameCanvas.loadSavedGame();       
				                            display.setCurrent(gameCanvas);
				                            }
				                            catch (Exception e){}
				        }
				
				   else if(GameStore.getResumeState("JumpingBall")==3)
				   {
				            if( gameCanvas == null ) 
				            {  
				                   
				                   gameCanvas = new GameCanvas( this); 
							}
				            gameCanvas.loadSavedGame();
				            display.setCurrent(gameCanvas);
				   }
				   else if(GameStore.getResumeState("JumpingBall")==4)
				   {
				            if( gameCanvas == null ) 
				            {  
				                   
				                   gameCanvas = new GameCanvas( this); 
							}
				            gameCanvas.loadSavedGame();
				            display.setCurrent(gameCanvas);
				   }
					
					break;
					

				case 1:
					// New Game writes state 0 to the store and sets level 1, 5 lives and score 0
					// before loadSavedGame runs.
					GameStore.saveGameState("JumpingBall", 0 );
					level = 1;
					if( gameCanvas == null ) 
					{  
						
						gameCanvas = new GameCanvas( this); 
						
						
						
					}
					  gameCanvas.lives=5;
					  gameCanvas.score=0;
					  gameCanvas.loadSavedGame();
					  display.setCurrent(gameCanvas);
					break;
					
				case 2:
					menuState = 2;
					showMenu();
					break;
										
				case 3:
					menuState = 3;
					showMenu();
					break;
					
			case 4:
					menuState = 4;
					showMenu();
					break;
				case 5:
					// About Us goes to infoScreen; its OK returns to the menu list without
					// rebuilding it.
					infoScreen.setHeading("About Us");
					infoScreen.setText("Copyright 2007. Sample Game Studio, Sample City.");
					infoScreen.addCommand(infoScreen.okCommand);
					infoScreen.setCommandListener(this);
					display.setCurrent(infoScreen);
										
				     break;				
					}		
				break;
				
			case 2:
				// Index 2, the entry Level3, gives level 3. Like New Game, the round gets 5 lives,
				// score 0 and stored state 0.
				level = selectedIndex + 1;
				if( gameCanvas == null ) 
				{ 
					gameCanvas = new GameCanvas( this); 
													
				}
				  gameCanvas.score=0;
				  gameCanvas.lives=5;
				  GameStore.saveGameState("JumpingBall",0);
				  gameCanvas.loadSavedGame();
				
				 
				  display.setCurrent(gameCanvas);
				break;
						
			case 3:
	                switch( selectedIndex ) 
	                {
	                case 0:
	                	String scoreText;
	                	// A score of 0 or less becomes "\n\n 0 ", which setText splits into three
	                	// lines, so paint draws it in the top-down layout under two blank lines. A
	                	// positive score such as 150 is a single line, drawn centred mid-screen.
	                	if(GameStore.getHighScore("JumpingBall") <= 0)
	                		
	                		scoreText = "\n\n 0 ";
	                	else
	                	{
	                		scoreText = String.valueOf(GameStore.getHighScore("JumpingBall"));
	                	}
	                	infoScreen.setHeading("High Score");
	                	infoScreen.setText(scoreText);
	    				infoScreen.addCommand(infoScreen.okCommand);
	    				infoScreen.setCommandListener(this);
	    				display.setCurrent(infoScreen);
	                	break;	   
	                 
	                case 1:
	                	// Help opens a submenu, not a text page; Back from it returns to Info.
	                	menuState=6;
						showMenu();
						
	                  
	                	break;
	                	
	                case 2:
	                	infoScreen.setHeading("Disclaimer");
	                	infoScreen.setText("By running this application, you do acknowledge that you have read and accepted this disclaimer. Developed with the sole aim to entertain, our gaming applications are exclusively inventive and creative endeavors of ours. Any resemblance with our applications should be considered as merely coincidental and unintentional.");
	                	infoScreen.addCommand(infoScreen.okCommand);
	    				infoScreen.setCommandListener(this);
	    				display.setCurrent(infoScreen);
	                	
	                	break;
	                	
	                }
				
				break;
				
			case 4:
				menuState = 5;
				showMenu();					            				            
				// The stored sound value is used as the index to preselect: 0 selects On and 1
				// selects Off.
				menuList.setSelectedIndex( GameStore.getSound("JumpingBall"), true);
				
				break;
				
			case 5:  
				// The picked index becomes the sound setting, and then the Settings list is
				// rebuilt.
				GameStore.setSound("JumpingBall", menuList.getSelectedIndex());
				menuState = 4;
				showMenu();
				
				break;
				
			case 6:
				// Indexes follow the Help list order: Theme, To Play, Keys, Scoring.
				switch( selectedIndex ) 
                {
                case 0:
                	infoScreen.setHeading("Theme");
                	infoScreen.setText("You see a pile of blocks on your screen with a Jumping Ball on the side bar. Aim is to hit and disappear all the blocks.");
	    			infoScreen.addCommand(infoScreen.okCommand);
	    			infoScreen.setCommandListener(this);
	    			display.setCurrent(infoScreen);
	                	
                	break;	   
                 
                case 1:
                	infoScreen.setHeading("To Play");
                	infoScreen.setText("Jumping Ball randomly hits the blocks as it bounces back from the bar. Rigid blocks need 2 hits. Special effect blocks help you clear blocks faster. When all blocks are gone, you reach next level.");
	    			infoScreen.addCommand(infoScreen.okCommand);
	    			infoScreen.setCommandListener(this);
	    			display.setCurrent(infoScreen);
                	
                	break;
                	
                case 2:
                	infoScreen.setHeading("Keys");
                	infoScreen.setText("1.To move the Moving bar, use keys-\nUp/2; Down/8.\n2. To fire the Jumping ball from the bar, use Key 5.\n3. When you hit the following blocks-\n+1: you get one more life\nx2: your score gets doubled\nBig Ball: your Jumping ball grows big\nMagnet: ball sticks on the bar\nExpand: makes the bar taller\nContract: makes the bar shorter\n?: either of the above effects come randomly\nBomb: surrounding blocks disappear");
	    			infoScreen.addCommand(infoScreen.okCommand);
	    			infoScreen.setCommandListener(this);
	    			display.setCurrent(infoScreen);
	                	
	                	break;
	                	
                case 3:
                	infoScreen.setHeading("Scoring");
                	infoScreen.setText("Every block hit wins you 100 points. Other than this, hitting on the x2 block doubles your score. There are  5 levels with total 5 lives. You can increase your life by hitting +1 block. If the Jumping ball hits the side of bar, you lose one life. So see that the ball bounces on the bar only. Winner will be the one who crosses all levels.");
	    			infoScreen.addCommand(infoScreen.okCommand);
	    			infoScreen.setCommandListener(this);
	    			display.setCurrent(infoScreen);
	                	
	                	break;
				}
				
	            }
					}
	
     
				// Back climbs one level: Sound goes to Settings, Help goes to Info, and every
				// other list goes to the main menu.
				if( cmd == menuList.backCommand ) 
				{
					if ( menuState == 5 ) 
					{
						
						menuState = 4;
					}
					else if (menuState == 6)
					{
						menuState = 3;
					}
					else
					{
					   menuState = 1;
					}
					showMenu();
				}
			
				// OK on a text page returns to the menu list exactly as it was, with the same
				// menuState and items.
				if( cmd == infoScreen.okCommand )
				{
					display.setCurrent(menuList);
				}
	 
				
				if( cmd == menuList.exitCommand ) 
				{
					
						menuList.running = false;
						quit();
					
						
				}
	  
				
  }
  
  /**
   * Plays sound types 1 to 7 from bundled resources while the stored sound setting is 0. Other
   * types, and every failure, play nothing and throw nothing.
   */
  public final void playSound(int type) 
  {
	  try {
		  if(GameStore.getSound("JumpingBall") == 0){
		                
		            
		      // Types 1 to 4 and 7 are MIDI files; types 5 and 6 are WAV files.
		      switch (type) 
		      {                      
		                  
		      case 1:
		                  try{
		                            
		                            // Closing the previous player first keeps only one open, so a
		                            // new sound cuts off any sound still playing.
		                            if( player != null ) 
		                            {
		                            player.close();
		                            player = null;
		                            }
		                           
		                            player = Manager.createPlayer( new DataInputStream( this.getClass().getResourceAsStream("/welcome.mid") ),"audio/midi");
		                            player.start();
		                  }
		                  catch( Throwable ex ){}
		                  break;
		                  
		      case 2:
		                  try{
		                            
		                            if( player != null ) 
		                            {
		                                   player.close();
		                                   player = null;
		                            }
		                             player = Manager.createPlayer( new DataInputStream( this.getClass().getResourceAsStream("/level.mid") ),"audio/midi");
		                                   player.start();
		                  
		                  }
		                  catch( Exception ex ) {}
		                  
		                  break;
		                  
		      case 3:
		                  try{
                               if( player != null )
		                            {
		                                   player.close();
		                                   player = null;
		                            }
		                  
		                                   player = Manager.createPlayer( new DataInputStream( this.getClass().getResourceAsStream("/over.mid") ),"audio/midi" );
		                                   player.start();
		                  }
		                  catch( Throwable ex ) {}
		                  
		                  break;
		                  
		      case 4:
		                  try{
		                            if( player != null ) 
		                               {
		                                   player.close();
		                                   player = null;
		                               }
		                                   player = Manager.createPlayer( new DataInputStream( this.getClass().getResourceAsStream("/cong.mid") ), "audio/midi" );
		                                   player.start();
		                  }
		                  catch( Throwable ex ) {}
		                  break;
		                  
		      case 5:
		                  try{
		                            
		                            if( player != null ) 
		                               {
		                                   player.close();
		                                   player = null;
		                               }
		                                  
		                                   player = Manager.createPlayer( new DataInputStream( this.getClass().getResourceAsStream("/ball.wav") ),"audio/x-wav" );
		                                   player.start();
		                  }
		                  
		                  catch( Throwable ex ) {}
		                  
		                  break;
		                  
		      case 6:
		                  try{
		                            if( player != null )
		                            {
		                                   player.close();
		                                   player = null;
		                            }
		                                   player = Manager.createPlayer( new DataInputStream( this.getClass().getResourceAsStream("/blast.wav") ),"audio/x-wav" );
		                                   player.start();
		                  }
		                  
		                  catch( Throwable ex ) {}
		                  
		                  break;
		                  
		      case 7:
		                  try{
		                            
		                            if( player != null ) 
		                            {
		                                   player.close();
		                                   player = null;
		                            }
		                                   player = Manager.createPlayer( new DataInputStream( this.getClass().getResourceAsStream("/shoot.mid") ),"audio/midi" );
		                                   player.start();
		                  }
		                  
		                  catch( Throwable ex ) {}
		                  
		                  break;
		                                

		    }}}catch ( Throwable ex ) {}
		        
  }
  
}
