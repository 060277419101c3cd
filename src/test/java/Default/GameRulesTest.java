/*
 * Drives the game's rules directly on Player, Map, Prop and AI objects while the canvas thread
 * sits in state 96, with one update call standing for each frame. Each test starts a fresh level
 * through level, places players on map cells with put, and counts frames with untilLanded. The
 * asserts pin jump heights, landing on and dropping through platforms, shot damage, freezing,
 * death and respawn, medal capture and scoring, and the AI that seeks the medal.
 */
package Default;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the game rests on, frame by frame with the canvas thread parked (state 96). */
public class GameRulesTest
{
	static Player hero, enemy;

	static void level(int mode, int index) throws Exception
	{
		Emu.start();
		// Two frames let any frame already running finish before this thread sets up the level.
		Common.game_state = 96;
		Emu.frames(2);
		GameCanvas.gameMode = mode;
		Common.index_map = index;
		IMG.loadStateImages((byte) 97);
		Emu.canvas.initGame();
		hero = GameCanvas.hero;
		enemy = GameCanvas.monster[1];
	}

	static void put(Player p, int col, int row)
	{
		// Control is cleared so the settling update acts on no input; x is the cell's left edge
		// plus 8, and y, the feet, is the row's top edge.
		p.set_control(0);
		p.actor.x = col * Map.mapCellW + 8;
		p.actor.y = row * Map.mapCellH;
		p.update();
	}

	/** Frames until the player stands again; returns the highest feet y reached. */
	static int untilLanded(Player p, int first, int then)
	{
		int top = p.actor.y;
		// i == 0 forces one update even on the ground so the jump press is seen; after that the
		// loop stops once onGround holds, or after 100 frames.
		for (int i = 0; i < 100 && (i == 0 || !p.onGround); i++)
		{
			p.set_control(0);
			// The first frame gets first and each later frame gets then, each after a clear, so a
			// tap is held for one frame only.
			p.set_control(i == 0 ? first : then);
			p.update();
			top = Math.min(top, p.actor.y);
		}
		assertTrue(p.onGround);
		return top;
	}

	@Test
	public void jumpLandAndDropThroughPlatform() throws Exception
	{
		level(2, 1);
		put(hero, 8, 19);
		assertTrue(hero.onGround);
		assertEquals(128, GameCanvas.map.check_down(hero));
		int tap = untilLanded(hero, Player.JUMP, 0);
		int held = untilLanded(hero, Player.JUMP | Player.JUMP_HOLD, Player.JUMP_HOLD);
		assertEquals(19 * 16, hero.actor.y);
		// A smaller y is higher, so holding jump must peak above a tap, yet no more than
		// get_able_jump(1) plus 4 pixels over the floor at row 19.
		assertTrue(held < tap);
		assertTrue(19 * 16 - held <= hero.get_able_jump(1) + 4);
		// pressed again in the air: a double jump
		hero.set_control(Player.JUMP | Player.JUMP_HOLD);
		// Rises until vy is no longer negative, the top of the jump; untilLanded's first frame
		// then presses jump again in mid-air.
		do
			hero.update();
		while (hero.vy < 0);
		int dbl = untilLanded(hero, Player.JUMP | Player.JUMP_HOLD, Player.JUMP_HOLD);
		assertTrue(dbl < held - 30);
		// lands on the platform of row 16 when falling onto it, and drops through it
		put(hero, 12, 15);
		untilLanded(hero, 0, 0);
		assertEquals(16 * 16, hero.actor.y);
		assertTrue(hero.isOnPlatform && hero.canJumpDown());
		untilLanded(hero, Player.DROP, 0);
		assertEquals(19 * 16, hero.actor.y);
		assertFalse(hero.canJumpDown());
	}

	@Test
	public void shotHurtsAndKills() throws Exception
	{
		level(2, 1);
		put(hero, 8, 19);
		put(enemy, 12, 19);
		// With isFaceX false the hero faces right, towards the enemy four cells away.
		hero.actor.isFaceX = false;
		assertSame(enemy, hero.get_doableShot());
		hero.set_control(Player.FIRE);
		hero.update();
		hero.set_control(0);
		assertEquals(Gun.SHOTS[0] - 1, hero.gun.getNums_remainShot());
		for (int i = 0; i < 10; i++)
			hero.update();
		assertEquals(Player.MAX_BLOOD - Gun.DAMAGE[0], enemy.blood);
		assertTrue(enemy.is_hurt());
		assertEquals(1, enemy.getHurtType());
		// a frozen player has no control
		enemy.hit(hero, 3);
		assertTrue(enemy.is_iceState());
		enemy.set_control(Player.LEFT);
		int x = enemy.actor.x;
		enemy.update();
		assertEquals(x, enemy.actor.x);
		// killed: counted, comes back at home
		enemy.blood = 1;
		hero.set_control(Player.FIRE);
		for (int i = 0; i < 12; i++)
			hero.update();
		assertTrue(enemy.deadTime > 0);
		assertEquals(1, hero.kills);
		assertEquals(1, enemy.deaths);
		// After DEAD_TIME frames the enemy is back with full blood at its home prop, offset by
		// Prop.W.
		for (int i = 0; i < Player.DEAD_TIME; i++)
			enemy.update();
		assertEquals(Player.MAX_BLOOD, enemy.blood);
		assertEquals(GameCanvas.map.get_prop_home(1).x + Prop.W, enemy.actor.x);
	}

