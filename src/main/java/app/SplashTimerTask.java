/*
 * Timer task for the splash canvas. Each run advances its phase and, while frameCount is 9 or
 * less, requests a repaint and records any exception in the canvas message.
 */
package app;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {

	private GameCanvas splash;

	public SplashTimerTask(GameCanvas gameCanvas) {
		this.splash = gameCanvas;
	}

	public final void run() {
		this.splash.phase++;
		if (this.splash.frameCount <= 9) {
			try {
				this.splash.requestRepaint();
			} catch (Exception exception1) {
				this.splash.message = (new StringBuffer("runx")).append(exception1).toString();
				System.out.println("");
			}
			return;
		}
		if (this.splash.frameCount > 9) {
			System.out.println("TPROCESS IS--------------------------------- CALLED");
		}
	}

}
