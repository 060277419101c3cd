/*
 * Runs the server's accept loop on its own thread. The loop shares isRunning and notifier with
 * closeServer, which another thread calls to stop it.
 */
package com.raldania.bluetooth;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Offers the game's service (BlueToothProtocol.url) and hands every accepted connection to the
 * protocol while isRunning.
 */
public class ServerThread extends Thread
{
	/**
	 * Set true at construction and cleared only by closeServer; the loop checks it before and
	 * after each accept.
	 */
	public boolean isRunning;

	private BlueToothProtocol protocol;
	private StreamConnectionNotifier notifier;

	public ServerThread(BlueToothProtocol protocol)
	{
		this.protocol = protocol;
		this.isRunning = true;
	}

	public void run()
	{
		try
		{
			notifier = (StreamConnectionNotifier) Connector.open(BlueToothProtocol.url);
			Log.log("Server waits for clients.");
			while (isRunning)
			{
				StreamConnection conn = notifier.acceptAndOpen();
				// A connection accepted while closeServer was running is closed here rather than
				// handed to the protocol.
				if (!isRunning)
				{
					conn.close();
					break;
				}
				Log.log("Client accepted.");
				protocol.handleServerConnection(conn);
			}
		}
		catch (Exception e)
		{
			// closeServer() ends acceptAndOpen with an exception: not an error then
			if (isRunning)
			{
				Log.log("ServerThread-Exception", e);
				protocol.ui.error(e.getMessage(), (byte) 5, "ServerThread");
			}
		}
	}

	public void closeServer()
	{
		isRunning = false;
		try
		{
			if (notifier != null)
				notifier.close();
		}
		catch (IOException e)
		{
		}
		// A second closeServer then finds no notifier to close.
		notifier = null;
	}
}
