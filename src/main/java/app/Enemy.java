package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * An enemy plane.
 */
final class Enemy {

    /** The number of columns in the spritesheet. */
    private int columns = 5;

    /** The current frame number of the sprite. */
    private int frame = 0;

    /** The X position of the enemy. */
    private int x;
    /** The Y position of the enemy. */
    int y;
    /** The Y position the enemy started at. */
    private int startY;
    /** The width of the current frame of this sprite. */
    private int frameWidth;
    /** The height of the current frame of this sprite. */
    private int frameHeight;
    /** The number of enemies created. */
    private static int count = 0;
    private GameScreen game;
    public Sprite sprite;
    /** Horizontal movement direction flags. */
    private boolean movingLeft, movingRight;
    /**
     * type and hasShot are static, so the last enemy built sets the movement type for all enemies,
     * and only one shooter is active across every instance.
     */
    private static int type;
    private static boolean hasShot = false;
    private int life;
    private int snipCounter = 0;
    boolean attacking = false;
    private boolean diving = false;
    private int moveRange = 80;
    private int fireDelay = 0;

    /**
     * Creates an enemy at the given position; the sprite frame is picked from its life.
     */
    public Enemy(GameScreen _game, int posX, int posY, int totalframes, int seed, int type, int _life) {
        game = _game;
        x = posX;
        y = posY;
        startY = posY;
        life = _life;
        // Life picks the sprite frame: 10 gives frame 0 and 50 gives frame 4; any value outside
        // that range falls back to 0.
        frame = life / 10 - 1;
        if (frame < 0 || frame > 4) {
            frame = 0;
        }
        movingLeft = true;
        this.type = type;

        count++;

    }

    /** Load the enemy's sprite. */
    final void loadSprite() {

        if (ImageLoader.enemyPlaneImage != null) {
            sprite = new Sprite(ImageLoader.enemyPlaneImage,
                    ImageLoader.enemyPlaneImage.getWidth() / columns, ImageLoader.enemyPlaneImage.getHeight());

            frameWidth = ImageLoader.enemyPlaneImage.getWidth() / columns;
            frameHeight = ImageLoader.enemyPlaneImage.getHeight();
        }

    }

    /**
     * Paint the enemy and update its movement.
     *
     * @param g The Graphics object to use for painting.
     */
    final void paintEnemy(Graphics g) 
    {
        try {
            
                if (sprite == null) {
                    return;
                }
                sprite.setRefPixelPosition(x, y);
                sprite.setFrame(frame);
                sprite.paint(g);
                // Enemies parked at y=-500 after death are skipped, and so are collisions once the
                // level has ended.
                if (y > 0 && !game.levelCompleted && !game.gameOver) {
                    checkCollisionWithOtherSprite();
                }

            if(type ==2)
            {
                moveSideways();
            }
            if(type==3)
            {
                 moveSideways();
            }
            if (type == 4)
            {
                moveSideways();
// Attacks start only while live enemies remain counted in enemiesLeft.
if(game.enemiesLeft>0){
                chooseShooter();

                if (attacking) 
                {

                        fire(0);

                    if (diving == false) 
                    {
                        // An attacker slides 2 pixels per frame toward the screen centre, clamped
                        // so it cannot overshoot, and descends 1 pixel per frame until it is
                        // moveRange (80) pixels above the ship. Then it dives, which means it
                        // moves sideways only.
                        if (x < game.screenWidth / 2) 
                        {
                            x = x + 2;
                            if (x > game.screenWidth / 2) {
                                x = game.screenWidth / 2;
                            }

                            if (y < game.ship.y - moveRange) {
                                y++;
                            } else {
                                diving = true;


                            }


                        } // moving right
                        else if (x > game.screenWidth / 2) 
                        {
                            x = x - 2;
                            if (x < game.screenWidth / 2) {
                                x = game.screenWidth / 2;
                            }


                            if (y < game.ship.y - moveRange) {
                                y++;
                            } else {
                                diving = true;

                            }

                        } // moving left
                        else if (x == game.screenWidth / 2) 
                        {
                            if (y < game.ship.y - moveRange) {
                                y++;
                            } else {
                                diving = true;

                            }
                        }

                    } 
                    else if (diving == true) 
                    {
                        moveSideways();
                    }

                }

            }

            }

            if (type == 5) {
                moveSideways();

            }
        } catch (Exception e) {
          game.debugText = "Ex in paint ene";
            System.out.println("Exception in paint ene = " + e + "index=" + this.frame);
        }
    }

