package Default;

import java.util.Random;

/**
 * Game-wide state shared by the canvas, the menus and the AI.
 */
public class Common
{
	public static byte game_state = 100;

	public static int ID_hero = 0;
	public static int ID_BT = 1;
	public static int ID_CAPTRUEMONSTER = 1;
	public static boolean isBlueMode = false;

	public static final byte player_num = 6;
	public static byte index_opened_player = 1;
	public static final int allLevels = 12;
	public static byte index_opened_map = 1;
	public static int index_map = 1;

	public static int selectPlayer = 1;
	public static int selectEnemy = 1;
	public static byte enemy_num = 1;
	public static int max_lifes = 3;
	public static int win_nums_flag = 3;
	// enemies of each level, read from the level data
	public static int[] mapEnemyNums = new int[allLevels];

	public static boolean isDrawDebug = false;

	private static Random random = new Random();

	/**
	 * A number from min to max, both included.
	 */
	public static int getRandomNum(int min, int max)
	{
		return min + Math.abs(random.nextInt()) % (max - min + 1);
	}

	public static boolean isHit(Rect r1, Rect r2)
	{
		return r1.x < r2.x + r2.width && r2.x < r1.x + r1.width && r1.y < r2.y + r2.height && r2.y < r1.y + r1.height;
	}
}
