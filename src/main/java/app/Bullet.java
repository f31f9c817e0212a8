package app;

import javax.microedition.lcdui.game.Sprite;

/**
 * A bullet class.
 *
 */
final class Bullet {

    /** The X position of the bullet. */
    int x;
    /** The Y position of the bullet. */
    int y;

    private int type;
    /** The number of frames in the sprite sheet. */
    int scale = 3;
    /** The bullet's Sprite */
    Sprite sprite;
    /** The current frame number of the sprite. */
    int frame = 0;
    int delay = 0;
    /** When true, the bullet is ready to be used. */
    boolean ready = true;
    
    /**
     * DEFAULT CONSTRUCTOR
     */
    public Bullet(GameScreen midlet) {
    }

    /**
     * Spawn a bullet at the specified X and Y coordinates.
     *
     * @param newX Sprite's new X coordinate
     * @param newY Sprite's new Y coordinate
     * @param _type Which blast image to use (1 or 2)
     */
    final void spawn(int newX, int newY, int _type) 
    {
        this.delay = 0;
        this.x = newX;
        // The bullet spawns 10 pixels above the given point.
        this.y = newY - 10;
        this.type = _type;
        // Any type other than 1 or 2 keeps the previous sprite, which is null on first use. Frame
        // width is the sheet width divided by scale (3 frames), e.g. a 36-pixel sheet gives
        // 12-pixel frames.
        if(type == 1)
            sprite = new Sprite(ImageLoader.blastImages[0],
                ImageLoader.blastImages[0].getWidth() / scale, ImageLoader.blastImages[0].getHeight());
        else if(type == 2)
         sprite = new Sprite(ImageLoader.blastImages[1],
            ImageLoader.blastImages[1].getWidth() / scale, ImageLoader.blastImages[1].getHeight());       

        this.ready = true;
    }  
}
