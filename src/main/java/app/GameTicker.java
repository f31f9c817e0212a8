/*
 * Background thread that drives the game. After each 40 ms sleep it calls GameScreen.update once
 * more than the interval has passed since lastTick. startOnce keeps the thread from being started
 * twice.
 */
package app;

public final class GameTicker extends Thread {

	private boolean started;

	private long lastTick;

	private int interval;

	private GameScreen game;

	GameTicker(GameScreen gameScreen) {
		this.game = gameScreen;
	}

	final void startOnce() {
		if (!this.started) {
			this.started = true;
			start();
		}
	}

	public final void run() {
		this.interval = 50;
		this.lastTick = System.currentTimeMillis() - (long) this.interval;
		do {
			try {
				sleep(40L);
			} catch (Exception localException) {
			}
			if (System.currentTimeMillis() - this.lastTick <= this.interval) {
				continue;
			}
			this.game.update();
		} while (true);
	}
}
