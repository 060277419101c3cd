package Default;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import com.raldania.bluetooth.BlueToothProtocol;
import com.raldania.bluetooth.EventHandler;

/** Two emulated phones in one JVM: the real protocol, ServerThread, ClientThread and Processor. */
public class BtLinkTest
{
	static class Handler implements EventHandler
	{
		volatile String peer, err;
		Vector<byte[]> got = new Vector<>();

		public void error(String message, byte type, String where)
		{
			err = where;
		}

		public void connected(String peerName)
		{
			peer = peerName;
		}

		public void CycleSegment(byte[] segment)
		{
			got.add(segment);
		}
	}

	static void waitFor(BooleanSupplier c) throws InterruptedException
	{
		for (int i = 0; i < 300 && !c.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}

	@Test
	public void findConnectTalkAndLose() throws Exception
	{
		BtEmu.start();
		com.intel.bluetooth.BlueCoveImpl.setConfigProperty("bluecove.inquiry.duration", "1");
		Handler sh = new Handler(), ch = new Handler();
		BlueToothProtocol server = new BlueToothProtocol(sh);
		server.startUpService();
		BlueToothProtocol[] client = new BlueToothProtocol[1];
		BtEmu.otherPhone(() -> {
			client[0] = new BlueToothProtocol(ch);
			client[0].findDevices();
		});
		// the search ends with the server's service listed under its device name
		waitFor(() -> client[0].getState() == 1);
		assertEquals(1, client[0].getFindServiceSize());
		assertEquals(server.userName, client[0].getFindServiceName(0));
		client[0].makeConnect(0);
		waitFor(() -> sh.peer != null && ch.peer != null);
		assertEquals(client[0].userName, sh.peer);

		// a message written on one side is read back field by field on the other
		server.newSegment();
		server.writeByte((byte) 7);
		server.writeInt(-123456);
		server.writeBoolean(true);
		server.writeString("hi");
		server.flush();
		waitFor(() -> ch.got.size() == 1);
		client[0].reset();
		assertEquals(7, client[0].readByte());
		assertEquals(-123456, client[0].readInt());
		assertTrue(client[0].readBoolean());
		assertEquals("hi", client[0].readString());

		// closing one side is a lost connection on the other
		client[0].CloseConnection();
		waitFor(() -> sh.err != null);
		assertNull(ch.err);
		server.CloseConnection();
	}
}
