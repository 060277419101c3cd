package Default;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import com.raldania.bluetooth.BlueToothProtocol;
import com.raldania.bluetooth.EventHandler;

/**
 * Test helper: emulated Bluetooth phones in one JVM (BlueCove's emulator, in process). BlueCove
 * keeps a stack per thread but threads do not inherit it, while the protocol starts its own
 * threads; so the per-thread holder is made inheritable. The test thread, and every thread
 * without a stack (the MIDlet's), is the first phone; Phone is another, driven by the test.
 */
public class BtEmu
{
	private static boolean started;

	public static synchronized void start() throws Exception
	{
		if (started)
			return;
		started = true;
		// a short device search (seconds)
		java.io.File conf = java.io.File.createTempFile("bluecove-emu", ".properties");
		conf.deleteOnExit();
		java.nio.file.Files.write(conf.toPath(), "deviceInquiryDuration=1\ndeviceInquiryRandomDelay=false\n".getBytes());
		System.setProperty("bluecove.emulator.properties", conf.getPath());
		EmulatorTestsHelper.startInProcessServer();
		BlueCoveImpl.useThreadLocalBluetoothStack();
		Field f = BlueCoveImpl.class.getDeclaredField("threadStack");
		f.setAccessible(true);
		Object wrapper = f.get(null);
		Field tl = wrapper.getClass().getDeclaredField("threadLocal");
		tl.setAccessible(true);
		InheritableThreadLocal<Object> inh = new InheritableThreadLocal<>();
		inh.set(((ThreadLocal<?>) tl.get(wrapper)).get());
		tl.set(wrapper, inh);
		EmulatorTestsHelper.useThreadLocalEmulator();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
	}

	public static void waitFor(BooleanSupplier c) throws InterruptedException
	{
		for (int i = 0; i < 300 && !c.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}

	/** Another phone on a stack of its own, with the real protocol and a recording handler. */
	public static class Phone implements EventHandler
	{
		public BlueToothProtocol p;
		public volatile String peer, err;
		public Vector<byte[]> got = new Vector<>();
		private Object stack;

		public Phone() throws Exception
		{
			start();
			on(() -> {
				try
				{
					BlueCoveImpl.setThreadBluetoothStackID(null);
					EmulatorTestsHelper.useThreadLocalEmulator();
					stack = BlueCoveImpl.getThreadBluetoothStackID();
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				p = new BlueToothProtocol(this);
			});
		}

		/** Runs r on this phone: the threads it starts stay on it. */
		public void on(Runnable r) throws Exception
		{
			Thread t = new Thread(() -> {
				if (stack != null)
					BlueCoveImpl.setThreadBluetoothStackID(stack);
				r.run();
			});
			t.start();
			t.join();
		}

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

		/** Waits for a received message of that type (BTCommand) and opens it for p.readXxx. */
		public void read(int type) throws InterruptedException
		{
			waitFor(() -> find(type) != null);
			p.incomingSegment = find(type);
			got.remove(p.incomingSegment);
			p.reset();
			p.readByte();
		}

		private byte[] find(int type)
		{
			for (byte[] s : got.toArray(new byte[0][]))
				if (s[1] == type)
					return s;
			return null;
		}
	}
}
