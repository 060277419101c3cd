/*
 * Plays single player on one shared game in name order, with each test relying on what the one
 * before left behind: the stored purchase state, the save record store, the opened players and
 * maps, and the score. store(count, index) writes the purchase values through RMS, clears the
 * in-memory copies, and builds a new Interface so that the values can return only through
 * LoadMenu. Later tests carry a won level's save into continue, and a lost run into the high-score
 * table.
 */
package Default;

import static org.junit.Assert.*;


import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Single player, in order on one running game: the gate, new game, a won level, continue, a high score. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SingleTest
{
	static GameCanvas c;

	/** The main menu from wherever the game is. */
	static void menu() throws Exception
	{
		c = Emu.toMenu();
	}

	/** Stores the purchase state (test code only), then makes the menu anew, which reads it. */
	static void store(int count, int index) throws Exception
	{
		menu();
		GameCanvas.SMS_Count = count;
		GameCanvas.SMS_index = index;
		RMS.WriteSms();
		// With both fields at -1, any value seen afterwards must have come from the store that
		// LoadMenu reads.
		GameCanvas.SMS_Count = GameCanvas.SMS_index = -1;
		Interface ui = new Interface();
		ui.LoadMenu();
		c.ui = ui;
		Emu.toMenu();
	}

	@Test
	public void a_unpaidGateStaysShut() throws Exception
	{
		store(0, 0);
		assertEquals(0, GameCanvas.SMS_Count);
		GameCanvas.gameMode = 0;
		c.ui.mainMenuIndex = 1;
		Emu.key(-6);
		c.ui.mainMenuIndex = 2;
		Emu.key(-6);
		// With a count of 0, neither entry 1 nor entry 2 starts anything: after four frames the
		// menu state, gameMode and both purchase fields are unchanged.
		Emu.frames(4);
		assertEquals(0, Emu.menuState());
		assertEquals(0, GameCanvas.gameMode);
		assertEquals(0, GameCanvas.SMS_Count);
		assertEquals(0, GameCanvas.SMS_index);
	}

	@Test
	public void b_newGameReachesChosenPlayerAndLevel() throws Exception
	{
		store(2, 1);
		// Removing "save" makes continue find no saved game; listRecordStores returns null when
		// there are no stores, hence the check.
		if (RecordStore.listRecordStores() != null)
			for (String s : RecordStore.listRecordStores())
				if (s.equals("save"))
					RecordStore.deleteRecordStore("save");
		// Opened player 2 and map 4 bound the choices below, and level choice 1 is where the wrap
		// starts.
		Common.index_opened_player = 2;
		Common.index_opened_map = 4;
		Interface.level_choose_index = 1;
		c.ui.mainMenuIndex = 1;
		Emu.key(-6);
		assertEquals(99, Emu.menuState());
		Emu.key(-2);
		Emu.key(-6); // 继续 without a save
		assertEquals(100, Emu.menuState());
		Emu.paint();
		Emu.key(-7);
		Emu.key(-6); // 新游戏
		assertEquals(1, Emu.menuState());
		// Moves the player choice, which the run later confirms as character 2.
		Emu.key(-4);
		Emu.key(-6);
		assertEquals(2, Emu.menuState());
		Emu.key(-3); // level 1 wraps to the last opened, 4
		Emu.paint();
		Emu.key(-6);
		assertEquals(9, Emu.menuState());
		Emu.paint();
		Emu.key(-1); // B
		Emu.key(-6);
		assertEquals(97, Common.game_state);
		assertEquals(1, GameCanvas.gameMode);
		assertEquals(2, GameCanvas.hero.character);
		assertEquals(4, Common.index_map);
		assertEquals(3, Common.max_lifes);
		assertEquals(3, Common.win_nums_flag);
	}

	@Test
	public void c_wonLevelOpensNextAndSaves() throws Exception
	{
		int score = GameCanvas.gameScore;
		// Handing the hero the required number of flags ends the level as a win within ten frames,
		// which opens map 5 and player 3.
		GameCanvas.hero.flags = Common.win_nums_flag;
		assertTrue(Emu.until(() -> Common.game_state == 99, 10));
		assertTrue(c.gameWin);
		assertEquals(5, Common.index_opened_map);
		assertEquals(3, Common.index_opened_player);
		Emu.paint();
		assertEquals(TXT.PASSLEVEL_TITLE, GameCanvas.singleTitle);
		assertEquals(TXT.NEWCHARACTER, GameCanvas.singleText);
		assertEquals(TXT.WIN_BUTTON_SINGLE, GameCanvas.singleButton);
		// as after a restart
		Common.index_opened_map = Common.index_opened_player = 1;
		Interface.level_choose_index = Interface.player_choose_index = 1;
		assertTrue(new RMS().Read());
		assertEquals(5, Common.index_opened_map);
		assertEquals(3, Common.index_opened_player);
		assertEquals(5, Interface.level_choose_index);
		assertEquals(2, Interface.player_choose_index);
		assertTrue(GameCanvas.gameScore > score);
		Emu.key(-6); // 下一关
		assertEquals(97, Common.game_state);
		assertEquals(5, Common.index_map);
	}

	@Test
	public void d_continuePlaysTheSavedGame() throws Exception
	{
		int score = GameCanvas.gameScore;
		menu();
		c.ui.mainMenuIndex = 1;
		Emu.key(-6);
		Emu.key(-6); // 新游戏 with a save asks first
		assertEquals(TXT.WANT_DEL_RMS, GameCanvas.message);
		Emu.key(-6); // yes: choose the player
		assertEquals(1, Emu.menuState());
		Emu.key(-7);
		// Level, map and score are reset before continue, so map 5, character 2 and the earlier
		// score can only come from the save.
		Interface.level_choose_index = Interface.player_choose_index = 1;
		Common.index_map = 1;
		GameCanvas.gameScore = 0;
		Emu.key(-2);
		Emu.key(-6); // 继续
		assertEquals(97, Common.game_state);
		assertEquals(5, Common.index_map);
		assertEquals(2, GameCanvas.hero.character);
		assertEquals(score, GameCanvas.gameScore);
	}

	@Test
	public void e_lostRunGoesToHighScores() throws Exception
	{
		GameCanvas.gameScore = 98765;
		// Three flags for the enemy end the run as a loss, after which Read returns false: no save
		// is left to continue.
		GameCanvas.monster[1].flags = 3;
		assertTrue(Emu.until(() -> Common.game_state == 99, 10));
		assertFalse(c.gameWin);
		assertFalse(new RMS().Read());
		String score = "" + GameCanvas.gameScore;
		// Fresh arrays leave every slot empty, so the new score lands in row 0, shown with the
		// name "BAA" and the score as text.
		HighScore.names = new String[HighScore.top_nums];
		HighScore.scores = new int[HighScore.top_nums];
		Emu.paint();
		Emu.key(-6);
		assertEquals(6, Common.game_state);
		Emu.toMenu();
		c.ui.mainMenuIndex = 3;
		Emu.key(-6);
		assertEquals(8, Emu.menuState());
		Emu.paint();
		assertArrayEquals(new String[] { "BAA", score }, HighScore.str_HighScore[0]);
	}
}
