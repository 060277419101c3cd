package Default;

import static org.junit.Assert.*;

import org.junit.Test;

import com.raldania.bluetooth.BlueToothProtocol;

/** Two emulated phones: the real protocol, ServerThread, ClientThread and Processor. */
public class BtLinkTest
{
	@Test
	public void findConnectTalkAndLose() throws Exception
	{
		BtEmu.Phone server = new BtEmu.Phone(), client = new BtEmu.Phone();
		server.on(() -> server.p.startUpService());
		client.on(() -> client.p.findDevices());
		// the search ends with the server's service listed under its device name
		BtEmu.waitFor(() -> client.p.getState() == 1);
		assertEquals(1, client.p.getFindServiceSize());
		assertEquals(server.p.userName, client.p.getFindServiceName(0));
		client.p.makeConnect(0);
		BtEmu.waitFor(() -> server.peer != null && client.peer != null);
		assertEquals(client.p.userName, server.peer);

		// a message written on one side is read back field by field on the other
		BlueToothProtocol p = server.p;
		p.newSegment();
		p.writeByte((byte) 7);
		p.writeInt(-123456);
		p.writeBoolean(true);
		p.writeString("hi");
		p.flush();
		client.read(7);
		assertEquals(-123456, client.p.readInt());
		assertTrue(client.p.readBoolean());
		assertEquals("hi", client.p.readString());

		// closing one side is a lost connection on the other
		client.p.CloseConnection();
		BtEmu.waitFor(() -> server.err != null);
		assertNull(client.err);
		server.p.CloseConnection();
	}
}
