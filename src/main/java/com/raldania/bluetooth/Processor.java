package com.raldania.bluetooth;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

/**
 * One connected peer. This thread reads the peer's messages and hands each to
 * protocol.CycleSegment; a second thread sends the messages queued in sendMessages (notify it on
 * add). On the stream every message is its length (int) followed by its bytes.
 */
public class Processor extends Thread
{
	public Vector sendMessages = new Vector();
	public String peerAddress;
	public String userName;

	private BlueToothProtocol protocol;
	private StreamConnection connection;
	private DataInputStream in;
	private DataOutputStream out;
	private volatile boolean closed;

	public Processor(BlueToothProtocol protocol, String btAddress, StreamConnection connection, DataInputStream in, DataOutputStream out, String userName)
	{
		this.protocol = protocol;
		this.peerAddress = btAddress;
		this.connection = connection;
		this.in = in;
		this.out = out;
		this.userName = userName;
	}

	public void run()
	{
		new Thread()
		{
			public void run()
			{
				send();
			}
		}.start();
		// handleConnection puts this peer in btAddress2processor under this lock: wait for it, so
		// that what connected() sends reaches the peer
		synchronized (protocol.btAddress2processor)
		{
		}
		protocol.ui.connected(userName);
		try
		{
			while (!closed)
			{
				byte[] msg = new byte[in.readInt()];
				in.readFully(msg);
				protocol.CycleSegment(msg);
			}
		}
		catch (Exception e)
		{
			lost(e);
		}
	}

	private void send()
	{
		try
		{
			while (!closed)
			{
				byte[] msg = null;
				synchronized (sendMessages)
				{
					if (sendMessages.isEmpty())
						sendMessages.wait();
					else
					{
						msg = (byte[]) sendMessages.elementAt(0);
						sendMessages.removeElementAt(0);
					}
				}
				if (msg != null && !closed)
				{
					out.writeInt(msg.length);
					out.write(msg);
					out.flush();
				}
			}
		}
		catch (Exception e)
		{
			lost(e);
		}
	}

	/** The link broke while open: close it and report the error. */
	private void lost(Exception e)
	{
		synchronized (this)
		{
			if (closed)
				return;
			close();
		}
		Log.log("Connection lost: " + peerAddress, e);
		protocol.ui.error(e.getMessage(), (byte) 5, "Processor");
	}

	public synchronized void close()
	{
		if (closed)
			return;
		closed = true;
		synchronized (sendMessages)
		{
			sendMessages.notify();
		}
		try
		{
			in.close();
			out.close();
			connection.close();
		}
		catch (Exception e)
		{
		}
	}
}
