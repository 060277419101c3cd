package Default;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import LQ_animation.Animation;

/**
 * A player of either side: side 0 is the hero's (monster[0]), side 1 the other. The hero is moved
 * by keys, an enemy by its AI, both through the same control bits (set_control). actor.x is the
 * centre, actor.y the feet, in pixels.
 */
public class Player
{
	public static final int W = 16, H = 24, MAX_BLOOD = 100;
	// control bits: 1 fire, 2 left, 4 right, 16 drop through a platform (as AI sets them); 8 jump
	// (pressed: a jump, or a double jump in the air), 32 jump held (jumps further), 64 key 8 (pick up
	// the gun lying there or change gun). 8, 16 and 64 are used up by one update.
	public static final int FIRE = 1, LEFT = 2, RIGHT = 4, JUMP = 8, DROP = 16, JUMP_HOLD = 32, CHANGE = 64;
	static final int G = 2, JUMP_V = 9, HOLD = 4, FALL_MAX = 12, HURT_TIME = 20, STUN_TIME = 2, ICE_TIME = 40, DEAD_TIME = 200;

	public Animation actor;
	public Gun gun;
	public Gun[] guns;
	public boolean isOnPlatform;
	public int speed = 4;

	public int index, side, character;
	// lives: -1 for players that come back without end
	public int blood, lives = -1, kills, flags, deaths, bonus;
	public boolean captureFlag;

	public int vy, jumps, hold;
	public boolean onGround;
	public int hurtTime, iceTime, deadTime;
	private int control;
	private int dropRow = -1;
	AI ai;
	// each shot: {x, y, dir, gun kind, frames left, explosion frames}
	public Vector shots = new Vector();

	public Player(int index, int side, int character)
	{
		this.index = index;
		this.side = side;
		this.character = character;
		actor = Animation.initAnimation("player" + character, IMG.imgPlayer[character - 1]);
		respawn();
	}

	/** Back at its home with full blood and the first gun. */
	public void respawn()
	{
		Prop home = GameCanvas.map.get_prop_home(side);
		actor.x = home.x + Prop.W;
		actor.y = home.y;
		actor.isFaceX = side == 1;
		blood = MAX_BLOOD;
		guns = new Gun[4];
		gun = guns[0] = new Gun(0);
		vy = jumps = hold = hurtTime = iceTime = deadTime = 0;
		onGround = captureFlag = false;
		dropRow = -1;
	}

	public int GetIndex()
	{
		return index;
	}

	public AI get_ai()
	{
		return ai;
	}

	public void set_control(int c)
	{
		if (c == 0)
			control = 0;
		if ((c & LEFT) != 0)
			control &= ~RIGHT;
		if ((c & RIGHT) != 0)
			control &= ~LEFT;
		control |= c;
	}

	public int get_control()
	{
		return control;
	}

	/** The AI's jump: as far as a held key goes; with isDouble, a second jump at the top. */
	public void automatism_jump_max(boolean isDouble)
	{
		if (onGround || (isDouble && jumps == 1 && vy >= 0))
			set_control(JUMP | JUMP_HOLD);
		else
			set_control(JUMP_HOLD);
	}

	/** Height in pixels reached by that many jumps (held to the end). */
	public int get_able_jump(int jumps)
	{
		return jumps * 50;
	}

	public int getGridX()
	{
		return actor.x / Map.mapCellW;
	}

	public int getGridY()
	{
		return actor.y / Map.mapCellH;
	}

	/** Type of tile stood on (Map.SOLID before PLATFORM), 0 in the air. */
	public int groundType()
	{
		if (!onGround)
			return 0;
		Map m = GameCanvas.map;
		int a = m.type((actor.x - 6) / Map.mapCellW, getGridY()), b = m.type((actor.x + 5) / Map.mapCellW, getGridY());
		return a == Map.SOLID || b == Map.SOLID ? Map.SOLID : a | b;
	}

	public boolean canJumpDown()
	{
		return groundType() == Map.PLATFORM && !captureFlag;
	}

	public boolean is_fallOnGround()
	{
		return onGround;
	}

	/** 1 just hit (no control), 2 still hurt, 0 not. */
	public int getHurtType()
	{
		return hurtTime > HURT_TIME - STUN_TIME ? 1 : hurtTime > 0 ? 2 : 0;
	}

	public boolean is_hurt()
	{
		return hurtTime > 0;
	}

	public boolean is_iceState()
	{
		return iceTime > 0;
	}

	public int get_Blood()
	{
		return blood;
	}

	public boolean get_isCaptureFlag()
	{
		return captureFlag;
	}

	public int get_w_forMap()
	{
		return W;
	}

	public int get_h_forMap()
	{
		return H;
	}

	public Rect getRect_hit()
	{
		Rect r = new Rect();
		r.set(actor.x - W / 2, actor.y - H, W, H);
		return r;
	}

	public boolean get_is_inScreen()
	{
		return actor.x > GameCanvas.camX && actor.x < GameCanvas.camX + 240 && actor.y > GameCanvas.camY && actor.y - H < GameCanvas.camY + GameCanvas.VIEW_H;
	}

