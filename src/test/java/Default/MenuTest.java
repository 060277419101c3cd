/*
 * Walks the intro, the sound prompt and the main menu on one shared game, with the tests run in
 * name order so that each starts where the one before left off. The first test is the only one
 * that sets the static canvas that the later tests use through c.ui. open(entry) goes back to the
 * menu, sets the selected entry directly and opens it, and entryPixel paints one frame and samples
 * a single pixel.
 */
package Default;

import static org.junit.Assert.*;


import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The jobs of the start and the main menu, in order, on one running game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
	static GameCanvas c;

	/** The colour in the middle of the selected entry's (plain) menu image. */
	static int entryPixel()
	{
		int[] rgb = new int[1];
		Image img = Emu.paint();
		// Reads one pixel at x 120, y 320 - TXT_H - 20; the mask drops the alpha byte, so callers
		// compare plain RGB.
		img.getRGB(rgb, 0, 1, 120, 320 - GameCanvas.TXT_H - 20, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	static void open(int entry) throws Exception
	{
		Emu.toMenu();
		// The index is written directly rather than stepped with keys, and the next key opens
		// whatever entry it names.
		c.ui.mainMenuIndex = entry;
		Emu.key(-6);
	}

	@Test
	public void a_startReachesMainMenu() throws Exception
	{
		c = Emu.start();
		assertEquals(100, Common.game_state);
		Emu.paint();
		// Allows three logo periods plus 40 frames of slack; until gives false if introPage never
		// reaches 0 within that bound.
		assertTrue(Emu.until(() -> c.introPage == 0, GameCanvas.LOGO_FRAMES * 3 + 40)); // after the logos
		Emu.paint();
		Emu.key(-6); // 下一页
		assertEquals(1, c.introPage);
		Emu.key(-7); // 跳过
		assertEquals(0, Common.game_state);
		assertEquals(TXT.isSoundOn, GameCanvas.message);
		Emu.paint();
		Emu.key(-6); // yes
		assertTrue(LQSound.SOUND_ON);
		assertEquals(6, Common.game_state);
		// Right after the menu appears the pixel must differ from the expected colour, and it
		// matches only once countDuoSuo_Times has reached 24, within 40 frames.
		assertNotEquals(0xC87828, entryPixel());
		assertTrue(Emu.until(() -> c.countDuoSuo_Times >= 24, 40));
		assertEquals(0xC87828, entryPixel()); // menu0's colour
	}

	@Test
	public void b_menuMovesWithWrapAndOpens() throws Exception
	{
		Emu.toMenu();
		// Traced from entry 0: one up step wraps to 7, two down steps go 7, 0, 1, and three up
		// steps go 1, 0, 7, 6, so the ring has eight entries.
		Emu.key(-1);
		assertEquals(7, c.ui.mainMenuIndex);
		Emu.key(-2);
		Emu.key(-2);
		assertEquals(1, c.ui.mainMenuIndex);
		Emu.key(-1);
		Emu.key(-1);
		Emu.key(-1);
		assertEquals(6, c.ui.mainMenuIndex);
		Emu.key(-5); // centre opens: about
		assertEquals(5, Emu.menuState());
		Emu.paint();
		Emu.key(-7);
		assertEquals(0, Emu.menuState());
	}

	@Test
	public void c_highScoresShowEmptyRows() throws Exception
	{
		open(3);
		assertEquals(8, Emu.menuState());
		for (int i = 0; i < HighScore.top_nums; i++)
			assertArrayEquals(new String[] { "", "" }, HighScore.str_HighScore[i]);
		Emu.paint();
		Emu.key(-7);
		assertEquals(0, Emu.menuState());
	}

	@Test
	public void d_soundToggles() throws Exception
	{
		open(4);
		assertEquals(101, Emu.menuState());
		boolean on = LQSound.SOUND_ON;
		// Each press flips SOUND_ON, so two presses bring back the starting value.
		Emu.key(-6);
		assertEquals(!on, LQSound.SOUND_ON);
		Emu.paint();
		Emu.key(-6);
		assertEquals(on, LQSound.SOUND_ON);
		Emu.key(-7);
		assertEquals(0, Emu.menuState());
		// every row of a sound table gets its player; volume keys before any sound is played
		String[] mid = { "/sound/menu.mid" };
		// The table has two rows but only one file name, and the assert checks that the second row
		// still gets its player; the volume is set twice before anything plays, and after the call
		// with 1 the shared static volume reads 60.
		LQSound s = new LQSound(mid, new int[][] { { 0, 0, 0 }, { 0, 0, 0 } }, new boolean[2], false);
		assertNotNull(s.m_multisound[1]);
		s.setVolume((byte) 3);
		new LQSound(mid, new int[][] { { 0, 0, 0 } }, new boolean[1], true).setVolume((byte) 1);
		assertEquals(60, LQSound.volume);
	}

	@Test
	public void e_helpPages() throws Exception
	{
		open(5);
		assertEquals(4, Emu.menuState());
		assertTrue(GameCanvas.tsHelp.pageCount > 1);
		// Down moves to the next help page and up moves back.
		Emu.key(-2);
		assertEquals(1, GameCanvas.tsHelp.pageIndex);
		Emu.paint();
		Emu.key(-1);
		assertEquals(0, GameCanvas.tsHelp.pageIndex);
		Emu.key(-7);
		assertEquals(0, Emu.menuState());
	}
}
