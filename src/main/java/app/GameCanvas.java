package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.TouchOverlay;

/**
 * Splash canvas that shows the logo, then the flash image, and then starts
 * loading the game images.
 */
public final class GameCanvas extends Canvas {

    private int height;
    private int width;

    /** Timer that repaints the splash once a second. */
    private Timer frameTimer;

    /** Timer started once the splash sequence is over. */
    private Timer animationTimer;

    /** The logo shown first. */
    private Image logoImage;
    /** The image shown after the logo. */
    private static Image flashImage;

    /** The number of frames painted so far. */
    protected int frameCount = 0;

    /** When 2, the image loader is created. */
    protected int phase = 0;

    private boolean repaintPending = false;

    /** The parent midlet. */
    private MyMidlet midlet;

    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static int screenWidth = 0;
    String message;

    /**
     * Create the object.
     *
     * @param gameMIDlet The parent midlet
     */
    public GameCanvas(MyMidlet gameMIDlet) {
        super();

        setFullScreenMode(true);
        // get the parent MIDlet
        this.midlet = gameMIDlet;

        // screenWidth is static, so every canvas created later overwrites the width that other
        // classes read.
        width = screenWidth = getWidth();
        height = getHeight();

        // load the splash images
        try {
            logoImage = Image.createImage("/logo.png");
            flashImage = Image.createImage("/flash.png");
        } catch (Exception e) {
            System.out.println("Exception in loading Canvas =" + e);
        }
    }

    /**
     * Callback method to notify that the screen size has changed.
     *
     * @param screenWidth The width of the screen, in pixels
     * @param screenHeight The height of the screen, in pixels
     */
    protected final void sizeChanged(final int screenWidth, final int screenHeight) {
        this.repaintPending = false;
    }

    /**
     * Paints the splash sequence and advances the frame counter.
     *
     * @param g The Graphics object to use for drawing operations.
     */
    public final void paint(Graphics g) {
        try {

            // clip incoming graphics context
            width = g.getClipWidth();
            height = g.getClipHeight();

            // Frames 0 to 3 paint the logo on black; frames 4 and 5 draw the flash image over it
            // only once ImageLoader.imagesLoaded is set. Each frame is one timer tick, so the logo
            // shows for about four seconds.
            if (frameCount <= 3) {
                g.setColor(0x000000);
                g.fillRect(0, 0, width, height);

                g.drawImage(logoImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);

            } else if (ImageLoader.imagesLoaded && frameCount < 6) {
                g.drawImage(flashImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);

            }
            // Runs only on the seventh paint, because frameCount is incremented after every paint,
            // even when an exception was caught.
            if (frameCount == 6) {

                // The null check lets only one repaint at frame 6 swap the timers, so a second
                // animation timer is never started.
                if (frameTimer != null) {
                    releaseFrameTimer();

                    // The new timer waits 10 seconds before its first tick and then ticks every 30
                    // seconds, far slower than the one-second splash timer it replaces.
                    animationTimer = new Timer();
                    animationTimer.schedule(new SplashTimerTask(this),
                            10000 /*delay*/,
                            30000 /*interPeriod*/);
                }

                TouchOverlay.onSplashFinished();

            }
            // The loader is built only when phase is exactly 2, and the increment keeps a later
            // paint from building a second one.
            if (phase == 2) {
                new ImageLoader(midlet, width, height);
                phase++;
            }
        } catch (Exception e) {
            System.out.println("");
        }
        // Sits outside the try so the splash sequence still advances when a paint throws.
        frameCount++;
    }

    /**
     * Forces a repaint of the screen, but blocks until the screen
     * has been fully repainted.
     */
    public final void requestRepaint() {
        repaint();
        serviceRepaints();
    }

    /**
     * Callback method called by the platform when the Canvas has been
     * added to the Display.  This method is called before any calls to
     * paint().
     */
    protected final void showNotify() {
        // create a new timer and start it, but only if one hasn't been
        // created already.
        if (frameTimer == null) {
            frameTimer = new Timer();
            frameTimer.schedule(new SplashTimerTask(this), 1000, 1000);
        }

        // remember the current width and height
        width = getWidth();
        height = getHeight();
    }

    /**
     * Cancels the splash repaint timer.
     */
    private void releaseFrameTimer() {
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }
    }
}
