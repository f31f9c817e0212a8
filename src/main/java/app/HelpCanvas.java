/*
 * Full-screen help page. It wraps a fixed text into lines, shows as many as fit, scrolls them with
 * the up and down keys, and draws a proportional scroll bar and a "Back" footer. computeLayout
 * sets the layout values and is called by the constructor, by sizeChanged and by the back key;
 * paint and keyPressed then share firstVisible and selectedLine. A java.util.Timer runs only while
 * the canvas is shown.
 */
package app;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.TouchOverlay;

public final class HelpCanvas extends Canvas {

	private Timer timer;

	private int scrollTick = 0;
	private String helpText = "Play this fun game and beat your enemies. \n  Follow the simple instructions: \n 1) Open the Sky Force game and begin by selecting the 'start' tab from the main menu. \n 2) You can start a new game or can even continue an unfinished game by selecting on the 'resume' button. \n 3) Enable or disable sound from the settings tab in the main menu. \n 4) Destroy all the enemy raiders to get into the next level. The Game has 5 difficulty levels. \n 5) Guide your fighter plan with your finger, right by (6),left by (4) keys and for fire press OK or (5) key. \n  Note: Sound cannot be played in Silent mode. \n \n \n \n ";
	private TextWrapper textWrapper;
	private int topMargin = 30;
	private int lineSpacing = 3;
	private int textTop;
	private int selectedLine;
	private Vector lines;
	private int lineCount;
	private int visibleLines;
	private int maxScroll;
	private int firstVisible;
	private GameCanvas2 menu;
	private MyMidlet midlet;
	private static Font font;

	public HelpCanvas(MyMidlet midlet, GameCanvas2 menu) {
		this.textTop = this.topMargin + 10;
		this.midlet = midlet;
		this.menu = menu;
		setFullScreenMode(true);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		textWrapper = new TextWrapper();
		System.out.println("---OK 1111111");
		// Wraps to the canvas width less 10 pixels, which matches the left offset of 10 that paint
		// uses.
		this.textWrapper.wrap(this.helpText, this.getWidth() - 10, this.font);
		System.out.println("---OK 2222222");
		this.lines = this.textWrapper.getLines();
		System.out.println("---OK 3333333333");
		computeLayout();
	}

	/**
	 * Advances scrollTick and, when it reaches TouchOverlay.getCycleLength, resets it and calls
	 * nextCycle. serviceRepaints makes the repaint finish before this returns.
	 */
	public final void onTimerTick() {
		this.scrollTick++;
		if (this.scrollTick == TouchOverlay.getCycleLength()) {
			TouchOverlay.nextCycle();
			this.scrollTick = 0;
		}
		repaint();
		serviceRepaints();
	}

	/**
	 * Fits rows of font height plus 2 between back-button-high bands at top and bottom. For
	 * example, a 320-pixel canvas with a 30-pixel button and a 15-pixel font gives (320 - 60) / 17
	 * = 15 rows. maxScroll is negative when the text fits.
	 */
	private void computeLayout() {
		this.lineCount = this.lines.size();
		this.textTop = ImageLoader.backButtonImage.getHeight() + 10;
		this.visibleLines = (this.getHeight() - (ImageLoader.backButtonImage.getHeight() << 1)) / (font.getHeight() + 2);
		// The selection starts on the last visible row, so a downward move scrolls at once.
		this.selectedLine = this.visibleLines - 1;
		this.maxScroll = this.lineCount - this.visibleLines;
		this.firstVisible = 0;
	}

