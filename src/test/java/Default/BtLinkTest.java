package Default;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.raldania.bluetooth.BlueToothProtocol;
import com.raldania.bluetooth.Log;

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

	@Test
	public void okWhileTheSearchGoesOnConnects() throws Exception
	{
		BtEmu.Phone a = new BtEmu.Phone(), b = new BtEmu.Phone(), client = new BtEmu.Phone();
		a.on(() -> a.p.startUpService());
		b.on(() -> b.p.startUpService());
		// OK on the first game listed, while the other phone's service is still to be searched
		Vector lines = Log.logLines;
		Log.logLines = new Vector()
		{
			public void addElement(Object line)
			{
				super.addElement(line);
				if (line.equals("Service discovered.") && client.p.getState() == 0)
					client.p.makeConnect(0);
			}
		};
		try
		{
			client.on(() -> client.p.findDevices());
			BtEmu.waitFor(() -> client.peer != null);
		}
		finally
		{
			Log.logLines = lines;
			a.p.CloseConnection();
			b.p.CloseConnection();
			client.p.CloseConnection();
		}
	}
}
