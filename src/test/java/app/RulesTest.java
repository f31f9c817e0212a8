/*
 * Tests of the detailed rules behind the jobs: the high-score table and name form, text wrapping,
 * power-up shots, the shot pool, hits and kills, and level behaviour. They share the same emulator
 * session and Phone helpers as the job tests. Most tests place shots with fireBullet and advance
 * the game frame by frame with Phone.frames.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on. */
public class RulesTest {

	private static GameScreen game;
	private static GameCanvas2 menu;

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
		game = Phone.game;
		menu = Phone.menu;
	}

	/**
	 * Opens the name form, types the name, fires the named command and waits for the menu to
	 * return.
	 */
	private static void nameForm(String name, String command) throws Exception {
		menu.showNameForm();
		((TextField) ((Form) Phone.showing(Form.class)).get(0)).setString(name);
		Phone.command(command);
		assertTrue(Phone.showing(menu));
	}

	@Test
	public void theHighScoreTableKeepsTheTopFiveAndTheNameFormSavesOnlyOnOk() throws Exception {
		// The asserts below reuse these two references, so they pass only while the table keeps
		// its rows in these same arrays.
		int[] values = (int[]) Phone.field(menu, "scoreValues");
		String[] names = (String[]) Phone.field(menu, "scoreNames");
		GameScreen.score = 0;
		assertFalse(menu.qualifiesForScore());
		assertArrayEquals(new String[] {"***", "***", "***", "***", "***"}, names);
		assertArrayEquals(new int[5], values);

		int[] scores = {30, 10, 50, 20, 40};
		ScoreStore store = new ScoreStore(menu);
		for (int i = 0; i < scores.length; i++) {
			store.addScore("p" + scores[i], scores[i]);
		}
		// A score equal to the lowest row, 10, doesn't qualify; a tie isn't enough.
		GameScreen.score = 10;
		assertFalse(menu.qualifiesForScore());
		assertArrayEquals(new int[] {50, 40, 30, 20, 10}, values);

		GameScreen.score = 11;
		// A score of 11 beats the 10 and takes the last row. A name of spaces only is saved as
		// "NoName".
		nameForm("   ", "Ok");
		menu.qualifiesForScore();
		assertArrayEquals(new int[] {50, 40, 30, 20, 11}, values);
		assertEquals("NoName", names[4]);

		GameScreen.score = 99;
		// Cancel saves nothing, even though 99 would qualify.
		nameForm("Zed", "Cancel");
		menu.qualifiesForScore();
		assertArrayEquals(new int[] {50, 40, 30, 20, 11}, values);
	}

	@Test
	public void wrappedLinesFitTheWidthBreakAtSpacesAndNewlinesAndCutLongWords() {
		Font font = Font.getDefaultFont();
		// The width is chosen so that "one two three" fits exactly and adding " four" overflows.
		int width = font.stringWidth("one two three");
		String word = "supercalifragilisticexpialidocious";
		TextWrapper wrapper = new TextWrapper();
		wrapper.wrap("one two three four\nfive " + word, width, font);
		Vector lines = wrapper.getLines();
		assertEquals("one two three", lines.elementAt(0));
		assertEquals("four", lines.elementAt(1));
		assertEquals("five", lines.elementAt(2));
		StringBuffer rest = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			assertTrue(font.stringWidth((String) lines.elementAt(i)) <= width);
			if (i > 2) {
				rest.append(lines.elementAt(i));
			}
		}
		// The pieces of the long word each fit the width and join back into the whole word, so
		// cutting drops no characters.
		assertEquals(word, rest.toString());
	}

	@Test
	public void doubleBulletAndMissileChangeTheShotMissileLastsOneShotAndExtraLifeAddsOne() throws Exception {
		Phone.newGame();
		int w = game.screenWidth;
		int h = game.screenHeight;
		// After power-up 1, the next shot is variant 2 with three sprite slots, the first left
		// empty, and damage 10.
		game.applyPowerUp(1);
		// Each shot starts at its own x (11, 12, 13) so that Phone.shotFrom can find its group.
		game.fireBullet(w, h, 11, 100, 0, -5, false);
		SpriteGroup shot = Phone.shotFrom(11);
		assertEquals(2, shot.variant);
		assertNull(shot.sprites[0]);
		assertEquals(3, shot.sprites.length);
		assertEquals(10, shot.damage);

		game.applyPowerUp(3);
		game.fireBullet(w, h, 12, 100, 0, -5, false);
		shot = Phone.shotFrom(12);
		assertEquals(3, shot.variant);
		assertEquals(5, shot.sprites.length);
		assertEquals(50, shot.damage);
		game.fireBullet(w, h, 13, 100, 0, -5, false);
		// The missile is used up by one shot, and the next shot is back to variant 1.
		assertEquals(1, Phone.shotFrom(13).variant);

		game.applyPowerUp(2);
		// This is one more than the three lives Start gives.
		assertEquals(4, GameScreen.lives);
	}

	@Test
	public void shotsUseAtMostTwentyFiveGroupsAndReuseOneOnceParked() throws Exception {
		Phone.newGame();
		for (int i = 0; i < 25; i++) {
			game.fireBullet(game.screenWidth, game.screenHeight, 20 + i, 100, 0, 5, false);
		}
		game.fireBullet(game.screenWidth, game.screenHeight, 99, 100, 0, 5, false);
		// All 25 groups hold live shots, so the 26th shot gets none.
		assertNull(Phone.shotFrom(99));
		// A y of -100 parks the group off screen, and the next shot takes exactly that group.
		game.bulletGroups[7].ys[0] = -100;
		game.fireBullet(game.screenWidth, game.screenHeight, 99, 100, 0, 5, false);
		assertSame(game.bulletGroups[7], Phone.shotFrom(99));
	}

	@Test
	public void anEnemyOfLifeTwentyFallsToTheSecondShotAndAKillParksItAndCountsDown() throws Exception {
		Phone.newGame();
		Enemy enemy = game.enemies[9];
		Phone.shoot(enemy);
		assertEquals(5, GameScreen.score);
		// One hit scores 5 and leaves the enemy in place.
		assertTrue(enemy.y > 0);
		Phone.shoot(enemy);
		assertEquals(10, GameScreen.score);
		// The second hit kills it: the score reaches 10, the enemy is parked at y -500 and the
		// count falls from 35 to 34.
		assertEquals(-500, enemy.y);
		assertEquals(34, game.enemiesLeft);

		// two shots on one enemy in the same frame kill it once
		enemy = game.enemies[0];
		Phone.frames(1);
		game.fireBullet(game.screenWidth, game.screenHeight, enemy.sprite.getX() + 2, enemy.sprite.getY() + 2, 0, -5, false);
		game.fireBullet(game.screenWidth, game.screenHeight, enemy.sprite.getX() + 3, enemy.sprite.getY() + 2, 0, -5, false);
		Phone.frames(2);
		// Two overlapping shots in the same frame add only one kill's 5 points and count down
		// once.
		assertEquals(15, GameScreen.score);
		assertEquals(33, game.enemiesLeft);
	}

	@Test
	public void onLevelThreeTheFlyerBlocksShots() throws Exception {
		Phone.newGame();
		GameScreen.level = 3;
		game.setLevel();
		// One frame is painted before the flyer is read, so it is placed first.
		Phone.frames(1);
		EnemyHitCheck flyer = (EnemyHitCheck) Phone.field(game, "flyer");
		int x = flyer.sprite.getX() + 4;
		game.fireBullet(game.screenWidth, game.screenHeight, x, flyer.sprite.getY(), 0, -5, false);
		Phone.frames(2);
		// The shot ends at y -100, the parked value, so the flyer stopped it.
		assertEquals(-100, Phone.shotFrom(x).ys[0]);
	}

	@Test
	public void onLevelFiveTheEnemiesDescendAndOneAtTheFloorCostsALife() throws Exception {
		Phone.newGame();
		GameScreen.level = 5;
		game.setLevel();
		Enemy enemy = game.enemies[0];
		int y = enemy.y;
		Phone.frames(100);
		// On level 5, 100 frames move enemies[0] down 5 pixels, and no life is lost.
		assertEquals(y + 5, enemy.y);
		assertEquals(3, GameScreen.lives);
		enemy.y = game.ship.baseY - game.ship.mode;
		Phone.frames(100);
		assertEquals(2, GameScreen.lives);
		// An enemy placed at the floor costs one life, and the game goes on.
		assertEquals(1, game.state);
	}

	@Test
	public void setLevelWrapsLevelSixToOne() throws Exception {
		Phone.newGame();
		GameScreen.level = 6;
		game.setLevel();
		assertEquals(1, GameScreen.level);
		assertEquals(35, game.enemiesLeft);
	}
}
