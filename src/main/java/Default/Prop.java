package Default;

import javax.microedition.lcdui.Graphics;

/**
 * A thing lying in the level: types 0-3 the four guns (picked up with key 8), 4 ammo, 5 and 6
 * health, 7 a side's medal, 8 a side's home, 9 a gem (a shot breaks it into 10, a bonus).
 * x is its left edge, y its bottom. State 2 is there; 0 taken, 1 coming back.
 */
public class Prop
{
	public static final int GUN3 = 3, AMMO = 4, HEALTH = 5, HEALTH_BIG = 6, MEDAL = 7, HOME = 8, GEM = 9, BONUS = 10;
	public static final int W = 16, H = 10;
	static final int BACK_TIME = 200, BLINK_TIME = 20;

	public int type, side, x, y;
	public int state = 2;
	private int timer;

	public Prop(int type, int side, int x, int y)
	{
		this.type = type;
		this.side = side;
		this.x = x;
		this.y = y;
	}

	public int getPropState()
	{
		return state;
	}

	/** A medal is carried by the other side's player whose captureFlag is set. */
	public Player carrier()
	{
		if (type != MEDAL || GameCanvas.monster == null)
			return null;
		for (int i = 0; i < GameCanvas.monster.length; i++)
			if (GameCanvas.monster[i].side != side && GameCanvas.monster[i].captureFlag)
				return GameCanvas.monster[i];
		return null;
	}

	/** A new Rect each call: its lower part, where players touch it. */
	public Rect getRect_hit()
	{
		Rect r = new Rect();
		Player c = carrier();
		if (c != null)
			r.set(c.actor.x - W / 2, c.actor.y - Player.H - H, W, H);
		else
			r.set(x, y - H, type == HOME ? W * 2 : W, H);
		return r;
	}

	public void take()
	{
		state = 0;
		timer = BACK_TIME;
	}

	public void update()
	{
		if (state < 2 && --timer <= 0)
		{
			if (state == 0)
			{
				state = 1;
				timer = BLINK_TIME;
				if (type == BONUS)
					type = GEM;
			}
			else
				state = 2;
		}
	}

	public void draw(Graphics g, int camX, int camY)
	{
		if (state == 0 || (state == 1 && timer % 4 < 2))
			return;
		Rect r = getRect_hit();
		int dx = r.x - camX, dy = r.y + H - camY;
		if (type <= GUN3)
			GameCanvas.ani_gun[type].draw(g, dx + W / 2, dy, false);
		else if (type == HOME)
			Draw.drawRegion(g, IMG.imgTransport, 0, 0, W * 2, W, 0, dx, dy, Graphics.BOTTOM | Graphics.LEFT);
		else if (type == BONUS)
			Draw.drawRegion(g, IMG.imgBonus, 0, 0, W, W, 0, dx, dy, Graphics.BOTTOM | Graphics.LEFT);
		else
			Draw.drawRegion(g, IMG.imgProp, (type - AMMO) * W + (type == MEDAL ? side * W * 3 : 0), 0, W, W, 0, dx, dy, Graphics.BOTTOM | Graphics.LEFT);
	}
}
