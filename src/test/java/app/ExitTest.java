package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it has a test JVM of its own. */
public class ExitTest {

	@Test
	public void exitSavesTheGameAndTheNextStartOpensTheLevelMenu() throws Exception {
		Phone.start();
		GameScreen.level = 3;
		GameScreen.score = 120;
		GameScreen.lives = 2;
		Phone.menu.soundOn = 0;
		Phone.choose("Exit");
		// The MIDlet must be gone before the saved values are read back.
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());

		// Overwritten so the checks below pass only if LevelStore brings back 3, 120 and 2.
		GameScreen.level = 1;
		GameScreen.score = 0;
		GameScreen.lives = 3;
		LevelStore saved = new LevelStore();
		assertEquals(3, saved.loadLevel());
		assertEquals(0, GameCanvas2.soundDefault);
		assertEquals(120, GameScreen.score);
		assertEquals(2, GameScreen.lives);

		// the next launch builds a new menu canvas, whose first Start reads the saved level
		GameCanvas2 next = new GameCanvas2(Phone.midlet);
		next.showMainMenu();
		next.keyPressed(-5);
		assertEquals(7, GameCanvas2.state);
	}
}
