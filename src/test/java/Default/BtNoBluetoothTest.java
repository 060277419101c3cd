package Default;

import static org.junit.Assert.*;

import org.junit.Test;

/** A phone whose Bluetooth does not start: create and join end at NETWORK_ERROR, OK returns. */
public class BtNoBluetoothTest
{
	@Test
	public void createAndJoinShowNetworkError() throws Exception
	{
		// the emulator's server is looked for where none is
		System.setProperty("bluecove.emu.rmiRegistryPort", "1");
		GameCanvas c = Emu.toMenu();
		GameCanvas.SMS_index = 1;
		RMS.WriteSms();
		for (int entry = 0; entry < 2; entry++)
		{
			c.ui.mainMenuIndex = 2;
			Emu.key(-6);
			if (entry == 1)
				Emu.key(-2);
			for (int i = 0; i < (entry == 0 ? 4 : 2); i++)
				Emu.key(-6); // player (level, settings)
			assertTrue(Emu.until(() -> Common.game_state == 110, 100));
			Emu.paint();
			Emu.key(-6);
			assertTrue(Emu.until(() -> Common.game_state == 6, 100));
		}
	}
}
