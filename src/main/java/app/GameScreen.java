/*
 * Runs and draws the playing screen: the enemy grid for each level, the player ship, bullets,
 * explosions, power-ups, a star field and the score bar, and it handles key and touch input. Each
 * tick, update() repaints synchronously when not paused and lets one random enemy fire. paint()
 * does more than draw: it moves the ship, bullets and flyer, checks collisions and counts timers,
 * so game logic runs at paint rate. state picks the view: 1 is live play, 2 the level-completed
 * panel, 3 the game-over panel. level, score and lives are static and shared with other classes.
 * Fixed pools of bullet groups, explosions, power-ups and enemies are reused by parking finished
 * entries off-screen instead of freeing them.
 */
package app;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import unnamed.TouchOverlay;

/**
 * Full-screen canvas. Each pool has a fixed size: 25 bullet groups, 5 explosions, 5 power-ups and
 * maxEnemies enemies. A slot counts as free when its vertical position is negative or it is
 * flagged not ready.
 */
final class GameScreen extends Canvas {

    /**
     * Sets the length of the enemies array when initializeObjects runs. paintEnemies and
     * moveEnemiesDown loop up to this value, so it must not change after construction. The level
     * layouts use slots 0 to 34.
     */
    public int maxEnemies = 50;
    private Random random;
    private int moveTimer;
    /**
     * Static flag, cleared at the start of every moveEnemiesDown call. A step that finds the
     * bottom reached therefore costs only one life, even though the loop goes on over the other
     * enemies.
     */
    private static boolean enemyStepDone = false;
    /**
     * Set once an enemy's y reaches the top of the ship's travel band. From then on
     * moveEnemiesDown stops lowering enemies and takes a life on each step instead.
     */
    private boolean reachedBottom;
    /**
     * fireFromEnemy does nothing while this is false. Returning to the menu clears it.
     */
    boolean autoFire;
    /**
     * fireTick counts ticks since the last enemy shot. A shot is tried only once it reaches
     * fireDelay (25), and it is reset only when a shot is actually fired.
     */
    private int fireTick;
    private int fireDelay;
    /**
     * Exclusive upper bound for the enemy index that fireFromEnemy draws. setLevel resets it to 0
     * through the builder's back reference to this screen.
     */
    int targetRange;
    /**
     * Counts paintBullets calls. Every second call runs cleanBullets, and the counter goes back to
     * 0.
     */
    private int bulletTick;
    /**
     * bulletVariant and bulletCount are handed to each player shot. applyPowerUp raises them, and
     * fireBullet puts them back to 1 and 1.
     */
    int bulletVariant;
    int bulletCount;
    /**
     * powerTimer counts fireBullet calls while powerActive is set. At 20 the power-up effects are
     * dropped.
     */
    private int powerTimer;
    private boolean powerActive;
    /**
     * Screen size read once, after full-screen mode is switched on. sizeChanged does not refresh
     * it.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Slot index of the next enemy to mark as attacking when 8 or down is pressed.
     */
    private int enemyCursor;
    int state;
    /**
     * X positions of the Level and Life labels in the score bar, computed once from the font in
     * the constructor.
     */
    private int levelLabelX;
    private int lifeLabelX;
    private int centerX;
    private int centerY;
    /**
     * Set by paintHud on its first call to one line of text plus 5 pixels.
     */
    private int hudTop;
    Enemy[] enemies;
    Font font;
    private MyMidlet midlet;
    private Starfield starField;
    PlayerShip ship;
    SpriteGroup[] bulletGroups;
    /**
     * Bullet objects used as explosion animations. ready marks a slot that is still playing.
     */
    private Bullet[] explosions;
    /**
     * Falling power-up pickups. A slot whose y equals PowerUp.limitY is free for reuse.
     */
    private PowerUp[] powerUps;
    /**
     * Builds the enemy layout for each level through addEnemy. The builder reaches back into this
     * screen through its game field.
     */
    private EnemyGrid levelBuilder;
    public static int level = 1;
    public static int score = 0;
    public static int lives = 3;
    /**
     * Reset to 0 by setLevel.
     */
    int enemiesLeft = 0;
    /**
     * Blocks the update loop's repaint and enemy fire. The pause key and hideNotify set it.
     */
    boolean paused = false;
    /**
     * Picks whether the end panels offer a Submit soft key. keyPressed reads it to decide whether
     * the name form opens.
     */
    boolean canSubmit;
    private boolean needsLayout;
    public boolean gameOver = false;
    public boolean levelCompleted = false;
    /**
     * Owns the music Player. loopCount works as a gate: playMusic starts the music only while it
     * is 1.
     */
    MidiPlayer sound;
    /**
     * Sprite that sweeps left and right on levels 3 and 4 and runs its own hit check each frame.
     */
    private EnemyHitCheck flyer;
    /**
     * Scrolling message. While textY is above -50, each paint moves it up 3 pixels. For example,
     * from 100 it reaches exactly -50 after 50 frames and stops there. The start value of -60
     * keeps it off-screen until something else sets textY.
     */
    int textX;
    int textY;
    String scrollText;
    /**
     * Holds the last exception text from starting or stopping the music.
     */
    String debugText;

    /**
     * Defaults are set first, so the fields hold known values even if a step inside the try fails.
     * A failure prints the exception and leaves the screen partly built, which later null checks
     * and catches absorb.
     */
    public GameScreen(MyMidlet midlet) {
        scrollText = "";
        screenWidth = 0;
        screenHeight = 0;
        textX = 0;
        textY = -60;
        state = 1;
        // taken before the screen size is known, so the background is drawn from the top-left corner
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        hudTop = 0;
        moveTimer = 0;
        reachedBottom = false;
        autoFire = false;
        fireTick = 0;
        fireDelay = 25;
        targetRange = 0;
        bulletTick = 0;
        bulletVariant = 1;
        bulletCount = 1;
        powerTimer = 0;
        powerActive = false;
        enemyCursor = 0;
        try {
            this.midlet = midlet;
            // Full-screen mode must be set before getWidth and getHeight are read, so the stored
            // size covers the whole display.
            setFullScreenMode(true);
            screenWidth = getWidth();
            screenHeight = getHeight();
            sound = new MidiPlayer(midlet);
            random = new Random();
            starField = new Starfield(this, screenWidth, screenHeight);
            // The pools must exist before any paint or setLevel call touches them.
            initializeObjects();
            levelBuilder = new EnemyGrid(this, screenWidth, screenHeight);
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // The flyer starts centred horizontally, 20 pixels below the vertical middle.
            flyer = new EnemyHitCheck(this, 1, screenWidth / 2, screenHeight / 2 + 20, 0);
            // The label is right-aligned by reserving the width of "Level 500", so numbers up to
            // three digits fit. For example, a 240-pixel screen and a 54-pixel string give x =
            // 186.
            levelLabelX = screenWidth - font.stringWidth("Level 500");
            // The Life label starts left of centre by the width of the word "Life".
            lifeLabelX = screenWidth / 2 - font.stringWidth("Life");
        } catch (Exception e) {
            System.out.println("Exception in GameCanvas constructor = " + e);
        }
    }

    protected final void sizeChanged(int w, int h) {
        // Only the flag is cleared. screenWidth and screenHeight keep their constructor values.
        needsLayout = false;
    }

