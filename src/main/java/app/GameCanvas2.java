/*
 * Drives the game's menu screens on one full-screen canvas: a main menu whose items depend on
 * which TouchOverlay offers are available, a sound options screen, a five-entry high score table,
 * and a level menu for new or resumed games. The static state field picks the screen, and paint
 * draws that screen over a scrolling tiled background. keyPressed forwards keys to the matching
 * Menu and copies its selected index into selection, optionSelection or levelSelection, and
 * activateSelection then acts on that index. Starting a level resets midlet.gameScreen and hands
 * the display to it, while the name form hands the display back to midlet.menuCanvas. Under the
 * touch overlay an index of -1 means nothing is highlighted, so most transitions reset it to -1
 * with the overlay on and to 0 with it off.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import unnamed.TouchOverlay;

public final class GameCanvas2 extends Canvas implements CommandListener
{
    
    /**
     * Canvas size, taken in the constructor and read again at the start of every paint, so drawing
     * follows the current canvas size.
     */
    int screenWidth;
    int screenHeight;
    
    
  /**
   * Main menu index, copied from mainMenu.selected after each key; -1 means nothing is
   * highlighted, and pointerReleased treats that as no action.
   */
  int selection=-1;
  /**
   * Index in the options menu: 0 toggles sound and 1 goes back to the main menu.
   */
  private int optionSelection=0;

    private MyMidlet midlet;
     
