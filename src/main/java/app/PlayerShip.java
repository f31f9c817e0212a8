package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import unnamed.TouchOverlay;

/**
 * The player's ship.
 */
final class PlayerShip {

    /** The current X position of the sprite on the screen. */
    int x;
    /** The current Y position of the sprite on the screen.*/
    int y;
    int startX;
    int startY;
    /** The initial Y position of the sprite. */
    int baseY;

    int direction = -1;
    public Sprite bodySprite;
    public Sprite shieldSprite;
    /** The parent object. */
    GameScreen game;
    int speed = 10;
    /** The ship's life. */
    private int life = 30;
    /** The ship's maximum life. */
    private int maxLife;
    boolean invulnerable = false;
    boolean dead;

    public int mode;
    int stepSize = 10;
    boolean moving = false;
    boolean firing = false;
    int touchX = -100, touchY = 100;
    /** The size of the ship's image. */
    int width, height;
    /** Alternates the shield's two frames. */
    boolean blink;
    /** Set by a shot; shotTimer then counts paints up to 10, and a shot needs 10. */
    boolean shotCooling;
    int shotTimer = 10;

    /**
     * MAIN CONSTRUCTOR
     */
    public PlayerShip(GameScreen _game, int xPos, int yPos) {
        game = _game;
        x = xPos;
        // leave room for the touch overlay
        if (TouchOverlay.isEnabled()) {
            // The ship sits one font height above the given y, plus 28 pixels more when the touch
            // overlay is on.
            y = yPos - (game.font.getHeight()) - 28;
            baseY = y;
        } else {
            y = yPos - (game.font.getHeight());
            baseY = y;
        }
        System.out.println("initialYcord = " + baseY);
        maxLife = life;
        // Speed is 4% of the screen width, e.g. 240 gives 9.
        speed = (game.screenWidth << 2) / 100;
    }

    

    /**
     * Releasing any direction key sets direction to -1 (no move); the fire key ends firing.
     */
    protected final void keyReleased(int key) {
        switch (key) {
            case Canvas.KEY_NUM4:
            case -3: // Game Key Left
                direction = -1;
                break;
            case -4: // Game Key Right
            case Canvas.KEY_NUM6:

                direction = -1;
                break;
            case Canvas.KEY_NUM8: // Fall through
            case -2: // Game Key Down
                direction = -1;
                break;
            case Canvas.KEY_NUM2: // Fall through
            case -1: // Game Key Up
                direction = -1;
                break;

            case Canvas.KEY_NUM5: // Fall through
            case -5: // Game Key "Center"
                firing = false;
                break;
        }
    }

    
    /**
     * Check to see if the ship's shield was hit by an enemy shot; if so,
     * show an explosion and remove the shot.
     *
     */
    final void updateShield() {
        try 
        {

            for (int i = 0; i < game.bulletGroups.length; i++) 
            {
                if (game.bulletGroups[i] != null) 
                {
                    for (int j = 0; j < game.bulletGroups[i].sprites.length; j++) 
                    {
                        if (game.bulletGroups[i].sprites[j] != null && shieldSprite.collidesWith(game.bulletGroups[i].sprites[j], true)) 
                        {
                            // A positive step marks an enemy shot. This check only removes the
                            // shot and shows an explosion; it does not subtract life.
                            if (game.bulletGroups[i].step > 0) 
                            {
                                game.spawnExplosion(x, y, 1);
                                game.bulletGroups[i].ys[j] = -10;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            game.debugText = "Ex in ch collboud user";
            System.out.println("Exception in collboud user = " + e);
        }
    }

    /**
     * Check to see if the user has collided with a sprite.  If so,
     * decrement his life.
     *
     * @param sprite The sprite to compare with the enemy shots to
     * see if they collide.
     */
    final void checkCollision(Sprite sprite) 
    {
        try
            {

            for (int i = 0; i < game.bulletGroups.length; i++) 
            {
                if (game.bulletGroups[i] != null)
                {
                    for (int j = 0; j < game.bulletGroups[i].sprites.length; j++)
                    {
                        if (game.bulletGroups[i].sprites[j] != null && sprite.collidesWith(game.bulletGroups[i].sprites[j], true))
                        {
                            if (game.bulletGroups[i].step > 0)
                            {
                                game.spawnExplosion(x, y, 1);
                                // Life drops by the shot's damage. At 0 or below, one life is
                                // spent and life is refilled to maxLife. That refill happens even
                                // when gameOver has just ended the game.
                                life = life - game.bulletGroups[i].damage;
                                if (life <= 0) 
                                {
                                    GameScreen.lives--;
                                    game.textX = x;
                                    game.textY = y;
                                    game.scrollText = "Life lost";
                                    gameOver();
                                    life = maxLife;
                                }


                                game.bulletGroups[i].ys[j] = -10;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            game.debugText = "Ex in ch coll user";
            System.out.println("Exception in coll user = " + e);
        }
    }

    /**
     * Ends the game when no lives are left.
     */
    final void gameOver() {
        // The game ends only when lives is exactly 0, so a count that skips below 0 never ends it.
        if (GameScreen.lives == 0) 
        {
            // game over state
            game.state = 3;
            game.textX = x;
            game.textY = -50;
            game.canSubmit = game.qualifiesForScore();
            game.gameOver = true;
            game.clearProjectiles();

            if (game.sound.player != null) {
                game.stopMusic();
            }
        }
    }

    protected final void keyPressed(int key) {
        // Any key press turns on auto fire.
        game.autoFire = true;
        switch (key) {
            case Canvas.KEY_NUM4:
            case -3: // Game Key Left
                direction = 0;
                break;

            case -4: // Game Key Right
            case Canvas.KEY_NUM6:
                direction = 1;

                break;

            case Canvas.KEY_NUM8: // Fall through
            case -2: // Game Key Down
                break;
            case Canvas.KEY_NUM2: // Game Key Up                                
            case -1: // Game Key Up
                break;
            case Canvas.KEY_NUM5: // Fall through
            case -5: // Game Key "Center"
               
                firing = true;               
                break;

        }
    }

    /**
     * Releases the fire key and clears the drag origin.
     */
    protected final void reset() {
        keyReleased(-5);
        touchX = -100;
        touchY = -100;
    }
}