    public final void showNotify() {
        // Requests garbage collection each time the canvas becomes visible.
        System.gc();
    }

    public final void hideNotify() {
        // Losing the display pauses the game and stops any music. The player null check guards
        // stopMusic.
        paused = true;
        if (sound.player != null) {
            stopMusic();
        }
    }

    /**
     * Parks bullets at y = -80, which is negative, so fireBullet treats each group as free. It
     * also stops every explosion animation. Each existing group must have at least five ys
     * entries.
     */
    final void clearProjectiles() {
        for (int i = 0; i < 25; ++i) {
            if (bulletGroups[i] != null) {
                for (int j = 0; j < 5; ++j) {
                    bulletGroups[i].ys[j] = -80;
                }
            }
        }
        for (int i = 0; i < 5; ++i) {
            if (explosions[i] != null) {
                explosions[i].ready = false;
            }
        }
    }

    /**
     * Resets the end flags, wraps the level and places one enemy per slot in a 7-column grid. Then
     * it restarts the music and switches to live play. Any exception is printed and the remaining
     * steps are skipped.
     */
    final void setLevel() {
        try {
            gameOver = false;
            levelCompleted = false;
            enemiesLeft = 0;
            // Levels above 5 go back to 1. A value below 1 matches no branch and leaves the grid
            // empty.
            if (level >= 6) {
                level = 1;
            }
            EnemyGrid builder2 = levelBuilder;
            System.out.println("level in setlevel = " + level);
            // Enemy fire starts with an index bound of 0 for every new level.
            builder2.game.targetRange = 0;
            // Slot n sits at column n mod 7 and row n / 7. x = offsetX + column * cellWidth, and y
            // = 15 + row * cellHeight. The shifts <<1 and <<2 mean times 2 and times 4. For
            // example, slot 10 is column 3, row 1. The last argument changes per slot and per
            // level.
            if (level == 1) {
                builder2.addEnemy(0, builder2.offsetX, 15, 1, 0, 10);
                builder2.addEnemy(1, builder2.offsetX + builder2.cellWidth, 15, 1, 0, 10);
                builder2.addEnemy(2, builder2.offsetX + (builder2.cellWidth << 1), 15, 1, 0, 10);
                builder2.addEnemy(3, builder2.offsetX + builder2.cellWidth * 3, 15, 1, 0, 10);
                builder2.addEnemy(4, builder2.offsetX + (builder2.cellWidth << 2), 15, 1, 0, 10);
                builder2.addEnemy(5, builder2.offsetX + builder2.cellWidth * 5, 15, 1, 0, 10);
                builder2.addEnemy(6, builder2.offsetX + builder2.cellWidth * 6, 15, 1, 0, 10);
                builder2.addEnemy(7, builder2.offsetX, 15 + builder2.cellHeight, 1, 0, 10);
                builder2.addEnemy(8, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight, 1, 0, 10);
                builder2.addEnemy(9, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight, 1, 0, 20);
                builder2.addEnemy(10, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight, 1, 0, 20);
                builder2.addEnemy(11, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight, 1, 0, 20);
                builder2.addEnemy(12, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight, 1, 0, 10);
                builder2.addEnemy(13, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight, 1, 0, 10);
                builder2.addEnemy(14, builder2.offsetX, 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(15, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(16, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(17, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(18, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(19, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(20, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 1), 1, 0, 10);
                // With touch supported, only slots 0 to 20 (three rows) are placed. Otherwise rows
                // 3 and 4 add slots 21 to 34, for 35 enemies.
                if (!TouchOverlay.isSupported()) {
                    builder2.addEnemy(21, builder2.offsetX, 15 + builder2.cellHeight * 3, 1, 0, 10);
                    builder2.addEnemy(22, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight * 3, 1, 0, 10);
                    builder2.addEnemy(23, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(24, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(25, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(26, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight * 3, 1, 0, 10);
                    builder2.addEnemy(27, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight * 3, 1, 0, 10);
                    builder2.addEnemy(28, builder2.offsetX, 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(29, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(30, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(31, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(32, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(33, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(34, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 2), 1, 0, 10);
                }
            } else if (level == 2) {
                builder2.addEnemy(0, builder2.offsetX, 15, 1, 0, 10);
                builder2.addEnemy(1, builder2.offsetX + builder2.cellWidth, 15, 1, 0, 20);
                builder2.addEnemy(2, builder2.offsetX + (builder2.cellWidth << 1), 15, 1, 0, 10);
                builder2.addEnemy(3, builder2.offsetX + builder2.cellWidth * 3, 15, 1, 0, 20);
                builder2.addEnemy(4, builder2.offsetX + (builder2.cellWidth << 2), 15, 1, 0, 10);
                builder2.addEnemy(5, builder2.offsetX + builder2.cellWidth * 5, 15, 1, 0, 20);
                builder2.addEnemy(6, builder2.offsetX + builder2.cellWidth * 6, 15, 1, 0, 10);
                // Level 2 passes 1 as the fifth argument for rows 1 and 3. All other rows and
                // levels pass 0.
                builder2.addEnemy(7, builder2.offsetX, 15 + builder2.cellHeight, 1, 1, 20);
                builder2.addEnemy(8, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight, 1, 1, 10);
                builder2.addEnemy(9, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight, 1, 1, 20);
                builder2.addEnemy(10, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight, 1, 1, 10);
                builder2.addEnemy(11, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight, 1, 1, 20);
                builder2.addEnemy(12, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight, 1, 1, 10);
                builder2.addEnemy(13, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight, 1, 1, 20);
                builder2.addEnemy(14, builder2.offsetX, 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(15, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(16, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(17, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(18, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(19, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(20, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 1), 1, 0, 10);
                if (!TouchOverlay.isSupported()) {
                    builder2.addEnemy(21, builder2.offsetX, 15 + builder2.cellHeight * 3, 1, 1, 20);
                    builder2.addEnemy(22, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight * 3, 1, 1, 10);
                    builder2.addEnemy(23, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight * 3, 1, 1, 20);
                    builder2.addEnemy(24, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight * 3, 1, 1, 10);
                    builder2.addEnemy(25, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight * 3, 1, 1, 20);
                    builder2.addEnemy(26, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight * 3, 1, 1, 10);
                    builder2.addEnemy(27, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight * 3, 1, 1, 20);
                    builder2.addEnemy(28, builder2.offsetX, 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(29, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(30, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(31, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(32, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(33, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(34, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 2), 1, 0, 10);
                }
            } else if (level == 3) {
                builder2.addEnemy(0, builder2.offsetX, 15, 1, 0, 10);
                builder2.addEnemy(1, builder2.offsetX + builder2.cellWidth, 15, 1, 0, 20);
                builder2.addEnemy(2, builder2.offsetX + (builder2.cellWidth << 1), 15, 1, 0, 30);
                builder2.addEnemy(3, builder2.offsetX + builder2.cellWidth * 3, 15, 1, 0, 20);
                builder2.addEnemy(4, builder2.offsetX + (builder2.cellWidth << 2), 15, 1, 0, 10);
                builder2.addEnemy(5, builder2.offsetX + builder2.cellWidth * 5, 15, 1, 0, 20);
                builder2.addEnemy(6, builder2.offsetX + builder2.cellWidth * 6, 15, 1, 0, 10);
                builder2.addEnemy(7, builder2.offsetX, 15 + builder2.cellHeight, 1, 0, 10);
                builder2.addEnemy(8, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight, 1, 0, 30);
                builder2.addEnemy(9, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight, 1, 0, 20);
                builder2.addEnemy(10, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight, 1, 0, 30);
                builder2.addEnemy(11, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight, 1, 0, 20);
                builder2.addEnemy(12, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight, 1, 0, 10);
                builder2.addEnemy(13, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight, 1, 0, 30);
                builder2.addEnemy(14, builder2.offsetX, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(15, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(16, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 1), 1, 0, 30);
                builder2.addEnemy(17, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 1), 1, 0, 30);
                builder2.addEnemy(18, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(19, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(20, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                if (!TouchOverlay.isSupported()) {
                    builder2.addEnemy(21, builder2.offsetX, 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(22, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight * 3, 1, 0, 10);
                    builder2.addEnemy(23, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(24, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight * 3, 1, 0, 10);
                    builder2.addEnemy(25, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(26, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight * 3, 1, 0, 10);
                    builder2.addEnemy(27, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(28, builder2.offsetX, 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(29, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(30, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(31, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(32, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 2), 1, 0, 10);
                    builder2.addEnemy(33, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(34, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 2), 1, 0, 10);
                }
            } else if (level == 4) {
                builder2.addEnemy(0, builder2.offsetX, 15, 1, 0, 10);
                builder2.addEnemy(1, builder2.offsetX + builder2.cellWidth, 15, 1, 0, 20);
                builder2.addEnemy(2, builder2.offsetX + (builder2.cellWidth << 1), 15, 1, 0, 30);
                builder2.addEnemy(3, builder2.offsetX + builder2.cellWidth * 3, 15, 1, 0, 40);
                builder2.addEnemy(4, builder2.offsetX + (builder2.cellWidth << 2), 15, 1, 0, 40);
                builder2.addEnemy(5, builder2.offsetX + builder2.cellWidth * 5, 15, 1, 0, 30);
                builder2.addEnemy(6, builder2.offsetX + builder2.cellWidth * 6, 15, 1, 0, 20);
                builder2.addEnemy(7, builder2.offsetX, 15 + builder2.cellHeight, 1, 0, 40);
                builder2.addEnemy(8, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight, 1, 0, 30);
                builder2.addEnemy(9, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight, 1, 0, 20);
                builder2.addEnemy(10, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight, 1, 0, 10);
                builder2.addEnemy(11, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight, 1, 0, 30);
                builder2.addEnemy(12, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight, 1, 0, 40);
                builder2.addEnemy(13, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight, 1, 0, 20);
                builder2.addEnemy(14, builder2.offsetX, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(15, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 1), 1, 0, 40);
                builder2.addEnemy(16, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 1), 1, 0, 40);
                builder2.addEnemy(17, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 1), 1, 0, 40);
                builder2.addEnemy(18, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(19, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 1), 1, 0, 30);
                builder2.addEnemy(20, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 1), 1, 0, 30);
                if (!TouchOverlay.isSupported()) {
                    builder2.addEnemy(21, builder2.offsetX, 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(22, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight * 3, 1, 0, 30);
                    builder2.addEnemy(23, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(24, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight * 3, 1, 0, 30);
                    builder2.addEnemy(25, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight * 3, 1, 0, 40);
                    builder2.addEnemy(26, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight * 3, 1, 0, 40);
                    builder2.addEnemy(27, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(28, builder2.offsetX, 15 + (builder2.cellHeight << 2), 1, 0, 40);
                    builder2.addEnemy(29, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(30, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 2), 1, 0, 40);
                    builder2.addEnemy(31, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(32, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 2), 1, 0, 40);
                    builder2.addEnemy(33, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(34, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 2), 1, 0, 40);
                }
            } else if (level == 5) {
                builder2.addEnemy(0, builder2.offsetX, 15, 1, 0, 50);
                builder2.addEnemy(1, builder2.offsetX + builder2.cellWidth, 15, 1, 0, 30);
                builder2.addEnemy(2, builder2.offsetX + (builder2.cellWidth << 1), 15, 1, 0, 40);
                builder2.addEnemy(3, builder2.offsetX + builder2.cellWidth * 3, 15, 1, 0, 20);
                builder2.addEnemy(4, builder2.offsetX + (builder2.cellWidth << 2), 15, 1, 0, 10);
                builder2.addEnemy(5, builder2.offsetX + builder2.cellWidth * 5, 15, 1, 0, 30);
                builder2.addEnemy(6, builder2.offsetX + builder2.cellWidth * 6, 15, 1, 0, 20);
                builder2.addEnemy(7, builder2.offsetX, 15 + builder2.cellHeight, 1, 0, 10);
                builder2.addEnemy(8, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight, 1, 0, 30);
                builder2.addEnemy(9, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight, 1, 0, 40);
                builder2.addEnemy(10, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight, 1, 0, 50);
                builder2.addEnemy(11, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight, 1, 0, 50);
                builder2.addEnemy(12, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight, 1, 0, 20);
                builder2.addEnemy(13, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight, 1, 0, 10);
                builder2.addEnemy(14, builder2.offsetX, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                builder2.addEnemy(15, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 1), 1, 0, 10);
                builder2.addEnemy(16, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 1), 1, 0, 30);
                builder2.addEnemy(17, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 1), 1, 0, 40);
                builder2.addEnemy(18, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 1), 1, 0, 50);
                builder2.addEnemy(19, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 1), 1, 0, 50);
                builder2.addEnemy(20, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 1), 1, 0, 20);
                if (!TouchOverlay.isSupported()) {
                    builder2.addEnemy(21, builder2.offsetX, 15 + builder2.cellHeight * 3, 1, 0, 50);
                    builder2.addEnemy(22, builder2.offsetX + builder2.cellWidth, 15 + builder2.cellHeight * 3, 1, 0, 50);
                    builder2.addEnemy(23, builder2.offsetX + (builder2.cellWidth << 1), 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(24, builder2.offsetX + builder2.cellWidth * 3, 15 + builder2.cellHeight * 3, 1, 0, 10);
                    builder2.addEnemy(25, builder2.offsetX + (builder2.cellWidth << 2), 15 + builder2.cellHeight * 3, 1, 0, 20);
                    builder2.addEnemy(26, builder2.offsetX + builder2.cellWidth * 5, 15 + builder2.cellHeight * 3, 1, 0, 50);
                    builder2.addEnemy(27, builder2.offsetX + builder2.cellWidth * 6, 15 + builder2.cellHeight * 3, 1, 0, 50);
                    builder2.addEnemy(28, builder2.offsetX, 15 + (builder2.cellHeight << 2), 1, 0, 2);
                    builder2.addEnemy(29, builder2.offsetX + builder2.cellWidth, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(30, builder2.offsetX + (builder2.cellWidth << 1), 15 + (builder2.cellHeight << 2), 1, 0, 50);
                    builder2.addEnemy(31, builder2.offsetX + builder2.cellWidth * 3, 15 + (builder2.cellHeight << 2), 1, 0, 50);
                    builder2.addEnemy(32, builder2.offsetX + (builder2.cellWidth << 2), 15 + (builder2.cellHeight << 2), 1, 0, 50);
                    builder2.addEnemy(33, builder2.offsetX + builder2.cellWidth * 5, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                    builder2.addEnemy(34, builder2.offsetX + builder2.cellWidth * 6, 15 + (builder2.cellHeight << 2), 1, 0, 20);
                }
            }
            // Re-arms the music gate, so the following playMusic call can start the player.
            sound.loopCount = 1;
            if (sound.player != null) {
                playMusic();
            }
            // Switches paint to the live-play view.
            state = 1;
        } catch (Exception e) {
            System.out.println("Exception in new Game = " + e);
        }
    }

    /**
     * Needs ImageLoader.userImage already loaded. The ship is centred horizontally and sits 3
     * pixels above the bottom edge. The menus' arrows are laid out here too, and the flyer gets a
     * one-frame sprite of the handle image. If an image is missing, the exception is printed and
     * the earlier ship stays in place.
     */
    final void initPlayer() {
        try {
            ship = new PlayerShip(this, screenWidth / 2 - ImageLoader.userImage.getWidth() / 2, screenHeight - (ImageLoader.userImage.getHeight() + 3));
            midlet.menuCanvas.mainMenu.layoutArrows();
            midlet.menuCanvas.optionsMenu.layoutArrows();
            midlet.menuCanvas.levelMenu.layoutArrows();
            flyer.sprite = new Sprite(ImageLoader.handleImage, ImageLoader.handleImage.getWidth(), ImageLoader.handleImage.getHeight());
        } catch (Exception e) {
            System.out.println("Exception in initilize player = " + e);
        }
    }

    final void spawnPowerUp(int x, int y) {
        try {
            // randomInt gives 0 to 19 here. Only 0, 5, 10 and 15 pass the modulo test, so a
            // power-up drops with probability 4 in 20.
            int k = randomInt(0, 20);
            if (k % 5 == 0) {
                // This gives a type from 0 to 3.
                int type = randomInt(0, 4);
                if (type == 4) {
                    return;
                }
                // An empty slot is filled first. The new pickup starts one font height above the
                // given point and gets 5 as its last spawn argument.
                for (int l2 = 0; l2 < 5; ++l2) {
                    if (this.powerUps[l2] == null) {
                        this.powerUps[l2] = new PowerUp(this);
                        this.powerUps[l2].spawn(x, y - this.font.getHeight(), type, 5);
                        return;
                    }
                }
                // With no empty slot, a pickup parked at limitY is reused. If all five are still
                // falling, no power-up appears.
                for (int i2 = 0; i2 < 5; ++i2) {
                    if (this.powerUps[i2] != null && this.powerUps[i2].y == PowerUp.limitY) {
                        this.powerUps[i2].spawn(x, y - this.font.getHeight(), type, 5);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in initilizepowe = " + e);
        }
    }

    final void playMusic() {
        // An already running player is not restarted. A loop count of -1 makes the MIDI loop
        // indefinitely.
        if (midlet.menuCanvas.soundOn == 1 && sound.player.getState() != Player.STARTED) {
            // This reads sound.player before the null check inside, so callers test sound.player
            // for null before calling.
            if (sound.loopCount == 1 && sound.player != null) {
                try {
                    sound.player.setLoopCount(-1);
                    sound.player.start();
                } catch (Exception pe) {
                    debugText = new StringBuffer("pex>").append(pe).toString();
                    System.out.println("play ex ==> " + pe);
                }
            }
        }
    }

    final void stopMusic() {
        try {
            // A failure is kept in debugText and printed, not passed to the caller.
            sound.player.stop();
        } catch (Exception pe) {
            debugText = new StringBuffer("s>").append(pe).toString();
            System.out.println("stop ex==> " + pe);
        }
    }

    final void spawnExplosion(int x, int y, int type) {
        try {
            // Slots are scanned in index order. The first one that is empty or not ready gets the
            // explosion. If all five are playing, the explosion is dropped.
            for (int l2 = 0; l2 < 5; ++l2) {
                if (this.explosions[l2] == null) {
                    this.explosions[l2] = new Bullet(this);
                    this.explosions[l2].spawn(x, y, type);
                    return;
                }
                if (this.explosions[l2] != null && !this.explosions[l2].ready) {
                    this.explosions[l2].spawn(x, y, type);
                    return;
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in initilizeblast animation = " + e);
        }
    }

    private void paintPowerUps(Graphics g) {
        try {
            for (int i2 = 0; i2 < 5; ++i2) {
                if (this.powerUps[i2] != null) {
                    this.powerUps[i2].paintPowerUp(g);
                    // Once a pickup falls a full sprite height below the bottom edge, it is parked
                    // at limitY. spawnPowerUp then treats the slot as free.
                    if (this.powerUps[i2].y > this.screenHeight + this.powerUps[i2].sprite.getHeight()) {
                        this.powerUps[i2].y = PowerUp.limitY;
                    }
                }
            }
        } catch (Exception e   ) {
            System.out.println("Exception in show power = " + e);
        }
    }

    private void paintExplosions(Graphics g) {
        try {
            for (int i2 = 0; i2 < 5; ++i2) {
                // Each paint draws the current frame and moves on by one. frame reaches 1 at once
                // and bumps delay, and the animation ends when delay equals scale. For example,
                // scale 4 shows frames 0 to 3 over four paints and then clears ready.
                if (explosions[i2] != null && explosions[i2].ready) {
                    Bullet blaster = explosions[i2];
                    if (blaster.ready) {
                        blaster.sprite.setRefPixelPosition(blaster.x, blaster.y);
                        blaster.sprite.setFrame(blaster.delay);
                        blaster.sprite.paint(g);
                        blaster.frame++;
                        if (blaster.frame == 1) {
                            blaster.delay++;
                            blaster.frame = 0;
                        }
                        if (blaster.delay == blaster.scale) {
                            blaster.ready = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in showblani = " + e);
        }
    }

    /**
     * The screen is cleared to black and the background is drawn before the state-specific view.
     * The final two-pixel black strip at the top is drawn even after a caught exception or error.
     */
    public final void paint(Graphics g) {
        try {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            try {
                if (ImageLoader.backgroundImage != null) {
                    // With centerX and centerY both 0, the background is drawn from the origin.
                    g.drawImage(ImageLoader.backgroundImage, centerX, centerY, Graphics.TOP | Graphics.LEFT);
                }
            } catch (Exception e) {
                System.out.println("Exception in globelpaint = " + e);
            }
            g.setFont(font);
            // Draw order sets layering: stars are painted over bullets, and the HUD and explosions
            // over both. paintShip also moves the ship and fires its bullets, so ship logic runs
            // only in this state.
            if (state == 1) {
                paintEnemies(g);
                paintShip(g);
                paintBullets(g);
                paintStars(g);
                paintHud(g);
                paintExplosions(g);
                if (level == 4 || level == 3) {
                    // The flyer appears only on levels 3 and 4. It runs right until its sprite
                    // touches the right edge, then left until x drops below 0, then repeats.
                    flyer.sprite.setRefPixelPosition(flyer.x, flyer.y);
                    flyer.sprite.setFrame(0);
                    flyer.sprite.paint(g);
                    flyer.frame++;
                    flyer.frame = 0;

                    // The direction flags switch only at the screen edges. Between edges the flyer
                    // moves one pixel per paint.
                    if (flyer.movingRight) {
                        if (flyer.x + flyer.sprite.getWidth() <= screenWidth) {
                            flyer.x++;
                        } else {
                            flyer.movingRight = false;
                            flyer.movingLeft = true;
                        }
                    } else if (flyer.movingLeft) {
                        if (flyer.x >= 0) {
                            flyer.x--;
                        } else {
                            flyer.movingRight = true;
                            flyer.movingLeft = false;
                            if (flyer.x >= 0) {
                                flyer.x--;
                            }
                        }
                    }
                    // Hits are tested after this frame's move.
                    flyer.checkHits();
                }

                paintPowerUps(g);
                g.setColor(255, 255, 255);
                // The message is kept on screen. If it fits, it is drawn at textX. If textX is
                // negative, it is drawn at 0. If it overruns the right edge, it is shifted left by
                // the overrun. For example, width 240, textX 200 and text width 80 draw at 160.
                if (textX >= 0 && textX + font.stringWidth(scrollText) <= getWidth()) {
                    g.drawString(scrollText, textX, textY, Graphics.TOP | Graphics.LEFT);
                } else if (textX < 0) {
                    g.drawString(scrollText, 0, textY, Graphics.TOP | Graphics.LEFT);
                } else if (textX + font.stringWidth(scrollText) > getWidth()) {
                    g.drawString(scrollText, textX - (textX + font.stringWidth(scrollText) - getWidth()), textY, Graphics.TOP | Graphics.LEFT);
                }
                if (textY > -50) {
                    --textY;
                    --textY;
                    --textY;
                }
                // The left soft key shows "OK" only when the touch overlay is supported.
                if (!paused) {
                    if (TouchOverlay.isSupported()) {
                        paintSoftKeys(g, "OK", "Pause");
                    } else {
                        paintSoftKeys(g, "", "Pause");
                    }
                }
                // The pause images are drawn after the game objects so they cover the playfield.
                if (paused) {
                    g.drawImage(ImageLoader.pauseScreenImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(ImageLoader.pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    paintSoftKeys(g, "Main Menu", "Play");
                }
                // Only level 5 makes the grid descend. This runs from paint, so it follows the
                // repaint rate.
                if (level == 5) {
                    moveEnemiesDown();
                }
            } else if (state == 3) {
                paintEnemies(g);
                paintShip(g);
                paintStars(g);
                paintHud(g);
                if (TouchOverlay.isSupported()) {
                    TouchOverlay.setVisible(true);
                }
                if (gameOver) {
                    g.drawImage(ImageLoader.pauseScreenImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(39423);
                    g.fillRoundRect(5, getHeight() / 2 - 20, getWidth() - 10, 50, 10, 10);
                    g.setColor(255, 255, 255);
                    g.drawString("Game Over! ", screenWidth / 2 - font.stringWidth("Game Over! ") / 2, screenHeight / 2, Graphics.TOP | Graphics.LEFT);
                    // Submit is offered only when canSubmit is set. A null left label leaves that
                    // side of the bar empty.
                    if (canSubmit) {
                        paintSoftKeys(g, "Submit", "Main Menu");
                    } else {
                        paintSoftKeys(g, null, "Main Menu");
                    }
                }
            } else if (state == 2) {
                paintShip(g);
                paintStars(g);
                paintHud(g);
                if (TouchOverlay.isSupported()) {
                    TouchOverlay.setVisible(true);
                }
                if (levelCompleted) {
                    g.drawImage(ImageLoader.pauseScreenImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(39423);
                    g.fillRoundRect(5, getHeight() / 2 - 20, getWidth() - 10, 50, 10, 10);
                    g.setColor(255, 255, 255);
                    // After level 5 there is no next level. The panel reads "Game Completed" and
                    // offers Submit or Main Menu, not Next Level.
                    if (level == 5) {
                        g.drawString("Game Completed", screenWidth / 2 - font.stringWidth("Game Completed") / 2, screenHeight / 2 - 10, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawString("Level Completed", screenWidth / 2 - font.stringWidth("Level Completed") / 2, screenHeight / 2 - 10, Graphics.TOP | Graphics.LEFT);
                        g.drawString("Press \"Next Level\" to play", screenWidth / 2 - font.stringWidth("Press \"Next Level\" to play") / 2, screenHeight / 2 + font.getHeight() + 5 - 10, Graphics.TOP | Graphics.LEFT);
                    }
                    if (level == 5) {
                        if (canSubmit) {
                            paintSoftKeys(g, "Submit", "Main Menu");
                        } else {
                            paintSoftKeys(g, null, "Main Menu");
                        }
                    } else {
                        paintSoftKeys(g, "Next Level", "Main Menu");
                    }
                }
            }
            // On touch devices the overlay is laid out over the full canvas each paint, clamped so
            // its maximum y does not exceed 28, and drawn last so it sits above the game.
            if (TouchOverlay.isSupported()) {
                TouchOverlay.layout(getWidth(), getHeight(), 0, getHeight() - font.getHeight());
                if (TouchOverlay.getMaxY() > 28) {
                    TouchOverlay.clampY(TouchOverlay.getY(), 28);
                }
                TouchOverlay.paint(g);
            }
        } catch (Exception ex) {
            System.out.println("OutOfMemoryError in paint in Game Canvas=" + ex);
        } catch (Error err) {
            System.gc();
            System.out.println("OutOfMemoryError in paint in Game Canvas=" + err);
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), 2);
    }

    private void paintStars(Graphics g) {
        try {
            // Nothing is drawn if the constructor failed before the star field was made.
            if (this.starField == null) {
                return;
            }
            this.starField.paintStars(g);
        } catch (Exception e) {
            System.out.println("Exception in drawbackgroundstar = " + e);
        }
    }

    private void paintEnemies(Graphics g) {
        try {
            for (int i2 = 0; i2 < this.maxEnemies; ++i2) {
                if (this.enemies[i2] != null) {
                    // Enemy sprites are loaded lazily on the first paint that finds them missing.
                    if (this.enemies[i2].sprite == null) {
                        this.enemies[i2].loadSprite();
                    }
                    this.enemies[i2].paintEnemy(g);
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in drawenemy = " + e);
        }
    }

    /**
     * Every 100 calls, each enemy drops 5 pixels. This continues until one is found at or below
     * ship.baseY - ship.mode, the top of the ship's travel band that paintShip computes (15
     * percent of the screen height). For example, a 320-pixel screen gives a band of 48 pixels.
     * After that, each step takes one life and calls ship.gameOver once.
     */
    private void moveEnemiesDown() {
        try {
            ++moveTimer;
            enemyStepDone = false;
            if (moveTimer == 100) {
                for (int i2 = 0; i2 < this.maxEnemies; ++i2) {
                    if (this.enemies[i2] != null) {
                        if (this.enemies[i2].y < this.ship.baseY - this.ship.mode && !this.reachedBottom) {
                            this.enemies[i2].y += 5;
                        } else {
                            this.reachedBottom = true;
                        }
                        // The timer restarts only inside the loop, once a non-empty slot is
                        // visited.
                        this.moveTimer = 0;
                        if (this.reachedBottom && !enemyStepDone) {
                            System.out.println("Game over by downStep");
                            lives--;
                            this.ship.gameOver();
                            enemyStepDone = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in move down = " + e);
        }
    }

    private void fireFromEnemy() {
        try {
            // Enemies fire only when autoFire is on and play is live.
            if (!this.autoFire || state != 1) {
                return;
            }
            ++this.fireTick;
            if (this.fireTick < this.fireDelay) {
                return;
            }
            // The index is drawn below targetRange. An empty slot, or an enemy not yet below the
            // top edge, makes the method try again at once within the same tick.
            int index = randomInt(0, this.targetRange);
            if (this.enemies[index] != null) {
                if (this.enemies[index].y > 0) {
                    // fire(1) is passed 1. The tick counter restarts only after a real shot, so
                    // until then a shot is tried every tick.
                    this.enemies[index].fire(1);
                    this.fireTick = 0;
                } else {
                    this.fireFromEnemy();
                }
            } else {
                fireFromEnemy();
            }
        } catch (Exception e) {
            System.out.println("Exception in getfireenemy = " + e);
        }
    }

    // the lower bound is ignored; results always start at 0
    final int randomInt(int min, int max) {
        // The absolute value followed by the remainder gives a result from 0 to max - 1. For
        // example, max 20 gives 0 to 19. A max of 0 throws ArithmeticException, which callers
        // catch.
        int rnd = random.nextInt();
        rnd = Math.abs(rnd);
        return rnd % max;
    }

    private void paintHud(Graphics g) {
        // hudTop is set once, on the first call, to one text line plus 5 pixels.
        if (this.hudTop < this.font.getHeight()) {
            this.hudTop = this.font.getHeight() + 5;
        }
        g.setColor(255, 255, 255);
        g.drawString(new StringBuffer("Score ").append(score).toString(), 1, 2, Graphics.TOP | Graphics.LEFT);
        // If the score text is wide enough to reach the Life label, the Life label drops to a
        // second line. For example, with lifeLabelX 96, a score string 96 or more pixels wide
        // pushes "Life" down by one font height.
        if (this.font.stringWidth(new StringBuffer("Score ").append(score).toString()) >= this.lifeLabelX) {
            g.drawString(new StringBuffer("Life ").append(lives).toString(), this.lifeLabelX, 2 + this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString(new StringBuffer("Life ").append(lives).toString(), this.lifeLabelX, 2, Graphics.TOP | Graphics.LEFT);
        }
        g.drawString(new StringBuffer("Level ").append(level).toString(), this.levelLabelX, 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a bar one font height tall at the bottom, with the left label flush left and the right
     * label flush right. A null label is skipped. The Graphics font is left set to a new small
     * monospace font.
     */
    private void paintSoftKeys(Graphics g, String left, String right) {
        g.setColor(39423);
        Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(f);
        g.fillRect(0, this.getHeight() - f.getHeight(), this.screenWidth, f.getHeight());
        g.setColor(255, 255, 255);
        if (left != null) {
            g.drawString(left, 0, this.getHeight() - f.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        if (right != null) {
            g.drawString(right, this.getWidth() - f.stringWidth(right), this.getHeight() - f.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    final boolean qualifiesForScore() {
        // The answer comes from the menu canvas.
        return this.midlet.menuCanvas.qualifiesForScore();
    }

    private void paintShip(Graphics g) {
        try {
            if (this.ship == null) {
                return;
            }
            // Sprites are built lazily once userImage is available. The shield image holds two
            // frames side by side, so each frame is half its width.
            if (this.ship.bodySprite == null) {
                PlayerShip s = this.ship;
                if (ImageLoader.userImage != null) {
                    s.width = ImageLoader.userImage.getWidth();
                    s.height = ImageLoader.userImage.getHeight();
                    s.bodySprite = new Sprite(ImageLoader.userImage, s.width, s.height);
                    s.shieldSprite = new Sprite(ImageLoader.protectionRingImage, ImageLoader.protectionRingImage.getWidth() / 2, ImageLoader.protectionRingImage.getHeight());
                }
            }
            PlayerShip s = this.ship;
            try {
                if (s.bodySprite != null) {
                    // The shield is centred on the ship's centre using the ring size from
                    // ImageLoader.
                    int shieldX = s.x + s.width / 2 - ImageLoader.ringHalfWidth / 2;
                    int shieldY = s.y + s.height / 2 - ImageLoader.ringHeight / 2;
                    int shieldFrame = 0;
                    if (s.invulnerable) {
                        if (s.game.state == 1) {
                            // alternate the two shield frames on every paint
                            if (!s.blink) {
                                shieldFrame = 0;
                                s.blink = true;
                            } else if (s.blink) {
                                shieldFrame = 1;
                                s.blink = false;
                            }
                            s.shieldSprite.setRefPixelPosition(shieldX, shieldY);
                            s.shieldSprite.setFrame(shieldFrame);
                            s.shieldSprite.paint(g);
                        }
                    }
                    s.bodySprite.setRefPixelPosition(s.x, s.y);
                    s.bodySprite.setFrame(0);
                    s.bodySprite.paint(g);
                    if (!s.invulnerable) {
                        // Collisions are checked only while the shield is off.
                        s.checkCollision(s.bodySprite);
                    }
                    // The ship may climb no more than 15 percent of the screen height above baseY.
                    // For example, a 320-pixel screen gives 48 pixels.
                    s.mode = s.game.screenHeight * 15 / 100;
                    // Directions 3 and 2 keep moving up or down each paint while they stay set,
                    // within the band. Directions 1 and 0 move one step sideways and then reset
                    // direction to -1, so each press moves the ship once.
                    if (s.direction == 3) {
                        if (s.y >= s.baseY - s.mode) {
                            s.y -= s.speed;
                        }
                    } else if (s.direction == 2) {
                        if (s.y <= s.baseY) {
                            s.y += s.speed;
                        }
                    } else if (s.direction == 1) {
                        if (s.x + s.bodySprite.getWidth() <= s.game.screenWidth) {
                            s.x += s.speed;
                        }
                        s.direction = -1;
                    } else if (s.direction == 0) {
                        if (s.x >= 0) {
                            s.x -= s.speed;
                        }
                        s.direction = -1;
                    }
                    // After a shot, shotTimer counts up to 10 paints. Another shot leaves only
                    // when it reaches 10 and firing is set.
                    if (s.shotCooling) {
                        s.shotTimer++;
                        if (s.shotTimer == 10) {
                            s.shotCooling = false;
                        }
                    }
                    if (s.shotTimer == 10 && s.firing) {
                        s.shotTimer = 0;
                        s.shotCooling = true;
                        // The shot starts at the horizontal centre of the ship image with a step
                        // of -5. The negative step marks it as a player shot for fireBullet.
                        s.game.fireBullet(s.game.screenWidth, s.game.screenHeight, s.x + ImageLoader.userImage.getWidth() / 2, s.y, 0, -5, false);
                    }
                }
                // While shielded, updateShield runs each paint.
                if (s.invulnerable) {
                    s.updateShield();
                    return;
                }
            } catch (Exception e) {
                s.game.debugText = "Ex in paint user";
                System.out.println("Exception in user paint = " + e);
            }
        } catch (Exception e) {
            System.out.println("Exception in drawUser = " + e);
        }
    }

    /**
     * Each enemy is created with the current static level. A failure is printed and the slot keeps
     * its old value.
     */
    final void spawnEnemy(int index, int x, int y, int totalFrames, int seed, int life) {
        try {
            this.enemies[index] = new Enemy(this, x, y, totalFrames, seed, level, life);
        } catch (Exception e) {
            System.out.println("Exception in setenemyplaneinlevl = " + e);
        }
    }

    private void paintBullets(Graphics g) {
        try {
            for (int i2 = 0; i2 < 25; ++i2) {
                if (this.bulletGroups[i2] != null) {
                    SpriteGroup b = this.bulletGroups[i2];
                    for (int j2 = 0; j2 < b.sprites.length; ++j2) {
                        if (b.sprites[j2] != null) {
                            // Sprites whose y has been parked at -100 keep their last drawn
                            // position. Any sprite outside the screen triggers an immediate
                            // cleanBullets.
                            if (b.ys[j2] > -100) {
                                b.sprites[j2].setRefPixelPosition(b.xs[j2], b.ys[j2]);
                            }
                            b.sprites[j2].setFrame(0);
                            b.sprites[j2].paint(g);
                        }
                        if (b.ys[j2] < 0 || b.ys[j2] > b.game.screenHeight + 10) {
                            b.game.cleanBullets();
                        }
                    }
                    // Player groups move every sprite by targetX sideways and by step vertically.
                    // A sprite is parked at -100 once y is no longer above -6. For example, a step
                    // of -5 from 10 gives 5, 0, -5, -10 and then -100.
                    if (b.step < 0) {
                        for (int j3 = 0; j3 < b.sprites.length; ++j3) {
                            if (b.sprites[j3] != null) {
                                b.xs[j3] += b.targetX;
                                if (b.ys[j3] > -6) {
                                    b.ys[j3] += b.step;
                                } else {
                                    b.ys[j3] = -100;
                                }
                            }
                        }
                        System.out.println(new StringBuffer("Debug Testing dy:->").append(b.step).append(" this.y ").append(b.ys[0]).toString());
                    } else if (b.step > 0) {
                        if (!b.repeating) {
                            b.xs[0] = b.startX;
                        }
                        if (b.repeating) {
                            if (b.startX > b.currentX) {
                                b.xs[0] -= b.stepCount;
                            } else if (b.startX < b.currentX) {
                                b.xs[0] += b.stepCount;
                            }
                        }
                        if (b.ys[0] < b.game.screenHeight + 10) {
                            b.ys[0] += b.step;
                        }
                        if (b.ys[0] < -6) {
                            b.ys[0] = -100;
                        }
                    }
                }
            }
            ++this.bulletTick;
            // A sweep also runs on every second paint, whether or not a bullet left the screen.
            if (this.bulletTick == 2) {
                this.bulletTick = 0;
                this.cleanBullets();
            }
        } catch (Exception e) {
            System.out.println("Exception in paint bulet = " + e);
        }
    }

    final void cleanBullets() {
        try {
            // notRemove records a group that still has a sprite with its reference y between -6
            // and screenHeight + 5. Every other group gets its ys parked at -100, which fireBullet
            // reads as free.
            int notRemove = -1;
            for (int i4 = 0; i4 < 25; ++i4) {
                if (this.bulletGroups[i4] != null) {
                    for (int i = 0; i < this.bulletGroups[i4].sprites.length; ++i) {
                        if (this.bulletGroups[i4].sprites[i] != null && this.bulletGroups[i4].sprites[i].getRefPixelY() > -6 && this.bulletGroups[i4].sprites[i].getRefPixelY() < this.screenHeight + 5) {
                            notRemove = i4;
                        }
                    }
                    if (notRemove != i4) {
                        SpriteGroup group = this.bulletGroups[i4];
                        for (int i = 0; i < group.spriteCount; ++i) {
                            group.ys[i] = -100;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in clean bulet = " + e);
        }
    }

    final void fireBullet(int width, int height, int x, int y, int unused, int direction, boolean steady) {
        try {
            // The power-up timer counts every fireBullet call, enemy shots included. After 20
            // calls the power-up bullets and the shield are dropped.
            if (this.powerActive) {
                ++this.powerTimer;
                if (this.powerTimer == 20) {
                    this.bulletCount = 1;
                    this.bulletVariant = 1;
                    this.powerTimer = 0;
                    this.powerActive = false;
                    this.ship.invulnerable = false;
                }
            }
            // The first slot that is empty or has ys[0] below 0 takes the shot. If all 25 groups
            // are in flight, the shot is dropped. The fifth configure argument is always 0.
            for (int l3 = 0; l3 < 25; ++l3) {
                if (this.bulletGroups[l3] == null) {
                    this.bulletGroups[l3] = new SpriteGroup(this);
                    // A negative vertical step means a player shot, which carries the current
                    // power-up bullet count and variant. A positive step means an enemy shot, which
                    // is always one bullet of variant 1. A step of 0 creates the group but
                    // leaves it unconfigured.
                    if (direction < 0) {
                        this.bulletGroups[l3].configure(width, height, x, y, 0, direction, this.bulletCount, this.bulletVariant, steady);
                    } else if (direction > 0) {
                        this.bulletGroups[l3].configure(width, height, x, y, 0, direction, 1, 1, steady);
                    }
                    // The missile (power-up type 3) lasts for a single player shot: the first shot
                    // fired with it restores bullet count 1 and variant 1.
                    if (this.bulletCount == 5 && direction < 0) {
                        this.bulletCount = 1;
                        this.bulletVariant = 1;
                    }
                    return;
                }
                // A parked group is reconfigured in place with the same rules as a new one.
                if (this.bulletGroups[l3].ys[0] < 0) {
                    if (direction < 0) {
                        this.bulletGroups[l3].configure(width, height, x, y, 0, direction, this.bulletCount, this.bulletVariant, steady);
                    } else if (direction > 0) {
                        this.bulletGroups[l3].configure(width, height, x, y, 0, direction, 1, 1, steady);
                    }
                    if (this.bulletCount == 5 && direction < 0) {
                        this.bulletCount = 1;
                        this.bulletVariant = 1;
                    }
                    return;
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in initilize bulet = " + e);
        }
    }

    /**
     * Every type restarts the 20-shot timer. Type 1 gives three bullets of variant 2, type 2 an
     * extra life, type 3 five bullets of variant 3, and type 4 the shield. Other values only
     * restart the timer.
     */
    final void applyPowerUp(int type) {
        this.powerTimer = 0;
        this.powerActive = true;
        if (type == 1) {
            this.bulletVariant = 2;
            this.bulletCount = 3;
        } else if (type == 2) {
            ++lives;
        } else if (type == 3) {
            this.bulletVariant = 3;
            this.bulletCount = 5;
        } else if (type == 4) {
            this.ship.invulnerable = true;
        }
    }

    /**
     * Needs ship and userImage to be set. Each press is logged to the console.
     */
    protected final void pointerPressed(int x, int y) {
        PlayerShip s = this.ship;
        System.out.println(new StringBuffer("x ").append(x).append(" y ").append(y).toString());
        // A touch inside the ship's image bounds fires the ship through key -5. It also stores the
        // touch point in touchX/touchY, the drag origin.
        if (y >= s.y && y <= s.y + ImageLoader.userImage.getHeight() && x >= s.x && x <= s.x + ImageLoader.userImage.getWidth()) {
            System.out.println(new StringBuffer("Xcord ").append(s.x).append(" YCord ").append(s.y).toString());
            s.touchX = x;
            s.touchY = y;
            s.keyPressed(-5);
        } else {
            // A touch outside the ship stores a negative touchX, which makes pointerDragged ignore
            // the drag.
            s.touchX = -100;
            s.touchY = 100;
        }
    }

    protected final void pointerDragged(int x, int y) {
        PlayerShip s = this.ship;
        // The stored press point is not updated while dragging. Every drag event sends -3 when the
        // finger is left of the press point and -4 otherwise, at speed 3. Events at x 0 or at the
        // screen width are ignored.
        if (s.touchY >= 0 && s.touchX >= 0) {
            int deltaX = s.touchX - x;
            if (x > 0 && x < s.game.screenWidth) {
                if (deltaX > 0) {
                    s.speed = 3;
                    s.keyPressed(-3);
                } else {
                    s.speed = 3;
                    s.keyPressed(-4);
                }
            }
        }
        // Repaints at once, so the movement runs before the next event.
        this.repaintScreen();
    }

    protected final void pointerReleased(int x, int y) {
        // Releasing the touch resets the ship's input state.
        this.ship.reset();
        this.repaintScreen();
    }

    protected final void keyReleased(int keyCode) {
        // Only directional and fire codes reach the ship. A release with no ship yet is ignored.
        switch (keyCode) {
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
            case KEY_NUM2:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM8:
            if (this.ship != null) {
                this.ship.keyReleased(keyCode);
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Key -7 acts on the right soft-key label: Pause or Play in live play, and Main Menu
            // on the end panels.
            case -7: {
                if (this.state == 1) {
                    // Pausing sets loopCount to 0, so playMusic stays silent until resume sets it
                    // back to 1. It also disables the touch overlay and requests garbage
                    // collection.
                    if (!this.paused) {
                        this.paused = true;
                        this.sound.loopCount = 0;
                        if (TouchOverlay.isSupported()) {
                            TouchOverlay.setEnabled(false);
                            TouchOverlay.setVisible(true);
                        }
                        if (this.sound.player != null) {
                            this.stopMusic();
                        }
                        System.gc();
                    } else if (this.paused) {
                        this.paused = false;
                        this.sound.loopCount = 1;
                        if (this.sound.player != null) {
                            this.playMusic();
                        }
                    }
                    this.repaint();
                } else if (this.state == 2 || this.state == 3) {
                    if (this.state == 2) {
                        if (++level > 5) {
                            level = 1;
                        }
                    }
                    if (this.state == 3) {
                        level = 1;
                    }
                    this.autoFire = false;
                    this.midlet.showMenu();
                    this.midlet.menuCanvas.flag = false;
                    this.midlet.display.setCurrent(this.midlet.menuCanvas);
                }
                // On touch devices the overlay is re-enabled and both menu selections are cleared,
                // whichever branch ran.
                if (!TouchOverlay.isSupported()) break;
                TouchOverlay.setEnabled(true);
                this.midlet.menuCanvas.selection = -1;
                this.midlet.menuCanvas.mainMenu.selected = -1;
                break;
            }
            // Key -6 acts on the left soft-key label: Main Menu while paused, Next Level or Submit
            // on the end panels. In unpaused play on a touch device, it presses the overlay button
            // when that button is down.
            case -6: {
                if (this.state == 1) {
                    if (this.paused) {
                        this.midlet.showMenu();
                        this.sound.loopCount = 0;
                        if (this.sound.player != null) {
                            this.stopMusic();
                        }
                        if (TouchOverlay.isSupported()) {
                            TouchOverlay.setEnabled(true);
                            TouchOverlay.setVisible(false);
                            this.midlet.menuCanvas.selection = -1;
                            this.midlet.menuCanvas.mainMenu.selected = -1;
                        }
                    } else if (TouchOverlay.isSupported() && TouchOverlay.isButtonDown()) {
                        TouchOverlay.pressButton();
                    }
                    break;
                }
                if (this.state == 2) {
                    // The level is incremented first. Only finishing level 5 takes it past 5: the
                    // level resets to 1, and with canSubmit set the name form opens.
                    if (++level > 5) {
                        if (this.canSubmit) {
                            this.midlet.menuCanvas.showNameForm();
                        }
                        level = 1;
                    }
                    // The next level is rebuilt in place and play continues without going through
                    // the menu.
                    this.setLevel();
                    break;
                }
                // After game over, the name form opens if allowed and the level goes back to 1.
                // The screen itself is left as it is.
                if (this.state != 3) break;
                if (this.canSubmit) {
                    this.midlet.menuCanvas.showNameForm();
                }
                level = 1;
                break;
            }
            // The fire key is taken here only while paused or on an end panel, and only to press a
            // held overlay button. The same code still reaches the ship below unless the game is
            // over or the level completed.
            case KEY_NUM5:
            case -5: {
                if (this.paused || (this.state == 3) || (this.state == 2)) {
                    if (!TouchOverlay.isSupported() || !TouchOverlay.isButtonDown()) break;
                    TouchOverlay.pressButton();
                }
                break;
            }
            case KEY_NUM8:
            case -2: {
                // Each press of 8 or down marks the next enemy in index order as attacking,
                // starting from slot 0 and starting over after the last enemy.
                if (enemyCursor >= enemies.length || enemies[enemyCursor] == null) {
                    enemyCursor = 0;
                }
                enemies[enemyCursor].attacking = true;
                enemyCursor++;
                break;
            }
        }
        // On the end panels the ship gets no input, but it still does while paused.
        if (this.gameOver || this.levelCompleted) return;

        if (this.ship != null) {
            this.ship.keyPressed(keyCode);
        }
        return;
    }

    private void repaintScreen() {
        this.repaint();
        // serviceRepaints waits for paint to finish. The game logic inside paint therefore runs
        // synchronously with the caller.
        this.serviceRepaints();
    }

    final void update() {
        // Nothing runs until the images are loaded, since paint and the ship need them.
        if (!ImageLoader.imagesLoaded) {
            return;
        }
        if (!this.paused) {
            this.repaintScreen();
            this.fireFromEnemy();
        }
        // The menu canvas is refreshed on every tick, even while paused.
        this.midlet.menuCanvas.refresh();
    }

    private void initializeObjects() {
        try
            {
                // The pool sizes here must match the loop bounds used elsewhere: 25 bullet groups,
                // 5 explosions and 5 power-ups.
                this.enemies = new Enemy[this.maxEnemies];
                this.bulletGroups = new SpriteGroup[25];
                this.explosions = new Bullet[5];
                powerUps = new PowerUp[5];
            }
            catch(Exception e)
            {
            System.out.println("Exception in initilizeobject = " + e);
            }
    }


}
