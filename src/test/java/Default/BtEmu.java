package Default;

import java.lang.reflect.Field;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Test helper: emulated Bluetooth phones in one JVM. BlueCove keeps a stack per thread but threads
 * do not inherit it, while the protocol starts its own threads; so the per-thread holder is made
 * inheritable. The test thread (and every thread without one) is the first phone.
 */
public class BtEmu
{
	private static boolean started;

	public static synchronized void start() throws Exception
	{
		if (started)
			return;
		started = true;
		EmulatorTestsHelper.startInProcessServer();
		BlueCoveImpl.useThreadLocalBluetoothStack();
		Field f = BlueCoveImpl.class.getDeclaredField("threadStack");
		f.setAccessible(true);
		Object wrapper = f.get(null);
		Field tl = wrapper.getClass().getDeclaredField("threadLocal");
		tl.setAccessible(true);
		Object holder = ((ThreadLocal<?>) tl.get(wrapper)).get();
		InheritableThreadLocal<Object> inh = new InheritableThreadLocal<>();
		inh.set(holder);
		tl.set(wrapper, inh);
		EmulatorTestsHelper.useThreadLocalEmulator();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
	}

	/** Runs r on a second phone (a new stack) and waits for it; threads r starts stay on that phone. */
	public static void otherPhone(Runnable r) throws Exception
	{
		Thread t = new Thread(() -> {
			try
			{
				BlueCoveImpl.setThreadBluetoothStackID(null);
				EmulatorTestsHelper.useThreadLocalEmulator();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			r.run();
		});
		t.start();
		t.join();
	}
}
