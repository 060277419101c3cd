/*
 * Tracks device discovery results, one Processor per connected peer, and a tagged binary message
 * format. Incoming server links and outgoing client links both go through handleConnection, which
 * swaps user names and registers the peer by its lower-case address. Outgoing messages are built
 * with newSegment, the typed write methods and flush, which queues the bytes on every peer.
 * Incoming bytes go through CycleSegment and are read back in order by the read methods, which
 * share readPosition. findDevices, makeConnect and killClientThread steer ClientThread by setting
 * state, which its run loop polls.
 */
package com.raldania.bluetooth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.StreamConnection;

public class BlueToothProtocol {
	public EventHandler ui;

	public String userName;

	/*
	 * all found remote devices
	 */
	public Vector foundDevices = new Vector();
	
	/*
	 * key: friendly name of the host device   value: its ServiceRecord  
	 */
	public Hashtable foundServices = new Hashtable();

	/*
	 * all serviceName
	 */
	public Vector foundServicesName = new Vector();

	public byte mode;

	/**
	 * Volatile because caller threads write it and ClientThread's loop reads it. ClientThread
	 * searches on 0, connects to ServiceConnIndex on 2, and otherwise sleeps. The initial -1 is
	 * neither 0 nor 2, so the first findDevices call goes ahead.
	 */
	private volatile byte state = -1;

	public int searchDeviceIndex;

	private ClientThread clientThread;
	private ServerThread serverThread;

	/*
	 * key: lower-case bluetooth address
	 * 
	 * value: the Processor that communicates with that peer
	 */
	public Hashtable btAddress2processor = new Hashtable();
	
	 /**
	  * Service URL for the local SPP server, built from BluetoothSettings.UUID with
	  * authentication, authorization and encryption all off.
	  */
	 public static String url =  new StringBuffer().append("btspp://localhost:").append(BluetoothSettings.UUID).append(";authenticate=false").append(";authorize=false").append(";encrypt=false").append(";name=BluetoothApplication").toString();

	public ByteArrayOutputStream outBuffer = null;
	public DataOutputStream dataOut = null;
	/**
	 * The bytes of the last flush, shared by reference with every peer's send queue.
	 */
	public byte[] pendingMessage;
	/**
	 * A private copy of the last received segment; every read method indexes into it.
	 */
	public byte[] incomingSegment;
	/**
	 * The read offset into incomingSegment. Only reset() sets it back to 0, so it must be called
	 * before reading a new segment.
	 */
	public int readPosition = 0;

	// Create a new service handler
	public BlueToothProtocol(EventHandler ui) {
		// If the friendly name lookup throws anything other than BluetoothStateException, userName
		// is left unset.
		try {
			this.ui = ui;
			setUserName(LocalDevice.getLocalDevice().getFriendlyName());

		} catch (BluetoothStateException e) {
			setUserName("unkownUser");
			ui.error(e.getMessage(), (byte) 1,
					"BlueToothProtocol");
			e.printStackTrace();
		}
		catch (Exception e) {
			
			ui.error(e.getMessage(), (byte) 1,
					"Not support bluetooth");
			e.printStackTrace();
		}

	}

