package Default;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A level read from /level/N.txt (0 is training): a line "columns rows", the rows of tiles
 * ('.' empty, '#' solid ground, '-' a one-way platform; 'A'/'B' the home and 'a'/'b' the medal of
 * the hero's side and of the other side; '0'-'3' guns, 'm' ammo, 'h'/'H' health, 'g' a gem),
 * then one line of 12 AiData values per enemy (the first value is its character).
 */
public class Map
{
	public static int mapCellW = 16;
	public static int mapCellH = 16;
	// block types: 128 solid ground, 64 a one-way platform (1, 2, 4 and 8, tiles that stop the AI's
	// jumps beside them, are not used)
	public static final int SOLID = 128, PLATFORM = 64;

	public int[][] map;
	// tile id -> type: tile 0 solid ground, tile 1 one-way platform
	public byte[] block = { (byte) SOLID, (byte) PLATFORM };
	public byte[][] enemyData;

	private Prop[] props;
	private Prop[] medal = new Prop[2];
	private Prop[] home = new Prop[2];

	public Map(int level)
	{
		String[] lines = readLines("/level/" + level + ".txt");
		int cols = Integer.parseInt(lines[0].substring(0, lines[0].indexOf(' ')));
		int rows = Integer.parseInt(lines[0].substring(lines[0].indexOf(' ') + 1).trim());
		map = new int[rows][cols];
		Vector v = new Vector();
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
			{
				char ch = lines[1 + r].charAt(c);
				map[r][c] = ch == '#' ? 0 : ch == '-' ? 1 : -1;
				int type = "0123mhHaAgbB".indexOf(ch);
				if (type < 0)
					continue;
				int side = type >= 10 ? 1 : 0;
				if (type >= 10)
					type -= 3;
				Prop p = new Prop(type, side, c * mapCellW, (r + 1) * mapCellH);
				if (type == Prop.MEDAL)
					medal[side] = p;
				if (type == Prop.HOME)
					home[side] = p;
				v.addElement(p);
			}
		props = new Prop[v.size()];
		v.copyInto(props);
		enemyData = new byte[lines.length - 1 - rows][12];
		for (int e = 0; e < enemyData.length; e++)
		{
			String s = lines[1 + rows + e].trim() + " ";
			for (int i = 0, from = 0; i < 12; i++)
			{
				int to = s.indexOf(' ', from);
				enemyData[e][i] = (byte) Integer.parseInt(s.substring(from, to));
				from = to + 1;
			}
		}
		Common.mapEnemyNums[Common.index_map - 1] = enemyData.length;
	}

	private String[] readLines(String name)
	{
		Vector v = new Vector();
		try
		{
			InputStream in = getClass().getResourceAsStream(name);
			StringBuffer sb = new StringBuffer();
			int b;
			while ((b = in.read()) != -1)
			{
				if (b == '\n')
				{
					if (sb.toString().trim().length() > 0)
						v.addElement(sb.toString());
					sb.setLength(0);
				}
				else if (b != '\r')
					sb.append((char) b);
			}
			if (sb.toString().trim().length() > 0)
				v.addElement(sb.toString());
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	public int getMapHTiles()
	{
		return map[0].length;
	}

	public int getMapVTiles()
	{
		return map.length;
	}

	/** Type of tile (gx, gy); 0 when empty or outside the level. */
	public int type(int gx, int gy)
	{
		if (gy < 0 || gy >= map.length || gx < 0 || gx >= map[0].length || map[gy][gx] < 0)
			return 0;
		return block[map[gy][gx]] & 0xFF;
	}

	/** True when tile (gx, gy) can be stood on. */
	public boolean check_hit_down(int gx, int gy)
	{
		return type(gx, gy) != 0;
	}

	/** True when tile (gx, gy) is inside the level and empty (a way down). */
	public boolean check_hit_isFree(int gx, int gy)
	{
		return gy >= 0 && gy < map.length && gx >= 0 && gx < map[0].length && map[gy][gx] < 0;
	}

	/** What the player stands on: SOLID (128), PLATFORM or 0. */
	public int check_down(Player p)
	{
		return p.groundType();
	}

	/** The stretch of ground tile (gx, gy) belongs to: {left column, right column, row}, or null. */
	public int[] get_flyGround(int gx, int gy)
	{
		if (!check_hit_down(gx, gy))
			return null;
		int l = gx, r = gx;
		while (check_hit_down(l - 1, gy) && !check_hit_down(l - 1, gy - 1))
			l--;
		while (check_hit_down(r + 1, gy) && !check_hit_down(r + 1, gy - 1))
			r++;
		return new int[] { l, r, gy };
	}

	public Prop[] get_prop()
	{
		return props;
	}

	/** Index of a prop of the type, one that is there if any; -1 when the level has none. */
	public int getProp_index(int type)
	{
		int found = -1;
		for (int i = 0; i < props.length; i++)
			if (props[i].type == type && (found < 0 || props[i].state == 2))
				found = i;
		return found;
	}

	/** The medal of side s (the other side goes for it). */
	public Prop get_prop_flag(int s)
	{
		return medal[s];
	}

	public Prop get_prop_home(int s)
	{
		return home[s];
	}

	public Prop get_prop_flag_blue()
	{
		return medal[0];
	}

	public Prop get_prop_home_blue()
	{
		return home[1];
	}

	public void update()
	{
		for (int i = 0; i < props.length; i++)
			props[i].update();
	}

	public void draw(Graphics g, int camX, int camY, int top, int h)
	{
		for (int r = Math.max(0, camY / mapCellH); r < map.length && r * mapCellH < camY + h; r++)
			for (int c = Math.max(0, camX / mapCellW); c < map[0].length && c * mapCellW < camX + 240; c++)
				if (map[r][c] >= 0)
					Draw.drawRegion(g, IMG.imgMapCell, map[r][c] * mapCellW, 0, mapCellW, mapCellH, 0, c * mapCellW - camX, top + r * mapCellH - camY, 0);
		for (int i = 0; i < props.length; i++)
			props[i].draw(g, camX, camY - top);
	}

	/** The whole level, 2 pixels a tile, with the players as dots. */
	public void drawSmall(Graphics g, int x, int y)
	{
		g.setColor(0x000000);
		g.fillRect(x, y, map[0].length * 2, map.length * 2);
		for (int r = 0; r < map.length; r++)
			for (int c = 0; c < map[0].length; c++)
				if (map[r][c] >= 0)
				{
					g.setColor(map[r][c] == 0 ? 0x808080 : 0xC0C060);
					g.fillRect(x + c * 2, y + r * 2, 2, 2);
				}
		for (int s = 0; s < 2; s++)
		{
			Rect m = medal[s].getRect_hit();
			g.setColor(0xFFFF00);
			g.fillRect(x + m.x / 8, y + m.y / 8, 3, 3);
		}
		for (int i = 0; i < GameCanvas.monster.length; i++)
		{
			Player p = GameCanvas.monster[i];
			g.setColor(p == GameCanvas.hero ? 0xFFFFFF : p.side == 0 ? 0x00FF00 : 0xFF0000);
			g.fillRect(x + p.actor.x / 8 - 1, y + p.actor.y / 8 - 3, 3, 3);
		}
	}
}
