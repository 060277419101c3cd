package Default;

/**
 * Key state as bits: 1 up, 2 down, 4 left, 8 right, digit n is 1 << (n + 4) (so 512 is key 5),
 * 16384 star, 32768 pound, 65536 fire, 131072 right soft key, 262144 left soft key.
 * isKeyPressed is true in the one frame after a key went down; isKeyHold while it is down.
 */
public class LQKey
{
	public static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8;
	public static final int STAR = 16384, POUND = 32768, FIRE = 65536, SOFT_RIGHT = 131072, SOFT_LEFT = 262144;

	private static int held;
	private static int pending;
	private static int pressed;

	public static int numKey(int n)
	{
		return 1 << (n + 4);
	}

	public static synchronized void press(int bit)
	{
		held |= bit;
		pending |= bit;
	}

	public static synchronized void release(int bit)
	{
		held &= ~bit;
	}

	/**
	 * Called once at the start of each frame: the keys that went down since the last frame become
	 * the pressed ones.
	 */
	public static synchronized void update()
	{
		pressed = pending;
		pending = 0;
	}

	public static boolean isKeyPressed(int bit)
	{
		return (pressed & bit) != 0;
	}

	public static boolean isKeyHold(int bit)
	{
		return (held & bit) != 0;
	}
}
