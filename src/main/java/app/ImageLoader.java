/*
 * Loads every game image once and scales most of them to sizes taken as percentages of the screen.
 * The images and sizes are published through static fields that other classes read. The
 * constructor needs the game screen to exist, because it calls initPlayer once the scaled images
 * are ready. Any load failure stops the sequence, leaves the remaining images null and clears
 * imagesLoaded.
 */
package app;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

	public static Image buttonImages[] = new Image[2];

	public static Image blastImages[] = new Image[2];

	public static Image freeAppsImage;

	public static Image enemyPlaneImage;

	public static Image backButtonImage;

	public static Image transButtonImage;

	public static Image userImage;

	public static Image backgroundImage;

	public static Image playerBulletImage;

	public static Image enemyBulletImage;

	public static Image movingObjImage;

	public static Image pauseScreenImage;

	public static Image pauseImage;

	public static Image handleImage;

	public static Image missileImage;

	public static Image powerImage;

	public static Image protectionRingImage;

	private static int buttonWidth;

	public static int buttonHeight;

	public static int margin;

	public static int spacing;

	private static int blastHeight;

	private static int blastWidth;

	private static int enemyPlaneHeight;

	private static int enemyPlaneWidth;

	private static int userWidth;

	private static int userHeight;

	private static int powerUnit;

	private static int powerHeight;

	public static int ringHalfWidth;

	public static int ringHeight;

	private static int handleWidth;

	private static int handleHeight;

	public static boolean imagesLoaded = false;

	private int screenWidth;

	private int screenHeight;

	public ImageLoader(MyMidlet midlet, int _screenWidth, int _screenHeight) {
		this.screenWidth = _screenWidth;
		this.screenHeight = _screenHeight;
		// Integer percentages of the screen size, truncated: a 240 by 320 screen gives buttons of
		// 144 by 25 and a margin of 9.
		buttonWidth = this.screenWidth * 60 / 100;
		buttonHeight = this.screenHeight * 8 / 100;
		margin = this.screenHeight * 3 / 100;
		blastWidth = this.screenWidth * 22 / 100;
		blastHeight = this.screenHeight * 15 / 100;
		enemyPlaneWidth = this.screenWidth * 9 / 100;
		enemyPlaneHeight = this.screenHeight * 6 / 100;
		userWidth = this.screenWidth * 11 / 100;
		userHeight = this.screenHeight * 7 / 100;
		powerUnit = this.screenWidth * 7 / 100;
		powerHeight = this.screenHeight * 2 / 100;
		ringHalfWidth = this.screenWidth * 16 / 100;
		ringHeight = this.screenHeight * 12 / 100;
		handleWidth = this.screenWidth * 18 / 100;
		handleHeight = this.screenHeight * 2 / 100;
		System.out.println((new StringBuffer("buttonwidth = ")).append(userWidth).append("buttonHeigth = ").append(userHeight).toString());
		try {
			buttonImages[0] = Image.createImage("/button-ds.png");
			buttonImages[0] = scaleImage(buttonImages[0], buttonWidth, buttonHeight);
			buttonImages[1] = Image.createImage("/button-s.png");
			buttonImages[1] = scaleImage(buttonImages[1], buttonWidth, buttonHeight);
			freeAppsImage = Image.createImage("/freeApps.png");
			freeAppsImage = scaleImage(freeAppsImage, buttonWidth, buttonHeight);
			System.out.println("load from here");
			enemyPlaneImage = Image.createImage("/game/enemyplane.png");
			// Strip images are scaled to a multiple of one item's size: five enemy plane widths
			// here, and below three blast widths, four power units and two ring half-widths.
			enemyPlaneImage = scaleImage(enemyPlaneImage, enemyPlaneWidth * 5, enemyPlaneHeight);
			userImage = Image.createImage("/game/User.png");
			userImage = scaleImage(userImage, userWidth, userHeight);
			backButtonImage = Image.createImage("/backbutton.png");
			Image.createImage("/backbuttonselect.png");
			transButtonImage = Image.createImage("/button-trans.png");
			backgroundImage = Image.createImage("/game/background.png");
			playerBulletImage = Image.createImage("/game/PlayerBullet.png");
			// Bullets and missiles use fixed pixel sizes rather than screen percentages.
			playerBulletImage = scaleImage(playerBulletImage, 2, 6);
			enemyBulletImage = Image.createImage("/game/Ebulet.png");
			enemyBulletImage = scaleImage(enemyBulletImage, 5, 7);
			movingObjImage = Image.createImage("/movingobj.png");
			movingObjImage = scaleImage(movingObjImage, this.screenWidth, movingObjImage.getHeight());
			Image.createImage(buttonImages[0].getWidth(), buttonImages[0].getHeight());
			pauseImage = Image.createImage("/game/Pause.png");
			blastImages[0] = Image.createImage("/game/smallblast.png");
			blastImages[0] = scaleImage(blastImages[0], blastWidth * 3, blastHeight);
			blastImages[1] = Image.createImage("/game/bigblast.png");
			blastImages[1] = scaleImage(blastImages[1], blastWidth * 3, blastHeight);
			handleImage = Image.createImage("/game/hadle.png");
			handleImage = scaleImage(handleImage, handleWidth, handleHeight);
			missileImage = Image.createImage("/game/missile.png");
			missileImage = scaleImage(missileImage, 3, 12);
			powerImage = Image.createImage("/game/power.png");
			powerImage = scaleImage(powerImage, powerUnit << 2, powerHeight);
			protectionRingImage = Image.createImage("/game/protection_ring.png");
			protectionRingImage = scaleImage(protectionRingImage, ringHalfWidth << 1, ringHeight);
			// Set before initPlayer runs, so the player setup sees the images as loaded.
			imagesLoaded = true;
			midlet.gameScreen.initPlayer();
			System.out.println("Image loaded successfully");
			// Screens at least 175 by 207 use one pause backdrop, and smaller ones use another.
			if (this.screenWidth >= 175 && this.screenHeight >= 207) {
				pauseScreenImage = Image.createImage("/trans.png");
			} else {
				pauseScreenImage = Image.createImage("/pause_scrn.png");
			}
		} catch (Exception exception) {
			imagesLoaded = false;
			System.out.println((new StringBuffer("Exception in imageloader =")).append(exception).toString());
		}
	}

	/**
	 * Returns a blank mutable image of the target size for a null source, and the source itself
	 * when it already has that size. Otherwise it builds a new image and keeps alpha.
	 */
	public static Image scaleImage(Image src, int targetWidth, int targetHeight) {
		if (src == null) {
			return Image.createImage(targetWidth, targetHeight);
		}
		int origHeight = src.getHeight();
		int origWidth = src.getWidth();
		if (origHeight == targetHeight && origWidth == targetWidth) {
			return src;
		}
		int h = targetHeight;
		int w = targetWidth;

		int scan = src.getWidth();
		int sWidth = src.getWidth();
		int sHeight = src.getHeight();
		int pixels[] = new int[sWidth * sHeight];
		src.getRGB(pixels, 0, scan, 0, 0, sWidth, sHeight);
		int pixels_data[] = new int[h * w];

		// nearest-neighbour resampling
		for (int i = 0; i < h; i++) {
			int rowStart = i * w;
			// The division happens before the multiply by scan, so finalY is the offset of a whole
			// source row. For example, target row 3 of 4 from a 10 by 10 source gives 3 * 10 / 4 =
			// 7, which is offset 70.
			int finalY = i * sHeight / h * scan;
			for (int j = 0; j < w; j++) {
				// Each target column maps to floor(j * sWidth / w), so shrinking 10 columns to 4
				// picks columns 0, 2, 5 and 7.
				int finalX = j * sWidth / w;
				pixels_data[rowStart + j] = pixels[finalX + finalY];
			}
		}

		return Image.createRGBImage(pixels_data, w, h, true);
	}
}
