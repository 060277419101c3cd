package com.raldania.bluetooth;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

// SKELETON: filled by the Bluetooth work (issue 5)
public class Processor extends Thread
{
	public Vector sendMessages = new Vector();
	public String peerAddress;

	public Processor(BlueToothProtocol protocol, String btAddress, StreamConnection connection, DataInputStream in, DataOutputStream out, String userName)
	{
	}

	public void close()
	{
	}
}