	/** The other side's player a shot would hit now (ahead, in range, at the same height), or null. */
	public Object get_doableShot()
	{
		if (captureFlag || gun.remainShot <= 0 || deadTime > 0)
			return null;
		for (int i = 0; i < GameCanvas.monster.length; i++)
		{
			Player p = GameCanvas.monster[i];
			int dx = actor.isFaceX ? actor.x - p.actor.x : p.actor.x - actor.x;
			if (p.side != side && p.deadTime == 0 && dx > 0 && dx < gun.range() && Math.abs(p.actor.y - actor.y) < H)
				return p;
		}
		return null;
	}

	public void update()
	{
		updateShots();
		if (deadTime > 0)
		{
			if (--deadTime == 0 && lives != 0)
				respawn();
			return;
		}
		int c = control;
		control &= FIRE | LEFT | RIGHT | JUMP_HOLD;
		if (hurtTime > 0)
			hurtTime--;
		if (iceTime > 0)
		{
			iceTime--;
			c = 0;
		}
		if (getHurtType() == 1)
			c = 0;

		int dx = (c & LEFT) != 0 ? -speed : (c & RIGHT) != 0 ? speed : 0;
		if (dx != 0)
		{
			actor.isFaceX = dx < 0;
			moveX(dx);
			actor.nextFrame();
		}
		if ((c & CHANGE) != 0)
			pickOrChange();
		if ((c & DROP) != 0 && canJumpDown())
		{
			dropRow = getGridY();
			onGround = false;
			jumps = 1;
		}
		if ((c & JUMP) != 0 && (onGround || jumps == 1))
		{
			vy = -JUMP_V;
			jumps = onGround ? 1 : 2;
			hold = HOLD;
			onGround = false;
		}
		if ((c & JUMP_HOLD) != 0 && hold > 0 && vy < 0)
			hold--;
		else
		{
			hold = 0;
			vy = Math.min(vy + G, FALL_MAX);
		}
		moveY(vy);

		if (gun.fire((c & FIRE) != 0 && !captureFlag))
		{
			int[] s = { actor.x + (actor.isFaceX ? -10 : 10), actor.y - 14, actor.isFaceX ? -1 : 1, gun.kind, Gun.LIFE[gun.kind], 0 };
			shots.addElement(s);
			hitShot(s);
		}
		touchProps();
	}

	private boolean solidAt(int px, int py)
	{
		return GameCanvas.map.type(px / Map.mapCellW, py / Map.mapCellH) == Map.SOLID;
	}

	private void moveX(int dx)
	{
		int x = actor.x + dx;
		int edge = x + (dx < 0 ? -W / 2 : W / 2 - 1);
		if (x < W / 2 || x > GameCanvas.map.getMapHTiles() * Map.mapCellW - W / 2 || solidAt(edge, actor.y - 1) || solidAt(edge, actor.y - H / 2) || solidAt(edge, actor.y - H))
			return;
		actor.x = x;
	}

	private void moveY(int dy)
	{
		Map m = GameCanvas.map;
		if (dy < 0)
		{
			int head = actor.y + dy - H;
			if (head < 0 || solidAt(actor.x - 6, head) || solidAt(actor.x + 5, head))
			{
				vy = 0;
				hold = 0;
			}
			else
				actor.y += dy;
			onGround = false;
			isOnPlatform = false;
			return;
		}
		int l = (actor.x - 6) / Map.mapCellW, r = (actor.x + 5) / Map.mapCellW;
		for (int row = (actor.y + Map.mapCellH - 1) / Map.mapCellH; row * Map.mapCellH <= actor.y + dy; row++)
		{
			int a = m.type(l, row), b = m.type(r, row);
			if (a == Map.SOLID || b == Map.SOLID || ((a | b) == Map.PLATFORM && row != dropRow) || row >= m.getMapVTiles())
			{
				if (!onGround)
					jumps = 0;
				actor.y = row * Map.mapCellH;
				vy = 0;
				onGround = true;
				isOnPlatform = groundType() == Map.PLATFORM;
				dropRow = -1;
				return;
			}
		}
		actor.y += dy;
		if (onGround)
			jumps = 1;
		onGround = false;
		isOnPlatform = false;
	}

	private void pickOrChange()
	{
		Prop[] props = GameCanvas.map.get_prop();
		for (int i = 0; i < props.length; i++)
			if (props[i].type <= Prop.GUN3 && props[i].state == 2 && Common.isHit(getRect_hit(), props[i].getRect_hit()))
			{
				gun = guns[props[i].type] = new Gun(props[i].type);
				props[i].take();
				return;
			}
		for (int k = 1; k <= 4; k++)
			if (guns[(gun.kind + k) % 4] != null)
			{
				gun = guns[(gun.kind + k) % 4];
				return;
			}
	}

