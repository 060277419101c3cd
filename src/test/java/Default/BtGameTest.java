package Default;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.raldania.bluetooth.BlueToothProtocol;
import com.raldania.bluetooth.Log;

/**
 * The MIDlet on one emulated phone, a test phone (BtEmu.Phone) speaking BTCommand on another:
 * create and join, both start the server's level, moves and pause cross, a lost link ends at
 * NETWORK_ERROR.
 */
public class BtGameTest
{
	static GameCanvas c;

	/** Main menu, behind the gate, to entry 2 and the Bluetooth menu's entry (0 create, 1 join). */
	static void btMenu(int entry) throws Exception
	{
		BtEmu.start();
		c = Emu.toMenu();
		GameCanvas.SMS_index = 1;
		RMS.WriteSms();
		Emu.key(-2);
		Emu.key(-2);
		Emu.key(-6);
		if (entry == 1)
			Emu.key(-2);
		Emu.key(-6);
		Emu.key(-6); // player 1
	}

	static void send(BtEmu.Phone ph, int... bytes) throws Exception
	{
		BlueToothProtocol p = ph.p;
		p.newSegment();
		for (int b : bytes)
			p.writeByte((byte) b);
		p.flush();
	}

	@Test
	public void createPlayPauseAndLose() throws Exception
	{
		btMenu(0);
		Emu.key(-6); // level 1
		Emu.key(-4); // 2 medals
		Emu.key(-6); // settings: state 10, the service starts
		BtEmu.Phone ph = new BtEmu.Phone();
		ph.on(() -> ph.p.findDevices());
		BtEmu.waitFor(() -> ph.p.getState() == 1 && ph.p.getFindServiceSize() == 1);
		ph.p.makeConnect(0);
		// the server's settings: level, medals, lives, its character
		ph.read(BTCommand.START);
		assertEquals(1, ph.p.readByte());
		assertEquals(2, ph.p.readByte());
		assertEquals(1, ph.p.readByte());
		assertEquals(1, ph.p.readByte());
		send(ph, BTCommand.READY, 3);
		BtEmu.waitFor(() -> Common.game_state == 97);
		assertTrue(Common.isBlueMode);
		assertSame(GameCanvas.monster[0], GameCanvas.hero);
		assertEquals(3, GameCanvas.monster[1].character);

		// the other phone's hero moves here; this hero's state goes there
		Player peer = GameCanvas.monster[1];
		BlueToothProtocol p = ph.p;
		int x = peer.actor.x - 8;
		p.newSegment();
		p.writeByte(BTCommand.HERO);
		p.writeInt(x);
		p.writeInt(peer.actor.y);
		p.writeBoolean(true);
		for (int v : new int[] { Player.LEFT, 70, 1, 0, 1, 0 }) // controls, blood, lives, kills, medals, deaths
			p.writeInt(v);
		p.writeBoolean(false);
		p.flush();
		BtEmu.waitFor(() -> peer.blood == 70 && peer.flags == 1);
		assertTrue(peer.actor.x <= x);
		ph.read(BTCommand.HERO);
		assertEquals(GameCanvas.hero.actor.x, p.readInt());

		// the in-game menu pauses both phones; the other phone leaving it resumes this one
		Emu.key(-7);
		assertEquals(98, Common.game_state);
		ph.read(BTCommand.PAUSE);
		assertTrue(p.readBoolean());
		p.newSegment();
		p.writeByte(BTCommand.PAUSE);
		p.writeBoolean(false);
		p.flush();
		BtEmu.waitFor(() -> Common.game_state == 97);

		// a lost connection: NETWORK_ERROR, OK back to the main menu with the protocol closed
		p.CloseConnection();
		BtEmu.waitFor(() -> Common.game_state == 110);
		assertEquals(GameCanvas.BT_SCREEN_ERROR, c.btScreen);
		Emu.paint();
		BlueToothProtocol mine = c.getProtocol();
		Emu.key(-6);
		BtEmu.waitFor(() -> Common.game_state == 6 && mine.btAddress2processor.isEmpty());
	}

	@Test
	public void joinStartWithTipAndLog() throws Exception
	{
		BtEmu.Phone ph = new BtEmu.Phone();
		ph.on(() -> ph.p.startUpService());
		btMenu(1); // state 11: the search
		BtEmu.waitFor(() -> c.getProtocol().getState() == 1);
		assertEquals(1, c.getProtocol().getFindServiceSize());
		Emu.paint();
		Emu.key(-6); // connect to the server found
		BtEmu.waitFor(() -> ph.peer != null);
		send(ph, BTCommand.START, 2, 3, 2, 4);
		BtEmu.waitFor(() -> Common.game_state == 110);
		assertEquals(GameCanvas.BT_SCREEN_TIP, c.btScreen);
		Emu.paint();

		// '#' shows the log
		Emu.key(35);
		Display d = Display.getDisplay(MainMIDlet.instance);
		BtEmu.waitFor(() -> d.getCurrent() instanceof Log);
		d.setCurrent(c);

		// key 5 starts the server's level here and there
		Emu.key(53);
		ph.read(BTCommand.READY);
		assertEquals(1, ph.p.readByte());
		assertEquals(97, Common.game_state);
		assertEquals(2, Common.index_map);
		assertEquals(3, Common.win_nums_flag);
		assertSame(GameCanvas.monster[1], GameCanvas.hero);
		assertEquals(2, GameCanvas.hero.lives);
		assertEquals(4, GameCanvas.monster[0].character);

		// the other phone's in-game menu pauses this one
		ph.p.newSegment();
		ph.p.writeByte(BTCommand.PAUSE);
		ph.p.writeBoolean(true);
		ph.p.flush();
		BtEmu.waitFor(() -> Common.game_state == 98);
		ph.p.CloseConnection();
		BtEmu.waitFor(() -> Common.game_state == 110);
		Emu.key(-6);
		BtEmu.waitFor(() -> Common.game_state == 6);
	}

	@Test
	public void logTurnsToTheLineOfAnExceptionWithoutMessage() throws Exception
	{
		Emu.start();
		Log.clear();
		for (int i = 0; i < 4; i++)
			Log.log("line " + i);
		Log.log("Connection lost", new java.io.EOFException());
		Display d = Display.getDisplay(MainMIDlet.instance);
		Log.setCurrent(MainMIDlet.instance);
		BtEmu.waitFor(() -> d.getCurrent() instanceof Log);
		Log log = (Log) d.getCurrent();
		java.lang.reflect.Field next = Log.class.getDeclaredField("nextCommand");
		next.setAccessible(true);
		log.commandAction((Command) next.get(log), log); // page 1: the sixth line
		assertTrue(((StringItem) log.get(0)).getText().endsWith("java.io.EOFException\n"));
		d.setCurrent(Emu.canvas);
	}
}
