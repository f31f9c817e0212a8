/*
 * Acceptance tests that drive the running game through the Phone helper, one test per job, inside
 * one emulator session started once for the class. Each test reaches its screen as a player would:
 * it opens the menu, presses keys or fires commands, then reads the resulting state, either from
 * the game's static fields or from private fields by reflection. The tests share one GameScreen
 * and one menu canvas, so each test first puts the game in a known state, usually with
 * Phone.newGame, instead of relying on the order the tests run in.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.TouchOverlay;

/** One test a job of ../shared/JOBS.md (Exit has ExitTest). */
public class JobsTest {

	/**
	 * Static and set once in startPhone, so every test in the class sees the same screen and menu
	 * objects, along with whatever state the previous test left in them.
	 */
	private static GameScreen game;
	private static GameCanvas2 menu;

	/**
	 * Phone.start returns at once if a MIDlet is already running, so this costs nothing after the
	 * first test class in the JVM.
	 */
	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
		game = Phone.game;
		menu = Phone.menu;
	}

	@Test
	public void theSplashGivesWayToTheMainMenu() {
		// menuShown is sampled only once, in Phone.start, so this checks the hand-over at the
		// first launch and nothing after it.
		assertTrue(Phone.menuShown);
	}

	@Test
	public void menuKeysMoveTheHighlightWrappingAndFireRunsTheItem() {
		menu.showMainMenu();
		menu.keyPressed(-1);
		// From item 0, -1 wraps to 7, the last of the eight MAIN_MENU items, and -2 then wraps
		// from 7 back to 0.
		assertEquals(7, menu.mainMenu.selected);
		menu.keyPressed(-2);
		assertEquals(0, menu.mainMenu.selected);
		menu.keyPressed(56);
		menu.keyPressed(-2);
		menu.keyPressed(-2);
		menu.keyPressed(-5);
		// State 5 is also what the score test expects after choosing Score, which is index 3. So
		// 56 followed by two -2 presses must move three items, and 56 acts as one step down.
		assertEquals(5, GameCanvas2.state);

		// a tap runs the highlighted item too
		Phone.midlet.showMenu();
		menu.showMainMenu();
		// Three steps down from item 0 highlight Score again, so the tap at (0,0) must give the
		// same state 5.
		menu.keyPressed(-2);
		menu.keyPressed(-2);
		menu.keyPressed(-2);
		menu.pointerReleased(0, 0);
		assertEquals(5, GameCanvas2.state);
	}

	@Test
	public void startPlaysLevelOneWithItsEnemiesScoreZeroAndThreeLives() throws Exception {
		// Leftover values are planted here so the asserts prove that Start resets score and lives
		// rather than keeping them.
		GameScreen.score = 70;
		GameScreen.lives = 1;
		Phone.newGame();
		assertSame(game, Phone.midlet.display.getCurrent());
		assertEquals(1, game.state);
		assertEquals(1, GameScreen.level);
		assertEquals(0, GameScreen.score);
		assertEquals(3, GameScreen.lives);
		// Level 1 starts with 35 enemies; the level-wrap rule test expects the same count.
		assertEquals(35, game.enemiesLeft);
	}

	@Test
	public void theShipMovesWithTheKeysAndHeldFireShootsOnceEveryTenFrames() throws Exception {
		Phone.newGame();
		PlayerShip ship = game.ship;
		int x = ship.x;
		game.keyPressed(-4);
		Phone.frames(1);
		game.keyReleased(-4);
		assertEquals(x + ship.speed, ship.x);
		game.keyPressed(52);
		Phone.frames(1);
		// Key 52 held for one frame moves the ship back by the same step that -4 moved it.
		assertEquals(x, ship.x);

		game.keyPressed(-5);
		// The first shot may take up to ten frames to appear. After it appears, nine frames add
		// none and the tenth adds the second, which gives one shot per ten frames while fire is
		// held.
		for (int i = 0; i < 10 && Phone.liveShots(true) == 0; i++) {
			Phone.frames(1);
		}
		assertEquals(1, Phone.liveShots(true));
		Phone.frames(9);
		assertEquals(1, Phone.liveShots(true));
		Phone.frames(1);
		assertEquals(2, Phone.liveShots(true));
		game.keyReleased(-5);
		Phone.frames(10);
		// Both shots stay on screen for these ten frames, so the count stays at 2 only because
		// releasing fire stopped new shots.
		assertEquals(2, Phone.liveShots(true));

		// down marks the next enemy as attacking, and past the last one starts over
		for (int i = 0; i <= game.enemies.length; i++) {
			game.keyPressed(-2);
		}
		assertTrue(game.enemies[0].attacking);
	}

	@Test
	public void touchingTheShipFiresDraggingMovesItAndLiftingStops() throws Exception {
		Phone.newGame();
		PlayerShip ship = game.ship;
		int x = ship.x;
		game.pointerPressed(x + 1, ship.y + 1);
		// The press lands one pixel inside the ship's top-left corner.
		assertTrue(ship.firing);
		game.pointerDragged(x + 20, ship.y + 1);
		Phone.frames(1);
		// The drag point is 20 pixels away, but one frame moves the ship only 3 pixels.
		assertEquals(x + 3, ship.x);
		game.pointerReleased(x + 20, ship.y + 1);
		assertFalse(ship.firing);
		game.pointerDragged(x + 40, ship.y + 1);
		Phone.frames(1);
		// After lifting, a further drag leaves the ship where the earlier drag put it.
		assertEquals(x + 3, ship.x);
	}

	@Test
	public void enemiesShootOnceAKeyWasPressedAndThreeHitsCostALife() throws Exception {
		Phone.newGame();
		game.autoFire = false;
		// newGame held the game paused. Unpausing lets the host's own ticker run frames in real
		// time, which is why this test sleeps instead of calling Phone.frames.
		game.paused = false;
		Thread.sleep(1500);
		// liveShots(false) counts on-screen shot groups whose step is not negative, the enemy
		// shots. None appear in 1.5 s before a key is pressed.
		assertEquals(0, Phone.liveShots(false));
		game.keyPressed(50);
		// This waits up to 3 s, 60 polls of 50 ms, for the first enemy shot.
		for (int i = 0; i < 60 && Phone.liveShots(false) == 0; i++) {
			Thread.sleep(50);
		}
		Phone.hold();
		assertTrue(Phone.liveShots(false) > 0);
		game.clearProjectiles();

		// the ship may have been hit already: the first lost life refills it
		GameScreen.lives = 3;
		for (int i = 0; i < 3 && GameScreen.lives == 3; i++) {
			Phone.enemyShot();
		}
		// One life is lost within three hits; two more hits keep the count, and the third of that
		// next round costs the next life.
		assertEquals(2, GameScreen.lives);
		Phone.enemyShot();
		Phone.enemyShot();
		assertEquals(2, GameScreen.lives);
		Phone.enemyShot();
		assertEquals(1, GameScreen.lives);
	}

	@Test
	public void aCaughtProtectionWallScoresFiftyTakesEnemyShotsAndEndsAfterTwentyShots() throws Exception {
		Phone.newGame();
		PowerUp wall = new PowerUp(game);
		// The power-up is spawned on the ship, so the one paint below catches it.
		wall.spawn(game.ship.x, game.ship.y, 3, 5);
		wall.paintPowerUp(Phone.graphics);
		assertEquals(50, GameScreen.score);
		assertTrue(game.ship.invulnerable);
		for (int i = 0; i < 3; i++) {
			Phone.enemyShot();
		}
		assertEquals(3, GameScreen.lives);
		// The three enemy shots were absorbed: no life was lost and none is still on screen.
		assertEquals(0, Phone.liveShots(false));
		// These sixteen enemy shots are fired and never painted. Added to the three hits above
		// they make 19, and the wall still holds; the next one, the twentieth, ends it. So the
		// wall counts shots fired, not only shots that hit.
		for (int i = 3; i < 19; i++) {
			game.fireBullet(game.screenWidth, game.screenHeight, 0, 0, 0, 5, false);
		}
		assertTrue(game.ship.invulnerable);
		game.fireBullet(game.screenWidth, game.screenHeight, 0, 0, 0, 5, false);
		assertFalse(game.ship.invulnerable);
	}

	@Test
	public void aClearedLevelOffersNextLevelAndMainMenuAndLevelFiveCompletesTheGame() throws Exception {
		Phone.newGame();
		game.enemiesLeft = 1;
		Phone.shoot(game.enemies[0]);
		assertEquals(2, game.state);
		game.keyPressed(-6);
		assertEquals(2, GameScreen.level);
		assertEquals(1, game.state);
		game.enemiesLeft = 1;
		Phone.shoot(game.enemies[0]);
		// The level already advanced to 3 before -7 returned to the menu.
		game.keyPressed(-7);
		assertEquals(3, GameScreen.level);
		assertTrue(Phone.showing(menu));

		GameScreen.level = 5;
		game.setLevel();
		game.enemiesLeft = 1;
		// The shot count and the "Game Complete" text show that level 5 is the last level.
		for (int i = 0; i < 5; i++) {
			Phone.shoot(game.enemies[0]);
		}
		assertEquals(2, game.state);
		assertEquals("Game Complete", game.scrollText);
		// a score short of the top five: no Submit, and the left soft key plays level 1
		game.canSubmit = false;
		game.keyPressed(-6);
		assertEquals(1, GameScreen.level);
		assertEquals(1, game.state);
	}

	@Test
	public void theRightSoftKeyPausesAndResumesAndTheLeftOneWhilePausedGoesToTheMenu() throws Exception {
		Phone.newGame();
		// newGame left the game paused through Phone.hold, so this first press resumes it.
		game.keyPressed(-7);
		assertFalse(game.paused);
		game.keyPressed(-7);
		assertTrue(game.paused);
		game.keyPressed(-6);
		assertTrue(Phone.showing(menu));
		assertEquals(0, GameCanvas2.state);
	}

	@Test
	public void theLastLifeLostEndsTheGameAndSubmitSavesTheTrimmedName() throws Exception {
		Phone.newGame();
		GameScreen.score = 900;
		GameScreen.lives = 1;
		// Each enemy shot counts as a hit, and three hits take the last life. The loop stops as
		// soon as the state leaves 1.
		for (int i = 0; i < 3 && game.state == 1; i++) {
			Phone.enemyShot();
		}
		assertEquals(3, game.state);
		assertEquals(0, GameScreen.lives);
		assertTrue(game.canSubmit);
		game.keyPressed(-6);
		Form form = (Form) Phone.showing(Form.class);
		((TextField) form.get(0)).setString("  Ann ");
		Phone.command("Ok");
		assertTrue(Phone.showing(menu));
		// qualifiesForScore is called before the private arrays are read, as the rules test also
		// does after each name form.
		menu.qualifiesForScore();
		assertEquals("Ann", ((String[]) Phone.field(menu, "scoreNames"))[0]);
		assertEquals(900, ((int[]) Phone.field(menu, "scoreValues"))[0]);
	}

	@Test
	public void scoreShowsTheTopFiveFromItsRecordStoreHighestFirstAndBackReturns() throws Exception {
		new ScoreStore(menu).addScore("Bo", 30);
		Phone.choose("Score");
		assertEquals(5, GameCanvas2.state);
		// The high-score record store holds exactly five records, one per row of the table.
		assertEquals(5, RecordStore.openRecordStore("Rms5", false).getNumRecords());
		int[] values = (int[]) Phone.field(menu, "scoreValues");
		assertEquals(30, values[0]);
		for (int i = 1; i < 5; i++) {
			// The table must be in non-increasing order.
			assertTrue(values[i - 1] >= values[i]);
		}
		menu.keyPressed(-7);
		assertEquals(0, GameCanvas2.state);
	}

	@Test
	public void settingsTogglesSoundAndItsLabelAndBackReturns() throws Exception {
		menu.soundOn = 1;
		Phone.choose("Settings");
		assertEquals(2, GameCanvas2.state);
		menu.keyPressed(-5);
		assertEquals(0, menu.soundOn);
		assertEquals(0, game.sound.loopCount);
		// The label shows the action to take, not the current setting: with sound off it reads
		// "Sound On".
		assertEquals("Sound On", ((String[]) Phone.field(menu.optionsMenu, "items"))[0]);
		menu.keyPressed(-2);
		menu.keyPressed(-5);
		assertEquals(1, menu.soundOn);
		assertEquals("Sound Off", ((String[]) Phone.field(menu.optionsMenu, "items"))[0]);
		menu.keyPressed(-2);
		menu.keyPressed(-2);
		menu.keyPressed(-5);
		assertEquals(0, GameCanvas2.state);
	}

	@Test
	public void levelMusicLoopsWhileSoundIsOnAndPauseStopsIt() throws Exception {
		final Vector calls = new Vector();
		// The proxy records each call's name followed by its first argument. getState reports
		// PREFETCHED, and every other call returns null.
		game.sound.player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				calls.addElement(method.getName() + (args == null ? "" : args[0].toString()));
				return method.getName().equals("getState") ? new Integer(Player.PREFETCHED) : null;
			}
		});
		try {
			menu.soundOn = 1;
			Phone.newGame();
			// Under MIDP, a loop count of -1 makes the Player repeat indefinitely.
			assertTrue(calls.contains("setLoopCount-1"));
			assertTrue(calls.contains("start"));
			// This first press resumes the game held by newGame, and the second press pauses it.
			game.keyPressed(-7);
			calls.removeAllElements();
			game.keyPressed(-7);
			assertTrue(calls.contains("stop"));

			menu.soundOn = 0;
			calls.removeAllElements();
			Phone.newGame();
			assertFalse(calls.contains("start"));
		} finally {
			// The player and the sound setting are restored so that later tests, which share the
			// static game and menu, don't use the proxy.
			game.sound.player = null;
			menu.soundOn = 1;
		}
	}

	@Test
	public void helpShowsTheTextScrollsAndBackReturns() throws Exception {
		HelpCanvas help = Phone.midlet.helpCanvas;
		Phone.choose("Help");
		assertTrue(Phone.showing(help));
		// A snapshot of the help screen before scrolling. After 30 presses of -2 the pixels must
		// differ.
		int[] top = pixels(help);
		for (int i = 0; i < 30; i++) {
			help.keyPressed(-2);
		}
		assertFalse(java.util.Arrays.equals(top, pixels(help)));
		help.keyPressed(-7);
		assertTrue(Phone.showing(menu));
	}

	/**
	 * Paints the canvas into an off-screen image of the same size and returns its ARGB pixels row
	 * by row.
	 */
	private static int[] pixels(HelpCanvas help) {
		Image image = Image.createImage(help.getWidth(), help.getHeight());
		help.paint(image.getGraphics());
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return rgb;
	}

	@Test
	public void aboutShowsTheSuiteNameAndVersionUntilDismissed() throws Exception {
		Phone.choose("About");
		Alert about = (Alert) Phone.showing(Alert.class);
		assertEquals("About", about.getTitle());
		assertEquals("Space Shooter 1.0", about.getString());
		assertEquals(Alert.FOREVER, about.getTimeout());
		// Dismissing through the display access stands for the user closing the alert, which has
		// no timeout.
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, about);
		assertTrue(Phone.showing(menu));
	}

	@Test
	public void freeAppsAndRemoveAdsOpenTheAdServiceScreensAndBackReturns() throws Exception {
		String[] items = {"Free Apps", "Remove Ads"};
		for (int i = 0; i < items.length; i++) {
			Phone.choose(items[i]);
			// In this build TouchOverlay is the stub in stubs/unnamed, whose open builds a Form
			// titled with the item's name. Its Back command calls closeOverlay.
			assertTrue(Phone.showing(TouchOverlay.getScreen()));
			assertEquals(items[i], TouchOverlay.getScreen().getTitle());
			Phone.command("Back");
			assertTrue(Phone.showing(menu));
		}
	}
}