	private void touchProps()
	{
		Prop[] props = GameCanvas.map.get_prop();
		Rect me = getRect_hit();
		for (int i = 0; i < props.length; i++)
		{
			Prop p = props[i];
			if (p.state != 2 || !Common.isHit(me, p.getRect_hit()))
				continue;
			switch (p.type)
			{
			case Prop.AMMO:
				for (int k = 0; k < 4; k++)
					if (guns[k] != null)
						guns[k].remainShot = Gun.SHOTS[k];
				p.take();
				break;
			case Prop.HEALTH:
			case Prop.HEALTH_BIG:
				if (blood < MAX_BLOOD)
				{
					blood = p.type == Prop.HEALTH ? Math.min(MAX_BLOOD, blood + 30) : MAX_BLOOD;
					p.take();
				}
				break;
			case Prop.BONUS:
				bonus++;
				p.take();
				if (this == GameCanvas.hero)
					GameCanvas.showTip(TXT.GET_BONUS);
				break;
			case Prop.MEDAL:
				if (p.side != side && !captureFlag && p.carrier() == null)
				{
					captureFlag = true;
					GameCanvas.showTip(side == GameCanvas.hero.side ? TXT.HERO_CATCH_FLAG : TXT.ENEMY_CATCH_FLAG);
				}
				break;
			case Prop.HOME:
				if (p.side == side && captureFlag)
				{
					captureFlag = false;
					flags++;
				}
				break;
			}
		}
	}

	private void updateShots()
	{
		for (int i = shots.size() - 1; i >= 0; i--)
		{
			int[] s = (int[]) shots.elementAt(i);
			if (s[5] > 0)
			{
				if (--s[5] == 0)
					shots.removeElementAt(i);
				continue;
			}
			s[0] += s[2] * Gun.SPEED[s[3]];
			if (--s[4] <= 0)
			{
				shots.removeElementAt(i);
				continue;
			}
			hitShot(s);
		}
	}

	/** A flying shot hits what it overlaps: a player of the other side, a wall or a gem. */
	private void hitShot(int[] s)
	{
		Rect r = new Rect();
		r.set(s[0] - 3, s[1] - 2, 6, 4);
		boolean hit = solidAt(s[0], s[1]);
		for (int k = 0; k < GameCanvas.monster.length && !hit; k++)
		{
			Player p = GameCanvas.monster[k];
			if (p.side != side && p.deadTime == 0 && Common.isHit(r, p.getRect_hit()))
			{
				p.hit(this, s[3]);
				hit = true;
			}
		}
		Prop[] props = GameCanvas.map.get_prop();
		for (int k = 0; k < props.length && !hit; k++)
			if (props[k].type == Prop.GEM && props[k].state == 2 && Common.isHit(r, props[k].getRect_hit()))
			{
				props[k].type = Prop.BONUS;
				hit = true;
			}
		if (hit)
			s[5] = 4;
	}

	/** A shot of gun kind hits: blood goes down, the player is hurt (kind 3 freezes it). */
	public void hit(Player by, int kind)
	{
		blood -= Gun.DAMAGE[kind];
		hurtTime = HURT_TIME;
		if (kind == 3)
			iceTime = ICE_TIME;
		if (ai != null)
			ai.isBeStrike = true;
		if (by.ai != null)
			by.ai.isStrike = true;
		if (blood <= 0)
			die(by);
	}

	/** Killed: the medal it carried goes back, it comes back at home after a while if lives are left. */
	public void die(Player by)
	{
		blood = 0;
		captureFlag = false;
		deaths++;
		deadTime = DEAD_TIME;
		if (lives > 0)
			lives--;
		if (by != null && by != this)
			by.kills++;
		if (this == GameCanvas.hero)
			GameCanvas.showTip(TXT.BEKILLED_MESSAGE);
		else if (by == GameCanvas.hero)
			GameCanvas.showTip(TXT.KILL_ENEMY_MESSAGE);
	}

	public void draw(Graphics g, int camX, int camY)
	{
		for (int i = 0; i < shots.size(); i++)
		{
			int[] s = (int[]) shots.elementAt(i);
			Animation a = s[5] > 0 ? GameCanvas.ani_shotbomb[s[3]] : GameCanvas.ani_shot[s[3]];
			a.frame = s[5] > 0 ? (4 - s[5]) % a.frameNum : 0;
			a.draw(g, s[0] - camX, s[1] + a.frameH / 2 - camY, s[2] < 0);
		}
		if (deadTime > 0 || (hurtTime > 0 && hurtTime % 4 < 2))
			return;
		int x = actor.x - camX, y = actor.y - camY;
		actor.draw(g, x, y, actor.isFaceX);
		GameCanvas.ani_gun[gun.kind].draw(g, x + (actor.isFaceX ? -6 : 6), y - 6, actor.isFaceX);
		g.setColor(side == 0 ? 0x00FF00 : 0xFF0000);
		g.fillRect(x - 4, y - H - 4, 8, 2);
		if (iceTime > 0)
			Draw.drawRegion(g, IMG.imgEffect, 0, 0, W, H, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
	}
}