	public final void sizeChanged(int width, int height) {
		this.textWrapper.wrap(this.helpText, this.getWidth() - 10, font);
		this.lines = this.textWrapper.getLines();
		computeLayout();
		repaint();
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setFont(HelpCanvas.font);
		this.lineSpacing = 10;
		// textTop is used below as a running y cursor, so it must be reset on every paint;
		// otherwise the text would drift lower with each repaint.
		this.textTop = ImageLoader.backButtonImage.getHeight();
		int i = Math.min(this.visibleLines, this.lineCount);
		int j = this.firstVisible;
		if (this.maxScroll > 0) {
			int scrollBarHeight = this.visibleLines * (HelpCanvas.font.getHeight() + 2);
			// The bar is split into maxScroll + 1 thumb positions, and the remainder is added to
			// the thumb height so the last position ends at the bar's bottom. For example, a
			// 255-pixel bar with maxScroll 5 gives step 42 and extra 3, so at firstVisible 5 the
			// thumb spans 210 to 255.
			int scrollStep = scrollBarHeight / (this.maxScroll + 1);
			int scrollExtra = scrollBarHeight % (this.maxScroll + 1);
			graphics.setColor(0xd8ddf9);
			graphics.fillRect(this.getWidth() - 4 - 3, this.textTop, 4, scrollBarHeight);
			graphics.setColor(210, 210, 210);
			graphics.drawRect(this.getWidth() - 4 - 3, this.textTop, 4, scrollBarHeight);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(this.getWidth() - 4 - 3, this.textTop + j * scrollStep, 4, scrollStep + scrollExtra);
		}
		graphics.setColor(0x000000);
		for (int k = 0; k < i; k++) {
			graphics.drawString((String) this.lines.elementAt(j), this.lineSpacing, this.textTop, Graphics.TOP | Graphics.LEFT);
			this.textTop = this.textTop + (HelpCanvas.font.getHeight() + 2);
			j++;
		}

		String s1 = "";
		String s2 = "Back";
		graphics.setColor(0x99ff);
		Font font1 = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		graphics.setFont(font1);
		graphics.fillRect(0, getHeight() - font1.getHeight(), getWidth(), font1.getHeight());
		graphics.setColor(255, 255, 255);
		if (s2 != null) {
			graphics.drawString(s2, getWidth() - font1.stringWidth("Back"), getHeight() - font1.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		if (s1 != null) {
			graphics.drawString(s1, 0, getHeight() - font1.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		if (TouchOverlay.isVisible()) {
			TouchOverlay.setArea(getWidth(), getHeight(), 0, getHeight() - 15);
			if (TouchOverlay.getFirstHeight() > 30) {
				TouchOverlay.setFirstSize(TouchOverlay.getFirstWidth(), 30);
			}
			if (TouchOverlay.getSecondHeight() > 30) {
				TouchOverlay.setSecondSize(TouchOverlay.getSecondWidth(), 30);
			}
			TouchOverlay.paintFirst(graphics);
			TouchOverlay.paintSecond(graphics);
		}
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -1:
		case KEY_NUM2:
			// Up moves only when the text overflows. Once selectedLine is back at visibleLines -
			// 1, the window is at its top and stays there.
			if (this.lineCount > this.visibleLines) {
				if (this.selectedLine == this.visibleLines - 1) {
					this.selectedLine = this.visibleLines - 1;
					System.out.println((new StringBuffer("Hello -------------2-----------    ")).append(this.selectedLine).toString());
				} else {
					this.selectedLine--;
					if (this.selectedLine < this.firstVisible + this.visibleLines) {
						this.firstVisible--;
					}
				}
			}
			if (TouchOverlay.isVisible() && TouchOverlay.hasFirst() && !TouchOverlay.isFirstFocused()) {
				TouchOverlay.setFirstFocused(true);
				TouchOverlay.setSecondFocused(false);
				return;
			}
			break;
		case -2:
		case KEY_NUM8:
			if (this.lineCount > this.visibleLines) {
				if (this.selectedLine == this.lineCount - 1) {
					this.selectedLine = this.lineCount - 1;
					System.out.println((new StringBuffer("Hello -------------1-----------     ")).append(this.selectedLine).toString());
				} else {
					this.selectedLine++;
					// Scrolls when the selection passes the window's last row: visibleLines 15,
					// firstVisible 0 and selectedLine going from 14 to 15 gives firstVisible 1.
					// Because selectedLine stops at lineCount - 1, firstVisible never exceeds
					// maxScroll.
					if (this.selectedLine >= this.firstVisible + this.visibleLines) {
						this.firstVisible++;
					}
				}
			}
			if (TouchOverlay.isVisible() && TouchOverlay.hasSecond() && !TouchOverlay.isSecondFocused()) {
				TouchOverlay.setSecondFocused(true);
				TouchOverlay.setFirstFocused(false);
			}
			break;
		case -6:
		case -5:
		case KEY_NUM5:
			// Activates whichever overlay item has focus, then returns focus to the first item.
			if (TouchOverlay.isVisible()) {
				if (TouchOverlay.isFirstFocused()) {
					TouchOverlay.setFirstFocused(false);
					TouchOverlay.activateFirst();
					TouchOverlay.setFirstFocused(true);
					TouchOverlay.setSecondFocused(false);
				} else if (TouchOverlay.isSecondFocused()) {
					TouchOverlay.activateSecond();
					TouchOverlay.setFirstFocused(true);
					TouchOverlay.setSecondFocused(false);
				}
			}
			break;
		case -7:
			// Resets the scroll position so the page opens at its top next time.
			computeLayout();
			this.menu.showMainMenu();
			this.midlet.showMenu();
			break;
		}
	}

	protected final void showNotify() {
		// The null check stops repeated show events from starting a second timer. hideNotify
		// cancels the timer and drops it, because a cancelled Timer cannot be scheduled again.
		if (this.timer == null) {
			this.timer = new Timer();
			this.timer.schedule(new RepaintTask(this), 100L, 1000L);
		}
	}

	protected final void hideNotify() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

}
