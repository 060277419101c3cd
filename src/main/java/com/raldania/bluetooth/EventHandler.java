package com.raldania.bluetooth;

/**
 * What the protocol reports to the game: errors and each received message.
 */
public interface EventHandler
{
	void error(String message, byte type, String where);

	void CycleSegment(byte[] segment);
}
