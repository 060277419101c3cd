package Default;

import java.io.IOException;

import com.raldania.bluetooth.BlueToothProtocol;

/**
 * The game's Bluetooth messages: a type byte, then its fields, written with the protocol's
 * newSegment/writeXxx/flush; GameCanvas.CycleSegment reads them back in the same order.
 */
public class BTCommand
{
	// server -> client: level, medals to win, lives, the server's character
	public static final byte START = 1;
	// client -> server: the client started; its character
	public static final byte READY = 2;
	// the sender's hero: x, y, facing, controls, blood, lives, kills, medals, deaths, carrying a
	// medal (the end of the game follows from lives and medals on both phones)
	public static final byte HERO = 3;
	// the sender's in-game menu opened (true) or closed (false)
	public static final byte PAUSE = 4;

	private static byte[] lastHero;

	private static BlueToothProtocol protocol()
	{
		return MainMIDlet.instance.gamecanvas.getProtocol();
	}

	public static synchronized void BT_START()
	{
		try
		{
			BlueToothProtocol p = protocol();
			p.newSegment();
			p.writeByte(START);
			p.writeByte((byte) Common.index_map);
			p.writeByte((byte) Common.win_nums_flag);
			p.writeByte((byte) Common.max_lifes);
			p.writeByte((byte) Common.selectPlayer);
			p.flush();
		}
		catch (IOException e)
		{
		}
	}

	public static synchronized void BT_READY()
	{
		try
		{
			BlueToothProtocol p = protocol();
			p.newSegment();
			p.writeByte(READY);
			p.writeByte((byte) Common.selectPlayer);
			p.flush();
		}
		catch (IOException e)
		{
		}
		lastHero = null;
	}

	/** The hero's state, sent when it changed since the last one sent. */
	public static synchronized void BT_HERO(Player h)
	{
		try
		{
			BlueToothProtocol p = protocol();
			p.newSegment();
			p.writeByte(HERO);
			p.writeInt(h.actor.x);
			p.writeInt(h.actor.y);
			p.writeBoolean(h.actor.isFaceX);
			p.writeInt(h.get_control());
			p.writeInt(h.blood);
			p.writeInt(h.lives);
			p.writeInt(h.kills);
			p.writeInt(h.flags);
			p.writeInt(h.deaths);
			p.writeBoolean(h.captureFlag);
			byte[] b = p.outBuffer.toByteArray();
			if (same(b, lastHero))
				return;
			lastHero = b;
			p.flush();
		}
		catch (IOException e)
		{
		}
	}

	private static boolean same(byte[] a, byte[] b)
	{
		if (b == null || a.length != b.length)
			return false;
		for (int i = 0; i < a.length; i++)
			if (a[i] != b[i])
				return false;
		return true;
	}

	public static synchronized void BT_PAUSE_GAME(boolean pause)
	{
		try
		{
			BlueToothProtocol p = protocol();
			p.newSegment();
			p.writeByte(PAUSE);
			p.writeBoolean(pause);
			p.flush();
		}
		catch (IOException e)
		{
		}
	}
}
