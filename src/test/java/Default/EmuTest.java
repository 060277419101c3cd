package Default;

import static org.junit.Assert.*;
import org.junit.Test;

public class EmuTest
{
	@Test
	public void starts() throws Exception
	{
		GameCanvas c = Emu.start();
		assertNotNull(c);
		System.out.println("W=" + c.getWidth() + " H=" + c.getHeight() + " verison=" + MainMIDlet.verison);
		for (int k = -10; k <= 60; k++)
			if (c.keyBit(k) != 0) System.out.println("key " + k + " -> " + c.keyBit(k) + " action " + c.getGameAction(k));
		System.out.println("shown=" + c.isShown() + " TXT_H=" + GameCanvas.TXT_H + " TXT_W=" + GameCanvas.TXT_W);
	}
}
