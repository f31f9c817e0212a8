package app;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM inside MicroEmulator, headless and in-process, and drives it
 * the way the phone does: keys and pointer on the canvases, commands on screens, frames by painting.
 */
final class Phone {

	static final String[] MAIN_MENU = {"Start", "Free Apps", "Remove Ads", "Score", "Settings", "Help", "About", "Exit"};

	static MyMidlet midlet;
	static GameScreen game;
	static GameCanvas2 menu;
	/** Whether the splash handed over to the main menu after the start. */
	static boolean menuShown;
	static Graphics graphics;

	/**
	 * Starts only once. Later calls in the same JVM reuse the running MIDlet, so tests share its
	 * state.
	 */
	static synchronized void start() throws Exception {
		if (midlet != null) {
			return;
		}
		// The record stores live in memory, so each test JVM starts with none saved.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "app.MyMidlet", "--propertiesjad", "space-shooter.jad"});
		midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
		game = midlet.gameScreen;
		menu = midlet.menuCanvas;
		menuShown = showing(menu);
		// Off-screen graphics the size of the game, painted on by frames().
		graphics = Image.createImage(game.getWidth(), game.getHeight()).getGraphics();
	}

	/** Waits up to 15 s for the phone to show d; the host switches screens on its own thread. */
	static boolean showing(Displayable d) throws InterruptedException {
		for (int i = 0; i < 300 && midlet.display.getCurrent() != d; i++) {
			Thread.sleep(50);
		}
		return midlet.display.getCurrent() == d;
	}

	/** Waits until the host has handled the screen changes asked for so far (it queues them). */
	static void settle() throws InterruptedException {
		final boolean[] done = new boolean[1];
		midlet.display.callSerially(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		// Gives up after 2 s without saying so.
		for (int i = 0; i < 100 && !done[0]; i++) {
			Thread.sleep(20);
		}
	}

	/** Waits up to 2 s for the phone to show a screen of this type. */
	static Displayable showing(Class type) throws InterruptedException {
		for (int i = 0; i < 100 && !type.isInstance(midlet.display.getCurrent()); i++) {
			Thread.sleep(20);
		}
		return midlet.display.getCurrent();
	}

	/** Opens the main menu as Back does, moves the highlight down to the item and fires. */
	static void choose(String item) throws InterruptedException {
		menu.showMainMenu();
		midlet.showMenu();
		// Lets the host show the menu before the keys are sent.
		settle();
		// An item not in MAIN_MENU runs past the array and throws.
		for (int i = 0; !MAIN_MENU[i].equals(item); i++) {
			menu.keyPressed(-2);
		}
		menu.keyPressed(-5);
	}

	/** "Start" on level 1, no shots in flight, the ticker held so that only the test paints frames. */
	static void newGame() throws InterruptedException {
		// Set before Start so that a level left by an earlier test does not carry over.
		GameScreen.level = 1;
		choose("Start");
		hold();
		game.clearProjectiles();
	}

	/**
	 * Pauses the ticker and waits for the game screen to show.
	 */
	static void hold() throws InterruptedException {
		game.paused = true;
		showing(game);
		// a frame the host had under way ends
		Thread.sleep(100);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.paint(graphics);
		}
	}

	/** A player shot placed on the enemy: one frame places it, the next one hits. */
	static void shoot(Enemy enemy) {
		frames(1);
		// The +2 lands inside the sprite, and the negative step makes it a player shot.
		game.fireBullet(game.screenWidth, game.screenHeight, enemy.sprite.getX() + 2, enemy.sprite.getY() + 2, 0, -5, false);
		frames(2);
	}

	/** An enemy shot placed on the ship. */
	static void enemyShot() {
		// A positive step makes it an enemy shot.
		game.fireBullet(game.screenWidth, game.screenHeight, game.ship.x + 2, game.ship.y + 2, 0, 5, false);
		frames(2);
	}

	/** The shot group that fired from x. */
	static SpriteGroup shotFrom(int x) {
		for (int i = 0; i < game.bulletGroups.length; i++) {
			if (game.bulletGroups[i] != null && game.bulletGroups[i].startX == x) {
				return game.bulletGroups[i];
			}
		}
		return null;
	}

	/**
	 * Counts shots on screen, player shots (negative step) or enemy ones. A shot outside
	 * 0..screenHeight counts as parked.
	 */
	static int liveShots(boolean player) {
		int n = 0;
		for (int i = 0; i < game.bulletGroups.length; i++) {
			SpriteGroup g = game.bulletGroups[i];
			if (g != null && (g.step < 0) == player && g.ys[0] >= 0 && g.ys[0] <= game.screenHeight) {
				n++;
			}
		}
		return n;
	}

	/** Fires the screen's command with this label, as its soft key does. */
	static void command(String label) throws Exception {
		Displayable d = midlet.display.getCurrent();
		// Displayable lists its commands only through the emulator's non-public getCommands.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector v = (Vector) commands.invoke(d);
		for (int i = 0; i < v.size(); i++) {
			Command c = (Command) v.elementAt(i);
			if (c.getLabel().equals(label)) {
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, d);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}

	static Object field(Object o, String name) throws Exception {
		// Looks only in the object's own class, not in its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
