package Default;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import LQ_animation.Animation;

import com.raldania.bluetooth.BlueToothProtocol;
import com.raldania.bluetooth.EventHandler;
import com.raldania.text.LQFont;

/**
 * The game's full-screen 240x320 canvas: its own thread runs one frame every FRAME_MS, reading
 * LQKey, updating the state in Common.game_state and painting.
 * States: 100 logo and intro, 0 sound question, 6 menus (Interface), 97 in game.
 */
public class GameCanvas extends Canvas implements Runnable, EventHandler
{
	public static final int FRAME_MS = 50;

	public static Font Sfont = TXT.SMALL_FONT;
	public static final int TXT_W = TXT.TXT_W;
	public static final int TXT_H = Sfont.getHeight() + 4;
	public static Graphics gg;
	public static LQFont font_blue, font_yellow;

	public static int gameMode;
	public static Map map;
	public static Player hero;
	public static Player[] monster;

	public static TxtShow tsHelp, tsAbout;
	public static int posSeleccion;

	public static LQSound m_music_mid;
	public static final int SND_SPLASH = 0;
	public static final int SND_CONFIRM = 1;
	public static boolean is_sound_effect = false;
	public static boolean isSound = true;
	public static boolean isGMG = false;

	public static int SMS_Count;
	public static int SMS_index;
	public static int gameScore;

	public static Animation[] ani_gun, ani_shot, ani_shotbomb;

	public Interface ui;
	public String channel = "";
	public String code = "";
	public int countDuoSuo_Times;

	private MainMIDlet midlet;
	private Thread thread;
	private volatile boolean running;

	public GameCanvas(MainMIDlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	public void start()
	{
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public void run()
	{
		while (running)
		{
			long t = System.currentTimeMillis();
			LQKey.update();
			update();
			repaint();
			serviceRepaints();
			long d = FRAME_MS - (System.currentTimeMillis() - t);
			try
			{
				Thread.sleep(d > 5 ? d : 5);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * Maps MicroEmulator's key codes to LQKey bits: digits, star and pound by code, the two soft
	 * keys by their codes -6 (left) and -7 (right), the rest by game action.
	 */
	public int keyBit(int keyCode)
	{
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			return LQKey.numKey(keyCode - KEY_NUM0);
		switch (keyCode)
		{
		case KEY_STAR:
			return LQKey.STAR;
		case KEY_POUND:
			return LQKey.POUND;
		case -6:
			return LQKey.SOFT_LEFT;
		case -7:
			return LQKey.SOFT_RIGHT;
		}
		int action = 0;
		try
		{
			action = getGameAction(keyCode);
		}
		catch (Exception e)
		{
		}
		switch (action)
		{
		case UP:
			return LQKey.UP;
		case DOWN:
			return LQKey.DOWN;
		case LEFT:
			return LQKey.LEFT;
		case RIGHT:
			return LQKey.RIGHT;
		case FIRE:
			return LQKey.FIRE;
		}
		return 0;
	}

	protected void keyPressed(int keyCode)
	{
		LQKey.press(keyBit(keyCode));
	}

	protected void keyReleased(int keyCode)
	{
		LQKey.release(keyBit(keyCode));
	}

	private void update()
	{
		// FRAME: the message dialog takes the keys while shown; then dispatch by Common.game_state:
		// 100, 0, 6 here; 97, 98, 99 to updateGame(); 110 to updateBT().
	}

	protected void paint(Graphics g)
	{
		gg = g;
		// FRAME: paint by Common.game_state (97, 98, 99 through paintGame(g), 110 through
		// paintBT(g)), then the message dialog on top.
	}

	/**
	 * Loads the state's images (IMG.loadStateImages) and enters it; 97 starts a level (initGame).
	 */
	public void change_state(byte state)
	{
		Common.game_state = state;
	}

	/**
	 * Shows a dialog over the current screen; type 2 asks yes/no (left soft key yes, right soft key
	 * no) and the answer goes to messageAnswered(id, yes).
	 */
	public static void setMessage(String msg, int id, byte type)
	{
	}

	private void messageAnswered(int id, boolean yes)
	{
		switch (id)
		{
		case 0:
			answerChooseOwn(yes);
			break;
		case 3:
			if (yes)
				midlet.exit();
			break;
		case 5:
			answerMainMenu(yes);
			break;
		case 6:
			answerRestart(yes);
			break;
		}
	}

	public static void fillAlphaRect(Graphics g, int argb, int x, int y, int w, int h)
	{
	}

	public void drawText(Graphics g, String s, int x, int y, int c1, int c2, int i, byte b, boolean flag)
	{
	}

	public void drawTextAny(Graphics g, String s, int x, int y, int w, int c1, int c2, int i, byte b, boolean flag)
	{
	}

	public void drawTitle()
	{
	}

	public void keyStringTxt(TxtShow ts, int pageCount, boolean up, boolean down)
	{
	}

	public void control_sound_effect()
	{
	}

	// ---------------- GAME (issue 3): states 97 in game, 98 in-game menu, 99 end screen ----------------

	/** Starts level Common.index_map for gameMode (called by change_state(97)). */
	private void initGame()
	{
	}

	private void updateGame()
	{
	}

	private void paintGame(Graphics g)
	{
	}

	/** Leaves the in-game menu. */
	public void backToGame()
	{
	}

	private void answerMainMenu(boolean yes)
	{
	}

	private void answerRestart(boolean yes)
	{
	}

	// ---------------- SINGLE PLAYER (issue 4) ----------------

	/** 是否自选人物和关卡？: yes chooses player and level, no plays on from the saved game. */
	private void answerChooseOwn(boolean yes)
	{
	}

	/** Called by the game when a level of gameMode 1 ends, before the end screen shows. */
	private void endSingleLevel(boolean win)
	{
	}

	/** Called by the end screen's soft key in gameMode 1. */
	private void nextSingle(boolean win)
	{
	}

	// ---------------- BLUETOOTH (issue 5): state 110 network error ----------------

	private static byte btMode;

	public static void setBTMode(byte mode)
	{
		btMode = mode;
	}

	public static byte getBTMode()
	{
		return btMode;
	}

	public BlueToothProtocol getProtocol()
	{
		return null;
	}

	public void StartUpService()
	{
	}

	public void findDevices()
	{
	}

	/** Called by the game once a frame while Common.isBlueMode, after the hero has moved. */
	private void btFrame()
	{
	}

	private void updateBT()
	{
	}

	private void paintBT(Graphics g)
	{
	}

	public void error(String message, byte type, String where)
	{
	}

	public void connected(String peerName)
	{
	}

	public void CycleSegment(byte[] segment)
	{
	}
}
