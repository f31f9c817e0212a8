/*
 * Stand-in for the ad service's overlay (banners, a "Free Apps" catalogue and a "Remove Ads"
 * purchase), which is not part of this project and is not rebuilt here. It serves no ads: banners
 * have no size and draw nothing, the catalogue is not reachable and the purchase is never made.
 * It keeps the flags and layout numbers the game sets, and hands the splash over to the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import app.GameCanvas2;
import app.MyMidlet;

public final class TouchOverlay implements CommandListener {

	private static TouchOverlay overlay;

	private static boolean enabled;
	private static boolean visible;
	/** First = top = left, second = bottom = right. */
	private static boolean firstActive;
	private static boolean secondActive;
	private static boolean leftWasActive;

	private static int areaY, maxY, leftX, rightX;
	private static int firstWidth, firstHeight, secondWidth, secondHeight;

	private static Form screen;

	private MyMidlet midlet;
	private GameCanvas2 menu;
	private Command backCommand = new Command("Back", Command.BACK, 1);

	public TouchOverlay(MyMidlet midlet, GameCanvas2 menu) {
		this.midlet = midlet;
		this.menu = menu;
		overlay = this;
	}

	public static void onSplashFinished() {
		overlay.menu.showMainMenu();
		overlay.midlet.showMenu();
	}

	public static boolean isSupported() {
		return false;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isOverlayEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static boolean isVisible() {
		return visible;
	}

	public static void setVisible(boolean on) {
		visible = on;
	}

	public static boolean hasFreeApps() {
		return true;
	}

	public static boolean hasRemoveAds() {
		return true;
	}

	public static void openFreeApps() {
		open("Free Apps", "The catalogue is not reachable.");
	}

	public static void openRemoveAds() {
		open("Remove Ads", "The purchase was not made; the ads stay.");
	}

	private static void open(String title, String text) {
		screen = new Form(title);
		screen.append(text);
		screen.addCommand(overlay.backCommand);
		screen.setCommandListener(overlay);
		overlay.midlet.showOverlay();
	}

	public void commandAction(Command c, Displayable d) {
		this.midlet.closeOverlay();
	}

	public static Displayable getScreen() {
		return screen;
	}

	public static void close() {
		overlay.midlet.showMenu();
	}

	public static String getHighlightedItem() {
		return null;
	}

	public static int getCycleLength() {
		return 30;
	}

	/** No banners to rotate. */
	public static void nextCycle() {
	}

	public static boolean hasTopItems() {
		return false;
	}

	public static boolean hasBottomItems() {
		return false;
	}

	public static boolean hasFirst() {
		return false;
	}

	public static boolean hasSecond() {
		return false;
	}

	public static boolean isButtonDown() {
		return false;
	}

	public static void pressButton() {
	}

	public static void activateFirst() {
	}

	public static void activateSecond() {
	}

	public static void fireLeft() {
	}

	public static void fireRight() {
	}

	public static void setTopFocused(boolean on) {
		firstActive = on;
	}

	public static boolean isTopFocused() {
		return firstActive;
	}

	public static void setFirstFocused(boolean on) {
		firstActive = on;
	}

	public static boolean isFirstFocused() {
		return firstActive;
	}

	public static void setLeftActive(boolean on) {
		leftWasActive = firstActive;
		firstActive = on;
	}

	public static boolean isLeftActive() {
		return firstActive;
	}

	public static boolean wasLeftActive() {
		return leftWasActive;
	}

	public static void setBottomFocused(boolean on) {
		secondActive = on;
	}

	public static boolean isBottomFocused() {
		return secondActive;
	}

	public static void setSecondFocused(boolean on) {
		secondActive = on;
	}

	public static boolean isSecondFocused() {
		return secondActive;
	}

	public static void setRightActive(boolean on) {
		secondActive = on;
	}

	public static boolean isRightActive() {
		return secondActive;
	}

	public static void setArea(int width, int height, int x, int y) {
		layout(width, height, x, y);
	}

	public static void layout(int width, int height, int x, int y) {
		areaY = y;
		maxY = y;
	}

	public static int getY() {
		return areaY;
	}

	public static int getMaxY() {
		return maxY;
	}

	public static void clampY(int y, int max) {
		areaY = y;
		maxY = max;
	}

	public static void placeLeft(int x, int y) {
		leftX = x;
	}

	public static void placeRight(int x, int y) {
		rightX = x;
	}

	public static int leftX() {
		return leftX;
	}

	public static int rightX() {
		return rightX;
	}

	public static int getFirstWidth() {
		return firstWidth;
	}

	public static int getFirstHeight() {
		return firstHeight;
	}

	public static void setFirstSize(int width, int height) {
		firstWidth = width;
		firstHeight = height;
	}

	public static int getSecondWidth() {
		return secondWidth;
	}

	public static int getSecondHeight() {
		return secondHeight;
	}

	public static void setSecondSize(int width, int height) {
		secondWidth = width;
		secondHeight = height;
	}

	public static void paint(Graphics g) {
	}

	public static void paintFirst(Graphics g) {
	}

	public static void paintSecond(Graphics g) {
	}

	public static void drawLeft(Graphics g) {
	}

	public static void drawRight(Graphics g) {
	}
}
