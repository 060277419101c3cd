package Default;

/**
 * One of the four guns (kind 0-3, images gun0-3, shot0-3, shotbomb0-3) with its ammunition.
 * Kind 3 freezes the player it hits.
 */
public class Gun
{
	// per kind: damage of a shot, shots when full, frames between shots, shot speed, frames a shot flies
	public static final int[] DAMAGE = { 10, 6, 35, 5 };
	public static final int[] SHOTS = { 30, 60, 8, 15 };
	public static final int[] DELAY = { 6, 2, 16, 10 };
	public static final int[] SPEED = { 10, 12, 8, 8 };
	public static final int[] LIFE = { 14, 12, 20, 16 };

	public int kind;
	public int remainShot;
	private int wait;

	public Gun(int kind)
	{
		this.kind = kind;
		remainShot = SHOTS[kind];
	}

	public int getNums_remainShot()
	{
		return remainShot;
	}

	/** How far a shot of this gun reaches, in pixels. */
	public int range()
	{
		return SPEED[kind] * LIFE[kind];
	}

	/** Counts one frame; true when a shot leaves (ammo counts down). */
	public boolean fire(boolean trigger)
	{
		if (wait > 0)
			wait--;
		if (!trigger || wait > 0 || remainShot <= 0)
			return false;
		remainShot--;
		wait = DELAY[kind];
		return true;
	}
}
