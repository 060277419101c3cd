package Default;

// SKELETON: filled by the game work (issue 3)
public class Map
{
	public static int mapCellW = 16;
	public static int mapCellH = 16;
	public int[][] map = new int[0][0];
	public byte[] block = new byte[0];

	public int getMapHTiles() { return 0; }
	public int getMapVTiles() { return 0; }
	public boolean check_hit_down(int gx, int gy) { return false; }
	public boolean check_hit_isFree(int gx, int gy) { return false; }
	public int check_down(Player p) { return 0; }
	public int[] get_flyGround(int gx, int gy) { return null; }
	public Prop[] get_prop() { return new Prop[0]; }
	public int getProp_index(int type) { return -1; }
	public Prop get_prop_flag_blue() { return new Prop(); }
	public Prop get_prop_home_blue() { return new Prop(); }
}