	public void handleServerConnection(final StreamConnection connection) {
		// Each accepted connection is handled on a new thread so the caller returns at once. The
		// client writes its address first, so this side reads it before opening its output stream.
		new Thread() {
			private final StreamConnection conn = connection;

			public void run() {
				try {
					DataInputStream in = conn.openDataInputStream();
					Log.log("Read bt address.");
					String btAddress = readString(in);
					Log.log("connect client bt addres is: " + btAddress);
					DataOutputStream out = conn.openDataOutputStream();
					handleConnection(conn, btAddress, in, out);

				} catch (Exception e) {
					ui.error(e.getMessage(),
							(byte) 5,
							"BlueToothProtocol-handleserverconnection");
					e.printStackTrace();
					try {
						conn.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}
			}
		}.start();
	}
	
	

	/**
	 * Holding the lock, it stops the search, clears running and sets state 3 so ClientThread's
	 * loop leaves its search and connect branches. It then sleeps one second before dropping the
	 * reference and clearing the discovery records.
	 */
	public void killClientThread() {
		synchronized (this) {
			if (this.clientThread != null) {
				this.clientThread.cancelSearch();
				this.clientThread.running=false;
				this.state = 3;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				this.clientThread = null;
				this.clearClientRecords();
				Log.log("kill current client thread");
				System.gc();
			} else
				Log.log("can not kill current client thread,is null now");
		}

	}
	
	
	/**
	 * isRunning is cleared and the thread gets one second before closeServer is called. The whole
	 * sequence holds the same lock as killClientThread.
	 */
	public void killServerThread() {
		synchronized (this) {
			if (this.serverThread != null) {
				this.serverThread.isRunning=false;
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				this.serverThread.closeServer();
				this.serverThread = null;
				Log.log("kill current server thread");
				System.gc();
			} else
				Log.log("can not kill current server thread,is null now");
		}

	}
	
	
	/**
	 * Runs on the calling thread. It writes the local address first, which pairs with the read in
	 * handleServerConnection. On failure the connection is closed and both errors are reported
	 * through ui.
	 */
	public void handleClientConnection(final StreamConnection connection, final String btAddress) {

				try {

					DataOutputStream out = connection.openDataOutputStream();
					// Send our bluetooth address.
					Log.log("Write bt address.");
					writeString(out, LocalDevice.getLocalDevice()
							.getBluetoothAddress());
					DataInputStream in = connection.openDataInputStream();
					handleConnection(connection, btAddress, in, out);

				} catch (Exception e) {
					ui.error(e.getMessage(),(byte) 5 ,"BlueToothProtocol-handleclientconnection");
					try {
						connection.close();
					} catch (IOException e1) {
						ui.error(e1.getMessage(),
								(byte) 5,
								"BlueToothProtocol-close_Clientconnection");
					}
				}
		}
	

	public void handleConnection(final StreamConnection connection,final String btAddress,
			final DataInputStream in, final DataOutputStream out) throws Exception {

		// Lower-casing keeps map keys consistent with hasConnection and CycleSegment callers,
		// whatever case the stack reports.
		final String peerAddress=btAddress.toLowerCase();
		
		
		// The handshake and registration happen under the map lock, so two links to the same
		// address cannot both register. A duplicate link is closed without a handshake.
		synchronized (btAddress2processor) {
			if (!btAddress2processor.containsKey(peerAddress)) {
				// Send our user name.
				Log.log("Write user name.");
				// Both sides write their name before reading, so neither waits for the other to
				// speak first.
				writeString(out,this.userName);
				// Get user name of peer.
				Log.log("Read user name.");
				String peerName = readString(in);
				Log.log("userName: " + peerName);
				final Processor mPeer = new Processor(this,peerAddress,connection,in,out,peerName);
				mPeer.start();// Start thread for handle message.
				this.btAddress2processor.put(peerAddress, mPeer);
				Log.log("Start message read thread");
				
			} else {
				connection.close();
			}
		}
		
	}

	public boolean hasConnection(String btAddress) {
		boolean flag=false;
		try {
			// The local address also counts as connected, so deviceDiscovered never lists this
			// device. If the local device cannot be queried, the method answers true.
			if(this.btAddress2processor.containsKey(btAddress.toLowerCase())||btAddress.toUpperCase().equals(LocalDevice.getLocalDevice().getBluetoothAddress().toUpperCase()))
				flag=true;
		} catch (BluetoothStateException e) {
			ui.error(e.getMessage(),
					(byte) 5, "clientConnection is exit");
			flag=true;
		}
		return flag;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	// sent the message to all peer
	public void broadcastMessage(byte[] buffer) {
		// The same array is queued for every peer. notify wakes each Processor that is waiting on
		// its queue.
		Enumeration enumClient = this.btAddress2processor.elements();
		while (enumClient.hasMoreElements()) {
			Processor mPeer = (Processor) enumClient.nextElement();
			synchronized (mPeer.sendMessages) {
				mPeer.sendMessages.addElement(buffer);
				mPeer.sendMessages.notify();
			}
		}
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public byte getMode() {
		return mode;
	}
	
	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}

	public void startUpService() {
		// Mode 1 marks the server role, and findDevices sets mode 0. Clearing the peer map drops
		// any earlier peers without closing them.
		this.setMode((byte) 1);
		this.serverThread = new ServerThread(this);
		this.serverThread.start();
		Log.log("create new server thread");
				
		this.btAddress2processor.clear();

	}

	public void findDevices() {
		// ignore while already searching or connecting
		if (this.getState() == ClientThread.STATUS_SEARCHING
				|| this.getState() == 2) {
			return;
		}

		else {
			this.setMode((byte) 0);
			this.state=ClientThread.STATUS_SEARCHING;
			
			// An existing ClientThread is reused, and setting state to 0 above is enough to make
			// it search again.
			if(this.clientThread==null){
				this.clientThread = new ClientThread(this);
				this.clientThread.running=true;
				this.clientThread.start();
				Log.log("create new find thread");
				}
			
			this.clearClientRecords();
			this.btAddress2processor.clear();
		}

	}

	public void clearClientRecords() {
		this.foundDevices.removeAllElements();
		Enumeration ef=this.foundServices.keys();
		while(ef.hasMoreElements())
		{
			this.foundServices.remove(ef.nextElement());
		
		}
		this.foundServicesName.removeAllElements();
	}
	
	public void makeConnect(int index){
		// Ignored while a connection is already requested. clientThread must exist, so findDevices
		// has to run first. index selects an entry of foundServicesName.
		if (this.getState() != 2) {
			this.clientThread.ServiceConnIndex=index;
			this.state = 2;
			
		}
	}

	
	/**
	 * Closes each Processor and removes it from the map, then stops both threads and clears the
	 * discovery data.
	 */
	public void CloseConnection()
	{
		try {
			// Stop all peers
			Enumeration enumClient = this.btAddress2processor.elements();
			while (enumClient.hasMoreElements()) {
				Processor mPeer = (Processor) enumClient.nextElement();
				synchronized (mPeer) {
					Log.log("Close bluetooth connection.--" + mPeer.peerAddress);
					mPeer.close();
					this.btAddress2processor.remove(mPeer.peerAddress);
					System.gc();
				}

			}
			this.killServerThread();
			this.killClientThread();
			this.clearClientRecords();
		}
		catch(Exception e)
		{
			Log.log("close connection error");
			e.printStackTrace();
		}
	}
	
	public int getFindServiceSize(){
		return this.foundServicesName
		.size();
	}
	
	public String getFindServiceName(int i){
		return (String) this.foundServicesName
		.elementAt(i);
	}
	
	
	public void sendMessange()
	{
		
		this.broadcastMessage(pendingMessage);
		
	}
	
	

	public void CycleSegment(byte[] buffer) {

		// need to copy buffer.
		this.incomingSegment = new byte[buffer.length];
		System.arraycopy(buffer, 0, this.incomingSegment, 0, buffer.length);
		ui.CycleSegment(this.incomingSegment);
	}

	public void newSegment() {
		this.outBuffer = new ByteArrayOutputStream(10);
		this.dataOut = new DataOutputStream(this.outBuffer);
	}

	/**
	 * Every write puts a type tag byte (1 boolean, 2 byte, 3 char, 4 int, 6 short, 7 string)
	 * before a big-endian value.
	 */
	public void writeBoolean(boolean v) throws IOException {
		this.dataOut.writeByte(1);
		this.dataOut.writeByte(v ? 1 : 0);
	}

	public void writeByte(byte v) throws IOException {
		this.dataOut.writeByte(2);
		this.dataOut.writeByte(v);
	}

	public void writeChar(char v) throws IOException {
		this.dataOut.writeByte(3);
		this.dataOut.writeByte((byte) (v >> 8));
		this.dataOut.writeByte((byte) v);
	}

	/**
	 * For example, writeInt(258) emits 04 00 00 01 02.
	 */
	public void writeInt(int v) throws IOException {
		this.dataOut.writeByte(4);
		this.dataOut.writeByte((byte) (v >> 24));
		this.dataOut.writeByte((byte) (v >> 16));
		this.dataOut.writeByte((byte) (v >> 8));
		this.dataOut.writeByte((byte) v);
	}

	public void writeShort(short v) throws IOException {
		this.dataOut.writeByte(6);
		this.dataOut.writeByte((byte) (v >> 8));
		this.dataOut.writeByte((byte) v);
	}

	public void writeString(String v) throws IOException {
		this.dataOut.writeByte(7);
		this.dataOut.writeUTF(v == null ? "" : v);
	}

	/**
	 * All bytes written since newSegment are sent. The buffer is not reset, so a second flush
	 * without newSegment resends the earlier values too.
	 */
	public void flush() {
		try {
			this.dataOut.flush();
		} catch (Exception ex) {
		}

		this.pendingMessage = this.outBuffer.toByteArray();
		this.sendMessange();

	}

	/**
	 * Each fixed-size read skips the tag without checking it. Reads must follow the writer's order
	 * exactly.
	 */
	public boolean readBoolean() {
		this.readPosition += 2;
		if ((this.incomingSegment[(this.readPosition - 1)] & 0x1) == 1) {
			return true;
		}
		return false;
	}

	public byte readByte() {
		this.readPosition += 2;
		return this.incomingSegment[(this.readPosition - 1)];
	}

	public char readChar() {
		this.readPosition += 3;
		return (char) getNumber(this.incomingSegment, this.readPosition - 2, 2);
	}

	public int readInt() {
		this.readPosition += 5;
		return (int) getNumber(this.incomingSegment, this.readPosition - 4, 4);
	}

	/**
	 * Expects a tag plus 8 bytes, 9 in all.
	 */
	public long readLong() {
		this.readPosition += 9;
		return getNumber(this.incomingSegment, this.readPosition - 8, 8);
	}

	public short readShort() {
		this.readPosition += 3;
		return (short) getNumber(this.incomingSegment, this.readPosition - 2, 2);
	}

	public String readString() {
		byte type = this.incomingSegment[this.readPosition];
		this.readPosition += 1;

		return readUTFString(type);
	}

	public void reset() {
		this.readPosition = 0;
	}

	/**
	 * Big-endian: {0x01, 0x02} with size 2 gives 0x0102 = 258. The & 0xFF stops negative bytes
	 * from sign-extending.
	 */
	public static long getNumber(byte[] array, int index, int size) {
		long result = 0L;
		for (int i = 0; i < size; i++) {
			result <<= 8;
			result |= array[(index + i)] & 0xFF;
		}

		return result;
	}

	public String readUTFString(byte type) {
		try {
			// size covers the two-byte length prefix plus N bytes. For "hi", N is 2, so size is 4
			// and readPosition moves 4.
			int size = (int) getNumber(this.incomingSegment, this.readPosition,
					2) + 2;
			int start = this.readPosition;
			this.readPosition += size;
			// Tag 7 is decoded by DataInputStream.readUTF over exactly those bytes.
			if (type == 7) {
				DataInputStream din = new DataInputStream(
						new ByteArrayInputStream(this.incomingSegment, start, size));

				return din.readUTF();
			}

			// With any other tag, two more bytes are skipped. The text is then (size-4)/2 chars,
			// each built from a low byte followed by a high byte.
			this.readPosition += 2;
			char[] chars = new char[(size - 4) / 2];
			int len = chars.length;
			if (len == 0) {
				return "";
			}
			for (int i = 0; i < len; i++) {
				chars[i] = ((char) ((this.incomingSegment[(start + 4 + i * 2)] & 0xFF) + ((this.incomingSegment[(start
						+ 5 + i * 2)] & 0xFF) << 8)));
			}
			return new String(chars);
		}

		catch (Exception ex) {
		}
		// Any decoding error yields an empty string.
		return "";
	}
	
	/**
	 * Used for the address and name handshake. Unlike writeString(String), it writes no tag byte
	 * and flushes at once.
	 */
	public void writeString(DataOutputStream out, String str) throws IOException {
		
		out.writeUTF(str);
		out.flush();
	}
	
	public String readString(DataInputStream in) throws IOException{
		
		return in.readUTF();
	}

	

}
