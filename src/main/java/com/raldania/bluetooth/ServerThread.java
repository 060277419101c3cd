package com.raldania.bluetooth;

// SKELETON: filled by the Bluetooth work (issue 5)
public class ServerThread extends Thread
{
	public boolean isRunning;

	public ServerThread(BlueToothProtocol protocol)
	{
	}

	public void closeServer()
	{
	}
}