    /** Picks a random live enemy to start attacking. */
    private void chooseShooter() {
        snipCounter++;

        // Every enemy runs this counter, but the static hasShot allows only one attacker until the
        // attacker dies below its start row.
        if (snipCounter >= 30 && hasShot == false) {
            // The recursion retries until it finds a live enemy. If no entry is non-null with y >
            // 0, it recurses until the stack overflows. That error is not an Exception, so
            // paintEnemy's catch does not stop it.
            int rand = game.randomInt(0, game.maxEnemies);

            if (game.enemies[rand] != null) {
                if (game.enemies[rand].y > 0) {
                    game.enemies[rand].attacking = true;
                    // An attacker's life is reset to 20.
                    game.enemies[rand].life = 20;
                    hasShot = true;
                } else {
                    chooseShooter();
                }
            } else {
                chooseShooter();
            }
        }
    }

    /** Moves the enemy sideways, turning its whole row at the screen edges. */
    private void moveSideways() {
        // At an edge, every enemy whose y equals this one turns together, so the row keeps its
        // spacing.
        if (movingRight) {
            if (x + frameWidth < game.screenWidth) {
                x = x + 1;

            } else {
                for (int i = 0; i < game.maxEnemies; i++) {
                    if (game.enemies[i] != null) {
                        if (game.enemies[i].y == y) {
                            game.enemies[i].movingLeft = true;

                            game.enemies[i].x = game.enemies[i].x - 1;

                            game.enemies[i].movingRight = false;
                        }
                    }

                }
                x = x + 1;

            }

        } else if (movingLeft) {
            if (x > 0) {
                x = x - 1;
            } else {
                for (int i = 0; i < game.maxEnemies; i++) {
                    if (game.enemies[i] != null) {
                        if (game.enemies[i].y == y) {
                            game.enemies[i].movingLeft = false;
                            game.enemies[i].movingRight = true;
                        }
                    }
                }
                // Both edge branches step x by +1.
                x = x + 1;

            }
        }
    }

    /** Fires a bullet every 100 calls, or at once when fireMode is 1. */
    final void fire(int fireMode) 
    {
        fireDelay++;

        // About one shot every 100 paints per attacker. The shot is curved when randomInt(0,7)
        // returns 4.
        if (fireDelay >= 100 || fireMode == 1) 
        {
            boolean isCurved = false;
            int rand = game.randomInt(0, 7);

            if (rand == 4) {
                isCurved = true;
            }

            game.fireBullet(game.screenWidth, game.screenHeight, x, y + frameHeight, 0, 5, isCurved);

            fireDelay = 0;

        }
    }

    /** Check for a collision with the player's bullets.  */
    private void checkCollisionWithOtherSprite() {
        try {
            for (int i = 0; i < game.bulletGroups.length; i++) 
            {
                if (game.bulletGroups[i] != null) {
                    for (int j = 0; j < game.bulletGroups[i].sprites.length; j++) {
                        
                        // y > 0 skips the rest of the shots once one of them has killed this enemy.
                        if (y > 0 && game.bulletGroups[i].sprites[j] != null && sprite.collidesWith(game.bulletGroups[i].sprites[j], true)) {
                            
                            // A negative step marks a bullet fired by the player; a positive step
                            // marks an enemy shot.
                            if (game.bulletGroups[i].step < 0) 
                            {
                                
                                // Each hit takes the bullet group's damage and scores 5.
                                life = life - game.bulletGroups[i].damage;
                                game.score = game.score + 5;
                                if (life <= 0) {
                                    if (y > startY) {
                                        snipCounter = 0;
                                        hasShot = false;
                                        attacking = false;
                                        System.out.println("down player null hua ");
                                    }
                                    game.spawnExplosion(x, y, 2);
                                    game.spawnPowerUp(x, y);
                                    // A dead enemy is moved to y=-500 rather than removed, so the
                                    // array slot stays non-null.
                                    y = -500;
                                    game.enemiesLeft--;
                                }
                                // Variant 3 bullets are not removed on a hit, so they can go on to
                                // hit other enemies.
                                if (game.bulletGroups[i].variant != 3)//3 check shield
                                {
                                    game.bulletGroups[i].ys[j] = -10;
                                }

                                // enemiesLeft counts enemies still alive, and reaching 0 ends the
                                // level.
                                if (game.enemiesLeft == 0) {
                                    game.levelCompleted = true;
                                    if (game.sound.player != null) {
                                        game.stopMusic();
                                    }

                                    game.clearProjectiles();

                                    // last level
                                    if (game.level == 5) {
                                        game.textX = x;
                                        game.textY = y;
                                        game.scrollText = "Game Complete";
                                        game.canSubmit = game.qualifiesForScore();

                                    }
                                    // level complete state
                                    game.state = 2;
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
 game.debugText = "Ex in checkcollision ene";
            System.out.println("Exception in checkcollision ene = " + e);
        }
    }
}