	@Test
	public void shotHitsAnEnemyRightInFront() throws Exception
	{
		level(2, 1);
		put(hero, 8, 19);
		put(enemy, 8, 19);
		enemy.actor.x = hero.actor.x + 4;
		hero.actor.isFaceX = false;
		assertSame(enemy, hero.get_doableShot());
		hero.set_control(Player.FIRE);
		hero.update();
		hero.set_control(0);
		for (int i = 0; i < 4; i++)
			hero.update();
		assertEquals(Player.MAX_BLOOD - Gun.DAMAGE[0], enemy.blood);
	}

	@Test
	public void heroWalkingIntoAFiringEnemyMovesBetweenTheHits() throws Exception
	{
		level(2, 1);
		put(hero, 20, 19);
		put(enemy, 28, 19);
		enemy.actor.isFaceX = true;
		int hits = 0, steps = 0;
		for (int i = 0; i < 30; i++)
		{
			int blood = hero.blood, x = hero.actor.x;
			hero.set_control(0);
			hero.set_control(Player.RIGHT);
			hero.update();
			enemy.set_control(Player.FIRE);
			enemy.update();
			if (hits > 0 && hero.actor.x != x)
				steps++;
			if (hero.blood < blood)
				hits++;
		}
		assertTrue(hits >= 4);
		// a hit holds the hero for a moment only: it walks on for most frames until the next
		assertTrue(steps >= 2 * (hits - 1));
	}

	@Test
	public void medalCarriedAndScored() throws Exception
	{
		level(2, 1);
		Prop medal = GameCanvas.map.get_prop_flag(1);
		put(hero, medal.x / 16, 19);
		assertTrue(hero.captureFlag);
		assertSame(hero, medal.carrier());
		// a carrier can't fire
		hero.set_control(Player.FIRE);
		hero.update();
		assertEquals(Gun.SHOTS[0], hero.gun.getNums_remainShot());
		// A carried medal's hit box follows the carrier, centred on its x.
		assertEquals(hero.actor.x - Prop.W / 2, medal.getRect_hit().x);
		// Carried to home prop 0, the medal scores: flags becomes 1 and the medal returns to its
		// own x.
		put(hero, GameCanvas.map.get_prop_home(0).x / 16, 19);
		assertEquals(1, hero.flags);
		assertFalse(hero.captureFlag);
		assertEquals(medal.x, medal.getRect_hit().x);
		// the enemy takes the hero's medal; killed, it loses it
		Prop own = GameCanvas.map.get_prop_flag_blue();
		put(enemy, own.x / 16, 19);
		assertTrue(enemy.captureFlag);
		enemy.die(hero);
		assertNull(own.carrier());
	}

	@Test
	public void killedEnemyIsAwayUntilItsMedalIsCarriedHome() throws Exception
	{
		level(2, 1);
		enemy.die(hero);
		put(hero, GameCanvas.map.get_prop_flag(1).x / 16, 19);
		assertTrue(hero.captureFlag);
		// Stops once the medal is scored or the enemy is back; the asserts need the score to come
		// first.
		while (hero.flags == 0 && enemy.deadTime > 0)
		{
			hero.set_control(Player.LEFT);
			hero.update();
			enemy.update();
		}
		assertEquals(1, hero.flags);
		assertTrue(enemy.deadTime > 0);
	}

	@Test
	public void enemyAiGoesForTheMedal() throws Exception
	{
		level(0, 1);
		Player capturer = GameCanvas.monster[Common.ID_CAPTRUEMONSTER];
		assertEquals(2, capturer.get_ai().AiStyle);
		// The hero is moved off to row 8 and frozen for far longer than the run.
		hero.actor.y = 8 * 16;
		hero.iceTime = 1000000;
		int start = Math.abs(capturer.actor.x - GameCanvas.map.get_prop_flag_blue().x);
		for (int i = 0; i < 1200 && capturer.flags == 0; i++)
		{
			capturer.set_control(0);
			capturer.get_ai().update();
			capturer.update();
			GameCanvas.map.update();
			// After 100 frames the capturer must be more than 100 pixels closer to the medal than
			// it was at the start.
			if (i == 100)
				assertTrue(Math.abs(capturer.actor.x - GameCanvas.map.get_prop_flag_blue().x) < start - 100);
		}
		assertEquals(1, capturer.flags);
		// an enemy's row of level data is its tuning
		AI ai = GameCanvas.monster[2].get_ai();
		// The sixth byte of the row, 21, is read back as shotInterval.
		ai.setAI(new byte[] { 3, 11, 6, 40, 100, 21, 22, 23, 31, 12, 24, 33 });
		java.lang.reflect.Field shot = AI.class.getDeclaredField("shotInterval");
		shot.setAccessible(true);
		assertEquals(21, shot.getInt(ai));
	}
}
