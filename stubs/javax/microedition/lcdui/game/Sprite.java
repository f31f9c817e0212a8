/*
 * Replaces MicroEmulator 2.0.4's Sprite, whose pixel-level collidesWith reads frame n of a sheet
 * at column n % rows and row n / rows (the row count where the column count is meant), so every
 * frame but 0 of a strip of frames side by side lies outside the image and throws. Only the
 * members the game calls, after MIDP 2.0: frames numbered row by row, the reference pixel at the
 * frame's top-left, no transforms. It sits in the emulator's package, beside its Layer, and must
 * come before the emulator jar on the classpath.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

	private Image image;
	private int columns;
	private int frameCount;
	private int frame;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		// This stub does not reject an image width that is not a whole multiple of frameWidth and
		// drops the extra pixels. MIDP 2.0 throws IllegalArgumentException there.
		this.columns = image.getWidth() / frameWidth;
		this.frameCount = this.columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(int sequenceIndex) {
		if (sequenceIndex < 0 || sequenceIndex >= this.frameCount) {
			throw new IndexOutOfBoundsException();
		}
		this.frame = sequenceIndex;
	}

	public void setRefPixelPosition(int x, int y) {
		setPosition(x, y);
	}

	public int getRefPixelY() {
		return getY();
	}

	private int frameX() {
		return (this.frame % this.columns) * getWidth();
	}

	private int frameY() {
		return (this.frame / this.columns) * getHeight();
	}

	public final void paint(Graphics g) {
		if (isVisible()) {
			g.drawRegion(this.image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * True when both are visible and their frames overlap; with pixelLevel, only where a pixel is
	 * opaque in both.
	 */
	public final boolean collidesWith(Sprite s, boolean pixelLevel) {
		if (!isVisible() || !s.isVisible()) {
			return false;
		}
		int left = Math.max(getX(), s.getX());
		int top = Math.max(getY(), s.getY());
		int width = Math.min(getX() + getWidth(), s.getX() + s.getWidth()) - left;
		int height = Math.min(getY() + getHeight(), s.getY() + s.getHeight()) - top;
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] mine = new int[width * height];
		int[] theirs = new int[width * height];
		this.image.getRGB(mine, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
		s.image.getRGB(theirs, 0, width, s.frameX() + left - s.getX(), s.frameY() + top - s.getY(), width, height);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}
}
