package app;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * A simple falling starfield.
 *
 */
final class Starfield {

    /** Array of X coordinates for stars. */
    private int[] starX = new int[8];
    /** Array of Y coordinates for stars. */
    private int[] starY = new int[8];
    /** The random number generator. */
    private static Random random = new Random();

    private GameScreen game;


    /** Width and height of the game screen. */
    private int width, height;

    /**
     * Create the object
     *
     * @param _game The parent GameScreen which contains it.
     * @param _width The width of the game screen
     * @param _height The Height of the game screen
     */
    public Starfield(GameScreen _game, int _width, int _height) {
        game = _game;
        width = _width;
        height = _height;
        initStars();
    }

    /**
     * Method used to initialize or reset the star coordinates.
     */
    private void initStars() 
    {
        // The result is discarded.
        game.randomInt(0, 3);

        for (int i = 0; i < starX.length; i++) {
            // nextInt throws when width or height is not positive, so the screen size must be
            // known before the Starfield is built.
            starX[i] = random.nextInt(width);
            starY[i] = random.nextInt(height);
        }
    }

    /**
     * Paint the stars at their current coordinates.
     *
     * @param g The Graphics object to use for drawing stars.
     */
    public final void paintStars(Graphics g) {
        g.setColor(255, 255, 255);
        for (int i = 0; i < starX.length; i++) {
            g.drawRect(starX[i], starY[i], 1, 1);
            // Speed is 2 to 5 pixels per paint and depends on the X column, e.g. x=13 gives 13%4+2
            // = 3. Movement happens inside the paint call.
            starY[i] = starY[i] + (starX[i] % 4) + 2;
            // A star that leaves the bottom comes back at the top in a new random column.
            if (starY[i] > height) {
                starX[i] = random.nextInt(width);
                starY[i] = 0;
            }
        }
    }
}
