package Default;

import static org.junit.Assert.*;

import org.junit.Test;

/** The game's jobs through the real MIDlet and its keys: training won, training lost, the in-game menu. */
public class GameTest
{
	static GameCanvas c;

	/** From wherever the game is, to the main menu, then training (entry 0). */
	static void startTraining() throws Exception
	{
		c = Emu.toMenu();
		Emu.key(-6);
		assertEquals(97, Common.game_state);
		assertEquals(2, GameCanvas.gameMode);
		// the enemy stands frozen
		GameCanvas.monster[1].iceTime = 1000000;
	}

	static boolean hold(int key, int frames, java.util.function.BooleanSupplier until) throws Exception
	{
		c.keyPressed(key);
		for (int i = 0; i < frames && !until.getAsBoolean(); i++)
			Emu.frames(1);
		c.keyReleased(key);
		return until.getAsBoolean();
	}

	@Test
	public void trainingWon() throws Exception
	{
		startTraining();
		GameCanvas.gameScore = 1200; // an earlier game's total
		Player hero = GameCanvas.hero;
		Prop medal = GameCanvas.map.get_prop_flag(1), home = GameCanvas.map.get_prop_home(0);
		// carried near the other side's medal, then walking onto it with key 6
		hero.actor.x = medal.x - 30;
		hero.actor.y = medal.y;
		assertTrue(hold('6', 40, () -> hero.captureFlag));
		hero.actor.x = home.x + 60;
		assertTrue(hold('4', 40, () -> Common.game_state == 99));
		assertTrue(c.gameWin);
		assertEquals(1, hero.flags);
		assertEquals(1000, GameCanvas.gameScore);
		Emu.paint();
		Emu.key(-6);
		assertEquals(6, Common.game_state);
	}

	@Test
	public void trainingLost() throws Exception
	{
		startTraining();
		for (int i = 0; i < Common.max_lifes; i++)
		{
			while (GameCanvas.hero.blood > 0)
				GameCanvas.hero.hit(GameCanvas.monster[1], 2);
			for (int f = 0; f < Player.DEAD_TIME && GameCanvas.hero.deadTime > 0; f++)
				Emu.frames(1);
		}
		Emu.frames(2);
		assertEquals(99, Common.game_state);
		assertFalse(c.gameWin);
		assertEquals(Common.max_lifes, GameCanvas.hero.deaths);
		Emu.paint();
		Emu.key(-6);
		assertEquals(6, Common.game_state);
	}

	@Test
	public void inGameMenuRestartsAndLeaves() throws Exception
	{
		startTraining();
		Player before = GameCanvas.hero;
		before.actor.x += 100;
		Emu.key(-7);
		assertEquals(98, Common.game_state);
		Emu.paint();
		Emu.key(-2);
		Emu.key(-6); // 重新开始
		Emu.key(-6); // yes
		assertEquals(97, Common.game_state);
		assertNotSame(before, GameCanvas.hero);
		assertEquals(GameCanvas.map.get_prop_home(0).x + Prop.W, GameCanvas.hero.actor.x);

		Emu.key(-7);
		Emu.paint();
		Emu.key(-6); // 返回游戏
		assertEquals(97, Common.game_state);
		Emu.key(-7);
		Emu.paint();
		for (int i = 0; i < 4; i++)
			Emu.key(-2);
		Emu.key(-6); // 主菜单
		Emu.key(-6); // yes
		assertEquals(6, Common.game_state);
	}
}
