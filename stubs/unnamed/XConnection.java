package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * STAND-IN for an outside connection class that the Bluetooth client keeps for "sms" URLs. It
 * holds no link: closing it does nothing.
 */
public class XConnection implements Connection
{
	public void close() throws IOException
	{
	}
}
