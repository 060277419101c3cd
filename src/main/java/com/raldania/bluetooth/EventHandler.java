package com.raldania.bluetooth;

/**
 * What the protocol reports to the game: errors, a peer connected (its user name), and each
 * received message.
 */
public interface EventHandler
{
	void error(String message, byte type, String where);

	void connected(String peerName);

	void CycleSegment(byte[] segment);
}
