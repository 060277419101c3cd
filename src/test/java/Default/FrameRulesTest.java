/*
 * Checks helpers the menus rely on: TxtShow's wrapping and paging with keyStringTxt's page steps,
 * a held key counting as one press across frames, and the high score table's order surviving an
 * RMS round trip.
 */
package Default;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the menu jobs rest on. */
public class FrameRulesTest
{
	@Test
	public void txtShowWrapsAndPages() throws Exception
	{
		GameCanvas c = Emu.start();
		// A row width of three characters, so the seven-character line wraps into three rows.
		int w = GameCanvas.Sfont.stringWidth("一二三");
		TxtShow ts = new TxtShow(new String[] { "一二三四五六七", "", "八" }, w, 10, 2, GameCanvas.Sfont, false);
		// rows 一二三, 四五六, 七, "", 八: three pages of two
		assertEquals(3, ts.pageCount);
		c.keyStringTxt(ts, ts.pageCount, true, false);
		assertEquals(0, ts.pageIndex);
		// Three steps down from page 0 stop at the last page, 2, and go no further.
		c.keyStringTxt(ts, ts.pageCount, false, true);
		c.keyStringTxt(ts, ts.pageCount, false, true);
		c.keyStringTxt(ts, ts.pageCount, false, true);
		assertEquals(2, ts.pageIndex);
	}

	@Test
	public void heldKeyCountsOncePressedOnceEvenIfReleasedInTheFrame() throws Exception
	{
		GameCanvas c = Emu.toMenu();
		c.keyPressed(-2);
		Emu.frames(5);
		assertTrue(LQKey.isKeyHold(LQKey.DOWN));
		assertFalse(LQKey.isKeyPressed(LQKey.DOWN));
		c.keyReleased(-2);
		assertEquals(1, c.ui.mainMenuIndex);
		// A press and release before the next frame still counts as one press.
		c.keyPressed(-2);
		c.keyReleased(-2);
		Emu.frames(3);
		assertEquals(2, c.ui.mainMenuIndex);
	}

	@Test
	public void highScoresInsertInOrderAndSurviveRms() throws Exception
	{
		Emu.start();
		assertEquals(0, HighScore.insert("BBB", 300));
		assertEquals(0, HighScore.insert("AAA", 500));
		// insert returns the row the score takes: 500 goes above 300 at 0, and 100 falls to 2
		// behind both.
		assertEquals(2, HighScore.insert("CCC", 100));
		new RMS().Write_HIGHT();
		HighScore.names = new String[HighScore.top_nums];
		HighScore.scores = new int[HighScore.top_nums];
		new RMS().Read_HIGHT();
		HighScore.translate_data_to_StringArray();
		assertArrayEquals(new String[] { "AAA", "500" }, HighScore.str_HighScore[0]);
		assertArrayEquals(new String[] { "BBB", "300" }, HighScore.str_HighScore[1]);
		assertArrayEquals(new String[] { "CCC", "100" }, HighScore.str_HighScore[2]);
		assertArrayEquals(new String[] { "", "" }, HighScore.str_HighScore[3]);
	}
}
