/*
 * Application entry point. It builds the screens, the image loader, the game ticker and the touch
 * overlay, switches the display between them, and saves progress on exit into the record that
 * LevelStore reads back.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.TouchOverlay;

public class MyMidlet extends MIDlet {
	public Display display;
	GameScreen gameScreen;
	private GameTicker ticker;
	private GameCanvas gameCanvas;
	public GameCanvas2 menuCanvas;
	HelpCanvas helpCanvas;
	private TouchOverlay touchOverlay;
	
	public MyMidlet() {
		try {
			this.gameCanvas = new GameCanvas(this);
			this.gameScreen = new GameScreen(this);
			this.menuCanvas = new GameCanvas2(this);
			// Order matters here. ImageLoader takes its sizes from the menu canvas and calls
			// gameScreen.initPlayer, so both must exist first. HelpCanvas comes last because its
			// layout reads ImageLoader.backButtonImage.
			new ImageLoader(this, this.menuCanvas.screenWidth, this.menuCanvas.screenHeight);
			this.display = Display.getDisplay(this);
			this.ticker = new GameTicker(this.gameScreen);
			this.ticker.startOnce();
			this.touchOverlay = new TouchOverlay(this, this.menuCanvas);
			TouchOverlay.setArea(240, 320, 2, 0x12c);
			TouchOverlay.nextCycle();
			this.helpCanvas = new HelpCanvas(this, this.menuCanvas);
		} catch (Exception e) {
			this.gameCanvas.message = (new StringBuffer("Mymidletx")).append(e).toString();
			System.out.println("");
		}
	}

	public void startApp() {
		this.display.setCurrent(this.gameCanvas);
	}

	public final void showMenu() {
		GameCanvas2.state = 0;
		this.menuCanvas.flag = false;
		this.display.setCurrent(this.menuCanvas);
	}

	/**
	 * Shows the name and version from the application properties in an alert that stays until
	 * dismissed, then returns to the menu canvas.
	 */
	public final void showAbout() {
		Alert about = new Alert("About", getAppProperty("MIDlet-Name") + " " + getAppProperty("MIDlet-Version"), null, null);
		about.setTimeout(Alert.FOREVER);
		this.display.setCurrent(about, this.menuCanvas);
	}

	public final void exitApp() {
		destroyApp(true);
	}

	public final void showOverlay() {
		this.display.setCurrent(TouchOverlay.getScreen());
	}

	public final void closeOverlay() {
		TouchOverlay.close();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean flag) {
		try {
			// Writes four ints in the order level, sound, score and lives. A fresh store gives its
			// first added record ID 1, which is the ID that loadLevel and setRecord use
			// afterwards.
			LevelStore levelStore = this.menuCanvas.saveData;
			int level = GameScreen.level;
			int sound = this.menuCanvas.soundOn;
			System.out.println((new StringBuffer("Add level in Rms = ")).append(level).toString());
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			try {
				dataoutputstream.writeInt(level);
				dataoutputstream.writeInt(sound);
				dataoutputstream.writeInt(GameScreen.score);
				dataoutputstream.writeInt(GameScreen.lives);
				byte abyte0[] = bytearrayoutputstream.toByteArray();
				if (levelStore.store.getNumRecords() <= 0) {
					levelStore.store.addRecord(abyte0, 0, abyte0.length);
				} else {
					levelStore.store.setRecord(1, abyte0, 0, abyte0.length);
				}
			} catch (IOException ioexception1) {
				System.out.println(ioexception1);
				ioexception1.printStackTrace();
			} catch (RecordStoreException recordstoreexception) {
				System.out.println(recordstoreexception);
				recordstoreexception.printStackTrace();
			}
			// Reached even when the save fails, since those exceptions are caught above.
			notifyDestroyed();
		} catch (Exception e) {
			System.out.println((new StringBuffer("MIDletStateChangeException = ")).append(e).toString());
		}
	}

}
