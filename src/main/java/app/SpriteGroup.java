/*
 * Builds one volley of shots from a direction and variant. A negative direction creates player
 * bullets or missiles placed relative to the player's ship. A positive direction creates one enemy
 * bullet, with a horizontal step count toward the ship. configure fills sprites, start positions
 * in xs and ys, the vertical step and the damage.
 */
package app;

import javax.microedition.lcdui.game.Sprite;

public final class SpriteGroup {

	public Sprite sprites[];

	int startX, startY;

	int xs[] = new int[5];

	int ys[] = new int[5];

	int currentX;

	int targetX;

	int step;

	int stepCount;

	int screenHeight;

	int screenWidth;

	public int damage = 10;

	boolean repeating = false;

	int spriteCount;

	GameScreen game;

	public int variant = 0;

	public SpriteGroup(GameScreen game) {
		this.game = game;
	}

	final void configure(int _screenWidth, int _screenHeight, int startX, int startY, int targetX, int direction, int count, int _variant, boolean _repeating) {
		this.screenWidth = _screenWidth;
		this.screenHeight = _screenHeight;
		this.spriteCount = count;
		this.sprites = new Sprite[count];
		this.startX = startX;
		this.startY = startY;
		this.targetX = targetX;
		// The step is 2% of screen height and negative for upward shots, so a 320-pixel screen
		// gives 6 or -6.
		if (direction < 0) {
			this.step = -((screenHeight << 1) / 100);
		} else {
			this.step = (screenHeight << 1) / 100;
		}
		this.repeating = _repeating;
		this.variant = _variant;
		// count must exceed the highest slot a variant fills: 1 for variant 1, 3 for variant 2 and
		// 5 for variant 3, whose missiles deal 50 instead of 10.
		if (direction < 0) {
			if (variant == 1) {
				damage = 10;
				this.sprites[0] = new Sprite(ImageLoader.playerBulletImage, ImageLoader.playerBulletImage.getWidth(), ImageLoader.playerBulletImage.getHeight());
				positionSprites(this.startX, this.startY);
			}
			if (variant == 2) {
				damage = 10;
				this.sprites[1] = new Sprite(ImageLoader.playerBulletImage, ImageLoader.playerBulletImage.getWidth(), ImageLoader.playerBulletImage.getHeight());
				this.sprites[2] = new Sprite(ImageLoader.playerBulletImage, ImageLoader.playerBulletImage.getWidth(), ImageLoader.playerBulletImage.getHeight());
				positionSprites(this.startX, this.startY);
			}
			if (variant == 3) {
				damage = 50;
				this.sprites[0] = new Sprite(ImageLoader.missileImage, ImageLoader.missileImage.getWidth(), ImageLoader.missileImage.getHeight());
				this.sprites[1] = new Sprite(ImageLoader.missileImage, ImageLoader.missileImage.getWidth(), ImageLoader.missileImage.getHeight());
				this.sprites[2] = new Sprite(ImageLoader.missileImage, ImageLoader.missileImage.getWidth(), ImageLoader.missileImage.getHeight());
				this.sprites[3] = new Sprite(ImageLoader.missileImage, ImageLoader.missileImage.getWidth(), ImageLoader.missileImage.getHeight());
				this.sprites[4] = new Sprite(ImageLoader.missileImage, ImageLoader.missileImage.getWidth(), ImageLoader.missileImage.getHeight());
				positionSprites(this.startX, this.startY);
			}
		} else if (direction > 0) {
			this.sprites[0] = new Sprite(ImageLoader.enemyBulletImage, ImageLoader.enemyBulletImage.getWidth(), ImageLoader.enemyBulletImage.getHeight());
			this.xs[0] = startX;
			this.ys[0] = startY;
			this.currentX = this.game.ship.x;
			int shipY = this.game.ship.y;
			if (this.currentX > this.startX) {
				// Spreads the horizontal distance to the ship over the vertical steps to the
				// bottom edge. With height 320, startY 20 and step 6 there are 50 steps, so a ship
				// 100 pixels away gives 2.
				this.stepCount = (this.currentX - this.startX) / ((this.screenHeight - this.startY) / this.step);
			} else if (this.currentX < this.startX) {
				this.stepCount = (this.startX - this.currentX) / ((this.screenHeight - this.startY) / this.step);
			}
			// Kept at least 1, which covers a ship straight below and distances shorter than the
			// step count.
			if (this.stepCount <= 0) {
				this.stepCount = 1;
			}
		}
	}

	/**
	 * Slot 0 sits at the start point. Slots 1 to 4 sit at the ship's x, one ship width right, one
	 * left and two right, all on the start row.
	 */
	private void positionSprites(int startX, int startY) {
		this.xs[0] = startX;
		this.ys[0] = startY;
		this.xs[1] = this.game.ship.x;
		this.ys[1] = startY;
		this.xs[2] = this.game.ship.x + this.game.ship.bodySprite.getWidth();
		this.ys[2] = startY;
		this.xs[3] = this.game.ship.x - this.game.ship.bodySprite.getWidth();
		this.ys[3] = startY;
		this.xs[4] = this.game.ship.x + (this.game.ship.bodySprite.getWidth() << 1);
		this.ys[4] = startY;
	}
}
