/*
 * Walks the main menu's exit entry twice. The first confirmation is declined and the menu stays
 * with the MIDlet alive; the second is accepted and ends it.
 */
package Default;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** Exit ends the MIDlet, so it runs alone in its own JVM. */
public class FrameExitTest
{
	static boolean destroyed() throws Exception
	{
		// Reads the MIDlet base class's private destroyed flag by reflection.
		Field f = MIDlet.class.getDeclaredField("destroyed");
		f.setAccessible(true);
		return f.getBoolean(MainMIDlet.instance);
	}

	@Test
	public void exitAsksThenEnds() throws Exception
	{
		GameCanvas c = Emu.toMenu();
		c.ui.mainMenuIndex = 7;
		Emu.key(-6);
		assertEquals(TXT.LEAVE_GAME, GameCanvas.message);
		Emu.paint();
		Emu.key(-7); // no
		assertNull(GameCanvas.message);
		assertEquals(6, Common.game_state);
		assertFalse(destroyed());
		Emu.key(-6);
		Emu.key(-6); // yes
		assertTrue(destroyed());
	}
}
