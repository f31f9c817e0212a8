/*
 * Removes shots from the game's bullet groups when they touch this object's sprite, without
 * changing life or score. checkHits is the entry point; it scans every slot of every non-null
 * group. On a pixel-level hit from a group whose step is negative, it moves that shot off the top
 * of the screen.
 */
package app;

import javax.microedition.lcdui.game.Sprite;

/**
 * Removes the player's bullets that hit this sprite.
 *
 */
final class EnemyHitCheck {

    GameScreen game;

    /** The X position coordinate. */
    int x;
    /** The Y position coordinate.  */
    int y;
    /** The current frame number of the sprite. */
    int frame = 0;
    boolean movingRight = true;
    Sprite sprite;
    boolean movingLeft = false;

    public EnemyHitCheck(GameScreen _game, int index, int xPos, int yPos, int newType) {
       
        game = _game;
        x = xPos;
        y = yPos;

        movingRight = true;
        movingLeft = false;
    }

    /**
     * sprite is assigned by GameScreen.initPlayer.
     */
    private void checkCollisionWithOtherSprite() {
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
                           // Only groups with a negative step are cleared, the same test Enemy
                           // uses for shots that damage enemies; groups with a positive step pass
                           // through untouched.
                           if (game.bulletGroups[i].step < 0) {
                                // Both the stored y and the sprite itself are moved above the
                                // screen, so the shot stops drawing and colliding at once.
                                game.bulletGroups[i].ys[j] = -100;
                                game.bulletGroups[i].sprites[j].setRefPixelPosition(game.screenHeight, -10);
                            }
                            
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in collison in Hadle class = " + e);
        }
    }

    final void checkHits()
    {
        checkCollisionWithOtherSprite();
    }
    
}
