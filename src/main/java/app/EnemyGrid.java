package app;

/**
 * Lays out the grid in which enemies are spawned.
 *
 */
final class EnemyGrid {

    GameScreen game;

    /** Cell width as a percentage of the screen width. */
    private int cols = 14;
    /** Cell height as a percentage of the screen height. */
    private int rows = 7;
    /** The width between enemies. */
    int cellWidth = 0;
    /** The height between enemies. */
    int cellHeight = 0;
    /** The width of the game screen. */
    private int width;
    /** The height of the game screen. */
    private int height;

    /** The X offset that centres a row of seven cells. */
    int offsetX;

    /**
     * Create the object
     *
     * @param _game The parent GameScreen object
     * @param _width The width of the game screen.
     * @param _height The height of the game screen.
     */
    public EnemyGrid(GameScreen _game, int _width, int _height) {
        super();

        game = _game;
        width = _width;
        height = _height;
        // With a 240x320 screen, cells are 33x22 and offsetX is (240-231)/2 = 4. The log prints
        // cellWidth, not offsetX.
        cellWidth = (width * cols) / 100;
        cellHeight = (height * rows) / 100;
        offsetX = (width - cellWidth * 7) / 2;
        System.out.println("Xdiff = " + cellWidth);

    }

    /**
     * Spawns an enemy if the index is within the enemy limit.
     */
    final void addEnemy( int enemyIndex, int x, int y, int totalFrames, int seed, int life) {
      
       // An index at or past maxEnemies is silently ignored and does not touch the counters. Each
       // accepted enemy adds one to enemiesLeft, which the kill logic counts back down.
       if (enemyIndex < game.maxEnemies) 
       {
            game.enemiesLeft++;
            game.targetRange++;
            // 1 is always passed for totalFrames.
            game.spawnEnemy(enemyIndex, x, y, 1, seed, life);
        }
        

    }
}
