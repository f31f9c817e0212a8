package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A Powerup as dropped by an enemy after being destroyed.
 *
 */
final class PowerUp {

    /** The number of columns in the sprite sheet. */
    private int columns = 4;
    /**
     * A power-up stops moving once y reaches this limit, but it still gets painted.
     */
    static int limitY = 1000;
    /** The X coordinate of the power up. */
    private int x;
    /** The Y coordinate of the power up. */
    int y;
    /** The type or number of the PowerUp. */
    private int type;
    /** The speed at which the powerup falls down the screen. */
    private int speed;
    /** The parent GameScreen object to use for collision detection. */
    private GameScreen game;
    /** The powerup Sprite. */
    Sprite sprite;
    /** The names of each powerup.*/
    private String names[] = {"Double bullet",
        "Extra Life",
        "Missile",
        "Protection wall"
    };

    /**
     * Create a new PowerUp instance.
     *
     * @param _game The parent GameScreen object to use for detecting when the
     * user collides with the powerup.
     */
    public PowerUp(GameScreen _game) {
        this.game = _game;
    }

    /**
     * Create a new PowerUp object.
     *
     * @param _x The X coordinate for the power up to start falling
     * @param _y The Y coordinate for the power up to start falling
     * @param _type The type of powerup to make
     * @param _greenPowerUp Not used
     */
    final void spawn(int _x, int _y, int _type, int _greenPowerUp) 
    {

        this.x = _x;
        this.y = _y;
        this.type = _type;

        speed = 5;

        sprite = new Sprite(ImageLoader.powerImage,
                ImageLoader.powerImage.getWidth() / columns, ImageLoader.powerImage.getHeight());
    }

    /**
     * Paint the PowerUp, movement is calculated in this method.
     *
     * @param g The Graphics object to use for painting.
     */
    final void paintPowerUp(Graphics g) 
    {
        sprite.setRefPixelPosition(x, y);
        // type is the sheet frame (0 to 3) and also the index into names; any value over 3 throws.
        sprite.setFrame(type);
        sprite.paint(g);
        if (y < limitY) {
            y = y + speed;
        }

        // Check for collision with the main sprite
        if (sprite.collidesWith(game.ship.bodySprite, true)) 
        {
            game.textX = x;
            game.textY = y;
            game.scrollText = names[type];
            // After pickup the power-up is pushed 500 pixels down, which is assumed to be off
            // screen. applyPowerUp takes type+1, so it receives 1 to 4.
            y = y + 500;
            game.score = game.score + 50;
            game.applyPowerUp(type + 1);

        }
    }
}