// Moving background
  private int scrollFrame=0;
  /**
   * Background offsets in pixels, counting down from 0; drawBackground moves both by one pixel for
   * every 40 rows it draws and puts them back to 0 at their limits.
   */
  private int scrollX=0;
  private int scrollY=0;
            
 private  Form nameForm;
 private  TextField nameField; 
 private  Command okCommand;
 private  Command cancelCommand;
 /**
  * Five-slot table filled by addScore; only the first scoreCount entries are new until five have
  * been added, after which the arrays are sorted highest score first.
  */
 private String[] scoreNames= new String[5];
 private int[] scoreValues = new int[5];
 private ScoreStore scores;
 /**
  * Number of entries added since resetScores; it is also the index of the next free slot, so it
  * must stay below 5 when addScore writes.
  */
 private int scoreCount = 0;
   private int scoreX;
   public static int pendingState = 0;  
   /**
    * True until the first startGame call, which is the only call that reads the saved level from
    * LevelStore.
    */
   private boolean firstRun = true;
   /**
    * Zero means no saved progress; startLevel sets it back to 0, so a later Resume uses the live
    * gameScreen level.
    */
   private int savedLevel = 0;      //---------------- level from rms
   private int levelSelection = 0; //--------------- to store selection from level menu
   /**
    * Starting value for soundOn and for the game sound's loop count; 1 means sound on and 0 means
    * off.
    */
   static int soundDefault = 1; 
    int soundOn = 1;
   /**
    * Screen shown by this canvas: 0 main menu, 2 options, 3 help handed off, 5 high scores, 7
    * level menu. Because it is static, every instance of this class shares one value.
    */
   public static int state;
  
   /**
    * Labels the options menu is built from; the constructor sets item 0 to match the starting
    * sound setting, but the toggle in activateSelection builds a fresh Menu from its own array.
    */
   private String[] soundLabels=new String[]
   {"Sound Off","Back"};
    
    private Font font;
  public Menu mainMenu;
  Menu optionsMenu;
  Menu levelMenu; 
  
  /**
   * These record which optional items showMainMenu put in the menu, so that activateSelection can
   * map an index to an action; the same index means a different item in each of the four layouts.
   */
  private boolean freeAppsShown;  
  private boolean removeAdsShown;  

    private String[] levelMenuLabels = new String[]
    {"New Game","Resume Game","Back"};   
    public LevelStore saveData;
    private boolean layoutPending = false;
    boolean flag;
    /**
     * Checked by three of the four main menu layouts before they act; when it is false, the press
     * is dropped. showMainMenu sets it to true.
     */
    private static boolean menuAllowed = true;
    
    /**
     * Builds the three menus and both stores, and reads midlet.gameScreen.sound, so the midlet
     * must create its gameScreen before this canvas. The level and options menus get their labels
     * here, while the main menu gets its items later from showMainMenu.
     */
    public GameCanvas2(MyMidlet midlet)
    {
     this.setFullScreenMode(true);
        this.midlet=midlet;
       screenWidth   = getWidth();
       screenHeight  = getHeight();
        // One small monospace font serves every screen; it is set on the Graphics at the start of
        // each paint.
        font = Font.getFont(Font.FACE_MONOSPACE,
                        Font.STYLE_PLAIN,Font.SIZE_SMALL);

        scores = new ScoreStore(this);
        mainMenu=new Menu(this);
        levelMenu=new Menu(this, levelMenuLabels, 1,
        screenWidth, screenHeight,levelMenuLabels.length-1);
        optionsMenu = new Menu(this, soundLabels,1,
        screenWidth, screenHeight,1);
        System.out.println("--------mmd-------/"+midlet);
        saveData = new LevelStore();
        // Sound starts from soundDefault, and the game sound's loopCount is given the same value.
        soundOn = soundDefault;
        this.midlet.gameScreen.sound.loopCount = soundDefault;
      // Item 0 names the current sound setting; a value other than 0 or 1 leaves the label as it
      // was.
      if(soundOn == 1)
        {
                  soundLabels[0] ="Sound On";
        }
        else if(soundOn==0)
        {
            soundLabels[0]  = "Sound Off";
        }
        // The canvas opens on the main menu.
        state = 0;

   }

      public final void showNotify()
       {
       }


     /**
      * Rebuilds the main menu for the TouchOverlay offers available now and resets the highlight.
      * It has to run before the main menu is activated, because it sets freeAppsShown and
      * removeAdsShown, which activateSelection reads.
      */
     public final void showMainMenu()
     {
         System.out.println("************Main Menu**********");
         // Vertical spacing for seven button rows, using integer division. Example: with
         // screenHeight 320, buttonHeight 30 and margin 5, (320 - 35*7)/2 - 30 = 37 - 30 = 7. A
         // short screen can make the result negative.
         ImageLoader.spacing=(screenHeight-(ImageLoader.buttonHeight+
         ImageLoader.margin)*7)/2-ImageLoader.buttonHeight;
         menuAllowed = true;
         // Four layouts, from eight items with both offers down to six with neither; Start stays
         // at index 0 and Exit at the last index in each one.
         if(TouchOverlay.hasFreeApps() && TouchOverlay.hasRemoveAds()) {
             freeAppsShown=  true;
             removeAdsShown =  true;
             String[] items = new String[]{
                 "Start","Free Apps", "Remove Ads", "Score", "Settings","Help","About","Exit"
             };
             mainMenu.setItems(this, items,1,
                     screenWidth, screenHeight, items.length-1);
         } else if(TouchOverlay.hasFreeApps() && !TouchOverlay.hasRemoveAds()) {
             freeAppsShown=  true;
             removeAdsShown =  false;
             String[] items = new String[]{
                 "Start","Free Apps", "Score", "Settings","Help","About","Exit"
             };
             mainMenu.setItems(this, items,1,
                     screenWidth, screenHeight, items.length-1);
         }else if(!TouchOverlay.hasFreeApps() && TouchOverlay.hasRemoveAds()) {
             freeAppsShown=  false;
             removeAdsShown =  true;
             String[] items = new String[]{
                 "Start", "Remove Ads", "Score", "Settings","Help","About","Exit"
             };
             mainMenu.setItems(this, items,1,
                     screenWidth, screenHeight, items.length-1);
         }else if(!TouchOverlay.hasFreeApps() && !TouchOverlay.hasRemoveAds()) {
             freeAppsShown=  false;
             removeAdsShown =  false;
             String[] items = new String[]{
                 "Start", "Score", "Settings","Help","About","Exit"
             };
             mainMenu.setItems(this, items,1,
                     screenWidth, screenHeight, items.length-1);
         }
          
         // With the overlay on, the left overlay button gets focus and no menu item is
         // highlighted. Without it, the first item is highlighted, so a select key acts at once.
         if (TouchOverlay.isOverlayEnabled()) {
                    TouchOverlay.setLeftActive(true);
                    TouchOverlay.setRightActive(false);
                      // reset neutral when opening
                          selection = -1;
             mainMenu.selected = -1;            
                } else {
                    selection = 0;
                    mainMenu.selected = 0;
                }
     
     }

    /**
     * Only clears layoutPending; paint picks up the new size because it rereads getWidth and
     * getHeight each time.
     */
    protected final void sizeChanged(int w, int h) {
          layoutPending = false;
         
    }

       
   
        /**
         * Clears to black, then draws the moving image in 25 rows of two side-by-side copies, each
         * row 10 pixels below the last, and then draws the pause screen image centred on top.
         * Drawing also advances the scroll, so each paint moves the background.
         */
        private void drawBackground(Graphics g) 
        {
      		g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
                       int     y = scrollY;
                       int x=  scrollX;
                        // scrollFrame counts rows drawn across paints. Each time it reaches 40,
                        // both offsets drop by one pixel, so with 25 rows per paint the pattern
                        // shifts about once every 1.6 paints.
                        for (int i = 0; i < 25; i++) {
                            g.drawImage(ImageLoader.movingObjImage, x, y, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(ImageLoader.movingObjImage, x + ImageLoader.movingObjImage.getWidth(), y, Graphics.TOP | Graphics.LEFT);
                            y += ImageLoader.movingObjImage.getHeight() + 10;
                            scrollFrame ++;
                            if (scrollFrame == 40) {
                                scrollX --;
                                scrollY --;
                                scrollFrame = 0;
                            }
                            // The horizontal offset goes back to 0 once it has moved a full screen
                            // width to the left.
                            if (scrollX <= -screenWidth) {
                                scrollX = 0;
                            }
                            // The vertical limit is built from the row pitch (image height plus
                            // 10) and the 25 rows. Java divides screenHeight by the image height
                            // first and then adds 10 before subtracting the result from 25.
                            if (scrollY <= -(ImageLoader.movingObjImage.getHeight() + 10) * (25 - (screenHeight / ImageLoader.movingObjImage.getHeight() + 10))) {
                                scrollY = 0;
                            }
                        }
        
          // Drawn last so it sits over the tiles on each screen painted here.
          g.drawImage(ImageLoader.pauseScreenImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER| Graphics.VCENTER);
         }

        /**
         * Level menu screen: the shared background with the level menu drawn over it.
         */
        private void drawLevelMenu(Graphics g)   
        {
            drawBackground(g);
            levelMenu.paintMenu(g);
       }
        /**
         * Starts a new round of addScore calls; the arrays keep their old contents until they are
         * overwritten.
         */
        final void resetScores()
        {
		this.scoreCount = 0;		
        }
          
        /**
         * Appends one entry at index scoreCount, and on the fifth entry sorts all five by score,
         * highest first, with a pairwise exchange sort that moves names together with their
         * values. A sixth call without resetScores would write index 5, past the five-slot arrays,
         * so callers add at most five entries per round.
         */
        final void addScore(String name, int score)
        {
		scoreNames[scoreCount] = name;
		scoreValues[scoreCount] = score;
		scoreCount++;
                if(scoreCount==5)
                {
			// sort all five entries by score, highest first
			for(int i = 0; i < 5; ++i)
                        {
				for(int j = i+1; j < 5; ++j)
                                {
					// The strict comparison leaves a pair with equal scores unswapped. Example:
					// values 10, 30, 20, 50, 40 end as 50, 40, 30, 20, 10 after the five outer
					// passes.
					if(scoreValues[i] < scoreValues[j])
                                        {
						int t = scoreValues[i];
						String t1 = scoreNames[i];
						scoreValues[i] = scoreValues[j];
						scoreNames[i] = scoreNames[j];
						scoreValues[j] = t;
						scoreNames[j] = t1;
					}
				}
			}
		}		
	}
            
     /**
      * Builds a fresh form with a 15-character text field and Ok and Cancel commands, then makes
      * it the current display; commandAction on this canvas handles both commands.
      */
     public final void showNameForm()
    {
        nameForm = new Form("");
        nameField = new TextField("Enter Name: ", "", 15, TextField.ANY);
        nameForm.append(nameField);
        okCommand = new Command("Ok", Command.OK, 2);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        nameForm.addCommand(okCommand);
        nameForm.addCommand(cancelCommand);
        nameForm.setCommandListener(this);
        
        midlet.display.setCurrent(nameForm);
    }
    /**
     * Reloads the stored scores, then returns true if the game's current score beats any of the
     * five held values. Example: with 50, 40, 30, 20, 10 loaded, a score of 15 passes at index 4,
     * while a score of 10 beats none because the test is strictly greater.
     */
    public final boolean qualifiesForScore()
    {
	scores.loadScores();
	int finalScore = midlet.gameScreen.score;
	 for(int i = 0; i < 5; ++i) {
		if(finalScore > scoreValues[i]) {
			return true;
	       }
	 }
    return false;
    }
        
     /**
      * Handles the name form. Ok saves the entered name with the game score if it still qualifies,
      * and Cancel discards it. Both return the display to midlet.menuCanvas on the main menu,
      * reset its highlight for the overlay mode, and drop the form references.
      */
     public final void commandAction(Command c, Displayable d)
    {
        if(c == okCommand)
        {            
            String name = nameField.getString();
            // Input that is blank or all spaces trims to empty and is stored as NoName, so every
            // saved entry has a name.
            name = name.trim();
            if (name.length() == 0) {
                name = "NoName";
            }
            if(name.equals(" "))
            {
                name = "NoName";
            }
          int score=midlet.gameScreen.score;
            // Qualification is checked again here, which reloads the stored scores before
            // scores.addScore saves the entry.
            if (qualifiesForScore())
                scores.addScore(name,score); 
            state = 0;
            // state is static, so setting it to 0 above already moves every instance of this class
            // to the main menu; here the display switches and the menu canvas gets its highlight
            // reset.
            midlet.display.setCurrent(midlet.menuCanvas);
            if (TouchOverlay.isOverlayEnabled()) {
                TouchOverlay.setLeftActive(true);
                TouchOverlay.setRightActive(false);
                  midlet.menuCanvas.selection = -1;
                    midlet.menuCanvas.mainMenu.selected = -1;
               
            } else {
                midlet.menuCanvas.selection = 0;
                midlet.menuCanvas.mainMenu.selected = 0;
            }
            
        }
        else if(c == cancelCommand)
        {
            state = 0;
            midlet.display.setCurrent(midlet.menuCanvas);
            if (TouchOverlay.isOverlayEnabled()) {
                TouchOverlay.setLeftActive(true);
                TouchOverlay.setRightActive(false);
          midlet.menuCanvas.selection = -1;
        midlet.menuCanvas.mainMenu.selected = -1;
               
            } else {
                midlet.menuCanvas.selection = 0;
                midlet.menuCanvas.mainMenu.selected = 0;
            }
        }
         // The references end up cleared after either command; showNameForm builds new ones on its
         // next call.
         nameField=null;
        nameForm=null;
      
    }   

/**
 * Dispatches on state: 0, 2 and 7 draw the background with the matching menu, and 5 draws the
 * score table. Any other state draws nothing here.
 */
public final void paint(Graphics g)
{
                       
     // Size is read again on every paint, so the layout follows the current canvas size.
     screenWidth   = getWidth();
    screenHeight  = getHeight();
    g.setFont(font);
    if(state == 0 )
    {
    drawBackground(g);
    mainMenu.paintMenu(g);
    if (TouchOverlay.isOverlayEnabled()) {
                    // The clip is reset to the whole canvas before the overlay buttons are laid
                    // out and drawn, so they are drawn against the full screen whatever clip the
                    // menu drawing left behind.
                    g.setClip(0, 0, getWidth(), getHeight());
                    // Layout with small padding from bottom (e.g., 2px above soft keys)
                    TouchOverlay.layout(getWidth(), getHeight(), 2, getHeight()-2);
                    TouchOverlay.placeLeft(TouchOverlay.leftX(), 25);
                    TouchOverlay.placeRight(TouchOverlay.rightX(), 25);
                    TouchOverlay.drawLeft(g);
                    TouchOverlay.drawRight(g);
                }

  
    }             

else if(state == 2 )
        {
    drawBackground(g);
    optionsMenu.paintMenu(g);
    if (TouchOverlay.isOverlayEnabled()) {
                    g.setClip(0, 0, getWidth(), getHeight());
                    // Layout with small padding from bottom (e.g., 2px above soft keys)
                    TouchOverlay.layout(getWidth(), getHeight(), 2, getHeight()-2);
                    TouchOverlay.placeLeft(TouchOverlay.leftX(), 25);
                    TouchOverlay.placeRight(TouchOverlay.rightX(), 25);
                    TouchOverlay.drawLeft(g);
                    TouchOverlay.drawRight(g);
                }
        }
                  else if(state == 5)//hiscore
                  {
                      
    // The table starts a quarter of the way down the screen: for a 320 pixel screen, h =
    // 320*25/100 = 80.
    int hInc=25;
			       
	int h = screenHeight*hInc/100;
    
    drawBackground(g);			
                        g.drawImage(ImageLoader.transButtonImage,screenWidth/2,screenHeight/2,
                    Graphics.HCENTER | Graphics.VCENTER);

                // Draw highscores
		g.setColor(255,255,255);

                   // Header x for the Score column: 40 plus the panel image width, minus the width
                   // of the padded label "  Score   ".
                   scoreX = 40+ImageLoader.transButtonImage.getWidth() - font.stringWidth("  Score   ");
                    g.drawString("Name",40, h, Graphics.LEFT|Graphics.TOP);
                    g.drawString("Score", scoreX, h, Graphics.LEFT|Graphics.TOP);
                    h += 30;
                   for(int i = 0; i < 5; ++i)
                   {
                         g.drawString(scoreNames[i],40, h, Graphics.LEFT|Graphics.TOP);
                         // Each row's score x comes from the width of the top score,
                         // scoreValues[0], so all values share one left edge. Example: with a
                         // panel width of 200 and a four-digit top score at 6 pixels per digit, x
                         // = 10 + 200 - 24 = 186. The result is then clamped to screenWidth minus
                         // the width of Score.
                         String scoreStringP = ""+scoreValues[0];
                          scoreX = 10+ImageLoader.transButtonImage.getWidth() 
							- font.stringWidth(scoreStringP);
                         int temp = screenWidth - font.stringWidth("Score");
			if(scoreX > temp)
				scoreX = temp;
                     g.drawString(scoreValues[i]+"",scoreX, h, Graphics.LEFT|Graphics.TOP);
                      // Rows advance by the font height plus 3 pixels, after a 30 pixel gap below
                      // the header.
                      h += font.getHeight()+ 3;
                   }
                
      // Soft key bar with the "Back" label
      String right = "Back";
                  // Soft key bar: a blue strip one font line high at the bottom of the screen,
                  // with Back right-aligned. The -7 key handled in keyPressed leaves this screen
                  // for the main menu.
                  g.setColor(0x0099FF);
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(f);
		g.fillRect(0, getHeight() - f.getHeight(), screenWidth, f.getHeight());
		g.setColor(255,255,255);
		// Text
		if(right != null)
			g.drawString(right, getWidth() - f.stringWidth("Back"), getHeight() - f.getHeight(), Graphics.LEFT | Graphics.TOP);
                if (TouchOverlay.isOverlayEnabled()) {
                    g.setClip(0, 0, getWidth(), getHeight());
                    // Layout with small padding from bottom (e.g., 2px above soft keys)
                    TouchOverlay.layout(getWidth(), getHeight(), 2, getHeight()- font.getHeight()-2);
                    TouchOverlay.placeLeft(TouchOverlay.leftX(), 25);
                    TouchOverlay.placeRight(TouchOverlay.rightX(), 25);
                    TouchOverlay.drawLeft(g);
                    TouchOverlay.drawRight(g);
                }

                  }
             else if (state == 7) {
    // Level selection screen
    drawLevelMenu(g);
       if (TouchOverlay.isOverlayEnabled()) {
                    g.setClip(0, 0, getWidth(), getHeight());
                    TouchOverlay.layout(getWidth(), getHeight(), 2, getHeight()-2);
                    TouchOverlay.placeLeft(TouchOverlay.leftX(), 25);
                    TouchOverlay.placeRight(TouchOverlay.rightX(), 25);
                    TouchOverlay.drawLeft(g);
                    TouchOverlay.drawRight(g);
                }

     }

    }

/**
 * Chooses between starting level 1 at once and showing the level menu. The first call reads the
 * saved level: a saved level of 1 starts a new game directly, and any other value opens the level
 * menu. Later calls decide from the live gameScreen level and savedLevel instead.
 */
private void startGame() {
    if( firstRun)
    {
       savedLevel =  saveData.loadLevel();
       if( savedLevel == 1)
       {
           startLevel(1);        
           firstRun= false;
       } else {
            state = 7;  // GO TO LEVEL MENU SCREEN
          if (TouchOverlay.isOverlayEnabled()) {
                        TouchOverlay.setLeftActive(true);
                        TouchOverlay.setRightActive(false);
              // reset neutral when opening
                        levelSelection = -1;
                        levelMenu.selected = levelSelection;
                    } else {
                        levelSelection = 0;
                        levelMenu.selected = levelSelection;
                    }
            }
              System.out.println("level from Rms = " + savedLevel);

    } else if( !firstRun)
    {
       // Back at level 1 with no saved progress, so score, lives, invulnerability and the bullet
       // settings are reset before level 1 starts; otherwise the player chooses from the level
       // menu.
       if( midlet.gameScreen.level == 1 && savedLevel == 0){
                 midlet.gameScreen.score = 0;
                midlet.gameScreen.lives = 3;
  midlet.gameScreen.ship.invulnerable=false;
    midlet.gameScreen.bulletVariant = 1;
     midlet.gameScreen.bulletCount = 1;
             startLevel(1);                 
         } else {
                            
             state = 7;  // GO TO LEVEL MENU SCREEN
              if (TouchOverlay.isOverlayEnabled()) {
                        TouchOverlay.setLeftActive(true);
                        TouchOverlay.setRightActive(false);
              // reset neutral when opening
                        levelSelection = -1;
                        levelMenu.selected = levelSelection;
                    } else {
                        levelSelection = 0;
                        levelMenu.selected = levelSelection;
                    }
         }  
        
    }    
      // Cleared on every path, so only the first call reads LevelStore.
      firstRun = false;
    
}

/**
 * Prepares midlet.gameScreen and switches the display to it. Level 1 also resets score to 0 and
 * lives to 3. Every call sets savedLevel to 0, so a later Resume without a fresh save uses the
 * gameScreen level directly. Overlay focus moves to the right button for play.
 */
private void startLevel(int lvl)
{
        if(lvl==1)
        {
            midlet.gameScreen.score    = 0;
            savedLevel = 0 ;
            midlet.gameScreen.lives = 3;
        }else{
            savedLevel = 0;
        }
        midlet.gameScreen.paused = false;
       
        midlet.gameScreen.setLevel();
         midlet.gameScreen.sound.loopCount = 1;
         // Music starts only when a player exists.
         if (midlet.gameScreen.sound.player != null) {
             midlet.gameScreen.playMusic();
         }
        if (TouchOverlay.isOverlayEnabled()) {
                    TouchOverlay.setLeftActive(false);
                    TouchOverlay.setRightActive(true);
                } 

        midlet.display.setCurrent(midlet.gameScreen);
}

    /**
     * Acts on the index held for the current state: selection on the main menu, optionSelection on
     * the options screen and levelSelection on the level menu. States 3 and 5 have no branch, so
     * calls in those states do nothing. Main menu indices are read against the layout recorded in
     * freeAppsShown and removeAdsShown.
     */
    private void activateSelection()
    {

if(state == 0)
{
    // Eight-item layout: 0 Start, 1 Free Apps, 2 Remove Ads, 3 Score, 4 Settings, 5 Help, 6 About,
    // 7 Exit. This is the only layout that does not check menuAllowed.
    if(freeAppsShown && removeAdsShown) {

    	System.out.println("HEllo !!!!!!!!!!!!!!!!!!!!!!!" + selection);
        if ( selection == 0)   // start game
              startGame();
        else if (selection == 1)  // free apps
        {
            
     					// Opening the offer leaves this canvas on the main menu, and the highlight
     					// is set to -1 whether or not the overlay is on.
     					TouchOverlay.openFreeApps();

               if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
         
             
        }
        else if (selection == 2)  // remove ads
{
     			TouchOverlay.openRemoveAds();

                if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }

            

             }
                else if (selection == 3)  // score
                {
            		// Scores are loaded before the switch to state 5, so paint draws the stored
            		// table.
            		scores.loadScores();
			state = 5;
if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
                  }

               
               else if (selection ==4 )  // settings
                {	
                 state = 2; //go to option menu screen 
 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }

                } 
                else   if (selection ==5 )    //Help
                {	
                        // State 3 marks that help is showing; the display moves to
                        // midlet.helpCanvas, and paint has no help drawing of its own.
                        state = 3;
			midlet.display.setCurrent(midlet.helpCanvas);
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }


                }
                else   if (selection == 6) //About 
                 {	
			midlet.showAbout();
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
                }
                else   if (selection ==7)  // Exit
                {	
                    		 // Without the overlay, Exit calls midlet.exitApp at once. With the
                    		 // overlay, the left button is given the active state that
                    		 // wasLeftActive reports, and then the reset below runs.
                    		 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(TouchOverlay.wasLeftActive());
                            } else {
				midlet.exitApp();
                            }
                            	 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
                }
 }
        else if (freeAppsShown && !removeAdsShown) {
    		 // While menuAllowed is false, the press does nothing except move the index back by
    		 // one; for example, an index of 3 becomes 2.
    		 if(!menuAllowed) {
                    selection--;
                    return;
                }
           
                if (selection==0)   // start game
                {
			startGame();
                }
                else if (selection==1 )  // free apps
                {
		TouchOverlay.openFreeApps();
                if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
              }
                else if (selection ==2 )  // score
                {
                    		scores.loadScores();
			state = 5;
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}

               else  if (selection ==3 )  // settings
                {	
                    state = 2; //go to option menu screen 

			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
                else   if (selection == 4 )    //Help
                {
       				state = 3;
			midlet.display.setCurrent(midlet.helpCanvas);
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
                else   if (selection == 5 ) //About
                {
			midlet.showAbout();
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
                else   if (selection ==6 )  // Exit
                {
                   		 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(TouchOverlay.wasLeftActive());
                            } else {
				midlet.exitApp();
                            }
				 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
        }
        else if (!freeAppsShown && removeAdsShown) {
    		 if(!menuAllowed) {
                    selection--;
                    return;
                }
           
                if (selection==0)   // start game
                {
			startGame();
                }
                else if (selection==1 )  // remove ads
                {
		TouchOverlay.openRemoveAds();
                if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
              }
                else if (selection ==2 )  // score
                {
                    		scores.loadScores();
			state = 5;
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}

               else  if (selection ==3 )  // settings
                {	
                    state = 2; //go to option menu screen 

			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
                else   if (selection == 4 )    //Help
                {
       				state = 3;
			midlet.display.setCurrent(midlet.helpCanvas);
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
                else   if (selection == 5 ) //About
                {
			midlet.showAbout();
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
                else   if (selection ==6 )  // Exit
                {
                   		 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(TouchOverlay.wasLeftActive());
                            } else {
				midlet.exitApp();
                            }
                                if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
        }
        else if (!freeAppsShown && !removeAdsShown) {
    		 if(!menuAllowed) {
                    selection--;
                    return;
                }
           
                if (selection==0)   // start game
                {
			startGame();
                }
                else if (selection==1 )  // score
                {			
  		         scores.loadScores();
			state = 5;
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
                else if (selection ==2)  // settings
                {
	    state = 2; //go to option menu screen 
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }

              }

               else  if (selection ==3 )  //Help
                {
                state = 3;
			midlet.display.setCurrent(midlet.helpCanvas);
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
		}
                else   if (selection == 4 )    //About
                {
        midlet.showAbout();
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
			}
                else   if (selection == 5 ) // Exit
                {
			 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(TouchOverlay.wasLeftActive());
                            } else {
				midlet.exitApp();
                            }
				 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionsMenu.selected =-1;
                                selection = -1;
            mainMenu.selected = selection;          
                            } else {
                                optionsMenu.selected = 0;
                                selection = -1;
            mainMenu.selected = selection;	                         
                            }
                }
     }
    }

 else if (state == 2) {   
     // OPTIONS MENU ACTION HERE
     if(optionSelection==0)
   {
// Index 0 flips soundOn between 1 and 0, sets the game sound's loop count to match, and replaces
// optionsMenu with a fresh Menu whose first label is rebuilt for the new setting. A soundOn other
// than 0 or 1 changes nothing here.
if(soundOn == 1)  // turn it off
{
soundOn = 0;
midlet.gameScreen.sound.loopCount = 0;
String[] items = new String[]{
"Sound On","Back"};  
optionsMenu = new Menu(this, items, 1,
                        screenWidth, screenHeight, 1);
}

else if(soundOn == 0)
{
soundOn = 1;
midlet.gameScreen.sound.loopCount = 1;
String[] items = new String[]{
"Sound Off","Back"};
optionsMenu = new Menu(this, items, 1,
                        screenWidth, screenHeight, 1);
}
 // optionSelection goes back to -1 with the overlay on and 0 with it off; the new Menu's own
 // selected value comes from its constructor.
 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(true);
                                TouchOverlay.setRightActive(false);
                                optionSelection =-1;
                            }
else
{
    optionSelection = 0;
 }

}
 else if (optionSelection==1)
{
	 // Back returns to the main menu and resets both highlights to suit the overlay mode.
	 state = 0;
	if (TouchOverlay.isOverlayEnabled()) {
        TouchOverlay.setLeftActive(true);
        selection = -1;
        mainMenu.selected = selection;
        optionsMenu.selected =-1;
        optionSelection = -1;
        
     } else {
	    selection = 0;
       mainMenu.selected = selection;
    optionsMenu.selected =0;
	optionSelection = 0;

	}

}
    }
     else if (state == 7) { // LEVELMENU SELECTION HERE
    // Level selected
 if ( levelSelection == 0 )
  { 
                      
          // New Game: level 1 is set before startLevel, which also resets score and lives because
          // the level is 1.
          GameScreen.level =1;
         startLevel(1);
 } 
 else if (levelSelection==1)
 {
		// Resume: with no saved level, the current gameScreen level continues; otherwise the saved
		// level is copied into gameScreen first.
		if(savedLevel == 0) {
  startLevel(midlet.gameScreen.level);
 } else {
                 midlet.gameScreen.level  = savedLevel;
                startLevel(midlet.gameScreen.level);
 }
}
 else if (levelSelection==2)   //BACK
	 {
	 // Back to the main menu; with the overlay on, the left button is turned off here and the
	 // highlight is cleared.
	 state = 0;
	 if (TouchOverlay.isOverlayEnabled()) {
                                TouchOverlay.setLeftActive(false);
                                selection = -1;
            mainMenu.selected = selection;             
                            } else {
                                selection = 0;
            mainMenu.selected = selection;

	 }
		}



}

 
}


 /**
  * Releasing a key only repaints; all key handling happens in keyPressed.
  */
 protected final void keyReleased(int keyCode) {
    
repaint();

}
    /**
     * A press only repaints; the tap is acted on in pointerReleased.
     */
    protected final void pointerPressed(int x, int y) {
        repaint();
    }

    /**
     * A tap activates the highlighted item of the menu shown: selection on the main menu,
     * levelSelection on the level menu, optionSelection otherwise. A negative value, meaning
     * nothing is selected, is ignored.
     */
    protected final void pointerReleased(int x, int y) {
        int active = state == 0 ? selection : state == 7 ? levelSelection : optionSelection;
        // In state 5 the index comes from optionSelection, but activateSelection has no branch for
        // state 5, so a tap there only prints.
        if(active >=0 ) {
            System.out.println("Selected Button " + active);
            activateSelection();
        }
    }

 
/**
 * First lets the menu of the current screen move its highlight and copies the result into the
 * matching field, then handles the action keys; every key ends with a repaint. Because the key
 * goes to the menu before the switch, a select key acts on the index the menu holds after handling
 * it.
 */
protected final void keyPressed(int keyCode) {
    
    if (state == 0) {
    mainMenu.handleKey(keyCode);
    selection = mainMenu.selected;
} else if (state == 2) {
    optionsMenu.handleKey(keyCode);      
    optionSelection = optionsMenu.selected;
} else if (state == 7) {
    levelMenu.handleKey(keyCode);      
    levelSelection = levelMenu.selected;
}

  
     switch (keyCode) {
 
    case KEY_NUM8:
    case -2:
	// In the menu states these keys only move the menu highlight; in any other state, with the
	// overlay on, they swap which overlay button is active.
	if (state == 0 || state == 2 || state == 7 ) {
            // no touch overlay in menus
        } else if (TouchOverlay.isOverlayEnabled()) {
            if (!TouchOverlay.isRightActive()) {
                TouchOverlay.setLeftActive(false);
                TouchOverlay.setRightActive(true);
            } else {
                TouchOverlay.setLeftActive(true);
                TouchOverlay.setRightActive(false);
            }
        }
        break;
    case KEY_NUM2:
    case -1:
	if (state == 0 || state == 2 || state == 7) {
            // no touch overlay in menus
        } else if (TouchOverlay.isOverlayEnabled()) {
            // The same swap, decided from the left button: an inactive left button becomes active,
            // and an active one hands focus to the right button.
            if (!TouchOverlay.isLeftActive()) {
                TouchOverlay.setLeftActive(true);
                TouchOverlay.setRightActive(false);
            } else {
                TouchOverlay.setLeftActive(false);
                TouchOverlay.setRightActive(true);
            }
        }
        break;
    case KEY_NUM5:
    case -6:
    case -5:
    	 // Select keys first fire the active overlay button, if there is one, and then act on the
    	 // current selection, so both happen on one press.
    	 if (TouchOverlay.isOverlayEnabled()) {
                    if (TouchOverlay.isLeftActive()) {
                        TouchOverlay.fireLeft();
                    } else if (TouchOverlay.isRightActive()) {
                        TouchOverlay.fireRight();
                    }
                }
        activateSelection();
        break;
    case -7:
        // Key -7 returns to the main menu from every screen except options, where it is ignored;
        // with the overlay on, the left button gets focus and the highlight is cleared.
        if (state == 2) {
            // already in options screen
        } else {
            state = 0; // Main Menu
            if (TouchOverlay.isOverlayEnabled()) {
                TouchOverlay.setLeftActive(true);
                TouchOverlay.setRightActive(false);
                selection = -1;
                mainMenu.selected = selection;
            }
        }
        break;
    }

repaint();
}
 /**
  * Lets code outside the canvas ask for a repaint.
  */
 public final void refresh() 
                {
		repaint();
	}
    	
}
